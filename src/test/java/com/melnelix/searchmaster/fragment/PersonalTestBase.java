package com.melnelix.searchmaster.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.melnelix.searchmaster.R;
import com.melnelix.searchmaster.activity.MainActivity;
import com.melnelix.searchmaster.activity.UniversalActivity;
import com.melnelix.searchmaster.stubs.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


import static com.melnelix.searchmaster.fragment.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the personal-page tests: accounts on the server stand-in and the way in from the main screen. */
abstract class PersonalTestBase {
    final StubServer server = StubServer.start();
    final Context app = RuntimeEnvironment.getApplication();
    MainActivity main;
    UniversalActivity ua;
    String phone;

    /** Registers a new user by SMS code, logs in as the login screen does and returns its stored record. */
    JsonObject loginNewUser() {
        phone = Steps.loginNewUser(server);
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

    void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    void clickRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
