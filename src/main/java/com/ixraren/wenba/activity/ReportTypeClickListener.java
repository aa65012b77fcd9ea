/*
 * Handles the choice of a report type in the dialog: it dismisses the owner's dialog, maps the
 * tapped view's id to a type from 0 to 6 and passes it to the activity's reportSpam.
 */
package com.ixraren.wenba.activity;

import android.view.View;

import com.ixraren.xuetuan.R;

class ReportTypeClickListener implements View.OnClickListener {
	final ReplyReportClickListener owner;
	int reportType;

	ReportTypeClickListener(ReplyReportClickListener owner) {
		this.owner = owner;
		reportType = 0;
	}

	@Override
	public void onClick(View v) {
		owner.dialog.dismiss();

		// An id matching none of the seven keeps the previous value, which is 0 on the first
		// click.
		int id = v.getId();
		if (id == R.id.type0) {
			reportType = 0;
		} else if (id == R.id.type1) {
			reportType = 1;
		} else if (id == R.id.type2) {
			reportType = 2;
		} else if (id == R.id.type3) {
			reportType = 3;
		} else if (id == R.id.type4) {
			reportType = 4;
		} else if (id == R.id.type5) {
			reportType = 5;
		} else if (id == R.id.type6) {
			reportType = 6;
		}

		owner.activity.reportSpam(reportType);
	}
}
