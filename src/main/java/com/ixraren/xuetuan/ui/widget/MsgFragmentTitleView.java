/*
 * Title bar with a search area and a timetable area; the timetable area is hidden at construction
 * and never given a click listener unless TupoApp.appMode equals 1, while search is always wired
 * by setClickListeners.
 */
package com.ixraren.xuetuan.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.activity.TupoApp;

public class MsgFragmentTitleView extends FrameLayout {
    private RelativeLayout searchLayout;
    private RelativeLayout timetableLayout;

    public MsgFragmentTitleView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
	super(context, attrs, defStyle, defStyleRes);
	init(context);
    }

    public MsgFragmentTitleView(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
	init(context);
    }

    public MsgFragmentTitleView(Context context, AttributeSet attrs) {
	super(context, attrs);
	init(context);
    }

    public MsgFragmentTitleView(Context context) {
	super(context);
	init(context);
    }

    private void init(Context context) {
	inflate(context, R.layout.widget_msg_fragment_title_view, this);
	searchLayout = (RelativeLayout)findViewById(R.id.rl_search);
	timetableLayout = (RelativeLayout)findViewById(R.id.rl_timetable);
	// appMode is read once here, so a later change does not update visibility even though
	// setClickListeners reads it again.
	if (TupoApp.appMode != 1) {
	    timetableLayout.setVisibility(View.GONE);
	}
    }

    /**
     * The search listener is always set; the timetable listener is ignored whenever appMode is not
     * 1.
     */
    public void setClickListeners(View.OnClickListener timetable, View.OnClickListener search) {
	searchLayout.setOnClickListener(search);
	if (TupoApp.appMode == 1) {
	    timetableLayout.setOnClickListener(timetable);
	}
    }
}
