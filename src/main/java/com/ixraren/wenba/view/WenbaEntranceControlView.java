/*
 * Acts as a collapsible header for another view: it shows a title and an arrow, and
 * setControlledViewState applies a visibility to the controlled view and swaps the arrow to match.
 * The package-visible visibility field keeps the last state applied, starting at GONE, and the
 * frame's own click listener is installed once in initView. setControlledView must be called
 * before setControlledViewState, which dereferences controlledView without a null check.
 */
package com.ixraren.wenba.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.xuetuan.R;

public class WenbaEntranceControlView extends FrameLayout {
    private ImageView arrowImage;
    int visibility = View.GONE;
    View controlledView;

    public WenbaEntranceControlView(Context context, AttributeSet attrs,
                                    int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public WenbaEntranceControlView(Context context, AttributeSet attrs,
                                    int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public WenbaEntranceControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WenbaEntranceControlView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.widget_chat_wenba_entrance_controll_view,
                this);
        arrowImage = (ImageView) findViewById(R.id.image);
        setOnClickListener(new EntranceControlClickListener(this));
    }

    public void setControlledView(View view) {
        controlledView = view;
    }

    /**
     * Looked up on each call rather than kept in a field.
     */
    public TextView getTitleView() {
        return (TextView) findViewById(R.id.chat_title);
    }

    /**
     * Only GONE shows the down arrow; INVISIBLE counts as open and shows the up arrow, like
     * VISIBLE.
     */
    public void setControlledViewState(int visibility) {
        this.visibility = visibility;
        if (visibility == View.GONE) {
            arrowImage.setImageResource(R.drawable.white_arrow_dwon);
        } else {
            arrowImage.setImageResource(R.drawable.white_arrow_up);
        }
        controlledView.setVisibility(visibility);
    }

}
