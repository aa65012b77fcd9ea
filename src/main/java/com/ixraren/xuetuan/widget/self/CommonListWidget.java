/*
 * Inflates its row layout into itself and keeps the child views it changes; setup fills all of
 * them in one call, and setRightText and setRightTextColor adjust the right text later.
 */
package com.ixraren.xuetuan.widget.self;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraren.xuetuan.R;

/**
 * A menu row: icon, label, an optional text on the right and an arrow, with a divider below
 * (divider style 0 none, 1 inset, 2 full width, 3 thick).
 */
public class CommonListWidget extends LinearLayout {

	private ImageView icon;
	private TextView text;
	private TextView rightText;
	private View arrow;
	private View divider;

	public CommonListWidget(Context context) {
		this(context, null);
	}

	public CommonListWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.widget_common_list, this, true);
		icon = (ImageView) findViewById(R.id.list_icon);
		text = (TextView) findViewById(R.id.list_text);
		rightText = (TextView) findViewById(R.id.list_right_text);
		arrow = findViewById(R.id.list_arrow);
		divider = findViewById(R.id.list_divider);
	}

	public void setup(int iconRes, int textRes, boolean showArrow, int dividerStyle) {
		// Passes no right text, so that text is hidden.
		setup(iconRes, textRes, showArrow, dividerStyle, null);
	}

	public void setup(int iconRes, int textRes, boolean showArrow, int dividerStyle, String right) {
		icon.setImageResource(iconRes);
		text.setText(textRes);
		arrow.setVisibility(showArrow ? VISIBLE : GONE);
		setRightText(right);
		divider.setVisibility(dividerStyle == 0 ? GONE : VISIBLE);
		// The cast needs the divider's parent to be a LinearLayout. Sizes are dp times density: at
		// density 2, style 1 gives a 96 px left inset and 2 px height, style 3 gives no inset and
		// 16 px, and any other nonzero style, 2 included, gives no inset and 2 px.
		LayoutParams params = (LayoutParams) divider.getLayoutParams();
		float density = getResources().getDisplayMetrics().density;
		params.leftMargin = dividerStyle == 1 ? (int) (48 * density) : 0;
		params.height = (int) ((dividerStyle == 3 ? 8 : 1) * density);
		divider.setLayoutParams(params);
	}

	public void setRightText(String right) {
		rightText.setText(right);
		// Null and empty both hide the view instead of leaving it blank.
		rightText.setVisibility(right == null || right.length() == 0 ? GONE : VISIBLE);
	}

	public void setRightTextColor(int color) {
		rightText.setTextColor(color);
	}
}
