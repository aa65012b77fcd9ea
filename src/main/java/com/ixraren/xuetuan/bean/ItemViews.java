/*
 * Wraps one item view and finds its child widgets on demand. Each getter calls findViewById the
 * first time and caches the result in its field, so later calls skip the lookup. The getters are
 * independent and can be called in any order, and the wrapped view is fixed by the constructor.
 */
package com.ixraren.xuetuan.bean;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.xuetuan.R;

public class ItemViews {
	private View backView;
	private ImageView photo;
	private ImageView tuanzhangPhoto;
	private ImageView centerIcon;
	private TextView txtCustomStatus;
	private TextView top;
	private TextView topLeft, topLeft2;
	private TextView topRight;
	private ImageView topRightRight;
	private TextView center;
	private TextView bottom;
	private TextView right;
	private TextView catalog;

	/**
	 * Root that every lookup searches; all cached children belong to it, so an instance must not
	 * be reused for a different view.
	 */
	private View view;

	public ItemViews(View view) {
		this.view = view;
	}

	/**
	 * If the layout lacks this id, findViewById returns null, the field stays null and the lookup
	 * repeats on every call.
	 */
	public View getBackView() {
		if (backView == null) {
			backView = view.findViewById(R.id.back_view);
		}
		return backView;
	}

	/**
	 * The cast throws ClassCastException if the widget with this id is not an ImageView; the text
	 * getters cast to TextView the same way.
	 */
	public ImageView getPhoto() {
		if (photo == null) {
			photo = (ImageView) view.findViewById(R.id.photo);
		}
		return photo;
	}

	public ImageView getTuanzhangPhoto() {
		if (tuanzhangPhoto == null) {
			tuanzhangPhoto = (ImageView) view.findViewById(R.id.tuanzhang_photo);
		}
		return tuanzhangPhoto;
	}

	public ImageView getCenterIcon() {
		if (centerIcon == null) {
			centerIcon = (ImageView) view.findViewById(R.id.center_icon);
		}
		return centerIcon;
	}

	public TextView getTop() {
		if (top == null) {
			top = (TextView) view.findViewById(R.id.top);
		}
		return top;
	}

	public TextView getTopLeft() {
		if (topLeft == null) {
			topLeft = (TextView) view.findViewById(R.id.top_left);
		}
		return topLeft;
	}

	public TextView getTopLeft2() {
		if (topLeft2 == null) {
			topLeft2 = (TextView) view.findViewById(R.id.top_left2);
		}
		return topLeft2;
	}

	public TextView getTopRight() {
		if (topRight == null) {
			topRight = (TextView) view.findViewById(R.id.top_right);
		}
		return topRight;
	}

	public ImageView getTopRightRight() {
		if (topRightRight == null) {
			topRightRight = (ImageView) view.findViewById(R.id.top_right_right);
		}
		return topRightRight;
	}

	public TextView getCenter() {
		if (center == null) {
			center = (TextView) view.findViewById(R.id.center);
		}
		return center;
	}

	public TextView getBottom() {
		if (bottom == null) {
			bottom = (TextView) view.findViewById(R.id.bottom);
		}
		return bottom;
	}

	public TextView getRight() {
		if (right == null) {
			right = (TextView) view.findViewById(R.id.right);
		}
		return right;
	}

	public TextView getCatalog() {
		if (catalog == null) {
			catalog = (TextView) view.findViewById(R.id.catalog);
		}
		return catalog;
	}

	public TextView getTxtCustomStatus() {
		if (txtCustomStatus == null) {
			txtCustomStatus = (TextView) view.findViewById(R.id.txt_custom_status);
		}
		return txtCustomStatus;
	}
}
