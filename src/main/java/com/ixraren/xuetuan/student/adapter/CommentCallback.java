/*
 * Reacts to the result of a comment submitted from a timetable row by changing that row's comment
 * view. While a success is pending the view is made unclickable, which blocks repeat taps. On
 * failure it becomes clickable again. On success it shows the commented text and is disabled.
 */
package com.ixraren.xuetuan.student.adapter;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.ui.widget.CommentDialog;

class CommentCallback implements CommentDialog.CommentDialogListener {
    final CommentClickListener owner;
    private final TimetableAdapter.TimetableViewHolder holder;

    CommentCallback(CommentClickListener commentclicklistener, TimetableAdapter.TimetableViewHolder timetableviewholder) {
        owner = commentclicklistener;
        holder = timetableviewholder;
    }

    @Override
    public void onSubmitSucceeded() {
        holder.commentView.setText(R.string.commented);
        holder.commentView.setEnabled(false);
    }

    @Override
    public void onSubmitSuccessPending() {
        holder.commentView.setClickable(false);
    }

    @Override
    public void onSubmitFailed() {
        holder.commentView.setClickable(true);
    }
}
