/*
 * Each test opens ChargeActivity for group 302 at 99.0 through join(), which presses the charge
 * button and confirms its dialog, then waits for the page to finish. What follows depends on user
 * 101's balance in the server's store, which is kept in hundredths of a yuan. At 0 the join is
 * refused with a toast and the wallet page is started. At 9900 the whole balance is spent and the
 * group's chat opens.
 */
package com.ixraren.xuetuan.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.activity.ChatActivity;
import com.ixraren.xuetuan.contact.Contact;
import com.ixraren.xuetuan.activity.TupoMainActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** The older pay-and-join page of a paid group (302, 99 yuan). */
@RunWith(RobolectricTestRunner.class)
public class ChargeActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TupoMainActivityTest.startSignedIn();
    }

    @After
    public void tearDown() {
        // Settled before the server stops, so work the test started still finds its server
        // running.
        com.base.async.Background.settle();
        server.stop();
    }

    private ChargeActivity join() {
        Contact group = new Contact();
        group.name = "初二物理团";
        group.cid = "302";
        ChargeActivity activity = Robolectric.buildActivity(ChargeActivity.class, new Intent()
                .putExtra("contact", group).putExtra("channel_id", "302").putExtra("charge_state", 1)
                .putExtra("charge_num", 99.0)).setup().get();
        activity.findViewById(R.id.charge_btn).performClick();
        // The latest dialog is the confirmation the charge button just opened, and its ok button
        // sends the join.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        return activity;
    }

    @Test
    public void joiningWithoutBalanceIsRefusedAndOpensTheWallet() throws Exception {
        ChargeActivity activity = join();
        RechargeTest.idleUntil(activity::isFinishing);
        assertEquals("余额不足，请先充值", ShadowToast.getTextOfLatestToast());
        assertEquals(HuiyuanActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aBalanceSetByTheTestJoinsIntoTheGroupsChat() throws Exception {
        synchronized (server.store) {
            server.store.user(101).put("balance", 9900);
        }
        ChargeActivity activity = join();
        RechargeTest.idleUntil(activity::isFinishing);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertTrue(chat.getBooleanExtra("freshman", false));
        // The price 99.0 is 9900 hundredths, so 9900 minus 9900 leaves 0.
        assertEquals(0, server.store.user(101).getIntValue("balance"));
    }
}
