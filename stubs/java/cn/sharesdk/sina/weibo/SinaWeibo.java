package cn.sharesdk.sina.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in of the ShareSDK sign-in service (not the real SDK): the SinaWeibo platform.
 */
public class SinaWeibo extends Platform {

    public SinaWeibo(Context context) {
        super(context, "SinaWeibo", "face3.png");
    }
}
