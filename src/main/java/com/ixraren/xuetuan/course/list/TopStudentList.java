/*
 * Top-student tab of the home sub-tabs, list type 1. It uses a CourseListAdapter and fetches pages
 * from the recommended-xueba URL, and replies are parsed with XuebaListResponse.parse. It also
 * reveals the search_teacher view from the base layout and routes that view's clicks into onClick.
 * onClick lets the base class handle every click first and then opens SearchTeacherActivity when
 * the click came from search_teacher.
 */
package com.ixraren.xuetuan.course.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.storage.prefs.SharedPrefs;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.activity.SearchTeacherActivity;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.bean.course.PagedResponse;
import com.ixraren.xuetuan.bean.course.XuebaListResponse;
import com.ixraren.xuetuan.fragment.home.HomeListAdapter;
import com.ixraren.xuetuan.fragment.home.HomeSubTabFragment;
import com.ixraren.xuetuan.home.adapter.CourseListAdapter;
import com.ixraren.xuetuan.parser.RequestBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class TopStudentList extends HomeSubTabFragment {

    @Override
    public int getListType() {
        return 1;
    }

    @Override
    public HomeListAdapter<PagedResponse> createAdapter() {
    	return new CourseListAdapter(activity, clickListener);
    }
    
    /** The 学霸 page holds the entry to the teacher search. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The search view comes from the layout built by the base class. Making it visible and
        // registering this fragment as its listener connects it to onClick below.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        View search = view.findViewById(R.id.search_teacher);
        search.setVisibility(View.VISIBLE);
        search.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Base handling runs before the id check, so the base class still sees search_teacher
        // taps.
        super.onClick(v);
        if (v.getId() == R.id.search_teacher) {
            startActivity(new Intent(activity, SearchTeacherActivity.class));
        }
    }

    @Override
    public String getEmptyHint() {
        return "暂无学霸";
    }
    
    @Override
    public void loadData(final int p, final boolean incre) {
    	if (currentRequest != null) {
    		currentRequest.cancel(true);
    	}
		// Fresh loads use code 10, offset 0 and caching. Next-page loads use code 11, the current
		// offset and no cache. The sub-category is used as the tag, and the stored subjects
		// string, empty if unset, is sent.
		currentRequest = RequestBuilder.create(incre ? 11 : 10, ApiConfig.recommendXuebaUrl, 1, this).setRequestType(p).setCache(!incre)
                .setTag(String.valueOf(subCategory))
    			.send("top_category", topCategory, "offset", incre ? offset : 0, "sub_category", subCategory,
    			        "subject", SharedPrefs.getInstance().getString("subjects", ""));
    	// The request is also tracked in the inherited pending list.
    	pendingRequests.add(currentRequest);
    }
        
    @Override
    public Object parseDetail(final JSONObject json) throws JSONException {
        return XuebaListResponse.parse(json);
    }

    @Override
    public void setRetryListener(View.OnClickListener retryListener) {
        
    }

    @Override
    public PagedResponse createListData() {
        // No preset list; returns null.
        return null;
    }
}
