/*
 * Drives the masters screens end to end under Robolectric: the table of masters, a master's page,
 * comments, blogs, astrology masters and their articles, against the test server. Each test opens
 * a screen through the base class helpers, taps views, then waits with waitFor until the server's
 * reply reaches the list or text it checks. Tests that need a reply to arrive late take the lock
 * on the server object, which holds every reply until the lock is released. Extra helpers record
 * finished Volley requests, keep the last activity's controller so it can be destroyed, and run
 * steps while the server is held.
 */
package com.melnelix.searchmaster.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnelix.searchmaster.BaseApplication;
import com.melnelix.searchmaster.Config;
import com.melnelix.searchmaster.R;
import com.melnelix.searchmaster.activity.MasterTableActivity;
import com.melnelix.searchmaster.activity.UniversalActivity;
import com.melnelix.searchmaster.utils.HttpGetWithCookieCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.melnelix.searchmaster.fragment.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each masters job from the screen a user starts it on, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = SleepingSystemClock.class)
public class MastersJobsTest extends MastersTestBase {

    /**
     * Takes the first text of each row. It skips `headers` leading rows and, when there are any,
     * one trailing row. For example, search results with one header and one match give three rows;
     * subList(1, 2) keeps just the match.
     */
    private static List<String> names(ListView list, int headers) {
        List<List<String>> rows = rows(list, MastersTestBase::texts);
        List<String> names = new java.util.ArrayList<>();
        for (List<String> r : rows.subList(headers, rows.size() - (headers > 0 ? 1 : 0))) names.add(r.get(0));
        return names;
    }

    @Test
    public void masterTableFiltersSearchesAndOpensMasterPages() {
        // The table is opened from the main screen's button, and follow checks that the started
        // intent targets MasterTableActivity.
        openMain();
        main.findViewById(R.id.ib_luck_list).performClick();
        MasterTableActivity table = follow(main, MasterTableActivity.class);
        ListView list = table.findViewById(R.id.listView_table);
        Spinner area = table.findViewById(R.id.spinner_area), tag = table.findViewById(R.id.spinner_tag);
        // the tag spinner opens on its second tag, 事业财运 (service 2): masters 2, 3 and 6 in the default order
        waitFor("table", () -> names(list, 0).equals(Arrays.asList("周若水", "陈一鸣", "赵南星")));
        // The selected view of the spinner holds the tag's label as its first text.
        assertEquals("事业财运", texts(tag.getSelectedView()).get(0));
        // Area index 3 narrows the same tag's list to two masters; the order shown stays the same.
        area.setSelection(3);
        waitFor("area 广东", () -> names(list, 0).equals(Arrays.asList("陈一鸣", "赵南星")));
        tag.setSelection(0);
        waitFor("广东, 婚姻情感", () -> names(list, 0).equals(Arrays.asList("陈一鸣")));
        // Tapping the only remaining row starts the master page. Its intent carries the tag index
        // selected in the spinner, the master's id and that master's service ids joined by commas.
        click(list, 0);
        Intent page = shadowOf(table).getNextStartedActivity();
        assertEquals(0, page.getIntExtra("tag", -1));
        assertEquals("3", page.getStringExtra("mid"));
        assertEquals("1,2", page.getStringExtra("master_tid"));

        ((EditText) table.findViewById(R.id.et_table_search)).setText("林");
        // The search replaces the master list in the ll_list container with a SearchFragment.
        table.findViewById(R.id.bt_search).performClick();
        SearchFragment search = (SearchFragment) shown(table, R.id.ll_list);
        ListView results = ((PullToRefreshListView) search.getView().findViewById(R.id.listView)).getRefreshableView();
        // The search list has a header row at index 0, so the lone match is at row 1 and the
        // trailing row is skipped.
        waitFor("search", () -> names(results, 1).equals(Arrays.asList("林清玄")));
        click(results, 1);
        ua = follow(table, UniversalActivity.class);
        MasterShowFragment master = shown(MasterShowFragment.class);
        waitFor("master page", () -> "林清玄".equals(text(header(master), R.id.tv_show_master_name)));
        // Back on the table pops the search fragment, so the container shows the master list
        // again.
        table.onBackPressed();
        assertTrue(shown(table, R.id.ll_list) instanceof MasterListFragment);
    }

