package com.ixraren.xuetuan.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.widget.Button;

import java.io.IOException;

/** Plays a sound file; its PlayButton starts and stops the playing (PlayToggleListener). */
public class PlaybackHelper {

	private final String path;
	private MediaPlayer player;

	public PlaybackHelper(String path) {
		this.path = path;
	}

	/** Starts playing the given file (or the helper's own), or stops what plays. */
	public void setPlaying(boolean start, String... paths) {
		if (player != null) {
			player.release();
			player = null;
		}
		if (!start)
			return;
		player = new MediaPlayer();
		try {
			player.setDataSource(paths.length > 0 ? paths[0] : path);
			player.prepare();
			player.start();
		} catch (IOException e) {
			Log.e("PlaybackHelper", "prepare() failed", e);
			player.release();
			player = null;
		}
	}

	public static class PlayButton extends Button {
		final PlaybackHelper outer;
		boolean playing = true;

		public PlayButton(Context context, PlaybackHelper outer) {
			super(context);
			this.outer = outer;
			setText("Start playing");
			setOnClickListener(new PlayToggleListener(this));
		}
	}
}
