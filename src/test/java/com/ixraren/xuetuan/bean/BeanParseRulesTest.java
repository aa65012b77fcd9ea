/*
 * Checks rules that the bean parsers apply to org.json input. Channel.parseList keeps groups that
 * lack can_join and treats them as joinable. XuebaListResponse treats a reply with no users as an
 * empty last page. A list of ActivityEntry banners can be written with Java serialization.
 */
package com.ixraren.xuetuan.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixraren.xuetuan.bean.course.ActivityEntry;
import com.ixraren.xuetuan.bean.course.XuebaListResponse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class BeanParseRulesTest {

    /**
     * Builds one complete group object; canJoin is raw JSON appended before the closing brace,
     * either "" to leave the key out or ",\"can_join\":false".
     */
    private static String group(String id, String canJoin) {
        return "{\"leaders\":[],\"channel_id\":\"" + id + "\",\"channel_name\":\"n\",\"channel_no\":1,"
                + "\"description\":\"d\",\"max_num_of_users\":50,\"num_of_users\":3,\"photo_url\":\"p\","
                + "\"last_chat_time\":0" + canJoin + "}";
    }

    @Test
    public void groupWithoutCanJoinKeepsTheListAndDefaultsToJoinable() throws Exception {
        // Group a has no can_join key and group b sets it to false; both must survive parsing.
        ArrayList<Channel> channels = Channel.parseList(new JSONObject(
                "{\"xuetuans\":[" + group("a", "") + "," + group("b", ",\"can_join\":false") + "]}"));

        assertEquals(2, channels.size());
        assertTrue(channels.get(0).canJoin);
        assertFalse(channels.get(1).canJoin);
    }

    @Test
    public void xuebaReplyWithoutUsersIsAnEmptyLastPage() throws Exception {
        // The reply carries only an offset and has no users key at all.
        XuebaListResponse response = XuebaListResponse.parse(new JSONObject("{\"offset\":20}"));

        assertEquals(0, response.items.size());
        assertFalse(response.hasMore);
    }

    @Test
    public void homeBannersCanBeSavedAsState() throws Exception {
        ArrayList<ActivityEntry> banners = new ArrayList<ActivityEntry>();
        banners.add(ActivityEntry.parse(new JSONObject("{\"id\":\"7\",\"url\":\"http://x/a.png\",\"data\":\"http://x\"}")));

        // writeObject throws NotSerializableException if the list holds anything that cannot be
        // serialized, so reaching the next line is the check.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(banners);
        assertEquals("7", banners.get(0).activityId);
    }
}
