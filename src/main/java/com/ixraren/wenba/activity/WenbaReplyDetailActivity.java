/*
 * Loads one answer with its comments and handles actions on it, all through RequestBuilder with
 * this activity as the callback. The id given to each create call chooses the branch in
 * parseResponse and onResponse. A detail response replaces replyDetail, and more comments extend
 * it. A star response updates the counts in place. An added comment clears the input and reloads
 * everything, and a delete sets result 10 and closes. The receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.ixraren.wenba.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixraren.wenba.adapter.WenbaReplyListAdapter;
import com.ixraren.wenba.model.ReplyDetail;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.adapter.EmojiGridAdapter;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.base.BaseActivity;
import com.ixraren.xuetuan.parser.ApiEvent;
import com.ixraren.xuetuan.parser.RequestBuilder;
import com.ixraren.xuetuan.util.AnalyticsEvents;
import com.ixraren.xuetuan.util.IntentFactory;
import com.ixraren.xuetuan.util.PopupUtil;
import com.ixraren.xuetuan.util.ToastUtil;

import org.json.JSONObject;

/**
 * One answer (问吧): the question's title, the answer with its pictures and star, and its comments,
 * with a comment input and emoji grid below. Extras "id" (the answer id), "stype", "notify_id".
 * Request ids: 0 detail, 1 more comments, 2 star, 3 comment, 4 delete (ReplyDeleteClickListener),
 * 5 report.
 */
public class WenbaReplyDetailActivity extends BaseActivity {

    /**
     * Read from the "id" extra and sent as the answer id in every request.
     */
    String replyId;
    private String notifyId;
    ReplyDetail replyDetail;
    /** Set once a detail has been shown; pull-down then reloads quietly. */
    boolean topicMode;
    /**
     * Keeps the "more" row from sending a second request while one is running; cleared by any
     * response to request 1 and by any request error.
     */
    boolean isLoadingMore;
    PopupWindow menuPopup;
    EditText replyInput;
    InputPanel inputPanel;
    private PullToRefreshListView listView;
    private WenbaReplyListAdapter adapter;
    private BroadcastReceiver receiver = new ReplyDetailReceiver(this);

    /** The emoji grid under the comment input. */
    static class InputPanel {
        final View view;

        InputPanel(View view) {
            this.view = view;
        }

        void hide() {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        replyId = getIntent().getStringExtra("id");
        notifyId = getIntent().getStringExtra("notify_id");
        setContentLayout(this, R.layout.activity_wenba_reply_detail);
        findViewById(R.id.home).setOnClickListener(this);
        ((TextView) findViewById(R.id.home_left)).setText(R.string.wenba_reply_detail);
        ImageView menuButton = (ImageView) findViewById(R.id.bt_right);
        menuButton.setOnClickListener(this);
        findViewById(R.id.emoji).setOnClickListener(this);
        findViewById(R.id.send).setOnClickListener(this);
        replyInput = (EditText) findViewById(R.id.input);
        replyInput.addTextChangedListener(new ReplyTextWatcher(this));
        replyInput.setOnFocusChangeListener(new ReplyFocusHintListener(this));
        GridView emojiGrid = (GridView) findViewById(R.id.emoji_grid);
        emojiGrid.setAdapter(new EmojiGridAdapter(this));
        emojiGrid.setOnItemClickListener(new ReplyEmojiClickListener(this));
        inputPanel = new InputPanel(emojiGrid);
        listView = (PullToRefreshListView) findViewById(R.id.list);
        adapter = new WenbaReplyListAdapter(this, new ReplyIntentLauncher(this), new ReplyMoreListener(), getIntent().getIntExtra("stype", 0));
        listView.setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new ReplyRefreshListener(this));
        listView.setOnLastItemVisibleListener(new ReplyLoadMoreListener(this));
        listView.getRefreshableView().setOnTouchListener(new HidePanelTouchListener());
        TupoApp.broadcastManager.registerReceiver(receiver, new IntentFilter("answer.publish"));
        loadData(2, 0, false);
    }

