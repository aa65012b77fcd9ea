/*
 * Launches StartActivity against a logged-out server and follows what it starts. On a first run it
 * opens SubjectSelectActivity. Choosing grade position 3 (高一) and subject cells 0 and 3 saves
 * grade_home and subjects as 1001,1004 and starts TupoMainActivity. A second launch in the same
 * run starts TupoMainActivity, as does a launch after the application's onCreate runs again. With
 * startMode 2 even the first launch goes there.
 */
package com.ixraren.xuetuan.student.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.base.storage.prefs.SharedPrefs;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.activity.SubjectSelectActivity;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.activity.TupoMainActivity;
import com.ixraren.xuetuan.api.ApiConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.startWithSample(0);
        ApiConfig.setBaseUrl(server.baseUrl());
    }

    @After
    public void tearDown() {
        com.base.async.Background.settle();
        // startMode is static and these tests change it, so later tests get 1 again.
        TupoApp.startMode = 1;
        server.stop();
    }

    /** Waits for the config reply that the start screen waits for. */
    private static Intent nextStarted(Activity activity) throws InterruptedException {
        // Runs up to 100 rounds: idle the main looper, take the next started intent, or else sleep
        // 20 ms. After about 2 seconds it returns null, and the caller's getComponent() then
        // throws.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void firstRunChoosesGradeAndSubjectsThenLaterStartsEnterMain() throws Exception {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent next = nextStarted(start);
        assertEquals(SubjectSelectActivity.class.getName(), next.getComponent().getClassName());

        SubjectSelectActivity select = Robolectric.buildActivity(SubjectSelectActivity.class, next).setup().get();
        ((AdapterView<?>) select.findViewById(R.id.grade_list)).performItemClick(null, 3, 3);
        GridView subjects = (GridView) select.findViewById(R.id.subject_grid);
        // The grid has no child cells until it is measured and laid out, and getChildAt below
        // needs them.
        subjects.measure(0, 0);
        subjects.layout(0, 0, 480, 400);
        subjects.getChildAt(0).findViewById(R.id.subject).performClick();
        // Cells 0 and 3 are the two subjects saved below as 1001 and 1004.
        subjects.getChildAt(3).findViewById(R.id.subject).performClick();
        // A checked subject keeps its checked look when its cell is bound again.
        TextView first = (TextView) subjects.getAdapter().getView(0, subjects.getChildAt(0), subjects).findViewById(R.id.subject);
        assertEquals(select.getResources().getColor(R.color.white), first.getCurrentTextColor());
        // Done writes the choice to SharedPrefs and starts the main screen.
        select.findViewById(R.id.bt_done).performClick();

        assertEquals("高一", SharedPrefs.getInstance().getString("grade_home", ""));
        assertEquals("1001,1004", SharedPrefs.getInstance().getString("subjects", ""));
        assertEquals(TupoMainActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());

        // The launcher again in the same run goes straight to the main screen; the choice is kept.
        Activity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(TupoMainActivity.class.getName(), nextStarted(again).getComponent().getClassName());
        assertEquals("1001,1004", SharedPrefs.getInstance().getString("subjects", ""));

        // So does the next run (the app created again over the saved choice).
        TupoApp.startMode = 1;
        // Runs the application's onCreate again with the saved prefs in place, as a new start
        // would.
        RuntimeEnvironment.getApplication().onCreate();
        Activity nextRun = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(TupoMainActivity.class.getName(), nextStarted(nextRun).getComponent().getClassName());
    }

    @Test
    public void startModeTwoGoesStraightToMain() throws Exception {
        // With startMode 2, even a first launch with no choice saved goes to the main screen.
        TupoApp.startMode = 2;
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(TupoMainActivity.class.getName(), nextStarted(start).getComponent().getClassName());
    }
}
