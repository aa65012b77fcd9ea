/*
 * Click listener that closes whichever dialog the given DialogHelper created most recently,
 * reading it at click time.
 */
package com.ixraren.xuetuan.util;

import android.view.View;

class DismissClickListener implements View.OnClickListener
{
	final DialogHelper helper;

	DismissClickListener(DialogHelper dialogHelper)
	{
		super();
		this.helper = dialogHelper;
	}

	public void onClick(View v)
	{
		if (helper.dialog != null)
		{
			helper.dialog.dismiss();
		}
	}
}
