package com.ixraren.xuetuan.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.parser.RequestBuilder;
import com.ixraren.xuetuan.student.activity.StartActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Store;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TupoMainActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.startWithSample(0);
        ApiConfig.setBaseUrl(server.baseUrl());
        RequestBuilder.create(100, ApiConfig.loginUrl, 3, null).send("identity", "13800000001", "password", "123456").get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        TupoApp.startMode = 1;
        server.stop();
    }

    /** The app's start (startMode 2: straight on after the settings) up to the main screen. */
    public static TupoMainActivity startMain() throws InterruptedException {
        TupoApp.startMode = 2;
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            next = shadowOf(start).getNextStartedActivity();
        }
        return Robolectric.buildActivity(TupoMainActivity.class, next).setup().get();
    }

    public static void settle(TupoMainActivity main) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        View root = main.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.isShown();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aSecondTapOnTheShownTabReloadsIt() throws Exception {
        TupoMainActivity main = startMain();
        main.findViewById(R.id.tab_tribe).performClick();
        settle(main);
        View root = main.getWindow().getDecorView();
        assertTrue(shows(root, "数学部落"));

        // A tribe that the user joined meanwhile shows after a second tap on the tribe tab.
        server.store.list("tribes").add(Store.obj("tribe_id", 3, "tribe_name", "物理部落", "members", JSONArray.parseArray("[101]")));
        assertFalse(shows(root, "物理部落"));
        main.findViewById(R.id.tab_tribe).performClick();
        settle(main);
        assertTrue(shows(root, "物理部落"));
    }

    @Test
    public void theSignedInMineCardShowsTheUserAndNoSignInPrompt() throws Exception {
        TupoMainActivity main = startMain();
        main.findViewById(R.id.tab_mine).performClick();
        settle(main);
        View root = main.getWindow().getDecorView();
        assertTrue(shows(root, "ID 101"));
        assertFalse(shows(root, "点击登录"));
    }
}
