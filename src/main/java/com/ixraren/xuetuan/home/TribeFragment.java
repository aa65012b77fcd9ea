/*
 * Shows the tribe tab: a grid of all tribes in a list header, the user's joined tribes as the
 * list's rows, and the latest posts as plain rows in the list footer. Tribe and post pages are
 * requested through RequestBuilder with this fragment as receiver; parseResponse turns each reply
 * into lists or an Object array, and onResponse copies them into the shared lists and tells the
 * adapters or rebuilds the post rows. Joined tribes page by a server cursor kept in pageInfo: a
 * first-page reply replaces the lists, a later page appends. A long press on a post fills one
 * reused dialog and remembers the post's text and, for the user's own post, its id.
 */
package com.ixraren.xuetuan.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.activity.TieziDetailActivity;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.bean.tribe.TribeInfo;
import com.ixraren.xuetuan.image.ImageLoader;
import com.ixraren.xuetuan.parser.ApiEvent;
import com.ixraren.xuetuan.parser.RequestBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The tribe tab: a strip of all tribes, the user's joined tribes (pull down to refresh, up for the
 * next page by cursor) and the latest posts; a long press on a post opens a menu to copy its text
 * or, for one's own post, delete it.
 */
public class TribeFragment extends TabBaseFragment {

    /**
     * Request ids sent with each request and matched again in parseResponse and onResponse to tell
     * the replies apart.
     */
    static final int REQUEST_TRIBES = 1;
    static final int REQUEST_MORE_TRIBES = 2;
    static final int REQUEST_POSTS = 3;
    /**
     * Its reply's detail.id names the post to take out of the shown list.
     */
    static final int REQUEST_DELETE = 100;

    public class TribeHolder {
        ImageView photo, arrow;
        TextView clanName, topicsNum, newFollows, topicMembers;
    }

    public class RoundImageHolder {
        ImageView image;
    }

    /**
     * Gives the tribe click listeners a reference to this fragment.
     */
    public class TribeListHolder {
        final TribeFragment fragment = TribeFragment.this;
    }

    /**
     * The cursor of the next page of joined tribes; an empty one means there is no further page.
     */
    public static class PageInfo {
        public String nextCursor;
    }

    /**
     * State of the post menu: the dialog, the id of the post that may be deleted (null unless it
     * is the user's own) and the text shown for copying.
     */
    Dialog menuDialog;
    String deleteTribeId;
    String tribeText;
    /**
     * Tribes of the header grid, joined tribes of the list rows, and the raw post objects behind
     * the footer rows.
     */
    List<TribeInfo> tribeList = new ArrayList<TribeInfo>();
    List<TribeInfo> joinedTribes = new ArrayList<TribeInfo>();
    List<JSONObject> posts = new ArrayList<JSONObject>();
    /**
     * Null until the first tribe reply arrives.
     */
    PageInfo pageInfo;

    private PullToRefreshListView listView;
    private TribeListAdapter listAdapter;
    private TribeThumbAdapter thumbAdapter;
    private LinearLayout postContainer;
    private TextView menuText;
    private View menuDelete;

