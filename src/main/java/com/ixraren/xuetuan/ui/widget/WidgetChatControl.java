/*
 * Play/pause bar for an AudioPlayer shared with its host. setSource binds the player, picks an
 * analytics source label and decides whether resuming keeps the current track. A click on the
 * background reads the player's state code, stops, pauses, resumes or starts playback, swaps the
 * icon and logs the action. onRecordChanged uses the same state codes when a chat record is
 * tapped. setVisible only has an effect after setControlsEnabled(true).
 */
package com.ixraren.xuetuan.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.media.player.AudioPlayer;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.bean.ChatRecord;
import com.ixraren.xuetuan.util.AnalyticsEvents;

import java.util.HashMap;

/**
 * 聊天室 音频播放控制
 */
public class WidgetChatControl extends FrameLayout implements
        View.OnClickListener {
    private AudioPlayer player;
    private boolean visibleFlag;
       /**
        * When false, both resume and the idle-state click restart from track 0 instead of the
        * current position.
        */
       private boolean resumeFromCurrent;
    /**
     * Label sent with every click event. It stays empty for source values other than 1 to 3.
     */
    private String fromLabel = "";

    private int sourceType;

    private RelativeLayout controlBackground;
    private ImageView playPauseIcon;

    private final static String FROM_CHAT_ROOM = "学团聊天";
    private final static String FROM_LIVE_ROOM = "直播大厅";
    private final static String FROM_CLASS_REPLAY = "团课回放";

    public WidgetChatControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.widget_audio_controller, this);
        playPauseIcon = (ImageView) findViewById(R.id.audio_pause_play);
        controlBackground = (RelativeLayout) findViewById(R.id.controll_bg);
        controlBackground.setOnClickListener(this);
    }

    /**
     * Defaults to resuming from the current track.
     */
    public void setSource(int source, AudioPlayer player) {
        setSource(source, player, true);
    }

    public void setSource(int source, AudioPlayer player,
                          boolean resumeFromCurrent) {
        this.sourceType = source;
        this.player = player;
        this.resumeFromCurrent = resumeFromCurrent;
        switch (source) {
            case 1:
                fromLabel = FROM_CHAT_ROOM;
                break;
            case 2:
                fromLabel = FROM_CLASS_REPLAY;
                break;
            case 3:
                fromLabel = FROM_LIVE_ROOM;
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.controll_bg) {
            HashMap<String, String> map = new HashMap<>();
            map.put("from", fromLabel);
            // Each state code maps to one action: 0 stops, 1 pauses, 2 resumes, and any other code
            // starts playing. Codes 0 and 1 are both logged as "pause". setSource must have run
            // first, or player is null.
            int pos = player.getCurrentIndex();
            int status = player.getState();
            switch (status) {
                case 0:
                    player.stop();
                    updatePlayIcon(false);
                    map.put("do", "pause");
                    break;
                case 1:
                    pausePlayback();
                    map.put("do", "pause");
                    break;
                case 2:
                    resumePlayback();
                    map.put("do", "play");
                    break;
                default:
                    if (resumeFromCurrent) {
                        player.play(pos);
                    } else {
                        player.play(0);
                    }
                    updatePlayIcon(true);
                    map.put("do", "play");
                    break;
            }
            AnalyticsEvents.logEventWithParams(getContext(), "dian_bokong", map);
        }
    }

    public void pausePlayback() {
        player.pause();
        updatePlayIcon(false);
    }

    public void resumePlayback() {
        if (resumeFromCurrent) {
            player.resume();
        } else {
            player.play(0);
        }
        updatePlayIcon(true);
    }

    public void setVisible(int visibility) {
        if (visibleFlag) {
            setVisibility(visibility);
        }
    }

    public void setControlsEnabled(boolean enable) {
        // Enabling shows the bar and lets later setVisible calls change it. Disabling hides the
        // bar and makes setVisible do nothing.
        if (enable) {
            setVisibility(View.VISIBLE);
            visibleFlag = true;
        } else {
            visibleFlag = false;
            setVisibility(View.GONE);
        }
    }

    public void onRecordChanged(ChatRecord record) {
        int pos = player.getCurrentIndex();
        int status = player.getState();
        // For the record already at the player's index, code 1 pauses, 2 resumes, 3 plays it
        // again, and any other code does nothing. For a different record, codes 0 to 2 stop the
        // current one before the tapped index plays. The icon is not updated here.
        if (record.arraylistPosition == pos) {
            switch (status) {
                case 1:
                    player.pause();
                    break;
                case 2:
                    player.resume();
                    break;
                case 3:
                    player.play(record.arraylistPosition);
                    break;
            }
        } else {
            switch (status) {
                case 0:
                case 1:
                case 2:
                    player.stop();
                    break;
            }
            player.play(record.arraylistPosition);
        }
    }

    public void updatePlayIcon(boolean isPlaying) {
        // Updating the icon also enables the bar, so any play, pause or stop routed through here
        // makes it visible.
        setControlsEnabled(true);
        if (isPlaying) {
            playPauseIcon.setImageResource(R.drawable.pause);
        } else {
            playPauseIcon.setImageResource(R.drawable.play);
        }
    }

    public void stopPlayback() {
        player.stop();
        updatePlayIcon(false);
    }
}
