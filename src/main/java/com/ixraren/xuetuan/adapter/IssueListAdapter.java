/*
 * Shows the user's questions, one inflated row per IssueDetailBean with title, answer status,
 * teacher name and creation time. The constructor stores the caller's list itself, so later
 * changes to that list appear after notifyDataSetChanged.
 */
package com.ixraren.xuetuan.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.parser.ApiModels.IssueDetailBean;
import com.ixraren.xuetuan.util.ResourceUtil;

import java.util.ArrayList;

/**
 * Rows of "my questions": title, answered or not, the teacher and the time asked.
 */
public class IssueListAdapter extends BaseAdapter {

	private ArrayList<IssueDetailBean> issues;

	public IssueListAdapter(ArrayList<IssueDetailBean> issues) {
		this.issues = issues;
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
		// status 0 shows as waiting; any other value, including ones outside the expected set,
		// shows as answered.
		IssueDetailBean issue = issues.get(position);
		((TextView) convertView.findViewById(R.id.issue_title)).setText(issue.title);
		((TextView) convertView.findViewById(R.id.issue_status)).setText(
				issue.status == 0 ? R.string.issue_tab_waiting : R.string.issue_tab_answered);
		((TextView) convertView.findViewById(R.id.issue_teacher)).setText(issue.peerName);
		((TextView) convertView.findViewById(R.id.issue_time)).setText(issue.createTime);
		return convertView;
	}
}
