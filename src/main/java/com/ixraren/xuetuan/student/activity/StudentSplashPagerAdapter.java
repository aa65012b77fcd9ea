/*
 * Pages the splash screen over activity.pageViews, creating each view on first use with
 * createPageView and caching it in that array.
 */
package com.ixraren.xuetuan.student.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class StudentSplashPagerAdapter extends PagerAdapter {

	final StudentSplashActivity activity;

	StudentSplashPagerAdapter(StudentSplashActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public int getCount() {
		// Counts array slots, including pages not yet created.
		return activity.pageViews.length;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The removed view stays in pageViews, so the same view is added again when the page comes
		// back.
		container.removeView(activity.pageViews[position]);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (activity.pageViews[position] == null) {
			activity.pageViews[position] = activity.createPageView(position);
		}
		container.addView(activity.pageViews[position]);
		return activity.pageViews[position];
	}

}
