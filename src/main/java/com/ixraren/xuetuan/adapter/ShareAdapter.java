/*
 * Supplies share targets to a list. Each row shows an icon and a label taken from two parallel
 * lists, which start as five default platforms; one extra row may follow for a local image. The
 * constructors differ in what they append: extra icon/label pairs, a xuetuan entry, or a link
 * entry together with the image URL and text that enable the extra row. getItem gives the icon id
 * at a position, and platformIcons maps each of the five default icons to a share platform.
 */
package com.ixraren.xuetuan.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.util.BlobNames;
import com.ixraren.xuetuan.R;
import com.ixraren.basewhiteboard.media.BitmapUtils;
import com.ixraren.xuetuan.util.ResourceUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;

public class ShareAdapter extends BaseAdapter {
	/**
	 * Keyed by drawable id, so the id returned by getItem can be turned into a share platform; the
	 * link and xuetuan icons have no entry.
	 */
	public static HashMap<Integer, SHARE_MEDIA> platformIcons = new HashMap<Integer, SHARE_MEDIA>();
	static {
		platformIcons.put(R.drawable.share_icon_weixin, SHARE_MEDIA.WEIXIN);
		platformIcons.put(R.drawable.share_icon_pengyouquan,
				SHARE_MEDIA.WEIXIN_CIRCLE);
		platformIcons.put(R.drawable.share_icon_qq, SHARE_MEDIA.QQ);
		platformIcons.put(R.drawable.share_icon_kongjian, SHARE_MEDIA.QZONE);
		platformIcons.put(R.drawable.share_icon_weibo, SHARE_MEDIA.SINA);
	}

	/**
	 * Index i here matches index i of defaultIconLabelIds, and this is the order the rows appear
	 * in.
	 */
	private static ArrayList<Integer> defaultIconIds;

	static {
		defaultIconIds = new ArrayList<Integer>();
		defaultIconIds.add(R.drawable.share_icon_kongjian);
		defaultIconIds.add(R.drawable.share_icon_qq);
		defaultIconIds.add(R.drawable.share_icon_pengyouquan);
		defaultIconIds.add(R.drawable.share_icon_weixin);
		defaultIconIds.add(R.drawable.share_icon_weibo);
	}

	private static ArrayList<Integer> defaultIconLabelIds;
	static {
		defaultIconLabelIds = new ArrayList<Integer>();
		defaultIconLabelIds.add(R.string.share_icon_kongjian);
		defaultIconLabelIds.add(R.string.share_icon_qq);
		defaultIconLabelIds.add(R.string.share_icon_pengyouquan);
		defaultIconLabelIds.add(R.string.share_icon_weixin);
		defaultIconLabelIds.add(R.string.share_icon_weibo);
	}

	private String imageUrl;
	private String linkText;
	/**
	 * Each instance gets its own copies, so constructors can append without changing the shared
	 * defaults.
	 */
	private ArrayList<Integer> iconIds = new ArrayList<Integer>(defaultIconIds);
	private ArrayList<Integer> labelIds = new ArrayList<Integer>(
			defaultIconLabelIds);

	@Override
	public Object getItem(int position) {
		return getIconId(position);
	}

	public ShareAdapter(String imageurl, String linkText, int... icons) {
		// Appends the link icon and its label as one pair after the five defaults.
		this(R.drawable.share_icon_link, R.string.share_icon_link);
		this.imageUrl = imageurl;
		this.linkText = linkText;
	}

	public ShareAdapter(boolean isAddXuetuan) {
		// The null array makes the varargs constructor return at once, leaving only the defaults.
		this((int[]) null);

		if (isAddXuetuan) {
			iconIds.add(R.drawable.share_icon_xuetuan);
			labelIds.add(R.string.share_icon_xuetuan);
		}
	}

	public ShareAdapter(int... icons) {
		if (icons == null || icons.length == 0)
			return;
		// Reads icons as icon/label pairs, with i advancing twice per pass. For example, iconA,
		// labelA, iconB, labelB appends two rows.
		for (int i = 0; i < icons.length;) {
			iconIds.add(icons[i++]);
			labelIds.add(icons[i++]);
		}
	}

	@Override
	public int getCount() {
		// Adds one row beyond the icon list when an image URL is set. For example, five defaults
		// plus the link give six, and the image row makes seven.
		int count = iconIds.size();
		if (!TextUtils.isEmpty(imageUrl))
			++count;
		return count;
	}

	public Integer getIconId(int position) {
		// -1 marks the extra image row, which has no icon id.
		return position < iconIds.size() ? iconIds.get(position) : -1;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = ResourceUtil.getInflater().inflate(R.layout.list_share_item,
					parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (position < iconIds.size()) {
			holder.getImage().setImageResource(iconIds.get(position));
			holder.getText().setText(labelIds.get(position));
		} else if (!TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(linkText)) {
			// The bitmap is decoded from the local file path that BlobNames gives for the URL,
			// with 100 and 100 passed as size arguments.
			String localPath = BlobNames.getFilePath(imageUrl);
			holder.getImage().setImageBitmap(
					BitmapUtils.decodeSampledFile(localPath, 100, 100));
			holder.getText().setText(linkText);
		}

		return convertView;
	}

	/**
	 * Finds each view on first use and keeps it.
	 */
	private class ViewHolder {
		private ImageView image;
		private TextView text;
		private View root;

		public ViewHolder(View root) {
			this.root = root;
		}

		public TextView getText() {
			if (text == null) {
				text = (TextView) root.findViewById(R.id.text);
			}
			return text;
		}

		public ImageView getImage() {
			if (image == null) {
				image = (ImageView) root.findViewById(R.id.image);
			}
			return image;
		}
	}
}
