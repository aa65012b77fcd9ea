package com.ixraren.xuetuan.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class ViewPagerScroller extends Scroller {
    private int scrollDuration = 500;

    public ViewPagerScroller(Context context) {
        super(context);
    }

    public ViewPagerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public ViewPagerScroller(Context context, Interpolator interpolator, boolean flywheel) {
        super(context, interpolator, flywheel);
    }

    public void setScrollDuration(int duration) {
        scrollDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration requested by the caller is ignored. Every scroll runs for scrollDuration,
        // which defaults to 500 ms.
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // The four-argument form is pinned as well, so no path uses the base class default
        // duration.
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    public void attachToViewPager(ViewPager pager) {
        try {
            // This writes this scroller into the pager's declared Scroller field by reflection.
            // If no such field exists the pager is left as it was; if it cannot be written, the
            // exception is only printed and the pager is left as it was.
            for (Field field : ViewPager.class.getDeclaredFields()) {
                if (field.getType() == Scroller.class) {
                    field.setAccessible(true);
                    field.set(pager, this);
                    return;
                }
            }
        }
        catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
