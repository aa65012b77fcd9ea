/*
 * Backs an expandable list of questions and answers from two parallel lists: groups.get(i) is a
 * question and children.get(i) holds the answer lines under it. Group and child rows both inflate
 * the same layout through row and differ only in text colour. An expanded question is blue, a
 * collapsed one black, and every answer dark gray. isChildSelectable returns false for every
 * answer row.
 */
package com.ixraren.xuetuan.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.util.ResourceUtil;

import java.util.List;

/**
 * Common issues: each question a group, its answers the children (one row of text each).
 */
public class IssueAnswerAdapter extends BaseExpandableListAdapter {

	private final List<String> groups;
	/**
	 * Needs one inner list for each group; getChildrenCount and getChild index it by group
	 * position, so a missing inner list throws for that group.
	 */
	private final List<List<String>> children;

	public IssueAnswerAdapter(List<String> groups, List<List<String>> children) {
		this.groups = groups;
		this.children = children;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids restart at 0 in each group and are only unique together with the group id.
		// Because ids are plain positions, they stay stable only while neither list is reordered.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * Shared by group and child rows. Text and colour are set on every call, so a recycled row
	 * never keeps the colour of an expanded group.
	 */
	private View row(View convertView, ViewGroup parent, String text, int color) {
		if (convertView == null) {
			convertView = ResourceUtil.getInflater().inflate(R.layout.list_common_issue_item, parent, false);
		}
		TextView view = (TextView) convertView.findViewById(R.id.text);
		view.setText(text);
		view.setTextColor(ResourceUtil.getColor(color));
		return convertView;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return row(convertView, parent, groups.get(groupPosition), isExpanded ? R.color.activity_blue : R.color.text_black);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		return row(convertView, parent, children.get(groupPosition).get(childPosition), R.color.text_dark_gray);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
