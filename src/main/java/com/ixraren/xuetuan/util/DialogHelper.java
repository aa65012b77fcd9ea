/*
 * Builds and shows the app's dialogs through one shared DialogHelper, and returns each dialog so
 * callers can dismiss it later. Most methods create an AlertDialog, call show(), and then replace
 * the window content with an app layout or view. The simple, card, post, share and titled forms
 * all go through createDialog, which fills one shared layout and reveals one content section
 * chosen by a type code. Share, lesson, list and catalog dialogs set up their own bottom or
 * centred windows, and the custom and pay dialogs go through createCustomDialog. Every call
 * overwrites the dialog field with the newest dialog.
 */
package com.ixraren.xuetuan.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.base.util.ScreenUtils;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.adapter.LessonIndexAdapter;
import com.ixraren.xuetuan.adapter.ShareAdapter;
import com.ixraren.xuetuan.adapter.SimpleStringAdapter;
import com.ixraren.xuetuan.adapter.WeikeCatalogAdapter;
import com.ixraren.xuetuan.bean.LessonItem;
import com.ixraren.xuetuan.bean.course2.CourseDetail2;
import com.ixraren.xuetuan.image.ImageLoader;
import com.ixraren.xuetuan.ui.widget.CommentDialog;
import com.ixraren.xuetuan.widget.self.CustomDialogView;

import java.util.ArrayList;

public class DialogHelper
{

	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static DialogHelper instance;
	
	/**
	 * Type codes that pick which content section createDialog reveals in dialog_simple_alert; they
	 * only need to differ from each other.
	 */
	private static final int TYPE_SIMPLE = 0;
	private static final int TYPE_CARD = 1;
	private static final int TYPE_TIEZI = 2;
	private static final int TYPE_SHARE = 3;
	private static final int TYPE_TITLE_SIMPLE = 4;
	
	/**
	 * Alignment codes for the TYPE_SIMPLE body text; only ALIGN_LEFT changes anything, and
	 * ALIGN_DEFAULT keeps the gravity set by the layout.
	 */
	private static final int ALIGN_LEFT = 5;
	private static final int ALIGN_DEFAULT = 6;
	
	private static final int TYPE_FORUM = 7;
	
	/**
	 * Fallback texts that createDialog uses only when an argument is null; an empty string is
	 * shown as given.
	 */
	private static final String TITLE_DEFAULT = "提示";
	private static final String CONTENT_DEFAULT = "您确定吗？";
	private static final String OK_TEXT = "确定";
	private static final String CANCEL_TEXT = "取消";
	
	private DialogHelper()
	{
		
	}
	public static DialogHelper getInstance()
	{
		// Lazy creation with no locking, so all callers share one object and therefore one dialog
		// field.
		if (instance == null)
		{
			instance = new DialogHelper();
		}
		return instance;
	}
	
	public Dialog showUploadAvatarDialog(Context context, OnClickListener uploadBtnListener)
	{
		// The title, button texts and cancel listener are null, so the dialog shows 提示, 确定 and 取消,
		// and cancel just closes it.
		return showDefaultDialog(context, null, "确认上传头像", null, null, uploadBtnListener, null);
	}
	
	public Dialog showUploadImageDialog(Context context, OnClickListener uploadBtnListener)
	{
		return showDefaultDialog(context, null, "确认上传图片", null, null, uploadBtnListener, null);
	}
	
	/**
	 * Unlike TYPE_SIMPLE, a null or empty title hides the whole title row and an empty content
	 * leaves the body hidden, so no fallback texts appear.
	 */
	public Dialog showTitleDialog(Context context, String title, String content,String okBtnText, String cancelBtnText, OnClickListener okListener, OnClickListener cancelListener){
		dialog = createDialog(context, title, content, okBtnText, cancelBtnText, okListener, cancelListener, null, null, null, TYPE_TITLE_SIMPLE, ALIGN_DEFAULT, null);
		return dialog;
	}
	
	/**
	 * Swaps the normal title row for the share title row and shows no body section.
	 */
	public Dialog showShareTitleDialog(Context context,String okBtnText, String cancelBtnText, OnClickListener okListener, OnClickListener cancelListener){
		dialog = createDialog(context, null, null, okBtnText, cancelBtnText, okListener, cancelListener, null, null, null, TYPE_SHARE, ALIGN_DEFAULT, null);
		return dialog;
	}
	
