/*
 * Lists issue attachments in two row styles: image attachments load their URL through ImageLoader,
 * and other attachments show their name and the text after its last dot. The constructor takes the
 * attachment list and derives two things from it, in the same order: the image URL list and one
 * Row per attachment. Each getView reads the Row at its position to choose the layout and the
 * data. Holders are cached on recycled views as tags, and the two view types keep an image row's
 * view from being reused for a file row.
 */
package com.ixraren.xuetuan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.image.ImageLoader;
import com.ixraren.xuetuan.parser.ApiModels.IssueAttachment;
import com.ixraren.xuetuan.util.ResourceUtil;

import java.util.ArrayList;

public class AttachmentAdapter extends BaseAdapter {

    private static final int TYPE_IMAGE = 0;
    private static final int TYPE_FILE = 1;
	/**
	 * getCount and getItem index this list directly, while getItemViewType and getView index rows.
	 * The two must keep the same size and order, which buildRows gives by adding one Row per item.
	 */
	private ArrayList<IssueAttachment> items;
	private ArrayList<Row> rows;
	private ArrayList<String> imagePaths;

	public AttachmentAdapter(Context context, ArrayList<IssueAttachment> items) {
		this.items = items;
		// Built only here, so later changes to items do not show in getImagePaths.
		imagePaths = collectImagePaths();
		rows = new ArrayList<Row>();
		buildRows();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public int getViewTypeCount() {
		// Matches TYPE_IMAGE and TYPE_FILE, so the list hands getView only a recycled view of the
		// row's own type, and the tag cast below reaches the matching layout.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return rows.get(position).type;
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
		Row row = rows.get(position);
		// data is always the IssueAttachment that buildRows stored for this position.
		IssueAttachment item = (IssueAttachment) row.data;
		switch (row.type) {
		case TYPE_IMAGE:
			ViewHolder holder = null;
			if (convertView == null) {
                convertView = ResourceUtil.getInflater().inflate(
                        R.layout.issue_detail_attach_image, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			ImageLoader.getInstance().displayImage(item.url, holder.getImage());
			break;
		case TYPE_FILE:
		    ViewHolder holder2 = null;
            if (convertView == null) {
                convertView = ResourceUtil.getInflater().inflate(
                        R.layout.issue_detail_attach_file, parent, false);
                holder2 = new ViewHolder(convertView);
                convertView.setTag(holder2);

            } else {
                holder2 = (ViewHolder) convertView.getTag();
            }
			String attachTitle = item.name;
			holder2.getNameText().setText(attachTitle);
			// Shows the text after the last dot, e.g. "a.b.pdf" gives "pdf". With no dot,
			// lastIndexOf gives -1, so the whole name is shown.
			holder2.getTypeText().setText(
					attachTitle.substring(attachTitle.lastIndexOf(".") + 1,
							attachTitle.length()));
			break;
		}
		return convertView;
	}

	/**
	 * One holder class serves both layouts. The constructor looks up the file-row text views,
	 * which are null in an image row, and each getter retries its lookup while its field is null,
	 * so a holder built for either layout returns its own views.
	 */
	private class ViewHolder {
		public View root;
		public ImageView image;
		public TextView typeText;
		public TextView nameText;

		public ViewHolder(View convertView) {
			root = convertView;
			typeText = (TextView) convertView.findViewById(R.id.attach_type);
			nameText = (TextView) convertView.findViewById(R.id.attach_name);
		}

		public ImageView getImage() {
			if (image == null) {
				image = (ImageView) root.findViewById(R.id.attach_image);
			}
			return image;
		}

		public TextView getTypeText() {
			if (typeText == null) {
				typeText = (TextView) root.findViewById(R.id.attach_type);
			}
			return typeText;
		}

		public TextView getNameText() {
			if (nameText == null) {
				nameText = (TextView) root.findViewById(R.id.attach_name);
			}
			return nameText;
		}
	}
	
	/**
	 * Keeps only image attachments with a non-empty URL, in list order. For example, image a, file
	 * b and an image with an empty URL give just a's URL.
	 */
	private ArrayList<String> collectImagePaths() {
        ArrayList<String> paths = new ArrayList<String>();
        for (int i=0; i<items.size(); i++) {
            IssueAttachment attach = items.get(i);
            if (attach.isImage) {
                if (!TextUtils.isEmpty(attach.url)) {
                    paths.add(attach.url);
                }
            }
        }
        return paths;
    }
	
	/**
	 * Returns the list built in the constructor itself, not a copy.
	 */
	public ArrayList<String> getImagePaths() {
        return imagePaths;
    }
	
	/**
	 * Gives one Row per attachment at the same index, typed by isImage, then notifies observers so
	 * a bound list redraws.
	 */
	private void buildRows() {
	    rows.clear();
	    for (int i=0; i<items.size(); i++) {
            IssueAttachment item = items.get(i);
            if (item.isImage) {
                rows.add(new Row(TYPE_IMAGE, item));
            } else {
                rows.add(new Row(TYPE_FILE, item));
            }
	    }
	    notifyDataSetChanged();
	}
	
	/**
	 * Pairs a view type with its attachment, so getItemViewType and getView read both from one
	 * place.
	 */
	public static class Row {
	    public int type;
	    public Object data;
        public Row(int _t, Object _d) {
	        this.type = _t;
	        this.data = _d;
        }
	}
	
}
