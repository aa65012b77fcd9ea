/*
 * Opens WenbaReplyDetailActivity for one answer, passing its answer id and the adapter's stype as
 * extras.
 */
package com.ixraren.wenba.adapter;

import android.content.Intent;
import android.view.View;

import com.ixraren.wenba.activity.WenbaReplyDetailActivity;
import com.ixraren.wenba.model.Answer;

class ReplyClickListener implements View.OnClickListener {
    final WenbaDetailAdapter owner;
    private final Answer     reply;

    ReplyClickListener(WenbaDetailAdapter owner, Answer reply) {
        this.owner = owner;
        this.reply = reply;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.context, WenbaReplyDetailActivity.class);
        intent.putExtra("id", reply.answerId);
        intent.putExtra("stype", owner.stype);
        // If the owner was given an IntentCallback, the intent goes to it; otherwise the owner's
        // context starts the activity directly.
        if (owner.replyListener != null) {
            owner.replyListener.launch(intent);
        } else {
            owner.context.startActivity(intent);
        }
    }
}