	public Dialog showPhotoSourceDialog(Context context, OnClickListener photoListener, OnClickListener galleryListener)
	{
		// The camera choice sits on the ok button and the gallery choice on the cancel button; a
		// non-null gallery listener replaces the default dismiss, so that listener must close the
		// dialog itself.
		return showDefaultDialog(context, null, "选择图片的来源", "拍照", "图库", photoListener, galleryListener);
	}
	
	public Dialog showLeftAlignDialog(Context context, String title, String content, String okBtnText, String cancelBtnText, OnClickListener okListener, OnClickListener cancelListener)
	{
		dialog = createDialog(context, title, content, okBtnText, cancelBtnText, okListener, cancelListener, null, null, null, TYPE_SIMPLE, ALIGN_LEFT, null);
		return dialog;
	}
	
	/**
	 * The key listener is attached only when it is non-null, which lets a caller consume keys such
	 * as back before the dialog handles them.
	 */
	public Dialog showKeyDialog(Context context, String title, String content, String okBtnText, String cancelBtnText, OnClickListener okListener, OnClickListener cancelListener, DialogInterface.OnKeyListener keyListener)
	{
		dialog = createDialog(context, title, content, okBtnText, cancelBtnText, okListener, cancelListener, null, null, null, TYPE_SIMPLE, ALIGN_DEFAULT, keyListener);
		return dialog;
	}
	
	public Dialog showDefaultDialog(Context context, String title, String content, String okBtnText, String cancelBtnText, OnClickListener okListener, OnClickListener cancelListener)
	{
		dialog = createDialog(context, title, content, okBtnText, cancelBtnText, okListener, cancelListener, null, null, null, TYPE_SIMPLE, ALIGN_DEFAULT, null);
		return dialog;
	}
	
	public Dialog showForumDialog(Context context, String title, String content, String okBtnText, OnClickListener okListener, OnClickListener cancelListener, String photoUrl, String topicTitle, String bbsName)
	{
		// Arguments move one slot to the right: content becomes the ok button text, okBtnText
		// becomes the cancel button text, and the content slot stays null because the forum
		// section does not use it.
		dialog = createDialog(context, title, null, content, okBtnText, okListener, cancelListener, photoUrl, topicTitle, bbsName, TYPE_FORUM, ALIGN_DEFAULT, null);
		return dialog;
	}
	
	public Dialog showCardDialog(Context context, String title, String content, String okBtnText, OnClickListener okListener, OnClickListener cancelListener, String photoUrl, String cardTitle, String cardDesc)
	{
		// Uses the same argument shift as showForumDialog; cardTitle and cardDesc fill the card
		// section under the image loaded from photoUrl.
		dialog = createDialog(context, title, null, content, okBtnText, okListener, cancelListener, photoUrl, cardTitle, cardDesc, TYPE_CARD, ALIGN_DEFAULT, null);
		return dialog;
	}
	
	public Dialog showTieziDialog(Context context, String title, String content, String okBtnText, OnClickListener okListener, OnClickListener cancelListener, String photoUrl, String tieziContent, String from)
	{
		// The post text goes into tiezi_title and the from value into tiezi_desc.
		dialog = createDialog(context, title, null, content, okBtnText, okListener, cancelListener, photoUrl, tieziContent, from, TYPE_TIEZI, ALIGN_DEFAULT, null);
		return dialog;
	}
	
