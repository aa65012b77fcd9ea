/*
 * Sets user 101's balance and creates one recharge order before the wallet opens. It then reaches
 * HuiyuanActivity the way a user does, from the Mine tab's wallet row, and checks the balance, the
 * pay-records tab and the recharge menu that starts PayActivity for a result.
 */
package com.ixraren.xuetuan.student.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.activity.TupoMainActivity;
import com.ixraren.xuetuan.activity.TupoMainActivityTest;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.parser.RequestBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/** The wallet: balance, consume and charge records, and its recharge menu. */
@RunWith(RobolectricTestRunner.class)
public class HuiyuanActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TupoMainActivityTest.startSignedIn();
    }

    @After
    public void tearDown() {
        com.base.async.Background.settle();
        // startMode is a static field, so it is put back to 1 for later tests.
        TupoApp.startMode = 1;
        server.stop();
    }

    @Test
    public void walletShowsBalanceRecordsAndOpensARecharge() throws Exception {
        synchronized (server.store) {
            // 12345 hundredths of a yuan, shown below as 123.45元.
            server.store.user(101).put("balance", 12345);
        }
        // get() waits for the reply, so the unpaid 3000 order, shown later as ￥30.00, exists
        // before the wallet loads its records.
        RequestBuilder.create(0, ApiConfig.studentMoneyUrl, 2, null).send("action", "recharge", "s", "2", "money", 3000).get();
        // The Mine tab's 我的钱包 row.
        TupoMainActivity main = TupoMainActivityTest.startMain();
        main.findViewById(R.id.tab_mine).performClick();
        TupoMainActivityTest.settle(main);
        View row = main.findViewById(R.id.more_money);
        assertEquals("我的钱包", ((TextView) row.findViewById(R.id.list_text)).getText().toString());
        row.performClick();
        // Built from the intent the row click started, so the page gets the extras the row passes.
        HuiyuanActivity activity = Robolectric.buildActivity(HuiyuanActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TextView balance = (TextView) activity.findViewById(R.id.balance);
        RechargeTest.idleUntil(() -> balance.length() > 0);
        assertEquals("余额：123.45元", balance.getText().toString());

        activity.findViewById(R.id.tab_pay).performClick();
        // The status view exists only once the pay tab's records have been loaded and bound.
        RechargeTest.idleUntil(() -> activity.findViewById(R.id.status) != null);
        assertEquals("待支付", ((TextView) activity.findViewById(R.id.status)).getText().toString());
        assertEquals("￥30.00", ((TextView) activity.findViewById(R.id.money)).getText().toString());

        activity.findViewById(R.id.name_right).performClick();
        // The ok button of the dialog that name_right opened chooses the recharge.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Intent recharge = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PayActivity.class.getName(), recharge.getComponent().getClassName());
    }
}
