/*
 * Draws a completion bar with a percentage label: setRatio writes the text and splits the row
 * between the complete and uncomplete columns by layout weight.
 */
package com.ixraren.xuetuan.widget.weike;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.base.adapter.ViewHelper;
import com.ixraren.xuetuan.R;

public class WeikeModuleRatioView extends RelativeLayout {

    private ViewHelper finder;

    public WeikeModuleRatioView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public WeikeModuleRatioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public WeikeModuleRatioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WeikeModuleRatioView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.weike_module_ratio_view, this);
        finder = new ViewHelper(this);
    }

    public void setRatio(int ratio) {
        // The label uses the value as passed, before clamping, so 120 reads as 完成120% while the
        // bar is simply full.
        finder.setText(R.id.text_ratio, "完成" + ratio + "%");
        // Zero or negative hides both columns and leaves only the label.
        if (ratio <= 0) {
            finder.setVisibility(R.id.complete_ratio, View.GONE);
            finder.setVisibility(R.id.uncomplete_ratio, View.GONE);
        } else {
            finder.setVisibility(R.id.complete_ratio, View.VISIBLE);
            finder.setVisibility(R.id.uncomplete_ratio, View.VISIBLE);
            if (ratio > 100) {
                ratio = 100;
            }

            // The two weights always sum to 100; 30 gives the complete column 30 and the
            // uncomplete one 70, so 30% and 70% of the row.
            setColumnWeight(R.id.complete_ratio, ratio);
            setColumnWeight(R.id.uncomplete_ratio, 100 - ratio);
        }
    }

    private void setColumnWeight(int id, int weight) {
        View view = finder.getView(id);
        // The cast requires these columns to sit in a LinearLayout; width 0 makes the weight alone
        // decide each column's share.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        if (lp == null) {
            lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        lp.weight = weight;
        lp.width = 0;
        view.setLayoutParams(lp);
    }
}
