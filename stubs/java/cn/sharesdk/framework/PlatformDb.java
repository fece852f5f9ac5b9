package cn.sharesdk.framework;

/**
 * Stand-in of the ShareSDK sign-in service (not the real SDK): the authorised user of a platform.
 */
public class PlatformDb {

    private final String userId, userName, token, userIcon;
    long expiresTime;

    PlatformDb(String userId, String userName, String token, String userIcon) {
        this.userId = userId;
        this.userName = userName;
        this.token = token;
        this.userIcon = userIcon;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    /** Expiry in milliseconds (13 digits). */
    public long getExpiresTime() {
        return expiresTime;
    }

    public String getUserIcon() {
        return userIcon;
    }
}
