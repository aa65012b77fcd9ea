/*
 * Fills a grid with avatar images. Each item is a pair whose second string is the key into
 * ChatConstants.avatars, and the matching entry's imageResId is shown in a plain ImageView.
 */
package com.ixraren.xuetuan.student.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixraren.xuetuan.util.ChatConstants;

import java.util.ArrayList;

public class ImageGridAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Pair<String, String>> items;
    public int selectedIndex;

    public ImageGridAdapter(Context context, ArrayList<Pair<String, String>> items) {
        this.context = context;
        this.items = items;
        this.selectedIndex = 0;
    }

    @Override
    public int getCount() {
        return items.size();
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
        Pair<String, String> avater = items.get(position);
        // The cast holds because getView here only ever returns ImageViews, so any recycled view
        // it receives is one of them.
        ImageView iv = convertView == null ? new ImageView(context) : (ImageView) convertView;
        // FIT_CENTER together with adjusted view bounds keeps each avatar's aspect ratio inside
        // its grid cell.
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iv.setAdjustViewBounds(true);
        // Only the pair's second string is read here; the first plays no part in what is drawn.
        iv.setImageResource(ChatConstants.avatars.get(avater.second).imageResId);
        return iv;
    }

}
