package com.ixraren.xuetuan.activity;

import com.ixraren.xuetuan.parser.ApiModels.IssueDetailBean;

import java.util.Comparator;

class IssueTimeComparator implements Comparator<Object> {
	final TabHostIssueActivity activity;

	IssueTimeComparator(TabHostIssueActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(Object object1, Object object2) {
		// 降序
		return compareByTimeDesc((IssueDetailBean) object1, (IssueDetailBean) object2);
	}

	/**
	 * 按时间降序排列
	 */
	public int compareByTimeDesc(IssueDetailBean object1, IssueDetailBean object2) {
		// Newest first: a later object2.timestamp gives a positive result, which places object1 after
		// it.
		return Long.compare(object2.timestamp, object1.timestamp);
	}
}