    @Test
    public void masterPageShowsMasterServicesStateContentAndComments() {
        // The page's header view holds the master's details, and the comment rows follow it in the
        // same list.
        MasterShowFragment page = openMasterPage("林清玄");
        View h = header(page);
        waitFor("content", () -> text(h, R.id.tv_show_master_content).startsWith("林清玄老师自幼研习命理"));
        assertEquals("婚姻情感", text(h, R.id.tv_show_service_name));
        // The price and the service name come from the master's first service until another one is
        // tapped.
        assertEquals("250", text(h, R.id.tv_show_pricemarket));
        assertEquals("7", text(h, R.id.tv_show_comment_count));
        waitFor("online", () -> h.findViewById(R.id.iv_show_lineState).getBackground() != null
                && shadowOf(h.findViewById(R.id.iv_show_lineState).getBackground()).getCreatedFromResId() == R.drawable.master_online);
        // comment rows follow the header, each with its tags as chips
        List<String> first = rows(list(page), MastersTestBase::texts).get(2);
        assertTrue(first.containsAll(Arrays.asList("小星", "老师分析得很透彻，很有帮助。", "专业", "耐心")));
        // The count is two leading rows, five comment rows and one trailing row.
        assertEquals(2 + 5 + 1, list(page).getAdapter().getCount());
        // when the header scrolls off, the list hands it back for a comment row
        assertTrue(texts(list(page).getAdapter().getView(2, h, list(page))).contains("小星"));
        // tapping the master's other service shows it
        RecyclerView services = (RecyclerView) h.findViewById(R.id.rv_show_service);
        // A holder is made and bound by hand, because the RecyclerView inside the header is not
        // laid out in the test. Position 1 is the master's second service.
        RecyclerView.ViewHolder holder = services.getAdapter().createViewHolder(services, 0);
        services.getAdapter().bindViewHolder(holder, 1);
        assertEquals("塔罗占卜", texts(holder.itemView).get(0));
        // Clicking the bound item switches the header to that service, and its price follows.
        holder.itemView.performClick();
        assertEquals("塔罗占卜", text(h, R.id.tv_show_service_name));
        assertEquals("350", text(h, R.id.tv_show_pricemarket));
    }

    @Test
    public void masterPageFollowsUnfollowsAndRefreshes() {
        // Following needs a logged-in user, so a fresh user is registered and logged in first.
        loginNewUser(server);
        MasterShowFragment page = openMasterPage("陈一鸣");
        View h = header(page);
        String fans = text(h, R.id.tv_show_fanscount);
        h.findViewById(R.id.ib_show_focus).performClick();
        waitToast("关注成功");
        // The server stores the followed master ids for this user. After the tap the list holds
        // only this master's id.
        assertEquals(Arrays.asList("3"), stored(String.format(Config.url_follow_default, 0), "mid"));
        // the user pulls the list down
        PullToRefreshListView ptr = page.getView().findViewById(R.id.listView);
        // The pull-down listener is fetched from the private field and called directly, as the
        // gesture itself is not simulated.
        ReflectionHelpers.<PullToRefreshBase.OnRefreshListener2<ListView>>getField(ptr, "mOnRefreshListener2").onPullDownToRefresh(ptr);
        // Two seconds of main-looper time are run so the delayed reload can start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // The reloaded header shows one more fan than before the follow.
        waitFor("refreshed fans", () -> text(h, R.id.tv_show_fanscount).equals("" + (Integer.parseInt(fans) + 1)));
        // After the reload the list holds two leading rows, two comments and the trailing row.
        assertEquals(2 + 2 + 1, list(page).getAdapter().getCount());
        h.findViewById(R.id.ib_show_focus).performClick();
        waitToast("取消关注成功");
        // A second tap on the same button unfollows, and the stored list is empty again.
        assertEquals(Arrays.asList(), stored(String.format(Config.url_follow_default, 0), "mid"));
    }

