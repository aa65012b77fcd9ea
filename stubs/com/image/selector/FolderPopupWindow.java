// Stand-in for the image-selector library's folder popup (com.image.selector.FolderPopupWindow),
// which no registry serves: a popup listing the picture folders (first picture, name, count);
// tapping one hands it to the DirSelectListener.
package com.image.selector;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.image.selector.bean.ImageFolder;
import com.ixraren.xuetuan.R;

import java.util.List;

public class FolderPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener {

	public interface DirSelectListener {
		void onDirSelected(ImageFolder folder);
	}

	private final List<ImageFolder> folders;
	private DirSelectListener dirSelectListener;

	public FolderPopupWindow(int width, int height, List<ImageFolder> folders, View contentView) {
		super(contentView, width, height, true);
		this.folders = folders;
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setOutsideTouchable(true);
		ListView listView = (ListView) contentView.findViewById(R.id.id_list_dir);
		listView.setAdapter(new FolderAdapter());
		listView.setOnItemClickListener(this);
	}

	public void setDirSelectListener(DirSelectListener listener) {
		this.dirSelectListener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (dirSelectListener != null) {
			dirSelectListener.onDirSelected(folders.get(position));
		}
	}

	private class FolderAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return folders.size();
		}

		@Override
		public Object getItem(int position) {
			return folders.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout row = (LinearLayout) convertView;
			if (row == null) {
				row = new LinearLayout(parent.getContext());
				row.addView(new ImageView(parent.getContext()), 120, 120);
				row.addView(new TextView(parent.getContext()));
			}
			ImageFolder folder = folders.get(position);
			String first = folder.getFirstImage();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 8;
			((ImageView) row.getChildAt(0)).setImageBitmap(first == null ? null : BitmapFactory.decodeFile(first, options));
			((TextView) row.getChildAt(1)).setText(folder.getName() + " (" + folder.getImageCount() + ")");
			return row;
		}
	}
}
