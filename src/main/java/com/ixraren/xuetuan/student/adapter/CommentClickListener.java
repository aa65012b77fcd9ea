/*
 * Opens the comment dialog for one lesson when its comment view is tapped. It passes the lesson's
 * course id and a CommentCallback bound to the same row holder, so the dialog's result updates
 * that row.
 */
package com.ixraren.xuetuan.student.adapter;

import android.view.View;

import com.ixraren.xuetuan.bean.LessonItem;
import com.ixraren.xuetuan.util.DialogHelper;

class CommentClickListener implements View.OnClickListener {
    final TimetableAdapter owner;
    private final LessonItem bean;
    private final TimetableAdapter.TimetableViewHolder holder;

    CommentClickListener(TimetableAdapter timetableAdapter,
            LessonItem bean, TimetableAdapter.TimetableViewHolder holder) {
        super();
        owner = timetableAdapter;
        this.bean = bean;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        DialogHelper.getInstance().showCommentDialog(owner.context,
                bean.courseId, new CommentCallback(this, holder));
    }
}
