package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Stand-in of the ShareSDK sign-in service (not the real SDK): result callbacks of a platform action.
 */
public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
