/*
 * Shows the avatars of at most five members in a grid. Each cell is inflated once and then reused
 * through a view holder stored as the view's tag. The member list is held by reference, and each
 * cell's photo is loaded through the shared ImageLoader from that member's avatar URL.
 */
package com.ixraren.xuetuan.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.image.ImageLoader;
import com.ixraren.xuetuan.util.ResourceUtil;

public class AvatarGridAdapter extends BaseAdapter {

	private ArrayList<AvatarMember> members;
	/**
	 * Caps the number of grid cells, so a longer list still shows only its first five members.
	 */
	private static final int MAX_DISPLAY_COUNT = 5;

	public AvatarGridAdapter(ArrayList<AvatarMember> memberList) {
		members = memberList;
	}

	@Override
	public int getCount() {
		// Example: seven members give a count of 5, and three members give 3.
		return members.size() > MAX_DISPLAY_COUNT ? MAX_DISPLAY_COUNT : members
				.size();
	}

	@Override
	public Object getItem(int location) {
		return members.get(location);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AvatarViewHolder holder;
		if (convertView == null) {
			convertView = ResourceUtil.getInflater().inflate(
					R.layout.grid_tuanyuan_item, parent, false);
			holder = new AvatarViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (AvatarViewHolder) convertView.getTag();
		}

		// Runs for both new and recycled cells, so a reused cell is given the current member's
		// image on every bind.
		ImageLoader.getInstance().displayImage(members.get(position).avatarUrl,
				holder.getPhotoView());
		return convertView;
	}

	public static class AvatarMember {

		public int userId;
		public String nickName;
		public String avatarUrl;
		public int role;
	}

	private class AvatarViewHolder {
		private View itemView;

		private ImageView photoView;

		public AvatarViewHolder(View view) {
			itemView = view;
		}

		private ImageView getPhotoView() {
			if (photoView == null) {
				photoView = (ImageView) itemView
						.findViewById(R.id.photo);
			}
			return photoView;
		}
	}

}
