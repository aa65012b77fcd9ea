/*
 * Shows a list of Favorite records, choosing one of six row layouts from each record's
 * contentType. getView inflates a layout only when the list passes no recycled row, and stores a
 * ViewHelper as the row's tag. bindItem then fills the sender name, photo and time that every row
 * shares, and hands off to a binder for that type. Each binder casts the record's content to the
 * matching content class, so contentType and the content's class must agree. Types 5 and 6 share
 * one layout and differ only in their label.
 */
package com.ixraren.xuetuan.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.base.adapter.ViewHelper;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.bean.Favorite;
import com.ixraren.xuetuan.bean.Favorite.AudioContent;
import com.ixraren.xuetuan.bean.Favorite.CourseContent;
import com.ixraren.xuetuan.bean.Favorite.ForumContent;
import com.ixraren.xuetuan.bean.Favorite.ImageContent;
import com.ixraren.xuetuan.bean.Favorite.TextContent;
import com.ixraren.xuetuan.bean.Favorite.TribePostContent;
import com.ixraren.xuetuan.image.ImageLoader;
import com.ixraren.xuetuan.util.ResourceUtil;

import java.util.ArrayList;

public class CollectionAdapter extends BaseAdapter {
	/**
	 * The caller's list is held by reference, not copied, so rows reflect whatever it holds when
	 * the list view next asks.
	 */
	private ArrayList<Favorite> items;

