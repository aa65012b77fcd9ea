/*
 * Lists the fragment's joined tribes, reading fragment.joinedTribes on every call instead of
 * holding its own copy. Each row shows name, image, topic count, new follows and member count.
 * Recycled views are reused through a TribeHolder kept in the view tag.
 */
package com.ixraren.xuetuan.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.bean.tribe.TribeInfo;
import com.ixraren.xuetuan.image.ImageLoader;

class TribeListAdapter extends BaseAdapter {
    final TribeFragment fragment;

    TribeListAdapter(final TribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object getItem(final int position) {
        return getTribe(position);
    }

    @Override
    public View getView(final int i, View view, final ViewGroup viewgroup) {
        final TribeInfo race = getTribe(i);
        TribeFragment.TribeHolder holder;
        // A null view means no recycled row is available, so the layout is inflated and its child
        // views cached in a holder; later binds then skip findViewById.
        if (view == null) {
            view = View.inflate(fragment.getHostActivity(), R.layout.item_my_clan_hot, null);
            holder = fragment. new TribeHolder();
            holder.photo = (ImageView) view.findViewById(R.id.clan_photo);
            holder.arrow = (ImageView) view.findViewById(R.id.arraw);
            holder.clanName = (TextView) view.findViewById(R.id.clan_name);
            holder.topicsNum = (TextView) view.findViewById(R.id.topics_num);
            holder.newFollows = (TextView) view.findViewById(R.id.new_follows);
            holder.topicMembers = (TextView) view.findViewById(R.id.topic_menbers);
            view.setTag(holder);
        } else {
            holder = (TribeFragment.TribeHolder) view.getTag();
        }
        holder.clanName.setText(race.name);
        ImageLoader.getInstance().displayImage(race.imageUrl, holder.photo);
        // Counts are joined with an empty string because setText with a bare int would be read as
        // a resource id.
        holder.topicsNum.setText(race.topicsCount + "");
        holder.newFollows.setText(race.newFollows + "");
        holder.topicMembers.setText(race.membersCount + "");
        return view;
    }

    @Override
    public long getItemId(final int i) {
        return i;
    }

    /**
     * Returns null when there are no joined tribes and falls back to the first tribe when i is
     * past the end; with 3 tribes, getTribe(5) returns the one at index 0.
     */
    public TribeInfo getTribe(final int i) {
        if (fragment.joinedTribes == null || fragment.joinedTribes.size() == 0) {
            return null;
        }
        return fragment.joinedTribes.get(i >= fragment.joinedTribes.size() ? 0 : i);
    }

    @Override
    public int getCount() {
        return fragment.joinedTribes.size();
    }
}
