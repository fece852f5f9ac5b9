/*
 * Drives MainActivity through Robolectric against a StubServer and checks what each bottom tab
 * shows: the luck and weather values, the home list with its slides, headline and service grid,
 * and the pages those items open. Expected values are never hard-coded where the server supplies
 * them: get() fetches the same route the app loads, and the test compares that JSON with the
 * views. Each step clicks a view, lets the main looper run, and reads the intent the activity
 * started. That intent is then built into the next activity. open() does this for
 * UniversalActivity after checking the intent's "tag" extra.
 */
package com.melnelix.searchmaster.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnelix.searchmaster.Config;
import com.melnelix.searchmaster.R;
import com.melnelix.searchmaster.activity.LoginActivity;
import com.melnelix.searchmaster.activity.MainActivity;
import com.melnelix.searchmaster.activity.MasterTableActivity;
import com.melnelix.searchmaster.activity.UniversalActivity;
import com.melnelix.searchmaster.stubs.StubServer;
import com.melnelix.searchmaster.utils.HttpClientHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;


import static com.melnelix.searchmaster.fragment.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Main screen jobs, driven from MainActivity against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = SleepingSystemClock.class)
public class MainScreenJobsTest {
    /**
     * Field initializers run in textual order, so the server is up before the activity is set up
     * and starts its first loads. JUnit makes a new instance for each test, so each test gets its
     * own server and activity.
     */
    final StubServer server = StubServer.start();
    final Context app = RuntimeEnvironment.getApplication();
    /**
     * setup() drives create, start and resume, so the luck tab is already requesting data when a
     * test body begins.
     */
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    @After
    public void stopSlides() {
        // Stops the slide threads after each test so that they do not outlive it.
        SleepingSystemClock.stopSlideThreads();
    }

