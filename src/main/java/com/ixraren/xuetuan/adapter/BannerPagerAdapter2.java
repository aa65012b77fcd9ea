/*
 * Serves a ViewPager with two fixed pages, each a placeholder ImageView showing the launcher icon.
 * A page is created on its first request and kept in the pages array, so instantiateItem adds the
 * same view back after destroyItem has removed it.
 */
package com.ixraren.xuetuan.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixraren.xuetuan.R;

public class BannerPagerAdapter2 extends PagerAdapter {

	@Override
	public Object instantiateItem(ViewGroup container, int idx) {
		return createPage(container, idx);
	}

	private View[] pages = new View[2];
	private Context context;

	public BannerPagerAdapter2(Context ctx) {
		this.context = ctx;
	}

	@Override
	public int getCount() {
		return pages.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so an identity check is enough.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Maps any position onto the two cached pages; for example, position 3 gives index 1.
		int idx = position % pages.length;
		container.removeView(pages[idx]);
	}

	public View createPage(ViewGroup container, int idx) {
		if (pages[idx] == null) {
			ImageView iv = new ImageView(context);
			iv.setImageResource(R.drawable.ic_launcher);
			pages[idx] = iv;
		}
		container.addView(pages[idx]);
		return pages[idx];
	}

}
