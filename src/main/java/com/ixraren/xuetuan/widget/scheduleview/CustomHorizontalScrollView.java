package com.ixraren.xuetuan.widget.scheduleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A horizontal scroll view that moves a second one (the timetable's date header) along with it.
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {

    private HorizontalScrollView syncScrollView;

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSyncScrollView(HorizontalScrollView view) {
        syncScrollView = view;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (syncScrollView != null && syncScrollView.getScrollX() != l) {
            syncScrollView.scrollTo(l, 0);
        }
    }
}
