/*
 * Builds and shows a rating dialog as soon as it is constructed; a caller then attaches a listener
 * and course id through show, which only returns the dialog that is already visible. Choosing a
 * star rating reveals the label grid and the text box, and reloads the labels from cached rating
 * groups using the truncated rating. Label taps are tracked by the adapter as a string of ids.
 * Submit needs a nonzero rating, sends course id, rating, tags and text in one request, and
 * dismisses at once. The request callbacks then report pending, success or failure to the listener
 * and through toasts.
 */
package com.ixraren.xuetuan.ui.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.bean.RatingGroups;
import com.ixraren.xuetuan.bean.RatingGroups.RatingItem;
import com.ixraren.xuetuan.notify.DataCache;
import com.ixraren.xuetuan.parser.ApiEvent;
import com.ixraren.xuetuan.parser.RequestBuilder;
import com.ixraren.xuetuan.parser.ResponseCallback;
import com.ixraren.xuetuan.util.ResourceUtil;
import com.ixraren.xuetuan.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 评分弹出层
 */
public class CommentDialog implements TextWatcher,
        View.OnClickListener, RatingBar.OnRatingBarChangeListener,
        ResponseCallback {
    /**
     * Rating groups read from DataCache under "course_tag" during construction. If this is null,
     * rating changes never load any labels.
     */
    private RatingGroups courseTags;

    public interface CommentDialogListener {
        public void onSubmitSuccessPending();

        public void onSubmitFailed();

        public void onSubmitSucceeded();
    }

    private Context context;
    private FlexibleRatingBar ratingBar;
    private View errorView;
    private TextView maxLengthHint;
    private AlertDialog dialog;
    private EditText contentEdit;
    private GridView labelGrid;
    private int courseId;
    private LabelAdapter labelAdapter;

    private CommentDialogListener listener;

    public static CommentDialog create(Context context) {
        return new CommentDialog(context);
    }

    /**
     * The dialog is shown before bindViews runs, so bindViews sizes and fills the displayed
     * dialog's window. The listener and courseId stay unset until show is called.
     */
    public CommentDialog(Context ctx) {
        context = ctx;
        courseTags = (RatingGroups) DataCache.getInstance().get("course_tag");
        dialog = new AlertDialog.Builder(ctx).create();
        dialog.setView(ResourceUtil.getInflater().inflate(R.layout.dialog_comment, null));
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);

        bindViews();
    }

    private void bindViews() {
        Window window = dialog.getWindow();
        // Width comes from a dimension resource and height wraps the content. setContentView then
        // replaces the view given to setView with the same layout, and every later lookup uses
        // this window content.
        window.setLayout(
                (int) context.getResources().getDimension(R.dimen.comment_dialog_width),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.dialog_comment);
        ratingBar = (FlexibleRatingBar) window
                .findViewById(R.id.flexibleRatingBar);
        errorView = window.findViewById(R.id.error_remind);
        labelGrid = (GridView) window.findViewById(R.id.grid_lables);
        contentEdit = (EditText) window.findViewById(R.id.comment_content);
        contentEdit.addTextChangedListener(this);
        maxLengthHint = (TextView) window.findViewById(R.id.hint_max_length);
        Button submit = (Button) window.findViewById(R.id.submit);

        ratingBar.setOnRatingBarChangeListener(this);
        submit.setOnClickListener(this);
        window.findViewById(R.id.imgbt_close).setOnClickListener(this);
    }

    /**
     * Despite its name this displays nothing, because the constructor already showed the dialog.
     * It stores the callback and the course id that submit and the response handlers use. It must
     * be called before the user submits, or course_id is sent as 0.
     */
    public Dialog show(CommentDialogListener commentDialogListener,
                        int courseId) {
        listener = commentDialogListener;
        this.courseId = courseId;
        return dialog;
    }

    /**
     * The first call creates the adapter and attaches it to the grid. Later calls swap the list in
     * place, which clears every item's enabled flag and the selected-id string.
     */
    public void setLabels(List<RatingItem> labels) {
        if (labelAdapter != null) {
            labelAdapter.setLabels(labels);
            labelAdapter.notifyDataSetChanged();
        } else {
            labelAdapter = new LabelAdapter(labels);
            labelGrid.setAdapter(labelAdapter);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.submit) {
            // A zero rating shows the error view instead of submitting. submit repeats the check
            // after casting the rating to int.
            if (ratingBar.getRating() == 0) {
                errorView.setVisibility(View.VISIBLE);
                return;
            } else {
                submit();
            }

        } else if (id == R.id.imgbt_close) {
            dialog.dismiss();

        }
    }

    private void submit() {
        // The cast truncates, so 3.5 stars is sent as 3. A rating below 1, such as 0.5, becomes 0
        // and shows the error without sending anything.
        int rating = (int) ratingBar.getRating();
        if (rating == 0) {
            errorView.setVisibility(View.VISIBLE);
        } else {
            String content = contentEdit.getText().toString();
            String labels = "";
            if (labelAdapter != null) {
                labels = labelAdapter.getSelectedLabels();
            }
            RequestBuilder.create(0, ApiConfig.chcourseReviewUrl,
                    2, this)
                    .send("course_id", courseId,
                            "rating", rating,
                            "tags", labels,
                            "text", content);
            // The dialog closes right after the request is sent. The outcome is reported only
            // through the listener and the toasts in the callbacks below.
            dialog.dismiss();
        }
    }

    @Override
    public void onRatingChanged(RatingBar rb, float arg1, boolean fromUser) {
        // A rating of 0 hides the grid, the text box and the hint. Any other value hides the error
        // and shows them, with the length hint visible only from 100 characters.
        if (arg1 == 0) {
            labelGrid.setVisibility(View.GONE);
            contentEdit.setVisibility(View.GONE);
            maxLengthHint.setVisibility(View.GONE);
        } else {
            errorView.setVisibility(View.INVISIBLE);
            labelGrid.setVisibility(View.VISIBLE);
            contentEdit.setVisibility(View.VISIBLE);
            maxLengthHint.setVisibility(
                    contentEdit.getText().length() >= 100 ? View.VISIBLE
                            : View.INVISIBLE);
        }
        // Labels are looked up with the truncated rating, so 4.0 asks groups for 4. A null result
        // is replaced by an empty list, so the grid empties instead of keeping the previous
        // labels.
        if (courseTags != null) {
            List<RatingItem> commentLabels = courseTags.groups.get((int) arg1);
            setLabels(commentLabels != null ? commentLabels
                    : new ArrayList<RatingItem>());
        }

    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {


    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The hint appears once the text reaches 100 characters. Below that it is INVISIBLE, so it
        // keeps its space in the layout.
        maxLengthHint.setVisibility(s.length() >= 100 ? View.VISIBLE
                : View.INVISIBLE);
    }

    /**
     * Grid adapter for rating labels. Selection is stored twice: in each item's enabled flag and
     * in selectedLabels, a string of ids each followed by a comma. LabelClickListener edits both.
     */
    class LabelAdapter extends BaseAdapter {

        private List<RatingItem> labels;
        StringBuilder selectedLabels;

        public LabelAdapter(List<RatingItem> labels) {
            this.labels = labels;
            // clearSelection only touches the items, so it can run before selectedLabels is
            // created.
            clearSelection();
            selectedLabels = new StringBuilder();
        }

        public void setLabels(List<RatingItem> labels) {
            this.labels = labels;
            clearSelection();
            selectedLabels.setLength(0);
        }

        private void clearSelection() {
            if (labels == null)
                return;

            for (int i = 0; i < labels.size(); i++) {
                labels.get(i).enabled = false;
            }
        }

        /**
         * Drops the trailing comma, so "3,7," becomes "3,7". Returns an empty string when nothing
         * is selected.
         */
        public String getSelectedLabels() {
            if (selectedLabels.length() > 0) {
                return selectedLabels.substring(0,
                        selectedLabels.lastIndexOf(","));
            } else {
                return "";
            }
        }

        @Override
        public int getCount() {
            return labels.size();
        }

        @Override
        public Object getItem(int pos) {
            return labels.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View ret = convertView;
            if (ret == null) {
                ret = ResourceUtil.getInflater().inflate(
                        R.layout.item_grid_comment_lable, parent,
                        false);
            }
            RatingItem rcl = labels.get(position);
            ((TextView) ret).setText(rcl.name);

            // The recycled view's tag holds the item last bound to it. When that item equals the
            // one now bound, the current item copies the tag's enabled flag; otherwise the view is
            // re-tagged with the current item. Background and text color are then set from the
            // flag.
            RatingItem tag = (RatingItem) ret.getTag();
            if (tag != null && rcl.equals(tag)) {
                rcl.enabled = tag.enabled;
            } else {
                ret.setTag(rcl);
            }

            ret.setBackgroundResource(rcl.enabled ? R.drawable.back_blue_corner_14
                    : R.drawable.back_gray_empty_corner_14);
            ((TextView) ret)
                    .setTextColor(ResourceUtil.getColor(rcl.enabled ? R.color.white
                            : R.color.text_light_gray));
            // A new listener is created on every bind, tying the click to this exact item and
            // adapter.
            ret.setOnClickListener(new LabelClickListener(this, rcl));
            return ret;
        }
    }

    @Override
    public void onRequestStart(int transId) {
        // Reports the submission as pending, but only if a listener was set through show.
        if (listener != null) {
            listener.onSubmitSuccessPending();
        }
    }

    @Override
    public Object parseResponse(ApiEvent event) {
        return null;
    }

    @Override
    public void onCacheLoaded(ApiEvent event) {

    }

    @Override
    public void onResponse(ApiEvent event) {
        // Code 0 counts as success: the listener is notified and a success tip is shown. Any other
        // code only shows the server's text in a short toast and does not notify the listener.
        if (event.response.code == 0) {
            if (listener != null) {
                listener.onSubmitSucceeded();
            }
            ToastUtil
                    .showOkTip(R.string.comment_successed);
        } else {
            Toast.makeText(context, event.response.text, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void onRequestError(int errorNo, int errorType, String errorMsg,
                    ApiEvent event) {
        // On a request error the listener is told of the failure and the failure tip is shown.
        if (listener != null) {
            listener.onSubmitFailed();
        }
        ToastUtil.showFailTip(R.string.comment_failed);

    }
}
