/*
 * Adds the title bar shadow layout on top of an activity's content, at full width and its own
 * height, without replacing the existing content.
 */
package com.ixraren.xuetuan.util;

import android.app.Activity;
import android.view.ViewGroup;

import com.ixraren.xuetuan.R;

/**
 * 标题栏阴影工具类
 *
 */
public class TitleBarShadowUtil
{
	
	/**
	 * 为指定的Activity添加标题栏阴影
	 */
	public static void addShadow(Activity activity)
	{
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		activity.addContentView(ResourceUtil.getInflater().inflate(R.layout.titlebar_shadow_layout, null), layoutParams);
	}
}
