/*
 * Lists GradeConfig.grades one row each and tracks one selected row by index, set either directly
 * or by looking up a grade name. getView draws the selected row as white text on blue and every
 * other row as black text on a transparent background. The setters do not notify, so a changed
 * selection shows only after notifyDataSetChanged.
 */
package com.ixraren.xuetuan.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.notify.GradeConfig;
import com.ixraren.xuetuan.util.ResourceUtil;

/**
 * The grades of GradeConfig.grades, one row each; the selected row is drawn highlighted.
 */
public class GradeAdapter extends BaseAdapter {

	/**
	 * -1 matches no position, so no row is highlighted.
	 */
	private int selectedPosition = -1;

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	/** Selects the row of the given grade name; no row for an unknown or null name. */
	public void setSelectedGrade(String grade) {
		// The reset comes first so that an unknown or null name clears any earlier selection;
		// equals is called on the array element, so a null argument never matches and never
		// throws.
		selectedPosition = -1;
		// The loop has no break, so if a name appears twice the last match wins.
		for (int i = 0; i < GradeConfig.grades.length; i++) {
			if (GradeConfig.grades[i].equals(grade)) {
				selectedPosition = i;
			}
		}
	}

	@Override
	public int getCount() {
		return GradeConfig.grades.length;
	}

	@Override
	public Object getItem(int position) {
		return GradeConfig.grades[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = ResourceUtil.getInflater().inflate(R.layout.list_grade_item, parent, false);
		}
		TextView text = (TextView) convertView.findViewById(R.id.text);
		text.setText(GradeConfig.grades[position]);
		boolean selected = position == selectedPosition;
		text.setTextColor(ResourceUtil.getColor(selected ? R.color.white : R.color.text_black));
		// Colour 0 is transparent, which also clears a highlight left on a recycled row.
		convertView.setBackgroundColor(selected ? ResourceUtil.getColor(R.color.activity_blue) : 0);
		return convertView;
	}
}
