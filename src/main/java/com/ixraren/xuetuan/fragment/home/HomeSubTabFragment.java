/*
 * Shows a pull-to-refresh list for one home tab with a row of sub tabs (categories) above it;
 * subclasses supply the adapter, the initial PagedResponse, the request through loadData and the
 * parsing through parseDetail. Categories come from getDataList, with the first one selected. List
 * and load-more responses are both parsed from the "detail" object of the raw JSON. A list
 * response replaces listData only when its tag matches the selected subCategory, while a load-more
 * response appends items and advances offset. Categories, selection, offset and list data survive
 * recreation through the saved instance state, and the helper listener classes read and write this
 * fragment's package-private fields directly.
 */
package com.ixraren.xuetuan.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.bean.TribeSummary;
import com.ixraren.xuetuan.bean.course.HomeTabData;
import com.ixraren.xuetuan.bean.course.PagedResponse;
import com.ixraren.xuetuan.home2.LoadingFragment;
import com.ixraren.xuetuan.home.adapter.CourseListAdapter;
import com.ixraren.xuetuan.home.adapter.SubjectCardAdapter;
import com.ixraren.xuetuan.notify.GradeConfig;
import com.ixraren.xuetuan.parser.ApiEvent;
import com.ixraren.xuetuan.parser.ApiRequest;
import com.ixraren.xuetuan.util.AnalyticsEvents;
import com.ixraren.xuetuan.widget.home.HomeSubTabView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class HomeSubTabFragment.
 */
public abstract class HomeSubTabFragment extends LoadingFragment {

    /** The Constant REQUEST_LIST. */
    protected static final int REQUEST_LIST = 0xa;

    /** The Constant REQUEST_LOAD_MORE. */
    protected static final int REQUEST_LOAD_MORE = 0xb;

    /** The list view. */
    PullToRefreshListView listView;

    /** The top category. */
    protected int topCategory;

    /** The sub category. */
    protected int subCategory;

    /** The categories. */
    protected ArrayList<TribeSummary> categories;

    /** The data. */
    PagedResponse listData;

    /** The empty view. */
    private View emptyView;

    /** The current request. */
    protected ApiRequest currentRequest;

    /** The adapter. */
    protected HomeListAdapter<PagedResponse> adapter;

    /** The loading more. */
    private boolean loadingMore;

    /** The offset. */
    protected int offset;

    /** The content root view. */
    private View rootView2;
    /** The show tab button. */
    View showTabButton;

    /** The slide in anim. */
    TranslateAnimation slideInAnim;

    /** The slide out anim. */
    TranslateAnimation slideOutAnim;
    /** The selected subject text. */
    TextView selectedSubjectText;
    /** The sub tab view. */
    HomeSubTabView subTabView;

    /**
     * Pull down reloads from offset 0; pull up goes through loadMore.
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new ListRefreshListener(this);
    /** The sub tab listener. */
    HomeSubTabView.OnItemClickListener subTabListener = new SubTabSelectListener(this);

    /** The click listener. */
    protected View.OnClickListener clickListener = new ScrollToTopClickListener(this);

