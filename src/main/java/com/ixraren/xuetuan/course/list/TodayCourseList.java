/*
 * Recommended-today tab of the home sub-tabs, list type 0, with no empty hint. loadData posts to
 * the home URL, asking for recommend_xuetuan on a fresh load and more_xuetuan with the current
 * offset on a next-page load. parseDetail reads replies with CourseHome.parse. setRetryListener
 * stores the listener that createAdapter hands to the adapter as its more-click listener, so it
 * must be called first to take effect. createListData builds a starting list from stored text,
 * seeded from a bundled asset when nothing is stored.
 */
package com.ixraren.xuetuan.course.list;

import android.text.TextUtils;
import android.view.View;

import com.base.app.FileStore;
import com.base.storage.prefs.SharedPrefs;
import com.base.util.BlobNames;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.bean.course.CourseHome;
import com.ixraren.xuetuan.bean.course.PagedResponse;
import com.ixraren.xuetuan.fragment.home.HomeListAdapter;
import com.ixraren.xuetuan.fragment.home.HomeSubTabFragment;
import com.ixraren.xuetuan.home.adapter.RecommendListAdapter;
import com.ixraren.xuetuan.parser.RequestBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class TodayCourseList extends HomeSubTabFragment {
    /**
     * Set only by setRetryListener. It is null until then, and the adapter receives null if
     * createAdapter runs first.
     */
    private View.OnClickListener clickListener2;

    @Override
    public int getListType() {
        return 0;
    }

    @Override
    public HomeListAdapter<PagedResponse> createAdapter() {
        RecommendListAdapter adapter = new RecommendListAdapter(activity, clickListener);
        adapter.setMoreClickListener(clickListener2);
        return adapter;
    }

    @Override
    public String getEmptyHint() {
        return null;
    }
    
    @Override
    public void loadData(final int p, final boolean incre) {
    	if (currentRequest != null) {
    		currentRequest.cancel(true);
    	}
		// Fresh loads (code 10, offset 0, cache on) and next-page loads (code 11, current offset,
		// cache off) also send different action strings.
		currentRequest = RequestBuilder.create(incre ? 11 : 10, ApiConfig.homeUrl, 1, this).setRequestType(p).setCache(!incre)
                .setTag(String.valueOf(subCategory))
    			.send("top_category", topCategory, "offset", incre ? offset : 0, "action",
    			        incre ? "more_xuetuan" : "recommend_xuetuan",
    			        "subject", SharedPrefs.getInstance().getString("subjects", ""));
    	pendingRequests.add(currentRequest);
    }
        
    @Override
    public Object parseDetail(final JSONObject json) throws JSONException {
        return CourseHome.parse(json);
    }

    @Override
    public void setRetryListener(View.OnClickListener retryListener) {
        // Kept for createAdapter, which passes it on as the more-click listener.
        this.clickListener2 = retryListener;
    }

    @Override
    public PagedResponse createListData() {
        CourseHome result = null;
        String bodyStr = FileStore.getInstance().readText("todaycourse");
        // TextUtils.isEmpty treats both null and empty stored text as nothing stored.
        if (TextUtils.isEmpty(bodyStr)) {
            // fall back to the bundled copy and store it for next time
            bodyStr = BlobNames.readAsset("cache/todaycourse");
            FileStore.getInstance().writeText("todaycourse", bodyStr);
        }
        try {
            // The body must contain a detail object. Any exception here, such as a missing detail
            // key, leaves result null, and the stack trace is printed only when TupoApp.debug is
            // set.
            result = CourseHome.parse(new JSONObject(bodyStr).getJSONObject("detail"));
        }
        catch (Exception e) {
            if (TupoApp.debug) e.printStackTrace();
        }
        return result;
    }
}
