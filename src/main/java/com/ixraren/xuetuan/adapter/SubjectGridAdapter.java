/*
 * Shows subject names as toggle cells in a grid and reports the chosen ones as a comma-separated
 * code list. Selection lives in the checked array, which it shares with SubjectClickListener: the
 * listener flips entries on tap, and getView redraws each cell from the array. checked is
 * allocated only in notifyDataSetChanged, so that must be called before the grid binds or
 * getSelectedSubjects runs, and each such call clears all selections.
 */
package com.ixraren.xuetuan.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.notify.SubjectTable;
import com.ixraren.xuetuan.util.ResourceUtil;

import java.util.List;

/**
 * 讲的科目
 *
 */
public class SubjectGridAdapter extends BaseAdapter{
	
	private List<String> subjects;
	/**
	 * Reused across calls; getSelectedSubjects empties it first with setLength(0).
	 */
	private StringBuilder builder;
	/**
	 * One flag per subject at the same index; package-visible so that SubjectClickListener can
	 * write it.
	 */
	boolean[] checked;
	
	public SubjectGridAdapter(List<String> subjects) {
		this.subjects = subjects;
		builder = new StringBuilder();
	}
	
	@Override
	public int getCount() {
		return subjects.size();
	}

	@Override
	public Object getItem(int position) {
		return subjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = ResourceUtil.getInflater().inflate(
					R.layout.item_grid_subject, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Every bind draws the style of the subject's checked state.
		holder.getText().setBackgroundResource(checked[position]
				? R.drawable.back_blue_corner_radius_16 : R.drawable.back_blue_stroke_corner_radius_16);
		holder.getText().setTextColor(
				TupoApp.appContext.getResources().getColor(checked[position] ? R.color.white : R.color.activity_blue));
		
		// A new listener on every bind ties a recycled cell to its current position.
		holder.getText().setOnClickListener(
				new SubjectClickListener(this, position, holder));
		
		holder.getText().setText(subjects.get(position));
		return convertView;
	}
	
	class ViewHolder {
		public View root;
		public TextView text;

		public ViewHolder(View root) {
			this.root = root;
		}

		public TextView getText() {
			if (text == null) {
				text = (TextView) root.findViewById(R.id.subject);
			}
			return text;
		}
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Resizes the array to the current subject count and resets every subject to unselected.
		checked = new boolean[subjects.size()];
		for (int i=0; i<subjects.size();i++) {
			checked[i] = false;
		}
	}
	
	/**
	 * Maps each checked name to its code through SubjectTable and drops the trailing comma. For
	 * example, checked entries 0 and 2 with codes 3 and 7 build 3,7, and the result is 3,7; with
	 * none checked the result is empty.
	 */
	public String getSelectedSubjects() {
		builder.setLength(0);
		for (int i=0; i<checked.length; i++) {
			if (checked[i]) {
				builder.append(
						SubjectTable.subjectCodes.get(subjects.get(i)))
						.append(",");
			}
		}
		String ret = builder.toString();
		if (!TextUtils.isEmpty(ret)) 
			ret = ret.substring(0, ret.length()-1);
		return ret;
	}
}
