/*
 * Footer row of a home list that shows either a load-more prompt or a no-more message. The state
 * comes from a ListenerItem passed in a DataWrapper tag. Enabled items get the item's own listener
 * and list_more text; disabled ones get list_no_more and a MoreClickListener.
 */
package com.ixraren.xuetuan.widget.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.adapter.DataWrapper;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.bean.course.ListenerItem;

public class HomeListMoreView extends RelativeLayout {

    public HomeListMoreView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Every constructor inflates the same layout, so the text view exists whichever constructor
     * the framework uses.
     */
    public HomeListMoreView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public HomeListMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public HomeListMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.widget_last_list_view, this);
    }

    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
        // Tags of any other type are stored but change nothing.
        if (tag instanceof DataWrapper){
            DataWrapper wrapper = (DataWrapper) tag;
            if (wrapper != null){
                Object o = wrapper.data;
                if (o instanceof ListenerItem){
                    ListenerItem listenerItem = (ListenerItem) o;
                    // The click listener is replaced on every bind, so a reused row switches
                    // cleanly between the more and no-more behaviour.
                    if (listenerItem.enabled){
                        setOnClickListener(listenerItem.listener);
                        TextView viewById = (TextView) findViewById(R.id.text);
                        viewById.setText(R.string.list_more);
                    }else{
                        TextView viewById = (TextView) findViewById(R.id.text);
                        viewById.setText(R.string.list_no_more);
                        setOnClickListener(new MoreClickListener(this));
                    }
                }
            }
        }

    }

    @Override
    public void setBackground(Drawable drawable){
        View view = findViewById(R.id.text);
        view.setBackground(drawable);
    }
}