	public CollectionAdapter(ArrayList<Favorite> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public int getItemViewType(int position) {
		// contentType is used directly as the view type, so it must lie in 0..6 to stay below
		// getViewTypeCount. The list view then hands getView only recycled rows of the same type.
		return items.get(position).contentType;
	}

	@Override
	public int getViewTypeCount() {
		return 7;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Favorite fav = items.get(position);
		ViewHelper helper = null;
		// A recycled row already carries the layout for this type, because recycling is keyed by
		// getItemViewType, so only a fresh row needs the switch below.
		if (convertView == null) {
			// A contentType outside 0..6 leaves layout at 0, so inflation relies on a known type.
			int layout = 0;
			switch (fav.contentType) {
			case 0:
				layout = R.layout.list_collection_text;
				break;
			case 1:
				layout = R.layout.list_collection_image;
				break;
			case 2:
				layout = R.layout.list_collection_voice;
				break;
			case 3:
				layout = R.layout.list_collection_tribe_post;
				break;
			case 4:
				layout = R.layout.list_collection_course;
				break;
			case 5:
			case 6:
				layout = R.layout.list_collection_wenba;
				break;
			}
			convertView = ResourceUtil.getInflater().inflate(layout, parent, false);
			helper = new ViewHelper(convertView, position, fav.contentType);
			convertView.setTag(helper);
		} else {
			helper = (ViewHelper) convertView.getTag();
		}
		// Binding runs for both fresh and recycled rows, so every binder must set or reset each
		// view it touches.
		bindItem(helper, fav);
		return convertView;
	}

	private void bindItem(ViewHelper helper, Favorite fav) {
		helper.setText(R.id.name, fav.senderName);
		ImageLoader.getInstance().displayImage(fav.senderPhoto, (ImageView) helper.getView(R.id.photo));
		helper.setText(R.id.time, fav.createdAtStr);

		switch (fav.contentType) {
		case 0:
			bindTextItem(helper, fav);
			break;
		case 1:
			bindImageItem(helper, fav);
			break;
		case 2:
			bindVoiceItem(helper, fav);
			break;
		case 3:
			bindTribePostItem(helper, fav);
			break;
		case 4:
			bindCourseItem(helper, fav);
			break;
		case 5:
			bindWenbaItem(helper, fav, true);
			break;
		case 6:
			bindWenbaItem(helper, fav, false);
			break;
		}
	}

	private void bindWenbaItem(ViewHelper helper, Favorite fav, boolean isIssue) {
		ForumContent forumContent = (ForumContent) fav.content;
		// isIssue picks the label: true for type 5, false for type 6.
		helper.setText(R.id.type, isIssue ? R.string.wenba_pulish : R.string.wenba_answer);
		// A null or empty image list hides the picture block. Otherwise the first image is shown
		// beside the total count, e.g. three images show the first one and the text 3.
		if (forumContent.images == null || forumContent.images.size() <= 0) {
			helper.setVisibility(R.id.rl_pics, View.GONE);
		} else {
			helper.setVisibility(R.id.rl_pics, View.VISIBLE);
			ImageLoader.getInstance().displayImage(forumContent.images.get(0), (ImageView) helper.getView(R.id.content_image));
			helper.setText(R.id.pic_nums, String.valueOf(forumContent.images.size()));
		}
		helper.setText(R.id.title, forumContent.title);
		helper.setText(R.id.summary, forumContent.summary);
		helper.setText(R.id.forum_name, forumContent.forumName);
	}

	private void bindTextItem(ViewHelper helper, Favorite fav) {
		TextContent textContent = (TextContent) fav.content;
		helper.setText(R.id.text, textContent.text);
	}

	private void bindImageItem(ViewHelper helper, Favorite fav) {
		ImageContent imageContent = (ImageContent) fav.content;
		ImageLoader.getInstance().displayImage(imageContent.imageUrl, (ImageView) helper.getView(R.id.image));
	}

	private void bindVoiceItem(ViewHelper helper, Favorite fav) {
		AudioContent audioContent = (AudioContent) fav.content;
		// The length is followed by a space and a double quote, e.g. 15 is shown as 15 ".
		helper.setText(R.id.voice_length, String.valueOf(audioContent.audioLength) + " \"");
	}

	private void bindTribePostItem(ViewHelper helper, Favorite fav) {
		TribePostContent tribePostContent = (TribePostContent) fav.content;
		// A deleted post shows only the tip: its other fields are cleared and it returns early.
		if (tribePostContent.deleted) {
			helper.setVisibility(R.id.tips, View.VISIBLE);
			helper.setVisibility(R.id.image_layout, View.GONE);
			helper.setText(R.id.tribe_post_title, "");
			helper.setText(R.id.tribe_name, "");
			return;
		} else {
			// The tip must be hidden here because a recycled row may last have shown a deleted
			// post.
			helper.setVisibility(R.id.tips, View.GONE);
		}

		if (tribePostContent.images == null || tribePostContent.images.length == 0) {
			helper.setVisibility(R.id.image_layout, View.GONE);
		} else {
			helper.setVisibility(R.id.image_layout, View.VISIBLE);
			ImageLoader.getInstance().displayImage(tribePostContent.images[0], (ImageView) helper.getView(R.id.tribe_post_cover));
			// The count text is the number of images with 图 appended, e.g. 4 images give 4图.
			helper.setText(R.id.picture_count, tribePostContent.images.length + "图");
		}
		helper.setText(R.id.tribe_post_title, tribePostContent.title);
		helper.setText(R.id.tribe_name, tribePostContent.tribeName);
	}

	private void bindCourseItem(ViewHelper helper, Favorite fav) {
		CourseContent courseContent = (CourseContent) fav.content;
		// A deleted course shows only the tip, hides the cover, clears both texts and returns
		// before any other field is read.
		if (courseContent.deleted) {
			helper.setVisibility(R.id.tips, View.VISIBLE);
			helper.setVisibility(R.id.course_cover, View.GONE);
			helper.setText(R.id.course_title, "");
			helper.setText(R.id.xuetuan_name, "");
			return;
		} else {
			helper.setVisibility(R.id.tips, View.GONE);
		}

		// The cover is hidden for a null or empty image array; otherwise the first image fills it.
		if (courseContent.images == null || courseContent.images.length == 0) {
			helper.setVisibility(R.id.course_cover, View.GONE);
		} else {
			helper.setVisibility(R.id.course_cover, View.VISIBLE);
			ImageLoader.getInstance().displayImage(courseContent.images[0], (ImageView) helper.getView(R.id.course_cover));
		}

		helper.setText(R.id.course_title, "【团课】" + courseContent.title);
		// TextUtils.isEmpty treats null and the empty string alike. In that case the leader line
		// is built, e.g. leader A at school B gives 团长：A | B.
		if (TextUtils.isEmpty(courseContent.channelName)) {
			helper.setText(R.id.xuetuan_name, "团长：" + courseContent.leaderName + " | " + courseContent.leaderSchool);
		} else {
			helper.setText(R.id.xuetuan_name, courseContent.channelName);
		}
	}
}
