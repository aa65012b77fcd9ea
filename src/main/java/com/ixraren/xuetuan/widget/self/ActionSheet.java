/*
 * Builds a dialog anchored to the bottom of the screen at full width, whose vertical panel starts
 * with only the cancel button; addItems inserts each item button just above it, so cancel stays
 * last however many times addItems is called. An item's index is its place among the items in the
 * order they were added, counting from 0. Tapping an item closes the sheet and then reports the
 * index; cancel closes it without reporting.
 */
package com.ixraren.xuetuan.widget.self;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A sheet of buttons at the bottom of the screen: the items added, then the cancel button. A tap
 * on item i reports i to the listener and closes the sheet.
 */
public class ActionSheet extends Dialog {

    public interface ActionSheetListener {
        void onActionSheetClick(int itemIndex);
    }

    private final LinearLayout panel;
    private final Button cancelButton;
    private ActionSheetListener listener;

    public ActionSheet(Activity activity) {
        super(activity);
        panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.LTGRAY);
        cancelButton = new Button(activity);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        panel.addView(cancelButton);
        setContentView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setCancelText(String text) {
        cancelButton.setText(text);
    }

    public void addItems(String... items) {
        for (String item : items) {
            // Cancel is always the last child, so childCount − 1 is both the next item's index and
            // its slot: on an empty sheet 1 − 1 = 0, after one item 2 − 1 = 1.
            final int index = panel.getChildCount() - 1;
            Button button = new Button(getContext());
            button.setText(item);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // The listener is read at tap time, so setListener may come after addItems;
                    // with none set, a tap only closes the sheet.
                    if (listener != null) {
                        listener.onActionSheetClick(index);
                    }
                }
            });
            panel.addView(button, index);
        }
    }

    public void setListener(ActionSheetListener listener) {
        this.listener = listener;
    }
}
