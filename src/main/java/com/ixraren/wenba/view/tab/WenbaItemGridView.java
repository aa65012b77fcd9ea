/*
 * Shows a grid of forums bound from a DataWrapper holding an ArrayList of Forum, through setTag or
 * setData. With source 0 the grid shows at most collapsedCount cells until expanded, and when
 * there are more forums its last cell becomes a toggle handled by MoreClickListener; source 1
 * shows every forum with no toggle. The nested adapter exposes this view as outer so the click
 * listeners can read source, entranceType and context and flip expanded. source and expanded are
 * read on each getCount and getView, so changes show at the next refresh.
 */
package com.ixraren.wenba.view.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.adapter.DataWrapper;
import com.ixraren.wenba.model.Forum;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class WenbaItemGridView extends FrameLayout {

  public static final int MODE_DEFAULT = 0;

  public static final int MODE_LIST = 1;

  Context context;

  private GridView gridView;

  GridItemAdapter adapter;

  private List<Forum> items;

  /**
   * Flipped by MoreClickListener; it matters only with source 0 and more than collapsedCount
   * forums.
   */
  boolean expanded;

  private final int collapsedCount = 8;
  /**
   * Written as a side effect of getCount, which getView calls right before reading it.
   */
  private boolean showMoreButton;

  private DataWrapper data;

  /**
   * 0 gives the collapsible grid whose cells open forums, 1 gives list mode whose cells open
   * publishing; the values match MODE_DEFAULT and MODE_LIST.
   */
  int source = 0;

  /**
   * Passed to IntentFactory.forumIntent when a forum cell opens its forum.
   */
  int entranceType = 0;

  public WenbaItemGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    this.context = context;
    initView();
  }

  public WenbaItemGridView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    initView();
  }

  public WenbaItemGridView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    initView();
  }

  public WenbaItemGridView(Context context) {
    super(context);
    this.context = context;
    initView();
  }

  private void initView() {
    inflate(context, R.layout.wenba_list_item_grid, this);
    gridView = (GridView) findViewById(R.id.grid_view);
  }

  /**
   * A list row is measured without a height limit, in which a wrap_content GridView takes one
   * row; with an upper bound it takes the height of all its cells.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
      // Integer.MAX_VALUE >> 2 stays inside the size bits of a MeasureSpec; the full MAX_VALUE
      // would spill into the two mode bits.
      heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  public void setStype(int type) {
    entranceType = type;
  }

  @Override
  public void setTag(Object tag) {
    super.setTag(tag);
    setData(tag);
  }

  public void setData(Object data) {
    if (data instanceof DataWrapper) {
      DataWrapper wrapper = (DataWrapper) data;
      // Only an ArrayList payload is accepted; its elements are not checked here and are cast to
      // Forum when getView reads them.
      if (wrapper.data instanceof ArrayList) {
        this.data = wrapper;
        items = (List<Forum>) wrapper.data;
        // The first bind creates and attaches the adapter; later binds only notify it, since the
        // adapter reads the items field directly.
        if (adapter == null) {
          adapter = new GridItemAdapter();
          gridView.setAdapter(adapter);
        } else {
          adapter.notifyDataSetChanged();
        }
      }
    }
  }

  public void setSource(int source) {
    this.source = source;
  }

  class GridItemAdapter extends BaseAdapter {

    // Gives the click listeners access to the owning view.
    final WenbaItemGridView outer = WenbaItemGridView.this;

    /**
     * With source 0 and 10 forums, the collapsed count is 8 (7 forums plus the toggle) and the
     * expanded count is 11 (10 forums plus the toggle); with 8 or fewer forums the count equals
     * the list size and there is no toggle.
     */
    @Override
    public int getCount() {
      int count = 0;
      if (items != null) {
        switch (source) {
          default:
            if (items.size() > collapsedCount) {
              showMoreButton = true;
              if (expanded) {
                count = items.size() + 1;
              } else {
                count = collapsedCount;
              }
            } else {
              showMoreButton = false;
              count = items.size();
            }
            break;
          case 1:
            count = items.size();
            break;
        }
      }
      return count;
    }

    @Override
    public Object getItem(int position) {
      return getItemAt(position);
    }

    public Forum getItemAt(int position) {
      return items.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      ItemViewHolder itemViewHolder;
      // Inflates without a parent and keeps the holder in the cell's tag, so recycled cells skip
      // the view lookups.
      if (convertView == null) {
        convertView = inflate(context, R.layout.wenba_list_item_grid_item,
            null);
        itemViewHolder = new ItemViewHolder();
        itemViewHolder.image = (ImageView) convertView
            .findViewById(R.id.image);
        itemViewHolder.name = (TextView) convertView
            .findViewById(R.id.name);
        convertView.setTag(itemViewHolder);
      } else {
        itemViewHolder = (ItemViewHolder) convertView.getTag();
      }
      // Only source 0 draws the toggle; in list mode every position shows a forum.
      if (source == 0) {
        // The last cell toggles between the collapsed and the expanded list.
        if (position == getCount() - 1 && showMoreButton) {
          if (expanded) {
            itemViewHolder.name.setText(R.string.wenba_pull_up);
            ImageLoader.getInstance().displayResource(R.drawable.wenba_more_arrow_up,
                itemViewHolder.image);
          } else {
            itemViewHolder.name.setText(R.string.wenba_more);
            ImageLoader.getInstance().displayResource(R.drawable.wenba_more_arrow_down,
                itemViewHolder.image);
          }
          convertView.setOnClickListener(new MoreClickListener(this,
              position));
          return convertView;
        }
      }
      final Forum item = items.get(position);

      if (item != null) {
        itemViewHolder.name.setText(item.name);
        ImageLoader.getInstance().displayImage(item.icon, itemViewHolder.image);
        // Each bind replaces the cell's listener, so a recycled cell that was the toggle gets a
        // forum listener; a null forum leaves the name, image and listener as they were.
        convertView.setOnClickListener(new ItemClickListener(this, item, position));
      }
      return convertView;
    }

  }

  private class ItemViewHolder {

    public ImageView image;

    public TextView name;

  }
}
