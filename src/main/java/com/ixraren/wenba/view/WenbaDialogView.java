/*
 * Shows a titled list inside a frame: each of the four constructors inflates the layout and looks
 * up the list and title views, and setDialogContent then fills them with a caller's title and
 * adapter.
 */
package com.ixraren.wenba.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixraren.xuetuan.R;

public class WenbaDialogView extends FrameLayout {

  private ListView dialogList;

  private TextView titleView;

  public WenbaDialogView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initView(context);
  }

  public WenbaDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  public WenbaDialogView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public WenbaDialogView(Context context) {
    super(context);
    initView(context);
  }

  /**
   * Must run before setDialogContent, because that method writes to the two child views found
   * here.
   */
  private void initView(Context context) {
    inflate(context, R.layout.widget_wenba_dialog_view, this);
    dialogList = (ListView) findViewById(R.id.list_dialog);
    titleView = (TextView) findViewById(R.id.title);
  }

  public void setDialogContent(String title, BaseAdapter adapter) {
    titleView.setText(title);
    dialogList.setAdapter(adapter);
    // Each call installs a new DialogClickListener on the whole frame, replacing any listener set
    // before.
    this.setOnClickListener(new DialogClickListener(this));
  }
}
