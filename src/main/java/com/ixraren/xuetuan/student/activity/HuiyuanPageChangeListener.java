/*
 * Redraws tabIndicator whenever a page is selected, then calls showFirstPage for page 0 or
 * showSecondPage for page 1.
 */
package com.ixraren.xuetuan.student.activity;

import android.support.v4.view.ViewPager;

class HuiyuanPageChangeListener implements ViewPager.OnPageChangeListener {

	final HuiyuanActivity activity;

	HuiyuanPageChangeListener(HuiyuanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.tabIndicator.invalidate();
		// Any other position only redraws the indicator; the scroll callbacks are empty, so
		// nothing follows the page mid-swipe.
		switch (position) {
			case 0 :
				activity.showFirstPage();
				break;
			case 1 :
				activity.showSecondPage();
				break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

}
