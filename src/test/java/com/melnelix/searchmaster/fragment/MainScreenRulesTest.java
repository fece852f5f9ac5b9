/*
 * Checks the rules the main screen's jobs depend on. It covers routing the login icon by the
 * stored login kind, the two-press back exit, a pull-down refresh that replaces rows instead of
 * appending them, and error toasts for bad service and article ids. It also covers the service
 * page's master header, and service-page timeouts and early exits. Helpers come from
 * MainScreenJobsTest and Steps, and each test gets a fresh StubServer and MainActivity from the
 * field initializers. The two server-delay tests run their body inside
 * PersonalRulesTest.beforeReplies.
 */
package com.melnelix.searchmaster.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.JsonObject;
import com.melnelix.searchmaster.R;
import com.melnelix.searchmaster.activity.MainActivity;
import com.melnelix.searchmaster.activity.UniversalActivity;
import com.melnelix.searchmaster.stubs.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.melnelix.searchmaster.fragment.Steps.*;
import static com.melnelix.searchmaster.fragment.MainScreenJobsTest.click;
import static com.melnelix.searchmaster.fragment.MainScreenJobsTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Rules the main screen's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SleepingSystemClock.class)
public class MainScreenRulesTest {
    final StubServer server = StubServer.start();
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    @After
    public void stopSlides() {
        SleepingSystemClock.stopSlideThreads();
    }

