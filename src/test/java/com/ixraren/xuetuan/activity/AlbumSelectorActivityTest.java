/*
 * Checks the picture picker against a test content provider registered under the media-store
 * authority. Its query returns one DATA row for each path in a static list, whatever arguments the
 * caller passes. The first test writes three pictures in two folders plus a text file, waits for
 * the grid to fill, clicks two cells and the confirm button, and checks the result code and the
 * image_urls extra. The second writes five pictures in one folder out of name order, switches to
 * name order and polls until the grid matches. Each test clears the path list and registers the
 * provider before building the activity, so the activity's query sees only that test's files.
 */
package com.ixraren.xuetuan.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;

import com.ixraren.xuetuan.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AlbumSelectorActivityTest {

    /** The media store of the test: one row per picture file. */
    public static class Media extends ContentProvider {
        /**
         * Static and shared across tests, so each test clears it before adding its own paths.
         */
        static final ArrayList<String> paths = new ArrayList<String>();

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // Only the DATA column exists, whatever projection, selection or sort order the caller
            // asks for.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            for (String path : paths) cursor.addRow(new Object[] {path});
            return cursor;
        }
        /**
         * Writes and type lookups return null or 0, and only query serves data.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void twoPicturesPickedFromTheMediaStoreAreSentBack() throws Exception {
        File camera = new File(TupoApp.appContext.getCacheDir(), "DCIM/Camera");
        File shots = new File(TupoApp.appContext.getCacheDir(), "Pictures/Shots");
        camera.mkdirs();
        shots.mkdirs();
        Media.paths.clear();
        for (File f : new File[] {new File(camera, "a.jpg"), new File(camera, "b.png"), new File(shots, "c.jpg")}) {
            Files.write(f.toPath(), new byte[] {1});
            Media.paths.add(f.getPath());
        }
        // notes.txt is on disk but not in the provider, and the grid count of 3 shows it is not
        // listed.
        Files.write(new File(camera, "notes.txt").toPath(), new byte[] {1});
        // Registered after the files exist and before the activity starts, so its first query
        // already sees them.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);

        ActivityController<AlbumSelectorActivity> controller = Robolectric.buildActivity(AlbumSelectorActivity.class).setup();
        AlbumSelectorActivity activity = controller.get();
        GridView grid = (GridView) activity.findViewById(R.id.id_gridView);
        // Polls until the grid has items, up to about 2 s, because loading finishes after setup.
        for (int i = 0; i < 100 && grid.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, grid.getAdapter().getCount());

        // Clicks freshly built cells for positions 0 and 2, so selection must be wired inside
        // getView.
        grid.getAdapter().getView(0, null, grid).performClick();
        grid.getAdapter().getView(2, null, grid).performClick();
        activity.findViewById(R.id.bt_name_right).performClick();

        ShadowActivity shadow = shadowOf(activity);
        // Result code 2 with image_urls is the same pair that WenbaFlowTest feeds into
        // WenbaPublishActivity.
        assertEquals(2, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        ArrayList<String> picked = result.getStringArrayListExtra("image_urls");
        // Compares against the grid's own items at positions 0 and 2, so the check depends on the
        // click order and not on how the grid sorts files.
        assertEquals(Arrays.asList((String) grid.getAdapter().getItem(0), (String) grid.getAdapter().getItem(2)), picked);
    }

    @Test
    public void byNameListsTheFolderInNameOrder() throws Exception {
        File folder = new File(TupoApp.appContext.getCacheDir(), "Pictures/Names");
        folder.mkdirs();
        Media.paths.clear();
        // Written out of name order, so a sorted grid cannot come from insertion order alone.
        for (String name : new String[] {"c.jpg", "e.jpg", "a.jpg", "d.jpg", "b.jpg"}) {
            File f = new File(folder, name);
            Files.write(f.toPath(), new byte[] {1});
            Media.paths.add(f.getPath());
        }
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        AlbumSelectorActivity activity = Robolectric.buildActivity(AlbumSelectorActivity.class).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.id_gridView);
        ArrayList<String> sorted = new ArrayList<String>();
        for (String name : new String[] {"a.jpg", "b.jpg", "c.jpg", "d.jpg", "e.jpg"}) {
            sorted.add(new File(folder, name).getPath());
        }

        // Waits for all five files to load before switching the order.
        for (int i = 0; i < 100 && grid.getAdapter().getCount() < 5; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        activity.findViewById(R.id.id_name_rbt).performClick();
        ArrayList<Object> shown = new ArrayList<Object>();
        // Rebuilds the shown list after each idle and stops once it equals the sorted paths, or
        // after about 2 s.
        for (int i = 0; i < 100 && !shown.equals(sorted); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            shown.clear();
            for (int j = 0; j < grid.getAdapter().getCount(); j++) {
                shown.add(grid.getAdapter().getItem(j));
            }
        }
        assertEquals(sorted, shown);
    }
}