    /**
     * Hides the sub tab row after a long enough upward drag on the list.
     */
    private View.OnTouchListener touchListener = new SubTabSwipeListener(this);

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.Fragment#onSaveInstanceState(android.os.Bundle)
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Collected in a separate Bundle and merged with putAll; the keys must match those read
        // back in onCreate.
        super.onSaveInstanceState(savedInstanceState);
        Bundle bundle = new Bundle();
        bundle.putSerializable("category", categories);
        bundle.putInt("top_category", topCategory);
        bundle.putInt("sub_category", subCategory);
        bundle.putInt("offset", offset);
        bundle.putSerializable("data", listData);
        savedInstanceState.putAll(bundle);
    }

    /*
     * (non-Javadoc)
     * @see com.ixraren.xuetuan.home2.LoadingFragment#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saved selection and offset are restored only when non-empty saved categories came back;
        // otherwise loadCategories recomputes categories, topCategory and subCategory and the
        // saved offset is dropped, though listData is still restored.
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            categories = (ArrayList<TribeSummary>) savedInstanceState.getSerializable("category");
            listData = (PagedResponse) savedInstanceState.getSerializable("data");
        }
        if (categories == null || categories.size() == 0) {
            loadCategories();
        } else {
            if (savedInstanceState != null) {
                topCategory = savedInstanceState.getInt("top_category");
                subCategory = savedInstanceState.getInt("sub_category");
                offset = savedInstanceState.getInt("offset");
            }
        }
        initData();
    }

    /**
     * Inits the data.
     */
    private void initData() {
        // The animations must exist before the view is built, since the scroll and swipe listeners
        // start them.
        initAnimations();
        adapter = createAdapter();
        // A restored listData is kept; a new one is created only when none was saved.
        if (listData == null) {
            listData = createListData();
        }
    }

    /**
     * Creates the adapter.
     *
     * @return the home list adapter
     */
    public abstract HomeListAdapter<PagedResponse> createAdapter();

    /**
     * Creates the list data.
     *
     * @return the paged response
     */
    public abstract PagedResponse createListData();

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater,
     * android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView2 = createContentView(inflater, R.layout.fragment_home_base_sub_tab);
        showTabButton = rootView2.findViewById(R.id.show_one);
        showTabButton.setOnClickListener(this);
        selectedSubjectText = (TextView) rootView2.findViewById(R.id.select_subject_text);
        subTabView = (HomeSubTabView) rootView2.findViewById(R.id.home_sub_tab);
        subTabView.setType(1);
        // Runs once the tab views exist, so the sub tab row and the label show the current
        // selection.
        updateTabs();
        listView = (PullToRefreshListView) rootView2.findViewById(R.id.list);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnLastItemVisibleListener(new LoadMoreListener(this));
        // Only list types other than 0 swap between the sub tab row and the show button while
        // scrolling.
        if (getListType() != 0) {
            listView.setOnScrollListener(new SubTabScrollListener(this));
        } else {
            listView.setOnScrollListener(null);
        }
        // Disabled so the list does not jump to its bottom when items are appended.
        listView.getRefreshableView().setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
        listView.setOnRefreshListener(refreshListener);
        emptyView = inflater.inflate(R.layout.home_recommend_empty, null);
        emptyView.setOnClickListener(this);
        // Shown whenever the adapter is empty; its text becomes the network error hint after a
        // failed first load.
        listView.setEmptyView(emptyView);
        // Binds whatever listData already holds, restored or freshly created, before the first
        // request returns.
        adapter.bindData(listData, new HomeTabData(categories, subCategory, subTabListener));
        listView.setAdapter(adapter);
        listView.getRefreshableView().setOnTouchListener(touchListener);
        setEmptyText(getEmptyHint());

        // Loads every time the view is created; onFirstShow loads again only if the adapter is
        // still empty.
        loadData(1, false);
        return rootView2;
    }

    /**
     * Scroll to top.
     *
     * @param hold
     *            the hold
     */
    private void scrollToTop(boolean hold) {
        // hold true keeps the current scroll position, as used for appended pages.
        if (listView != null && !hold)
            listView.getRefreshableView().setSelection(0);
    }

    /*
     * (non-Javadoc)
     * @see com.ixraren.xuetuan.home2.LoadingFragment#onFirstShow()
     */
    @Override
    public void onFirstShow() {
        super.onFirstShow();
        if (adapter != null) {
            if (adapter.getCount() <= 0) {
                loadData(1, false);
            }
        }
    }

    /**
     * Sets the empty text.
     *
     * @param hint
     *            the new empty text
     */
    private void setEmptyText(CharSequence hint) {
        if (emptyView != null) {
            ((TextView) emptyView.findViewById(R.id.empty_text)).setText(hint);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.ixraren.xuetuan.home2.LoadingFragment#onRefresh()
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        try {
            // Exceptions while reloading categories are swallowed; the trace prints only when
            // TupoApp.debug is set.
            loadCategories();
            updateTabs();
        } catch (Exception e) {
            if (TupoApp.debug)
                e.printStackTrace();
        }
    }

    /**
     * Gets the empty hint.
     *
     * @return the empty hint
     */
    abstract public String getEmptyHint();

    /**
     * Gets the list type.
     *
     * @return the list type
     */
    abstract public int getListType();

    /**
     * Load more.
     */
    protected void loadMore() {
        // The flag stays set until a REQUEST_LOAD_MORE response or error clears it, so repeated
        // last-item and pull-up events start one load at a time.
        if (!loadingMore) {
            loadingMore = true;
            loadData(1, true);
            HashMap<String, String> map = AnalyticsEvents.buildLoginParams();
            // Only list types 2 and 3 log a pull-up analytics event.
            switch (getListType()) {
                case 2:
                    AnalyticsEvents.logEventWithParams(getActivity(), "dian_home_up_pull_quality_course", map);
                    break;
                case 3:
                    AnalyticsEvents.logEventWithParams(getActivity(), "dian_home_up_pull_xuetuan", map);
                    break;
            }
        }
    }

    public abstract void loadData(int loadingType, boolean canLoadMore);

    /**
     * Load categories.
     */
    private void loadCategories() {
        try {
            // If the list is null or empty, get(0) throws after categories and topCategory are
            // already set; the exception is caught and subCategory keeps its old value.
            categories = getDataList();
            topCategory = GradeConfig.getInstance().getCurrentGrade();
            subCategory = categories.get(0).tribeId;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Object parseResponse(ApiEvent response) {
        super.parseResponse(response);
        Object result = null;
        try {
            // Both request kinds share one format: the raw body is parsed and its "detail" object
            // handed to parseDetail; other request ids and JSON failures give null.
            switch (response.requestId) {
                case REQUEST_LOAD_MORE:
                case REQUEST_LIST:
                    try {
                        JSONObject node = new JSONObject(response.response.raw);
                        JSONObject detail = node.getJSONObject("detail");
                        result = parseDetail(detail);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public abstract Object parseDetail(JSONObject detail) throws JSONException;

    @Override
    public void onCacheLoaded(ApiEvent resultObj) {
        // After the base marks data as loaded, the cached event follows the same path as a network
        // response.
        super.onCacheLoaded(resultObj);
        onResponse(resultObj);
    }

    @Override
    public void onResponse(ApiEvent resultObj) {
        super.onResponse(resultObj);
        currentRequest = null;
        switch (resultObj.requestId) {
            case REQUEST_LIST:
                // A fresh list scrolls to the top; a load-more keeps the position and appends.
                scrollToTop(false);
                updateListData(resultObj);
                break;

            case REQUEST_LOAD_MORE:
                loadingMore = false;
                scrollToTop(true);
                appendListData(resultObj.response.data);
                break;
        }
        if (listView != null) {
            // Ends the pull indicator for both request kinds.
            listView.onRefreshComplete();
        }
    }

    public void updateListData(ApiEvent resultObj) {
        String requesId = (String) resultObj.tag;
        // The tag is compared with the current subCategory as a string, so a response tagged "12"
        // is applied only while subCategory is 12, and results for a tab the user has left are
        // dropped.
        if (String.valueOf(subCategory).equals(requesId)) {
            try {
                if (resultObj.response.data != null && resultObj.response.data instanceof PagedResponse) {
                    listData = (PagedResponse) resultObj.response.data;
                    adapter.bindData(listData, new HomeTabData(categories, subCategory, subTabListener));
                    // offset follows the server's value so the next load-more continues from it.
                    offset = listData.offset;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void appendListData(Object data) {
        try {
            if (data != null && data instanceof PagedResponse) {
                PagedResponse pagedData = (PagedResponse) data;
                // The page's offset replaces the old one, its items are appended, and hasMore
                // turns false once a page comes back empty; listData must already exist, which
                // initData ensures.
                listData.offset = pagedData.offset;
                offset = listData.offset;
                listData.items.addAll(pagedData.items);
                listData.hasMore = pagedData.items.size() > 0;
                adapter.bindData(listData, new HomeTabData(categories, subCategory, subTabListener));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestError(int code, int type, String errorCode, ApiEvent resultObj) {
        super.onRequestError(code, type, errorCode, resultObj);
        currentRequest = null;
        switch (code) {
            case REQUEST_LIST:
                // The network error hint replaces the empty text only if nothing has loaded yet,
                // leaving a shown list alone.
                if (!loaded) {
                    setEmptyText("对不起，貌似您的网络有问题，点击重新加载");
                }
                break;

            case REQUEST_LOAD_MORE:
                // Clearing the flag lets the next scroll or pull try loading more again.
                loadingMore = false;
                break;

        }
        if (listView != null) {
            listView.onRefreshComplete();
        }
    }

    /*
     * (non-Javadoc)
     * @see com.ixraren.xuetuan.home2.LoadingFragment#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        final int id = v.getId();
        // The retry button and the empty layout both reload with loading type 2.
        if (id == R.id.retry) {
            loadData(2, false);
        } else if (id == R.id.empty_layout) {
            loadData(2, false);
        } else if (id == R.id.show_one) {
            // Brings back the sub tabs that the scroll and swipe listeners hid.
            subTabView.setVisibility(View.VISIBLE);
            showTabButton.setVisibility(View.GONE);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.ixraren.xuetuan.home2.LoadingFragment#onReload()
     */
    @Override
    public void onReload() {
        // Recomputes categories so the first category becomes selected again, then reloads from
        // offset 0.
        loadCategories();
        updateTabs();
        offset = 0;
        loadData(0, false);
    }

    /*
     * (non-Javadoc)
     * @see com.ixraren.xuetuan.home2.LoadingFragment#onDataLoaded()
     */
    @Override
    public void onDataLoaded() {
        super.onDataLoaded();
    }

    /*
     * (non-Javadoc)
     * @see com.ixraren.xuetuan.home2.LoadingFragment#onUserVisible(boolean)
     */
    @Override
    public void onUserVisible(boolean visible) {
        super.onUserVisible(visible);
        if (visible) {
            // Requests the list again with loading type 0 every time the fragment becomes visible.
            loadData(0, false);
        }
    }

    private void updateTabs() {
        if (subTabView != null) {
            subTabView.setData(new HomeTabData(categories, subCategory, subTabListener));
        }
        if (selectedSubjectText != null) {
            // Fallback label when subCategory matches no category.
            String name = "推荐";
            int size = categories.size();
            for (int i = 0; i < size; i++) {
                TribeSummary tab = categories.get(i);
                if (tab.tribeId == subCategory) {
                    name = tab.name;
                    break;
                }
            }
            selectedSubjectText.setText(name);
        }
        if (adapter != null) {
            // Only these two adapter kinds receive the subject name, which is null when no
            // category matches.
            if (adapter instanceof CourseListAdapter) {
                ((CourseListAdapter) adapter).setSubject(currentCategoryName());
            } else if (adapter instanceof SubjectCardAdapter) {
                ((SubjectCardAdapter) adapter).setSubject(currentCategoryName());
            }
        }
    }

    private String currentCategoryName() {
        int size = categories.size();
        for (int i = 0; i < size; i++) {
            TribeSummary tab = categories.get(i);
            if (subCategory == tab.tribeId) {
                return tab.name;
            }
        }
        return null;
    }

    private void initAnimations() {
        // Slides from one own height above down into place over 400 ms; slideOutAnim runs the
        // reverse.
        slideInAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, -1f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f);
        slideInAnim.setDuration(400);
        slideOutAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1f);
        slideOutAnim.setDuration(400);
    }
}