    @Test
    public void loginIconOpensTheHomePageOfTheStoredLoginKind() {
        MainScreenJobsTest.waitLuck(main);
        String[] bodies = {"user", "master"};
        // bodies and tags pair by index: a stored "user" login opens tag 1 and "master" opens tag
        // 12.
        int[] tags = {1, 12};
        for (int i = 0; i < 2; i++) {
            main.getSharedPreferences("c", Context.MODE_PRIVATE).edit().putString("login_body", bodies[i]).commit();
            // With a stored login kind the icon starts an activity directly, so next() finds the
            // intent without any dialog step.
            click(main, R.id.iv_login);
            Intent intent = next(main);
            assertEquals(UniversalActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(tags[i], intent.getIntExtra("tag", -1));
        }
    }

    @Test
    public void backLeavesOnlyWhenPressedTwiceWithinTwoSeconds() {
        back();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // Waiting 2100 ms lets the two-second window lapse, so the next press counts as a first
        // press again and only shows the toast.
        sleep(2100);
        back();
        assertFalse(main.isFinishing());
        // This press falls within two seconds of the previous one, so the activity finishes.
        back();
        assertTrue(main.isFinishing());
    }

    @Test
    public void homePullDownRefillsTheListSoRowsStayOnceAndOpenTheirMaster() {
        MainScreenJobsTest.waitLuck(main);
        click(main, R.id.ib_main_master);
        PullToRefreshListView ptr = main.findViewById(R.id.listView);
        ListView list = ptr.getRefreshableView();
        waitFor("masters", () -> list.getAdapter().getCount() > 3);
        int count = list.getAdapter().getCount();
        // Row 2 is the first master; its identity is kept so that a refill with new objects can be
        // detected.
        Object first = list.getAdapter().getItem(2);
        pullDown(ptr);
        waitFor("reload", () -> list.getAdapter().getItem(2) != first);
        // An unchanged count after the reload shows that the rows were replaced rather than
        // appended to the old ones.
        assertEquals(count, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 0);
        Intent intent = next(main);
        assertEquals(0, intent.getIntExtra("tag", -1));
        // The started intent must carry the name shown in the tapped row, with tag 0 for the
        // master page.
        assertEquals(text(list.getAdapter().getView(3, null, list), R.id.tv_item_master_name), intent.getStringExtra("name"));
    }

    @Test
    public void servicePageAndHeadlineArticleReportBadIds() {
        // The test expects service id 99 to produce the error toast.
        Intent service = new Intent(main, UniversalActivity.class).putExtra("tag", 2).putExtra("service_id", 99).putExtra("service_name", "x");
        Robolectric.buildActivity(UniversalActivity.class, service).setup();
        waitFor("toast", () -> "参数错误".equals(ShadowToast.getTextOfLatestToast()));
        Intent article = new Intent(main, UniversalActivity.class).putExtra("tag", 3).putExtra("article_id", "999");
        Robolectric.buildActivity(UniversalActivity.class, article).setup();
        waitFor("toast", () -> "数据不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Wraps InterruptedException in an unchecked exception, so test bodies and lambdas need not
     * declare it.
     */
    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** A finger drags the list down from its top, a little and then far, and lets go. */
    static void pullDown(View view) {
        // All events share the same down time t and are spaced 10 ms apart. With x fixed at 50,
        // the finger goes to y 10, 40, 60, then 900, and lifts at 900.
        long t = SystemClock.uptimeMillis();
        float[] ys = {10, 40, 60, 900, 900};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, actions[i], 50, ys[i], 0));
    }

    void back() {
        // A press is sent as a down event followed by an up event.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    UniversalActivity servicePage(int id) {
        // Builds the tag 2 service page for any id; the name extra is a fixed "x" because these
        // tests never read it.
        Intent service = new Intent(main, UniversalActivity.class).putExtra("tag", 2).putExtra("service_id", id).putExtra("service_name", "x");
        return Robolectric.buildActivity(UniversalActivity.class, service).setup().get();
    }

    @Test
    public void servicePageHeaderMasterOpensTheTappedMaster() {
        UniversalActivity ua = servicePage(1);
        // The header master list is the listView inside rv_commend_master's parent view. A count
        // above 1 guarantees that position 1 exists before it is tapped.
        waitFor("masters", () -> ua.findViewById(R.id.rv_commend_master) != null
                && ((ListView) ((View) ua.findViewById(R.id.rv_commend_master).getParent()).findViewById(R.id.listView)).getCount() > 1);
        ListView header = ((View) ua.findViewById(R.id.rv_commend_master).getParent()).findViewById(R.id.listView);
        // Position 1 maps directly to commend_master index 1; this list has no leading extra rows.
        header.performItemClick(header.getAdapter().getView(1, null, header), 1, 1);
        idle();
        JsonObject second = call(String.format(com.melnelix.searchmaster.Config.url_service_index, 1)).getAsJsonObject("retData")
                .getAsJsonArray("commend_master").get(1).getAsJsonObject();
        // The opened fragment gets the master's mid as its master_id argument, and the page header
        // shows that master's name.
        assertEquals(second.get("mid").getAsString(), MainScreenJobsTest.shown(ua).getArguments().getString("master_id"));
        assertEquals(second.get("master_name").getAsString(), ua.tvShowName.getText().toString());
    }

    @Test
    public void servicePageThatTimesOutHidesItsProgressAndSaysSo() {
        MainScreenJobsTest.waitLuck(main);
        PersonalRulesTest.beforeReplies(server, () -> {
            UniversalActivity ua = servicePage(1);
            sleep(7000); // Volley gives up after 2.5 s and one retry of 5 s
            waitFor("failure", () -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
            // The progress bar must be hidden again once the failure has been reported.
            assertEquals(View.INVISIBLE, ua.findViewById(R.id.ll_progressBar).getVisibility());
        });
    }

    @Test
    public void servicePageLeftBeforeAnErrorReplyCrashesNothing() {
        MainScreenJobsTest.waitLuck(main);
        PersonalRulesTest.beforeReplies(server, () -> {
            Intent service = new Intent(main, UniversalActivity.class).putExtra("tag", 2).putExtra("service_id", 99).putExtra("service_name", "x");
            ActivityController<UniversalActivity> page = Robolectric.buildActivity(UniversalActivity.class, service).setup();
            // The page is backed out and destroyed while its request is still pending. The test
            // passes when nothing throws as the reply arrives afterwards.
            page.get().onBackPressed();
            page.pause().stop().destroy();
        });
    }
}
