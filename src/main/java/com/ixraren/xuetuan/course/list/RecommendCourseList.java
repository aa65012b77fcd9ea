/*
 * Course tab of the home sub-tab list. It reports list type 3, builds a SubjectListAdapter over
 * the fragment's click listener, and fetches pages from the course discovery URL, passing itself
 * as the request callback. parseDetail turns a response JSON object into a course list through
 * CourseListResponse.parseCourses, and getEmptyHint supplies the no-courses text.
 */
package com.ixraren.xuetuan.course.list;

import android.view.View;

import com.base.storage.prefs.SharedPrefs;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.bean.course.CourseListResponse;
import com.ixraren.xuetuan.bean.course.PagedResponse;
import com.ixraren.xuetuan.fragment.home.HomeListAdapter;
import com.ixraren.xuetuan.fragment.home.HomeSubTabFragment;
import com.ixraren.xuetuan.home.adapter.SubjectListAdapter;
import com.ixraren.xuetuan.parser.RequestBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendCourseList extends HomeSubTabFragment {
	@Override
	public int getListType() {
		return 3;
	}
	
	@Override
	public HomeListAdapter<PagedResponse> createAdapter() {
		return new SubjectListAdapter(activity, clickListener);
	}
	
	@Override
	public String getEmptyHint() {
		return "暂无课程";
	}
	
    @Override
    public void loadData(final int p, final boolean incre) {
    	// The previous request is cancelled before being replaced, so currentRequest only ever
    	// refers to the newest one.
    	if (currentRequest != null) {
    		currentRequest.cancel(true);
    	}
    	// A next-page load (incre true) uses code 11, sends the current offset and turns caching
    	// off. A fresh load uses 10, sends offset 0 and caches. For example, an offset of 20 is
    	// sent only when incre is true. The saved subjects string, empty if unset, goes with every
    	// request.
    	currentRequest = RequestBuilder.create(incre ? 11 : 10, ApiConfig.courseDiscoveryUrl, 2, this).setRequestType(p).setCache(!incre)
    	        .setTag(String.valueOf(subCategory))
    			.send("top_category", topCategory, "offset", incre ? offset : 0, "sub_category", subCategory,
    			        "subject", SharedPrefs.getInstance().getString("subjects", ""));
    	// The request is also kept in the inherited pending list.
    	pendingRequests.add(currentRequest);
    }
    
    @Override
    public Object parseDetail(final JSONObject json) throws JSONException {
    	return CourseListResponse.parseCourses(json);
    }
    
    @Override
    public void setRetryListener(View.OnClickListener retryListener) {
    }
    
    @Override
    public PagedResponse createListData() {
    	// This tab has no preset list data.
    	return null;
    }
}
