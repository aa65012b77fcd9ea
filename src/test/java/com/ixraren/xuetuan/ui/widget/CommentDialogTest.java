package com.ixraren.xuetuan.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.notify.DataCache;
import com.ixraren.xuetuan.parser.RequestBuilder;
import com.ixraren.xuetuan.util.DialogHelper;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CommentDialogTest {

    private StubServer server;
    private final boolean[] succeeded = new boolean[1];

    @Before
    public void setUp() throws Exception {
        server = StubServer.startWithSample(0);
        ApiConfig.setBaseUrl(server.baseUrl());
        RequestBuilder.create(100, ApiConfig.loginUrl, 3, null).send("identity", "13800000001", "password", "123456").get();
        shadowOf(Looper.getMainLooper()).idle();
        DataCache.getInstance().putConfig(new org.json.JSONObject(server.store.db.getJSONObject("config").toJSONString()));
    }

    @After
    public void tearDown() {
        com.base.async.Background.settle();
        server.stop();
    }

    private Dialog open() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        return DialogHelper.getInstance().showCommentDialog(activity, 401, new CommentDialog.CommentDialogListener() {
            public void onSubmitSuccessPending() {
            }

            public void onSubmitFailed() {
            }

            public void onSubmitSucceeded() {
                succeeded[0] = true;
            }
        });
    }

    private List<JSONObject> reviews() throws InterruptedException {
        for (int i = 0; i < 250 && (server.store.list("reviews").isEmpty() || !succeeded[0]); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return server.store.list("reviews");
    }

    @Test
    public void aRatingWithItsLabelIsSent() throws Exception {
        Dialog dialog = open();
        ((FlexibleRatingBar) dialog.findViewById(R.id.flexibleRatingBar)).setRating(5);
        GridView labels = (GridView) dialog.findViewById(R.id.grid_lables);
        View label = labels.getAdapter().getView(0, null, labels);
        assertEquals("讲得清楚", ((TextView) label).getText().toString());
        label.performClick();
        dialog.findViewById(R.id.submit).performClick();

        List<JSONObject> reviews = reviews();
        assertEquals(1, reviews.size());
        assertEquals(5, reviews.get(0).getIntValue("rating"));
        assertEquals("1", reviews.get(0).getString("tags"));
        assertTrue(succeeded[0]);
    }

    @Test
    public void noRatingShowsTheErrorAndSendsNothing() throws Exception {
        Dialog dialog = open();
        dialog.findViewById(R.id.submit).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.error_remind).getVisibility());
        assertTrue(dialog.isShowing());
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.store.list("reviews").isEmpty());
    }
}