    /** The "more" row: the next comments. */
    private class ReplyMoreListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // A tap while a load is already running is ignored.
            if (!isLoadingMore) {
                isLoadingMore = true;
                loadData(1, 1, false);
            }
        }
    }

    /** A touch on the list hides the emoji grid. */
    private class HidePanelTouchListener implements View.OnTouchListener {
        private final View.OnClickListener hide = new ReplyActionClickListener(WenbaReplyDetailActivity.this);

        @Override
        public boolean onTouch(View v, android.view.MotionEvent event) {
            // Returns false so the touch is not consumed and the list still scrolls and handles
            // taps.
            hide.onClick(v);
            return false;
        }
    }

    @Override
    public void loadData() {
        loadData(1, 0, true);
    }

    /** kind 0 loads the answer with its first comments, kind 1 the comments after the last ones. */
    void loadData(int requestType, int kind, boolean refresh) {
        // The request id equals kind, so onResponse tells a new detail (0) from appended comments
        // (1); notify_id is sent only with the detail request.
        if (kind == 0) {
            RequestBuilder.create(0, ApiConfig.forumAnswerUrl, 1, this).setRequestType(requestType)
                    .send("action", "detail", "id", replyId, "notify_id", notifyId);
        } else {
            // Without a loaded detail the offset is 0; otherwise it continues from the offset of
            // the last detail or more-comments response.
            RequestBuilder.create(1, ApiConfig.forumAnswerUrl, 1, this).setRequestType(requestType)
                    .send("action", "more", "id", replyId, "offset", replyDetail == null ? 0 : replyDetail.offset);
        }
    }

    /** Pull-down's reload of the whole answer. */
    void reloadList() {
        loadData(1, 0, true);
    }

    void toggleEmojiPanel() {
        View grid = inputPanel.view;
        grid.setVisibility(grid.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /** Deletes the emoji code or the character before the cursor. */
    void deleteEmoji() {
        Editable text = replyInput.getEditableText();
        int end = replyInput.getSelectionStart();
        // A cursor at position 0 deletes nothing.
        if (end > 0) {
            // When the character before the cursor is ']', the text from the last '[' before it up
            // to the cursor is removed, e.g. "hi[abc]|" becomes "hi|". Otherwise, or when no '['
            // exists, only one character is deleted.
            int start = text.charAt(end - 1) == ']' ? text.toString().lastIndexOf('[', end - 1) : -1;
            text.delete(start >= 0 ? start : end - 1, end);
        }
    }

    public void toggleTopStar() {
        if (!TupoApp.account.isLoggedIn()) {
            startActivity(IntentFactory.createLoginIntent(this, "问吧-回答详情"));
        } else if (replyDetail != null) {
            // Starring needs a loaded detail, because the response writes into replyDetail.info.
            RequestBuilder.create(2, ApiConfig.forumAnswerUrl, 2, this).send("action", "star", "id", replyId);
        }
    }

    void reportSpam(int spamType) {
        // source_type 1 with the answer id as source_id names what is reported; the response (id
        // 5) only shows a toast.
        RequestBuilder.create(5, ApiConfig.forumReportSpamUrl, 2, this)
                .send("source_type", 1, "spam_type", spamType, "source_id", replyId);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Back always works; every other action needs an account except retry, so a logged-out
        // user can still reload.
        if (id == R.id.home) {
            AnalyticsEvents.logEvent(this, "dian_wenba_reply_back_version42");
            finishPage();
        } else if (!TupoApp.account.isLoggedIn() && id != R.id.retry) {
            startActivity(IntentFactory.createLoginIntent(this, "问吧-回答详情"));
        } else if (id == R.id.bt_right) {
            menuPopup = PopupUtil.showPopupMenu(this, v, R.layout.dialog_wenba_menu_title, R.id.menu_delete,
                    new ReplyDeleteClickListener(this), R.id.menu_report, new ReplyReportClickListener(this));
        } else if (id == R.id.emoji) {
            toggleEmojiPanel();
        } else if (id == R.id.send) {
            String content = replyInput.getText().toString().trim();
            // Empty or space-only comments are not sent.
            if (!TextUtils.isEmpty(content)) {
                AnalyticsEvents.logEvent(this, "dian_wenba_reply_add_comment_version42");
                RequestBuilder.create(3, ApiConfig.forumReplyUrl, 2, this)
                        .send("action", "add", "answer_id", replyId, "content", content);
            }
        }
    }

    @Override
    public Object parseResponse(ApiEvent event) {
        // Only the detail and more-comments responses are parsed into a ReplyDetail; the star
        // response is read from the raw text in onResponse, and the others need no data.
        if (event.requestId > 1) {
            return null;
        }
        try {
            return ReplyDetail.fromJson(new JSONObject(event.response.raw).getJSONObject("detail"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onResponse(ApiEvent event) {
        listView.onRefreshComplete();
        // Cleared before any early return, so a failed more-comments response doesn't leave the
        // guard set.
        if (event.requestId == 1) {
            isLoadingMore = false;
        }
        // Code 2 closes the screen, and it is checked before the general error toast.
        if (event.response.code == 2) {
            finishPage();
            return;
        }
        if (event.response.code != 0) {
            ToastUtil.showToast(event.response.text);
            return;
        }
        switch (event.requestId) {
            case 0:
                topicMode = true;
                replyDetail = (ReplyDetail) event.response.data;
                adapter.setData(replyDetail);
                break;
            case 1:
                // More comments that arrive while no detail is loaded are dropped.
                if (replyDetail == null) {
                    break;
                }
                ReplyDetail more = (ReplyDetail) event.response.data;
                // Takes the new offset and hasReplies and appends the replies, e.g. 10 shown plus
                // 10 received gives one list of 20.
                replyDetail.offset = more.offset;
                replyDetail.hasReplies = more.hasReplies;
                replyDetail.replies.addAll(more.replies);
                adapter.setData(replyDetail);
                break;
            case 2:
                try {
                    // Read from the raw JSON; missing fields give optInt's 0 and optBoolean's
                    // false, and the adapter gets the stored values even when parsing fails.
                    JSONObject star = new JSONObject(event.response.raw).getJSONObject("detail");
                    replyDetail.info.star = star.optInt("star");
                    replyDetail.info.hasStar = star.optBoolean("has_star");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                adapter.updateStar(replyDetail.info.star, replyDetail.info.hasStar);
                break;
            case 3:
                replyInput.setText("");
                inputPanel.hide();
                // Reloads the whole answer with a refresh, so the list shows the new comment from
                // the server's data.
                loadData(1, 0, true);
                break;
            case 4:
                // Result code 10 goes back to the opener before the screen closes.
                setResult(10);
                finishPage();
                break;
            case 5:
                ToastUtil.showToast("举报成功");
                break;
        }
    }

    @Override
    public void onRequestError(int requestId, int code, String message, ApiEvent event) {
        listView.onRefreshComplete();
        isLoadingMore = false;
        // The error view appears only when the detail load fails before any detail has been shown;
        // later failures keep the current content.
        if (requestId == 0 && !topicMode) {
            showErrorView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver added in onCreate.
        TupoApp.broadcastManager.unregisterReceiver(receiver);
    }
}
