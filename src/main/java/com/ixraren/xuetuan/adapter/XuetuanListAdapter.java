/*
 * Binds each Channel into a list row through ItemViews. It shows the channel photo, the first
 * leader's photo and "name/school", the channel name, a members/limit badge with a full or
 * not-full background, and the description. Every visibility and background is set on each bind,
 * so recycled rows never keep another channel's state.
 */
package com.ixraren.xuetuan.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.bean.Channel;
import com.ixraren.xuetuan.bean.ItemViews;
import com.ixraren.xuetuan.image.ImageLoader;
import com.ixraren.xuetuan.util.ResourceUtil;

import java.util.ArrayList;

public class XuetuanListAdapter extends BaseAdapter {
	private ArrayList<Channel> items;

	public XuetuanListAdapter(ArrayList<Channel> items) {
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Channel channel = items.get(position);

		ItemViews views = null;
		if (convertView == null) {
			convertView = ResourceUtil.getInflater().inflate(R.layout.list_xuetuan_item, parent, false);
			views = new ItemViews(convertView);
			convertView.setTag(views);
		} else {
			views = (ItemViews) convertView.getTag();
		}

		ImageLoader.getInstance().displayImage(channel.photoUrl, views.getPhoto());
		// Made visible first because a recycled row may have hidden it for a channel with no
		// leaders.
		views.getTuanzhangPhoto().setVisibility(View.VISIBLE);
		
		// Only the first leader is shown. With no leaders the photo goes INVISIBLE, which keeps
		// its space, and the text is cleared.
		if(channel.leaders.size() > 0) {
			ImageLoader.getInstance().displayImage(channel.leaders.get(0).photoUrl, views.getTuanzhangPhoto());
			views.getCenter().setText(channel.leaders.get(0).name + "/" + channel.leaders.get(0).school);
		} else {
			views.getTuanzhangPhoto().setVisibility(View.INVISIBLE);
			views.getCenter().setText("");
		}
		
		views.getTop().setText(channel.channelName);
		views.getTopLeft2().setVisibility(View.VISIBLE);
		// The badge counts as full once members reach the limit. For example, 30/30 and 31/30 use
		// the full background, and 29/30 does not.
		if(channel.numOfUsers >= channel.maxNumOfUsers) {
			views.getTopLeft2().setBackgroundResource(R.drawable.back_tuan_list_full_corner);
		}else {
			views.getTopLeft2().setBackgroundResource(R.drawable.back_tuan_list_not_full_corner);
		}
		
		views.getTopLeft2().setText(channel.numOfUsers + "/" + channel.maxNumOfUsers);
		views.getBottom().setText(channel.description);
		
		return convertView;
	}

}
