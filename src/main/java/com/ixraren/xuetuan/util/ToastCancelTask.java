/*
 * Runnable that cancels ToastUtil's shared toast if one exists.
 */
package com.ixraren.xuetuan.util;

class ToastCancelTask implements Runnable
{
	public void run()
	{
		if (ToastUtil.toast != null)
		{
			ToastUtil.toast.cancel();
		}
	}
}
