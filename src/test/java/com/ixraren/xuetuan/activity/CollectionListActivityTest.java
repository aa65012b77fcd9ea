/*
 * Checks the favourites list screen against a signed-in local server. Favourites added through the
 * same request the chat sends are listed newest first, open in the gallery, forward through the
 * contacts screen and are deleted on the server. Tests add favourites with RequestBuilder before
 * or after the screen opens, poll with await until the page's item count reaches the expected
 * number, and open a row's popup with longPress, which calls the activity's long-click handler
 * directly.
 */
package com.ixraren.xuetuan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.bean.Favorite;
import com.ixraren.xuetuan.parser.RequestBuilder;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CollectionListActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TupoMainActivityTest.startSignedIn();
        // Every test here needs the signed-in account, so a failed sign-in stops the test at once.
        assertTrue(TupoApp.account.isLoggedIn());
    }

    @After
    public void tearDown() {
        com.base.async.Background.settle();
        server.stop();
    }

    private static void await(CollectionListActivity activity, int count) throws InterruptedException {
        // Up to 200 tries, each idling the main looper and sleeping 20 ms; the closing
        // assertEquals reports the count actually reached.
        for (int i = 0; i < 200 && activity.collectionPage.items.size() != count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(count, activity.collectionPage.items.size());
    }

    /** The buttons of the popup that the long press on the row opened. */
    private static ViewGroup longPress(CollectionListActivity activity, ListView list, int row) {
        // The row number counts data rows only, so the header count is added to reach the list
        // position; the list is passed as the clicked view too, and the id is 0.
        activity.onItemLongClick(list, list, row + list.getHeaderViewsCount(), 0);
        return (ViewGroup) activity.popupWindow.getContentView();
    }

    @Test
    public void favouritesFromAChatAreListedOpenedForwardedAndDeleted() throws Exception {
        String picture = "http://127.0.0.1:" + server.port() + "/blobs/401/pic.png";
        // What the chat's favourite menu sends for a text and a picture of tutor 201.
        RequestBuilder.create(7, ApiConfig.shoucangAddUrl, 2, null).send("shoucang_type", "text", "sender_id", 201, "text", "先移项").get();
        RequestBuilder.create(7, ApiConfig.shoucangAddUrl, 2, null).send("shoucang_type", "image", "sender_id", 201, "url", picture).get();
        // Runs the main-thread callbacks of the two requests before the screen opens.
        shadowOf(Looper.getMainLooper()).idle();

        CollectionListActivity activity = Robolectric.buildActivity(CollectionListActivity.class).setup().get();
        // The two favourites added here plus a course favourite the server already holds.
        await(activity, 3);
        // Newest first: the picture, added last, heads the list, then the text, then the course.
        Favorite image = activity.collectionPage.items.get(0);
        Favorite text = activity.collectionPage.items.get(1);
        assertEquals(picture, ((Favorite.ImageContent) image.content).imageUrl);
        assertEquals("先移项", ((Favorite.TextContent) text.content).text);
        assertEquals(401, ((Favorite.CourseContent) activity.collectionPage.items.get(2).content).courseId);

        // The picture opens in the gallery.
        ListView list = activity.pullListView.getRefreshableView();
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        ShadowActivity shadow = shadowOf(activity);
        Intent gallery = shadow.getNextStartedActivity();
        assertEquals(Arrays.asList(picture), gallery.getStringArrayListExtra("image_url"));
        GalleryActivity galleryActivity = Robolectric.buildActivity(GalleryActivity.class, gallery).setup().get();
        // A single URL gives the gallery one page, shown as 1/1.
        assertEquals("1/1", ((TextView) galleryActivity.findViewById(R.id.page_index)).getText().toString());

        // The text is forwarded to a contact (the share chooser, answered under 51).
        longPress(activity, list, 1).getChildAt(1).performClick();
        ShadowActivity.IntentForResult forward = shadow.getNextStartedActivityForResult();
        assertEquals(51, forward.requestCode);
        // The same contacts screen, share code 8 and text at index 3 of share_items as a forward
        // from the chat.
        assertEquals(TabHostContactActivity.class.getName(), forward.intent.getComponent().getClassName());
        assertEquals(8, forward.intent.getIntExtra("share_code", 0));
        assertEquals("先移项", forward.intent.getStringArrayExtra("share_items")[3]);

        // Deleting it leaves the picture and the course.
        longPress(activity, list, 1).getChildAt(2).performClick();
        // Deleting is a server request, so the list is polled down to two.
        await(activity, 2);
        assertEquals(image.shoucangId, activity.collectionPage.items.get(0).shoucangId);
        // The row is gone from the server's store as well as from the page.
        assertEquals(null, server.store.find("favourites", "shoucang_id", text.shoucangId));
    }

    @Test
    public void aNewerFavouriteIsListedOnTopAfterThePullDown() throws Exception {
        CollectionListActivity activity = Robolectric.buildActivity(CollectionListActivity.class).setup().get();
        // Only the course favourite the server already held.
        await(activity, 1);
        RequestBuilder.create(7, ApiConfig.shoucangAddUrl, 2, null).send("shoucang_type", "text", "sender_id", 201, "text", "先移项").get();

        // What the pull-down asks for: the ones newer than the first row.
        activity.loadCollections(1, 1, true);
        await(activity, 2);
        ListView list = activity.pullListView.getRefreshableView();
        // The list count includes header and footer views, so both are subtracted to count data
        // rows.
        assertEquals(2, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        Favorite top = (Favorite) list.getItemAtPosition(list.getHeaderViewsCount());
        assertEquals("先移项", ((Favorite.TextContent) top.content).text);
    }

    @Test
    public void aCourseDeletedMeanwhileShowsOnlyItsTipOnReload() throws Exception {
        RequestBuilder.create(7, ApiConfig.shoucangAddUrl, 2, null).send("shoucang_type", "text", "sender_id", 201, "text", "先移项").get();
        shadowOf(Looper.getMainLooper()).idle();
        CollectionListActivity activity = Robolectric.buildActivity(CollectionListActivity.class).setup().get();
        await(activity, 2);
        ListView list = activity.pullListView.getRefreshableView();
        // Idling lets the list lay out its rows, so getChildAt returns them.
        shadowOf(Looper.getMainLooper()).idle();
        // The course is the second data row, below the text added last.
        TextView title = (TextView) list.getChildAt(list.getHeaderViewsCount() + 1).findViewById(R.id.course_title);
        assertTrue(title.getText().toString().startsWith("【团课】"));

        // The course goes; deleting the text reloads the list, which rebinds the course's row.
        server.store.list("courses").remove(server.store.find("courses", "course_id", 401));
        // Deletes data row 0, the text; the reload that follows fetches the course again after its
        // removal from the server.
        longPress(activity, list, 0).getChildAt(2).performClick();
        await(activity, 1);
        // The reloaded course favourite is flagged deleted, and its row, now first, shows an empty
        // title.
        assertTrue(((Favorite.CourseContent) activity.collectionPage.items.get(0).content).deleted);
        shadowOf(Looper.getMainLooper()).idle();
        title = (TextView) list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.course_title);
        assertEquals("", title.getText().toString());
    }
}
