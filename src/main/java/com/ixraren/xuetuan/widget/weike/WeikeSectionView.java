/*
 * Shows a section title row in the list; setTag with a DataWrapper writes its data into
 * section_name, so that data must be a String or the cast fails.
 */
package com.ixraren.xuetuan.widget.weike;

import android.content.Context;
import android.widget.RelativeLayout;

import com.base.adapter.DataWrapper;
import com.base.adapter.ViewHelper;
import com.ixraren.xuetuan.R;

public class WeikeSectionView extends RelativeLayout {

    private ViewHelper finder;

    public WeikeSectionView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.weike_home_section_view, this);
        finder = new ViewHelper(this);
    }

    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
        if (tag instanceof DataWrapper && tag != null) {
            DataWrapper dw = (DataWrapper) tag;
            finder.setText(R.id.section_name, (String) dw.data);
        }
    }
}
