package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in of the ShareSDK sign-in service (not the real SDK): the Wechat platform.
 */
public class Wechat extends Platform {

    public Wechat(Context context) {
        super(context, "Wechat", "face2.png");
    }
}
