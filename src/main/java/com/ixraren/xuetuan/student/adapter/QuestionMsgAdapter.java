/*
 * Shows PushMessage entries as list_question_msg_item rows. Each row has a title bar whose
 * background BackgroundHelper picks from the message type, plus the question status, title, text
 * and a date from TimeFormatter. Rows are recycled through a QuestionMsgHolder kept in the view
 * tag. The constructor's list is kept by reference, so callers change it and then call
 * notifyDataSetChanged.
 */
package com.ixraren.xuetuan.student.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixraren.xuetuan.bean.PushMessage;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.util.BackgroundHelper;
import com.ixraren.xuetuan.util.ResourceUtil;
import com.ixraren.xuetuan.util.TimeFormatter;

import java.util.ArrayList;

public class QuestionMsgAdapter extends BaseAdapter {

    ArrayList<PushMessage> questions;

    public QuestionMsgAdapter(ArrayList<PushMessage> questions) {
        this.questions = questions;
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public Object getItem(int position) {
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QuestionMsgHolder holder;
        if (convertView == null) {
            convertView = ResourceUtil.getInflater().inflate(R.layout.list_question_msg_item, parent, false);
            holder = new QuestionMsgHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (QuestionMsgHolder) convertView.getTag();
        }
        PushMessage question = questions.get(position);
        // Set on every bind because a recycled row may still carry the background for another
        // message type.
        holder.titleBarView.setBackgroundResource(BackgroundHelper.getTitleBarBackground(question.type));
        // String.valueOf gives setText text to show; an int passed directly would be read as a
        // string resource id.
        holder.statusView.setText(String.valueOf(question.qStatus));
        holder.titleView.setText(question.qTitle);
        holder.textView.setText(question.text);
        // The timestamp goes to TimeFormatter.formatDate unchanged, so it must be in whatever
        // units that method expects.
        holder.dateView.setText(TimeFormatter.formatDate(question.timestamp));
        return convertView;
    }

    private class QuestionMsgHolder {
        public View titleBarView;
        public TextView dateView;
        public TextView statusView;
        public TextView titleView;
        public TextView textView;

        public QuestionMsgHolder(View itemView) {
            titleBarView = itemView.findViewById(R.id.titlebar);
            dateView = (TextView) itemView.findViewById(R.id.date);
            statusView = (TextView) itemView.findViewById(R.id.stutas);
            titleView = (TextView) itemView.findViewById(R.id.title);
            textView = (TextView) itemView.findViewById(R.id.text);
        }

    }

}
