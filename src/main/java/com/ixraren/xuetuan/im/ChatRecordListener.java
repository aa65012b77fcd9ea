/*
 * Callbacks for events from a chat record list. It reports when the list reaches its top or bottom
 * or goes idle, and delivers loaded records together with a next index. It also reports clicks on
 * records and on each kind of ChatRecord extra, selection, removal and updates of records, and
 * course and board actions keyed by course id, index and index strings.
 */
package com.ixraren.xuetuan.im;

import android.view.View;

import com.ixraren.xuetuan.bean.ChatRecord;

import java.util.ArrayList;

public interface ChatRecordListener {

    public void onListTop();

    public void onListBottom();

    public void onListIdle();

    public void onRecordsLoaded(ArrayList<ChatRecord> list, int nextIndex);

    public void onRecordClick(View view, int position, String url);

    public void onRecordClickWithText(View view, int position, String url, String text);
    
    public void onRecordClickWithCode(View view, int position, String code, int value);
    
    public void onRecordSelected(ChatRecord record);

    public void onRecordRemoved(ChatRecord record);
    
    public void onRecordUpdated(ChatRecord record);
    
    /**
     * The handle methods receive only the extra, while the matching click methods also receive the
     * clicked view.
     */
    public void handleShareData(ChatRecord.ShareDataExtra extra);
    
    public void handleNameCard(ChatRecord.NameCardExtra extra);
    
    public void handleWenbaTopic(ChatRecord.WenbaTopicExtra extra);

    public void onTribeTieziClick(View view, ChatRecord.TribeTieziExtra extra);

    public void handleWenbaReply(ChatRecord.WenbaReplyExtra extra);

    public void onWenbaTopicClick(View view, ChatRecord.WenbaTopicExtra extra);

    public void onWenbaReplyClick(View view, ChatRecord.WenbaReplyExtra extra);

    public void onShareDataClick(View view, ChatRecord.ShareDataExtra extra);

    public void onNameCardClick(View view, ChatRecord.NameCardExtra extra);

    public void onXuetuanCardClick(View view, ChatRecord.XuetuanCardExtra extra);

    public void onMessageClick(String msgId);
    
    public void onCourseClick(String courseId);

    public void onCourseBoardsClick(String courseId, String indexes);

    public void onCourseBoardClick(String courseId, int index);

    public void onCourseBoardsSave(String courseId, String indexes);

    public void onBoardsClick(String indexes);

    public void onPositionSelected(int pos);

    public void onShareCourseClick(View view, ChatRecord.ShareCourseExtra extra);

    public void onRecordViewText(View view, String url, int courseId);

    public void onRecordAction(int actionCode, int courseId, String indexes);

    public void onRecordBatch(int courseId, ArrayList<String> list);
}
