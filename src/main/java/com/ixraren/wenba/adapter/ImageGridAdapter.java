/*
 * Grid adapter for picking up to MAX_IMAGES image paths. It shows one tile per path and adds a
 * trailing add tile while fewer than nine are chosen. getView gives each tile an
 * ImageItemClickListener and an ImageDeleteClickListener that carry its position. The add tile
 * opens a photo-source dialog whose camera and album listeners start activities for results; the
 * other tiles open the gallery. The path list is shared with the caller by reference, and every
 * refresh calls the subclass hook onItemsChanged.
 */
package com.ixraren.wenba.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.image.ImageLoader;

import java.util.ArrayList;

public abstract class ImageGridAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied; the delete listener removes entries from it directly.
     */
    ArrayList<String> paths;
    public static final int MAX_IMAGES = 9;
    Context context;
    /**
     * Set by ImageItemClickListener when the source dialog opens; the camera and album listeners
     * dismiss it.
     */
    Dialog dialog;

    View.OnClickListener cameraListener = new CameraClickListener(this);

    View.OnClickListener albumListener = new AlbumClickListener(this);

    /**
     * 获取控件内容的改变
     */
    public abstract void onItemsChanged();

    public ImageGridAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
        // Fires onItemsChanged once during construction, before a subclass's own fields and
        // constructor body have been initialised.
        this.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Every refresh reaches the subclass hook, including refreshes from the delete listener.
        onItemsChanged();
    }

    @Override
    public int getCount() {
        // Example: 3 paths give 4 cells, and the last one is the add tile. At 9 paths the add tile
        // is dropped and the count stays 9.
        if (paths.size() < MAX_IMAGES)
            return paths.size() + 1;
        return paths.size();
    }

    @Override
    public Object getItem(int i) {
        return paths.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ImageViewHolder imageViewHolder;
        if (null == view) {
            view = LayoutInflater.from(TupoApp.appContext)
                    .inflate(R.layout.item_grid_wenba_publish_image, null);
            imageViewHolder = new ImageViewHolder(view);
            view.setTag(imageViewHolder);
        } else {
            imageViewHolder = (ImageViewHolder) view.getTag();
        }

        // The cell just past the last path is the add tile. It shows the add drawable and hides
        // the delete button.
        if (paths.size() == 0 || i == paths.size()) {
            ImageLoader.getInstance().displayResource(R.drawable.wenba_picture_add, imageViewHolder.getImage());
            imageViewHolder.getDeleteButton().setVisibility(View.GONE);
        } else {
            ImageLoader.getInstance().displayImage(paths.get(i), imageViewHolder.getImage());
            imageViewHolder.getDeleteButton().setVisibility(View.VISIBLE);
        }

        // Listeners are recreated on every bind so each one carries the current position, which
        // matters after a deletion shifts the indices.
        imageViewHolder.getImage().setOnClickListener(new ImageItemClickListener(this, i));
        
        imageViewHolder.getDeleteButton().setOnClickListener(new ImageDeleteClickListener(this, i));

        return view;
    }

    /**
     * Caches the image and delete views in the row's tag so that recycled rows skip findViewById.
     */
    private class ImageViewHolder {
        public View itemView;
        public ImageView image;
        public ImageView deleteButton;

        public ImageViewHolder(View view) {
            itemView = view;
            image = (ImageView) view.findViewById(R.id.image);
            deleteButton = (ImageView) view.findViewById(R.id.delete);
        }

        public ImageView getImage() {
            return image;
        }

        public ImageView getDeleteButton() {
            return deleteButton;
        }
    }
}
