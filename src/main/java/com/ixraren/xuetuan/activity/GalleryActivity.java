/*
 * Full-screen photo pager that shows images passed by URL, with options chosen by show_type to
 * save, forward, delete or rotate. When there are several images and no editing, the adapter adds
 * a wrap page at each end, and onPageSelected jumps silently from a wrap page to the real copy, so
 * swiping loops. toRealIndex and currentPosition turn pager positions into indexes in imageUrls.
 * finish always returns RESULT_OK with the number of saves, and also the edited URLs when
 * edit_image was set.
 */
package com.ixraren.xuetuan.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.util.BitmapUtil;
import com.ixraren.xuetuan.util.IntentFactory;
import com.ixraren.xuetuan.util.ResourceUtil;
import com.ixraren.xuetuan.util.ToastUtil;
import com.ixraren.xuetuan.widget.fresco.ImageSizeListener;
import com.ixraren.xuetuan.widget.fresco.MultiTouchViewPager;
import com.ixraren.xuetuan.widget.self.ActionSheet;
import com.base.util.BlobNames;
import com.base.util.Logger;

import java.util.ArrayList;

/**
 * 用于照片展示的activity
 */
public class GalleryActivity extends FragmentActivity implements ViewPager.OnPageChangeListener,
		ActionSheet.ActionSheetListener {
	/** 默认 */
	public static final int SHOW_TYPE_DEFAULT = 0;
	/** 仅浏览大图 */
	public static final int SHOW_TYPE_READ_ONLY = 1;
	/** 删除 */
	public static final int SHOW_TYPE_DELETE = 2;
	/** 旋转 */
	public static final int SHOW_TYPE_ROTATE = 3;

	private static final int IMAGE_BYTES_LIMIT = 1024 * 4;

	MultiTouchViewPager imagePager;
	TextView pageIndexView;

	private ImageView menuButton;
	private ImageView rotateButton;
	private boolean viewOnly;

	private TextView deleteButton;

	private int currentIndex;
	private int showType;
	private boolean editImage;

	/** 图片的url，如果传过来的只有一张图片，则只能显示那一张 */
	ArrayList<String> imageUrls;

	GalleryAdapter pagerAdapter;

	ArrayList<String> editedImageUrls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery);

		editedImageUrls = new ArrayList<String>();
		imagePager = (MultiTouchViewPager) findViewById(R.id.pager);
		deleteButton = (TextView) findViewById(R.id.del_btn);
		pageIndexView = (TextView) findViewById(R.id.page_index);
		menuButton = (ImageView) findViewById(R.id.menu_view);
		rotateButton = (ImageView) findViewById(R.id.rotate);

		handleIntent(getIntent());
		setTheme(R.style.ActionSheetStyleIOS7);

	}

	/**
	 * 初始化数据。传入图片的url
	 */
	private void handleIntent(Intent intent) {
		// A missing extras bundle falls back to an empty one, so imageUrls becomes null and the
		// activity finishes just below.
		Bundle bundle = intent.getExtras() != null ? intent.getExtras() : new Bundle();
		currentIndex = bundle.getInt("cur_Index");
		imageUrls = bundle.getStringArrayList("image_url");
		showType = bundle.getInt("show_type", SHOW_TYPE_DEFAULT);

		editImage = bundle.getBoolean("edit_image", false);
		setRequestedOrientation(bundle.getInt("screen_orientation",
				ActivityInfo.SCREEN_ORIENTATION_SENSOR));

		switch (showType) {
		case SHOW_TYPE_READ_ONLY:
			viewOnly = true;
			break;

		// The default label sits before SHOW_TYPE_DEFAULT, so any unknown show_type gets the full
		// menu-and-rotate setup.
		default:
		case SHOW_TYPE_DEFAULT:
			menuButton.setVisibility(View.VISIBLE);
			menuButton.setOnClickListener(menuClickListener);
			rotateButton.setVisibility(View.VISIBLE);
			rotateButton.setOnClickListener(rotateClickListener);
			viewOnly = false;
			break;
		case SHOW_TYPE_DELETE:
			deleteButton.setOnClickListener(deleteClickListener);
			deleteButton.setVisibility(View.VISIBLE);
			viewOnly = true;
			break;
			
		// This case does not set viewOnly, so it keeps its current value, false on a first call.
		case SHOW_TYPE_ROTATE:
			rotateButton.setVisibility(View.VISIBLE);
			rotateButton.setOnClickListener(rotateClickListener);
			menuButton.setVisibility(View.INVISIBLE);
			break;
		}

		// The adapter is created before the empty check because onPageSelected and onNewIntent use
		// it later.
		pagerAdapter = new GalleryAdapter();

		if (imageUrls == null || imageUrls.size() <= 0) {
			finish();
		} else {
			imagePager.setAdapter(pagerAdapter);
			pageIndexView.setText((currentIndex + 1) + "/" + imageUrls.size());
			// With wrap pages, image i sits on page i + 1; index 0 opens page 1. Without them (one
			// picture, or editing) image i is page i.
			imagePager.setCurrentItem(imageUrls.size() == 1 || editImage ? currentIndex : currentIndex + 1);
		}
		imagePager.setOnPageChangeListener(this);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}

	private int savedCount;

	/** 如果编辑过图片将图片的url回传给之前的界面 */
	@Override
	public void finish() {

		// Every exit returns RESULT_OK, even with no edits; the count says how many times "save"
		// was chosen.
		Intent intent = new Intent();
		if (editImage) {
			intent.putStringArrayListExtra("image_url", editedImageUrls);
		}
		intent.putExtra("count", savedCount);
		setResult(RESULT_OK, intent);
		super.finish();
	}

	private View.OnClickListener deleteClickListener = new GalleryDeleteClickListener(this);

	private View.OnClickListener menuClickListener = new GalleryOriginalClickListener(this);

	private View.OnClickListener rotateClickListener = new GalleryOrientationClickListener(this);

	/** 图片操作菜单 */
	private ActionSheet actionSheet;

	public void showActionSheet() {

		// The sheet is built once and reused, so its items reflect showType when first shown: two
		// items for default, only "save" otherwise.
		if (null == actionSheet) {
			actionSheet = new ActionSheet(this);
			actionSheet.setCancelText("取消");
			switch (showType) {
			case SHOW_TYPE_DEFAULT:
				actionSheet.addItems("保存到手机", "转发");
				break;
			default:
				actionSheet.addItems(new String[] { "保存到手机" });
				break;
			}
			actionSheet.setListener(this);
			actionSheet.setCancelable(true);
		}
		actionSheet.show();
	}

	@Override
	public void onActionSheetClick(int itemIndex) {
		switch (itemIndex) {
		case 0:

			// Counted before the save runs, so a save that throws is still counted; the toast also
			// appears as soon as saveImage returns, without waiting for its callback.
			savedCount ++;
			try {
				BitmapUtil.saveImage(imageUrls.get(currentPosition()), this, new GalleryBitmapCallback(this));
				ToastUtil.showToast("已经保存到相册！");
			} catch (Exception e) {
				if (TupoApp.debug)
					e.printStackTrace();
			}
			break; 
		case 1:
			int position = currentPosition();
			if (position >= 0) {
				// Request code 51 is matched in onActivityResult; a result code of 200 from that
				// screen closes the gallery.
				startActivityForResult(IntentFactory.createShareIntent(this, 3, 0, new String[] {
						null, null, null, imageUrls.get(currentPosition()) }), 51);

			}
			break;
		default:
			break;
		}

	}

	/**
	 * 循环滑动时去掉首尾的辅助页，得到当前图片在 imageUrls 中的索引
	 * 
	 * @return 返回当前索引
	 */
	private int currentPosition() {
		// With wrap pages, pager item k holds image k−1; for example, item 1 is image 0.
		return imageUrls.size() == 1 || editImage ? imagePager.getCurrentItem()
				: imagePager.getCurrentItem() - 1;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 51:
			if (resultCode == 200) {
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * 当拖动到循环点的时候要跳转回去
	 */
	@Override
	public void onPageSelected(int position) {

		if (!editImage) {
			if (position == 0) {
				// With 3 images there are 5 pages; page 0 repeats image 2 and jumps to page 3, and
				// page 4 repeats image 0 and jumps to page 1. The false flag skips the scroll
				// animation so the jump is not visible.
				imagePager.setCurrentItem(imageUrls.size(), false);
			} else if (position == imageUrls.size() + 1) {
				imagePager.setCurrentItem(1, false);
			}
			position = toRealIndex(position);
		}
		if ((imageUrls != null) && (imageUrls.size() > 0)) {
			pageIndexView.setText((position + 1) + "/" + imageUrls.size());
		}
	}

	private int toRealIndex(int position) {
		// Example with 3 images: position 0 → 2, position 4 → 0, positions 1..3 → 0..2.
		return position == 0 ? imageUrls.size() - 1 : position == imageUrls.size() + 1 ? 0 : position - 1;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
		if (imageUrls != null) {
			// notifyDataSetChanged is overridden below so that every existing page gets rebuilt
			// for the new URLs.
			pagerAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 图片分页适配器。多于一张且不在编辑模式时首尾各多一页，用于循环滑动
	 */
	public class GalleryAdapter extends PagerAdapter {

		final GalleryActivity activity = GalleryActivity.this;

		void refresh() {
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Editing mode, or a single image, drops the two wrap pages, so pager positions equal
			// image indexes.
			return imageUrls.size() == 1 || editImage ? imageUrls.size()
					: imageUrls.size() + 2;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);

		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			super.setPrimaryItem(container, position, object);
			// Remembered so notifyDataSetChanged can invalidate a visible child before rebuilding.
			primaryContainer = container;

		}

		/** 刷新后的若干次查询返回 POSITION_NONE，使已有页面重建 */
		@Override
		public int getItemPosition(Object object) {
			int result;
			// Set to the page count by notifyDataSetChanged, so the next getCount() calls each
			// answer POSITION_NONE; the pager then destroys those pages and instantiates them
			// again.
			if (pendingReloads > 0) {
				pendingReloads--;
				result = POSITION_NONE;
			} else {
				result = super.getItemPosition(object);
			}
			return result;
		}

		private int pendingReloads = 0;
		private ViewGroup primaryContainer;

		@Override
		public void notifyDataSetChanged() {
			pendingReloads = getCount();
			if (primaryContainer != null) {
				View view = primaryContainer
						.getChildAt(getCount() <= 1 ? 0 : 1);
				if (view != null) {
					view.invalidate();
				}
			}
			super.notifyDataSetChanged();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// Same mapping rule as getCount: in edit mode positions are already image indexes;
			// otherwise wrap pages map to the first or last image.
			position = editImage ? position : toRealIndex(position);
			ImageSizeListener image = new ImageSizeListener(GalleryActivity.this);
			loadImage(position, image, null);
			try {
				container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
			} catch (Exception e) {
				Logger.log("初始化图片view失败");
				e.printStackTrace();
			}
			image.setOnViewTapListener(new GalleryTapListener(this));
			image.setOnLongClickListener(new GalleryLongClickListener(this));
			return image;
		}

		/** 先取本地缓存文件，没有时再取图片的url */
		void loadImage(int position, ImageSizeListener image,
				ResizeOptions resizeOptions) {
			image.getHierarchy().setPlaceholderImage(
					ResourceUtil.getDrawable(R.drawable.anim_bt_loading), ScalingUtils.ScaleType.CENTER_INSIDE);
			// Fresco uses the first request in this array that can be served: the local file from
			// BlobNames is tried before the network URL, which is left out when the URL string is
			// empty.
			ImageRequest[] array = new ImageRequest[] {
					ImageRequestBuilder
							.newBuilderWithSource(
									Uri.parse("file://"
											+ BlobNames.getFilePath(imageUrls
													.get(position))))
							.setResizeOptions(resizeOptions).build(),
					TextUtils.isEmpty(imageUrls.get(position)) ? null
							: ImageRequestBuilder
									.newBuilderWithSource(
											Uri.parse(imageUrls.get(position)))
									.setResizeOptions(resizeOptions).build() };

			PipelineDraweeControllerBuilder controller = Fresco
					.newDraweeControllerBuilder()
					.setFirstAvailableImageRequests(array)
					.setAutoPlayAnimations(true)
					.setOldController(image.getController());
			controller.setControllerListener(new GalleryImageLoadListener(this, position, image));
			image.setController(controller.build());
		}

	}
}
