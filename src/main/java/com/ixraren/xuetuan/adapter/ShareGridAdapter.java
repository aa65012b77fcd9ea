/*
 * Fills a grid with six fixed share targets, pairing iconIds and labels by index. getItem returns
 * null and getItemId returns 0, so callers can tell the targets apart only by position.
 */
package com.ixraren.xuetuan.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.util.ResourceUtil;

public class ShareGridAdapter extends BaseAdapter {

	private int[] iconIds = {R.drawable.umeng_socialize_wechat,
			R.drawable.umeng_socialize_wxcircle, R.drawable.umeng_socialize_sina_on,
	        R.drawable.umeng_socialize_qq_on, R.drawable.umeng_socialize_qzone_on,
			R.drawable.umeng_socialize_tx_on};
	
	/**
	 * Must keep the same length and order as iconIds, since getView reads both at the same
	 * position.
	 */
	private String[] labels = {"微信", "朋友圈", "新浪微博", "QQ", "QQ空间",
	        "腾讯微博"};
	
	/**
	 * Holds the holder of the row bound last; getView reassigns it on every call.
	 */
	private ViewHolder holder;
	
	public ShareGridAdapter() {
	}
	
	@Override
	public int getCount() {
		return iconIds.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = ResourceUtil.getInflater().inflate(
					R.layout.grid_share_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.image.setImageResource(iconIds[position]);
		holder.text.setText(labels[position]);
		return convertView;
	}
	
	private class ViewHolder {
		public TextView text;
		public ImageView image;
		
		public ViewHolder(View v) {
			text = (TextView)v.findViewById(R.id.share_text);
			image = (ImageView)v.findViewById(R.id.share_image);
		}
	}

}
