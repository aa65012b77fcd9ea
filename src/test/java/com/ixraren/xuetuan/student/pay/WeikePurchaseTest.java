/*
 * Tests buying weike course 501 from DirectPayActivity, opened with only a weike_id extra and no
 * group. Without balance, only the Alipay row shows, and an Alipay click ends in the 支付失败 toast
 * with nothing bought. With a balance set in the store, the balance button buys the course, marks
 * the account as a member and opens CoursePlaybackActivity for it.
 */
package com.ixraren.xuetuan.student.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.student.activity.RechargeTest;
import com.ixraren.xuetuan.activity.TupoMainActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** The weike course bought as CourseFragment's buy button starts it (extra weike_id, no group). */
@RunWith(RobolectricTestRunner.class)
public class WeikePurchaseTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TupoMainActivityTest.startSignedIn();
    }

    @After
    public void tearDown() {
        com.base.async.Background.settle();
        server.stop();
        // TupoApp.apiVersion is static, so teardown puts it back to 1 for whatever test runs next.
        TupoApp.apiVersion = 1;
    }

    private DirectPayActivity open() throws Exception {
        DirectPayActivity activity = Robolectric.buildActivity(DirectPayActivity.class,
                new Intent().putExtra("weike_id", 501)).setup().get();
        // charge_num gets text only once the course price has come back, which is when the page
        // can be used.
        RechargeTest.idleUntil(() -> ((android.widget.TextView) activity.findViewById(R.id.charge_num)).length() > 0);
        return activity;
    }

    @Test
    public void withoutBalanceTheLessonStaysLockedAndAlipayDoesNotPay() throws Exception {
        assertFalse(TupoApp.account.isMembership());
        DirectPayActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_zhifubao).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_enough_money).getVisibility());

        activity.findViewById(R.id.ll_zhifubao).performClick();
        // The PayTask in this build never returns status 9000, so the expected end of an Alipay
        // attempt is the failure toast.
        RechargeTest.idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertFalse(TupoApp.account.isMembership());
        assertFalse(server.store.user(101).getBooleanValue("weike_bought"));
    }

    @Test
    public void aBalanceSetByTheTestBuysTheCourseAndOpensTheWeikePage() throws Exception {
        synchronized (server.store) {
            server.store.user(101).put("balance", 20000);
        }
        DirectPayActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_enough_money).getVisibility());

        activity.findViewById(R.id.btn_pay_use_balance).performClick();
        RechargeTest.idleUntil(activity::isFinishing);
        assertTrue(TupoApp.account.isMembership());
        assertTrue(server.store.user(101).getBooleanValue("weike_bought"));
        // 20000 less the course price leaves 100, so the course costs 19900 in the store's units.
        assertEquals(100, server.store.user(101).getIntValue("balance"));
        Intent weike = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.ixraren.xuetuan.activity.CoursePlaybackActivity", weike.getComponent().getClassName());
        // The int extra 501 arrives at the playback page as the string course_id "501".
        assertEquals("501", weike.getStringExtra("course_id"));
    }
}
