/*
 * List row for one XuebaUser. setTag loads the photo and fills the "name | school" line, the
 * major, the like count and up to two tag labels, then attaches a XuebaClickListener. The caller
 * sets type, position and subject through the setters; the click listener reads them only when the
 * row is tapped.
 */
package com.ixraren.xuetuan.widget.home;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.adapter.DataWrapper;
import com.base.adapter.ViewHelper;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.bean.course.XuebaUser;
import com.ixraren.xuetuan.util.DrawableUtil;
import com.ixraren.xuetuan.image.ImageLoader;

public class XuebaView extends RelativeLayout {

	/**
	 * These type values choose which analytics event XuebaClickListener logs; other values log
	 * nothing, but the tap still navigates.
	 */
	public static final int TYPE_XUEBA = 0;
	public static final int TYPE_RECOMMEND = 1;

	Context context;
	private ViewHelper viewHelper;
	int type;
	int position;
	String subject;

	public XuebaView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		inflate(context, R.layout.widget_home_xueba_view, this);
		this.context = context;
		viewHelper = new ViewHelper(this);
		setBackgroundDrawable(DrawableUtil.createSelector(R.color.white, R.color.list_item_back_select_solid,
				0f));
	}

	@Override
	public void setTag(Object tag) {
		super.setTag(tag);
		if (tag instanceof DataWrapper && tag != null) {
			Object data = ((DataWrapper) tag).data;
			if (data instanceof XuebaUser) {
				final XuebaUser xuebaUser = (XuebaUser) data;
				ImageLoader.getInstance().displayImage(xuebaUser.photo, viewHelper.findImageView(R.id.xueba_photo));
				// For example, name "A" and school "B" show as "A | B". A null field is appended
				// by StringBuilder as "null".
				viewHelper.setText(R.id.xueba_name, new StringBuilder().append(xuebaUser.name).append(" | ")
						.append(xuebaUser.school));
				viewHelper.setText(R.id.xueba_subject, xuebaUser.major);
				viewHelper.setText(R.id.love_num, xuebaUser.likes);
				setOnClickListener(new XuebaClickListener(this, xuebaUser));
				setXuebaLabels(xuebaUser);
			}
		}
	}

	/**
	 * Two or more tags fill both labels and any extra tags are ignored. One tag shows only the
	 * first label, and none hides both. Every branch sets both visibilities, so a reused row keeps
	 * no stale label. The tag list must be non-null.
	 */
	private void setXuebaLabels(XuebaUser xuebaUser) {
		TextView label1 = viewHelper.findTextView(R.id.xueba_label_1);
		TextView label2 = viewHelper.findTextView(R.id.xueba_label_2);

		if (xuebaUser.tags.size() > 1) {
			label1.setVisibility(VISIBLE);
			label1.setText(xuebaUser.tags.get(0));
			label2.setVisibility(VISIBLE);
			label2.setText(xuebaUser.tags.get(1));
		} else if (xuebaUser.tags.size() > 0) {
			label1.setVisibility(VISIBLE);
			label1.setText(xuebaUser.tags.get(0));
			label2.setVisibility(GONE);
		} else {
			label1.setVisibility(GONE);
			label2.setVisibility(GONE);
		}
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}
}
