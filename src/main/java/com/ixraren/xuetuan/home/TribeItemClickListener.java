/*
 * Opens TribeDetailsActivity for the tapped tribe in the fragment's tribeList, passing its id as
 * tribe_id and starting it for result with request code 30.
 */
package com.ixraren.xuetuan.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixraren.xuetuan.activity.TribeDetailsActivity;
import com.ixraren.xuetuan.activity.TupoApp;

class TribeItemClickListener implements AdapterView.OnItemClickListener {
    final TribeFragment.TribeListHolder holder;

    TribeItemClickListener(final TribeFragment.TribeListHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        Intent localIntent = new Intent(TupoApp.appContext, TribeDetailsActivity.class);
        // position indexes tribeList directly, so the rows must line up one-to-one with that list.
        localIntent.putExtra("tribe_id", holder.fragment.tribeList.get(position).id);
        holder.fragment.startActivityForResult(localIntent, 30);
    }
}
