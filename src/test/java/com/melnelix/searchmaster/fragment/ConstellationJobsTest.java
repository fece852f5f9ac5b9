/*
 * Robolectric tests of the constellation tab: tapping or turning the sign wheel, the horoscope
 * screen, the astrology and tarot dictionaries, article favourites, sharing and comments, and
 * screens left before their server replies. Each test builds MainActivity, opens the tab through
 * constellationTab and follows the UniversalActivity each button starts, checking its tag.
 * Expected content is read with the same routes the app uses, through stored and horoscope, so the
 * checks compare the screen with the server's current data. Lists are read by building every
 * adapter row, as rowTexts does.
 */
package com.melnelix.searchmaster.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnelix.searchmaster.Config;
import com.melnelix.searchmaster.R;
import com.melnelix.searchmaster.activity.LoginActivity;
import com.melnelix.searchmaster.activity.MainActivity;
import com.melnelix.searchmaster.activity.UniversalActivity;
import com.melnelix.searchmaster.stubs.StubServer;
import com.melnelix.searchmaster.utils.HttpClientHelper;
import com.melnelix.searchmaster.utils.MyCircleMenuLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.melnelix.searchmaster.fragment.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Constellation tab and dictionary, driven from MainActivity against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ConstellationJobsTest {
    /**
     * Field initialisers run for every test, so each one calls StubServer.start() and gets a
     * freshly set-up main screen.
     */
    final StubServer server = StubServer.start();
    final Context app = RuntimeEnvironment.getApplication();
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    /**
     * The UniversalActivity now under test; titles, shown, list and favIcon read from it, so it is
     * reassigned whenever a test moves to a new screen.
     */
    UniversalActivity ua;

    @Test
    public void wheelTapShowsSignHoroscopeForTodayTomorrowAndWeek() throws Exception {
        MyCircleMenuLayout wheel = constellationTab().findViewById(R.id.my_circle_pan_layout);
        // A tap near the top middle of the wheel opens, as tag 8, the sign shown there on the
        // unturned wheel.
        touch(wheel, MotionEvent.ACTION_DOWN, 150, 20);
        touch(wheel, MotionEvent.ACTION_UP, 150, 20);
        ua = follow(main, 8);
        assertEquals("白羊座", text(ua, R.id.tv_constellation_name));
        // Expected values come from the same horoscope API reply the screen loads.
        JsonObject today = horoscope("白羊座", "today");
        waitFor("today", () -> text(ua, R.id.tv_constellation_summary).equals(today.get("summary").getAsString()));
        assertEquals(today.get("datetime").getAsString(), text(ua, R.id.tv_constellation_date));
        assertEquals(today.get("number").getAsString(), text(ua, R.id.tv_number_luck));
        assertEquals(today.get("color").getAsString(), text(ua, R.id.tv_color_luck));
        // Maps the percentage to one to five stars: 85% gives (85 + 19) / 20 - 1 = 4, the fifth
        // image; 20% gives 0 and 21% gives 1.
        assertEquals(STARS[(Integer.parseInt(today.get("all").getAsString().replace("%", "")) + 19) / 20 - 1], image(ua.findViewById(R.id.iv_all_luck)));

        ua.findViewById(R.id.rb_item_tomorrow).performClick();
        JsonObject tomorrow = horoscope("白羊座", "tomorrow");
        // Tomorrow's reply is detected by its datetime replacing today's in the date field.
        waitFor("tomorrow", () -> text(ua, R.id.tv_constellation_date).equals(tomorrow.get("datetime").getAsString()));
        assertEquals("明日运势", text(ua, R.id.tv_item_name));
        assertEquals(tomorrow.get("summary").getAsString(), text(ua, R.id.tv_constellation_summary));

        ua.findViewById(R.id.rb_item_week).performClick();
        JsonObject week = horoscope("白羊座", "week");
        // The week reply carries its range under date instead of datetime.
        waitFor("week", () -> text(ua, R.id.tv_constellation_date).equals(week.get("date").getAsString()));
        assertEquals(week.get("love").getAsString(), text(ua, R.id.tv_love_luck));
        assertEquals(week.get("health").getAsString(), text(ua, R.id.tv_health_luck));
    }

    @Test
    public void signHoroscopeIsShownAgainWhenTheScreenIsRecreated() throws Exception {
        MyCircleMenuLayout wheel = constellationTab().findViewById(R.id.my_circle_pan_layout);
        touch(wheel, MotionEvent.ACTION_DOWN, 150, 20);
        touch(wheel, MotionEvent.ACTION_UP, 150, 20);
        ActivityController<UniversalActivity> screen = Robolectric.buildActivity(UniversalActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        JsonObject today = horoscope("白羊座", "today");
        waitFor("today", () -> text(screen.get(), R.id.tv_constellation_summary).equals(today.get("summary").getAsString()));
        // e.g. the phone is turned: the screen is built anew from its saved state
        screen.recreate();
        ua = screen.get();
        // Both summary and date have to come back on the rebuilt screen.
        waitFor("today again", () -> text(ua, R.id.tv_constellation_summary).equals(today.get("summary").getAsString())
                && text(ua, R.id.tv_constellation_date).equals(today.get("datetime").getAsString()));
        // Gives any late reply or fragment transaction time to land, so a second fragment added
        // after recreation would be counted.
        Thread.sleep(500);
        idle();
        // Exactly one fragment is added after recreation.
        assertEquals(1, ua.getSupportFragmentManager().getFragments().stream().filter(f -> f != null && f.isAdded()).count());
    }

    @Test
    public void dictionaryShowsCategoriesAndTheirArticleLists() {
        ua = openDictionary();
        assertEquals("星座宝典", text(ua, R.id.tv_show_name));
        waitFor("tabs", () -> texts(ua.findViewById(R.id.ll_astro_dictionary_title)).equals(Arrays.asList("基础知识", "星座性格", "行星相位")));
        // The first category loads by itself and matches the server's list for cate_id 1, seven
        // titles.
        waitFor("category 1", () -> titles().equals(stored("c=article&a=article_list&cate_id=1", "article_title")));
        assertEquals(7, titles().size());
        LinearLayout tabs = ua.findViewById(R.id.ll_astro_dictionary_title);
        // Child 2 of the tab bar loads cate_id 2.
        tabs.getChildAt(2).performClick();
        waitFor("category 2", () -> titles().equals(stored("c=article&a=article_list&cate_id=2", "article_title")));
        assertEquals(Arrays.asList("白羊座的热情", "金牛座的踏实", "双子座的好奇"), titles());
    }

    @Test
    public void articleShowsAndIsFavouritedUnfavouritedAndShared() {
        // Logs a new user in first, since favouriting while logged out asks for login.
        loginNewUser(server);
        ua = openDictionary();
        waitFor("list", () -> titles().size() == 7 && texts(ua.findViewById(R.id.ll_astro_dictionary_title)).size() == 3);
        openRow("十二宫位简介");
        waitFor("article", () -> text(ua, R.id.textView_blog_title).equals("十二宫位简介"));
        // The article opened is blog 2, and its source and time come from the server's
        // article_show reply.
        JsonObject stored = call("c=article&a=article_show&blog_id=2").getAsJsonObject("retData");
        assertEquals(stored.get("article_from").getAsString(), text(ua, R.id.tv_article_from));
        // create_time is in seconds, so it is multiplied by 1000 for Date and formatted in the
        // device's time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(stored.get("create_time").getAsLong() * 1000), text(ua, R.id.tv_create_time));

        ua.findViewById(R.id.ib_astro_article_fav).performClick();
        waitToast("收藏成功");
        // The filled favourite icon and the server's favourite list both show blog 2.
        assertEquals(R.drawable.master_sushan_anniuyi, favIcon());
        assertEquals(Arrays.asList("2"), stored(Config.url_my_fav, "data_id"));
        ua.getSupportFragmentManager().popBackStack();
        waitFor("list again", () -> titles().size() == 7 && texts(ua.findViewById(R.id.ll_astro_dictionary_title)).size() == 3);
        openRow("十二宫位简介");
        // Reopened from the list, the icon is filled from the stored favourite, which takes a
        // reply, so it is awaited.
        waitFor("faved article", () -> favIcon() == R.drawable.master_sushan_anniuyi);
        ua.findViewById(R.id.ib_astro_article_fav).performClick();
        waitToast("取消成功");
        assertEquals(R.drawable.hui, favIcon());
        // Unfavouriting empties the server's list; stored gives an empty list when errNum is not
        // 0.
        assertEquals(Arrays.asList(), stored(Config.url_my_fav, "data_id"));

        ua.findViewById(R.id.ib_astro_article_share).performClick();
        // Sharing goes through OnekeyShare, whose last share is read back, and shows a toast
        // starting with the share prefix.
        assertEquals("博文分享", OnekeyShare.lastShare.text);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("分享："));
    }

    @Test
    public void commentsListAndPostAfterLoggingIn() {
        ua = openDictionary();
        waitFor("list", () -> titles().size() == 7 && texts(ua.findViewById(R.id.ll_astro_dictionary_title)).size() == 3);
        openRow("什么是上升星座");
        waitFor("article", () -> text(ua, R.id.textView_blog_title).equals("什么是上升星座"));
        ua.findViewById(R.id.ib_astro_article_comment).performClick();
        idle();
        assertEquals("用户评论", text(ua, R.id.tv_show_name));
        // The comments of blog 1 as stored on the server, of which there must be at least three.
        List<String> before = stored("c=comment&a=article_comment&blog_id=1&p=0", "comment_content");
        assertTrue(before.size() >= 3);
        waitFor("comments", () -> commentTexts().containsAll(before));

        String words = "上升星座讲得清楚 " + System.nanoTime();
        ((EditText) ua.findViewById(R.id.et_blog_comment)).setText(words);
        ua.findViewById(R.id.ib_talk_icon).performClick();
        // Posting while logged out asks to log in first.
        waitFor("login dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming returns the screen to the article while the login screen is started.
        waitFor("article again", () -> text(ua, R.id.textView_blog_title).equals("什么是上升星座"));
        Intent toLogin = shadowOf(ua).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        login.findViewById(R.id.tv_login_login).performClick();
        // Tag 10 is the user login, reached through the login chooser's login entry.
        ua = follow(login, 10);
        String phone = newPhone();
        registerUser(server, phone, "123456");
        ((EditText) ua.findViewById(R.id.et_fragment_phone)).setText(phone);
        ((EditText) ua.findViewById(R.id.et_fragment_password)).setText("123456");
        ua.findViewById(R.id.bt_fragment_use).performClick();
        // After login the app returns to the comment screen it came from, with the comments
        // reloaded.
        waitFor("back to comments", () -> shown() instanceof ArticleCommentFragment && commentTexts().containsAll(before));

        ((EditText) ua.findViewById(R.id.et_blog_comment)).setText(words);
        ua.findViewById(R.id.ib_talk_icon).performClick();
        waitToast("发表评论成功");
        // The new comment comes first both on screen and on the server.
        waitFor("new comment shown", () -> commentTexts().get(0).equals(words));
        assertEquals(words, stored("c=comment&a=article_comment&blog_id=1&p=0", "comment_content").get(0));
    }

    @Test
    public void wheelTurnedBySignSectorPicksTheSignNowAtTheTop() throws Exception {
        MyCircleMenuLayout wheel = constellationTab().findViewById(R.id.my_circle_pan_layout);
        // The down and move points both lie 100 from (150, 150), the first straight right and the
        // second 30 degrees lower, which matches the 30 degree rotation checked below.
        touch(wheel, MotionEvent.ACTION_DOWN, 250, 150);
        touch(wheel, MotionEvent.ACTION_MOVE, 150 + 100 * (float) Math.cos(Math.PI / 6), 200);
        Thread.sleep(1000);
        touch(wheel, MotionEvent.ACTION_UP, 150 + 100 * (float) Math.cos(Math.PI / 6), 200);
        assertEquals(30f, wheel.getRotation(), 0.5f);
        // After turning, the sign now at the top is the one the released wheel starts its screen
        // with.
        assertEquals("双鱼座", shadowOf(main).getNextStartedActivity().getStringExtra("consName"));
    }

    @Test
    public void buttonsOpenMastersAndTarotDictionary() {
        constellationTab();
        main.findViewById(R.id.rb_constellation_master).performClick();
        ua = follow(main, 5);
        // The master list is awaited until it has more than two rows.
        waitFor("astro masters", () -> list(R.id.ll_fragment_show).getAdapter() != null && list(R.id.ll_fragment_show).getAdapter().getCount() > 2);
        main.findViewById(R.id.rb_constellation_taluo).performClick();
        ua = follow(main, 7);
        assertEquals("塔罗宝典", text(ua, R.id.tv_show_name));
        waitFor("tarot tabs", () -> texts(ua.findViewById(R.id.ll_astro_dictionary_title)).equals(Arrays.asList("大阿卡纳", "小阿卡纳", "牌阵")));
        // Tarot's first category is cate_id 4, with six titles.
        waitFor("first tarot category", () -> titles().equals(stored("c=article&a=article_list&cate_id=4", "article_title")) && titles().size() == 6);
    }

    @Test
    public void loggedOutFavouriteAsksToLogInAndEmptyCommentIsRefused() {
        ua = openDictionary();
        waitFor("list", () -> titles().size() == 7 && texts(ua.findViewById(R.id.ll_astro_dictionary_title)).size() == 3);
        openRow("黄道与星座");
        waitFor("article", () -> text(ua, R.id.textView_blog_title).equals("黄道与星座"));
        ua.findViewById(R.id.ib_astro_article_fav).performClick();
        waitFor("login dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Logged out, favouriting asks to log in, and confirming starts LoginActivity.
        assertEquals("你尚未登录，是否现在登录···", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(ua).getNextStartedActivity().getComponent().getClassName());

        loginNewUser(server);
        waitFor("list", () -> titles().size() == 7 && texts(ua.findViewById(R.id.ll_astro_dictionary_title)).size() == 3);
        openRow("黄道与星座");
        waitFor("article", () -> text(ua, R.id.textView_blog_title).equals("黄道与星座"));
        ua.findViewById(R.id.ib_astro_article_comment).performClick();
        idle();
        ua.findViewById(R.id.ib_talk_icon).performClick();
        // An empty comment is refused with a toast, and the server still holds no comments for
        // blog 3.
        waitToast("评论内容为空");
        assertEquals(Arrays.asList(), stored("c=comment&a=article_comment&blog_id=3&p=0", "comment_content"));
    }

    /**
     * Star images for one to five stars in that order; the index formula is traced in the first
     * test.
     */
    static final int[] STARS = {R.drawable.set_guanzhu_yige, R.drawable.set_guanzhu_liangge, R.drawable.set_guanzhu_sange, R.drawable.set_guanzhu_sige, R.drawable.set_guanzhu_wuge};

    UniversalActivity openDictionary() {
        constellationTab();
        main.findViewById(R.id.rb_constellation_dictionary).performClick();
        // The dictionary button starts tag 6.
        return follow(main, 6);
    }

    Fragment shown() {
        // Idles first so pending fragment transactions are committed before the lookup.
        idle();
        return ua.getSupportFragmentManager().findFragmentById(R.id.ll_fragment_show);
    }

    ListView list(int container) {
        // The list is a PullToRefreshListView inside the given container; its inner ListView holds
        // the adapter.
        return ((PullToRefreshListView) ua.findViewById(container).findViewById(R.id.listView)).getRefreshableView();
    }

    List<String> titles() {
        return rowTexts(list(R.id.ll_astro_dictionary_articles), R.id.textView_item_article_title);
    }

    List<String> commentTexts() {
        return rowTexts(list(R.id.ll_fragment_show), R.id.tv_comment_content);
    }

    static List<String> rowTexts(ListView lv, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Every row is built anew from the adapter with no convert view; rows without the id
            // view, such as a header, are skipped.
            View row = lv.getAdapter().getView(i, null, lv);
            if (row.findViewById(id) != null) out.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return out;
    }

    void openRow(String title) {
        ListView lv = list(R.id.ll_astro_dictionary_articles);
        // Adds one to the title's index in rowTexts, stepping over one leading adapter row that
        // has no title; an unknown title gives position 0.
        int pos = rowTexts(lv, R.id.textView_item_article_title).indexOf(title) + 1;
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
        idle();
    }

    int favIcon() {
        return image(ua.findViewById(R.id.ib_astro_article_fav));
    }

    static int image(ImageView v) {
        // The resource id the drawable was made from, or 0 when the view shows none.
        return v.getDrawable() == null ? 0 : shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        // Depth first, so texts come in layout order; buttons count too, being TextViews.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    List<String> stored(String route, String key) {
        List<String> out = new ArrayList<>();
        JsonObject reply = call(route);
        // An empty list when errNum is not 0, so a route with nothing stored compares equal to an
        // empty list.
        if (reply.get("errNum").getAsInt() == 0) for (JsonElement e : reply.getAsJsonArray("retData")) out.add(e.getAsJsonObject().get(key).getAsString());
        return out;
    }

    View constellationTab() {
        // The luck index text is set from a server reply; waiting for it means the main screen has
        // loaded.
        waitFor("luck", () -> !text(main, R.id.tv_lucky_indexvalue).isEmpty());
        main.findViewById(R.id.ib_main_constellation).performClick();
        idle();
        return main.findViewById(R.id.ll_content);
    }

    JsonObject horoscope(String sign, String type) throws Exception {
        // Formats the key, the URL-encoded sign and the period (today, tomorrow or week) into the
        // API route and loads it with the app's own HTTP helper.
        String url = String.format(Config.url_Constellation, "YOUR_API_KEY", URLEncoder.encode(sign, "utf-8"), type);
        // result1 holds the fields the screen displays.
        return JsonParser.parseString(HttpClientHelper.loadTextByHttpGetWithCookie(app, url)).getAsJsonObject().getAsJsonObject("result1");
    }

    static void touch(View v, int action, float x, float y) {
        int[] at = new int[2];
        // Coordinates are given relative to the view and shifted by its on-screen position.
        v.getLocationOnScreen(at);
        long t = SystemClock.uptimeMillis();
        // Down time and event time are both now; idling afterwards runs what the touch posted.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0] + x, at[1] + y, 0));
        idle();
    }

    UniversalActivity follow(Activity from, int tag) {
        idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(UniversalActivity.class.getName(), intent.getComponent().getClassName());
        // Checks the tag, so a button starting the wrong kind of screen fails here.
        assertEquals(tag, intent.getIntExtra("tag", -1));
        return Robolectric.buildActivity(UniversalActivity.class, intent).setup().get();
    }

    @Test
    public void dictionaryArticleAndCommentsLeftBeforeTheirRepliesKeepWorking() throws Exception {
        loginNewUser(server);
        ua = openDictionary();
        waitFor("list", () -> titles().size() == 7 && texts(ua.findViewById(R.id.ll_astro_dictionary_title)).size() == 3);
        // First, an article is opened and left for its comments at once.
        synchronized (server) { // the server answers once the user has left
            openRow("什么是上升星座");
            ua.findViewById(R.id.ib_astro_article_comment).performClick();
            idle();
        }
        // Once the held replies are through, the comment screen still fills with at least three
        // comments.
        settle();
        waitFor("comments", () -> shown() instanceof ArticleCommentFragment && commentTexts().size() >= 3);
        String words = "先发后走 " + System.nanoTime();
        ((EditText) ua.findViewById(R.id.et_blog_comment)).setText(words);
        // A comment is posted and the comment screen popped before the reply; the server still
        // stores it first.
        synchronized (server) {
            ua.findViewById(R.id.ib_talk_icon).performClick();
            ua.getSupportFragmentManager().popBackStack();
            idle();
        }
        settle();
        assertEquals(words, stored("c=comment&a=article_comment&blog_id=1&p=0", "comment_content").get(0));
        waitFor("article", () -> text(ua, R.id.textView_blog_title).equals("什么是上升星座"));
        // The comment screen is opened and left at once.
        synchronized (server) {
            ua.findViewById(R.id.ib_astro_article_comment).performClick();
            idle();
            ua.getSupportFragmentManager().popBackStack();
            idle();
        }
        settle();
        waitFor("article", () -> text(ua, R.id.textView_blog_title).equals("什么是上升星座"));
        // Favourite and comments together: the favourite for blog 1 is stored, and the article
        // returned to shows it.
        synchronized (server) {
            ua.findViewById(R.id.ib_astro_article_fav).performClick();
            ua.findViewById(R.id.ib_astro_article_comment).performClick();
            idle();
        }
        settle();
        assertEquals(Arrays.asList("1"), stored(Config.url_my_fav, "data_id"));
        ua.getSupportFragmentManager().popBackStack();
        waitFor("faved article", () -> favIcon() == R.drawable.master_sushan_anniuyi);
    }

    @Test
    public void articleListAndMasterArticleLeftBeforeTheirRepliesKeepWorking() throws Exception {
        loginNewUser(server);
        constellationTab();
        main.findViewById(R.id.rb_constellation_dictionary).performClick();
        idle();
        // Built with a controller so the screen can be destroyed while its tab request is held.
        ActivityController<UniversalActivity> dictionary = Robolectric.buildActivity(UniversalActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        ua = dictionary.get();
        waitFor("list", () -> titles().size() == 7 && texts(ua.findViewById(R.id.ll_astro_dictionary_title)).size() == 3);
        synchronized (server) {
            ((LinearLayout) ua.findViewById(R.id.ll_astro_dictionary_title)).getChildAt(2).performClick();
            idle();
            // Changes tab, then destroys the screen before the list reply arrives.
            dictionary.pause().stop().destroy();
        }
        settle();

        main.findViewById(R.id.rb_constellation_master).performClick();
        ua = follow(main, 5);
        waitFor("astro masters", () -> list(R.id.ll_fragment_show).getAdapter() != null && list(R.id.ll_fragment_show).getAdapter().getCount() > 2);
        synchronized (server) {
            ListView lv = list(R.id.ll_fragment_show);
            // Row 2 of the master list opens an article, and its comment screen is opened before
            // the article's reply.
            lv.performItemClick(lv.getAdapter().getView(2, null, lv), 2, 2);
            idle();
            ua.findViewById(R.id.ib_astro_article_comment).performClick();
            idle();
        }
        settle();
        ua.getSupportFragmentManager().popBackStack();
        // The article reloaded after leaving its comments shows the title of that master article.
        waitFor("article", () -> text(ua, R.id.textView_blog_title).equals("职场新人的三个方向（1）"));
        synchronized (server) {
            ua.findViewById(R.id.ib_astro_article_fav).performClick();
            ua.findViewById(R.id.ib_astro_article_comment).performClick();
            idle();
        }
        settle();
        // The favourite recorded is the master article opened from row 2.
        assertEquals(Arrays.asList("17"), stored(Config.url_my_fav, "data_id"));
    }
}
