/*
 * Shows the sections of a HomeTabData as a grid of tabs and highlights the selected one. Data
 * arrives through setTag or setItemData. setData replaces the items, takes the click listener from
 * the data's tabInfo and installs a new adapter. The adapter reuses SubTabItemView cells, binds
 * each to its TribeSummary with the current selectedIndex and gives it a fresh
 * SubTabClickListener. setSelectState moves the highlight by restyling the old and new selected
 * views. The selected index lives in the shared HomeTabData, not in this view.
 */
package com.ixraren.xuetuan.widget.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.base.adapter.DataWrapper;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.bean.TribeSummary;
import com.ixraren.xuetuan.bean.course.HomeTabData;
import com.ixraren.xuetuan.util.ResourceUtil;

import java.util.ArrayList;

public class HomeSubTabView extends FrameLayout {

    private GridView gridView;
    private Context context;
    private SubTabAdapter adapter;
    private ArrayList<TribeSummary> items;

    /**
     * Shared with the data source, so a selection made here also shows in the HomeTabData itself.
     */
    HomeTabData subTabGroup;

    OnItemClickListener itemClickListener;

    public static final int TYPE_NORMAL  = 0;
    public static final int TYPE_SELECTED = 1;

    int type = TYPE_NORMAL;

    public HomeSubTabView(Context context) {
        super(context);
        initView(context);
    }

    public HomeSubTabView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public HomeSubTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public HomeSubTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void setType(int type){
        this.type = type;
    }

    public void setItemClickLisetner(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.widget_home_sub_tab_view, this);

        gridView = (GridView) findViewById(R.id.grid_view);
    }

    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
        if (tag instanceof DataWrapper) {
            setItemData((DataWrapper)tag);
        }
    }

    public void setItemData(DataWrapper wrapper){
        if (wrapper.data instanceof HomeTabData) {
            setData((HomeTabData)wrapper.data);
        }
    }

    /**
     * Assigns tabInfo as the item listener, overwriting any listener set earlier through
     * setItemClickLisetner.
     */
    public void setData(HomeTabData subTab) {
        this.subTabGroup = subTab;

        items = subTabGroup.sections;
        itemClickListener = subTab.tabInfo;
        adapter = new SubTabAdapter();
        gridView.setAdapter(adapter);
    }

    public interface OnItemClickListener{
        public void onItemClick(int type, TribeSummary extra);
    }

    class SubTabAdapter extends BaseAdapter{
        final HomeSubTabView tabView = HomeSubTabView.this;

        private SubTabAdapter() {
        }

        @Override
        public int getCount() {
            // A null section list shows an empty grid instead of failing.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TribeSummary entry = items.get(position);
            if (convertView == null){
                // Cells are reused, so each bind replaces the click listener to carry the current
                // entry and position.
                convertView = new SubTabItemView(context);
            }
            SubTabItemView view = (SubTabItemView) convertView;
            view.bindTab(entry, subTabGroup.selectedIndex);
            view.setOnClickListener(new SubTabClickListener(this, entry, position));
            return convertView;
        }
    }

    /**
     * The old highlight is cleared before the index changes, because getSelectIdView looks views
     * up by the current index.
     */
    final void setSelectState(int cur){
        updateItemStyle(getSelectIdView(), false);
        subTabGroup.selectedIndex = cur;
        updateItemStyle(getSelectIdView(), true);
    }

    /**
     * Finds the cell whose tag equals the selected index. Cells that are off screen or not yet
     * created give null, which updateItemStyle ignores.
     */
    private TextView getSelectIdView(){
        return (TextView) gridView.findViewWithTag(subTabGroup.selectedIndex);
    }

    /**
     * Selected cells get blue text over the tab background drawable; other cells get white text
     * and no background.
     */
    private void updateItemStyle(TextView textView, boolean select) {
        if (textView != null){
            if (select){
                textView.setTextColor(ResourceUtil.getColor(R.color.text_home_sub_tab_select_blue));
                textView.setBackgroundDrawable(ResourceUtil.getDrawable(R.drawable.home_sub_tab_item_bg));
            }else{
                textView.setTextColor(ResourceUtil.getColor(R.color.white));
                textView.setBackgroundDrawable(null);
            }
        }
    }
}
