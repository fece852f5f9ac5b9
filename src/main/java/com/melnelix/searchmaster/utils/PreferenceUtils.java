/*
 * Reads and writes string values in one private SharedPreferences file named by COOKIE_FILE_NAME,
 * and checks whether a session id is stored under KEY_SID.
 */
package com.melnelix.searchmaster.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * 功能：存储和记录
 */
public class PreferenceUtils {
    public static final String FIRST_INSTALL = "first_pref";
    public static final String ISFIRSTIN = "isFirstIn";
    public static final String LOGIN_BODY = "login_body";

    /**
     * 保存在手机里面的文件名
     */
    public static final String COOKIE_FILE_NAME = "c";
    public static final String KEY_SID = "sid";

    public static void savePreference(Context context, String key, String key_value) {
        SharedPreferences preference = context.getSharedPreferences(COOKIE_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString(key, key_value);
        // commit writes to disk before returning, so it blocks the calling thread.
        editor.commit();
    }

    public static String getPreference(Context context, String key) {
        SharedPreferences preference = context.getSharedPreferences(COOKIE_FILE_NAME, Context.MODE_PRIVATE);
        // A missing key reads as an empty string.
        return preference.getString(key, "");
    }


    public static boolean isCookId(Context context) {
        SharedPreferences preference = context.getSharedPreferences(COOKIE_FILE_NAME, Context.MODE_PRIVATE);
        Log.d("cook", preference.getString(KEY_SID, ""));

        String cookie = preference.getString(KEY_SID, "");
        // Counts a stored session only when the value is neither empty nor the text "null".
        if (!"".equals(cookie) && !"null".equals(cookie)) {
            return true;
        } else
            return false;
    }
}
