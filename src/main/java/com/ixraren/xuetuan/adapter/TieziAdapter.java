/*
 * Lists tribe posts from the public posts list. Each row's widgets get click listeners that open
 * the author, the post, the group or the comments, and a summary that only one row at a time can
 * expand past three lines. The delete button is visible only when the post's author id equals the
 * signed-in user's id. cancelListener and confirmListener expect dialog and pendingTieziId to be
 * set before they run; confirm sends a delete request whose reply goes to the context as a
 * ResponseCallback. Post.fromJson turns one JSON object of a list reply into a Post.
 */
package com.ixraren.xuetuan.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.bean.feed.TieziItem;
import com.ixraren.xuetuan.bean.feed.UserItem;
import com.ixraren.xuetuan.bean.xuetuan.XuetuanItem;
import com.ixraren.xuetuan.image.ImageLoader;
import com.ixraren.xuetuan.parser.RequestBuilder;
import com.ixraren.xuetuan.parser.ResponseCallback;
import com.ixraren.xuetuan.util.ResourceUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Tribe posts: author (to their page), title (to the post), summary folded to three lines with its
 * expand toggle, picture count, the group it names, comment count (to the post's comment box) and,
 * for one's own post, delete (confirmed; request 100 on buluoPostUrl, answered to the context).
 */
public class TieziAdapter extends BaseAdapter {
	/**
	 * The request id the context's callback receives with the delete reply, so it can tell that
	 * reply apart from other requests.
	 */
	public static final int REQUEST_DELETE = 100;

	Context context;
	/**
	 * The post id that confirmListener deletes; it must be set before confirm is tapped.
	 */
	String pendingTieziId;
	/**
	 * Both listeners dismiss it first, so it must be non-null whenever either button can be
	 * tapped.
	 */
	Dialog dialog;
	/**
	 * Together with rowPosition, this marks which single row shows its whole summary; -1 means no
	 * row.
	 */
	boolean expanded;
	int rowPosition = -1;
	public ArrayList<Post> posts = new ArrayList<Post>();
	View.OnClickListener cancelListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	};
	View.OnClickListener confirmListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dialog.dismiss();
			// The context is cast to ResponseCallback here, so a context that does not implement
			// it throws ClassCastException when confirm is tapped.
			RequestBuilder.create(REQUEST_DELETE, ApiConfig.buluoPostUrl, 2, (ResponseCallback) context)
					.send("id", pendingTieziId, "_method", "delete");
		}
	};

	public TieziAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Ignores position and redraws the whole list.
	 */
	void refreshRow(int position) {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return posts.size();
	}

	@Override
	public Object getItem(int position) {
		return posts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = ResourceUtil.getInflater().inflate(R.layout.list_tiezi_item, parent, false);
		}
		Post post = posts.get(position);
		ImageLoader.getInstance().displayImage(post.photo, (ImageView) convertView.findViewById(R.id.photo));
		((TextView) convertView.findViewById(R.id.name)).setText(post.user.nickName);
		convertView.findViewById(R.id.photo).setOnClickListener(new UserDetailClickListener(this, post.user));
		TextView title = (TextView) convertView.findViewById(R.id.title);
		title.setText(post.title);
		title.setOnClickListener(new TieziDetailClickListener(this, post.tiezi));
		TextView summary = (TextView) convertView.findViewById(R.id.summary);
		summary.setText(post.summary);
		// Only the row in rowPosition, and only while expanded is true, gets unlimited lines.
		// Every other row, including a recycled view now showing another post, is clamped to three
		// lines.
		summary.setMaxLines(expanded && rowPosition == position ? Integer.MAX_VALUE : 3);
		final ExpandToggleListener toggle = new ExpandToggleListener(this);
		convertView.findViewById(R.id.expand).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping a different row's toggle resets expanded to false and records that row
				// before ExpandToggleListener runs. Tapping row 2 after expanding row 5 therefore
				// moves the state to row 2, starting collapsed, instead of keeping row 5 open.
				if (rowPosition != position) {
					expanded = false;
					rowPosition = position;
				}
				toggle.onClick(v);
			}
		});
		((TextView) convertView.findViewById(R.id.picture_count)).setText(post.images.isEmpty() ? "" : post.images.size() + "图");
		TextView xuetuan = (TextView) convertView.findViewById(R.id.xuetuan_name);
		xuetuan.setText(post.xuetuan == null ? "" : post.xuetuan.name);
		// A post without a group gets a null listener, which also removes any listener a recycled
		// row still carries.
		xuetuan.setOnClickListener(post.xuetuan == null ? null : new XuetuanDetailClickListener(this, post.xuetuan));
		TextView comment = (TextView) convertView.findViewById(R.id.comment);
		comment.setText("评论 " + post.comments);
		comment.setOnClickListener(new TieziCommentClickListener(this, post.user));
		View delete = convertView.findViewById(R.id.delete);
		// The numeric user_id is turned into a string so it can be compared with the author's
		// string id from the JSON.
		delete.setVisibility(String.valueOf(TupoApp.account.user_id).equals(post.user.userId) ? View.VISIBLE : View.GONE);
		delete.setOnClickListener(new DeleteTieziClickListener(this, post.user));
		return convertView;
	}

	/** A post of a list reply (post_id, user {user_id, name, photo, utype}, title, summary, images). */
	public static class Post {
		public TieziItem tiezi = new TieziItem();
		public UserItem user = new UserItem();
		public XuetuanItem xuetuan;
		public String title;
		public String summary;
		public String photo;
		public String tribeName;
		/**
		 * Holds post_id again as an int, besides the string copies in tiezi and user.
		 */
		public int index;
		public int comments;
		public ArrayList<String> images = new ArrayList<String>();

		public static Post fromJson(JSONObject j) throws Exception {
			Post p = new Post();
			// getString and getInt throw if post_id is missing, and getInt also throws if it is
			// not numeric, so the whole post fails to parse.
			p.tiezi.tieziId = p.user.tieziId = j.getString("post_id");
			p.index = j.getInt("post_id");
			// The user object is optional; without it the author fields keep their defaults and
			// photo stays null.
			JSONObject user = j.optJSONObject("user");
			if (user != null) {
				p.user.userId = user.optString("user_id");
				p.user.nickName = user.optString("name");
				p.user.role = user.optInt("utype");
				p.photo = user.optString("photo");
			}
			p.title = j.optString("title");
			p.summary = j.optString("summary");
			p.tribeName = j.optString("tribe_name");
			p.comments = j.optInt("comments");
			JSONArray images = j.optJSONArray("images");
			// Without an images array the list stays empty, and the row's picture count shows
			// blank.
			for (int i = 0; images != null && i < images.length(); i++) {
				p.images.add(images.getString(i));
			}
			// The group is parsed only when "xuetuan" is a JSON object; otherwise it stays null
			// and the row shows no group name.
			if (j.optJSONObject("xuetuan") != null) {
				p.xuetuan = XuetuanItem.fromJson(j.getJSONObject("xuetuan"));
			}
			return p;
		}
	}
}
