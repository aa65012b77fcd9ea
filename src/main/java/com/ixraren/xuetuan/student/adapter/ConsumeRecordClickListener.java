/*
 * Opens TeacherDetailActivity for the teacher of a tapped consumption record, passing request_code
 * 1 and the teacher id turned into a string.
 */
package com.ixraren.xuetuan.student.adapter;

import android.content.Intent;
import android.view.View;

import com.ixraren.xuetuan.activity.TeacherDetailActivity;

class ConsumeRecordClickListener implements View.OnClickListener {

    final ConsumeRecordAdapter adapter;
    private final int position;

    ConsumeRecordClickListener(ConsumeRecordAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, TeacherDetailActivity.class);
        intent.putExtra("request_code", 1);
        // The record is fetched at click time from the adapter's current list, so position must
        // still be in range when the tap happens.
        intent.putExtra("user_id", adapter.records.get(position).teacherId + "");
        adapter.context.startActivity(intent);
    }

}