    @Test
    public void masterPageLeftBeforeItsRepliesCome() throws Exception {
        loginNewUser(server);
        // The listener is registered before the page opens so it records every reply from here on.
        List<String> done = finished();
        MasterShowFragment page = openMasterPage("陈一鸣");
        // the comments page is left before its reply (the server holds its replies while locked)
        synchronized (server) {
            // Inside the lock the comments request is sent but cannot be answered, so the back
            // press removes the fragment before its reply.
            header(page).findViewById(R.id.iv_show_comment).performClick();
            shown(MasterCommentsFragment.class);
            ua.onBackPressed();
        }
        // Once the lock is released the reply is delivered to the fragment that was left, and the
        // master page must still work after it.
        waitFor("comments reply", () -> done.stream().anyMatch(u -> u.contains("a=master_comments")));
        waitFor("master page again", () -> "陈一鸣".equals(text(header(page), R.id.tv_show_master_name)));
        // a pull-down reload fires under the comments page
        PullToRefreshListView ptr = page.getView().findViewById(R.id.listView);
        // The reload is started just before the comments page covers the master page, so its reply
        // arrives while the page is hidden.
        ReflectionHelpers.<PullToRefreshBase.OnRefreshListener2<ListView>>getField(ptr, "mOnRefreshListener2").onPullDownToRefresh(ptr);
        header(page).findViewById(R.id.iv_show_comment).performClick();
        MasterCommentsFragment comments = shown(MasterCommentsFragment.class);
        // The list is cleared so that only replies after the delayed reload count.
        done.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        waitFor("reload reply", () -> done.stream().anyMatch(u -> u.contains("a=show")));
        waitFor("comments", () -> list(comments).getAdapter().getCount() == 1 + 2 + 1);
        ua.onBackPressed();
        waitFor("master page", () -> "陈一鸣".equals(text(header(page), R.id.tv_show_master_name)));
        // the user taps follow and leaves the page before the follow reply: once the profile reply is posted
        // (not yet run), the held server keeps back the reply to the follow thread that it starts
        header(page).findViewById(R.id.ib_show_focus).performClick();
        // The test polls every 10 ms, for up to 10 s, until message 0 is queued on the shared
        // callback handler. That message is the posted profile reply, which has not run yet.
        for (long end = System.currentTimeMillis() + 10000; !HttpGetWithCookieCallBack.mHandler.hasMessages(0) && System.currentTimeMillis() < end; ) Thread.sleep(10);
        Throwable[] crash = {null};
        Thread[] worker = {null};
        synchronized (server) {
            // The live threads are noted so the follow thread that idle() starts can be told apart
            // from them.
            Set<Thread> before = Thread.getAllStackTraces().keySet();
            // Running the main looper delivers the profile reply. Per the comment above, that
            // delivery starts the follow thread, whose request then blocks on the held server.
            idle();
            // The worker is the new thread whose stack shows it reading a reply from inside
            // MasterShowFragment code.
            waitFor("follow request sent", () -> (worker[0] = Thread.getAllStackTraces().entrySet().stream()
                    .filter(t -> !before.contains(t.getKey()) && Arrays.toString(t.getValue()).contains("HttpClientHelper.read")
                            && Arrays.toString(t.getValue()).contains("MasterShowFragment"))
                    .map(Map.Entry::getKey).findFirst().orElse(null)) != null);
            // Any exception thrown on that worker is captured here rather than lost, so the test
            // can assert it.
            worker[0].setUncaughtExceptionHandler((t, e) -> crash[0] = e);
            ua.onBackPressed();
            // The page's activity is paused, stopped and destroyed while the follow is still
            // unanswered.
            leaving.pause().stop().destroy();
        }
        // After the lock is released the worker gets its reply. The join waits up to 10 s for it
        // to finish handling that reply.
        worker[0].join(10000);
        idle();
        assertNull(crash[0]);
        // The follow still reaches the server even though the screen was gone.
        assertEquals(Arrays.asList("3"), stored(String.format(Config.url_follow_default, 0), "mid"));
    }

