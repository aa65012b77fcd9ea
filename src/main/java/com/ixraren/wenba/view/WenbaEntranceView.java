/*
 * Shows a three-cell grid of entrances and routes a tap on each cell to one of three
 * caller-supplied listeners, chosen by its position. The labels are copied into a list for
 * EntranceAdapter, and convert reads the icon at the same index, so the labels and icons arrays
 * must keep the same length and order. The view also keeps a controller reference set from
 * outside, and a click listener on the whole frame installed in initView.
 */
package com.ixraren.wenba.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.base.adapter.CommonAdapter;
import com.base.adapter.ViewHelper;
import com.ixraren.xuetuan.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WenbaEntranceView extends FrameLayout {
    private GridView gridView;
    private Context context;
    WenbaEntranceControlView controller;

    /**
     * Index 0, 1 and 2 pair with the entrance, timetable and card listeners in convert and with
     * the icons at the same index.
     */
    private final String[] labels =
            {"问吧", "课表", "团名片"};

    private final int[] icons = {R.drawable.icon_entrance_wenba,
            R.drawable.icon_entrance_timetable,
            R.drawable.icon_entrance_xuetuan_detail};

    private OnClickListener entranceClickListener;

    private OnClickListener timetableClickListener;

    private OnClickListener cardClickListener;


    public WenbaEntranceView(Context context, AttributeSet attrs, int defStyleAttr,
                             int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public WenbaEntranceView(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public WenbaEntranceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WenbaEntranceView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.widget_chat_wenba_entrance_view, this);
        gridView = (GridView) findViewById(R.id.grid_view);
        // The adapter's positions come from this list, so its three entries bound the indexes
        // convert uses into icons.
        gridView.setAdapter(new EntranceAdapter(context, new ArrayList<>(Arrays
                .asList(labels))));
        setOnClickListener(new EntranceViewClickListener(this));
    }

    /**
     * Listeners are read only when convert binds a cell, so cells bound before this call keep a
     * null listener until the grid rebinds them.
     */
    public void setClickListeners(OnClickListener entranceClickListener, OnClickListener timetableClickListener,
                                  OnClickListener cardClickListener) {
        this.entranceClickListener = entranceClickListener;
        this.timetableClickListener = timetableClickListener;
        this.cardClickListener = cardClickListener;
    }

    public void setController(WenbaEntranceControlView controller) {
        this.controller = controller;
    }


    private class EntranceAdapter extends CommonAdapter<String> {

        public EntranceAdapter(Context context, List<String> data) {
            super(context, data);
        }

        @Override
        public int getLayoutId(int position) {
            return R.layout.item_grid_chat_wenba_entrance;
        }

        @Override
        public View convert(int position, View view, ViewHelper helper, int type) {
            // position indexes both icons and the adapter list, which both come from the
            // three-entry arrays above.
            helper.setImageResource(R.id.image, icons[position]);
            helper.setText(R.id.entrance_name, list.get(position));
            // Positions outside 0 to 2 get no listener here, so a recycled cell would keep
            // whatever listener it had.
            switch (position) {
                case 0:
                    view.setOnClickListener(entranceClickListener);
                    break;
                case 1:
                    view.setOnClickListener(timetableClickListener);
                    break;
                case 2:
                    view.setOnClickListener(cardClickListener);
                    break;
            }
            return view;
        }
    }

}
