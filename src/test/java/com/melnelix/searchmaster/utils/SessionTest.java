package com.melnelix.searchmaster.utils;

import android.content.Context;

import com.melnelix.searchmaster.Config;
import com.melnelix.searchmaster.stubs.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    static { StubServer.start(); }

    @Test
    public void cookieTheServerSetsIsSentOnTheNextRequest() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Map<String, Object> login = new HashMap<>();
        login.put("phone_number", 13800000001L);
        login.put("password", "123456");
        String reply = new String(HttpClientHelper.doPostSubmitWithCookie(context, Config.baseUrl + Config.url_login, login), "UTF-8");
        assertEquals(0, JsonParseForErrNum.parseJson(context, reply));
        assertTrue(PreferenceUtils.getPreference(context, PreferenceUtils.KEY_SID).startsWith("SMSESSID="));
        String profile = HttpClientHelper.loadTextByHttpGetWithCookie(context, Config.baseUrl + Config.url_user_profile);
        assertTrue(profile, profile.contains("\"nick_name\":\"小星\""));
        PreferenceUtils.savePreference(context, PreferenceUtils.KEY_SID, "");
        profile = HttpClientHelper.loadTextByHttpGetWithCookie(context, Config.baseUrl + Config.url_user_profile);
        assertTrue(profile, !profile.contains("小星"));
    }
}