    @Test
    public void tabsSwitchAndLoginIconAsksToLogIn() {
        // The luck tab is the one on screen right after launch.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_lucky_indexvalue).getVisibility());
        waitLuck(main);
        click(main, R.id.ib_main_master);
        assertTrue(shown(main) instanceof HomepageFragment);
        assertEquals("寻大师", text(main, R.id.tv_tag));
        ListView masters = ((PullToRefreshListView) main.findViewById(R.id.listView)).getRefreshableView();
        // The count must pass 3 because the adapter holds three non-master rows even while the
        // list is empty.
        waitFor("home masters", () -> masters.getAdapter().getCount() > 3);
        click(main, R.id.ib_main_constellation);
        assertTrue(shown(main) instanceof ConstellationFragment);
        // After the constellation tab is shown, no request keeps the shared progress bar visible.
        assertEquals(View.INVISIBLE, main.llProgressBar.getVisibility());
        click(main, R.id.ib_main_luck);
        assertTrue(shown(main) instanceof LuckyFragment);
        assertEquals("运势", text(main, R.id.tv_tag));
        waitLuck(main);

        click(main, R.id.iv_login);
        // getLatestAlertDialog returns the most recent dialog, which the login icon's click has
        // just built.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("你尚未登录，是否现在登录···", shadowOf(dialog).getMessage().toString());
        // Pressing the positive button starts LoginActivity, which next() then pops as the started
        // intent.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());

        // logged out: an empty type, here a new String as when read back from the prefs file
        app.getSharedPreferences("c", Context.MODE_PRIVATE).edit().putString("login_body", new String("")).commit();
        // Without the reset, getLatestAlertDialog could return the first dialog and pass even if
        // the second click showed nothing.
        ShadowAlertDialog.reset();
        click(main, R.id.iv_login);
        assertEquals("你尚未登录，是否现在登录···", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void luckTabShowsTodaysLuckAndWeatherAndOpensMasterTable() {
        waitFor("luck and weather", () -> !text(main, R.id.tv_lucky_indexvalue).isEmpty() && !text(main, R.id.tv_lucky_city).isEmpty());
        // The luck route wraps its record in a one-element retData array, while weather returns
        // retData as an object.
        JsonObject luck = get(Config.url_lucky_index).getAsJsonArray("retData").get(0).getAsJsonObject();
        JsonObject weather = get(Config.url_weather).getAsJsonObject("retData");
        int[] luckIds = {R.id.tv_lucky_indexvalue, R.id.tv_lucky_numvalue, R.id.tv_lucky_colorvalue, R.id.tv_lucky_locationvalue, R.id.tv_lucky_txt, R.id.tv_lucky_time};
        String[] luckKeys = {"lucky_index", "lucky_number", "lucky_color", "lucky_position", "lucky_remainder", "lucky_time"};
        // luckIds and luckKeys pair by index, so each view must sit at the same position as the
        // JSON key it shows; the same holds for the weather arrays.
        for (int i = 0; i < luckIds.length; i++) assertEquals(luck.get(luckKeys[i]).getAsString(), text(main, luckIds[i]));
        int[] weatherIds = {R.id.tv_lucky_city, R.id.tv_lucky_tmp, R.id.tv_lucky_hum, R.id.tv_lucky_pop, R.id.tv_lucky_spd, R.id.tv__lucky_pm25};
        String[] weatherKeys = {"city", "tmp", "hum", "pop", "spd", "pm25"};
        for (int i = 0; i < weatherIds.length; i++) assertEquals(weather.get(weatherKeys[i]).getAsString(), text(main, weatherIds[i]));
        assertEquals("运势", text(main, R.id.tv_tag));
        assertEquals(View.INVISIBLE, main.llProgressBar.getVisibility());

        click(main, R.id.ib_luck_list);
        Intent table = next(main);
        assertEquals(MasterTableActivity.class.getName(), table.getComponent().getClassName());
        // The table intent is built into a real MasterTableActivity to check that it hosts
        // MasterListFragment in ll_list.
        MasterTableActivity tableScreen = Robolectric.buildActivity(MasterTableActivity.class, table).setup().get();
        assertTrue(tableScreen.getSupportFragmentManager().findFragmentById(R.id.ll_list) instanceof MasterListFragment);
    }

    @Test
    public void homeTabShowsSlidesHeadlineServicesAndMastersAndOpensThem() {
        waitLuck(main);
        click(main, R.id.ib_main_master);
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.listView)).getRefreshableView();
        GridView grid = main.findViewById(R.id.gv_header);
        ViewPager slides = main.findViewById(R.id.vp_header);
        waitFor("home data", () -> list.getAdapter().getCount() > 3 && grid.getAdapter() != null && slides.getAdapter() != null
                && !text(main, R.id.tv_headline).isEmpty());
        JsonArray masters = get(Config.listViewUrl).getAsJsonArray("retData");
        // The list holds the masters plus three extra rows. With 5 masters the count is 8:
        // positions 0 and 1 come before the masters, masters fill 2 to 6, and the loading row is
        // 7.
        assertEquals(masters.size() + 3, list.getAdapter().getCount());
        // The slide pager and its ll_circle dot row both hold three items, one dot per slide.
        assertEquals(3, slides.getAdapter().getCount());
        assertEquals(3, ((LinearLayout) main.findViewById(R.id.ll_circle)).getChildCount());
        assertEquals(get(Config.url_master_tag).getAsJsonArray("retData").size(), grid.getAdapter().getCount());
        assertEquals(get(Config.url_top_news).getAsJsonObject("retData").get("advert_text").getAsString(), text(main, R.id.tv_headline));
        assertEquals(View.INVISIBLE, main.llProgressBar.getVisibility());

        // the header row and the bottom loading row open nothing
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        int last = list.getAdapter().getCount() - 1;
        list.performItemClick(list.getAdapter().getView(last, null, list), last, 0);
        // getNextStartedActivity pops started intents in order, so null here proves that neither
        // of the two clicks started anything.
        assertEquals(null, next(main));

        // a recommended master opens the master page
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 0);
        // Tag 0 selects the master page inside UniversalActivity.
        UniversalActivity masterPage = open(next(main), 0);
        String firstName = masters.get(0).getAsJsonObject().get("master_name").getAsString();
        assertEquals(firstName, text(masterPage, R.id.tv_show_name));
        assertTrue(shown(masterPage) instanceof MasterShowFragment);

        // the headline opens its article
        click(main, R.id.ll_topnews);
        // The headline opens UniversalActivity with tag 3, the article page.
        UniversalActivity article = open(next(main), 3);
        waitFor("article", () -> !text(article, R.id.textView_article_title).isEmpty());
        // The expected title and source are read from the advert article route for id 23.
        JsonObject advert = get(String.format(Config.url_advert_article, "23")).getAsJsonObject("retData");
        assertEquals(advert.get("article_title").getAsString(), text(article, R.id.textView_article_title));
        assertEquals(advert.get("article_from").getAsString(), text(article, R.id.textView_article_from));

