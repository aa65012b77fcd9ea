/*
 * Shows a horizontally paged image banner with a row of indicator dots that advances by itself
 * every 5000 ms. Binding happens through setTag: a DataWrapper whose data is a List of image URL
 * strings becomes the adapter's data, gets one dot per URL, and starts the auto-scroll timer. The
 * timer and manual swipes both end in onPageSelected, which moves the selected dot and restarts
 * the countdown. currentPosition is the state that the timer, the dots and the page callback all
 * share.
 */
package com.ixraren.wenba.view.tab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.base.adapter.DataWrapper;
import com.base.util.ScreenUtils;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.image.ImageLoader;

import java.util.List;

public class BannerView extends FrameLayout implements ViewPager.OnPageChangeListener {
	ViewPager viewPager;
	List<String> imageUrls;
	int currentPosition;
	private Context context;
	private LinearLayout pointGroup;
	private BannerAdapter adapter;
	
    /**
     * Moves to the next page, wrapping to the first page after the last one. With 3 URLs and
     * currentPosition 2, p becomes 3, which is past the last index 2, so it is reset to 0. The
     * task reposts itself even while imageUrls is null.
     */
    private Runnable autoScrollTask=new Runnable() {

		@Override
		public void run() {
			if(imageUrls!=null){
				int p=currentPosition+1;
				if(p>imageUrls.size()-1){
					p=0;
				}
				viewPager.setCurrentItem(p);
			}
			postDelayed(autoScrollTask, 5000);
		}
	};
	
	public BannerView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.context=context;
		inflate(context, R.layout.wenba_list_item_viewpager, this);
		this.viewPager=(ViewPager)findViewById(R.id.viewpager);
		viewPager.addOnPageChangeListener(this);
		pointGroup=(LinearLayout)findViewById(R.id.point_group);
		adjustHeight();
	}
	
	/**
	 * The cast assumes the ViewPager's parent in the inflated layout is a RelativeLayout. The
	 * multiplication runs before the division so integer truncation stays small: a screen width of
	 * 1080 gives 1080*308/720 = 462 px.
	 */
	private void adjustHeight(){
		RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)viewPager.getLayoutParams();
		if(params==null){
			params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
		}
		// scale the height to a 720x308 ratio of the screen width
		params.height=ScreenUtils.screenWidth*308/720;
		viewPager.setLayoutParams(params);
	}
	
	/**
	 * Setting a tag also binds it, so the adapter code that sets the tag drives the data binding.
	 */
	@Override
	public void setTag(Object tag) {
		super.setTag(tag);
		setData(tag);
	}
	
	@SuppressWarnings("unchecked")
	private void setData(Object tag){
		if(tag instanceof DataWrapper){
			DataWrapper wrapper=(DataWrapper)tag;
			if(wrapper.data instanceof List){
			   imageUrls=(List<String>)wrapper.data;
			   
			   if(imageUrls!=null){
				for(int i=0;i<imageUrls.size();i++){
					View dot = new View(context);
					dot.setBackgroundDrawable(getDotBg());
					int dotSize=ScreenUtils.dpToPx(6);
					LayoutParams layoutParams=new LayoutParams(dotSize,dotSize);
					if(i!=0){
						layoutParams.leftMargin=ScreenUtils.dpToPx(8);
					}else{
						// The first dot starts selected and currentPosition starts at 0, so the
						// first page change can unselect a dot that exists.
						currentPosition=i;
						dot.setSelected(true);
					}
					dot.setLayoutParams(layoutParams);
					pointGroup.addView(dot);
					
				}
			   }
			   if(adapter==null){
				   adapter=new BannerAdapter();
			   }
			   // The adapter reads imageUrls directly, so it has to be attached after that field
			   // is set.
			   viewPager.setAdapter(adapter);
			   
			   postDelayed(autoScrollTask, 5000);
			}
		}
	}
	
	/**
	 * Returns null if building the drawable throws. The unselected state is a translucent light
	 * oval and the selected state is an opaque white oval.
	 */
	private Drawable getDotBg(){
		Drawable dotBg=null;
		try {
			StateListDrawable drawableList = new StateListDrawable();  
	        GradientDrawable drawable = new GradientDrawable();  
	        GradientDrawable drawable2 = new GradientDrawable();  
	        drawable.setColor(Color.parseColor("#70FCFCFC"));  
	        drawable2.setColor(Color.parseColor("#FFFFFF"));  
	        drawable.setShape(GradientDrawable.OVAL);  
	        drawable2.setShape(GradientDrawable.OVAL);
	        drawable.setCornerRadius(ScreenUtils.dpToPx(6));  
	        drawable2.setCornerRadius(ScreenUtils.dpToPx(6)); 

	        drawableList.addState(new int[]{-android.R.attr.state_selected},drawable);  
	        drawableList.addState(new int[]{android.R.attr.state_selected},drawable2);  
	        dotBg = drawableList;
		} catch (Exception e) {
			
		}
		return dotBg;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		 // Cancelling the pending tick first means a manual swipe gives the new page a full 5000
		 // ms before the banner moves on.
		 removeCallbacks(autoScrollTask);
		 // This relies on dot i matching page i, which holds when pointGroup has one dot per URL
		 // in list order.
		 pointGroup.getChildAt(currentPosition).setSelected(false);
		 pointGroup.getChildAt(position).setSelected(true);
		 currentPosition=position;
		 postDelayed(autoScrollTask, 5000);
	}

	
	private class BannerAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return imageUrls!=null?imageUrls.size():0;
		}


		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page view itself is the key object that instantiateItem returns, so a reference
			// comparison is enough.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page is inflated fresh, has its URL loaded into its ImageView, and is added to
			// the container. destroyItem removes it again.
			View view= inflate(context,R.layout.wenba_list_pager_item, null);
			ImageView imageView=null;
			imageView=(ImageView)view.findViewById(R.id.image);
			ImageLoader.getInstance().displayImage(imageUrls.get(position), imageView);
			container.addView(view);
			return view;
		}
		
	}
}
