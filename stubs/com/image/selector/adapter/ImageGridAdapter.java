// Stand-in for the image-selector library's picture grid (com.image.selector.adapter.ImageGridAdapter),
// which no registry serves: one cell per picture path; a tap selects or unselects it, the chosen
// paths stay in the static selectedImages and the send button shows their number.
package com.image.selector.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter {

	/** The chosen picture paths, in the order they were chosen. */
	public static List<String> selectedImages = new ArrayList<String>();

	private final Context context;
	private final List<String> paths;
	private final TextView actionText;
	private final TextView sendText;

	public ImageGridAdapter(Context context, List<String> paths, TextView actionText, TextView sendText) {
		this.context = context;
		this.paths = paths;
		this.actionText = actionText;
		this.sendText = sendText;
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = (ImageView) convertView;
		if (image == null) {
			image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setLayoutParams(new AbsListView.LayoutParams(-1, 240));
		}
		final String path = paths.get(position);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 4;
		image.setImageBitmap(BitmapFactory.decodeFile(path, options));
		image.setBackgroundColor(selectedImages.contains(path) ? Color.GREEN : Color.TRANSPARENT);
		image.setPadding(6, 6, 6, 6);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!selectedImages.remove(path)) {
					selectedImages.add(path);
				}
				v.setBackgroundColor(selectedImages.contains(path) ? Color.GREEN : Color.TRANSPARENT);
				int count = selectedImages.size();
				sendText.setText(count > 0 ? "发送(" + count + ")" : "发送");
			}
		});
		return image;
	}
}
