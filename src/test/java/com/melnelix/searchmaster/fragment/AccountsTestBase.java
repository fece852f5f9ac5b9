package com.melnelix.searchmaster.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.melnelix.searchmaster.Config;
import com.melnelix.searchmaster.R;
import com.melnelix.searchmaster.stubs.StubServer;
import com.melnelix.searchmaster.utils.HttpClientHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the account and order tests: screens driven as a user does, against the server stand-in. */
abstract class AccountsTestBase {
    final StubServer server = StubServer.start();
    final Context app = RuntimeEnvironment.getApplication();

    static String newPhone() {
        return String.format("136%08d", new Random().nextInt(100000000));
    }

    /** Registers a user through the server's own routes (code, check, password). */
    void registerUser(String phone, String password) {
        post(Config.url_sms, "phone_number", phone, "action", "register");
        post(Config.url_check_sms, "phone_number", phone, "phone_code", server.smsCode(phone));
        post(Config.url_register, "phone_number", phone, "password", password);
        server.ageSms(phone, 61);
    }

    String post(String route, String... kv) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put(kv[i], kv[i + 1]);
        return new String(HttpClientHelper.doPostSubmitWithCookie(app, Config.baseUrl + route, map));
    }

    static <A extends Activity> A open(Class<A> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity the screen started, opened. */
    static <A extends Activity> A follow(Activity from, Class<A> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    static Fragment shown(FragmentActivity activity) {
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.ll_fragment_show);
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** Clicks and waits for the toast the app answers with. */
    static void clickFor(Activity a, int id, String toast) {
        ShadowToast.reset();
        click(a, id);
        waitFor("toast " + toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the app works on threads). */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out: " + what + (ShadowToast.getTextOfLatestToast() == null ? "" : " (toast " + ShadowToast.getTextOfLatestToast() + ")"));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static void waitForStart(Activity from) {
        waitFor("a started screen", () -> shadowOf(from).peekNextStartedActivity() != null);
    }

    String loginBody() {
        return app.getSharedPreferences("c", Context.MODE_PRIVATE).getString("login_body", "");
    }
}
