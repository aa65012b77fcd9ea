/*
 * Recharges run against the server's orders list and user 101's balance. PayActivity, built after
 * the server's config is cached, and AliPayActivity each create one order with status 0 and show
 * 支付失败, while the balance stays 0 and the page stays open. AliPayActivity refuses an amount of
 * just "." before any order is made. CardPayActivity refuses an empty card number, then after one
 * failed request records the card as an order with status 3. idleUntil is the polling helper the
 * other tests in this package share.
 */
package com.ixraren.xuetuan.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.notify.DataCache;
import com.ixraren.xuetuan.parser.ApiEvent;
import com.ixraren.xuetuan.parser.RequestBuilder;
import com.ixraren.xuetuan.student.pay.AliPayActivity;
import com.ixraren.xuetuan.activity.TupoMainActivityTest;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** Recharges behind the billing gate: Alipay never pays, a phone card is refused. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TupoMainActivityTest.startSignedIn();
    }

    @After
    public void tearDown() {
        com.base.async.Background.settle();
        server.stop();
    }

    /**
     * done is checked before each round, and each round is a 20 ms sleep, which lets background
     * replies arrive, followed by a main-looper idle, which runs what they posted. After at most
     * 500 rounds, about 10 seconds, the final assert fails the test if done is still false.
     */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private List<JSONObject> orders() {
        // Read under the store's lock, which the tests also hold when they change the store.
        synchronized (server.store) {
            return server.store.list("orders");
        }
    }

    @Test
    public void alipayRechargeEndsUnpaidWithItsText() throws Exception {
        ApiEvent config = RequestBuilder.create(1, ApiConfig.configUrl, 1, null).send().get();
        // Only the reply's detail object is cached, and the page is built after it.
        DataCache.getInstance().putConfig(new org.json.JSONObject(config.response.raw).getJSONObject("detail"));
        PayActivity activity = Robolectric.buildActivity(PayActivity.class).setup().get();

        activity.findViewById(R.id.pay).performClick();
        idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(1, orders().size());
        // 3000 hundredths is 30.00, the amount PayActivity sends when no amount is typed.
        assertEquals(3000, orders().get(0).getIntValue("total"));
        assertEquals(0, orders().get(0).getIntValue("status"));
        assertEquals(0, server.store.user(101).getIntValue("balance"));
        assertNotEquals(200, shadowOf(activity).getResultCode());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void newAlipayScreenSendsTheAmountInFenAndGetsNoPayment() throws Exception {
        // 9900 is passed on unchanged as the order's total.
        AliPayActivity activity = Robolectric.buildActivity(AliPayActivity.class,
                new Intent().putExtra("money", 9900)).setup().get();

        activity.findViewById(R.id.charge).performClick();
        idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(9900, orders().get(0).getIntValue("total"));
        assertEquals(0, orders().get(0).getIntValue("status"));
        assertNotEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anAmountLeftAsALonePointIsCaughtWithoutAnOrder() throws Exception {
        AliPayActivity activity = Robolectric.buildActivity(AliPayActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.charge_num)).setText(".");

        activity.findViewById(R.id.charge).performClick();
        assertEquals("充值金额格式不正确", ShadowToast.getTextOfLatestToast());
        // Waits and idles so that an order sent anyway would have reached the store before it is
        // checked.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(orders().isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void cardWithoutNumberIsCaughtAndACardIsRefused() throws Exception {
        CardPayActivity activity = Robolectric.buildActivity(CardPayActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.pay_money)).setText("10");
        ((EditText) activity.findViewById(R.id.card_psw)).setText("123456");

        activity.findViewById(R.id.charge_btn).performClick();
        assertEquals("卡号不能为空！", ShadowToast.getTextOfLatestToast());
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(orders().isEmpty());

        ((EditText) activity.findViewById(R.id.card_sn)).setText("0123456789");
        // A request that fails (nothing listens there) leaves the card to be submitted again.
        String payUrl = ApiConfig.shenzhoufuPayUrl;
        // Port 1 on the local host has nothing listening, so this first request fails.
        ApiConfig.shenzhoufuPayUrl = "http://127.0.0.1:1/pay";
        activity.findViewById(R.id.charge_btn).performClick();
        // Restored right after the click, so the clicks below go to the server.
        ApiConfig.shenzhoufuPayUrl = payUrl;
        idleUntil(() -> {
            // Clicks again only while no order exists, so the loop stops with exactly one.
            if (orders().isEmpty()) {
                activity.findViewById(R.id.charge_btn).performClick();
            }
            return orders().size() == 1;
        });
        assertEquals(3, orders().get(0).getIntValue("status"));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(200, shadowOf(activity).getResultCode());
        assertFalse(activity.isFinishing());
        assertEquals(0, server.store.user(101).getIntValue("balance"));
    }
}
