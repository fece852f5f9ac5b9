package com.melnelix.searchmaster.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melnelix.searchmaster.Config;
import com.melnelix.searchmaster.stubs.StubServer;
import com.melnelix.searchmaster.utils.HttpClientHelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Steps the job tests share: running the app's threads and replies, reading screens, accounts on the server stand-in. */
final class Steps {

    private Steps() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the app works on threads and Volley). */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out: " + what + (ShadowToast.getTextOfLatestToast() == null ? "" : " (toast " + ShadowToast.getTextOfLatestToast() + ")"));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the main looper a second, so that the replies and worker threads under way come back. */
    static void settle() {
        long end = System.currentTimeMillis() + 1000;
        waitFor("replies", () -> System.currentTimeMillis() > end);
    }

    static void waitToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** A request with the app's session, as the app sends it: a GET without parameters, else a form POST. */
    static JsonObject call(String route, Object... kv) {
        Context app = RuntimeEnvironment.getApplication();
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        String url = Config.baseUrl + route;
        String json = kv.length == 0 ? HttpClientHelper.loadTextByHttpGetWithCookie(app, url)
                : new String(HttpClientHelper.doPostSubmitWithCookie(app, url, map));
        return JsonParser.parseString(json).getAsJsonObject();
    }

    static String newPhone() {
        return String.format("136%08d", new Random().nextInt(100000000));
    }

    /** Registers a user through the server's own routes (code, check, password); a later code may follow at once. */
    static void registerUser(StubServer server, String phone, String password) {
        call(Config.url_sms, "phone_number", phone, "action", "register");
        call(Config.url_check_sms, "phone_number", phone, "phone_code", server.smsCode(phone));
        assertEquals(0, call(Config.url_register, "phone_number", phone, "password", password).get("errNum").getAsInt());
        server.ageSms(phone, 61);
    }

    /** Registers a new user with password 123456 and logs in as the login screen does; returns the phone. */
    static String loginNewUser(StubServer server) {
        String phone = newPhone();
        registerUser(server, phone, "123456");
        assertEquals(0, call(Config.url_login, "phone_number", phone, "password", "123456").get("errNum").getAsInt());
        RuntimeEnvironment.getApplication().getSharedPreferences("c", Context.MODE_PRIVATE).edit().putString("login_body", "user").commit();
        return phone;
    }
}
