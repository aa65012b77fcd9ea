/*
 * Creates a themed, centered progress dialog from a layout holding an animated image and a
 * message. The static show builds the dialog, stores it as the shared instance and returns it
 * without displaying it.
 */
package com.ixraren.basewhiteboard.progress;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.basewhiteboard.R;

public class LoadingDialog extends Dialog {
    private static LoadingDialog instance = null;

    public LoadingDialog(Context context) {
        super(context);
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static LoadingDialog show(Context context) {
        // Each call replaces the shared instance, so setMessage and the focus handler work on the
        // newest dialog.
        instance = new LoadingDialog(context, R.style.CustomProgressDialog);
        instance.setContentView(R.layout.dialog_progress_alpha);
        instance.getWindow().getAttributes().gravity = Gravity.CENTER;
        instance.setCanceledOnTouchOutside(false);

        return instance ;
    }

    /**
     * Starts the frame animation once the window's focus changes, because an AnimationDrawable
     * needs an attached window to run.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (instance == null) {
            return;
        }

        ImageView imageView = (ImageView) instance.findViewById (R.id.loadingImageView);
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView .getBackground() ;
        animationDrawable .start() ;
    }

    public LoadingDialog setTitleText(String title) {
        return instance ;
    }

    public LoadingDialog setMessage(String msg) {
        // When the layout has no message view, the call changes nothing and still returns the
        // instance.
        TextView msgText = (TextView) instance.findViewById(R.id.id_tv_loadingmsg);
        if (msgText != null) {
            msgText.setText(msg) ;
        }
        return instance ;
    }
}
