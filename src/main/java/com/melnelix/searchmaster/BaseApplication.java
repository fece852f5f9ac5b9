/*
 * Sets up process-wide state once, when the application is created. It keeps the application
 * context and a single Volley request queue in static fields behind getters, initialises the
 * global image loader with its default configuration, and passes the context to
 * HttpGetWithCookieCallBack through its static field. The image loader must be initialised here
 * before any adapter calls displayImage.
 */
package com.melnelix.searchmaster;

import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.melnelix.searchmaster.utils.HttpGetWithCookieCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 全局应用：提供上下文和Volley请求队列，初始化图片加载器
 */
public class BaseApplication extends Application {

    /**
     * Both static fields stay null until onCreate has run, so code that runs earlier gets null
     * from the getters.
     */
    private static Context context;
    private static RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        requestQueue = Volley.newRequestQueue(context);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        HttpGetWithCookieCallBack.mContext = context;
    }

    public static Context getContext() {
        return context;
    }

    public static RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
