/*
 * Toggles the header's description between full text and a four-line ellipsized form. It keeps the
 * header's expanded flag and arrow icon in step with the text. An analytics event is logged only
 * when expanding.
 */
package com.ixraren.xuetuan.adapter;

import android.text.TextUtils;
import android.view.View;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.util.AnalyticsEvents;

class ExpandDescriptionListener implements View.OnClickListener {

	ExpandDescriptionListener(
			com.ixraren.xuetuan.adapter.XuetuanDetailHeader.DescriptionHolder descriptionholder) {
		holder = descriptionholder;
	}

	public void onClick(View v) {
		if (!holder.header.expanded) {
			AnalyticsEvents.logEvent(holder.header.context,
					"dian_xuetuan_description_more");
			holder.header.expanded = true;
			// Clearing the ellipsis and turning off single-line mode together let the text wrap to
			// its full length.
			holder.header.detailViews.getDescriptionView().setEllipsize(null);
			holder.header.detailViews.getDescriptionView()
					.setSingleLine(false);
			holder.header.detailViews.getExpandArrow().setImageResource(
					R.drawable.icon_xuetuan_detail_shrink_arrow);
		} else {
			holder.header.expanded = false;
			holder.header.detailViews.getDescriptionView().setEllipsize(
					TextUtils.TruncateAt.END);
			// Collapsed form: at most four lines, cut off with an ellipsis at the end.
			holder.header.detailViews.getDescriptionView().setMaxLines(4);
			holder.header.detailViews
					.getExpandArrow()
					.setImageResource(
							R.drawable.icon_xuetuan_detail_expand_arrow);
		}
	}

	final com.ixraren.xuetuan.adapter.XuetuanDetailHeader.DescriptionHolder holder;
}