	/**
	 * Newest dialog created by any method here. It is package-visible so DismissClickListener can
	 * read it when a click happens.
	 */
	Dialog dialog;
	/**
	 * Inflates dialog_simple_alert and shows the dialog. It then wires both buttons, using default
	 * texts and a close action when values are null, and reveals and fills the section for the
	 * given type. Sections for other types keep the visibility set in the layout.
	 */
	private Dialog createDialog(Context context, String title, String content,String okBtnText, String cancelBtnText, OnClickListener okListener, OnClickListener cancelListener,
			String photoUrl, String cardTitle, String cardDesc, int type, int alignment, DialogInterface.OnKeyListener keyListener)
	{
		dialog = new AlertDialog.Builder(context).create();
		View layout = ResourceUtil.getInflater().inflate(R.layout.dialog_simple_alert, null);
		// show() must come before setContentView, because AlertDialog installs its own layout when
		// it is first shown and that would replace content set earlier.
		dialog.show();
		dialog.getWindow().setContentView(layout);
		if(keyListener != null){
			dialog.setOnKeyListener(keyListener);
		}
		
		Button okBtn = (Button)layout.findViewById(R.id.ok);
		okBtn.setText(okBtnText == null ? OK_TEXT : okBtnText);
		// A null listener falls back to one that closes this dialog.
		okBtn.setOnClickListener(okListener == null ? dismissOnClick(dialog) : okListener);
		
		Button cancelBtn = (Button)layout.findViewById(R.id.cancel);
		cancelBtn.setText(cancelBtnText == null ? CANCEL_TEXT : cancelBtnText);
		cancelBtn.setOnClickListener(cancelListener == null ? dismissOnClick(dialog) : cancelListener);
		// Each case reveals exactly one section. A type code not listed here leaves only the
		// buttons configured.
		switch(type){
		case TYPE_SIMPLE:
			TextView titleTv = (TextView)layout.findViewById(R.id.title); 
			titleTv.setText(title == null ? TITLE_DEFAULT : title);
			layout.findViewById(R.id.simple_content).setVisibility(View.VISIBLE);
			switch(alignment){
			case ALIGN_LEFT:
				((TextView)layout.findViewById(R.id.simple_content)).setGravity(Gravity.LEFT);
				break;
			}
			((TextView)layout.findViewById(R.id.simple_content)).setText(content == null ? CONTENT_DEFAULT : content);
			break;
		case TYPE_CARD:
			((TextView)layout.findViewById(R.id.title)).setText(title == null ? TITLE_DEFAULT : title);
			layout.findViewById(R.id.content_card).setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(photoUrl, (ImageView)layout.findViewById(R.id.card_photo));
			((TextView)layout.findViewById(R.id.card_title)).setText(cardTitle);
			((TextView)layout.findViewById(R.id.card_desc)).setText(cardDesc);
			break;
		case TYPE_TIEZI:
			((TextView)layout.findViewById(R.id.title)).setText(title == null ? TITLE_DEFAULT : title);
			layout.findViewById(R.id.content_tiezi).setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(photoUrl, (ImageView)layout.findViewById(R.id.tiezi_photo));
			((TextView)layout.findViewById(R.id.tiezi_title)).setText(cardTitle);
			((TextView)layout.findViewById(R.id.tiezi_desc)).setText(cardDesc);
			break;
		case TYPE_SHARE:
			layout.findViewById(R.id.dialog_title).setVisibility(View.GONE);
			layout.findViewById(R.id.dialog_title_share).setVisibility(View.VISIBLE);
			break;
		case TYPE_TITLE_SIMPLE:
			// TextUtils.isEmpty treats null and an empty string the same, so both hide the title
			// row.
			if(!TextUtils.isEmpty(title)){
				((TextView)layout.findViewById(R.id.title)).setText(title);
			}else{
				layout.findViewById(R.id.dialog_title).setVisibility(View.GONE);
			}
			if(!TextUtils.isEmpty(content)){
				layout.findViewById(R.id.simple_content).setVisibility(View.VISIBLE);
				((TextView)layout.findViewById(R.id.simple_content)).setText(content);
			}
			break;
		case TYPE_FORUM:
			((TextView)layout.findViewById(R.id.title)).setText(title == null ? TITLE_DEFAULT : title);
			layout.findViewById(R.id.content_forum).setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(photoUrl, (ImageView)layout.findViewById(R.id.forum_photo));
			((TextView)layout.findViewById(R.id.forum_summary)).setText(cardTitle);
			((TextView)layout.findViewById(R.id.forum_name)).setText(cardDesc);
			break;
		}
		return dialog;
	}
	
