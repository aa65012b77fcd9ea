package com.ixraren.xuetuan.widget.self;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The content of a two-button dialog (the weike pay sheet): a title, an optional subtitle and a
 * left and a right button, in the layout given as the dialog type.
 */
public class CustomDialogView extends FrameLayout {

    private final TextView titleText;
    private final TextView subTitleText;
    private final TextView leftButton;
    private final TextView rightButton;

    public CustomDialogView(Context context, int layoutId) {
        super(context);
        inflate(context, layoutId, this);
        titleText = (TextView) findViewById(com.ixraren.xuetuan.R.id.title);
        subTitleText = (TextView) findViewById(com.ixraren.xuetuan.R.id.sub_title);
        leftButton = (TextView) findViewById(com.ixraren.xuetuan.R.id.left_btn);
        rightButton = (TextView) findViewById(com.ixraren.xuetuan.R.id.right_btn);
    }

    /** The title, the subtitle (hidden when empty) and the words of the left and right buttons. */
    public void setContent(CharSequence title, CharSequence subTitle, CharSequence left, CharSequence right) {
        titleText.setText(title);
        subTitleText.setText(subTitle);
        subTitleText.setVisibility(TextUtils.isEmpty(subTitle) ? View.GONE : View.VISIBLE);
        leftButton.setText(left);
        rightButton.setText(right);
    }

    public void setButtonListeners(View.OnClickListener left, View.OnClickListener right) {
        leftButton.setOnClickListener(left);
        rightButton.setOnClickListener(right);
    }
}
