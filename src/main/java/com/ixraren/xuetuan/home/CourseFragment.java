/*
 * Shows the course catalogue tab: a pull-to-refresh list fed one course detail, plus intro and buy
 * buttons in the title bar. At creation the course comes from saved state or cached JSON, and it
 * is replaced whenever requestId 0 succeeds, whether from cache or network. Item taps are routed
 * by wrapper type to a live room, a chapter toggle or lesson playback. For a paid lesson and a
 * non-member, the tap opens a pay dialog whose listeners call back into buyVideo and payDialog.
 * Lazy load, reload, pull-down and visibility changes all request through loadData.
 */
package com.ixraren.xuetuan.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.activity.CoursePlaybackActivity;
import com.ixraren.xuetuan.activity.LiveRoomActivity;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.adapter.CatalogListAdapter;
import com.ixraren.xuetuan.analytics.ActionLogger;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.bean.course.CourseStatusItem;
import com.ixraren.xuetuan.bean.course.LiveChannel;
import com.ixraren.xuetuan.bean.course2.CourseDetail2;
import com.ixraren.xuetuan.bean.course2.CourseDetail2.Module;
import com.ixraren.xuetuan.bean.course2.CourseDetail2.Module.Knowledge;
import com.ixraren.xuetuan.parser.ApiEvent;
import com.ixraren.xuetuan.parser.ApiRequest;
import com.ixraren.xuetuan.parser.RequestBuilder;
import com.ixraren.xuetuan.util.DialogHelper;
import com.ixraren.xuetuan.util.IntentFactory;
import com.base.app.FileStore;
import com.base.adapter.DataWrapper;
import com.base.storage.prefs.SharedPrefs;
import com.base.util.BlobNames;

import org.json.JSONObject;

public class CourseFragment extends TabBaseFragment implements AdapterView.OnItemClickListener {

    private final int position = 0;
    private CatalogListAdapter courseAdapter;
    private PullToRefreshListView listView;
    private TextView consultButton;
    private TextView buyButton;
    private View unreadTip;

    /**
     * Current course; stays null when neither saved state nor the cached JSON gives one, and
     * onLazyLoad then requests it.
     */
    private CourseDetail2 course;
    /**
     * Last chapter passed to selectChapter; its hidden flag is cleared when a different chapter is
     * toggled.
     */
    private Module selectedChapter;
    private TextView titleLeft;

    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new RefreshListener(this);
    /**
     * Package-visible so the pay dialog's consult and buy listeners can dismiss it; set when
     * removeRequest shows the dialog.
     */
    Dialog payDialog;

    public CourseFragment() {
        super();
    }

    public static TabBaseFragment newInstance(final int position) {
        CourseFragment f = new CourseFragment();

        Bundle args = new Bundle();
        args.putInt("position", position);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            course = (CourseDetail2) savedInstanceState.getSerializable("weike");
        }
        if (course == null) {
            course = loadCachedCourse();
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable("weike", course);
    }

    /**
     * Reads course JSON from FileStore under weike; when that is empty, it reads the cache file
     * cache/weike and writes it into FileStore for later. The detail object is parsed into a
     * CourseDetail2; any failure, including both sources being empty, returns null and prints the
     * trace only when TupoApp.debug is set.
     */
    private CourseDetail2 loadCachedCourse() {
        CourseDetail2 ret = null;
        String json = FileStore.getInstance().readText("weike");
        if (TextUtils.isEmpty(json)) {
            json = BlobNames.readCacheFile("cache/weike");
            FileStore.getInstance().writeText("weike", json);
        }

        try {
            JSONObject jsonObj = new JSONObject(json);
            JSONObject d = jsonObj.getJSONObject("detail");
            ret = CourseDetail2.fromJson(d);
        } catch (final Exception e) {
            if (TupoApp.debug) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_tabhost_weike, null);
        titleLeft = (TextView) view.findViewById(R.id.title_left);
        titleLeft.setText("初一数学");
        initViews(view);
        return view;
    }

