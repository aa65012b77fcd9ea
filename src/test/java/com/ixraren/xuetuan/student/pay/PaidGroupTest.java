/*
 * Tests paying to join group 302 from PaySelectActivity against a StubServer where user 101 is
 * signed in. Each test opens the page with the group as its contact extra. open() waits until the
 * price text is filled, and member() reads the server's member list under the store's lock. The
 * balance decides the outcome. With none, the pay button does nothing visible. With 9900, the
 * group is joined, the balance drops to 0, and the success page leads to the group's chat.
 */
package com.ixraren.xuetuan.student.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.activity.ChatActivity;
import com.ixraren.xuetuan.contact.Contact;
import com.ixraren.xuetuan.student.activity.RechargeTest;
import com.ixraren.xuetuan.activity.TupoMainActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/** A paid group (302, 99 yuan) joined from the balance, behind the billing gate. */
@RunWith(RobolectricTestRunner.class)
public class PaidGroupTest {

    private StubServer server;
    /**
     * The Contact passed as the page's contact extra; only name and cid are set.
     */
    private Contact group;

    @Before
    public void setUp() throws Exception {
        server = TupoMainActivityTest.startSignedIn();
        group = new Contact();
        group.name = "初二物理团";
        group.cid = "302";
    }

    @After
    public void tearDown() {
        com.base.async.Background.settle();
        server.stop();
    }

    private PaySelectActivity open() throws Exception {
        PaySelectActivity activity = Robolectric.buildActivity(PaySelectActivity.class,
                new Intent().putExtra("contact", group)).setup().get();
        TextView price = (TextView) activity.findViewById(R.id.charge_num);
        // An empty charge_num means the price request has not been answered yet, so the page is
        // not ready to pay.
        RechargeTest.idleUntil(() -> price.length() > 0);
        return activity;
    }

    private boolean member() {
        // The server changes the store from its own thread, so reads take the same lock.
        synchronized (server.store) {
            // Membership means user 101 appears in group 302's members array.
            return server.store.xuetuan("302").getJSONArray("members").contains(101);
        }
    }

    @Test
    public void withoutBalanceTheGroupIsRefused() throws Exception {
        PaySelectActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_not_enough_money).getVisibility());

        activity.findViewById(R.id.pay).performClick();
        // Refusal gives nothing positive to wait for, so a fixed 500 ms and one idle give any
        // reply time to arrive before the checks.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(member());
    }

    @Test
    public void backRightAfterARechargeBeforeThePriceCameClosesThePage() throws Exception {
        PaySelectActivity activity;
        synchronized (server.store) { // the stand-in answers neither load yet
            activity = Robolectric.buildActivity(PaySelectActivity.class,
                    new Intent().putExtra("contact", group)).setup().get();
            // Picking Alipay starts a screen for result, and feeding RESULT_OK back acts as a
            // recharge returning while neither load has been answered.
            activity.findViewById(R.id.ll_zhifubao).performClick();
            Intent alipay = shadowOf(activity).getNextStartedActivityForResult().intent;
            shadowOf(activity).receiveResult(alipay, Activity.RESULT_OK, new Intent());

            // Back is pressed while the lock is still held, so the page must close without waiting
            // for the price.
            activity.findViewById(R.id.home).performClick();
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aBalanceSetByTheTestPaysTheGroupAndOpensItsChat() throws Exception {
        synchronized (server.store) {
            // 9900 is 99 yuan counted in hundredths, as the 0 balance after paying shows: 9900
            // minus 9900 leaves 0.
            server.store.user(101).put("balance", 9900);
        }
        PaySelectActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_enough_money).getVisibility());

        activity.findViewById(R.id.pay).performClick();
        RechargeTest.idleUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(member());
        assertEquals(0, server.store.user(101).getIntValue("balance"));

        // Paying starts PaySuccessMentionActivity, and building it from that intent checks that
        // its to_chat button opens ChatActivity for the same group.
        Intent success = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaySuccessMentionActivity.class.getName(), success.getComponent().getClassName());
        PaySuccessMentionActivity page = Robolectric.buildActivity(PaySuccessMentionActivity.class, success).setup().get();
        page.findViewById(R.id.to_chat).performClick();
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("302", ((Contact) chat.getParcelableExtra("contact")).cid);
    }
}
