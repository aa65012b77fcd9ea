/*
 * Handles a tap on one cell of the category grid by opening the second finder screen for the
 * category at a fixed index in the captured list, together with the adapter's finder type.
 */
package com.ixraren.xuetuan.adapter;

import android.content.Intent;
import android.view.View;

import com.ixraren.xuetuan.activity.XuetuanFinderSecondActivity;

import java.io.Serializable;
import java.util.ArrayList;

class CategoryOpenListener implements View.OnClickListener {
    private final int index;
    private final ArrayList list;
    final FindXuetuanAdapter adapter;

    CategoryOpenListener(FindXuetuanAdapter adapter, ArrayList list, int i) {
        this.adapter = adapter;
        this.list = list;
        index = i;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.mContext, XuetuanFinderSecondActivity.class);
        // The element is cast to Serializable to become an extra, so each element of the list must
        // be Serializable at runtime or the tap throws.
        intent.putExtra("category", (Serializable) list.get(index));
        intent.putExtra("finder_type", adapter.mFinderType);
        adapter.mContext.startActivity(intent);
    }
}
