/*
 * Builds the header view of a group page once in the constructor and fills it from a XuetuanDetail
 * in bind, while members and lessons arrive separately through setMembers and setLessons. Member
 * avatars go into a GridView backed by an AvatarGridAdapter over a list this class owns. Lessons
 * are copied out of a BaseTimetableAdapter as plain child views. The description and its arrow
 * share one ExpandDescriptionListener, which reaches this header through a DescriptionHolder.
 * DetailViews looks those two views up from view on each call.
 */
package com.ixraren.xuetuan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.bean.XuetuanDetail;
import com.ixraren.xuetuan.image.ImageLoader;
import com.ixraren.xuetuan.util.ResourceUtil;

import java.util.ArrayList;

/**
 * Header of the group page: photo, name, member count, tags, the description that expands
 * (ExpandDescriptionListener), leaders, member avatars (AvatarGridAdapter) and the lessons (a BaseTimetableAdapter's rows).
 */
public class XuetuanDetailHeader {

	public boolean expanded;
	public Context context;
	public DetailViews detailViews;
	public View view;
	/**
	 * The list the member adapter reads. setMembers refills it in place, so the adapter keeps
	 * seeing the same list object.
	 */
	private ArrayList<AvatarGridAdapter.AvatarMember> members = new ArrayList<AvatarGridAdapter.AvatarMember>();
	private AvatarGridAdapter memberAdapter = new AvatarGridAdapter(members);

	public XuetuanDetailHeader(Context context) {
		this.context = context;
		// Inflated with no parent, so the root's layout attributes are not applied until the
		// caller attaches view to a container.
		view = ResourceUtil.getInflater().inflate(R.layout.layout_xuetuan_detail_header, null);
		detailViews = new DetailViews();
		((GridView) view.findViewById(R.id.members)).setAdapter(memberAdapter);
		// One listener instance serves both views, so a tap on either one triggers the same
		// action.
		ExpandDescriptionListener expandListener = new ExpandDescriptionListener(new DescriptionHolder(this));
		detailViews.getExpandArrow().setOnClickListener(expandListener);
		detailViews.getDescriptionView().setOnClickListener(expandListener);
	}

	public void bind(XuetuanDetail detail) {
		// detail.tags must not be null, because TextUtils.join iterates it; a null leaders list,
		// by contrast, is checked below.
		ImageLoader.getInstance().displayImage(detail.photo, (ImageView) view.findViewById(R.id.photo));
		((TextView) view.findViewById(R.id.name)).setText(detail.name);
		((TextView) view.findViewById(R.id.xuetuan_member_num)).setText(detail.numOfUsers + "/" + detail.maxNumOfUsers);
		((TextView) view.findViewById(R.id.tags)).setText(TextUtils.join("  ", detail.tags));
		detailViews.getDescriptionView().setText(detail.description);
		StringBuilder leaders = new StringBuilder();
		if (detail.leaders != null) {
			for (XuetuanDetail.Leader leader : detail.leaders) {
				// The newline goes only before the second and later leaders, giving lines like
				// "name  school" with no leading or trailing break.
				leaders.append(leaders.length() > 0 ? "\n" : "").append(leader.name).append("  ").append(leader.school);
			}
		}
		((TextView) view.findViewById(R.id.leaders)).setText(leaders);
	}

	/** The lessons as timetable rows. */
	public void setLessons(BaseTimetableAdapter timetable) {
		ViewGroup lessons = (ViewGroup) view.findViewById(R.id.lessons);
		// Clearing first makes a repeat call replace the lesson rows instead of adding to them.
		lessons.removeAllViews();
		for (int i = 0; i < timetable.getCount(); i++) {
			// Each row is built with a null convertView and added directly. The rows do not follow
			// later changes to the timetable's data; only another setLessons call rebuilds them.
			lessons.addView(timetable.getView(i, null, lessons));
		}
	}

	/**
	 * list must be non-null, since addAll throws on null.
	 */
	public void setMembers(ArrayList<AvatarGridAdapter.AvatarMember> list) {
		members.clear();
		members.addAll(list);
		memberAdapter.notifyDataSetChanged();
	}

	/** What ExpandDescriptionListener toggles. */
	public static class DescriptionHolder {
		public XuetuanDetailHeader header;

		public DescriptionHolder(XuetuanDetailHeader header) {
			this.header = header;
		}
	}

	public class DetailViews {
		/**
		 * view is the inflated header; the lookup runs on every call rather than being cached.
		 */
		public TextView getDescriptionView() {
			return (TextView) view.findViewById(R.id.description);
		}

		public ImageView getExpandArrow() {
			return (ImageView) view.findViewById(R.id.expand_arrow);
		}
	}
}
