/*
 * Robolectric tests of the splash screen's routing: the first launch goes to the guide and its
 * enter button to login, while later launches go to login or, once a login body is stored, to the
 * main screen.
 */
package com.melnelix.searchmaster.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.melnelix.searchmaster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Advances the main looper by 2000ms so the splash's delayed start runs, then takes the intent
     * it started; each call builds a fresh splash screen.
     */
    private Intent afterSplash() {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        return shadowOf(welcome).getNextStartedActivity();
    }

    @Test
    public void firstStartShowsGuideThenLogin() {
        Intent guideIntent = afterSplash();
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        Button enter = guide.findViewById(R.id.bt_guide_enter);
        assertEquals("进入", enter.getText().toString());
        enter.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // Entering from the guide stores isFirstIn false in first_pref, the same value the second
        // test writes directly to skip the guide.
        assertFalse(guide.getSharedPreferences("first_pref", Context.MODE_PRIVATE).getBoolean("isFirstIn", true));
    }

    @Test
    public void laterStartShowsLoginOrMainByLoginBody() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
        assertEquals(LoginActivity.class.getName(), afterSplash().getComponent().getClassName());
        // A non-empty login_body in the c preferences is what sends the splash to the main screen
        // instead of login.
        context.getSharedPreferences("c", Context.MODE_PRIVATE).edit().putString("login_body", "user").commit();
        assertEquals(MainActivity.class.getName(), afterSplash().getComponent().getClassName());
    }
}
