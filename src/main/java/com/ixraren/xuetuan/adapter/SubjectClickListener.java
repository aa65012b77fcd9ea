/*
 * Toggles one subject's selection when its grid cell is tapped. It flips the adapter's checked
 * flag and restyles the text at once, so the grid need not redraw. The filled blue style marks
 * selected and the outlined style unselected, the same pairing that SubjectGridAdapter.getView
 * draws.
 */
package com.ixraren.xuetuan.adapter;

import android.view.View;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.activity.TupoApp;

class SubjectClickListener implements View.OnClickListener {
    final SubjectGridAdapter adapter;

    private final int position;

    private final SubjectGridAdapter.ViewHolder holder;

    SubjectClickListener(SubjectGridAdapter adapter, int position,
            SubjectGridAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The old flag picks the branch, so the style set here always matches the new state.
        if (adapter.checked[position]) {
            holder.getText().setBackgroundResource(
                    R.drawable.back_blue_stroke_corner_radius_16);
            holder.getText().setTextColor(
                    TupoApp.appContext.getResources().getColor(
                            R.color.activity_blue));
            adapter.checked[position] = false;
        } else {
            holder.getText().setBackgroundResource(
                    R.drawable.back_blue_corner_radius_16);
            holder.getText().setTextColor(
                    TupoApp.appContext.getResources().getColor(
                            R.color.white));
            adapter.checked[position] = true;
        }
    }
}
