/*
 * Adapter base for the home lists that stores the HomeTabData config before adding the data item,
 * so the config is in place when addItem runs.
 */
package com.ixraren.xuetuan.fragment.home;

import android.content.Context;

import com.ixraren.xuetuan.adapter.BaseListAdapter;
import com.ixraren.xuetuan.bean.course.HomeTabData;

public abstract class HomeListAdapter<T> extends BaseListAdapter<T> {
    protected HomeTabData config;

    public HomeListAdapter(Context context) {
        super(context);
    }

    public void bindData(T data, HomeTabData config) {
        this.config = config;
        addItem(data);
    }
}