    /**
     * Non-members see the buy button and members do not; this is checked on every resume, so a
     * membership change made on another screen shows on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!TupoApp.account.isMembership()) {
            buyButton.setVisibility(View.VISIBLE);
        } else {
            buyButton.setVisibility(View.GONE);
        }
    }

    /**
     * The fragment is the click listener of both title buttons and the item listener of the list,
     * so onClick dispatches on view id.
     */
    private void initViews(final View view) {
        courseAdapter = new CatalogListAdapter(getFragmentActivity());
        listView = (PullToRefreshListView) view.findViewById(R.id.list);
        listView.setAdapter(courseAdapter);
        courseAdapter.addItem(course);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(refreshListener);
        listView.setOnItemClickListener(this);

        consultButton = (TextView) view.findViewById(R.id.text_right);
        consultButton.setVisibility(View.VISIBLE);
        consultButton.setOnClickListener(this);
        consultButton.setText("介绍");

        buyButton = (TextView) view.findViewById(R.id.text_right_left);
        buyButton.setOnClickListener(this);
        buyButton.setText("购买");

        unreadTip = view.findViewById(R.id.unread_tip);
        // The unread dot stays visible until the intro button has been tapped once, which stores
        // WEIKE_CONSULT as true.
        unreadTip.setVisibility(SharedPrefs.getInstance().getBoolean("WEIKE_CONSULT", false) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(final View v) {
        final int id = v.getId();
        // text_right is the intro button: tapping it hides the dot, saves the flag so initViews
        // keeps the dot hidden next time, logs, and opens the intro web page.
        if (id == R.id.text_right) {
            unreadTip.setVisibility(View.GONE);
            SharedPrefs.getInstance().putBoolean("WEIKE_CONSULT", true);
            ActionLogger.logAction(1);
            startActivity2(IntentFactory.createWebIntent(getFragmentActivity(),"学霸微课介绍",
                    "http://www.study.example/act/xbwk-shuxue7"));
        } else if (id == R.id.text_right_left) {
            if (TupoApp.account.isLoggedIn()) {
                try {
                    // The pay activity is looked up by name at runtime; if the class cannot be
                    // loaded, the exception is printed and nothing opens.
                    Class cls = Class.forName("com.ixraren.xuetuan.student.pay.DirectPayActivity");
                    Intent localIntent = new Intent(activity, cls);
                    activity.startActivity(localIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                startActivity2(IntentFactory.createLoginIntent(activity,"微课首页-购买"));
            }
        }
    }
    
    /**
     * action goes in as the page value: 1 from lazy load, reload and pull-down after a load; 2
     * from pull-down before one; 0 from visibility changes. type is passed first to
     * RequestBuilder.create, only type 0 builds a request (with caching on), and the handlers
     * below act only on requestId 0.
     */
    void loadData(final int action, final int type) {
        ApiRequest<Object, Void, ApiEvent> request = null;
        switch (type) {
        // 课程列表
        case 0:
            request = RequestBuilder.create(type, ApiConfig.xuebaWeikeHomeUrl, 1, this).setPage(action)
                    .setCache(true).send();
            break;
        }
        pendingRequests.add(request);
    }

    /**
     * For requestId 0, loaded is set before parsing, so even a response whose JSON fails counts as
     * loaded and RefreshListener then passes action 1. The detail object becomes the returned
     * CourseDetail2, and JSON errors return null.
     */
    @Override
    public Object parseResponse(final ApiEvent event) {
        super.parseResponse(event);

        CourseDetail2 ret = null;
        try {
            switch (event.requestId) {
            case 0:
                loaded = true;

                final JSONObject json = new JSONObject(event.response.raw);
                JSONObject d = json.getJSONObject("detail");
                
                ret = CourseDetail2.fromJson(d);
                break;
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public void onCacheLoaded(final ApiEvent event) {
        super.onCacheLoaded(event);
        // Cached responses take the same path as network ones, so cached data updates the list
        // too.
        onResponse(event);
    }

    @Override
    public void onResponse(final ApiEvent event) {
        super.onResponse(event);

        stopRefresh();

        if (event.response.code == 0) {
            switch (event.requestId) {
            case 0:
                if (!(event.response.data instanceof CourseDetail2) || event.response.data == null) {
                    break;
                }
                course = (CourseDetail2) event.response.data;
                courseAdapter.addItem(course);
                break;
            }

        }
    }

    @Override
    public void onRequestError(final int action, final int errorCode, final String errorMessage, final ApiEvent event) {
        super.onRequestError(action, errorCode, errorMessage, event);

        // Errors end the refresh as well; otherwise the list would stay in its refreshing state.
        stopRefresh();
    }

    private void stopRefresh() {
        if (listView != null) {
            listView.onRefreshComplete();
        }
    }

    @Override
    public void onLazyLoad() {
        if (course == null) {
            loadData(1, 0);
        }
    }

    /**
     * While shown, the buy button follows membership as in onResume; when hidden, it is reset to
     * visible. Both cases send a course request with action 0.
     */
    @Override
    public void onVisibilityChanged(final boolean show) {
        super.onVisibilityChanged(show);
        if(buyButton != null) {
            if(show) {
                if (TupoApp.account.isMembership()) {
                    buyButton.setVisibility(View.GONE);
                } else {
                    buyButton.setVisibility(View.VISIBLE);
                }
            } else {
                buyButton.setVisibility(View.VISIBLE);
            }
        }
        loadData(0, 0);
    }

    @Override
    public void onReload() {
        super.onReload();
        loadData(1, 0);
    }

    /**
     * Routes on DataWrapper.type: 0 holds a LiveChannel, 2 a chapter Module and 3 a Knowledge
     * lesson; any other type is ignored.
     */
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        final DataWrapper item = (DataWrapper) parent.getAdapter().getItem(position);
        switch (item.type) {
        case 0:// 直播课
            openLiveRoom(item);
            break;
        case 2:
            selectChapter(item, position);
            break;
        case 3:// 听课
            removeRequest(item);
            break;
        }
    }

    /**
     * Handles a lesson tap. A lesson without freeTrial, for a non-member, shows the bottom pay
     * dialog and keeps it in payDialog. Otherwise playback opens on the next unplayed video, or
     * nothing opens if the lesson has none.
     */
    private void removeRequest(final DataWrapper item) {
        Knowledge knowledge = (Knowledge) item.data;
        if (!knowledge.freeTrial && !TupoApp.account.isMembership()) {
            ActionLogger.logAction(7);
            payDialog = DialogHelper.getInstance().showWeikePayDialog(activity,
                    new ConsultClickListener(this), new BuyClickListener(this,knowledge), Gravity.BOTTOM);
        } else {
            ActionLogger.logAction(5);
            Knowledge.Course course = pickUnplayedVideo(knowledge);
            if (course != null) {
                Intent it = new Intent(activity, CoursePlaybackActivity.class);
                it.putExtra("source", 13);
                it.putExtra("course_id", String.valueOf(course.courseId));
                it.putExtra("name", course.title);
                it.putExtra("course_flag", 1);
                it.putExtra("knowledge", knowledge);
                startActivity2(it);
            }
        }
    }

    /**
     * Toggles the tapped chapter's hidden flag, passing its id to the adapter while set and -1
     * otherwise. A different previous chapter left with hidden true is reset first.
     */
    private void selectChapter(final DataWrapper item, final int position) {
        Module module = (Module) item.data;
        if (selectedChapter != null && selectedChapter.hidden && selectedChapter.id != module.id) {
            selectedChapter.hidden = false;
        }
        selectedChapter = module;
        module.hidden = !module.hidden;
        if (courseAdapter != null) {
            if (module.hidden) {
                ActionLogger.logAction(module.freeTrial ? 4 : 6);
                courseAdapter.setPlayingLesson(module.id);
                // Scrolls to row (index+1)*2-1, capped at the tapped position. For index 2 that
                // row is 5, so a tap on row 9 scrolls to 5 and a tap on row 3 stays at 3.
                int length = (module.index + 1) * 2 - 1;
                listView.getRefreshableView().setSelection(length < position ? length : position);
            } else {
                courseAdapter.setPlayingLesson(-1);
            }
        }
    }

    /**
     * Time and course name come from the first course status only when its status is not 2; with
     * no courses, or with status 2, they are left out.
     */
    private void openLiveRoom(final DataWrapper item) {
        LiveChannel live = (LiveChannel) item.data;
        Bundle bundle = new Bundle();
        bundle.putInt("index", 0);
        bundle.putString("cid", live.channelId);
        bundle.putString("name", live.channelName);
        bundle.putInt("count", live.membersCount);
        if (live.courses != null && live.courses.size() > 0) {
            CourseStatusItem status = live.courses.get(0);
            if (status.status != 2) {
                bundle.putString("time", status.time);
                bundle.putString("course_name", status.title);
            }
        }
        Intent it = new Intent(getFragmentActivity(), LiveRoomActivity.class);
        it.putExtras(bundle);
        getFragmentActivity().startActivity(it);
    }

    /**
     * Returns the first video not yet marked played and marks it, so repeated taps step through
     * the list; once all are played, it returns the first every time. With three videos, taps give
     * 0, 1, 2, 0, 0, and an empty list gives null.
     */
    private Knowledge.Course pickUnplayedVideo(final Knowledge knowledge) {
        int size = knowledge.courses.size();
        Knowledge.Course course = null;
        if (size > 0) {
            for (int i = 0; i < size; ++i) {
                course = knowledge.courses.get(i);
                if (!course.played) {
                    course.played = true;
                    return course;
                }
            }
            return knowledge.courses.get(0);
        }
        return course;
    }

    /**
     * Opens the pay activity by class name, adding the first video's courseId as weike_id when
     * there are videos; a class that cannot be loaded is only printed.
     */
    void buyVideo(Knowledge knowledge) {
        try {
            Class cls = Class.forName("com.ixraren.xuetuan.student.pay.DirectPayActivity");
            Intent localIntent = new Intent(activity, cls);
            if (knowledge.courses != null && knowledge.courses.size() > 0) {
                localIntent.putExtra("weike_id", knowledge.courses.get(0).courseId);
            }
            startActivity2(localIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
