package com.ixraren.xuetuan.adapter;

import android.util.Pair;

import com.ixraren.xuetuan.notify.GradeConfig;

import java.util.ArrayList;

/**
 * The grades of GradeConfig as a list with one marked; an item is the grade's name.
 */
public class GradeAdapter extends SortOptionAdapter {

	public GradeAdapter() {
		super(gradeItems());
	}

	private static ArrayList<Pair<String, String>> gradeItems() {
		ArrayList<Pair<String, String>> items = new ArrayList<Pair<String, String>>();
		for (String grade : GradeConfig.grades) {
			items.add(new Pair<String, String>(grade, grade));
		}
		return items;
	}

	/** Marks the named grade; a name not in the list marks the first. */
	public void setSelectedGrade(String grade) {
		setSelectedIndex(Math.max(0, java.util.Arrays.asList(GradeConfig.grades).indexOf(grade)));
	}

	public void setSelectedPosition(int position) {
		setSelectedIndex(position);
	}

	@Override
	public Object getItem(int position) {
		return ((Pair) super.getItem(position)).first;
	}
}
