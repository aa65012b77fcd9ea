package com.ixraren.xuetuan.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.parser.ApiModels.IssueDetailBean;
import com.ixraren.xuetuan.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of "my questions": title, answered or not, the teacher and the time asked. Built with
 * titles and their answers instead, it is the expandable list of the common questions (常见问题).
 */
public class IssueListAdapter extends BaseAdapter implements ExpandableListAdapter {

	private ArrayList<IssueDetailBean> issues;
	private List<String> groups;
	private List<List<String>> children;

	public IssueListAdapter(ArrayList<IssueDetailBean> issues) {
		this.issues = issues;
	}

	public IssueListAdapter(List<String> groups, List<List<String>> children) {
		this.groups = groups;
		this.children = children;
		this.issues = new ArrayList<IssueDetailBean>();
	}

	@Override
	public int getCount() {
		return issues.size();
	}

	@Override
	public Object getItem(int position) {
		return issues.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = ResourceUtil.getInflater().inflate(R.layout.list_issue_item, parent, false);
		}
		IssueDetailBean issue = issues.get(position);
		((TextView) convertView.findViewById(R.id.issue_title)).setText(issue.title);
		((TextView) convertView.findViewById(R.id.issue_status)).setText(
				issue.status == 0 ? R.string.issue_tab_waiting : R.string.issue_tab_answered);
		((TextView) convertView.findViewById(R.id.issue_teacher)).setText(issue.peerName);
		((TextView) convertView.findViewById(R.id.issue_time)).setText(issue.createTime);
		return convertView;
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
		return childPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return textRow(groups.get(groupPosition), convertView, parent);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		return textRow(children.get(groupPosition).get(childPosition), convertView, parent);
	}

	private View textRow(String text, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = ResourceUtil.getInflater().inflate(R.layout.list_common_issue_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.text)).setText(text);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
	}

	@Override
	public long getCombinedChildId(long groupId, long childId) {
		return groupId << 32 | childId;
	}

	@Override
	public long getCombinedGroupId(long groupId) {
		return groupId;
	}
}
