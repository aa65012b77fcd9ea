package com.ixraren.xuetuan.widget.scheduleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A vertical scroll view that moves a second one (the timetable's time column) along with it.
 */
public class CustomScrollView extends ScrollView {

    private ScrollView syncScrollView;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSyncScrollView(ScrollView view) {
        syncScrollView = view;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (syncScrollView != null && syncScrollView.getScrollY() != t) {
            syncScrollView.scrollTo(0, t);
        }
    }
}
