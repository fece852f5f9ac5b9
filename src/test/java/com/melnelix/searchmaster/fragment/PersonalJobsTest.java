/*
 * Logs a fresh account in through the base class, opens the home page in UniversalActivity, and
 * from there works each personal screen: profile edits, password reset, logout, favourites,
 * follows and the master home page. openPersonalData and openRow chain the home page to a row
 * click and hand back the fragment shown. Each check compares the screen with the record the
 * server keeps, read through user(), call or server.account. Dialogs are looked up with
 * ShadowDialog.getLatestDialog, so each lookup must come straight after the click that opens it.
 */
package com.melnelix.searchmaster.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnelix.searchmaster.Config;
import com.melnelix.searchmaster.R;
import com.melnelix.searchmaster.activity.AreaDialogActivity;
import com.melnelix.searchmaster.entities.MyFavEntity;
import com.melnelix.searchmaster.entities.MyFollowEntity;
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
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

import static com.melnelix.searchmaster.fragment.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each personal job from the main screen's login icon against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PersonalJobsTest extends PersonalTestBase {

    private PersonalDataFragment openPersonalData() {
        openHomePage();
        PersonalDataFragment pd = openRow(R.id.rl_ph_data, PersonalDataFragment.class);
        // Returns only once the profile reply has filled the name with the server's nick name, so
        // later asserts never read an empty view.
        waitFor("profile", () -> text(pd.getView(), R.id.tv_pd_name).equals(user().get("nick_name").getAsString()));
        return pd;
    }

    @Test
    public void userHomePageShowsProfileAndOpensItsRows() {
        JsonObject u = loginNewUser();
        // Parallel arrays: entry i pairs a home row with the fragment it must open, so both need
        // the same length.
        int[] rows = {R.id.rl_ph_data, R.id.rl_follow, R.id.rl_ph_fav, R.id.rl_ph_setting};
        Class<? extends Fragment>[] screens = new Class[]{PersonalDataFragment.class, MyFollowFragment.class, MyFavFragment.class, PHSettingFragment.class};
        for (int i = 0; i < rows.length; i++) {
            // The home page is reopened every round because opening a row replaces it in the host.
            openHomePage();
            waitFor("profile", () -> text(ua.getWindow().getDecorView(), R.id.textView_ph_name).equals(u.get("nick_name").getAsString()));
            assertEquals(u.get("uid").getAsString(), text(ua.getWindow().getDecorView(), R.id.textView_ph_idvalue));
            View screen = openRow(rows[i], screens[i]).getView();
            // A screen without a progress bar passes at once; any other passes once its bar is no
            // longer visible.
            waitFor("its data", () -> screen.findViewById(R.id.ll_progressBar) == null || screen.findViewById(R.id.ll_progressBar).getVisibility() != View.VISIBLE);
        }
    }

    @Test
    public void avatarFromCameraIsShrunkShownAndUploaded() throws Exception {
        loginNewUser();
        PersonalDataFragment pd = openPersonalData();
        click(pd.getView(), R.id.rl_pd_avatar);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.textView_cameral);
        // The camera request is only recorded, not run; its EXTRA_OUTPUT file is where the
        // fragment reads the photo from.
        ShadowActivity.IntentForResult camera = shadowOf(ua).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // A 2000 by 1500 photo is written before the result is delivered; the asserts below expect
        // width 500, so both the shown and the uploaded image are scaled down.
        ImageIO.write(new BufferedImage(2000, 1500, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(ua).receiveResult(camera.intent, Activity.RESULT_OK, null);
        waitToast("修改成功");
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) pd.getView().findViewById(R.id.iv_pd_avatar)).getDrawable();
        assertEquals(500, shown.getBitmap().getWidth());
        String face = user().get("user_face").getAsString();
        // The uploaded file is fetched from the images base URL plus the user_face path kept on
        // the server.
        try (InputStream in = new URL(Config.imagesBaseUrl + face).openStream()) {
            assertEquals(500, ImageIO.read(in).getWidth());
        }
    }

    @Test
    public void nicknameDialogChangesScreenAndServer() {
        loginNewUser();
        PersonalDataFragment pd = openPersonalData();
        click(pd.getView(), R.id.ll_pd_name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_dialog_name)).setText("星语者");
        click(dialog.getWindow().getDecorView(), R.id.bt_dialog_name);
        waitToast("修改成功");
        assertEquals("星语者", text(pd.getView(), R.id.tv_pd_name));
        assertEquals("星语者", user().get("nick_name").getAsString());
    }

    @Test
    public void genderDialogChangesScreenAndServer() {
        loginNewUser();
        PersonalDataFragment pd = openPersonalData();
        click(pd.getView(), R.id.ll_pd_sex);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.rl_dialog_male);
        waitToast("修改成功");
        assertEquals("男", text(pd.getView(), R.id.tv_pd_sex));
        // The male row is shown as its label on screen and stored as "1" on the server.
        assertEquals("1", user().get("user_gender").getAsString());
    }

    @Test
    public void birthDatePickerWritesTheChosenDate() {
        loginNewUser();
        PersonalDataFragment pd = openPersonalData();
        click(pd.getView(), R.id.ll_pd_birth);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 4 is May and the label reads 05.
        picker.updateDate(1992, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the date listener's work finish before the label is read.
        idle();
        assertEquals("1992年05月20日", text(pd.getView(), R.id.tv_pd_birth));
    }

    @Test
    public void birthTimeWheelChangesScreenAndServerAndReloadsTheSame() {
        loginNewUser();
        PersonalDataFragment pd = openPersonalData();
        click(pd.getView(), R.id.ll_pd_time);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        WheelView wheel = (WheelView) dialog.findViewById(R.id.wheel_view_wv);
        // With five equal visible rows, 3.5/5 of the height is the middle of the row just below
        // the centre one; a 500 px wheel gives y 350, inside 300 to 400.
        float rowBelowCentre = wheel.getHeight() * 3.5f / 5;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap rather than a drag.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, rowBelowCentre, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, rowBelowCentre, 0));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitToast("修改成功");
        String fourth = pd.getResources().getStringArray(R.array.dialog_pd_time)[3];
        assertEquals(fourth, text(pd.getView(), R.id.tv_pd_time));
        // The screen shows array entry 3 while the server stores "4", a count from one for the
        // same entry.
        assertEquals("4", user().get("user_birth_time").getAsString());
        ua.onBackPressed();
        waitHome();
        // Reopening the profile from home reloads it from the server, so the value must have been
        // stored, not only drawn.
        PersonalDataFragment again = openRow(R.id.rl_ph_data, PersonalDataFragment.class);
        waitFor("reload", () -> fourth.equals(text(again.getView(), R.id.tv_pd_time)));
    }

    @Test
    public void areaPickerShowsTheChosenProvinceAndCity() throws Exception {
        loginNewUser();
        PersonalDataFragment pd = openPersonalData();
        Field areas = PersonalDataFragment.class.getDeclaredField("cityInfos");
        areas.setAccessible(true);
        // The area list is a private field set once its data loads; the area row is clicked only
        // after it is set.
        waitFor("areas", () -> { try { return areas.get(pd) != null; } catch (IllegalAccessException e) { throw new RuntimeException(e); } });
        click(pd.getView(), R.id.ll_pd_area);
        // The started picker activity is built from the intent the host fired.
        AreaDialogActivity picker = Robolectric.buildActivity(AreaDialogActivity.class, next(ua)).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.lv_area);
        // The first click picks a province at position 2, the second a city at position 1; the
        // picker finishes after the city and the profile shows both names together.
        list.performItemClick(null, 2, 0);
        list.performItemClick(null, 1, 0);
        assertTrue(picker.isFinishing());
        assertEquals("广东深圳市", text(pd.getView(), R.id.tv_pd_area));
    }

    @Test
    public void changePasswordFromSettingsStoresTheNewPassword() {
        loginNewUser();
        openHomePage();
        PHSettingFragment settings = openRow(R.id.rl_ph_setting, PHSettingFragment.class);
        click(settings.getView(), R.id.ll_update_password);
        ResetPasswordFragment reset = (ResetPasswordFragment) shown();
        ((EditText) reset.getView().findViewById(R.id.et_reset_phone)).setText(phone);
        click(reset.getView(), R.id.bt_reset_code);
        waitToast("发送短信成功");
        ((EditText) reset.getView().findViewById(R.id.et_reset_check)).setText(server.smsCode(phone));
        ((EditText) reset.getView().findViewById(R.id.et_reset_newcode)).setText("654321");
        click(reset.getView(), R.id.bt_reset_confirm);
        waitFor("login screen", () -> shown() instanceof LoginFragment);
        assertEquals("654321", user().get("password").getAsString());
    }

    @Test
    public void aboutUsOpensFromSettings() {
        loginNewUser();
        openHomePage();
        PHSettingFragment settings = openRow(R.id.rl_ph_setting, PHSettingFragment.class);
        click(settings.getView(), R.id.ll_about_us);
        assertTrue(shown() instanceof AboutUsFragment);
        assertEquals("关于我们", ua.tvShowName.getText().toString());
    }

    @Test
    public void logoutEndsTheSessionAndTheLoginIconOffersLogin() {
        loginNewUser();
        openHomePage();
        PHSettingFragment settings = openRow(R.id.rl_ph_setting, PHSettingFragment.class);
        click(settings.getView(), R.id.imageButton_exit);
        waitFor("finish", ua::isFinishing);
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        // Logout sets the stored login body to an empty string rather than removing it; the null
        // default would show removal.
        assertEquals("", app.getSharedPreferences("c", Context.MODE_PRIVATE).getString("login_body", null));
        // The server no longer answers the profile call for this session, giving errNum 102.
        assertEquals(102, call(Config.url_user_profile).get("errNum").getAsInt());
        main.findViewById(R.id.iv_login).performClick();
        idle();
        assertEquals("你尚未登录，是否现在登录···", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    @Test
    public void favouritesListTheFavouredBlogAndArticleAndOpenThem() {
        loginNewUser();
        // Type "1" with data 8 is the blog the test later opens; type "2" with data 2 is the
        // article.
        call(Config.url_add_fav, "fav_type", "1", "data_id", "8");
        call(Config.url_add_fav, "fav_type", "2", "data_id", "2");
        openHomePage();
        MyFavFragment fav = openRow(R.id.rl_ph_fav, MyFavFragment.class);
        ListView list = ((PullToRefreshListView) fav.getView().findViewById(R.id.listView)).getRefreshableView();
        // The adapter count includes header and footer views, so two favourites means 2 plus
        // those.
        waitFor("favourites", () -> list.getAdapter().getCount() == 2 + list.getHeaderViewsCount() + list.getFooterViewsCount());
        int blog = 0;
        Set<String> titles = new HashSet<>();
        // Positions 1 and 2 assume one header at position 0.
        for (int i = 1; i <= 2; i++) {
            MyFavEntity.RetDataEntity row = (MyFavEntity.RetDataEntity) list.getItemAtPosition(i);
            titles.add(row.getData_title());
            if (row.getFav_type().equals("1")) blog = i;
        }
        assertEquals(new HashSet<>(Arrays.asList("如何看待感情中的等待（1）", "十二宫位简介")), titles);
        list.performItemClick(list.getAdapter().getView(blog, null, list), blog, blog); // a quick double tap
        clickRow(list, blog);
        idle();
        // Even after the double tap, the blog screen shown must carry blog id 8.
        assertEquals("8", shown().getArguments().getString("blog_id"));
        assertTrue(shown() instanceof BlogShowFragment);
        waitFor("blog", () -> text(shown().getView(), R.id.textView_blog_title).equals("如何看待感情中的等待（1）"));
    }

    @Test
    public void followsListByRecommendationOrTimeAndOpenByMasterType() throws Exception {
        loginNewUser();
        call(String.format(Config.url_master_focus, "1"));
        // Over a second between the two follows keeps their times apart even if the server records
        // whole seconds.
        Thread.sleep(1100);
        call(String.format(Config.url_master_focus, "9"));
        openHomePage();
        MyFollowFragment follow = openRow(R.id.rl_follow, MyFollowFragment.class);
        ListView list = ((PullToRefreshListView) follow.getView().findViewById(R.id.listView)).getRefreshableView();
        waitFor("default order", () -> names(list).equals(Arrays.asList("林清玄", "Alice老师")));
        click(follow.getView(), R.id.textView_timesort);
        waitFor("time order", () -> names(list).equals(Arrays.asList("Alice老师", "林清玄")));
        // After the time sort row 1 is master 9, and its page must be the article screen with mid
        // "9".
        clickRow(list, 1);
        assertTrue(shown() instanceof AstroMaterArticleFragment);
        assertEquals("9", shown().getArguments().getString("mid"));
    }

    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // Positions start at 1 past one header; count 4 with one header and one footer reads
        // positions 1 and 2.
        for (int i = 1; i <= list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount(); i++)
            names.add(((MyFollowEntity.RetDataEntity) list.getItemAtPosition(i)).getMaster_name());
        return names;
    }

    @Test
    public void masterHomePageShowsProfileAndOrderTotals() {
        loginNewUser();
        // An order is created as the user first, so the master's totals are not all zero.
        assertEquals(0, call(String.format(Config.url_create_order, "4", "3")).get("errNum").getAsInt());
        JsonObject master = server.account("master", "13900000004");
        // The master logs in with the password the server holds for that phone, replacing the user
        // session.
        login("master", Config.url_master_login, "13900000004", master.get("password").getAsString());
        JsonObject orders = call(Config.url_master_profile).getAsJsonObject("retData").getAsJsonObject("order_info");
        assertNotEquals("0", orders.get("order_all").getAsString());
        openHomePage();
        // A master session opens the master home page rather than the user one.
        assertTrue(shown() instanceof MasterPersonalHomepageFragment);
        View page = shown().getView();
        waitFor("master profile", () -> text(page, R.id.textView_ph_name).equals("王知秋"));
        assertEquals("4", text(page, R.id.textView_ph_idvalue));
        assertEquals(orders.get("order_all").getAsString(), text(page, R.id.tv_ph_master_all_list));
        assertEquals(orders.get("order_waitpay").getAsString(), text(page, R.id.tv_ph_master_unpay_list));
        assertEquals(orders.get("amount_sum").getAsString(), text(page, R.id.tv_ph_master_all_fee));
        click(page, R.id.rl_ph_setting);
        assertTrue(shown() instanceof PHSettingFragment);
    }
}
