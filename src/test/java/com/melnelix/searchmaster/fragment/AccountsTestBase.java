/*
 * Helpers shared by the account tests: screens are built with Robolectric and driven by typing and
 * clicking, and each step idles the main looper so posted work and fragment transactions run
 * before anything is checked.
 */
package com.melnelix.searchmaster.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.melnelix.searchmaster.R;
import com.melnelix.searchmaster.stubs.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import static com.melnelix.searchmaster.fragment.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the account and order tests: screens driven as a user does, against the server stand-in. */
abstract class AccountsTestBase {
    /**
     * Field initialisers run once per test, since JUnit makes a new instance for each test method,
     * so StubServer.start() is called for every test.
     */
    final StubServer server = StubServer.start();
    final Context app = RuntimeEnvironment.getApplication();

    static <A extends Activity> A open(Class<A> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity the screen started, opened. */
    static <A extends Activity> A follow(Activity from, Class<A> type) {
        // Consumes the next started intent, so a second follow from the same screen sees the one
        // after.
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

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** Clicks and waits for the toast the app answers with, shown before or after its other toasts. */
    static void clickFor(Activity a, int id, String toast) {
        // Reset first so a toast from an earlier step cannot satisfy the wait.
        ShadowToast.reset();
        click(a, id);
        waitFor("toast " + toast, () -> ShadowToast.showedToast(toast));
    }

    static void waitForStart(Activity from) {
        // peek leaves the intent in place for a later follow or started call.
        waitFor("a started screen", () -> shadowOf(from).peekNextStartedActivity() != null);
    }

    String loginBody() {
        // An empty string when nobody is logged in.
        return app.getSharedPreferences("c", Context.MODE_PRIVATE).getString("login_body", "");
    }
}
