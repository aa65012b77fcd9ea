/*
 * Builds and shows alert-style dialogs from app layouts and keeps the one most recently shown in a
 * shared field. Both show methods overwrite that field, so dismiss() and the default button
 * listener always act on the latest dialog. Callers use the single instance from getInstance. A
 * dialog is shown first, and its window content is then replaced with the inflated layout, whose
 * buttons and texts are filled in afterwards.
 */
package com.ixraren.basewhiteboard.media;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraren.basewhiteboard.R;

/**
 * 对话框封装类
 */
public class DialogHelper {
    /**
     * Values for idType, which choose how buildDialog fills in the title and message.
     */
    public static final int TYPE_SIMPLE = 1;
    public static final int TYPE_TWO_TEXT = 2;

    /**
     * Values for gravityType. Only GRAVITY_START has an effect, left-aligning the message, and
     * only in TYPE_SIMPLE.
     */
    public static final int GRAVITY_START = 3;
    public static final int GRAVITY_CENTER = 4;

    /**
     * Button texts fall back to these whenever they are null. The title and message fall back only
     * in TYPE_SIMPLE.
     */
    public static final String DEFAULT_TITLE = "提示";
    public static final String DEFAULT_MESSAGE = "您确定吗？";
    public static final String DEFAULT_OK_TEXT = "确定";
    public static final String DEFAULT_CANCEL_TEXT = "取消";

    protected static DialogHelper instance;
    /**
     * Replaced by each show call, and read by dismiss() and by DialogDismissListener.
     */
    protected Dialog dialog;

    //默认按钮监听：关闭对话框
    private View.OnClickListener dismissListener = new DialogDismissListener(this);

    public static DialogHelper getInstance() {
        if (instance == null) {
            instance = new DialogHelper();
        }
        return instance;
    }

    /**
     * Always uses TYPE_TWO_TEXT with centered gravity, so an empty or null title hides the title
     * area and an empty message leaves the content view's visibility as the layout sets it. A null
     * listener makes that button just close the dialog.
     */
    public Dialog showDialog(Context context, String title, String message, String okText, String cancelText, View.OnClickListener ok, View.OnClickListener cancel) {
        dialog = buildDialog(context, title, message, okText, cancelText, ok, cancel, null, null, null, TYPE_TWO_TEXT, GRAVITY_CENTER, null);
        return dialog;
    }

    /**
     * text is the title, text2 the message, text3 and text4 the OK and cancel labels, and view1
     * and view2 their click listeners.
     */
    private Dialog buildDialog(Context context, String text, String text2, String text3, String text4, View.OnClickListener view1,
                                   View.OnClickListener view2, String text5, String text6, String text7, int idType, int gravityType, DialogInterface.OnKeyListener onKeyListener) {

        dialog = new AlertDialog.Builder(context).create();
        LayoutInflater mLayoutInflater = null;
        View view = null;
        mLayoutInflater = LayoutInflater.from(context);
        view = mLayoutInflater.inflate(R.layout.dialog_simple_alert, null);
        // AlertDialog sets up its own content when first shown, so the custom view is installed
        // after show() to keep it on screen.
        dialog.show();
        dialog.getWindow().setContentView(view);
        if (null != onKeyListener) {
            dialog.setOnKeyListener(onKeyListener);
        }
        Button ok = (Button) view.findViewById(R.id.ok);
        ok.setText(null == text3 ? DEFAULT_OK_TEXT : text3);
        ok.setOnClickListener(null == view1 ? dismissListener : view1);
        Button cancel = (Button) view.findViewById(R.id.cancel);
        cancel.setText(null == text4 ? DEFAULT_CANCEL_TEXT : text4);
        cancel.setOnClickListener(null == view2 ? dismissListener : view2);
        // TYPE_SIMPLE substitutes default texts for null ones, while TYPE_TWO_TEXT hides or skips
        // empty parts instead.
        switch (idType) {
            case TYPE_SIMPLE:
                TextView title = (TextView) view.findViewById(R.id.title);
                title.setText(null == text ? DEFAULT_TITLE : text);
                view.findViewById(R.id.simple_content).setVisibility(View.VISIBLE);
                switch (gravityType) {
                    case GRAVITY_START:
                        ((TextView) view.findViewById(R.id.simple_content)).setGravity(Gravity.LEFT);
                        break;
                }
                ((TextView) view.findViewById(R.id.simple_content)).setText(null == text2 ? DEFAULT_MESSAGE : text2);
                break;
            case TYPE_TWO_TEXT:
                if (!TextUtils.isEmpty(text)) {
                    TextView title_tv = (TextView) view.findViewById(R.id.title);
                    title_tv.setText(text);
                } else {
                    // Hides the whole title container, not only the title text.
                    view.findViewById(R.id.dialog_title).setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(text2)) {
                    view.findViewById(R.id.simple_content).setVisibility(View.VISIBLE);
                    ((TextView) view.findViewById(R.id.simple_content)).setText(text2);
                }
                break;
        }
        return dialog;
    }

    /**
     * Tapping the replay icon runs the listener but does not close the dialog. An outside touch
     * does not cancel it, while a cancel such as the back key still reaches cancelListener.
     */
    public Dialog showReplayDialog(Context context, View.OnClickListener listener, DialogInterface.OnCancelListener cancelListener) {
        LayoutInflater mLayoutInflater = null;
        RelativeLayout view = null;
        dialog = new AlertDialog.Builder(context).create();
        mLayoutInflater = LayoutInflater.from(context);
        view = (RelativeLayout) mLayoutInflater.inflate(R.layout.dialog_play, null);
        ImageView iv = (ImageView) view.findViewById(R.id.icon);
        iv.setImageResource(R.drawable.icon_replay);
        iv.setOnClickListener(listener);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        dialog.getWindow().setContentView(view);
        return dialog;
    }

    /**
     * Closes the dialog from the latest showDialog or showReplayDialog call.
     */
    public void dismiss() {
        dialog.dismiss();
    }
}
