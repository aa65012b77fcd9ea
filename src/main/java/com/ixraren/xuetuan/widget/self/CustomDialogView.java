package com.ixraren.xuetuan.widget.self;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixraren.xuetuan.R;

/**
 * The content of DialogHelper's two-button dialogs: the layout given as the dialog type, with a
 * title (id title) and the left and right buttons (left_btn, right_btn), which show the desc and
 * reminder texts. The layouts have no subtitle.
 */
public class CustomDialogView extends FrameLayout {

	public CustomDialogView(Context context, int layoutId) {
		super(context);
		LayoutInflater.from(context).inflate(layoutId, this, true);
	}

	/** A null text leaves the layout's own. */
	public void setContent(CharSequence title, CharSequence subTitle, CharSequence desc, CharSequence reminder) {
		setText(R.id.title, title);
		setText(R.id.left_btn, desc);
		setText(R.id.right_btn, reminder);
	}

	public void setButtonListeners(View.OnClickListener left, View.OnClickListener right) {
		findViewById(R.id.left_btn).setOnClickListener(left);
		findViewById(R.id.right_btn).setOnClickListener(right);
	}

	private void setText(int id, CharSequence text) {
		View view = findViewById(id);
		if (view instanceof TextView && text != null) {
			((TextView) view).setText(text);
		}
	}
}
