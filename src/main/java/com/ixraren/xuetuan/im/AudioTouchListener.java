/*
 * Drives voice recording from touches on the voice button, using ChatInputView's listener and
 * voiceButton and two flags it shares with that view. A press starts recording, or cancels a
 * recording that is already running. Moving out of or back into the area that
 * ResourceUtil.isTouchInside checks with a 50 dp range toggles the cancel preview and the button
 * image. Lifting inside sends and lifting outside cancels, and a system cancel also cancels. While
 * touchLocked is set, up, move and cancel events return false and change nothing.
 */
package com.ixraren.xuetuan.im;

import android.view.MotionEvent;
import android.view.View;

import com.base.util.ScreenUtils;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.util.ResourceUtil;

class AudioTouchListener implements View.OnTouchListener {

    final ChatInputView inputView;

    AudioTouchListener(ChatInputView v) {
        inputView = v;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The same range is used for move and up, so the send or cancel on release matches the
        // feedback last shown while moving.
        int range = ScreenUtils.dpToPx(50);
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Each press clears touchLocked and starts inside, so flags from an earlier gesture
            // are not carried over.
            inputView.touchLocked = false;
            inputView.inRange = true;
            if(inputView.listener.isRecording()) {//当前正在录音的时候第二次按下时的操作
                inputView.listener.cancelVoice();
                // Returning false after the cancel leaves the rest of this gesture to the view's
                // own handling.
                return false;
            }
            inputView.listener.startRecording();
            inputView.voiceButton.setImageResource(R.drawable.chat_audio_srea_back_pressed);
            break;
        case MotionEvent.ACTION_UP:
            if(!inputView.touchLocked) {
                if(ResourceUtil.isTouchInside(v, event, range)) {
                    inputView.listener.sendVoice();
                }else {
                    inputView.listener.cancelVoice();
                }
                inputView.voiceButton.setImageResource(R.drawable.chat_audio_srea_back_normal);
            }else {
                return false;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if(!inputView.touchLocked) {//手指进入或者滑出录音按钮
                if(ResourceUtil.isTouchInside(v, event, range)) {
                    // inRange makes the image and preview change only when the edge is crossed,
                    // not on every move event.
                    if(!inputView.inRange) {//从外部进来
                        inputView.inRange = true;
                        inputView.listener.setPreviewCancel(false);//设置非取消发送
                        inputView.voiceButton.setImageResource(R.drawable.chat_audio_srea_back_pressed);
                    }
                }else {
                    if(inputView.inRange) {//从内部出去
                        inputView.inRange = false;
                        inputView.listener.setPreviewCancel(true);//设置取消发送
                        inputView.voiceButton.setImageResource(R.drawable.chat_audio_srea_back_normal);
                    }
                }
            }else {
                return false;
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            if(!inputView.touchLocked) {
                inputView.listener.cancelVoice();
                inputView.voiceButton.setImageResource(R.drawable.chat_audio_srea_back_normal);
            }else {
                return false;
            }
            break;
        default:
            break;
        }
        return true;
    }
}
