/*
 * Edits notification settings. With no cid extra the screen is global and shows show-message,
 * sound and vibrate switches; with a cid it shows only a per-channel show-message switch.
 * loadSettings reads the stored flags and sets the switch icons. Each click flips the in-memory
 * flag, swaps the icon, stores the value in NotifyPrefs and logs an analytics event; sound and
 * vibrate are also passed to NotificationHelper. Leaving the screen logs one more event.
 */
package com.ixraren.xuetuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.base.BaseActivity;
import com.ixraren.xuetuan.notify.NotificationHelper;
import com.ixraren.xuetuan.prefs.NotifyPrefs;
import com.ixraren.xuetuan.util.AnalyticsEvents;

import java.util.HashMap;

public class MessageRemindActivity extends BaseActivity {
    private ImageView soundSetting, vibrateSetting, showMsgSetting;
    private String channelId;
    private boolean soundFlag, vibrateFlag, showMsgFlag;
    private boolean isGlobal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(this, R.layout.activity_message_remind);
        Intent intent = getIntent();
        channelId = intent.getStringExtra("cid");
        String name = intent.getStringExtra("name");
        // Falls back to the default title string when no name is passed.
        if (!TextUtils.isEmpty(name)) {
            ((TextView)findViewById(R.id.home_left)).setText(name);
        } else {
        ((TextView)findViewById(R.id.home_left)).setText(R.string.title_activity_message_remind);
        }
        findViewById(R.id.home).setOnClickListener(this);
        showMsgSetting = (ImageView)findViewById(R.id.show_msg_setting);
        showMsgSetting.setOnClickListener(this);
        soundSetting = (ImageView)findViewById(R.id.sound_setting);
        vibrateSetting = (ImageView)findViewById(R.id.vibrate_setting);
        // A missing cid and an empty cid both make the screen global.
        isGlobal = TextUtils.isEmpty(channelId);
        if (isGlobal) {
            // The sound and vibrate switches are wired only in global mode; for a channel their
            // container is hidden, so their flags are never toggled.
            soundSetting.setOnClickListener(this);
            vibrateSetting.setOnClickListener(this);
        } else {
            findViewById(R.id.other_settings).setVisibility(View.GONE);
        }
        loadSettings();
    }

    /**
     * Global defaults are show on, sound off and vibrate off. A channel reads its own key, e.g.
     * cid "42" gives "show_msg_flag42", which defaults to on and is independent of the global key.
     */
    private void loadSettings() {
        if (isGlobal) {
            showMsgFlag = NotifyPrefs.getInstance().getBoolean("show_msg_flag", true);
            soundFlag = NotifyPrefs.getInstance().getBoolean("sound_flag", false);
            vibrateFlag = NotifyPrefs.getInstance().getBoolean("vibrate_flag", false);
            if (soundFlag) {
                soundSetting.setImageResource(R.drawable.switch_on_btn);
            } else {
                soundSetting.setImageResource(R.drawable.switch_off_btn);
            }
            if (vibrateFlag) {
                vibrateSetting.setImageResource(R.drawable.switch_on_btn);
            } else {
                vibrateSetting.setImageResource(R.drawable.switch_off_btn);
            }
        } else {
            showMsgFlag = NotifyPrefs.getInstance().getBoolean("show_msg_flag" + channelId, true);
        }
        if (showMsgFlag) {
            showMsgSetting.setImageResource(R.drawable.switch_on_btn);
        } else {
            showMsgSetting.setImageResource(R.drawable.switch_off_btn);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.home) {
            this.finishPage();
        } else if (i == R.id.show_msg_setting) {
            // The flag and icon change first; then the value is stored under the same global or
            // per-channel key that loadSettings reads, and the status is logged as open or close.
            showMsgFlag = !showMsgFlag;
            if (showMsgFlag) {
                showMsgSetting.setImageResource(R.drawable.switch_on_btn);
            } else {
                showMsgSetting.setImageResource(R.drawable.switch_off_btn);
            }
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("status", showMsgFlag ? "open" : "close");
            if (isGlobal) {
                NotifyPrefs.getInstance().putBoolean("show_msg_flag", showMsgFlag);
                AnalyticsEvents.logEventWithParams(this, "dian_message_remind_on_off", params);// 消息提醒开关
            } else {
                NotifyPrefs.getInstance().putBoolean("show_msg_flag" + channelId, showMsgFlag);
                AnalyticsEvents.logEventWithParams(this, "dian_message_remind_xuetuan_on_off", params);// 学团消息提醒开关
            }
        } else if (i == R.id.sound_setting) {
            soundFlag = !soundFlag;
            if (soundFlag) {
                this.soundSetting.setImageResource(R.drawable.switch_on_btn);
            } else {
                this.soundSetting.setImageResource(R.drawable.switch_off_btn);
            }
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("status", soundFlag ? "open" : "close");
            // Sound is stored only in global mode, and the new value also goes to
            // NotificationHelper along with the preference.
            if (isGlobal) {
                AnalyticsEvents.logEventWithParams(this, "dian_message_remind_audio", params);
                NotifyPrefs.getInstance().putBoolean("sound_flag", soundFlag);
                NotificationHelper.getInstance().setSoundEnabled(soundFlag);
            }
        } else if (i == R.id.vibrate_setting) {
            vibrateFlag = !vibrateFlag;
            if (vibrateFlag) {
                vibrateSetting.setImageResource(R.drawable.switch_on_btn);
            } else {
                vibrateSetting.setImageResource(R.drawable.switch_off_btn);
            }
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("status", vibrateFlag ? "open" : "close");
            // Vibrate follows the same rule: stored and passed to NotificationHelper only in
            // global mode.
            if (isGlobal) {
                AnalyticsEvents.logEventWithParams(this, "dian_message_remind_vibrate", params);
                NotifyPrefs.getInstance().putBoolean("vibrate_flag", vibrateFlag);
                NotificationHelper.getInstance().setVibrateEnabled(vibrateFlag);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Logged every time the activity is destroyed, after super.onDestroy().
        AnalyticsEvents.logEvent(this, "dian_message_remind_back");
    }
}
