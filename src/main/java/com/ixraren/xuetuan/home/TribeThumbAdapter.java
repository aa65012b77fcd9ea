/*
 * Shows the fragment's tribeList as round thumbnails, one image per tribe. The list is read live
 * from the fragment, and views are recycled through a RoundImageHolder kept in the view tag.
 */
package com.ixraren.xuetuan.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.bean.tribe.TribeInfo;
import com.ixraren.xuetuan.image.ImageLoader;

class TribeThumbAdapter extends BaseAdapter {
    final TribeFragment fragment;

    TribeThumbAdapter(final TribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object getItem(final int position) {
        return getTribe(position);
    }

    @Override
    public View getView(final int i, View view, final ViewGroup viewgroup) {
        final TribeInfo race = getTribe(i);
        TribeFragment.RoundImageHolder holder;
        if (view == null) {
            // Inflated with the application context, unlike TribeListAdapter, which uses the host
            // activity.
            view = View.inflate(TupoApp.appContext, R.layout.round_imageview, null);
            holder = fragment. new RoundImageHolder();
            holder.image = (ImageView) view.findViewById(R.id.round_image);
            view.setTag(holder);
        } else {
            holder = (TribeFragment.RoundImageHolder) view.getTag();
        }
        ImageLoader.getInstance().displayImage(race.imageUrl, holder.image);
        return view;
    }

    @Override
    public long getItemId(final int i) {
        return i;
    }

    /**
     * Returns null for a null or empty list; an index past the end returns the first tribe, so
     * with 2 tribes getTribe(4) gives the one at index 0.
     */
    public TribeInfo getTribe(final int i) {
        if (fragment.tribeList == null || fragment.tribeList.size() == 0) {
            return null;
        } else {
            return fragment.tribeList.get(i >= fragment.tribeList.size() ? 0 : i);
        }
    }

    @Override
    public int getCount() {
        return fragment.tribeList.size();
    }
}
