/*
 * Robolectric tests of the app's request helpers against a StubServer. HttpClientHelper must keep
 * the session cookie in PreferenceUtils' KEY_SID and send it on later requests.
 * HttpGetWithCookieCallBack must route concurrent replies to the right listeners, and
 * VolleyForPostLogin must send a password with symbols intact. Volley delivers its replies through
 * the main looper, so the tests poll with their own waitFor, which idles that looper between
 * checks.
 */
package com.melnelix.searchmaster.utils;

import android.content.Context;
import android.os.Looper;

import com.melnelix.searchmaster.BaseApplication;
import com.melnelix.searchmaster.Config;
import com.melnelix.searchmaster.entities.BaseEntity;
import com.melnelix.searchmaster.entities.BlogShowEntity;
import com.melnelix.searchmaster.entities.LuckyIndexEntity;
import com.melnelix.searchmaster.stubs.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    /**
     * Static, so one server serves every test in the class.
     */
    static final StubServer server = StubServer.start();

    @Test
    public void cookieTheServerSetsIsSentOnTheNextRequest() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Map<String, Object> login = new HashMap<>();
        // This account must already exist on the server with the expected nickname; the phone is
        // sent as a Long.
        login.put("phone_number", 13800000001L);
        login.put("password", "123456");
        String reply = new String(HttpClientHelper.doPostSubmitWithCookie(context, Config.baseUrl + Config.url_login, login), "UTF-8");
        assertEquals(0, JsonParseForErrNum.parseJson(context, reply));
        // The login reply's cookie is saved under KEY_SID.
        assertTrue(PreferenceUtils.getPreference(context, PreferenceUtils.KEY_SID).startsWith("SMSESSID="));
        String profile = HttpClientHelper.loadTextByHttpGetWithCookie(context, Config.baseUrl + Config.url_user_profile);
        assertTrue(profile, profile.contains("\"nick_name\":\"小星\""));
        // Emptying KEY_SID drops the cookie, so the next profile request must not return the
        // user's data.
        PreferenceUtils.savePreference(context, PreferenceUtils.KEY_SID, "");
        profile = HttpClientHelper.loadTextByHttpGetWithCookie(context, Config.baseUrl + Config.url_user_profile);
        assertTrue(profile, !profile.contains("小星"));
    }

    @Test
    public void twoRequestsBeforeTheFirstAnswerEachReachTheirOwnListener() {
        BaseEntity[] got = new BaseEntity[2];
        // Both requests go out before either is answered, and each listener fills only its own
        // slot.
        HttpGetWithCookieCallBack.NetRequestWithCookie(Config.url_lucky_index, entity -> got[0] = entity, LuckyIndexEntity.class);
        HttpGetWithCookieCallBack.NetRequestWithCookieAndParams(Config.url_blog_show, "1", entity -> got[1] = entity, BlogShowEntity.class);
        waitFor(() -> got[0] != null && got[1] != null);
        assertTrue(got[0] instanceof LuckyIndexEntity);
        assertTrue(got[1] instanceof BlogShowEntity);
    }

    /** The login by Volley: a password with symbols and Chinese, then four mistyped ones, each answered without a network error. */
    @Test
    public void volleyLoginSendsThePasswordAsTypedAndKeepsItsCookie() {
        Context context = RuntimeEnvironment.getApplication();
        // The '&', '+', '=' and '%' characters and the Chinese character would corrupt a form body
        // unless encoded.
        String phone = String.format("137%08d", new Random().nextInt(100000000)), password = "a&b+c=星%1";
        post(Config.url_sms, "phone_number", phone, "action", "register");
        post(Config.url_check_sms, "phone_number", phone, "phone_code", server.smsCode(phone));
        post(Config.url_register, "phone_number", phone, "password", password);
        int[] finished = {0};
        // Counts every finished request in the app's Volley queue, whatever its result.
        BaseApplication.getRequestQueue().addRequestFinishedListener(request -> finished[0]++);
        // One correct login followed by four wrong ones; each waits for the previous request to
        // finish.
        for (int i = 0; i < 5; i++) {
            int before = finished[0];
            VolleyForPostLogin.getStingByVolley(Config.baseUrl + Config.url_login, phone, i == 0 ? password : "wrong", context);
            waitFor(() -> finished[0] > before);
        }
        // Expects exactly one recorded login, from the correctly sent password.
        assertEquals("1", server.account("user", phone).get("login_times").getAsString());
        assertFalse(ShadowToast.showedToast("网络错误，登录失败！"));
    }

    /**
     * Alternate keys and values; an odd number of arguments throws on the missing value.
     */
    private static void post(String route, Object... kv) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        HttpClientHelper.doPostSubmitWithCookie(RuntimeEnvironment.getApplication(), Config.baseUrl + route, map);
    }

    /**
     * Checks before idling, fails once 10 s have passed, and sleeps 30 ms between idles so worker
     * threads can run.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
