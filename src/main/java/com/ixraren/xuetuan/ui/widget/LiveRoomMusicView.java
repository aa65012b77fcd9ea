/*
 * Shows a music icon that emits a randomly chosen note particle every 500 ms while playing is
 * true. A background thread sleeps and sends message 0 to a Handler, which runs animateNote on the
 * thread that created the view. setVisibility starts the loop when visible and stops it otherwise,
 * and detaching also stops it. stop only clears the flag, so the loop ends after its current
 * sleep.
 */
package com.ixraren.xuetuan.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixraren.xuetuan.R;
import com.plattysoft.leonids.ParticleSystem;
import com.plattysoft.leonids.modifiers.ScaleModifier;

import java.util.Random;

public class LiveRoomMusicView extends FrameLayout {

	private Context context;
	private ImageView iconView;
	/**
	 * Loop condition of the background thread; set by start, cleared by stop.
	 */
	boolean playing;

	public LiveRoomMusicView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		init(context);
	}

	public LiveRoomMusicView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);

	}

	public LiveRoomMusicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LiveRoomMusicView(Context context) {
		super(context);
		init(context);
	}
	private void init(Context context) {
		this.context = context;
		inflate(context, R.layout.widget_living_room_music_view, this);
		iconView = (ImageView)findViewById(R.id.icon_music);
	}

	public void start() {
		playing = true;
		startThread();
	}
	
	public void stop() {
		playing = false;
	}
	
	private final long animationInterval = 500;
	/**
	 * Used only as the message what code, value 0, shared by sender and handler.
	 */
	private final int emitCount = 0;

	/**
	 * Built with the no-argument constructor, so messages are handled on the looper of the thread
	 * that constructs this view.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message m) {
			if (m.what == emitCount) {
				animateNote();
			}
		}
	};

	/**
	 * Each pass sleeps 500 ms then sends one message; an interrupt is swallowed and the loop
	 * re-checks playing.
	 */
	private Thread animationThread = new Thread() {
		
		@Override
		public void run() {
			while (playing) {
				try {
					sleep(animationInterval);
					handler.sendEmptyMessage(emitCount);
				} catch (InterruptedException ex) {
				}
			}
		}

	};

	/**
	 * Keeps the first thread object as a Runnable so a replacement thread reruns the same loop
	 * body.
	 */
	private final Runnable animationLoop = animationThread;

	/**
	 * Only on SDK above 11; a live thread is left alone, a new one is started, and a terminated
	 * one is replaced because a Thread can be started only once.
	 */
	private void startThread() {
		if (Build.VERSION.SDK_INT > 11) {
				if (!animationThread.isAlive()) {
					if (animationThread.getState() == Thread.State.TERMINATED) {
						animationThread = new Thread(animationLoop);
					}
					animationThread.start();
				}
		}
	}

	final void animateNote() {
		int resourceId;
		// nextInt(3) yields 0, 1 or 2; 1 and 2 pick the second and third icons, 0 falls to the
		// first.
		switch (new Random().nextInt(3)) {
		case 1:
			resourceId = R.drawable.icon_music_2;
			break;
		case 2:
			resourceId = R.drawable.icon_music_3;
			break;
		default:
			resourceId = R.drawable.icon_music_1;
			break;
		}
		// context is cast to Activity, so this view must be created with an Activity context or
		// this cast throws.
		ParticleSystem ps = new ParticleSystem((Activity)context, 1, resourceId, 2400L); 
		ps.a(-0.01f, 0.01f, -0.01f, 0.002f).b(0.6f, 1f).b(0.000000002f, 0.000000003f, 0, 0)
		.a(0.015f, 0.06f, 300, 360).a(600L).a(new ScaleModifier(0.2f, 0.7f, 0L, 1000L)).b(iconView, 1);
	}

	@Override
	public void setVisibility(int visibility) {
		// Every call starts or stops emission, so showing the view is enough to begin animating.
		super.setVisibility(visibility);
		if (visibility == View.VISIBLE) {
			start();
		} else {
			stop();
		}
	}
	@Override
	protected void onDetachedFromWindow() {
		stop();
		super.onDetachedFromWindow();
		
	}
}
