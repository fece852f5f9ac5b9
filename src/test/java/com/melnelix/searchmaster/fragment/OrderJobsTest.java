/*
 * Drives the service order flow in UniversalActivity: the master page of master 1 is opened from
 * an intent, the booking dialog leads to the order page, and buying there creates an order. Error
 * cases place the order fragments directly with argument bundles. Checks read both the visible
 * text and the records the server keeps, through server.orders and server.account. BillingClient's
 * paid flag is static, so it is cleared after every test. The last test leaves the order page
 * while its requests are still pending.
 */
package com.melnelix.searchmaster.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.gson.JsonObject;
import com.melnelix.searchmaster.Config;
import com.melnelix.searchmaster.R;
import com.melnelix.searchmaster.activity.UniversalActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import billing.BillingClient;

import static com.melnelix.searchmaster.fragment.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The service order page, create order and pay, from the master page, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest extends AccountsTestBase {

    /**
     * The flag is static and outlives a test, so without this reset the purchase test, which
     * expects the unpaid toast, would depend on run order.
     */
    @After
    public void unpaid() {
        BillingClient.setPaid(false);
    }

    /**
     * Registers the phone newPhone returns with a fixed password and logs in through call, so
     * later screens use that session. It returns the uid the server holds for that phone, which
     * the purchase test matches against the order's uid.
     */
    private String logInNewUser() {
        String phone = newPhone();
        registerUser(server, phone, "pw1357");
        call(Config.url_login, "phone_number", phone, "password", "pw1357");
        return server.account("user", phone).get("uid").getAsString();
    }

    /** Master page of 林清玄 (service 婚姻情感), booking icon, dialog confirm: the order page. */
    private UniversalActivity openOrderPage() {
        // The same extras the master page is opened with elsewhere in these tests; mid "1" is the
        // master whose prices and order records the tests assert.
        UniversalActivity ua = open(UniversalActivity.class, new Intent().putExtra("tag", 0)
                .putExtra("mid", "1").putExtra("master_tid", "1,3").putExtra("name", "林清玄"));
        waitFor("master page", () -> "林清玄".equals(text(ua, R.id.tv_show_master_name)));
        click(ua, R.id.iv_show_icon);
        // The booking icon only asks for confirmation; the order page replaces the master page
        // only after the dialog's positive button is pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(shown(ua) instanceof OrderShowFragment);
        // The order page fills from a server reply, so this returns only once the master name
        // shows and callers can read the other filled views.
        waitFor("order page", () -> "林清玄".equals(text(ua, R.id.tv_master_name)));
        return ua;
    }

    /** A screen opened with its arguments in the host, as its caller does. */
    private UniversalActivity openWith(Fragment fragment, String... kv) {
        // The host starts with no extras; the fragment is supplied below instead.
        UniversalActivity ua = open(UniversalActivity.class, new Intent());
        Bundle bundle = new Bundle();
        // Arguments come as key/value pairs, so ("master_id", "1", "service_id", "2") gives two
        // string arguments; an odd count throws at kv[i + 1].
        for (int i = 0; i < kv.length; i += 2) bundle.putString(kv[i], kv[i + 1]);
        fragment.setArguments(bundle);
        // Uses the container that shown() reads; commit only schedules the transaction, and idle()
        // runs it before the caller looks.
        ua.getSupportFragmentManager().beginTransaction().replace(R.id.ll_fragment_show, fragment).commit();
        idle();
        return ua;
    }

    @Test
    public void bookingOpensTheServiceOrderPage() {
        UniversalActivity ua = openOrderPage();
        assertEquals("林清玄图文咨询", ua.tvShowName.getText().toString());
        assertEquals("婚姻情感", text(ua, R.id.tv_master_tag));
        assertEquals("250", text(ua, R.id.textView_price_market));
        assertEquals("200", text(ua, R.id.textView_price_vip));
        assertEquals("10001", text(ua, R.id.textView_master_order));
        // Only the count being positive is checked, since the number of comments is not fixed by
        // the test.
        assertTrue(Integer.parseInt(text(ua, R.id.tv_comment_count)) > 0);
        click(ua, R.id.tv_attention);
        assertTrue(shown(ua) instanceof AskAttentionFragment);
        click(ua, R.id.bt_attention_confirm);
        assertTrue(shown(ua) instanceof OrderShowFragment);
        waitFor("order page again", () -> "林清玄".equals(text(ua, R.id.tv_master_name)));
        click(ua, R.id.iv_comment_more);
        assertTrue(shown(ua) instanceof MasterCommentsFragment);
        // The comments page is expected to receive the same master id the order page was opened
        // with.
        assertEquals("1", shown(ua).getArguments().getString("master_id"));
    }

    @Test
    public void buyingCreatesTheOrderAndPaymentAnswersUnpaid() {
        String uid = logInNewUser();
        UniversalActivity ua = openOrderPage();
        click(ua, R.id.tv_buy);
        assertTrue(shown(ua) instanceof CreateOrderFragment);
        // The order screen loads its price from the server; 200 is the member price the order page
        // showed.
        waitFor("order", () -> "200".equals(text(ua, R.id.tv_price)));
        assertEquals("婚姻情感", text(ua, R.id.tv_service_tag));
        assertEquals("林清玄", text(ua, R.id.tv_service_master_name));
        assertEquals("200", text(ua, R.id.tv_price_create_order));
        // WeChat is ticked by default; tapping the Alipay row must move the tick, which the next
        // four asserts check both ways.
        View wechatTick = ua.findViewById(R.id.iv_order_wechat), alipayTick = ua.findViewById(R.id.iv_order_alipay);
        assertEquals(View.VISIBLE, wechatTick.getVisibility());
        assertEquals(View.INVISIBLE, alipayTick.getVisibility());
        click(ua, R.id.rl_order_alipay);
        assertEquals(View.INVISIBLE, wechatTick.getVisibility());
        assertEquals(View.VISIBLE, alipayTick.getVisibility());
        // Payment answers unpaid because the billing flag is false here.
        clickFor(ua, R.id.bt_buy, "未支付，订单待付款");
        List<JsonObject> orders = server.orders("1");
        // The newest order for master 1 is taken as the last in the list.
        JsonObject order = orders.get(orders.size() - 1);
        assertEquals(uid, order.get("uid").getAsString());
        assertEquals("1", order.get("master_id").getAsString());
        assertEquals("200", order.get("order_amount").getAsString());
        assertEquals("waitpay", order.get("status").getAsString());
    }

    @Test
    public void orderScreensTellWhatWentWrongAndPayOnlyWhenSetPaid() {
        // Master 999 and, next, service 2 for master 1 each make the order page report bad data
        // instead of loading.
        openWith(new OrderShowFragment(), "master_id", "999", "service_id", "1", "master_name", "?");
        waitToast("大师数据异常");
        openWith(new OrderShowFragment(), "master_id", "1", "service_id", "2", "master_name", "林清玄");
        waitToast("服务项目数据异常");

        // No login has happened yet in this test, so the create-order screen reports it, and
        // buying then finds no order to pay.
        UniversalActivity ua = openWith(new CreateOrderFragment(), "master_id", "1", "service_id", "1");
        waitToast("尚未登录");
        clickFor(ua, R.id.bt_buy, "订单尚未生成");

        logInNewUser();
        openWith(new CreateOrderFragment(), "master_id", "1", "service_id", "2");
        waitToast("服务不存在");
        // Service 3 for master 1 loads with price 300, the case where payment can run.
        UniversalActivity paid = openWith(new CreateOrderFragment(), "master_id", "1", "service_id", "3");
        waitFor("order", () -> "300".equals(text(paid, R.id.tv_price)));
        // Only with the flag set does pressing buy report success.
        BillingClient.setPaid(true);
        clickFor(paid, R.id.bt_buy, "支付成功");
    }

    @Test
    public void leavingTheOrderPageBeforeItsReplyCrashesNothing() {
        UniversalActivity ua = open(UniversalActivity.class, new Intent().putExtra("tag", 0)
                .putExtra("mid", "1").putExtra("master_tid", "1,3").putExtra("name", "林清玄"));
        waitFor("master page", () -> "林清玄".equals(text(ua, R.id.tv_show_master_name)));
        // PersonalRulesTest.beforeReplies wraps the booking and the back press. The page is meant
        // to be left before its server reply arrives, and the test passes only if nothing throws
        // and the master page comes back.
        PersonalRulesTest.beforeReplies(server, () -> {
            click(ua, R.id.iv_show_icon);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertTrue(shown(ua) instanceof OrderShowFragment);
            ua.onBackPressed();
        });
        assertTrue(shown(ua) instanceof MasterShowFragment);
    }
}