    public static TabBaseFragment newInstance(int position) {
        TribeFragment fragment = new TribeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        logCreateView(inflater);
        View view = inflater.inflate(R.layout.fragment_tabhost_tribe, null);
        TextView title = (TextView) view.findViewById(R.id.title_left);
        title.setText(R.string.tab_tribe);
        // Only in debug builds, a long press on the title offers nine choices handled by
        // ServerChoiceListener.
        if (TupoApp.debug) {
            title.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    new AlertDialog.Builder(getHostActivity()).setItems(new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9"},
                            new ServerChoiceListener(TribeFragment.this)).show();
                    return true;
                }
            });
        }
        TribeListHolder holder = new TribeListHolder();
        listView = (PullToRefreshListView) view.findViewById(R.id.tribe_list);
        // Both directions are enabled, so pulling down and pulling up both reach
        // TribeRefreshListener.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new TribeRefreshListener(this));
        final ListView list = listView.getRefreshableView();
        View header = inflater.inflate(R.layout.tribe_list_header, list, false);
        GridView thumbs = (GridView) header.findViewById(R.id.tribe_thumbs);
        thumbAdapter = new TribeThumbAdapter(this);
        thumbs.setAdapter(thumbAdapter);
        thumbs.setOnItemClickListener(new TribeItemClickListener(holder));
        // The header and footer are added as not selectable, so taps on them do not reach the
        // list's item listener.
        list.addHeaderView(header, null, false);
        View footer = inflater.inflate(R.layout.tribe_list_footer, list, false);
        // Posts are added as child views of this container, not as adapter items.
        postContainer = (LinearLayout) footer.findViewById(R.id.post_container);
        list.addFooterView(footer, null, false);
        listAdapter = new TribeListAdapter(this);
        listView.setAdapter(listAdapter);
        final TribeItemClickListener2 joinedClick = new TribeItemClickListener2(holder);
        // The list's positions count the header row, the adapter's do not.
        listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View row, int position, long id) {
                joinedClick.onItemClick(parent, row, position - list.getHeaderViewsCount(), id);
            }
        });
        // One dialog is built here and refilled on each long press instead of being created per
        // post.
        menuDialog = new Dialog(getHostActivity());
        menuDialog.setContentView(R.layout.dialog_tribe_post_menu);
        menuText = (TextView) menuDialog.findViewById(R.id.text);
        menuText.setOnLongClickListener(new CopyLongClickListener(this));
        menuDelete = menuDialog.findViewById(R.id.delete);
        menuDelete.setOnClickListener(new DeleteClickListener(this));
        menuDialog.findViewById(R.id.cancel).setOnClickListener(new DismissClickListener(this));
        return view;
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // The first load asks for tribes and posts together.
        refreshTribes(true);
    }

    @Override
    public void onReload() {
        refreshTribes(true);
    }

    @Override
    public void onVisibilityChanged(boolean loggedIn) {
        super.onVisibilityChanged(loggedIn);
        // Only after the first load has happened; before that onLazyLoad does the loading.
        if (loaded) {
            refreshTribes(true);
        }
    }

    public Activity getHostActivity() {
        return getActivity();
    }

    /** Reloads the tribes from the first page and, with withPosts, the latest posts. */
    public void refreshTribes(boolean withPosts) {
        // The two requests are independent and their replies may come back in either order.
        RequestBuilder.create(REQUEST_TRIBES, ApiConfig.buluoUrl, 1, this).send();
        if (withPosts) {
            RequestBuilder.create(REQUEST_POSTS, ApiConfig.buluoPostUrl, 1, this).send();
        }
    }

    public void loadMoreTribes(String cursor) {
        // With no cursor no request is sent, so no reply would stop the pull-up spinner; it is
        // stopped here.
        if (TextUtils.isEmpty(cursor)) {
            listView.onRefreshComplete();
            return;
        }
        // The cursor from the last tribe reply asks the server for the following page.
        RequestBuilder.create(REQUEST_MORE_TRIBES, ApiConfig.buluoUrl, 1, this).send("cursor", cursor);
    }

    @Override
    public Object parseResponse(ApiEvent event) {
        // A failed reply parses to null without reading the body.
        if (event.response.code != 0) {
            return null;
        }
        try {
            JSONObject detail = new JSONObject(event.response.raw).optJSONObject("detail");
            if (event.requestId == REQUEST_DELETE) {
                // For a delete reply only the id is returned; if detail is absent the call throws
                // and the catch below returns null.
                return detail.optString("id");
            }
            if (event.requestId == REQUEST_POSTS) {
                List<JSONObject> list = new ArrayList<JSONObject>();
                JSONArray a = detail.optJSONArray("posts");
                for (int i = 0; a != null && i < a.length(); i++) {
                    list.add(a.getJSONObject(i));
                }
                return list;
            }
            // Both tribe requests parse to the same shape: all tribes, joined tribes, then the
            // page info.
            PageInfo page = new PageInfo();
            page.nextCursor = detail.optString("next_cursor");
            return new Object[]{parseTribes(detail.optJSONArray("tribes")), parseTribes(detail.optJSONArray("joined")), page};
        } catch (Exception e) {
            // Any parse failure yields null, which onResponse treats as nothing to show.
            return null;
        }
    }

    /**
     * A missing array gives an empty list.
     */
    private static List<TribeInfo> parseTribes(JSONArray a) {
        List<TribeInfo> list = new ArrayList<TribeInfo>();
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject o = a.optJSONObject(i);
            TribeInfo t = new TribeInfo();
            t.id = o.optString("tribe_id");
            t.name = o.optString("tribe_name");
            t.imageUrl = o.optString("tribe_icon");
            t.topicsCount = o.optInt("topics_count");
            t.newFollows = o.optInt("new_follows");
            t.membersCount = o.optInt("members_count");
            list.add(t);
        }
        return list;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(ApiEvent event) {
        super.onResponse(event);
        // Called before the code check, so the spinner stops on a failed reply too.
        listView.onRefreshComplete();
        if (event.response.code != 0) {
            return;
        }
        switch (event.requestId) {
            case REQUEST_TRIBES:
            case REQUEST_MORE_TRIBES:
                Object[] data = (Object[]) event.response.data;
                if (data == null) {
                    return;
                }
                // A first page replaces both lists; a later page ignores data[0] and only appends
                // joined tribes, so 10 joined tribes plus a page of 5 show 15.
                if (event.requestId == REQUEST_TRIBES) {
                    tribeList.clear();
                    tribeList.addAll((List<TribeInfo>) data[0]);
                    joinedTribes.clear();
                }
                joinedTribes.addAll((List<TribeInfo>) data[1]);
                // The cursor always comes from the latest page, so the next pull-up continues from
                // there.
                pageInfo = (PageInfo) data[2];
                thumbAdapter.notifyDataSetChanged();
                listAdapter.notifyDataSetChanged();
                break;
            case REQUEST_POSTS:
                // A null parse result keeps the posts already shown.
                if (event.response.data != null) {
                    posts.clear();
                    posts.addAll((List<JSONObject>) event.response.data);
                    showPosts();
                }
                break;
            case REQUEST_DELETE:
                // Only the first post with a matching post_id is removed; a null id matches none,
                // and the rows are rebuilt either way.
                String id = (String) event.response.data;
                for (int i = 0; i < posts.size(); i++) {
                    if (posts.get(i).optString("post_id").equals(id)) {
                        posts.remove(i);
                        break;
                    }
                }
                showPosts();
                break;
        }
    }

    @Override
    public void onRequestError(int type, int code, String message, ApiEvent resultObj) {
        super.onRequestError(type, code, message, resultObj);
        // A request error also has to stop the spinner, or the pull gesture stays in its loading
        // state.
        listView.onRefreshComplete();
    }

    /** One row per post: author, title and summary, tribe name; a tap opens it, a long press its menu. */
    void showPosts() {
        // Every call rebuilds all rows from posts, so the container always mirrors the list.
        postContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getHostActivity());
        for (final JSONObject post : posts) {
            View row = inflater.inflate(R.layout.list_collection_tribe_post, postContainer, false);
            JSONObject user = post.optJSONObject("user");
            ((TextView) row.findViewById(R.id.name)).setText(user != null ? user.optString("nickname") : "");
            ((TextView) row.findViewById(R.id.tribe_post_title)).setText(post.optString("title") + "\n" + post.optString("summary"));
            ((TextView) row.findViewById(R.id.tribe_name)).setText(post.optString("tribe_name"));
            JSONArray images = post.optJSONArray("images");
            // The image area shows only when the post has images; the first is used as cover and
            // the count shows the total, so 3 images show the first one and "3".
            row.findViewById(R.id.image_layout).setVisibility(images != null && images.length() > 0 ? View.VISIBLE : View.GONE);
            if (images != null && images.length() > 0) {
                ImageLoader.getInstance().displayImage(images.optString(0), (ImageView) row.findViewById(R.id.tribe_post_cover));
                ((TextView) row.findViewById(R.id.picture_count)).setText(String.valueOf(images.length()));
            }
            // Without a user object the name stays empty and no photo is loaded.
            if (user != null) {
                ImageLoader.getInstance().displayImage(user.optString("photo"), (ImageView) row.findViewById(R.id.photo));
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TupoApp.appContext, TieziDetailActivity.class);
                    intent.putExtra("tiezi_id", post.optString("post_id"));
                    intent.putExtra("source", 10);
                    startActivity2(intent);
                }
            });
            row.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The post is the user's own only when signed in and its user_id string equals
                    // the account id, so "42" matches user 42.
                    boolean own = TupoApp.account.isLoggedIn() && post.optString("user_id").equals(String.valueOf(TupoApp.account.user_id));
                    tribeText = post.optString("title") + "\n" + post.optString("summary");
                    // For someone else's post the id is cleared and the delete entry is hidden.
                    deleteTribeId = own ? post.optString("post_id") : null;
                    menuText.setText(tribeText);
                    menuDelete.setVisibility(own ? View.VISIBLE : View.GONE);
                    menuDialog.show();
                    return true;
                }
            });
            postContainer.addView(row);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from a tribe's page (30): its posts or membership may have changed.
        if (requestCode == 30) {
            refreshTribes(true);
        }
    }
}
