package com.melnelix.searchmaster.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.melnelix.searchmaster.Config;
import com.melnelix.searchmaster.entities.BaseEntity;

/**
 * 功能描述：带有解析的线程回调的get请求
 */

public class HttpGetWithCookieCallBack {

    /**
     * Shared by every request: each call overwrites it. Each result goes to its own call's
     * listener, which its message carries.
     */
    public static NetRequestWithCookieSuccessListener mSuccessListener;
    /**
     * The worker thread passes this to the cookie lookup; BaseApplication sets it at start.
     */
    public static Context mContext;

    /*------------------get 请求----------------------*/
    public static void NetRequestWithCookie(final String addUrl, final NetRequestWithCookieSuccessListener successListener, final Class parseObjClazz) {

        mSuccessListener = successListener;

        final String requestUrl = Config.baseUrl + addUrl;

        // The network call and the JSON parsing run off the calling thread. The entity is then
        // posted back through mHandler, with this call's listener.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = HttpClientHelper.loadTextByHttpGetWithCookie( mContext,requestUrl);
                System.out.println("=====HttpGetWithCookie.json=" + json);
                Gson gson = new Gson();
                // parseObjClazz has to describe a BaseEntity type, because the handler casts the
                // result to BaseEntity.
                BaseEntity baseEntity = (BaseEntity) gson.fromJson(json, parseObjClazz);
                Message message = Message.obtain();
                message.obj = new Object[]{successListener, baseEntity};
                mHandler.sendMessage(message);
            }
        }).start();
    }


    public static void NetRequestWithCookieAndParams(String addUrl, String params, final NetRequestWithCookieSuccessListener successListener, final Class parseObjClazz) {

        mSuccessListener = successListener;

        String frontUrl = Config.baseUrl + addUrl;

        // The URL after baseUrl is a format pattern and params fills its placeholder, e.g.
        // "user/%s" with "42" gives baseUrl + "user/42".
        final String requestUrl = String.format(frontUrl,params);

        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = HttpClientHelper.loadTextByHttpGetWithCookie( mContext,requestUrl);
                System.out.println("=====HttpGetWithCookie.json=" + json);
                Gson gson = new Gson();
                BaseEntity baseEntity = (BaseEntity) gson.fromJson(json, parseObjClazz);
                Message message = Message.obtain();
                message.obj = new Object[]{successListener, baseEntity};
                mHandler.sendMessage(message);
            }
        }).start();
    }


    /**
     * The no-argument Handler binds to the looper of the thread that loads this class, so
     * onSuccess runs on that thread.
     */
    public static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 在主线程中回调解析后的实体，交给发出该请求的监听器
            Object[] result = (Object[]) msg.obj;
            ((NetRequestWithCookieSuccessListener) result[0]).onSuccess((BaseEntity) result[1]);
        }
    };

    public interface NetRequestWithCookieSuccessListener {
        void onSuccess(BaseEntity InterfaceSend);
    }
}
