/*
 * Pages through whiteboard images of a lesson summary, one page per summary item. A closing
 * recommendation page is added when at least two recommend groups are given. setData replaces the
 * items, groups and click mode together, rebuilds the image URL list in item order, and resizes a
 * cache of page views. instantiateItem inflates each image page once into that cache and
 * reattaches it, while the recommendation page is inflated again every time. A click on a page
 * goes to one of three listeners chosen by clickMode, and those listeners read context and
 * imageUrls directly from this adapter.
 */
package com.ixraren.xuetuan.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.bean.CourseDetail2.RecommendGroup;
import com.ixraren.xuetuan.bean.LessonSummary.SummaryItem;
import com.ixraren.xuetuan.image.ImageLoader;
import com.ixraren.xuetuan.util.ResourceUtil;

public class WhiteboardPagerAdapter extends PagerAdapter {

	protected ArrayList<SummaryItem> courses;
	protected ImageLoader imageLoader;
	/**
	 * Page view cache with one slot per summary item; its length is the number of image pages.
	 */
	protected View[] itemViews = new View[0];
	protected Context context;
	protected ArrayList<String> imageUrls;
	/**
	 * A value of 1 opens the gallery, 2 the playback gallery and 3 the live room preview; any
	 * other value attaches no new listener.
	 */
	protected int clickMode = 1;
	protected ArrayList<RecommendGroup> groups;
	protected boolean hasGroups;

	public WhiteboardPagerAdapter(Context context) {
		this.context = context;
		imageLoader = ImageLoader.getInstance();
	}

	public int getCourseType(int index) {
		// An out-of-range index or a null list gives -1 instead of throwing.
		if (courses != null && courses.size() > index && index >= 0) {
			SummaryItem course = courses.get(index);
			return course.result;
		}
		return -1;
	}

	public ArrayList<SummaryItem> getCourses() {
		return courses;
	}

	public void refresh() {
		// Resets to empty lists but keeps the current click mode.
		setData(new ArrayList<SummaryItem>(),
				new ArrayList<RecommendGroup>(), clickMode);
	}

	public void setData(ArrayList<SummaryItem> list,
			ArrayList<RecommendGroup> groups, int mode) {
		courses = list;
		this.groups = groups;
		clickMode = mode;
		// The cache is replaced, so pages inflated for earlier data are dropped; list is
		// dereferenced here, so null is not accepted.
		itemViews = new View[list.size()];
		loadImageUrls(list);
		// an extra recommendation page is shown when at least two groups exist
		hasGroups = this.groups != null && this.groups.size() >= 2;
		notifyDataSetChanged();
	}

	protected void loadImageUrls(ArrayList<SummaryItem> list) {
		imageUrls = new ArrayList<String>();
		int size = list.size();
		for (int i = 0; i < size; i++) {
			imageUrls.add(list.get(i).answer);
		}
	}

	public ArrayList<String> getImageUrls() {
		return imageUrls;
	}

	@Override
	public int getCount() {
		// Example: 6 items and 3 groups give 7 pages, while 6 items and 1 group give 6.
		return hasGroups ? itemViews.length + 1 : itemViews.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		if (hasGroups) {
			// The last page is not cached, so it is removed through the object returned for it.
			if (position == itemViews.length) {
				container.removeView((View) object);
			}else if (position < itemViews.length) {
				container.removeView(itemViews[position]);
			}
		}else {
			if (position < itemViews.length) {
				container.removeView(itemViews[position]);
			}
		}	
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Reached only when hasGroups is true, because otherwise the page count stops at
		// itemViews.length.
		if (position == itemViews.length) {
			return createLastPage(container, position);
		}

		if (itemViews[position] == null) {
			itemViews[position] = ResourceUtil.getInflater().inflate(
					R.layout.layout_whiteboard_item, container,
					false);
		}
		container.addView(itemViews[position]);
		String url = courses.get(position).answer;
		imageLoader.displayImage(url,
				(ImageView) itemViews[position].findViewById(R.id.image));
		switch (clickMode) {
		case 1:
			itemViews[position] .setOnClickListener(new GalleryClickListener(this, position));
			break;
		case 2:
			itemViews[position].setOnClickListener(new PlaybackClickListener2(this, position));
			break;
		case 3:
			itemViews[position]
					.setOnClickListener(new LiveRoomClickListener(this));
			break;
		}

		return itemViews[position];
	}

	protected View createLastPage(ViewGroup container, int position) {
		View v = ResourceUtil.getInflater().inflate(
				R.layout.layout_whiteboard_item_last, container,
				false);
		container.addView(v);

		// Group 0 fills the first grid and group 1 the second; hasGroups being true means both
		// exist.
		RecommendGroup xueluanTop = groups.get(0);
		TextView title = (TextView) v.findViewById(R.id.txt_xuetuan);
		title.setText(xueluanTop.name);
		GridView xuetuanGrid = (GridView) v
				.findViewById(R.id.grid_xuetuan);
		xuetuanGrid.setAdapter(new XuetuanGridAdapter(
				context, xueluanTop.items));

		RecommendGroup courseTop = groups.get(1);
		TextView title2 = (TextView) v.findViewById(R.id.txt_jingpinke);
		title2.setText(courseTop.name);
		GridView courseGrid = (GridView) v
				.findViewById(R.id.grid_course);
		courseGrid.setAdapter(new CourseRecommendAdapter(context,
				courseTop.items));
		return v;
	}

}
