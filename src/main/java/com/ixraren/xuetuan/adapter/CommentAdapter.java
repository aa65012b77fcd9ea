/*
 * Binds a list of Comment records to rows of a single layout, each showing the sender's photo,
 * name, time and text. A CommentViewHolder looks up the four views once per inflated row and is
 * kept as the row's tag. Recycled rows therefore skip the lookups and only rebind the data.
 */
package com.ixraren.xuetuan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.image.ImageLoader;
import com.ixraren.xuetuan.parser.ApiModels.Comment;
import com.ixraren.xuetuan.util.ResourceUtil;

import java.util.ArrayList;

public class CommentAdapter extends BaseAdapter {
	private ArrayList<Comment> comments;
	
	/**
	 * The context argument is not stored; inflation goes through ResourceUtil's inflater instead.
	 */
	public CommentAdapter(Context context, ArrayList<Comment> comments) {
		this.comments = comments;
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Comment comment = comments.get(position);
		CommentViewHolder viewHolder = null;
		if(convertView == null) {
			convertView = ResourceUtil.getInflater().inflate(R.layout.list_comment_item, parent, false);
			viewHolder = new CommentViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CommentViewHolder) convertView.getTag();
		}
		
		// All four views are set on every call, so a recycled row never keeps another comment's
		// content.
		ImageLoader.getInstance().displayImage(comment.photoUrl, viewHolder.photoView);
		viewHolder.nameView.setText(comment.senderName);
		viewHolder.timeView.setText(comment.datetime);
		viewHolder.contentView.setText(comment.text);
		return convertView;
	}

	/**
	 * Holds one row's views, found by the IDs used in list_comment_item.
	 */
	public class CommentViewHolder {
		public ImageView photoView;
		public TextView nameView;
		public TextView contentView;
		public TextView timeView;
		
		public CommentViewHolder(View itemView) {
			photoView = (ImageView) itemView.findViewById(R.id.tutor_photo);
			nameView = (TextView) itemView.findViewById(R.id.tutor_name);
			timeView = (TextView) itemView.findViewById(R.id.comment_time);
			contentView = (TextView) itemView.findViewById(R.id.comment);
		}
	}
}
