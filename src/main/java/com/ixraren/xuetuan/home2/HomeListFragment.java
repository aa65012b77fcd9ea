/*
 * Shows a paged, pull-to-refresh list for one sub category, with the item kind chosen by the
 * subclass's getListType value. The categories, grade, selected sub category, paging offset and
 * loaded PagedResponse are saved in the instance Bundle and restored from it. Full loads (id 10)
 * replace the list and its offset, and load-more requests (id 11) append to it. Both kinds pass
 * through parseResponse and then onResponse, and cached results follow the same path. Each new
 * request cancels the previous one and is tagged with the sub category, so a full load that
 * arrives after the user switches tabs is ignored.
 */
package com.ixraren.xuetuan.home2;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.bean.TribeSummary;
import com.ixraren.xuetuan.bean.course.ChannelListResponse;
import com.ixraren.xuetuan.bean.course.CourseListResponse;
import com.ixraren.xuetuan.bean.course.PagedResponse;
import com.ixraren.xuetuan.notify.GradeConfig;
import com.ixraren.xuetuan.parser.ApiEvent;
import com.ixraren.xuetuan.parser.ApiRequest;
import com.ixraren.xuetuan.parser.RequestBuilder;
import com.ixraren.xuetuan.widget.home.HomeSubTabView;

import java.util.ArrayList;

import org.json.JSONObject;

public abstract class HomeListFragment extends LoadingFragment
{
  private static final int REQUEST_REFRESH = 10;
  private static final int REQUEST_LOAD_MORE = 11;
  private ArrayList<TribeSummary> categories;
  /**
   * Grade taken from GradeConfig; sent as top_category with every request.
   */
  private int topCategory;
  /**
   * tribeId of the selected sub tab. It is package-private so SubTabClickListener can switch it,
   * and its string form tags each request.
   */
  int subCategory;
  private XuetuanAdapter adapter;
  private ApiRequest currentRequest;
  private PullToRefreshListView listView;
  private View contentView;
  private View emptyView;
  private PagedResponse listData;
  /**
   * Paging offset sent to the server. Full loads reset it to 0, and each response replaces it with
   * the offset the server returns.
   */
  int offset;
  private PullToRefreshBase.OnRefreshListener2<ListView> pullListener = new PullRefreshListener(this);

  private int subTabHeight;
  private RelativeLayout.LayoutParams subTabLayoutParams;
  private HomeSubTabView subTabView;
  /**
   * Set on pause for list type 2 only, so onResume reloads the list once.
   */
  private boolean resumeReload = false;

  private HomeSubTabView.OnItemClickListener subTabListener = new SubTabClickListener(this);

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // The else branch below only runs when categories were restored, which needs a non-null
    // savedInstanceState, so reading the ints there cannot hit a null Bundle.
    if (savedInstanceState != null) {
      this.categories = ((ArrayList)savedInstanceState.getSerializable("category"));
      this.listData = ((PagedResponse)savedInstanceState.getSerializable("data"));
    }
    initState();

