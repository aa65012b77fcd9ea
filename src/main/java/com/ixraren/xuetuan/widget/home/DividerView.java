/*
 * Inflates widget_divider_view as a fixed spacer row that takes no data.
 */
package com.ixraren.xuetuan.widget.home;

import android.content.Context;
import android.widget.RelativeLayout;

import com.ixraren.xuetuan.R;

public class DividerView extends RelativeLayout{

    public DividerView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.widget_divider_view, this);
    }

}
