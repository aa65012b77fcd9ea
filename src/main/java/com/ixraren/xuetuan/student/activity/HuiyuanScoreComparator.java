/*
 * Orders scored items from highest score to lowest, so sorting puts the top-scored item first.
 */
package com.ixraren.xuetuan.student.activity;

import java.util.Comparator;

import com.ixraren.xuetuan.parser.ApiModels.ScoredItem;

class HuiyuanScoreComparator implements Comparator<ScoredItem> {

	final HuiyuanActivity activity;

	HuiyuanScoreComparator(HuiyuanActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(ScoredItem o1, ScoredItem o2) {
		return compareDescending(o1, o2);
	}

	public int compareDescending(ScoredItem o1, ScoredItem o2) {
		// For o1.score 5 and o2.score 3 this gives -2, placing o1 first.
		return (int) (o2.score - o1.score);
	}

}