    // A missing or empty saved list falls back to the provider's categories and the current grade
    // instead of the saved indices.
    if ((this.categories == null) || (this.categories.size() == 0)) {
      initCategories();
    } else {
      this.topCategory = savedInstanceState.getInt("top_category");
      this.subCategory = savedInstanceState.getInt("sub_category");
      this.offset = savedInstanceState.getInt("offset");
    }
  }

  private void initState() {
  }

  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);

    // Keys here must match the ones read back in onCreate.
    Bundle bundle = new Bundle();
    bundle.putSerializable("category", this.categories);
    bundle.putInt("top_category", this.topCategory);
    bundle.putInt("sub_category", this.subCategory);
    bundle.putInt("offset", this.offset);
    bundle.putSerializable("data", this.listData);
    outState.putAll(bundle);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
  {
    super.onCreateView(inflater, container, savedInstanceState);
    // Builds the shared loading/retry frame, so the views below are found through the frame's
    // root.
    this.contentView = createContentView(inflater, R.layout.fragment_home_title_tab_new);
    this.subTabView = ((HomeSubTabView)this.contentView.findViewById(R.id.home_sub_tab));
    this.subTabView.setItemClickLisetner(this.subTabListener);
    measureSubTabIfReady();

    this.listView = ((PullToRefreshListView)this.contentView.findViewById(R.id.list));
    this.adapter = new XuetuanAdapter(getActivity());
    // BOTH enables pull-down (full reload) and pull-up (load more) in PullRefreshListener.
    this.listView.setMode(PullToRefreshBase.Mode.BOTH);
    this.listView.getRefreshableView().setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);

    this.listView.setOnRefreshListener(this.pullListener);
    // Clicks on the empty view go to onClick, which reloads when the id matches empty_layout.
    this.emptyView = inflater.inflate(R.layout.home_recommend_empty, null);
    this.emptyView.setOnClickListener(this);
    this.listView.setEmptyView(this.emptyView);
    // Restored listData is shown at once, so a recreated fragment needs no request before it has
    // content.
    this.adapter.setData(this.listData);
    this.listView.setAdapter(this.adapter);
    setEmptyText(getEmptyText());

    this.subTabLayoutParams = ((RelativeLayout.LayoutParams)this.subTabView.getLayoutParams());
    // Gives the sub tab default match-parent/wrap-content params when the layout supplied none.
    if (this.subTabLayoutParams == null) {
      this.subTabLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    return this.contentView;
  }

  @Override
  public void onResume()
  {
    // Reload what was shown before pausing, capped at 30 items.
    if (this.resumeReload) {
      // Example: offset 45 gives limit 30, and the list is refetched from offset 0. If offset is
      // 0, the limit is 0 and requestDataWithLimit sends no limit field.
      int limit = Math.min(this.offset, 30);
      this.offset = 0;
      requestDataWithLimit(10, 0, true, limit);
      this.resumeReload = false;
    }

    super.onResume();
  }

  @Override
  public void onPause()
  {
    if (2 == getListType()) {
      this.resumeReload = true;
    }
    super.onPause();
  }

  @Override
  public void onFirstShow() {
    super.onFirstShow();
    // Loads only when the adapter exists and holds no items, so a restored list is not fetched
    // again.
    if ((this.adapter != null) && (this.adapter.getCount() <= 0))
      requestData(10, 1, true);
  }

  private void measureSubTabIfReady()
  {
    if (this.subTabView != null)
      measureSubTab();
  }

  private void setEmptyText(CharSequence text)
  {
    ((TextView)this.emptyView.findViewById(R.id.empty_text)).setText(text);
  }

  private String getEmptyText() {
    String emptyText = "";
    // List type 3 and list type 1 get their own messages; every other type uses the default text.
    switch (getListType()) {
    case 3:
      emptyText = "当前科目暂无精品课";
      break;
    case 1:
      emptyText = "暂无学霸";
      break;
    default:
      emptyText = "当前科目暂无学团";
    }

    return emptyText;
  }

  @Override
  public void onRefresh()
  {
    // Runs when the data-ready broadcast arrives through RefreshHandler. It reloads categories and
    // remeasures the sub tab without sending a request.
    super.onRefresh();
    try {
      initCategories();
      measureSubTabIfReady();
    } catch (Exception e) {
      if (TupoApp.debug)
        e.printStackTrace();
    }
  }

  public String getCategoryKey()
  {
    String key;
    // Only list type 3 uses the course endpoint; type 1 and all other types use the xuetuan
    // endpoint.
    switch (getListType()) {
    case 1:
      key = ApiConfig.xuetuanDiscoveryUrl;
      break;
    case 3:
      key = ApiConfig.courseDiscoveryUrl;
      break;
    default:
      key = ApiConfig.xuetuanDiscoveryUrl;
    }

    return key;
  }

  private void initCategories() {
    try {
      // If the provider returns null or an empty list, get(0) throws and subCategory keeps its old
      // value. The exception is only printed.
      this.categories = getDataList();
      this.topCategory = GradeConfig.getInstance().getCurrentGrade();
      this.subCategory = this.categories.get(0).tribeId; } catch (Exception e) {
      e.printStackTrace();
    }
  }

  void requestData(int taskType, int nowPage, boolean autoJump)
  {
    requestDataWithLimit(taskType, nowPage, autoJump, 0);
  }

  private void requestDataWithLimit(int taskType, int nowPage, boolean autoJump, int limit)
  {
    // Cancelling the previous request keeps at most one in flight, so a late reply cannot
    // overwrite newer data.
    if (this.currentRequest != null) {
      this.currentRequest.cancel(true);
    }
    // The tag carries the sub category at send time; applyHomeData compares it to drop stale
    // replies.
    this.currentRequest = RequestBuilder.create(taskType, getCategoryKey(), 2, this).setNowPage(nowPage).setAutoJump(autoJump).setTag(String.valueOf(this.subCategory));
    // The limit field is sent only for positive limits, which only the resume reload passes.
    if (limit > 0)
    {
      this.currentRequest.send("offset", this.offset, "limit", limit, "top_category", this.topCategory, "sub_category", this.subCategory);
    }
    else this.currentRequest.send("offset", this.offset, "top_category", this.topCategory, "sub_category", this.subCategory);
    // Tracked in the base class's pendingRequests.
    this.pendingRequests.add(this.currentRequest);
  }

  @Override
  public Object parseResponse(ApiEvent bundle)
  {
    super.parseResponse(bundle);
    Object result = null;
    try {
      // Only ids 10 and 11 are parsed. Any other id, or a JSON error, yields null.
      switch (bundle.requestId) {
      case 10:
      case 11:
        result = parseDetail(bundle.response.raw);
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  private Object parseDetail(String detail) throws Exception {
    JSONObject json = new JSONObject(detail);
    JSONObject obj = json.getJSONObject("detail");
    PagedResponse data = null;
    // List type 2 parses channels and type 3 parses courses. Other types return null, which
    // onResponse then skips.
    switch (getListType()) {
    case 2:
      data = ChannelListResponse.parse(obj);
      break;
    case 3:
      data = CourseListResponse.parseCourses(obj);
    }
    return data;
  }

  @Override
  public void onCacheLoaded(ApiEvent args)
  {
    super.onCacheLoaded(args);
    // Cached results are routed through onResponse, so they update the list exactly as network
    // data would.
    onResponse(args);
  }

  @Override
  public void onResponse(ApiEvent event) {
    super.onResponse(event);
    // Cleared so the next request does not cancel one that has already finished.
    this.currentRequest = null;
    switch (event.requestId) {
    case 10:
      applyHomeData(event);
      break;
    case 11:
      appendData(event.response.data);
    }
    // Stops the pull indicator whether the response was applied or skipped.
    if (this.listView != null)
      this.listView.onRefreshComplete();
  }

  private void applyHomeData(ApiEvent event)
  {
    // Ignore responses for a sub category that is no longer selected.
    String key = (String)event.tag;
    // Example: a request sent with tag "5" whose reply arrives after the user picked sub category
    // 7 is discarded.
    if (!String.valueOf(this.subCategory).equals(key))
      return;
    try {
      if ((event.response.data != null) && ((event.response.data instanceof PagedResponse))) {
        this.listData = ((PagedResponse)event.response.data);
        this.adapter.setData(this.listData);
        // The server's offset becomes the starting point for the next load-more request.
        this.offset = this.listData.offset;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void appendData(Object data) {
    try {
      if ((data != null) && ((data instanceof PagedResponse))) {
        PagedResponse response = (PagedResponse)data;
        // Appends into the existing listData and resets the adapter with it. An exception, such as
        // one from a null listData, is caught and printed.
        this.listData.offset = response.offset;
        this.listData.items.addAll(response.items);
        this.adapter.setData(this.listData);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onRequestError(int code, int revCode, String failReason, ApiEvent parseEvent)
  {
    super.onRequestError(code, revCode, failReason, parseEvent);
    this.currentRequest = null;
    switch (code) {
    case 10:
      // The network-error text replaces the empty message only for full loads and only while
      // loaded is false.
      if (!this.loaded) {
        setEmptyText("对不起，貌似您的网络有问题，点击重新加载");
      }
      break;
    }if (this.listView != null)
      this.listView.onRefreshComplete();
  }

  @Override
  public void onClick(View v)
  {
    super.onClick(v);
    int id = v.getId();
    // Retry and the empty layout both send the same full-load request.
    if (id == R.id.retry)
      requestData(10, 2, true);
    else if (id == R.id.empty_layout)
      requestData(10, 2, true);
  }

  @Override
  public void onReload()
  {
    initCategories();
    measureSubTabIfReady();
    // Offset is reset so the reload starts from the first item.
    this.offset = 0;
    requestData(10, 0, true);
  }

  private void measureSubTab() {
    // Measuring with 0, 0 (UNSPECIFIED in both directions) gives the tab's natural height.
    this.subTabView.measure(0, 0);
    this.subTabHeight = this.subTabView.getMeasuredHeight();
  }

  /**
   * Selects the parser, endpoint, empty text, analytics events and resume behaviour: 2 channels, 3
   * courses, and 1 is checked for text only.
   */
  public abstract int getListType();
}