        // the first service cell opens its service page: header, masters strip, blogs
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent serviceIntent = next(main);
        // The first grid cell carries service_id 1, and the expected values below are fetched for
        // that same id.
        assertEquals(1, serviceIntent.getIntExtra("service_id", -1));
        UniversalActivity service = open(serviceIntent, 2);
        RecyclerView strip = service.findViewById(R.id.rv_commend_master);
        ListView blogs = ((PullToRefreshListView) service.findViewById(R.id.listView)).getRefreshableView();
        waitFor("service page", () -> strip.getAdapter() != null && blogs.getAdapter().getCount() > 3);
        JsonObject index = get(String.format(Config.url_service_index, 1)).getAsJsonObject("retData");
        assertEquals("婚姻情感", text(service, R.id.textView_service_name));
        assertEquals(index.getAsJsonArray("commend_master").size(), strip.getAdapter().getItemCount());
        // The blog list carries the same three extra rows as the home list, so its count is the
        // commend_blog size plus 3.
        assertEquals(index.getAsJsonArray("commend_blog").size() + 3, blogs.getAdapter().getCount());
        // Position 2 is the first blog, which replaces the service page's fragment with
        // BlogShowFragment inside the same activity.
        blogs.performItemClick(blogs.getAdapter().getView(2, null, blogs), 2, 0);
        idle();
        assertTrue(shown(service) instanceof BlogShowFragment);
        waitFor("blog", () -> !text(service, R.id.textView_blog_title).isEmpty());
        // Back returns from the blog to the service page, which builds a new view tree.
        service.onBackPressed();
        // the service page is built again: its new strip, once reloaded and laid out
        waitFor("strip laid out", () -> service.findViewById(R.id.rv_commend_master) != null && service.findViewById(R.id.rv_commend_master) != strip
                && ((RecyclerView) service.findViewById(R.id.rv_commend_master)).getChildCount() > 1);
        ((RecyclerView) service.findViewById(R.id.rv_commend_master)).getChildAt(1).performClick();
        idle();
        assertTrue(shown(service) instanceof MasterShowFragment);
        assertEquals(index.getAsJsonArray("commend_master").get(1).getAsJsonObject().get("master_name").getAsString(), text(service, R.id.tv_show_name));

        // leaving the home tab ends its slides' auto-scroll thread
        click(main, R.id.ib_main_constellation);
        // Scans every live thread's stack for HomepageFragment frames; once none is left, the
        // auto-scroll thread has ended.
        waitFor("slide thread ended", () -> Thread.getAllStackTraces().values().stream().noneMatch(stack -> java.util.Arrays.toString(stack).contains("fragment.HomepageFragment")));
    }

    /**
     * Checks that the intent targets UniversalActivity with the expected tag, then builds and sets
     * it up. The final idle lets posted work run before the caller reads its views.
     */
    UniversalActivity open(Intent intent, int tag) {
        assertEquals(UniversalActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(tag, intent.getIntExtra("tag", -1));
        UniversalActivity ua = Robolectric.buildActivity(UniversalActivity.class, intent).setup().get();
        idle();
        return ua;
    }

    JsonObject get(String route) {
        // Fetches the route with the app's own cookie-carrying GET and parses the body as a JSON
        // object, so a non-object reply fails here.
        return JsonParser.parseString(HttpClientHelper.loadTextByHttpGetWithCookie(app, Config.baseUrl + route)).getAsJsonObject();
    }

    /**
     * MainActivity keeps its tab fragment in ll_content, while UniversalActivity uses
     * ll_fragment_show, hence the two overloads.
     */
    static android.support.v4.app.Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.ll_content);
    }

    static android.support.v4.app.Fragment shown(UniversalActivity ua) {
        return ua.getSupportFragmentManager().findFragmentById(R.id.ll_fragment_show);
    }

    static void click(android.app.Activity a, int id) {
        // Clicks run synchronously, but the work they post runs only when idle() drains the
        // looper.
        a.findViewById(id).performClick();
        idle();
    }

    static Intent next(android.app.Activity a) {
        // Each call consumes one started intent and returns null when none is left, so tests read
        // intents in the order they were started.
        return shadowOf(a).getNextStartedActivity();
    }

    /** The luck tab shows its data: a user waits for it before leaving the tab. */
    static void waitLuck(MainActivity main) {
        waitFor("luck", () -> !text(main, R.id.tv_lucky_indexvalue).isEmpty());
    }
}
