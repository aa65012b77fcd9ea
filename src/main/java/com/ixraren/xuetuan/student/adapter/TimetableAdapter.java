/*
 * Renders a student's timetable rows from the lesson list held by the base adapter. Each row's
 * time text, action button and comment view are chosen from the lesson's status and flags. Status
 * 0 shows a gray not-started button, status 1 wires a listen or join prompt, and status 2 wires a
 * review or join prompt plus a comment entry for playable lessons. The click listeners built here
 * receive this adapter and reach back into its package-visible dialog and context fields.
 */
package com.ixraren.xuetuan.student.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraren.xuetuan.adapter.BaseTimetableAdapter;
import com.ixraren.xuetuan.bean.LessonItem;
import com.ixraren.xuetuan.contact.Contact;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.util.ResourceUtil;

import java.util.ArrayList;

public class TimetableAdapter extends BaseTimetableAdapter {

    /**
     * The last confirm dialog opened by JoinPromptListener or ReviewJoinPromptListener. Their
     * dismiss listeners close whatever dialog is stored here.
     */
    Dialog dialog;
    /**
     * The context the prompt and comment listeners pass to DialogHelper when showing dialogs.
     */
    Context context;

    public TimetableAdapter(Context context, ArrayList<LessonItem> items, int uid,
            Contact contact) {
        super(context, items, uid, contact);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TimetableViewHolder holder;
        final LessonItem bean = items.get(position);
        // Rows are inflated once and their views are cached in a TimetableViewHolder tag. A
        // recycled row still shows the previous lesson's state, so the branches below reset the
        // views they use.
        if (convertView == null) {
            holder = new TimetableViewHolder();
            convertView = ResourceUtil.getInflater().inflate(R.layout.list_timetable_student_item, parent, false);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.year_layout);
            holder.yearView = (TextView) convertView.findViewById(R.id.year);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.descView = (TextView) convertView.findViewById(R.id.desc);
            holder.actionView = (TextView) convertView.findViewById(R.id.action);
            holder.commentView = (TextView) convertView.findViewById(R.id.comment);
            holder.markView = (ImageView) convertView.findViewById(R.id.mark);
            convertView.setTag(holder);
        } else {
            holder = (TimetableViewHolder) convertView.getTag();
        }
        // A lesson with a year shows the year header; an empty or null year hides the whole header
        // layout.
        if (!TextUtils.isEmpty(bean.year)) {
            holder.layout.setVisibility(View.VISIBLE);
            holder.yearView.setText(bean.year);
        } else {
            holder.layout.setVisibility(View.GONE);
        }
        // The latest lesson gets the arrow marker, and every other lesson gets the dot.
        if (bean.latest) {
            holder.markView.setImageResource(R.drawable.xuetuan_course_arrow_icon);
        } else {
            holder.markView.setImageResource(R.drawable.xuetuan_course_dot_icon);
        }
        holder.titleView.setText(bean.title);
        holder.descView.setText(bean.desc);
        switch (bean.status) {
            // Status 0 shows the planned time and a gray not-started button. The listener is
            // cleared so a recycled row's handler cannot fire, and the comment view is hidden.
            case 0:
                holder.timeView.setText(bean.planTime);
                holder.actionView.setText(R.string.course_status_unstart);
                holder.actionView.setBackgroundResource(R.drawable.bt_back_gray_corner);
                holder.actionView.setOnClickListener(null);
                holder.commentView.setVisibility(View.GONE);
                break;
            // Status 1 shows the actual time and the listen label. Attendable lessons get a red
            // button that opens the chat, and the others get a gray one that asks the user to join
            // first.
            case 1:
                holder.timeView.setText(bean.time);
                holder.actionView.setText(R.string.timetable_action_listen);
                if (bean.canAttend) {
                    holder.actionView.setVisibility(View.VISIBLE);
                    holder.actionView.setBackgroundResource(R.drawable.bt_back_red_corner);
                    holder.actionView.setOnClickListener(new ListenClickListener(this, position));
                    holder.commentView.setVisibility(View.GONE);
                } else {
                    holder.actionView.setBackgroundResource(R.drawable.bt_back_gray_corner);
                    holder.actionView.setOnClickListener(new JoinPromptListener(this));
                    holder.commentView.setVisibility(View.GONE);
                }
                break;
            // Status 2 shows the actual time. Whether the lesson can be played decides between
            // review actions with a comment entry and a gray join-first prompt.
            case 2:
                holder.timeView.setText(bean.time);
                if (bean.canPlay) {
                    holder.commentView.setVisibility(View.VISIBLE);
                    // Played lessons get a green played button and allow a comment unless one was
                    // already written. Unplayed lessons get a differently colored unplayed button,
                    // with the comment view visible but disabled.
                    if (bean.played) {
                        holder.actionView.setText(R.string.timetable_action_played);
                        holder.actionView.setBackgroundResource(R.drawable.bt_back_green_corner);
                        if (bean.reviewed) {
                            holder.commentView.setText(R.string.commented);
                        } else {
                            holder.commentView.setText(R.string.write_comment);
                            // The listener is bound to this row's holder, so CommentCallback
                            // updates this same comment view after submission.
                            holder.commentView.setOnClickListener(new CommentClickListener(this, bean,
                                    holder));
                        }
                        // The enabled state mirrors reviewed: a reviewed lesson's comment view is
                        // disabled so taps do nothing, and an unreviewed one is enabled again
                        // after recycling.
                        holder.commentView.setEnabled(!bean.reviewed);
                    } else {
                        holder.actionView.setText(R.string.timetable_action_unplayed);
                        holder.actionView.setBackgroundResource(R.drawable.bt_back_peacockblue_corner);
                        holder.commentView.setText(R.string.write_comment);
                        holder.commentView.setEnabled(false);
                    }
                    // Playable lessons, whether played or not, open the lesson through
                    // ReviewClickListener.
                    holder.actionView.setOnClickListener(new ReviewClickListener(this, position, bean));
                } else {
                    holder.actionView.setText(R.string.timetable_action_unplayed);
                    holder.actionView.setBackgroundResource(R.drawable.bt_back_gray_corner);
                    holder.actionView.setOnClickListener(new ReviewJoinPromptListener(this));
                    holder.commentView.setVisibility(View.GONE);
                }
                break;
        }
        return convertView;
    }

    /**
     * Caches one row's views. It is created only inside getView and is passed to
     * CommentClickListener and CommentCallback, which change commentView after a comment is
     * submitted.
     */
    class TimetableViewHolder {
        public RelativeLayout layout;
        public TextView yearView;
        public TextView timeView;
        public TextView titleView;
        public TextView descView;
        public TextView actionView;
        public TextView commentView;
        public ImageView markView;

        private TimetableViewHolder() {}
    }
}
