package com.melnelix.searchmaster;

import android.content.Context;
import android.os.Looper;

import com.melnelix.searchmaster.entities.BaseEntity;
import com.melnelix.searchmaster.entities.ProfileEntity;
import com.melnelix.searchmaster.stubs.StubServer;
import com.melnelix.searchmaster.utils.HttpClientHelper;
import com.melnelix.searchmaster.utils.HttpGetWithCookieCallBack;
import com.melnelix.searchmaster.utils.JsonParseForErrNum;
import com.melnelix.searchmaster.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** The account rules the app's callers branch on, through the app's own request code. */
@RunWith(RobolectricTestRunner.class)
public class ServerAccountRulesTest {
    private static StubServer server;
    private Context context;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    private int post(String route, String... kv) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put(kv[i], kv[i + 1]);
        return JsonParseForErrNum.parseJson(context, new String(HttpClientHelper.doPostSubmitWithCookie(context, Config.baseUrl + route, map)));
    }

    private int get(String route) {
        return JsonParseForErrNum.parseJson(context, HttpClientHelper.loadTextByHttpGetWithCookie(context, Config.baseUrl + route));
    }

    private int sms(String phone, String action) {
        return post(Config.url_sms, "phone_number", phone, "action", action);
    }

    /** Sends a code and checks it, as the register and reset screens do. */
    private void verify(String phone, String action) {
        assertEquals(0, sms(phone, action));
        assertEquals(0, post(Config.url_check_sms, "phone_number", phone, "phone_code", server.smsCode(phone)));
    }

    @Test
    public void userRegistrationCodeRulesAndLoginSession() {
        String phone = "13711110001";
        assertEquals(101, sms("1234", "register"));
        assertEquals(102, sms("13800000001", "register"));
        assertEquals(0, sms(phone, "register"));
        assertEquals(107, sms(phone, "register"));
        String code = server.smsCode(phone);
        assertEquals(102, post(Config.url_check_sms, "phone_number", phone, "phone_code", code.equals("000000") ? "111111" : "000000"));
        assertEquals(104, post(Config.url_register, "phone_number", phone, "password", "pw1"));
        server.ageSms(phone, 700);
        assertEquals(103, post(Config.url_check_sms, "phone_number", phone, "phone_code", code));
        verify(phone, "register");
        assertEquals(0, post(Config.url_register, "phone_number", phone, "password", "pw1"));
        assertEquals(102, sms(phone, "register"));
        assertEquals(108, sms("13711110002", "other"));
        for (int i = 0; i < 10; i++, server.ageSms("13711110002", 61)) assertEquals(0, sms("13711110002", "register"));
        assertEquals(106, sms("13711110002", "register"));

        assertEquals(102, post(Config.url_login, "phone_number", "13711110999", "password", "pw1"));
        assertEquals(103, post(Config.url_login, "phone_number", phone, "password", "bad"));
        assertEquals(0, post(Config.url_login, "phone_number", phone, "password", "pw1"));
        assertNotEquals("", PreferenceUtils.getPreference(context, PreferenceUtils.KEY_SID));
        HttpGetWithCookieCallBack.mContext = context;
        final ProfileEntity[] profile = new ProfileEntity[1];
        HttpGetWithCookieCallBack.NetRequestWithCookie(Config.url_user_profile, new HttpGetWithCookieCallBack.NetRequestWithCookieSuccessListener() {
            @Override
            public void onSuccess(BaseEntity entity) {
                profile[0] = (ProfileEntity) entity;
            }
        }, ProfileEntity.class);
        for (int i = 0; i < 100 && profile[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(50); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        assertEquals(phone, profile[0].getRetData().getUser_phone());

        assertEquals(0, get(Config.url_logout));
        assertEquals(102, get(Config.url_user_profile));
        assertEquals(101, get(Config.url_logout));
    }

    @Test
    public void masterLoginAndRegistrationRules() {
        assertEquals(103, post(Config.url_master_login, "phone_number", "13711112999", "password", "123456"));
        assertEquals(104, post(Config.url_master_login, "phone_number", "13900000002", "password", "bad"));
        assertEquals(105, post(Config.url_master_login, "phone_number", "13900000012", "password", "123456"));
        assertEquals(0, post(Config.url_master_login, "phone_number", "13900000002", "password", "123456"));
        assertEquals(0, get(Config.url_master_profile));
        assertEquals(0, get(Config.url_master_logout));

        assertEquals(110, sms("13900000003", "master_register"));
        String phone = "13711112001";
        verify(phone, "master_register");
        assertEquals(0, post(Config.url_master_register, "phone_number", phone, "password", "pw2"));
        assertEquals(105, post(Config.url_master_login, "phone_number", phone, "password", "pw2"));
        assertEquals("0", server.account("master", phone).get("master_status").getAsString());
    }

    @Test
    public void passwordResetRules() {
        assertEquals(103, sms("13711113999", "find_password"));
        assertEquals(0, post(Config.url_login, "phone_number", "13800000002", "password", "123456"));
        assertEquals(112, sms("13800000001", "reset_password"));
        assertEquals(103, sms("13711113999", "master_find_password"));

        String phone = "13711113001";
        verify(phone, "register");
        assertEquals(0, post(Config.url_register, "phone_number", phone, "password", "old"));
        assertEquals(104, post(Config.url_reset_password, "phone_number", phone, "password", "new"));
        server.ageSms(phone, 61);
        verify(phone, "find_password");
        assertEquals(0, post(Config.url_reset_password, "phone_number", phone, "password", "new"));
        assertEquals(103, post(Config.url_login, "phone_number", phone, "password", "old"));
        assertEquals(0, post(Config.url_login, "phone_number", phone, "password", "new"));
    }

    @Test
    public void thirdPartyLoginAndPhoneBindingRules() {
        String[] oauth = {"name", "qq", "openid", "openid-1", "access_token", "t", "expires_in", "1800000000", "nickname", "QQ用户", "user_face", ""};
        assertEquals(0, post(Config.url_user_oauth, oauth));
        assertEquals(10, post(Config.url_user_oauth, oauth));
        assertEquals(105, sms("13800000001", "bind_phone"));
        String phone = "13711114001";
        assertEquals(0, sms(phone, "bind_phone"));
        String code = server.smsCode(phone);
        assertEquals(102, post(Config.url_oauth_check_sms, "phone_number", phone, "phone_code", code.equals("000000") ? "111111" : "000000"));
        assertEquals(0, post(Config.url_oauth_check_sms, "phone_number", phone, "phone_code", code));
        assertEquals(11, post(Config.url_user_oauth, oauth));
        assertEquals(0, get(Config.url_user_profile));
    }
}
