package cn.sharesdk.tencent.qq;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in of the ShareSDK sign-in service (not the real SDK): the QQ platform.
 */
public class QQ extends Platform {

    public QQ(Context context) {
        super(context, "QQ", "face4.png");
    }
}
