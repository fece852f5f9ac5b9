package com.melnelix.searchmaster.utils;

import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import com.melnelix.searchmaster.Config;
import com.melnelix.searchmaster.R;
import com.melnelix.searchmaster.activity.RegisterActivity;
import com.melnelix.searchmaster.stubs.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    private final StubServer server = StubServer.start();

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

    @Test
    public void malformedMobileNumberIsRefusedBeforeAnySms() {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_register_phone)).setText("1380000123");
        activity.findViewById(R.id.bt_register_code).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        assertNull(server.smsCode("1380000123"));
    }
}
