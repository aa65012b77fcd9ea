/*
 * Base list adapter that holds DataWrapper rows and leaves layouts and binding to subclasses.
 * getView reads the row's view type, inflates getLayoutId(viewType) once per recycled view, stores
 * a ViewHelper in its tag, then delegates to bindView. The append, remove and replace methods each
 * change the list and then call notifyDataSetChanged.
 */
package com.ixraren.wenba.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.base.adapter.DataWrapper;
import com.base.adapter.ViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 基类ItemListAdapter
 */
public abstract class ItemListAdapter extends BaseAdapter {

  protected List<DataWrapper> items;
  protected LayoutInflater    inflater;

  public ItemListAdapter(Context context) {
    inflater = LayoutInflater.from(context);
    items = new ArrayList<DataWrapper>();
  }

  @Override
  public final int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    // Positions at or past the end return null instead of throwing; negative positions still
    // throw.
    return position >= items.size() ? null : items.get(position);
  }

  @Override
  public final long getItemId(int position) {
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    ViewHelper helper;
    int viewType = getItemViewType(position);
    if (convertView == null) {
      // Inflated against the parent without attaching, so the list view stays in charge of adding
      // it.
      convertView = inflater.inflate(getLayoutId(viewType), parent, false);
      // The helper records the position and type from the first inflation only; reused views keep
      // those values.
      helper = new ViewHelper(convertView, position, viewType);
      convertView.setTag(helper);
    } else {
      helper = (ViewHelper) convertView.getTag();
    }
    // The subclass returns the view to display.
    return bindView(position, convertView, helper, viewType);
  }

  /**
   * 获取视图类型表征的item布局
   */
  public abstract int getLayoutId(int viewType);

  /**
   * 绑定视图
   */
  public abstract View bindView(int position, View convertView, ViewHelper helper, int viewType);

  /**
   * 添加数据
   */
  public final void appendItems(List<DataWrapper> list) {
    items.addAll(list);
    notifyDataSetChanged();
  }

  /**
   * 设置数据
   */
  public abstract void setData(Object data);

  /**
   * 删除一条项目
   */
  public final void removeItem(DataWrapper entry) {
    // Removes the first entry equal to the argument; the list is unchanged if none matches.
    items.remove(entry);
    notifyDataSetChanged();
  }

  /**
   * 删除一条项目
   * 
   * @param index
   *          索引位置
   */
  public final void removeAt(int index) {
    items.remove(index);
    notifyDataSetChanged();
  }

  /**
   * 替换全部项目列表
   */
  public final void replaceItems(List<DataWrapper> list) {
    items.clear();
    items.addAll(list);
    notifyDataSetChanged();
  }

}
