/*
 * Vertical picker built on a ScrollView. setItems pads the list with offset blank entries at each
 * end and builds one TextView per entry, sizing the view to 2·offset+1 rows from the first
 * measured row. Scrolling recolors the row nearest the centre. Releasing a touch records the
 * scroll position and posts settleRunnable, and setSeletion sets the position from code.
 * selectedPosition and the listener callback use padded indices, while getSeletedIndex subtracts
 * offset to give an index into the caller's list.
 */
package com.ixraren.xuetuan.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.util.ResourceUtil;
import com.base.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends ScrollView {

	public static final String TAG = WheelView.class.getSimpleName();
	
	List<String> items;

	private Context context;
	private LinearLayout contentLayout;

	/**
	 * Row height in pixels, measured once from the first row created. It stays 0 until setItems
	 * has built a row, and highlightCenter divides by it.
	 */
	int itemHeight = 0;
	int viewWidth;
	int[] itemBounds;
	Paint linePaint;
	
	/**
	 * Number of blank rows padded at each end, which is also the number of rows above the centre.
	 * Padding and visibleCount are computed in setItems, so setOffset must be called before it to
	 * take effect.
	 */
	int offset = 1;
	/**
	 * Index into the padded list, so with offset 1 the value 1 means the first real entry.
	 */
	int selectedPosition = 1;
	private String selectedTextColor = "#fefefe";
	private String normalTextColor = "#646480";
	private String lineColor = "#20abb6";
	
	int scrollDelay = 50;
	int lastScrollY;

	/** 向上 */
	private static final int UNUSED_FIRST = 0;
	/** 向下 */
	private static final int UNUSED_SECOND = 1;
	public static final int SELECTED_DEFAULT = 1;
	private int scrollDirection = -1;


	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	

	private List<String> getItems() {
		return items;
	}

	/**
	 * With offset 1, ["a","b"] becomes ["","a","b",""]. This lets the first and last real entries
	 * reach the centre row.
	 */
	public void setItems(List<String> list) {
		if (items == null) {
			items = new ArrayList<String>();
		}

		items.clear();
		items.addAll(list);

		// 前面和后面补全
		for (int i = 0; i < offset; i++) {
			items.add(0, "");
			items.add("");
		}

		rebuildItems();
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	private void init(Context context) {
		this.context = context;

        this.setVerticalScrollBarEnabled(false);

		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
        this.addView(contentLayout);

        settleRunnable = new WheelScrollChecker(this);
    }

	Runnable settleRunnable;
	public void settleScroll() {
        // Records the scroll position at release, so the runnable posted scrollDelay ms later can
        // see that position.
        lastScrollY = getScrollY();
        postDelayed(settleRunnable, scrollDelay);
	}

	int visibleCount;
	private void rebuildItems() {
		// Must be set before the rows are created, because the first createItemView uses it to
		// size the views. With offset 1 it is 3 rows.
		visibleCount = offset * 2 + 1;
		contentLayout.removeAllViews();
		for (String text : items) {
			contentLayout.addView(createItemView(text));
		}

		highlightCenter(0);
	}

	private TextView createItemView(String text) {
		TextView itemView = new TextView(context);
		itemView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		itemView.setSingleLine(true);
		itemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_30));
		itemView.setText(text);
		itemView.setGravity(Gravity.CENTER);
		int padding = ScreenUtils.dpToPx(15);
		itemView.setPadding(padding, padding, padding, padding);

		// Only the first row sets the heights: contentLayout and the view itself both become
		// itemHeight × visibleCount tall. The cast requires the view's existing layout params to
		// be LinearLayout params.
		if (0 == itemHeight) {
			itemHeight = ResourceUtil.measureHeight(itemView);
			contentLayout.setLayoutParams(new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, itemHeight * visibleCount));
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.getLayoutParams();
			this.setLayoutParams(new LinearLayout.LayoutParams(lp.width,
					itemHeight * visibleCount));

		}

		return itemView;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		highlightCenter(t);

		// Direction is stored on every scroll step: UNUSED_SECOND when t grows, UNUSED_FIRST
		// otherwise.
		if (t > oldt) {
			scrollDirection = UNUSED_SECOND;
		} else {
			scrollDirection = UNUSED_FIRST;
		}
	}

	private void highlightCenter(int t) {
		int offset = this.offset;
		
		// Picks the row covering the centre. With itemHeight 100, offset 1 and t 260, t/100 is 2
		// and the remainder 60 is over 50, so row 2+1+1 = 4 is highlighted. At t 240 the remainder
		// is 40, so row 3 stays highlighted.
		int mark1 = t / itemHeight + offset;
		
		int flag = t % itemHeight;
		int mark2;
		if (flag == 0) {
			int index = t / itemHeight;
			mark2 = index + offset;
		} else {
			if (flag > itemHeight / 2) {
				int index = t / itemHeight;
				mark2 = index + offset + 1;
			} else {
				mark2 = mark1;
			}
		}

		int count = contentLayout.getChildCount();
		// Every row is made visible and recolored; only the centred row gets the selected color.
		for (int i = 0; i < count; i++) {
			TextView itemView = (TextView) contentLayout.getChildAt(i);
			if (itemView == null) break;
			itemView.setVisibility(View.VISIBLE);

			if (mark2 == i) {
				itemView.setTextColor(Color.parseColor(selectedTextColor));
			} else {
				itemView.setTextColor(Color.parseColor(normalTextColor));
			}
		}
	}

	/**
	 * Top and bottom of the centre row in content coordinates, for example 100 and 200 with
	 * itemHeight 100 and offset 1. The array is cached on the first call, so later changes to
	 * itemHeight or offset are not reflected.
	 */
	final int[] getItemBounds() {
		if (null == itemBounds) {
			itemBounds = new int[2];
			itemBounds[0] = itemHeight * offset;
			itemBounds[1] = itemHeight * (offset + 1);
		}

		return itemBounds;
	}

	@Override
	public void setBackgroundDrawable(Drawable background) {
		// The drawable passed in is ignored, and a WheelSelectionDrawable for this view is always
		// installed. Screen width is used only until onSizeChanged supplies the real width, and
		// the line paint is created once.
		if (0 == viewWidth) {
			viewWidth = ScreenUtils.getScreenSize(context)[0];
		}

		if (null == linePaint) {
			linePaint = new Paint();
			linePaint.setColor(Color.parseColor(lineColor));
			linePaint.setStrokeWidth(ScreenUtils.floatDpToPx(1.0f));
		}

		Drawable newBackground = new WheelSelectionDrawable(this);
		super.setBackgroundDrawable(newBackground);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Stores the new width and reinstalls the background, so the selection drawable uses the
		// current width.
		viewWidth = w;
		// 宽度重置, 重设背景
		this.setBackgroundDrawable(null);
	}
	

	public static class OnWheelViewListener {
		public void onItemSelected(int position, String item) {
		}
	}

	/** 选择回调 */
	private OnWheelViewListener listener;

	/**
	 * 选中回调
	 */
	final void notifySelected() {
		// Sends the padded index and its entry. Nothing is sent when there is no listener or when
		// the index is past the end of the list.
		if (null != listener && items.size() > selectedPosition) {
			listener.onItemSelected(selectedPosition, items.get(selectedPosition));
		}
	}

	public void setSeletion(int position) {
		// position is an index into the caller's list and is converted to the padded index at
		// once. The scroll itself is posted to run later on the view's message queue.
		this.selectedPosition = offset + position;
		this.post(new WheelSelectionScroller(this, position));
	}

	public String getSeletedItem() {
		// Returns the padded entry at selectedPosition; items must have been set first.
		return items.get(selectedPosition);
	}

	public int getSeletedIndex() {
		return selectedPosition - offset;
	}

	@Override
	public void fling(int velocityY) {
		// Flings use a third of the velocity, so the wheel moves slower than a plain ScrollView.
		super.fling(velocityY/3);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// On release only the settle check is scheduled. The event still reaches ScrollView, so
		// its fling starts as usual.
		if (action == MotionEvent.ACTION_UP) {
			this.settleScroll();
		}

		return super.onTouchEvent(event);
	}

	public OnWheelViewListener getOnWheelViewListener() {
		return listener;
	}

	public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
		this.listener = onWheelViewListener;
	}

}
