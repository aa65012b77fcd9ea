/*
 * Shows short centred toasts from the application context through one shared Toast, so a new
 * message replaces the one on screen. Every show method cancels or reuses the previous toast
 * first. showToast with a delay can end the toast early, using a handler and a single reusable
 * cancel task.
 */
package com.ixraren.xuetuan.util;

import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.activity.TupoApp;

public class ToastUtil
{

	static Toast toast;
	public static final long DELAY = 1000;
	/**
	 * new Handler() binds to the looper of the thread that first loads ToastUtil; the delayed
	 * cancel runs on that thread.
	 */
	private static Handler handler = new Handler();
	private static Runnable cancelTask = new ToastCancelTask();

	public static void showToast(int resId)
	{
		if (toast != null)
		{
			toast.cancel();
		}
		toast = Toast.makeText(TupoApp.appContext, resId, Toast.LENGTH_SHORT);
		centerToast();
		toast.show();
	}

	public static void showToast(String text)
	{
		if (toast != null)
		{
			toast.cancel();
		}
		toast = Toast.makeText(TupoApp.appContext, text, Toast.LENGTH_SHORT);
		centerToast();
		toast.show();

	}

	public static void showToast(String text, long delayMilis)
	{
		// Clears any earlier pending cancel, so a previous call cannot cut this text short. For
		// example, calls at 0 ms and 300 ms with 1000 ms each end at 1300 ms.
		handler.removeCallbacks(cancelTask);
		if (toast != null)
		{
			try
			{
				// Toast.setText throws a RuntimeException on toasts not built with makeText, such
				// as the tip toasts, so those are replaced with a new text toast.
				toast.setText(text);
			} catch (RuntimeException e)
			{
				toast.cancel();
				toast = Toast.makeText(TupoApp.appContext, text, Toast.LENGTH_SHORT);
			}

		} else
		{
			toast = Toast.makeText(TupoApp.appContext, text, Toast.LENGTH_SHORT);
		}

		// The cancel can only shorten the display, since the toast itself still lasts at most
		// LENGTH_SHORT.
		handler.postDelayed(cancelTask, delayMilis);

		centerToast();

		toast.show();
	}

	public static void cancelToast()
	{
		if (toast != null)
		{
			toast.cancel();
		}
	}

	public static void centerToast()
	{
		if (toast != null)
		{
			toast.setGravity(Gravity.CENTER, 0, 0);
		}
	}
	
	/**
	 * Uses a custom centered view. This replaces the shared toast, so a later showToast(text,
	 * delay) replaces it with a plain text toast.
	 */
	public static void showOkTip(int stringId)
	{

		if (toast != null)
		{
			toast.cancel();
		}

		toast = new Toast(TupoApp.appContext);
		toast.setGravity(Gravity.CENTER, 0, 0);
		View view = LayoutInflater
		        .from(TupoApp.appContext)
		        .inflate(
		                R.layout.toast_simple_center_tip_ok,
		                null);
		TextView textView = (TextView) view
		        .findViewById(R.id.text);
		textView.setText(stringId);
		toast.setView(view);
		toast.show();
	}
	
	public static void showFailTip(int stringId)
	{

		if (toast != null)
		{
			toast.cancel();
		}

		toast = new Toast(TupoApp.appContext);
		toast.setGravity(Gravity.CENTER, 0, 0);
		View view = LayoutInflater
		        .from(TupoApp.appContext)
		        .inflate(
		                R.layout.toast_simple_center_tip_fail,
		                null);
		TextView textView = (TextView) view
		        .findViewById(R.id.text);
		textView.setText(stringId);
		toast.setView(view);
		toast.show();
	}
}
