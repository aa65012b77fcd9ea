package com.ixraren.xuetuan.student.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.base.storage.prefs.SharedPrefs;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.parser.RequestBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.StubServer;

/**
 * The start command (README "Start"): the stand-in server with its sample data, the app pointed at
 * it by its setting, StartActivity launched and each started screen followed to the main screen.
 * Each screen's class and visible texts are printed and its picture saved as
 * target/screens/NN-Class.png (the main screen's tabs first for a guest, then for a logged-in user; 480x800 px, the size of the screen it runs on). Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h533dp-hdpi")
public class StartApp {

    private int shot;

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.startWithSample(0);
        try {
            ApiConfig.setBaseUrl(server.baseUrl());
            SharedPrefs.getInstance().putString("serverip", ApiConfig.baseUrl);
            Intent next = new Intent().setClassName("com.ixraren.xuetuan", "com.ixraren.xuetuan.student.activity.StartActivity");
            while (next != null) {
                Activity activity = launch(next);
                show(activity);
                next = shadowOf(activity).getNextStartedActivity();
                if (next == null && activity.getClass().getSimpleName().equals("SubjectSelectActivity")) {
                    choose(activity);
                    show(activity);
                    next = shadowOf(activity).getNextStartedActivity();
                }
                if (activity.getClass().getSimpleName().equals("TupoMainActivity")) {
                    tabs(activity);
                    // The same tabs for a logged-in user (the sample's student 13800000001), signed
                    // in by the app's login request as its login view sends it.
                    RequestBuilder.create(100, ApiConfig.loginUrl, 3, null).send("identity", "13800000001", "password", "123456", "utype", 1).get();
                    tabs(activity);
                    break;
                }
            }
        } finally {
            server.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        settle();
        return controller.get();
    }

    /** First run: the fourth grade (高一) and its first two subjects, then done. */
    private void choose(Activity activity) {
        AdapterView<?> grades = (AdapterView<?>) activity.findViewById(R.id.grade_list);
        grades.performItemClick(null, 3, 3);
        layout(activity);
        ViewGroup subjects = (ViewGroup) activity.findViewById(R.id.subject_grid);
        for (int i = 0; i < Math.min(2, subjects.getChildCount()); i++) {
            subjects.getChildAt(i).findViewById(R.id.subject).performClick();
        }
        show(activity);
        activity.findViewById(R.id.bt_done).performClick();
    }

    /** Each tab of the main screen in turn. */
    private void tabs(Activity activity) {
        int[] ids = {R.id.tab_msg, R.id.tab_wenba, R.id.tab_tribe, R.id.tab_mine, R.id.tab_home};
        for (int id : ids) {
            activity.findViewById(id).performClick();
            settle();
            show(activity);
        }
    }

    private void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** Prints the screen's class and visible texts and saves its picture. */
    private void show(Activity activity) {
        settle();
        // A second pass lays out what the first one added (list rows, pager pages).
        layout(activity);
        settle();
        layout(activity);
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<String>();
        collect(root, texts);
        System.out.println("screen " + activity.getClass().getName() + ": " + texts);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        System.out.println("  picture " + file.getPath());
    }

    private void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
