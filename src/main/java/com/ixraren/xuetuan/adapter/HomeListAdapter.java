/*
 * Turns a ChannelPage into the typed rows of the home list and creates one custom view per row
 * kind. addItem replaces the inherited items list with a DataWrapper per channel, each followed by
 * a spacer, and ends with a row that carries the click listener and hasChannels. getView creates a
 * view for a row only when none is recycled, then attaches that row's wrapper as its tag.
 */
package com.ixraren.xuetuan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.base.adapter.DataWrapper;
import com.ixraren.xuetuan.bean.ChannelPage;
import com.ixraren.xuetuan.bean.course.Channel;
import com.ixraren.xuetuan.bean.course.ListenerItem;
import com.ixraren.xuetuan.widget.card.CardView;
import com.ixraren.xuetuan.widget.home.DividerView;
import com.ixraren.xuetuan.widget.home.HomeListMoreView;
import com.ixraren.xuetuan.widget.home.XuetuanView;

public class HomeListAdapter extends BaseListAdapter<ChannelPage> {

    /**
     * Row kinds stored in each DataWrapper; a card and the alternate card share the same view
     * class.
     */
    private final int typeBanner = 0;
    private final int typeCard = 1;
    private final int typeCardAlt = 2;
    private final int typeMore = 3;
    private final int typeSpacer = 4;
    private final int typeExtra = 5;
    private View.OnClickListener mClickListener;

    public HomeListAdapter(Context context, View.OnClickListener clickListener) {
        super(context);
        this.mClickListener = clickListener;
    }

    @Override
    public int getViewTypeCount() {
        return 5;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            switch (getItemViewType(position)) {
                case typeBanner:
                    convertView = new XuetuanView(context);
                    break;
                case typeCard:
                case typeCardAlt:
                    convertView = new CardView(context);
                    break;
                case typeMore:
                    convertView = new HomeListMoreView(context);
                    break;
                case typeSpacer:
                    convertView = new DividerView(context);
                    break;
                case typeExtra:
                    break;
            }
        }
        // The tag is reset on every call, so a recycled view always carries the wrapper for its
        // current position.
        convertView.setTag(items.get(position));
        return convertView;
    }

    @Override
    public void addItem(ChannelPage channelPage) {
        if (channelPage == null) {
            return;
        }
        this.items.clear();
        int size = channelPage.channels.size();
        for (int i = 0; i < size; i++) {
            Channel channel = channelPage.channels.get(i);
            switch (channel.type) {
                case 0:
                    this.items.add(new DataWrapper(typeBanner, channel));
                    break;
                case 1:
                    this.items.add(new DataWrapper(typeCard, channel));
                    break;
                case 2:
                    break;
                case 3:
                    break;
            }
            this.items.add(new DataWrapper(typeSpacer));
        }
        // The closing row is added only when at least one channel produced rows, so a page with no
        // channels leaves the list empty.
        if (this.items.size() > 0) {
            this.items.add(new DataWrapper(typeMore, new ListenerItem(this.mClickListener, channelPage.hasChannels)));
        }
        notifyDataSetChanged();
    }
}
