/*
 * Robolectric tests of the account flows: registering by SMS code, password and third-party login,
 * master login and registration, password resets, and logins whose reply arrives after the screen
 * is gone. Each test starts on the screen a user would, types into fields, clicks through clickFor
 * until the expected toast shows, opens the started activity with follow, and checks the fragment
 * shown and the account records read back from the server. SMS codes are read from the server by
 * phone number, and 13800000001 and 13900000001-3 are accounts the server already holds.
 */
package com.melnelix.searchmaster.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.melnelix.searchmaster.Config;
import com.melnelix.searchmaster.R;
import com.melnelix.searchmaster.activity.LoginActivity;
import com.melnelix.searchmaster.activity.MainActivity;
import com.melnelix.searchmaster.activity.MasterRegisterActivity;
import com.melnelix.searchmaster.activity.RegisterActivity;
import com.melnelix.searchmaster.activity.UniversalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import static com.melnelix.searchmaster.fragment.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs, each from the screen a user starts it on, then the messages they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AccountsTestBase {

    private static String started(Activity from) {
        // Takes and consumes the next intent the screen started and returns its target class name.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    private static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no dialog has been shown; ShadowAlertDialog keeps the latest one.
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    /**
     * Opens the login chooser, taps the given entry (user or master login) and returns the
     * UniversalActivity it started.
     */
    private UniversalActivity loginScreen(int entry) {
        LoginActivity login = open(LoginActivity.class, new Intent());
        click(login, entry);
        return follow(login, UniversalActivity.class);
    }

    private static void logIn(Activity a, String phone, String password, String toast) {
        type(a, R.id.et_fragment_phone, phone);
        type(a, R.id.et_fragment_password, password);
        // Fills the login fragment's phone and password fields, taps the button and waits for the
        // given toast.
        clickFor(a, R.id.bt_fragment_use, toast);
    }

    private static String password(JsonObject account) {
        return account.get("password").getAsString();
    }

    /**
     * Counts a missing or empty login_times as 0; Gson's getAsInt also reads a numeric string.
     */
    private static int loginTimes(JsonObject account) {
        return account.has("login_times") && !account.get("login_times").getAsString().isEmpty() ? account.get("login_times").getAsInt() : 0;
    }

    @Test
    public void userRegistersWithSmsCodeThenPassword() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        click(login, R.id.bt_login_register);
        RegisterActivity register = follow(login, RegisterActivity.class);
        String phone = newPhone();
        type(register, R.id.et_register_phone, phone);
        clickFor(register, R.id.bt_register_code, "发送短信成功");
        // The code the server recorded for this phone is typed in, as a user would copy it from
        // the SMS.
        type(register, R.id.et_register_check, server.smsCode(phone));
        clickFor(register, R.id.bt_register_confirm, "验证成功！");
        UniversalActivity ua = follow(register, UniversalActivity.class);
        // Once the code is accepted the password-setting fragment is shown, and saving the
        // password returns to the login fragment.
        assertTrue(shown(ua) instanceof SettingPasswordFragment);
        type(ua, R.id.et_settingpassword, "pw2468");
        clickFor(ua, R.id.bt_settingpassword, "注册成功");
        assertTrue(shown(ua) instanceof LoginFragment);
        // The server's account record holds the password just set.
        assertEquals("pw2468", password(server.account("user", phone)));
    }

    @Test
    public void userLogsInToTheMainScreen() {
        String phone = newPhone();
        registerUser(server, phone, "pw1357");
        UniversalActivity ua = loginScreen(R.id.tv_login_login);
        assertTrue(shown(ua) instanceof LoginFragment);
        logIn(ua, phone, "pw1357", "登录成功");
        Intent main = shadowOf(ua).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // A user login hands login_category user to the main screen and stores user as the login
        // body.
        assertEquals("user", main.getStringExtra("login_category"));
        assertEquals("user", loginBody());
        // The fresh account's first login makes login_times 1.
        assertEquals(1, loginTimes(server.account("user", phone)));
    }

    @Test
    public void thirdPartyLoginBindsPhoneThenLogsStraightIn() {
        // Clearing WeChat's stored authorization sends the first tap through authorization and,
        // for an unbound account, on to phone binding.
        new Wechat(app).removeAccount(true);
        LoginActivity login = open(LoginActivity.class, new Intent());
        click(login, R.id.iv_login_weixin);
        waitForStart(login);
        // The login body is already user before the phone is bound.
        assertEquals("user", loginBody());
        UniversalActivity ua = follow(login, UniversalActivity.class);
        assertTrue(shown(ua) instanceof BindPhoneNumberFragment);
        String phone = newPhone();
        type(ua, R.id.et_bind_phone, phone);
        clickFor(ua, R.id.bt_bind_code, "发送短信成功");
        type(ua, R.id.et_bind_check, server.smsCode(phone));
        // Binding ends in the main screen and records the account's oauth_name as weixin.
        clickFor(ua, R.id.bt_bind_confirm, "绑定成功");
        assertEquals(MainActivity.class.getName(), started(ua));
        JsonObject user = server.account("user", phone);
        assertEquals("weixin", user.get("oauth_name").getAsString());

        // With authorization cleared again, the now-bound account logs straight in instead of
        // asking for a phone.
        new Wechat(app).removeAccount(true);
        LoginActivity again = open(LoginActivity.class, new Intent());
        clickFor(again, R.id.iv_login_weixin, "登录成功");
        assertEquals(MainActivity.class.getName(), started(again));

        // WeChat still holds that authorization: the next tap logs in with it
        LoginActivity stored = open(LoginActivity.class, new Intent());
        clickFor(stored, R.id.iv_login_weixin, "登录成功");
        assertEquals(MainActivity.class.getName(), started(stored));
    }

    @Test
    public void enteringWithoutLoginOpensTheMainScreenLoggedOut() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        click(login, R.id.tv_login_enter);
        // Entering without login finishes the login screen as it starts the main one.
        assertTrue(login.isFinishing());
        MainActivity main = follow(login, MainActivity.class);
        // Waits for the luck index text so the main screen has loaded before its login icon is
        // tapped.
        waitFor("luck", () -> !text(main.getWindow().getDecorView(), R.id.tv_lucky_indexvalue).isEmpty());
        click(main, R.id.iv_login);
        // Logged out, the login icon shows a dialog asking to log in.
        assertEquals("你尚未登录，是否现在登录···", dialogMessage());
    }

    @Test
    public void forgottenPasswordIsResetBySmsCode() {
        String phone = newPhone();
        registerUser(server, phone, "old111");
        UniversalActivity ua = loginScreen(R.id.tv_login_login);
        click(ua, R.id.tv_fragment_forgetpassword);
        assertTrue(shown(ua) instanceof ResetPasswordFragment);
        type(ua, R.id.et_reset_phone, phone);
        clickFor(ua, R.id.bt_reset_code, "发送短信成功");
        type(ua, R.id.et_reset_check, server.smsCode(phone));
        type(ua, R.id.et_reset_newcode, "   ");
        clickFor(ua, R.id.bt_reset_confirm, "密码重设失败");
        type(ua, R.id.et_reset_newcode, "new222");
        // Plain click here: after success the app returns to the login fragment, which the next
        // line waits for.
        click(ua, R.id.bt_reset_confirm);
        waitFor("login screen", () -> shown(ua) instanceof LoginFragment);
        assertEquals("new222", password(server.account("user", phone)));
        // The old password now fails and the new one succeeds.
        logIn(ua, phone, "old111", "密码错误");
        logIn(ua, phone, "new222", "登录成功");
    }

    @Test
    public void masterLogsInAndTheLoginIconOpensTheMasterHomePage() {
        // A master account the server already holds, logged in with password 123456.
        String phone = "13900000002";
        // login_times is read first, since this existing account's count is not known to start at
        // 0.
        int before = loginTimes(server.account("master", phone));
        UniversalActivity ua = loginScreen(R.id.tv_login_master);
        assertTrue(shown(ua) instanceof MasterLoginFragment);
        logIn(ua, phone, "123456", "登录成功");
        assertEquals("master", loginBody());
        MainActivity main = follow(ua, MainActivity.class);
        waitFor("luck", () -> !text(main.getWindow().getDecorView(), R.id.tv_lucky_indexvalue).isEmpty());
        click(main, R.id.iv_login);
        // For a master, the main screen's login icon starts a screen with tag 12.
        assertEquals(12, shadowOf(main).getNextStartedActivity().getIntExtra("tag", -1));
        assertEquals(before + 1, loginTimes(server.account("master", phone)));
    }

    @Test
    public void masterRegistersThenWaitsForActivation() {
        UniversalActivity ua = loginScreen(R.id.tv_login_master);
        click(ua, R.id.tv_login_master_reg);
        MasterRegisterActivity register = follow(ua, MasterRegisterActivity.class);
        String phone = newPhone();
        type(register, R.id.et_register_phone, phone);
        clickFor(register, R.id.bt_register_code, "发送短信成功");
        type(register, R.id.et_register_check, server.smsCode(phone));
        clickFor(register, R.id.bt_register_confirm, "验证成功！");
        UniversalActivity setting = follow(register, UniversalActivity.class);
        type(setting, R.id.et_settingpassword, "m13579");
        clickFor(setting, R.id.bt_settingpassword, "注册成功");
        assertTrue(shown(setting) instanceof MasterLoginFragment);
        assertEquals("m13579", password(server.account("master", phone)));
        type(setting, R.id.et_fragment_phone, phone);
        type(setting, R.id.et_fragment_password, "m13579");
        click(setting, R.id.bt_fragment_use);
        // Logging in the newly registered master shows the not-activated dialog, awaited since it
        // follows a server reply.
        waitFor("not activated", () -> "大师尚未激活···".equals(dialogMessage()));
    }

    @Test
    public void registrationTellsWhatWentWrong() {
        RegisterActivity register = open(RegisterActivity.class, new Intent());
        // Each click checks one error in turn: a 4-digit number, a number the app rejects, an
        // already registered number, then a resend within a minute of the first send.
        type(register, R.id.et_register_phone, "1234");
        clickFor(register, R.id.bt_register_code, "手机号格式不正确");
        type(register, R.id.et_register_phone, "12000000000");
        clickFor(register, R.id.bt_register_code, "手机号错误");
        type(register, R.id.et_register_phone, "13800000001");
        clickFor(register, R.id.bt_register_code, "该手机号码已注册");
        String phone = newPhone();
        type(register, R.id.et_register_phone, phone);
        clickFor(register, R.id.bt_register_code, "发送短信成功");
        clickFor(register, R.id.bt_register_code, "两次发送短信时间间隔不能少于1分钟");
        // Confirms with no code, then with a code chosen to differ from the real one: 111111 if
        // the real code is 000000, else 000000.
        clickFor(register, R.id.bt_register_confirm, "手机号和验证码不能为空");
        type(register, R.id.et_register_check, server.smsCode(phone).equals("000000") ? "111111" : "000000");
        clickFor(register, R.id.bt_register_confirm, "验证码输入有误");
    }

    @Test
    public void loginTellsWhatWentWrongAndReturnsToTheBlog() {
        String phone = newPhone();
        registerUser(server, phone, "pw1357");
        // backTag backToFav with blog_id 1 makes a successful login open BlogShowFragment for blog
        // 1 in the same screen.
        LoginActivity login = open(LoginActivity.class, new Intent().putExtra("backTag", "backToFav").putExtra("blog_id", "1"));
        click(login, R.id.tv_login_login);
        UniversalActivity ua = follow(login, UniversalActivity.class);
        // Empty fields, an unregistered number and a wrong password each get their own toast
        // before the right login.
        logIn(ua, "", "", "手机号和密码不能为空");
        logIn(ua, newPhone(), "pw1357", "该手机号尚未注册");
        logIn(ua, phone, "wrong", "密码错误");
        logIn(ua, phone, "pw1357", "登录成功");
        assertTrue(shown(ua) instanceof BlogShowFragment);
        assertEquals("1", shown(ua).getArguments().getString("blog_id"));
        // The blog's title arrives with a server reply, so it is awaited.
        waitFor("blog", () -> "职场新人的三个方向（1）".equals(text(ua.getWindow().getDecorView(), R.id.textView_blog_title)));
    }

    @Test
    public void thirdPartyLoginFromRegisterScreenIsRecordedAndBindingCanBeSkipped() {
        // Cleared QQ authorization, this time started from the register screen.
        new QQ(app).removeAccount(true);
        RegisterActivity register = open(RegisterActivity.class, new Intent());
        click(register, R.id.iv_login_qq);
        waitForStart(register);
        assertEquals("user", loginBody());
        UniversalActivity ua = follow(register, UniversalActivity.class);
        type(ua, R.id.et_bind_phone, "13800000001");
        // A number already bound to another account is refused; cancel then finishes the binding
        // screen and opens the main screen.
        clickFor(ua, R.id.bt_bind_code, "该手机号已经被绑定");
        click(ua, R.id.bt_bind_cancel);
        assertTrue(ua.isFinishing());
        assertEquals(MainActivity.class.getName(), started(ua));

        // QQ still holds its authorization: the next tap logs in with it, to the binding again
        RegisterActivity again = open(RegisterActivity.class, new Intent());
        click(again, R.id.iv_login_qq);
        waitForStart(again);
        // The QQ account is still unbound, so the stored authorization leads to the binding screen
        // again.
        assertEquals(UniversalActivity.class.getName(), started(again));
    }

    @Test
    public void masterPasswordResetTellsWhatWentWrong() {
        String phone = newPhone();
        // Registers a master through the server routes directly, without the screens.
        call(Config.url_sms, "phone_number", phone, "action", "master_register");
        call(Config.url_check_sms, "phone_number", phone, "phone_code", server.smsCode(phone));
        call(Config.url_master_register, "phone_number", phone, "password", "m111");
        // Ages that registration's SMS record by 61 before the reset below asks for a code for the
        // same number.
        server.ageSms(phone, 61);
        UniversalActivity ua = loginScreen(R.id.tv_login_master);
        // 13900000001 is a held master account, so the wrong password gets its own toast.
        logIn(ua, "13900000001", "wrong", "密码错误");
        logIn(ua, newPhone(), "123456", "该手机号尚未注册");
        click(ua, R.id.tv_fragment_forgetpassword);
        type(ua, R.id.et_reset_phone, "139");
        // The reset screen checks the number's format first, then whether it is registered.
        clickFor(ua, R.id.bt_reset_code, "请输入正确格式的手机号");
        type(ua, R.id.et_reset_phone, newPhone());
        clickFor(ua, R.id.bt_reset_code, "该手机号码尚未注册");
        type(ua, R.id.et_reset_phone, phone);
        clickFor(ua, R.id.bt_reset_code, "发送短信成功");
        // A wrong code is entered first; this screen answers it with the toast checked on the next
        // click.
        type(ua, R.id.et_reset_check, server.smsCode(phone).equals("000000") ? "111111" : "000000");
        type(ua, R.id.et_reset_newcode, "m222");
        clickFor(ua, R.id.bt_reset_confirm, "请先获取短信验证码");
        type(ua, R.id.et_reset_check, server.smsCode(phone));
        // With the real code, the reset returns to the master login fragment and the server holds
        // the new password.
        click(ua, R.id.bt_reset_confirm);
        waitFor("master login screen", () -> shown(ua) instanceof MasterLoginFragment);
        assertEquals("m222", password(server.account("master", phone)));
    }

    /** A login whose reply comes after the screen was put away or left: no crash; a put-away screen still returns to the blog. */
    @Test
    public void loginRepliesAfterTheScreenWasPutAwayOrLeft() {
        String phone = newPhone();
        registerUser(server, phone, "pw1357");
        // backTag backToFav asks the login to return to blog 1, checked once the screen comes
        // back.
        ActivityController<UniversalActivity> away = loginController(10, phone, "pw1357", new Intent().putExtra("backTag", "backToFav").putExtra("blog_id", "1"));
        // Paused, its state saved and stopped before the reply is handled, as when the app is put
        // in the background.
        away.pause().saveInstanceState(new Bundle()).stop();
        waitToast("登录成功");
        // Brought back, the screen shows the blog the login was meant to return to.
        away.start().resume();
        assertTrue(shown(away.get()) instanceof BlogShowFragment);

        ActivityController<UniversalActivity> left = loginController(10, phone, "pw1357", new Intent());
        // This screen is destroyed before its reply, and the assertion below checks that the late
        // reply starts no screen.
        left.pause().stop().destroy();
        // Waits until the server has counted this second login for the number (the first came from
        // the screen above) and no thread is still running code of a LoginFragment inner class.
        waitFor("user login answered", () -> loginTimes(server.account("user", phone)) == 2 && !running("fragment.LoginFragment$"));
        idle();
        assertEquals(null, shadowOf(left.get()).getNextStartedActivity());

        // The same for a master login, measured against the count before it.
        int before = loginTimes(server.account("master", "13900000003"));
        ActivityController<UniversalActivity> master = loginController(11, "13900000003", "123456", new Intent());
        master.pause().stop().destroy();
        waitFor("master login answered", () -> loginTimes(server.account("master", "13900000003")) == before + 1 && !running("MasterLoginFragment$"));
        idle();
        assertEquals(null, shadowOf(master.get()).getNextStartedActivity());
    }

    /** The login screen (tag 10 user, 11 master) with the login tapped and its reply not yet handled. */
    private static ActivityController<UniversalActivity> loginController(int tag, String phone, String password, Intent intent) {
        // setup builds, starts and resumes the screen; the login is tapped without idling
        // afterwards, so its reply is still unhandled on return.
        ActivityController<UniversalActivity> c = Robolectric.buildActivity(UniversalActivity.class, intent.putExtra("tag", tag)).setup();
        idle();
        type(c.get(), R.id.et_fragment_phone, phone);
        type(c.get(), R.id.et_fragment_password, password);
        c.get().findViewById(R.id.bt_fragment_use).performClick();
        return c;
    }

    private static boolean running(String code) {
        // True when any thread's stack holds a frame whose text contains code;
        // fragment.LoginFragment$ matches inner classes of LoginFragment but not of
        // MasterLoginFragment, since the package dot must come right before the name.
        return Thread.getAllStackTraces().values().stream().anyMatch(stack -> Arrays.toString(stack).contains(code));
    }
}
