/*
 * Callbacks a chat input view uses to hand voice recording, typed @ text, share, sticker and image
 * sending, focus changes, permission checks and activity launches to its host.
 */
package com.ixraren.xuetuan.im;

import android.content.Intent;

public interface ChatInputListener {

    void sendVoice();

    void cancelVoice();

    boolean isRecording();

    void startActivity(Intent i);

    void startActivityForResult(Intent i, int code);

    void onAtTyped(String text);

    void sendShareMessage(String url, String title, String body);

    void sendSticker(String id);

    void sendImage(String file, String url);

    void setPreviewCancel(boolean isCancel);

    void onInputFocus();

    void onInputBlur();

    boolean hasPermission();

    void startRecording();
}
