/*
 * Backs a fixed three-page pager in which each page is a pull-to-refresh list that can be pulled
 * from either end. Each page is fed by one of three IssueListAdapters built from the three issue
 * lists given to the constructor. Pages are built lazily and cached in pageViews, and every page
 * shares the caller's refresh listener. After changing a list's data, the caller calls refreshPage
 * or refreshCurrentPage to end the refresh indicator and redraw that page. Tapping an issue on any
 * page opens a detail activity, chosen by app type, for a result.
 */
package com.ixraren.xuetuan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.parser.ApiModels.IssueDetailBean;

import java.util.ArrayList;

/**
 * Description: 答疑列表Pager的适配器
 * 
 */
public class IssueListPagerAdapter extends PagerAdapter implements AdapterView.OnItemClickListener {
	private static final int REQUEST_ISSUE_DETAIL = 100;
	private Context context;
	private ViewPager viewPager;

	/**
	 * The page count is always 3, and a pager position is used directly as the index here, in the
	 * switches and in the adapter getters.
	 */
	private View[] pageViews = new View[3];

	private IssueListAdapter firstAdapter, secondAdapter, thirdAdapter;
	private com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView> refreshListener;
	
	public IssueListPagerAdapter(Context context, ViewPager viewPager,
			com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView> refreshListener, 
			ArrayList<IssueDetailBean> firstIssues, ArrayList<IssueDetailBean> secondIssues, 
			ArrayList<IssueDetailBean> thirdIssues) {
		this.context = context;
		this.viewPager = viewPager;
		this.refreshListener = refreshListener;

		firstAdapter = new IssueListAdapter(firstIssues);
		secondAdapter = new IssueListAdapter(secondIssues);
		thirdAdapter = new IssueListAdapter(thirdIssues);
	}

	@Override
	public int getCount() {
		return pageViews.length;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only detaches the view and keeps it in pageViews. instantiateItem therefore reattaches
		// the same list and adapter instead of building a new one.
		container.removeView(pageViews[position]);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so an identity check is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (pageViews[position] == null) {
			// Built once per position. Later calls skip this block and only add the cached view
			// back to the container.
			PullToRefreshListView pageLv = new PullToRefreshListView(context, com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
			// A zero colour hint, a fully transparent selector and no divider remove the default
			// list press highlight and the separator lines.
			pageLv.getRefreshableView().setCacheColorHint(0);
			pageLv.getRefreshableView().setSelector(new ColorDrawable(0));
			pageLv.getRefreshableView().setDivider(null);
			pageLv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			pageLv.setOnRefreshListener(refreshListener);
			// Every page reports its item taps to this adapter's onItemClick.
			pageLv.setOnItemClickListener(this);
			
			switch (position) {
			case 0:
				pageLv.setAdapter(firstAdapter);
				break;
			case 1:
				pageLv.setAdapter(secondAdapter);
				break;
			case 2:
				pageLv.setAdapter(thirdAdapter);
				break;
			}
			
			pageViews[position] = pageLv;
		}

		container.addView(pageViews[position]);
		
		return pageViews[position];
	}

	public void refreshCurrentPage() {
		if(viewPager != null) {
			refreshPage(viewPager.getCurrentItem());
		}
	}
	
	/**
	 * index must be 0 to 2. If that page was never instantiated, nothing happens, not even a
	 * data-set notification.
	 */
	public void refreshPage(int index) {
		PullToRefreshListView pageView = (PullToRefreshListView) pageViews[index];
		
		if(pageView != null) {
			// Stops that page's pull-to-refresh indicator before its adapter is told the data
			// changed.
			pageView.onRefreshComplete();
			
			switch(index) {
			case 0:
				firstAdapter.notifyDataSetChanged();
				break;
			case 1:
				secondAdapter.notifyDataSetChanged();
				break;
			case 2:
				thirdAdapter.notifyDataSetChanged();
				break; 
			}
		}
	}

	public IssueListAdapter getFirstAdapter() {
		return firstAdapter;
	}

	public IssueListAdapter getSecondAdapter() {
		return secondAdapter;
	}

	public IssueListAdapter getThirdAdapter() {
		return thirdAdapter;
	}

	private Intent detailIntent;
	private Class<?> detailActivityClass;
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped bean comes from whichever page's adapter was clicked, so one handler serves
		// all three lists.
		IssueDetailBean item = (IssueDetailBean) parent.getAdapter().getItem(position);
		
		// appType 1 picks the student detail activity, and any other value picks the teacher one.
		// Both are resolved by full class name at run time.
		if(TupoApp.appType == 1) {
			try {
				detailActivityClass = Class.forName("com.ixraren.xuetuan.student.activity.IssueDetailActivity");
			} catch (ClassNotFoundException e) {
				if(TupoApp.debug) {
					e.printStackTrace();
				}
			}
		}else {
			try {
				detailActivityClass = Class.forName("com.ixraren.xuetuan.teacher.activity.IssueDetailActivity");
			} catch (ClassNotFoundException e) {
				if(TupoApp.debug) {
					e.printStackTrace();
				}
			}
		}
		detailIntent = new Intent(context, detailActivityClass);
		
		Bundle bundle = new Bundle();
		// The whole bean travels under the "issue_detail" key, so IssueDetailBean must be
		// Serializable.
		bundle.putSerializable("issue_detail", item);
		
		// context must be an Activity for the start call. The result comes back to that activity
		// with request code 100.
		detailIntent.putExtras(bundle);
		((Activity) context).startActivityForResult(detailIntent, REQUEST_ISSUE_DETAIL);
	}
}