    /** Addresses of the app's Volley requests whose replies have been handed to the app. */
    private static List<String> finished() {
        // A copy-on-write list lets waitFor read the addresses while replies are still being
        // added. Each call adds one more listener to the app's shared queue.
        List<String> urls = new CopyOnWriteArrayList<>();
        BaseApplication.getRequestQueue().addRequestFinishedListener(r -> urls.add(r.getUrl()));
        return urls;
    }

    /** As the base does, but keeps the last screen's controller, so that the user can leave it. */
    private ActivityController<? extends Activity> leaving;

    /**
     * Replaces the base class's follow. It consumes the next started intent of `from` and checks
     * its target. It then builds the activity through create, start and resume, keeping the
     * controller in `leaving`.
     */
    @Override
    <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        leaving = Robolectric.buildActivity(type, intent).setup();
        return type.cast(leaving.get());
    }

    @Test
    public void allCommentsOfAMaster() {
        MasterShowFragment page = openMasterPage("林清玄");
        header(page).findViewById(R.id.iv_show_comment).performClick();
        MasterCommentsFragment comments = shown(MasterCommentsFragment.class);
        // The comments screen puts its title in the activity's shared title view.
        assertEquals(app.getString(R.string.user_comment), ua.tvShowName.getText().toString());
        // One leading row, the master's five comments and one trailing row.
        waitFor("comments", () -> list(comments).getAdapter().getCount() == 1 + 5 + 1);
        List<List<String>> rows = rows(list(comments), MastersTestBase::texts);
        assertTrue(rows.get(2).containsAll(Arrays.asList("月亮", "回复及时，耐心解答了我的问题。", "准确")));
    }

    @Test
    public void blogsListBlogFavouriteCommentsAndShare() {
        loginNewUser(server);
        MasterShowFragment page = openMasterPage("林清玄");
        // The blogs screen is opened, left and opened again, so the second fragment loads the list
        // afresh.
        header(page).findViewById(R.id.ib_show_blogs).performClick();
        MasterBlogsFragment blogs = shown(MasterBlogsFragment.class);
        // The blog with this title must sit at row 2, after the header row and the first blog.
        waitFor("blogs", () -> rowOf(list(blogs), "本命盘里的月亮（2）") == 2);
        ua.onBackPressed();
        waitFor("master page again", () -> "林清玄".equals(text(header(page), R.id.tv_show_master_name)));
        header(page).findViewById(R.id.ib_show_blogs).performClick();
        MasterBlogsFragment again = shown(MasterBlogsFragment.class);
        waitFor("blogs again", () -> rowOf(list(again), "本命盘里的月亮（2）") == 2);
        click(list(again), 2);
        BlogShowFragment blog = shown(BlogShowFragment.class);
        waitFor("blog", () -> text(blog.getView(), R.id.textView_blog_title).equals("本命盘里的月亮（2）"));
        assertEquals("林清玄", text(blog.getView(), R.id.tv_blog_master));
        // The blog body is loaded into the WebView as data with a base URL, so the test reads the
        // last data handed to it.
        assertTrue(shadowOf((WebView) blog.getView().findViewById(R.id.wv_blog)).getLastLoadDataWithBaseURL().data.contains("<p>本命盘里的月亮。</p>"));

        blog.getView().findViewById(R.id.ib_blog_fav).performClick();
        waitToast("收藏成功");
        // The favourite is stored under the blog's id.
        assertEquals(Arrays.asList("2"), stored(Config.url_my_fav, "data_id"));
        // The share hook is cleared first, so a non-null value after the tap comes from this
        // share.
        OnekeyShare.lastShare = null;
        blog.getView().findViewById(R.id.ib_blog_share).performClick();
        assertEquals("博文分享", OnekeyShare.lastShare.text);

        blog.getView().findViewById(R.id.ib_blog_comment).performClick();
        BlogCommentFragment comments = shown(BlogCommentFragment.class);
        waitFor("comments", () -> comments.getView().findViewById(R.id.ll_progressBar).getVisibility() != View.VISIBLE);
        // Two rows besides the comments are subtracted, one leading and one trailing.
        int before = list(comments).getAdapter().getCount() - 2;
        ((EditText) comments.getView().findViewById(R.id.et_blog_comment)).setText("写得真好");
        comments.getView().findViewById(R.id.ib_talk_icon).performClick();
        waitToast("发表评论成功");
        // the list is loaded again: the new comment first, nothing shown twice
        waitFor("my comment", () -> rowOf(list(comments), "写得真好") == 1);
        // A reload shows at most five comments. With four before, the count becomes 5 + 2 = 7;
        // with five before, it stays 5 + 2 = 7.
        assertEquals(Math.min(before + 1, 5) + 2, list(comments).getAdapter().getCount());
        assertTrue(stored(String.format(Config.url_blog_comment, "2", 0), "comment_content").contains("写得真好"));
        // The input field is cleared after a successful post.
        assertEquals("", text(comments.getView(), R.id.et_blog_comment));
    }

    @Test
    public void astroMastersFollowArticlesAndArticle() {
        loginNewUser(server);
        openMain();
        main.findViewById(R.id.ib_main_constellation).performClick();
        // The constellation screen's content must be laid out before its masters button can be
        // tapped.
        idle();
        main.findViewById(R.id.rb_constellation_master).performClick();
        ua = follow(main, UniversalActivity.class);
        AstroMasterFragment masters = shown(AstroMasterFragment.class);
        waitFor("astro masters", () -> rowOf(list(masters), "职场新人的三个方向（1）") == 2);
        // Row 1 is a banner for a master. A fresh view is made for it with no view to reuse, and
        // its buttons act on the fragment.
        View banner = list(masters).getAdapter().getView(1, null, list(masters));
        banner.findViewById(R.id.ib_astromaster_follow).performClick();
        waitToast("关注成功");
        // The banner's master id is stored as followed, then removed by the second tap.
        assertEquals(Arrays.asList("9"), stored(String.format(Config.url_follow_default, 0), "mid"));
        banner.findViewById(R.id.ib_astromaster_follow).performClick();
        waitToast("取消关注成功");
        assertEquals(Arrays.asList(), stored(String.format(Config.url_follow_default, 0), "mid"));

        banner.findViewById(R.id.ib_astromaster_articlelist).performClick();
        AstroMaterArticleFragment articles = shown(AstroMaterArticleFragment.class);
        // The articles screen puts the master's name in the activity's title.
        assertEquals("Alice老师", ua.tvShowName.getText().toString());
        // The article with this title sits at row 3 of the list.
        waitFor("articles", () -> rowOf(list(articles), "客厅布局的小建议（3）") == 3);
        click(list(articles), 3);
        AstroArticleShowFragment article = shown(AstroArticleShowFragment.class);
        waitFor("article", () -> text(article.getView(), R.id.textView_blog_title).equals("客厅布局的小建议（3）"));
        article.getView().findViewById(R.id.ib_astro_article_fav).performClick();
        waitToast("收藏成功");
        // An article favourite is stored under the article's id in the same favourites list as
        // blogs.
        assertEquals(Arrays.asList("19"), stored(Config.url_my_fav, "data_id"));
        OnekeyShare.lastShare = null;
        article.getView().findViewById(R.id.ib_astro_article_share).performClick();
        assertEquals("博文分享", OnekeyShare.lastShare.text);
        article.getView().findViewById(R.id.ib_astro_article_comment).performClick();
        BlogCommentFragment comments = shown(BlogCommentFragment.class);
        // The comments screen is reused for articles, and the test only waits for its load to end.
        waitFor("comments", () -> comments.getView().findViewById(R.id.ll_progressBar).getVisibility() != View.VISIBLE);
    }

    /** Does the steps while the server stand-in holds its replies back (it answers under its own lock). */
    private void held(Runnable steps) {
        // Replies sent inside the block are answered only once the steps have finished.
        synchronized (server) {
            steps.run();
        }
    }

    /**
     * The list is waited for by the title known to be at row 2, before the caller's row is tapped.
     * The method then waits for any title to show.
     */
    private BlogShowFragment openBlog(MasterBlogsFragment blogs, int row) {
        waitFor("blogs", () -> rowOf(list(blogs), "本命盘里的月亮（2）") == 2);
        click(list(blogs), row);
        BlogShowFragment blog = shown(BlogShowFragment.class);
        waitFor("blog", () -> !text(blog.getView(), R.id.textView_blog_title).isEmpty());
        return blog;
    }

    @Test
    public void leavingBlogScreensBeforeTheirRepliesKeepsTheAppRunning() {
        loginNewUser(server);
        MasterShowFragment page = openMasterPage("林清玄");
        // each screen is left before its reply comes
        header(page).findViewById(R.id.ib_show_blogs).performClick();
        // The pending transaction is run, so the blogs fragment is really added before the back
        // press removes it with its request still open.
        ua.getSupportFragmentManager().executePendingTransactions();
        ua.onBackPressed();
        // settle lets the late reply be delivered to the removed fragment before the test goes on.
        settle();
        waitFor("master page again", () -> "林清玄".equals(text(header(page), R.id.tv_show_master_name)));
        header(page).findViewById(R.id.ib_show_blogs).performClick();
        MasterBlogsFragment blogs = shown(MasterBlogsFragment.class);
        BlogShowFragment blog = openBlog(blogs, 2);
        held(() -> {
            // The favourite tap and the back press both happen before the server answers.
            blog.getView().findViewById(R.id.ib_blog_fav).performClick();
            ua.onBackPressed();
        });
        // The favourite is stored even though the blog screen was gone when its reply came.
        waitFor("favourite stored", () -> stored(Config.url_my_fav, "data_id").contains("2"));
        settle();

        // The comments screen is opened and left at once, and then opened again from the same blog
        // fragment.
        openBlog(blogs, 2).getView().findViewById(R.id.ib_blog_comment).performClick();
        ua.getSupportFragmentManager().executePendingTransactions();
        ua.onBackPressed();
        settle();
        // The first blog fragment, now shown again after the back press, still opens comments.
        blog.getView().findViewById(R.id.ib_blog_comment).performClick();
        BlogCommentFragment comments = shown(BlogCommentFragment.class);
        waitFor("comments", () -> comments.getView().findViewById(R.id.ll_progressBar).getVisibility() != View.VISIBLE);
        ((EditText) comments.getView().findViewById(R.id.et_blog_comment)).setText("回头再看");
        // The comment is posted and its screen left before the reply.
        held(() -> {
            comments.getView().findViewById(R.id.ib_talk_icon).performClick();
            ua.onBackPressed();
        });
        waitFor("comment stored", () -> stored(String.format(Config.url_blog_comment, "2", 0), "comment_content").contains("回头再看"));
        settle();
        // After the late reply, the blog shown under it still holds its title.
        waitFor("blog again", () -> text(blog.getView(), R.id.textView_blog_title).equals("本命盘里的月亮（2）"));
    }

    @Test
    public void aBlogIsFavouritedAfterAnotherOneWas() {
        loginNewUser(server);
        header(openMasterPage("林清玄")).findViewById(R.id.ib_show_blogs).performClick();
        MasterBlogsFragment blogs = shown(MasterBlogsFragment.class);
        openBlog(blogs, 2).getView().findViewById(R.id.ib_blog_fav).performClick();
        waitToast("收藏成功");
        ua.onBackPressed();
        // The toast record is cleared, so the second wait cannot match the first favourite's
        // toast.
        ShadowToast.reset();
        openBlog(blogs, 1).getView().findViewById(R.id.ib_blog_fav).performClick();
        waitToast("收藏成功");
        // Two different blog ids are now stored.
        assertEquals(2, stored(Config.url_my_fav, "data_id").size());
    }

    @Test
    public void anAstroArticleIsFavouritedAfterAnotherOneWas() {
        loginNewUser(server);
        // The astrology masters screen is built straight from the intent that astroMasters
        // returns.
        ua = Robolectric.buildActivity(UniversalActivity.class, astroMasters()).setup().get();
        AstroMasterFragment masters = shown(AstroMasterFragment.class);
        waitFor("astro masters", () -> rowOf(list(masters), "职场新人的三个方向（1）") == 2);
        list(masters).getAdapter().getView(1, null, list(masters)).findViewById(R.id.ib_astromaster_articlelist).performClick();
        AstroMaterArticleFragment articles = shown(AstroMaterArticleFragment.class);
        // Rows 3 and then 2 are opened in turn. Each is favourited, and back returns to the
        // article list before the next tap.
        for (int row = 3; row >= 2; row--) {
            waitFor("articles", () -> rowOf(list(articles), "客厅布局的小建议（3）") == 3);
            click(list(articles), row);
            AstroArticleShowFragment article = shown(AstroArticleShowFragment.class);
            waitFor("article", () -> !text(article.getView(), R.id.textView_blog_title).isEmpty());
            ShadowToast.reset();
            article.getView().findViewById(R.id.ib_astro_article_fav).performClick();
            waitToast("收藏成功");
            ua.onBackPressed();
        }
        // Each article's favourite is stored under its own id, so there are two entries.
        assertEquals(2, stored(Config.url_my_fav, "data_id").size());
    }

    @Test
    public void pagesWhoseRequestTimesOutCrashNothing() {
        loginNewUser(server);
        MasterShowFragment page = openMasterPage("林清玄");
        // A second activity is built from the same intent, and `page` stays in the first one. The
        // later follow tap therefore goes to a screen that is no longer in front.
        ua = Robolectric.buildActivity(UniversalActivity.class, ua.getIntent()).setup().get();
        waitFor("master page", () -> "林清玄".equals(text(header(shown(MasterShowFragment.class)), R.id.tv_show_master_name)));
        header(shown(MasterShowFragment.class)).findViewById(R.id.ib_show_blogs).performClick();
        MasterBlogsFragment blogs = shown(MasterBlogsFragment.class);
        waitFor("blogs", () -> rowOf(list(blogs), "本命盘里的月亮（2）") == 2);
        ua = Robolectric.buildActivity(UniversalActivity.class, astroMasters()).setup().get();
        AstroMasterFragment masters = shown(AstroMasterFragment.class);
        waitFor("astro masters", () -> rowOf(list(masters), "职场新人的三个方向（1）") == 2);
        list(masters).getAdapter().getView(1, null, list(masters)).findViewById(R.id.ib_astromaster_articlelist).performClick();
        AstroMaterArticleFragment articles = shown(AstroMaterArticleFragment.class);
        waitFor("articles", () -> rowOf(list(articles), "客厅布局的小建议（3）") == 3);
        // `main` is the main screen that astroMasters opened, still on the constellation view.
        main.findViewById(R.id.rb_constellation_dictionary).performClick();
        ua = Robolectric.buildActivity(UniversalActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The dictionary list sits inside the pull-to-refresh view of the dictionary articles
        // container.
        ListView dictionary = ((PullToRefreshListView) ua.findViewById(R.id.ll_astro_dictionary_articles).findViewById(R.id.listView)).getRefreshableView();
        waitFor("dictionary", () -> dictionary.getAdapter() != null && dictionary.getAdapter().getCount() > 2);
        // Four requests are sent while the server is held, and the sleep keeps them unanswered
        // past the read timeout. The test passes if settle finds nothing thrown.
        held(() -> {
            header(page).findViewById(R.id.ib_show_focus).performClick();
            click(list(blogs), 2);
            click(list(articles), 3);
            click(dictionary, 1);
            MainScreenRulesTest.sleep(17000); // longer than the app's 15 s read timeout
        });
        settle();
    }

    /**
     * It returns the intent for the astrology masters screen without starting it, so callers
     * decide when the activity is built and torn down.
     */
    private Intent astroMasters() {
        openMain();
        main.findViewById(R.id.ib_main_constellation).performClick();
        idle();
        main.findViewById(R.id.rb_constellation_master).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void leavingAstroMasterScreensBeforeTheirRepliesKeepsTheAppRunning() {
        loginNewUser(server);
        Intent intent = astroMasters();
        // The first screen is built and destroyed while its request for masters is unanswered.
        held(() -> Robolectric.buildActivity(UniversalActivity.class, intent).setup().pause().stop().destroy());
        settle();

        // The controller is kept so this screen can be destroyed later, during the follow.
        ActivityController<UniversalActivity> c = Robolectric.buildActivity(UniversalActivity.class, intent).setup();
        ua = c.get();
        AstroMasterFragment masters = shown(AstroMasterFragment.class);
        waitFor("astro masters", () -> rowOf(list(masters), "职场新人的三个方向（1）") == 2);
        list(masters).getAdapter().getView(1, null, list(masters)).findViewById(R.id.ib_astromaster_articlelist).performClick();
        ua.getSupportFragmentManager().executePendingTransactions();
        // The article list is added and at once popped, before its reply.
        ua.onBackPressed();
        settle();
        // The masters list of the first fragment still shows after that reply.
        waitFor("astro masters again", () -> rowOf(list(masters), "职场新人的三个方向（1）") == 2);
        View banner = list(masters).getAdapter().getView(1, null, list(masters));
        // the user follows a master and leaves the screen before the answer
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // The default handler is swapped so that an exception on any thread, including a worker
        // started by the app, is collected.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            held(() -> {
                banner.findViewById(R.id.ib_astromaster_follow).performClick();
                // The whole activity is destroyed before the follow's reply.
                c.pause().stop().destroy();
            });
            waitFor("follow stored", () -> stored(String.format(Config.url_follow_default, 0), "mid").contains("9"));
            settle();
        } finally {
            // The previous handler is put back even if a wait fails, so later tests keep it.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals(Arrays.asList(), crashes);
    }

    @Test
    public void astroMastersThatDoNotComeHideTheProgressBar() {
        Intent intent = astroMasters();
        held(() -> {
            // The activity is built inside the lock, so its request for masters cannot be
            // answered.
            ua = Robolectric.buildActivity(UniversalActivity.class, intent).setup().get();
            View bar = shown(AstroMasterFragment.class).getView().findViewById(R.id.ll_progressBar);
            // Volley gives up after 2.5 s
            long end = System.currentTimeMillis() + 8000;
            // The wait ends when the bar hides, or after 8 s at most if it never does.
            waitFor("time out", () -> bar.getVisibility() != View.VISIBLE || System.currentTimeMillis() > end);
        });
        // The bar is made INVISIBLE, not GONE, once the request fails.
        assertEquals(View.INVISIBLE, shown(AstroMasterFragment.class).getView().findViewById(R.id.ll_progressBar).getVisibility());
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
    }
}
