/*
 * One sub-tab item. All four constructors inflate the same layout and cache its TextView. bindTab
 * writes the tab's name, stores its tribe id on the text view, and styles the text as selected or
 * unselected.
 */
package com.ixraren.xuetuan.widget.home;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.bean.TribeSummary;
import com.ixraren.xuetuan.util.ResourceUtil;

public class SubTabItemView extends FrameLayout {

    private TextView textView;

    public SubTabItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public SubTabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SubTabItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SubTabItemView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.widget_home_sub_tab_item_view, this);
        textView = (TextView) findViewById(R.id.text);
    }

    /**
     * A null tab leaves the view unchanged. selectedTab is a tribe id: for example, selectedTab 5
     * highlights only the tab whose tribeId is 5.
     */
    public void bindTab(TribeSummary tab, int selectedTab) {
        if (tab != null) {
            // Names of three or more characters get the wider minimum width. Shorter names do not
            // reset it here, so a rebound view keeps whatever minimum it already had.
            if (tab.name.length() >= 3) {
                textView.setMinWidth(ResourceUtil.getDimension(R.dimen.home_sub_tab_text_min_width_3));
            }
            textView.setText(tab.name);
            // The tribe id is stored as an Integer tag, so code holding only the TextView can tell
            // which tab it belongs to.
            textView.setTag(Integer.valueOf(tab.tribeId));
            if (tab.tribeId == selectedTab) {
                textView.setTextColor(ResourceUtil.getColor(R.color.text_home_sub_tab_select_blue));
                textView.setBackgroundDrawable(ResourceUtil.getDrawable(R.drawable.home_sub_tab_item_bg));
            } else {
                textView.setTextColor(ResourceUtil.getColor(R.color.white));
                // Clearing the background removes any highlight left from an earlier selected
                // binding.
                textView.setBackgroundDrawable(null);
            }
        }
    }


}
