/*
 * Recording overlay that turns messages from an AudioRecorder into UI updates and listener calls.
 * startRecording shows the view and starts the recorder. stopRecording, sendRecording or the
 * 60-second limit each stop it with an action tag. The recorder reports through a Handler wrapping
 * this view, so handleMessage animates the microphone and counts seconds. On message 1 it hides
 * the view and calls onRecordSend or onRecordTimeout according to the tag.
 */
package com.ixraren.xuetuan.widget.self;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.audio.record.AudioRecorder;
import com.base.util.BlobNames;
import com.ixraren.xuetuan.R;

/**
 * 录音控制View
 */
public class WidgetRecordView extends FrameLayout implements Handler.Callback {
	private static final int MAX_SECONDS = 60;//最大录音时长 单位秒
	private static final String ACTION_STOP = "stop";
	private static final String ACTION_SEND = "send";
	private static final String ACTION_TIMEOUT = "timeout";
	private AudioRecorder recorder;
	private ImageView recordImage;
	private TextView tipText;
	private TextView timeText;
	private TextView timeSign;
	private AnimationDrawable animation;
	private RecordListener listener;
	private int elapsedSeconds = 0;

	public WidgetRecordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		setBackgroundColor(getResources().getColor(R.color.transparent));
		inflate(getContext(), R.layout.widget_record_view, this);
		tipText = (TextView) findViewById(R.id.tip_text);
		timeText = (TextView) findViewById(R.id.time_text);
		timeSign = (TextView) findViewById(R.id.time_sign);
		recordImage = (ImageView) findViewById(R.id.image);
		// Handler(this) binds to the thread that constructs the view, so recorder messages are
		// handled there. Audio goes to BlobNames.recordFile at 8000 Hz.
		recorder = AudioRecorder.create(MediaRecorder.AudioSource.MIC).setOutputFile(BlobNames.recordFile)
				.setHandler(new Handler(this)).setSampleRate(8000);
	}

	public void setOnRecordListener(RecordListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_UP:
				stopRecording();
				break;
			case MotionEvent.ACTION_CANCEL:
				break;
		}
		return true;
	}

	public boolean isRecording() {
		return recorder.isRecording();
	}

	public void startRecording() {
		setVisibility(VISIBLE);
		recordImage.setImageResource(R.drawable.anim_huatong);
		tipText.setText(R.string.record_text_start);
		timeText.setVisibility(VISIBLE);
		timeSign.setVisibility(VISIBLE);
		timeText.setText(R.string.record_text_wait);
		recorder.start();
	}

	public void stopRecording() {
		recorder.stop("action", ACTION_STOP);
	}

	public void sendRecording() {
		recorder.stop("action", ACTION_SEND);
	}

	public void setCancelling(boolean flag) {
		// While cancelling, the delete icon replaces the microphone and the timer is hidden.
		// Clearing it restores the microphone and restarts its animation; the cast needs
		// anim_huatong to be an AnimationDrawable.
		if (flag) {
			if (animation != null) {
				animation.stop();
			}
			recordImage.setImageResource(R.drawable.chat_record_delete);
			tipText.setText(R.string.record_text_release);
			timeText.setVisibility(INVISIBLE);
			timeSign.setVisibility(INVISIBLE);

		} else {
			recordImage.setImageResource(R.drawable.anim_huatong);
			animation = (AnimationDrawable) recordImage.getDrawable();
			animation.start();
			tipText.setText(R.string.record_text_start);
			timeText.setVisibility(VISIBLE);
			timeSign.setVisibility(VISIBLE);

		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				// Message 0 reloads the animated icon if setCancelling(true) left the delete icon
				// in place. It then restarts the animation and resets the counter.
				if (!(recordImage.getDrawable() instanceof AnimationDrawable)) {
					recordImage.setImageResource(R.drawable.anim_huatong);
				}
				animation = (AnimationDrawable) recordImage.getDrawable();
				animation.start();
				elapsedSeconds = 0;
				break;
			case 2:
				// Each message 2 shows elapsedSeconds, then increments it. From 0 to 50 only the
				// number updates. From 51 to 59 the tip also shows the remaining 9 down to 1
				// seconds. At 60 the recorder is stopped with the timeout tag.
				int avaliableSeconds = MAX_SECONDS - this.elapsedSeconds;
				if (avaliableSeconds <= 0) {
					recorder.stop("action", ACTION_TIMEOUT);
				} else if (avaliableSeconds < 10) {
					tipText.setText("您还可以录" + avaliableSeconds + "秒");
					timeText.setText(String.valueOf(this.elapsedSeconds));
				} else {
					timeText.setText(String.valueOf(this.elapsedSeconds));
				}
				elapsedSeconds++;
				break;
			case 1:
				setVisibility(GONE);
				Bundle b = msg.getData();
				int length = b.getInt("AUDIO_LENGTH");
				String action = b.getString("action");
				// A missing action, or the stop tag, only hides the view. AUDIO_LENGTH is passed
				// on unchanged as the length.
				if (!TextUtils.isEmpty(action)) {
					if (action.equals(ACTION_SEND)) {
						if (this.listener != null) {
							this.listener.onRecordSend(recorder.getOutputFile(), length);
						}
					} else if (action.equals(ACTION_TIMEOUT)) {
						if (this.listener != null) {
							this.listener.onRecordTimeout(recorder.getOutputFile(), length);
						}
					}
				}
				break;
			// Each of these codes leads to the same onRecordError call, which does not say which
			// code arrived.
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 19:
				if (this.listener != null) {
					this.listener.onRecordError();
				}
				break;
		}
		return true;
	}

	public interface RecordListener {
		public void onRecordSend(String path, int length);

		public void onRecordTimeout(String path, int length);

		public void onRecordError();
	}
}
