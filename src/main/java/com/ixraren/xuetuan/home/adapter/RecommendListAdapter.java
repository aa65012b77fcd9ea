/*
 * Builds the recommend feed's rows from one course-home response: an optional banner, a live
 * section, xueba users and channels each under a section header with dividers between entries, and
 * a final more row. addItem keeps the response in the data field, and getView later looks items up
 * in it to give each xueba or channel view its index within its source list. Views are created
 * only when none is recycled, then tagged with their wrapper.
 */
package com.ixraren.xuetuan.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.base.adapter.DataWrapper;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.bean.course.ActionItem;
import com.ixraren.xuetuan.bean.course.CourseHome;
import com.ixraren.xuetuan.bean.course.ListenerItem;
import com.ixraren.xuetuan.bean.course.PagedResponse;
import com.ixraren.xuetuan.fragment.home.HomeListAdapter;
import com.ixraren.xuetuan.widget.home.BannerView;
import com.ixraren.xuetuan.widget.home.DividerView;
import com.ixraren.xuetuan.widget.home.HomeListMoreView;
import com.ixraren.xuetuan.widget.home.LiveCourseView;
import com.ixraren.xuetuan.widget.home.SectionView;
import com.ixraren.xuetuan.widget.home.XuebaView;
import com.ixraren.xuetuan.widget.home.XuetuanView;

public class RecommendListAdapter extends HomeListAdapter<PagedResponse> {

	private static final int TYPE_BANNER = 0;

	private static final int TYPE_SECTION = 1;

	private static final int TYPE_LIVE = 2;

	private static final int TYPE_XUEBA = 3;

	private static final int TYPE_XUETUAN = 4;

	private static final int TYPE_DIVIDER = 5;

	private static final int TYPE_MORE = 6;

	private static final int TYPE_EXTRA = 7;

	private OnClickListener clickListener;

	/**
	 * Handed to the xueba section header, so it must be set before addItem to reach that header.
	 */
	private OnClickListener moreClickListener;

	/**
	 * Last response given to addItem; getView reads its lists, so the rows and this field must
	 * come from the same call.
	 */
	private CourseHome data;

	public RecommendListAdapter(Context context, OnClickListener clickListener) {
		super(context);
		this.clickListener = clickListener;
	}

	public void setMoreClickListener(OnClickListener moreClickListener) {
		this.moreClickListener = moreClickListener;
	}

	@Override
	public int getViewTypeCount() {
		// Types 0 to 6 are in use, so TYPE_EXTRA equals their count of seven.
		return TYPE_EXTRA;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		int type = getItemViewType(position);
		if (convertView == null) {
			switch (type) {
				case TYPE_BANNER:
					view = new BannerView(context);
					break;
				case TYPE_SECTION:
					view = new SectionView(context);
					break;
				case TYPE_LIVE:
					view = new LiveCourseView(context);
					break;
				case TYPE_XUEBA:
					view = new XuebaView(context);
					((XuebaView) view).setType(1);
					break;
				case TYPE_XUETUAN:
					view = new XuetuanView(context);
					((XuetuanView) view).setType(1);
					break;
				case TYPE_DIVIDER:
					view = new DividerView(context);
					break;
				case TYPE_MORE:
					view = new HomeListMoreView(context);
					break;
			}
		}

		DataWrapper item = items.get(position);

		// setPosition gets the index in the source list, not the row index: with no banner or live
		// rows and two users, the second user sits at row 3 after the header, first user and
		// divider, yet gets 1. indexOf compares by equals and returns the first match.
		switch (type) {
			case TYPE_XUEBA:
				((XuebaView) view).setPosition(data.xuebaUsers.indexOf(item.data));
				break;
			case TYPE_XUETUAN:
				((XuetuanView) view).setPosition(data.channels.indexOf(item.data));
				break;
		}

		view.setTag(item);
		return view;
	}

	@Override
	public void addItem(PagedResponse dt) {
		// A null response leaves the previous rows and data in place.
		if (dt != null) {
			items.clear();

			data = (CourseHome) dt;

			// 添加banner栏目
			if (data.activities != null && data.activities.size() > 0) {
				items.add(new DataWrapper(TYPE_BANNER, data.activities));
			}

			// 直播课程相关
			if (data.liveCasts.size() != 0) {
				// The whole live list goes into one row rather than one row per cast.
				items.add(new DataWrapper(TYPE_SECTION, new ActionItem(R.string.home_recommend_section_live, false)));
				items.add(new DataWrapper(TYPE_LIVE, data.liveCasts));
			}

			// 学霸相关
			if (data.xuebaUsers != null && data.xuebaUsers.size() > 0) {
				items.add(new DataWrapper(TYPE_SECTION, new ActionItem(
						R.string.home_recommend_section_xueba, true, moreClickListener)));
				int size = data.xuebaUsers.size();
				for (int i = 0; i < size; i++) {
					items.add(new DataWrapper(TYPE_XUEBA, data.xuebaUsers.get(i)));
					if (i != size - 1) {
						items.add(new DataWrapper(TYPE_DIVIDER));
					}
				}
			}

			// 学团相关
			int size = data.channels.size();
			if (size > 0) {
				items.add(new DataWrapper(TYPE_SECTION, new ActionItem(R.string.home_recommend_section_xuetuan, false)));
				for (int i = 0; i < size; i++) {
					items.add(new DataWrapper(TYPE_XUETUAN, data.channels.get(i)));
					if (i != size - 1) {
						items.add(new DataWrapper(TYPE_DIVIDER));
					}
				}
			}
			// If every section is empty the list stays empty and gets no more row.
			if (items.size() > 0) {
				items.add(new DataWrapper(TYPE_MORE, new ListenerItem(clickListener, data.hasMore)));
			}
			notifyDataSetChanged();
		}
	}
}
