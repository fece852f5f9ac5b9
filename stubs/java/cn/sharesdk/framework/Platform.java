package cn.sharesdk.framework;

import android.content.Context;

import com.melnelix.searchmaster.Config;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in of the ShareSDK sign-in service (not the real SDK): showUser "authorises" at once and
 * reports a fixed user of the platform through the listener on a background thread.
 */
public abstract class Platform {

    public static final int ACTION_USER_INFOR = 8;
    /** Stored authorisations: platform name to expiry, kept as the SDK keeps them across instances. */
    private static final Map<String, Long> authorised = new HashMap<>();

    private final String name;
    private final PlatformDb db;
    private PlatformActionListener listener;

    protected Platform(Context context, String name, String face) {
        this.name = name;
        this.db = new PlatformDb(name.toLowerCase() + "_openid_10001", name + "用户",
                name.toLowerCase() + "_token_10001", Config.imagesBaseUrl + face);
        Long expires = authorised.get(name);
        if (expires != null) db.expiresTime = expires;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isValid() {
        return authorised.containsKey(name);
    }

    public void removeAccount(boolean removeCookie) {
        authorised.remove(name);
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disable) {
    }

    public void showUser(String account) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                db.expiresTime = System.currentTimeMillis() + 30L * 24 * 3600 * 1000;
                authorised.put(name, db.expiresTime);
                HashMap<String, Object> res = new HashMap<>();
                res.put("id", db.getUserId());
                res.put("nickname", db.getUserName());
                res.put("icon", db.getUserIcon());
                if (listener != null) listener.onComplete(Platform.this, ACTION_USER_INFOR, res);
            }
        }).start();
    }
}
