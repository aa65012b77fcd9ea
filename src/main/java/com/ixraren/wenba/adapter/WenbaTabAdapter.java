/*
 * Feeds the forum home list. setData flattens a ForumHome into DataWrapper rows: one grid row for
 * the recommended forums, one row per feed item typed by whether its topic type is 0, and a
 * trailing more row built from clickListener and hasFeed. getView builds a custom view for each
 * row type on first use and passes it the tab or reply callback and the style. On every call it
 * sets the row's DataWrapper as the view's tag. That tag is the only way this adapter gives a view
 * its row data.
 */
package com.ixraren.wenba.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.base.adapter.DataWrapper;
import com.ixraren.wenba.model.FeedItem;
import com.ixraren.wenba.model.ForumHome;
import com.ixraren.wenba.view.tab.BannerView;
import com.ixraren.wenba.view.tab.TopicItemView;
import com.ixraren.wenba.view.tab.WenbaItemGridView;
import com.ixraren.wenba.view.tab.WenbaReplyItemView;
import com.ixraren.xuetuan.bean.course.ListenerItem;
import com.ixraren.xuetuan.listener.IntentCallback;
import com.ixraren.xuetuan.widget.home.HomeListMoreView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页适配器
 */
public class WenbaTabAdapter extends BaseAdapter {

    /**
     * Type codes stored in each row; getItemViewType returns them so that ListView recycles views
     * only among rows of the same type.
     */
    private final int        TYPE_HEADER  = 0;
    private final int        TYPE_GRID    = 1;
    private final int        TYPE_ITEM    = 2;
    private final int        TYPE_REPLY   = 3;
    private final int        TYPE_MORE    = 4;
    private final int        TYPE_DIVIDER = 5;

    private Context          context;
    private List<DataWrapper> items;
    /**
     * Given to each topic item view.
     */
    private IntentCallback   tabListener;
    /**
     * Given to each reply item view.
     */
    private IntentCallback   replyListener;
    /**
     * Placed in the more row's ListenerItem.
     */
    private View.OnClickListener clickListener;
    /**
     * Passed to the grid, topic and reply views.
     */
    private int style;

    public WenbaTabAdapter(Context context) {
        this.context = context;
        items = new ArrayList<DataWrapper>();
    }
    
    public WenbaTabAdapter(Context context, IntentCallback tabListener, IntentCallback replyListener, View.OnClickListener clickListener, int style) {
        this(context);
        this.tabListener = tabListener;
        this.replyListener = replyListener;
        this.clickListener = clickListener;
        this.style = style;
    }

    @Override
    public int getCount() {
        return items.size();
    }
    
    /**
     * Throws for positions outside the list.
     */
    public DataWrapper getEntry(int position) {
        return items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public int getViewTypeCount() {
    	return 5;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Views are built only when none is recycled; a recycled view of the same type is reused
        // as it is.
        if (view == null) {
            switch (getItemViewType(position)) {
                case TYPE_HEADER: {
                    view = new BannerView(context);
                    break;
                }
                case TYPE_GRID: {
                    view = new WenbaItemGridView(context);
                    ((WenbaItemGridView)view).setStype(style);
                    break;
                }
                case TYPE_ITEM: {
                    view = new TopicItemView(context, tabListener, style);
                    break;
                }
                case TYPE_REPLY: {
                    view = new WenbaReplyItemView(context, replyListener, style);
                    break;
                }
                case TYPE_MORE: {
                    view = new HomeListMoreView(context);
                    // Clears the background of the more view.
                    view.setBackground(null);
                    break;
                }
                default:
                    break;
            }
        }
        // Runs for both new and recycled views. It is the only binding step here, so the row data
        // reaches the view through its tag.
        view.setTag(items.get(position));
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    public void setData(ForumHome data) {
        // A null ForumHome keeps the current rows and does not refresh.
        if (data != null) {
            if (items == null) {
                items = new ArrayList<DataWrapper>();
            } else {
                items.clear();
            }
            
            // 小型导航菜单
            if (data.recommendForums != null) {
                // All recommended forums share one grid row.
                items.add(new DataWrapper(TYPE_GRID, data.recommendForums));
            }
            
            // 列表项目
            if (data.feedList != null) {
                for (int position = 0; position < data.feedList.size(); position++) {
                    FeedItem feedItem = data.feedList.get(position);
                    // Topic type 0 gives a topic row and any other value gives a reply row; for
                    // example, types 0, 2, 0 give ITEM, REPLY, ITEM.
                    items.add(new DataWrapper((feedItem.topic.type == 0) ? TYPE_ITEM : TYPE_REPLY, feedItem));
                }
            }
            
            // The more row is added only when at least one other row exists, so an empty home
            // shows no rows.
            if (items.size() > 0) {
                items.add(new DataWrapper(TYPE_MORE, new ListenerItem(clickListener, data.hasFeed)));
            }
            
            notifyDataSetChanged();
        }
    }

}
