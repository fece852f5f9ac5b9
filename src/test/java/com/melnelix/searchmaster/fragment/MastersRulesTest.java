/*
 * Checks the rules the masters screens keep: a logged-out user is asked to log in and returns to
 * the same blog or comments, empty comment input and empty lists show the app's marks, and search
 * results are replaced on each search. Login is exercised through a confirm dialog and the login
 * screen. Other tests hold the server lock so that a rotation or a search is left before its reply
 * comes. Finished Volley requests are recorded to know when those late replies have been
 * delivered.
 */
package com.melnelix.searchmaster.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnelix.searchmaster.BaseApplication;
import com.melnelix.searchmaster.Config;
import com.melnelix.searchmaster.R;
import com.melnelix.searchmaster.activity.LoginActivity;
import com.melnelix.searchmaster.activity.MasterTableActivity;
import com.melnelix.searchmaster.activity.UniversalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.melnelix.searchmaster.fragment.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the masters jobs rest on (login checks, empty input and empty lists, search). */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = SleepingSystemClock.class)
public class MastersRulesTest extends MastersTestBase {

    /** The login question is shown; confirming it starts the login screen, whose intent is returned. */
    private Intent confirmLogin() {
        // The dialog is shown from a reply or a click, so the test waits for it to be visible.
        waitFor("login dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("你尚未登录，是否现在登录···", shadowOf(dialog).getMessage().toString());
        // Confirming runs the positive button, and idle() lets the activity start.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The dialog record is reset, so the next call does not find this dialog again.
        ShadowAlertDialog.reset();
        // The started intent is read from the current ua, so the dialog must have come from that
        // screen.
        Intent login = shadowOf(ua).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        return login;
    }

    /** On the login screen the user logs in with phone and password; returns the screen it goes back to. */
    private UniversalActivity logIn(Intent loginIntent, String phone) {
        // The login screen built from the intent keeps its extras, backTag among them.
        LoginActivity login = org.robolectric.Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        login.findViewById(R.id.tv_login_login).performClick();
        // The login form opens in a UniversalActivity, which becomes ua.
        ua = follow(login, UniversalActivity.class);
        LoginFragment form = shown(LoginFragment.class);
        ((EditText) form.getView().findViewById(R.id.et_fragment_phone)).setText(phone);
        ((EditText) form.getView().findViewById(R.id.et_fragment_password)).setText("123456");
        form.getView().findViewById(R.id.bt_fragment_use).performClick();
        waitToast("登录成功");
        return ua;
    }

    private BlogShowFragment openFirstBlog() {
        MasterShowFragment page = openMasterPage("周若水");
        header(page).findViewById(R.id.ib_show_blogs).performClick();
        MasterBlogsFragment blogs = shown(MasterBlogsFragment.class);
        // This master has two blogs, between one leading and one trailing row.
        waitFor("blogs", () -> list(blogs).getAdapter().getCount() == 1 + 2 + 1);
        click(list(blogs), 1);
        BlogShowFragment blog = shown(BlogShowFragment.class);
        waitFor("blog", () -> text(blog.getView(), R.id.textView_blog_title).equals("如何看待感情中的等待（1）"));
        return blog;
    }

    @Test
    public void loggedOutUserIsAskedToLogInAndComesBackToTheBlogOrComments() {
        String phone = newPhone();
        registerUser(server, phone, "123456");
        // Clearing the whole preference file "c" leaves the app with no login.
        app.getSharedPreferences("c", Context.MODE_PRIVATE).edit().clear().commit();
        MasterShowFragment page = openMasterPage("周若水");
        header(page).findViewById(R.id.ib_show_focus).performClick();
        // A follow from the master page asks for login without a backTag.
        assertNull(confirmLogin().getStringExtra("backTag"));

        BlogShowFragment blog = openFirstBlog();
        blog.getView().findViewById(R.id.ib_blog_fav).performClick();
        Intent login = confirmLogin();
        assertEquals("backToFav", login.getStringExtra("backTag"));
        // After logging in, the app returns to the same blog, where the favourite now succeeds.
        logIn(login, phone);
        BlogShowFragment back = shown(BlogShowFragment.class);
        waitFor("blog again", () -> text(back.getView(), R.id.textView_blog_title).equals("如何看待感情中的等待（1）"));
        back.getView().findViewById(R.id.ib_blog_fav).performClick();
        waitToast("收藏成功");
        assertEquals(Arrays.asList("8"), stored(Config.url_my_fav, "data_id"));

        // Only the session id is removed this time, and that alone is enough for the app to ask
        // for login again.
        app.getSharedPreferences("c", Context.MODE_PRIVATE).edit().remove("sid").commit();
        back.getView().findViewById(R.id.ib_blog_comment).performClick();
        BlogCommentFragment comments = shown(BlogCommentFragment.class);
        waitFor("comments", () -> comments.getView().findViewById(R.id.ll_progressBar).getVisibility() != View.VISIBLE);
        ((EditText) comments.getView().findViewById(R.id.et_blog_comment)).setText("想再问问");
        comments.getView().findViewById(R.id.ib_talk_icon).performClick();
        login = confirmLogin();
        assertEquals("backToComment", login.getStringExtra("backTag"));
        // The blog stays under the login screen with its title loaded.
        BlogShowFragment under = shown(BlogShowFragment.class);
        waitFor("blog under the login screen", () -> text(under.getView(), R.id.textView_blog_title).equals("如何看待感情中的等待（1）"));
        logIn(login, phone);
        // A new comments screen is shown, so the comment text has to be typed again.
        BlogCommentFragment again = shown(BlogCommentFragment.class);
        ((EditText) again.getView().findViewById(R.id.et_blog_comment)).setText("想再问问");
        again.getView().findViewById(R.id.ib_talk_icon).performClick();
        waitToast("发表评论成功");
        assertTrue(stored(String.format(Config.url_blog_comment, "8", 0), "comment_content").contains("想再问问"));
    }

    @Test
    public void emptyCommentAndMasterWithoutCommentsShowTheAppsMarks() {
        loginNewUser(server);
        MasterShowFragment page = openMasterPage("王知秋");
        View h = header(page);
        // The test waits for both the zero count and the end of loading, so it does not pass on a
        // default value.
        waitFor("no comments", () -> "0".equals(text(h, R.id.tv_show_comment_count))
                && page.getView().findViewById(R.id.ll_progressBar).getVisibility() != View.VISIBLE);
        h.findViewById(R.id.iv_show_comment).performClick();
        MasterCommentsFragment comments = shown(MasterCommentsFragment.class);
        // With no comments, the empty mark is shown instead of rows.
        waitFor("empty mark", () -> comments.getView().findViewById(R.id.iv_null).getVisibility() == View.VISIBLE);
        ua.onBackPressed();
        waitFor("master page again", () -> "王知秋".equals(text(header(page), R.id.tv_show_master_name)));
        header(page).findViewById(R.id.ib_show_blogs).performClick();
        MasterBlogsFragment blogs = shown(MasterBlogsFragment.class);
        // One blog between the leading and trailing rows.
        waitFor("blogs", () -> list(blogs).getAdapter().getCount() == 1 + 1 + 1);
        click(list(blogs), 1);
        BlogShowFragment blog = shown(BlogShowFragment.class);
        waitFor("blog", () -> !text(blog.getView(), R.id.textView_blog_title).isEmpty());
        blog.getView().findViewById(R.id.ib_blog_comment).performClick();
        BlogCommentFragment blogComments = shown(BlogCommentFragment.class);
        // Posting with nothing typed is refused with a toast.
        blogComments.getView().findViewById(R.id.ib_talk_icon).performClick();
        waitToast("评论内容为空");
    }

    @Test
    public void searchNeedsANameReplacesItsResultsAndMarksNoMatch() {
        openMain();
        main.findViewById(R.id.ib_luck_list).performClick();
        MasterTableActivity table = follow(main, MasterTableActivity.class);
        ListView rows = table.findViewById(R.id.listView_table);
        waitFor("table", () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        EditText name = table.findViewById(R.id.et_table_search);
        // An empty search only gives a toast, yet the search fragment is still shown.
        table.findViewById(R.id.bt_search).performClick();
        waitToast("请输入大师名");
        SearchFragment search = (SearchFragment) shown(table, R.id.ll_list);
        ListView results = ((PullToRefreshListView) search.getView().findViewById(R.id.listView)).getRefreshableView();
        name.setText("林");
        table.findViewById(R.id.bt_search).performClick();
        // One match gives three rows: header, match and trailing row.
        waitFor("林", () -> rowOf(results, "林清玄") == 1 && results.getAdapter().getCount() == 3);
        name.setText("星");
        table.findViewById(R.id.bt_search).performClick();
        // Two matches replace the earlier one: four rows, with none left over from before.
        waitFor("星", () -> rowOf(results, "赵南星") == 1 && rowOf(results, "苏星河") == 2 && results.getAdapter().getCount() == 4);
        ShadowToast.reset();
        name.setText("无此人");
        table.findViewById(R.id.bt_search).performClick();
        View empty = search.getView().findViewById(R.id.iv_null);
        waitFor("no match", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals(-1, rowOf(results, "赵南星"));
        // With no match only the two fixed rows are left, and the empty mark shows the ic_null
        // drawable.
        assertEquals(2, results.getAdapter().getCount());
        assertEquals(R.drawable.ic_null, shadowOf(((android.widget.ImageView) empty).getDrawable()).getCreatedFromResId());
        name.setText("林");
        table.findViewById(R.id.bt_search).performClick();
        // A later search with matches hides the mark again.
        waitFor("林 again", () -> rowOf(results, "林清玄") == 1 && empty.getVisibility() != View.VISIBLE);
    }

    @Test
    public void masterTableRotatedAndSearchLeftBeforeTheirReplies() {
        List<String> done = new CopyOnWriteArrayList<>();
        // The listener records each request whose reply the app has handled.
        BaseApplication.getRequestQueue().addRequestFinishedListener(r -> done.add(r.getUrl()));
        openMain();
        main.findViewById(R.id.ib_luck_list).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<MasterTableActivity> controller;
        // the device is rotated before the filters come (the server holds its replies while locked)
        synchronized (server) {
            // The activity is recreated inside the lock, so the filter replies for both instances
            // arrive after the rotation.
            controller = Robolectric.buildActivity(MasterTableActivity.class, intent).setup().recreate();
        }
        MasterTableActivity table = controller.get();
        ListView rows = table.findViewById(R.id.listView_table);
        // Two filter replies come, one from each instance.
        waitFor("both filter replies", () -> done.stream().filter(u -> u.contains("a=filter_list")).count() >= 2);
        waitFor("table", () -> rows.getAdapter().getCount() > 0);
        // After both replies the container holds one list, not one per instance.
        assertEquals(1, ((ViewGroup) table.findViewById(R.id.ll_list)).getChildCount());
        // a search is left before its reply
        ((EditText) table.findViewById(R.id.et_table_search)).setText("林");
        // The search is shown and left with its reply still held.
        synchronized (server) {
            table.findViewById(R.id.bt_search).performClick();
            assertTrue(shown(table, R.id.ll_list) instanceof SearchFragment);
            table.onBackPressed();
            assertTrue(shown(table, R.id.ll_list) instanceof MasterListFragment);
        }
        waitFor("search reply", () -> done.stream().anyMatch(u -> u.contains("a=master_search")));
        // The late search reply does not add a second child to the container.
        assertEquals(1, ((ViewGroup) table.findViewById(R.id.ll_list)).getChildCount());
    }
}
