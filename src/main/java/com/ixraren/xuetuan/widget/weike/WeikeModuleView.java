/*
 * Shows a module's header in the course list: construction sizes head_bg from the screen width in
 * the same way as the live-channel header, and setTag with a DataWrapper holding a Module fills
 * the shadowed title and knowledge count, the trial badge, the background image, the expand marker
 * and the completion bar.
 */
package com.ixraren.xuetuan.widget.weike;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.adapter.DataWrapper;
import com.base.adapter.ViewHelper;
import com.base.util.ScreenUtils;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.bean.course2.CourseDetail2;
import com.ixraren.xuetuan.image.ImageLoader;

public class WeikeModuleView extends RelativeLayout
{
	/**
	 * Banner height per pixel of screen width, read once at construction.
	 */
	private final double ratio = 0.3611111111111111; // 高度占屏幕宽度的比例
	private ViewHelper finder;

	public WeikeModuleView(Context context)
	{
		super(context);
		init(context);
	}

	private void init(Context context)
	{
		inflate(context, R.layout.weike_home_module_view, this);
		finder = new ViewHelper(this);
		View head = finder.getView(R.id.head_bg);
		android.widget.RelativeLayout.LayoutParams lp =(android.widget.RelativeLayout.LayoutParams) head.getLayoutParams();
		if(lp==null){
			lp=new android.widget.RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		}
		lp.width = ScreenUtils.screenWidth;
		lp.height = (int) (ScreenUtils.screenWidth * ratio);
		head.setLayoutParams(lp);
	}

	@Override public void setTag(Object tag)
	{
		super.setTag(tag);
		if (tag instanceof DataWrapper && tag != null)
		{
			CourseDetail2.Module module = (CourseDetail2.Module) ((DataWrapper) tag).data;
			setTextWithShadow(R.id.module_name, module.name);
			// The count shown is the number of entries in the module's knowledges list.
			setTextWithShadow(R.id.knowledge_num, String.valueOf(module.knowledges.size()));
			setTextWithShadow(R.id.knowledge_end, "个知识点讲解");
			if(module.freeTrial){
				finder.setVisibility(R.id.can_trial,VISIBLE);
			}else{
				finder.setVisibility(R.id.can_trial,GONE);
			}

			ImageLoader.getInstance().displayImage(module.img, finder.getImageView(R.id.module_bg));

			// The triangle appears only when module.hidden is true.
			finder.setVisibility(R.id.expand_triangle, !module.hidden ? GONE : VISIBLE);
			WeikeModuleRatioView ratioView = (WeikeModuleRatioView) finder.getView(R.id.ratio_view);
			ratioView.setRatio(module.completeRatio);
		}
	}

	/**
	 * Sets the text with a semi-transparent black shadow of radius 5 and no offset, so it spreads
	 * evenly around the glyphs.
	 */
	private void setTextWithShadow(int id, CharSequence text)
	{
		TextView textView = finder.getTextView(id);
		textView.setText(text);
		textView.setShadowLayer(5, 0, 0, Color.parseColor("#a9000000"));

	}
}
