/*
 * Robolectric tests of the personal pages, run against a StubServer. They cover the profile
 * fields, the birth-time wheel, the avatar from the gallery, the settings logout, and the follow
 * and favourite lists. Each test first logs in (loginNewUser, or login for a master), reaches a
 * page through the base class's openHomePage and openRow, then checks both the screen and the
 * account record the server holds. beforeReplies runs UI steps while holding the server's monitor,
 * so the replies land after the screens have moved on; it then waits for app and Volley threads to
 * go quiet and fails on any uncaught exception. Gallery answers every query with one row holding
 * its static path, so a test sets Gallery.path before registering it.
 */
package com.melnelix.searchmaster.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnelix.searchmaster.Config;
import com.melnelix.searchmaster.R;
import com.melnelix.searchmaster.activity.LoginActivity;
import com.melnelix.searchmaster.activity.MainActivity;
import com.melnelix.searchmaster.activity.UniversalActivity;
import com.melnelix.searchmaster.stubs.StubServer;
import com.melnelix.searchmaster.utils.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import static com.melnelix.searchmaster.fragment.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the personal jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class PersonalRulesTest extends PersonalTestBase {

    /** Stand-in for the gallery app's media provider: one picture, at the path the test gives. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so the registered provider instance sees what the test sets; null gives a row
         * whose one value is null.
         */
        static String path;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // MatrixCursor.addRow requires exactly one value per column, so this works only for a
            // one-column projection such as the image data column.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        /**
         * Writes are accepted and ignored: nothing is stored, and no row counts as deleted or
         * updated.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Waiting until the shown nickname equals the server record's means the profile reply has
     * landed before the test reads or taps anything.
     */
    private PersonalDataFragment openPersonalData() {
        openHomePage();
        PersonalDataFragment pd = openRow(R.id.rl_ph_data, PersonalDataFragment.class);
        waitFor("profile", () -> text(pd.getView(), R.id.tv_pd_name).equals(user().get("nick_name").getAsString()));
        return pd;
    }

    /**
     * Resetting after the match makes the next call wait for a new toast, so two toasts with the
     * same text (as at 115 and 127) are both required.
     */
    private void toast(String text) {
        waitFor(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    @Test
    public void profileShowsUnsetFieldsAsLaidOutAndStoredOnesFormatted() {
        loginNewUser();
        PersonalDataFragment pd = openPersonalData();
        // A freshly registered user has none of these four fields, so each shows the layout's
        // unset text.
        for (int id : new int[]{R.id.tv_pd_sex, R.id.tv_pd_birth, R.id.tv_pd_time, R.id.tv_pd_area})
            assertEquals("未设置", text(pd.getView(), id));
        // The test edits the record user() returns and expects the reopened page to show these
        // values.
        JsonObject stored = user();
        stored.addProperty("user_gender", "0");
        stored.addProperty("user_birth", "631195200");
        stored.addProperty("user_birth_time", "12");
        stored.addProperty("area_code", "440300");
        // Leaving and reopening makes the page fetch the profile again; waitHome first lets the
        // home page's own reply land.
        ua.onBackPressed();
        waitHome();
        PersonalDataFragment again = openRow(R.id.rl_ph_data, PersonalDataFragment.class);
        String[] hours = again.getResources().getStringArray(R.array.dialog_pd_time);
        // The stored birth time "12" is expected to show as hours[11], that is, array index =
        // stored value − 1.
        waitFor("stored fields", () -> text(again.getView(), R.id.tv_pd_time).equals(hours[11]));
        // Gender "0" is expected to show as the female label.
        assertEquals("女", text(again.getView(), R.id.tv_pd_sex));
        assertEquals("1990年01月01日", text(again.getView(), R.id.tv_pd_birth));
        assertEquals("广东深圳市", text(again.getView(), R.id.tv_pd_area));
    }

    @Test
    public void birthTimeWheelSavesThePresetWhenUntouchedAndStopsAtTheLastHour() {
        loginNewUser();
        PersonalDataFragment pd = openPersonalData();
        String[] hours = pd.getResources().getStringArray(R.array.dialog_pd_time);
        click(pd.getView(), R.id.ll_pd_time);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        toast("修改成功");
        assertEquals(hours[2], text(pd.getView(), R.id.tv_pd_time));
        assertEquals("3", user().get("user_birth_time").getAsString());
        click(pd.getView(), R.id.ll_pd_time);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        WheelView wheel = (WheelView) dialog.findViewById(R.id.wheel_view_wv);
        // The drag goes from mid-height to 3.5 heights above the top (for a height of 200: y =
        // 100, far = −700), far more than the wheel can scroll, so it must stop on its last entry.
        float y = wheel.getHeight() / 2f, far = y - wheel.getHeight() * 4;
        long t = SystemClock.uptimeMillis();
        // The three events share downTime t and are 50 ms apart, forming one down-move-up gesture
        // that the wheel reads as a fling.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, far, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, far, 0));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        toast("修改成功");
        // The last entry, index 11, is saved as "12", by the same plus-one mapping.
        assertEquals(hours[11], text(pd.getView(), R.id.tv_pd_time));
        assertEquals("12", user().get("user_birth_time").getAsString());
    }

    @Test
    public void avatarFromGalleryIsShrunkInPlaceAndUploaded() throws Exception {
        loginNewUser();
        File picture = File.createTempFile("gallery", ".jpg");
        // The picture is a 1200×1700 JPEG, so the resize has something to shrink.
        ImageIO.write(new BufferedImage(1200, 1700, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        Gallery.path = picture.getPath();
        // Registering under the "media" authority makes the MediaStore content URI resolve to
        // Gallery.
        Robolectric.setupContentProvider(Gallery.class, "media");
        PersonalDataFragment pd = openPersonalData();
        click(pd.getView(), R.id.rl_pd_avatar);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.textView_galary);
        ShadowActivity.IntentForResult pick = shadowOf(ua).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The id "7" has no effect, because Gallery ignores the URI it is queried with.
        shadowOf(ua).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        toast("修改成功");
        // The gallery file itself is rewritten: its height goes from 1700 to 425, a quarter.
        assertEquals(425, ImageIO.read(picture).getHeight());
        // The uploaded face is fetched back through the image base URL and must have the same 425
        // height.
        try (InputStream in = new URL(Config.imagesBaseUrl + user().get("user_face").getAsString()).openStream()) {
            assertEquals(425, ImageIO.read(in).getHeight());
        }
    }

    @Test
    public void galleryPictureWithoutAPathChangesNothing() {
        loginNewUser();
        Gallery.path = null;
        Robolectric.setupContentProvider(Gallery.class, "media");
        PersonalDataFragment pd = openPersonalData();
        // String.valueOf turns an absent property into "null", so the comparison also holds for a
        // user with no face yet.
        String face = String.valueOf(user().get("user_face"));
        // Holding the replies means the check below runs only after any request has finished, and
        // a crash on any thread fails the test.
        beforeReplies(server, () -> {
            click(pd.getView(), R.id.rl_pd_avatar);
            click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.textView_galary);
            shadowOf(ua).receiveResult(shadowOf(ua).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        });
        assertEquals(face, String.valueOf(user().get("user_face")));
    }

    @Test
    public void unchangedNicknameAndGenderAreRefusedWithTheirMessages() {
        loginNewUser();
        PersonalDataFragment pd = openPersonalData();
        click(pd.getView(), R.id.ll_pd_name);
        // Submitting the name dialog without editing must be refused with the unchanged message.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.bt_dialog_name);
        toast("未作任何修改");
        click(pd.getView(), R.id.ll_pd_name);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_dialog_name)).setText("");
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.bt_dialog_name);
        toast("昵称不能为空");
        // The first female pick changes the unset gender and succeeds; the identical second pick
        // must be refused as unchanged.
        for (String message : new String[]{"修改成功", "未作任何修改"}) {
            click(pd.getView(), R.id.ll_pd_sex);
            click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.rl_dialog_female);
            toast(message);
        }
        assertEquals("0", user().get("user_gender").getAsString());
    }

    @Test
    public void logoutTheServerRefusesKeepsTheUserLoggedIn() {
        loginNewUser();
        openHomePage();
        PHSettingFragment settings = openRow(R.id.rl_ph_setting, PHSettingFragment.class);
        // The session is ended beforehand, so the server refuses the logout the exit button sends;
        // the screen must then stay open and keep login_body as "user".
        call(Config.url_logout);
        click(settings.getView(), R.id.imageButton_exit);
        toast("尚未登录");
        assertFalse(ua.isFinishing());
        assertEquals("user", app.getSharedPreferences("c", Context.MODE_PRIVATE).getString("login_body", null));
    }

    @Test
    public void emptyListsShowTheEmptyImageAndFavouritesWithoutSessionOpenLogin() {
        loginNewUser();
        openHomePage();
        MyFavFragment fav = openRow(R.id.rl_ph_fav, MyFavFragment.class);
        // A new user has no favourites or follows, so each list shows its empty image.
        waitFor("no favourites", () -> fav.getView().findViewById(R.id.iv_null).getVisibility() == View.VISIBLE);
        ua.onBackPressed();
        waitHome();
        MyFollowFragment follow = openRow(R.id.rl_follow, MyFollowFragment.class);
        waitFor("no follows", () -> follow.getView().findViewById(R.id.iv_null).getVisibility() == View.VISIBLE);
        ua.onBackPressed();
        waitHome();
        // With the session ended, opening favourites must start LoginActivity.
        call(Config.url_logout);
        openRow(R.id.rl_ph_fav, MyFavFragment.class);
        waitFor("login", () -> {
            // next() consumes one started intent per poll, so the loop keeps reading until the
            // login intent appears or the wait times out.
            Intent i = next(ua);
            return i != null && i.getComponent().getClassName().equals(LoginActivity.class.getName());
        });
    }

    @Test
    public void followedMasterOfTypeOneOpensItsMasterPage() {
        loginNewUser();
        // Follows master "2" through the server's own route before the list is opened.
        call(String.format(Config.url_master_focus, "2"));
        openHomePage();
        MyFollowFragment follow = openRow(R.id.rl_follow, MyFollowFragment.class);
        ListView list = ((PullToRefreshListView) follow.getView().findViewById(R.id.listView)).getRefreshableView();
        waitFor("follows", () -> PersonalJobsTest.names(list).size() == 1);
        clickRow(list, 1);
        assertTrue(shown() instanceof MasterShowFragment);
        // The master page gets the followed master's id for both master_id and service_id, plus
        // tag 1.
        assertEquals("2", shown().getArguments().getString("master_id"));
        assertEquals("2", shown().getArguments().getString("service_id"));
        assertEquals(1, shown().getArguments().getInt("tag"));
    }

    @Test
    public void masterSettingsUseTheMasterPasswordAndLogoutRoutes() {
        // A fixed phone whose master account must already exist on the server, since its password
        // is read from there.
        phone = "13900000005";
        // login_body "master" makes the app treat the session as a master's.
        login("master", Config.url_master_login, phone, server.account("master", phone).get("password").getAsString());
        openHomePage();
        PHSettingFragment settings = openRow(R.id.rl_ph_setting, PHSettingFragment.class);
        click(settings.getView(), R.id.ll_update_password);
        // Password change goes through the master route, as the tag shows.
        assertEquals("master_reset_password", shown().getArguments().getString("tag"));
        ua.onBackPressed();
        idle();
        click(shown().getView(), R.id.imageButton_exit);
        waitFor("finish", ua::isFinishing);
        // After the app's logout, the master profile route must answer errNum 102.
        assertEquals(102, call(Config.url_master_profile).get("errNum").getAsInt());
    }

    /** Steps taken while the server stand-in holds its replies (it answers under its own lock); then they land, and no thread may fail. */
    static void beforeReplies(StubServer server, Runnable steps) {
        // Uncaught exceptions are reported on the failing threads, hence a thread-safe list.
        List<Throwable> failed = new CopyOnWriteArrayList<>();
        // The default handler catches exceptions from every thread that has no handler of its own.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> failed.add(e));
        try {
            // Requests the steps start block on this monitor until the steps end, so their replies
            // arrive afterwards.
            synchronized (server) {
                steps.run();
            }
            // Polls until no thread passes busy(), i.e. every request started during the steps has
            // been answered.
            waitFor("replies", () -> Thread.getAllStackTraces().keySet().stream().noneMatch(PersonalRulesTest::busy));
            MainScreenRulesTest.sleep(100);
            // Delivers the results the threads posted to the main looper.
            idle();
        } finally {
            // The handler is cleared even when waiting fails, so later tests do not record into
            // this list.
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
        // Comparing with "[]" makes a failure message list the exceptions that were caught.
        assertEquals("[]", failed.toString());
    }

    /** A thread of the app at work: its own, or a Volley dispatcher that is not waiting for a request. */
    static boolean busy(Thread t) {
        String stack = Arrays.toString(t.getStackTrace());
        // Volley threads count as busy unless they are blocked in PriorityBlockingQueue.take, as
        // an idle dispatcher is. Other threads count as busy when an app frame is on their stack
        // and no stubs frame is, which keeps the server's threads out. The calling thread is never
        // counted.
        return t != Thread.currentThread() && (t.getClass().getName().startsWith("com.android.volley.")
                ? !stack.contains("PriorityBlockingQueue.take") : stack.contains("com.melnelix.searchmaster.") && !stack.contains(".stubs."));
    }

    @Test
    public void leavingPersonalScreensBeforeTheirRepliesCrashesNothingAndLogoutStillEnds() {
        loginNewUser();
        openHomePage();
        // Each page is opened and left before its reply arrives, so the reply lands on a fragment
        // that is already gone.
        for (int row : new int[]{R.id.rl_ph_data, R.id.rl_follow, R.id.rl_ph_fav}) {
            beforeReplies(server, () -> {
                // Only the cast is needed here, so the common Fragment type fits all three rows.
                openRow(row, android.support.v4.app.Fragment.class);
                ua.onBackPressed();
            });
            waitHome();
        }
        PHSettingFragment settings = openRow(R.id.rl_ph_setting, PHSettingFragment.class);
        beforeReplies(server, () -> {
            click(settings.getView(), R.id.imageButton_exit);
            ua.onBackPressed();
        });
        assertTrue(ua.isFinishing());
        // A finished logout empties login_body to "".
        assertEquals("", app.getSharedPreferences("c", Context.MODE_PRIVATE).getString("login_body", null));
    }

    @Test
    public void masterPageLeftForSettingsBeforeItsProfileCrashesNothing() {
        phone = "13900000006";
        login("master", Config.url_master_login, phone, server.account("master", phone).get("password").getAsString());
        // A fresh main screen is built by hand, so its profile reply can also be held.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("luck", () -> !text(main.getWindow().getDecorView(), R.id.tv_lucky_indexvalue).isEmpty());
        beforeReplies(server, () -> {
            click(main.getWindow().getDecorView(), R.id.iv_login);
            // ua is replaced with the activity main started, so openRow and shown act on it; the
            // settings page opens before its profile reply lands.
            ua = Robolectric.buildActivity(UniversalActivity.class, next(main)).setup().get();
            openRow(R.id.rl_ph_setting, PHSettingFragment.class);
        });
        assertTrue(shown() instanceof PHSettingFragment);
    }

    @Test
    public void followAndFavouriteListsThatTimeOutCrashNothing() {
        loginNewUser();
        openHomePage();
        beforeReplies(server, () -> {
            openRow(R.id.rl_follow, MyFollowFragment.class);
            ua.onBackPressed();
            openRow(R.id.rl_ph_fav, MyFavFragment.class);
            // Holding the monitor this long makes both list requests pass the timeout; the only
            // check is beforeReplies' check that no thread failed.
            MainScreenRulesTest.sleep(17000); // longer than the app's 15 s read timeout
        });
    }

    @Test
    public void settingsShownWithoutCategoryLogOutAsAUser() {
        loginNewUser();
        openHomePage();
        PHSettingFragment settings = new PHSettingFragment();
        // An empty bundle gives the page no category argument.
        settings.setArguments(new Bundle());
        ua.getSupportFragmentManager().beginTransaction().replace(R.id.ll_fragment_show, settings).commit();
        idle();
        click(settings.getView(), R.id.imageButton_exit);
        waitFor("finish", ua::isFinishing);
        // The user profile route answering errNum 102 shows the logout ran as a user's.
        assertEquals(102, call(Config.url_user_profile).get("errNum").getAsInt());
    }
}
