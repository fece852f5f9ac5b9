package com.melnelix.searchmaster.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melnelix.searchmaster.Config;
import com.melnelix.searchmaster.R;
import com.melnelix.searchmaster.activity.MainActivity;
import com.melnelix.searchmaster.activity.UniversalActivity;
import com.melnelix.searchmaster.stubs.StubServer;
import com.melnelix.searchmaster.utils.HttpClientHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the personal-page tests: accounts on the server stand-in and the way in from the main screen. */
abstract class PersonalTestBase {
    final StubServer server = StubServer.start();
    final Context app = RuntimeEnvironment.getApplication();
    MainActivity main;
    UniversalActivity ua;
    String phone;

    JsonObject call(String route, Object... kv) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        String url = Config.baseUrl + route;
        String json = kv.length == 0 ? HttpClientHelper.loadTextByHttpGetWithCookie(app, url)
                : new String(HttpClientHelper.doPostSubmitWithCookie(app, url, map));
        return JsonParser.parseString(json).getAsJsonObject();
    }

    /** Registers a new user by SMS code, logs in as the login screen does and returns its stored record. */
    JsonObject loginNewUser() {
        phone = String.format("137%08d", new Random().nextInt(100000000));
        call(Config.url_sms, "phone_number", phone, "action", "register");
        call(Config.url_check_sms, "phone_number", phone, "phone_code", server.smsCode(phone));
        call(Config.url_register, "phone_number", phone, "password", "123456");
        server.ageSms(phone, 60);
        login("user", Config.url_login, phone, "123456");
        return user();
    }

    void login(String body, String route, String phone, String password) {
        assertEquals(0, call(route, "phone_number", phone, "password", password).get("errNum").getAsInt());
        app.getSharedPreferences("c", Context.MODE_PRIVATE).edit().putString("login_body", body).commit();
    }

    JsonObject user() {
        return server.account("user", phone);
    }

    /** Main screen, login icon: the home page it opens. */
    UniversalActivity openHomePage() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("luck", () -> !text(main.getWindow().getDecorView(), R.id.tv_lucky_indexvalue).isEmpty());
        main.findViewById(R.id.iv_login).performClick();
        idle();
        ua = Robolectric.buildActivity(UniversalActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitHome();
        return ua;
    }

    /** The home page shows its profile before the user goes on (its reply must not land on a left screen). */
    void waitHome() {
        waitFor("home page", () -> !text(ua.getWindow().getDecorView(), R.id.textView_ph_name).isEmpty());
    }

    <T extends Fragment> T openRow(int rowId, Class<T> type) {
        ua.findViewById(rowId).performClick();
        idle();
        return type.cast(shown());
    }

    Fragment shown() {
        return ua.getSupportFragmentManager().findFragmentById(R.id.ll_fragment_show);
    }

    String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    void clickRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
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
            if (System.currentTimeMillis() > end) fail("timed out: " + what);
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
