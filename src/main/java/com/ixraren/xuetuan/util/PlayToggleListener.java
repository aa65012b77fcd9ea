/*
 * Click listener that passes the button's playing flag to setPlaying, sets the label from that
 * flag, and then inverts the flag.
 */
package com.ixraren.xuetuan.util;

import android.view.View;

class PlayToggleListener implements View.OnClickListener
{
	final PlaybackHelper.PlayButton button;

	PlayToggleListener(PlaybackHelper.PlayButton playbutton)
	{
		super();
		this.button = playbutton;
	}

	public void onClick(View v)
	{
		button.outer.setPlaying(button.playing, new String[0]);
		if (button.playing)
			button.setText("Stop playing");
		else
			button.setText("Start playing");
		button.playing = !button.playing;
	}
}
