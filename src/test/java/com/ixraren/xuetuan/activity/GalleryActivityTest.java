/*
 * Robolectric tests drive the picture gallery through its launch intent alone. An intent with no
 * "image_url" list makes it finish, whether it arrives at creation or later as a new intent. The
 * delete button shows only when the intent also carries the delete show type and "edit_image". A
 * delete updates the "current/total" page label, and on finish the activity reports RESULT_OK with
 * the removed URL.
 */
package com.ixraren.xuetuan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixraren.xuetuan.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    @Test
    public void withoutPicturesTheGalleryClosesAtOnce() {
        // An empty Intent has no "image_url" extra, so by the time setup() has run create, start
        // and resume, the activity has already asked to finish.
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, new Intent()).setup().get();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void aNewIntentWithoutPicturesClosesTheOpenGallery() {
        Intent viewing = new Intent().putStringArrayListExtra("image_url", new ArrayList<String>(Arrays.asList("http://127.0.0.1:1/a.png")));
        ActivityController<GalleryActivity> controller = Robolectric.buildActivity(GalleryActivity.class, viewing).setup();
        // The first intent showed one picture. The open activity gets a second intent with none
        // and finishes instead of keeping the old list.
        controller.newIntent(new Intent());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void onlyEditingShowsDeleteAndReturnsTheDeletedPictures() {
        Intent viewing = new Intent().putStringArrayListExtra("image_url", new ArrayList<String>(Arrays.asList("http://127.0.0.1:1/a.png")));
        GalleryActivity photo = Robolectric.buildActivity(GalleryActivity.class, viewing).setup().get();
        // Plain viewing, with no show_type or edit_image, keeps the delete button GONE.
        assertEquals(View.GONE, photo.findViewById(R.id.del_btn).getVisibility());

        Intent intent = new Intent().putExtra("show_type", GalleryActivity.SHOW_TYPE_DELETE).putExtra("edit_image", true)
                .putStringArrayListExtra("image_url", new ArrayList<String>(Arrays.asList("http://127.0.0.1:1/a.png", "http://127.0.0.1:1/b.png")));
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        // The label counts from 1, so the first of two pictures reads "1/2".
        assertEquals("1/2", ((TextView) gallery.findViewById(R.id.page_index)).getText().toString());
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.del_btn).getVisibility());

        // Deleting the shown picture leaves one, so the label becomes "1/1" and the deleted URL is
        // what the result carries.
        gallery.findViewById(R.id.del_btn).performClick();
        assertEquals("1/1", ((TextView) gallery.findViewById(R.id.page_index)).getText().toString());
        // finish() is called by hand so the result the activity sets can be read from its shadow.
        gallery.finish();

        ShadowActivity shadow = shadowOf(gallery);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(Arrays.asList("http://127.0.0.1:1/a.png"), shadow.getResultIntent().getStringArrayListExtra("image_url"));
        // The -1 default would show a missing extra, so the 0 proves "count" was put into the
        // result.
        assertEquals(0, shadow.getResultIntent().getIntExtra("count", -1));
    }
}