	/**
	 * The listener captures this particular dialog, so clicking it closes the dialog it was made
	 * for even after the shared field points to a newer one.
	 */
	private OnClickListener dismissOnClick(final Dialog target)
	{
		return new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				target.dismiss();
			}
		};
	}


	/**
	 * 显示分享对话框
	 */
	public Dialog showShareDialog(Context context, OnItemClickListener itemClickListener)
	{
		// QQ is shown by default.
		return showShareDialog(context, itemClickListener, true);
	}
	/**
	 * 显示分享对话框
	 */
	public Dialog showShareDialog(Context context, OnItemClickListener itemClickListener, boolean showQQ)
	{
		// The window is made full width and placed at the bottom after show(), for the same reason
		// that createDialog sets content after show().
		dialog = new AlertDialog.Builder(context).create();
		dialog.show();

		Window window = dialog.getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);
		window.setContentView(R.layout.dialog_share);

		GridView gridView = (GridView)window.findViewById(R.id.grid);
		gridView.setAdapter(new ShareAdapter(showQQ));
		gridView.setOnItemClickListener(itemClickListener);

		// Only the cancel button closes the sheet; a grid item click runs itemClickListener and
		// nothing else.
		window.findViewById(R.id.cancel).setOnClickListener(dismissOnClick(dialog));

		return dialog;
	}
	
	public Dialog showShareDialog(Context context, OnItemClickListener itemClickListener, String summery, String title)
	{
		dialog = new AlertDialog.Builder(context).create();
		dialog.show();

		Window window = dialog.getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);
		window.setContentView(R.layout.dialog_share);

		GridView gridView = (GridView)window.findViewById(R.id.grid);
		// Passes the summary and title to ShareAdapter together with an empty int array.
		gridView.setAdapter(new ShareAdapter(summery, title, new int[]{}));
		gridView.setOnItemClickListener(itemClickListener);

		window.findViewById(R.id.cancel).setOnClickListener(dismissOnClick(dialog));

		return dialog;
	}
	
	

	/**
	 * 显示即将直播列表
	 */
	public Dialog showLessonUnstartDialog(Context context, View anchor, ArrayList<LessonItem> arrayList, OnItemClickListener itemClickListener)
	{
		dialog = new AlertDialog.Builder(context).create();
		dialog.show();

		Window window = dialog.getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);
		window.setContentView(R.layout.dialog_lesson_unstart);

		// Short lists grow to fit, and longer lists get a fixed height and scroll. For example, 3
		// items give WRAP_CONTENT, while 8 items give dpToPx(200).
		int height = arrayList.size() < 5 ? LayoutParams.WRAP_CONTENT : ScreenUtils.dpToPx(200);
		ListView listView = (ListView)window.findViewById(R.id.list);
		listView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
		listView.setAdapter(new LessonIndexAdapter(arrayList));
		listView.setOnItemClickListener(itemClickListener);

		// No cancel button is wired here, so the dialog closes through its default cancel
		// behaviour or through code in itemClickListener.
		return dialog;
	}
	
	/**
	 * 评论对话框
	 */
	public Dialog showCommentDialog(Context context, int lesson_id, CommentDialog.CommentDialogListener listener)
	{
		// CommentDialog builds and shows the dialog itself. It is stored here like the others.
		dialog = CommentDialog.create(context).show(listener, lesson_id);
		return dialog;
	}
	
	public Dialog showSimpleListDialog(Context context, Object[] items, OnItemClickListener itemClickListener)
	{
		 dialog = new AlertDialog.Builder(context).create();
		 View layout = ResourceUtil.getInflater().inflate(R.layout.dialog_simple_list, null);
		 dialog.show();
		 dialog.getWindow().setContentView(layout);
		 
		 ListView listView = (ListView)dialog.getWindow().findViewById(R.id.list);
		 // Each item is shown with dialog_simple_list_item, and its text goes into the
		 // android.R.id.text1 view.
		 listView.setAdapter(new SimpleStringAdapter(context, R.layout.dialog_simple_list_item, android.R.id.text1,items));
		 listView.setOnItemClickListener(itemClickListener);
		 
		 return dialog;
	}
	
	public Dialog showCustomDialog(Context context, int dialogType, CharSequence title, CharSequence subTitle, CharSequence desc, CharSequence reminder, 
			OnClickListener leftBtnListener, OnClickListener rightBtnListener,
			DialogInterface.OnCancelListener cancelListener, int position)
	{
		// Dialogs opened this way do not close on an outside touch; the pay dialog passes true
		// instead.
		return createCustomDialog(context, dialogType, title, subTitle,
		        desc, reminder, leftBtnListener, rightBtnListener,
		        cancelListener, position, false);
	}
	
	/**
	 * dialogType goes to CustomDialogView, and position is a Gravity value for the window, such as
	 * Gravity.BOTTOM. The cancel listener runs on back press or outside touch, not on the button
	 * listeners.
	 */
	private Dialog createCustomDialog(Context context, int dialogType,
	        CharSequence title, CharSequence subTitle, CharSequence desc,
	        CharSequence reminder, OnClickListener leftBtnListener,
	        OnClickListener rightBtnListener,
	        DialogInterface.OnCancelListener cancelListener, int position,
	        boolean canceledOnTouchOutside) {

		dialog = new AlertDialog.Builder(
		        context).create();

		CustomDialogView customDialogView = new CustomDialogView(
		        context, dialogType);
		customDialogView.setContent(title, subTitle,
		        desc, reminder);
		customDialogView.setButtonListeners(leftBtnListener,
		        rightBtnListener);

		// Touch and cancel behaviour are set before show() so they already apply to the first
		// interaction.
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

		dialog.setOnCancelListener(cancelListener);

		dialog.show();
		Window window = dialog.getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT,
		        LayoutParams.WRAP_CONTENT);
		window.setGravity(position);
		window.setContentView(customDialogView);
		return dialog;
	}
	/**
	 * The caller's layout must contain R.id.title and R.id.ok_btn. There is no default close
	 * action and outside touches are ignored, so okClick must dismiss the dialog.
	 */
	public Dialog showOkDialog(Context context, int layoutId, CharSequence title,
			CharSequence okText, OnClickListener okClick)
	{
		dialog = new AlertDialog.Builder(context).create();
		View layout = LayoutInflater.from(context).inflate(layoutId, null);
		TextView titleTv = (TextView) layout.findViewById(R.id.title);
		titleTv.setText(title);
		TextView okButton = (TextView) layout.findViewById(R.id.ok_btn);
		okButton.setBackgroundDrawable(DrawableUtil.buttonBackground());
		okButton.setText(okText);
		okButton.setOnClickListener(okClick);
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setContentView(layout);
		return dialog;
	}
	
	/**
	 * The layout must contain R.id.content and R.id.ok, and okClick is responsible for closing the
	 * dialog.
	 */
	public Dialog showContentOkDialog(Context context, int layoutId, CharSequence content,
			CharSequence okText, OnClickListener okClick)
	{
		dialog = new AlertDialog.Builder(context).create();
		View layout = LayoutInflater.from(context).inflate(layoutId, null);
		TextView contentTv = (TextView) layout.findViewById(R.id.content);
		contentTv.setText(content);
		TextView okButton = (TextView) layout.findViewById(R.id.ok);
		okButton.setText(okText);
		okButton.setOnClickListener(okClick);
		dialog.show();
		dialog.getWindow().setContentView(layout);
		return dialog;
	}
	
	/**
	 * The layout must contain R.id.content, R.id.ok and R.id.cancel. Neither button gets a default
	 * close action.
	 */
	public Dialog showTwoButtonDialog(Context context, int layoutId, CharSequence content,
			CharSequence cancelText, CharSequence okText, OnClickListener cancelClick, OnClickListener okClick)
	{
		dialog = new AlertDialog.Builder(context).create();
		View layout = LayoutInflater.from(context).inflate(layoutId, null);
		TextView contentTv = (TextView) layout.findViewById(R.id.content);
		contentTv.setText(content);
		TextView okButton = (TextView) layout.findViewById(R.id.ok);
		okButton.setText(okText);
		okButton.setOnClickListener(okClick);
		TextView contentView = (TextView) layout.findViewById(R.id.content);
		contentView.setText(content);
		TextView cancelButton = (TextView) layout.findViewById(R.id.cancel);
		cancelButton.setText(cancelText);
		cancelButton.setOnClickListener(cancelClick);
		
		dialog.show();
		dialog.getWindow().setContentView(layout);
		return dialog;
	}
	
	public Dialog showWeikePayDialog(Context context, android.view.View.OnClickListener leftClick, android.view.View.OnClickListener rightClick, int position)
	{
		return showWeikePayDialog(context, leftClick, rightClick, null, position);
	}
	
	public Dialog showWeikePayDialog(Context context, android.view.View.OnClickListener leftClick, android.view.View.OnClickListener rightClick, DialogInterface.OnCancelListener cancelListener, int position)
	{
		// The pay layout id is passed as CustomDialogView's dialogType. The subtitle is null and
		// the texts come from string resources. This dialog can be cancelled by an outside touch.
		return createCustomDialog(context, R.layout.dialog_weike_pay, 
				ResourceUtil.getString(R.string.weike_pay_dialog_title), null, 
				ResourceUtil.getString(R.string.weike_consult),
				ResourceUtil.getString(R.string.weike_pay), 
				leftClick, rightClick, cancelListener, position, true);
	}
	
	public Dialog showWeikeCatalogDialog(Context context, ArrayList<CourseDetail2.Module.Knowledge.Course> list, OnItemClickListener itemClickListener, int currentLessonId)
	{
		dialog = new AlertDialog.Builder(context).create();
		 View layout = ResourceUtil.getInflater().inflate(R.layout.dialog_weike_catalog, null);
		 dialog.show();
		 
		 Window window = dialog.getWindow();
		 window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		 window.setGravity(Gravity.BOTTOM);
		 window.setContentView(layout);
		
		 ListView listView = (ListView)dialog.getWindow().findViewById(R.id.list);
		 // currentLessonId is passed to the adapter together with the course list.
		 listView.setAdapter(new WeikeCatalogAdapter(list, currentLessonId));
		 listView.setOnItemClickListener(itemClickListener);
		 
		return dialog;
	}
}
