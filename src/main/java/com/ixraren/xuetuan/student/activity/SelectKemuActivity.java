/*
 * Lets the user pick one subject from a grid and up to two tags for it, then returns the choice to
 * the caller. The subjects and their tags come from the QuestionData cached under "question", and
 * tags are looked up by the subject pair's first value. kemuAdapter.selectedIndex holds the chosen
 * subject, and tagAdapter.selectedPositions holds tag positions with -1 for an empty slot. Both
 * click listeners and submitSelection read and write these shared fields. Submitting returns
 * result code 200 with the tag and subject ids, and cancelling returns -200.
 */
package com.ixraren.xuetuan.student.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.util.ScreenUtils;
import com.ixraren.xuetuan.base.BaseActivity;
import com.ixraren.xuetuan.model.QuestionData;
import com.ixraren.xuetuan.notify.DataCache;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.student.adapter.ImageGridAdapter;
import com.ixraren.xuetuan.student.adapter.KemuTagAdapter;
import com.ixraren.xuetuan.util.ToastUtil;

import java.util.ArrayList;

public class SelectKemuActivity extends BaseActivity {
    private static final int REQUEST_SUBMIT = 0;
    private FrameLayout rootLayout;
    private GridView kemuGrid;
    ImageGridAdapter kemuAdapter;
    private GridView tagGrid;
    private KemuTagAdapter tagAdapter;

    private QuestionData questionData;
    private ArrayList<Pair<String, String>> kemuList;
    private Button completeButton;
    private ImageView selectionFrame;

    Handler handler = new SelectKemuHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(this, R.layout.activity_select_kemu);

        ((TextView) findViewById(R.id.home_left))
                .setText(R.string.title_activity_select_kemu);
        findViewById(R.id.home).setOnClickListener(this);

        questionData = (QuestionData) DataCache.getInstance().get(
                "question");
        kemuList = new ArrayList<Pair<String, String>>();
        // Copies exactly the first nine subjects, so the cached data needs at least nine or get(i)
        // throws.
        for (int i = 0; i < 9; i++) {
            kemuList.add(questionData.subjects.get(i));
        }
        rootLayout = (FrameLayout) findViewById(R.id.select_kemu_layout);
        kemuGrid = (GridView) findViewById(R.id.grid_kemu);
        kemuAdapter = new ImageGridAdapter(this, kemuList);
        kemuGrid.setAdapter(kemuAdapter);
        // A transparent drawable replaces the default selector so the grid shows no press
        // highlight; the chosen subject is marked by the frame view instead.
        kemuGrid.setSelector(new ColorDrawable(0));
        kemuGrid.setOnItemClickListener(new KemuClickListener());

        tagGrid = (GridView) findViewById(R.id.grid_kemu_tag);
        tagAdapter = new KemuTagAdapter(questionData.tags
                        .get(kemuList.get(0).first));
        tagGrid.setAdapter(tagAdapter);
        tagGrid.setOnItemClickListener(new TagClickListener());
        tagGrid.setSelector(new ColorDrawable(0));

        completeButton = (Button) findViewById(R.id.complete_btn);
        completeButton.setOnClickListener(this);

        // Posts message 0 to the SelectKemuHandler after 50 ms.
        handler.sendEmptyMessageDelayed(REQUEST_SUBMIT, 50);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.home) {
            cancelSelection();
        } else if (viewId == R.id.complete_btn) {
            submitSelection();
        }
    }

    @Override
    public void onBackPressed() {
        // Back submits instead of cancelling. With no tag chosen, submitSelection only shows a
        // toast, so the screen stays open.
        submitSelection();
    }

    private void submitSelection() {
        if (hasTagSelected()) {
            Intent intent = new Intent();
            String categories = "";
            // A slot holding -1 yields an empty extra for that tag. The ids string joins the
            // second values of the filled slots with a comma: slots holding tags with ids "3" and
            // "7" give "3,7", and with only slot 1 filled the result is "7".
            if (tagAdapter.selectedPositions[0] != -1) {
                Pair<String, String> temp = (Pair<String, String>) tagAdapter
                        .getItem(tagAdapter.selectedPositions[0]);
                intent.putExtra("kemutag1", temp.first);
                categories = temp.second;
            } else {
                intent.putExtra("kemutag1", "");
            }
            if (tagAdapter.selectedPositions[1] != -1) {
                Pair<String, String> temp = (Pair<String, String>) tagAdapter
                        .getItem(tagAdapter.selectedPositions[1]);
                intent.putExtra("kemutag2", temp.first);
                if (!categories.equals("")) {
                    categories += ("," + temp.second);
                } else {
                    categories = temp.second;
                }
            } else {
                intent.putExtra("kemutag2", "");
            }
            intent.putExtra("kemutag_ids", categories);
            // The subject sent is whatever index kemuAdapter.selectedIndex holds, even if the user
            // never tapped the subject grid.
            Pair<String, String> subject = (Pair<String, String>) kemuAdapter.getItem(kemuAdapter.selectedIndex);
            intent.putExtra("subject_id", subject.second);
            setResult(200, intent);
            super.finishPage();
        }
    }

    private void cancelSelection() {
        setResult(-200, null);
        super.finishPage();
    }

    private boolean hasTagSelected() {
        boolean hasItemSelected = false;
        for (int i = 0; i < tagAdapter.selectedPositions.length; i++) {
            if (tagAdapter.selectedPositions[i] != -1) {
                hasItemSelected = true;
            }
        }
        if (!hasItemSelected) {
            ToastUtil.showToast("请至少选择一个标签");
        } else {
            return true;
        }
        return false;
    }

    private class KemuClickListener implements AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            moveSelectionFrame(position);
            kemuAdapter.selectedIndex = position;
            kemuAdapter.notifyDataSetChanged();
            tagAdapter.setItems(questionData.tags
                    .get(kemuList.get(position).first));
            // Tag positions refer to the previous subject's list, so every slot is reset to -1
            // when the subject changes.
            for (int i = 0; i < tagAdapter.selectedPositions.length; i++) {
                tagAdapter.selectedPositions[i] = -1;
            }
            tagAdapter.notifyDataSetChanged();
        }
    }

    private class TagClickListener implements AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // Tapping a tag already in a slot clears that slot; otherwise the tag goes into the
            // first empty slot. With slots [2, -1], tapping 5 gives [2, 5], tapping 2 then gives
            // [-1, 5], and tapping 7 next gives [7, 5], so slot order is not tap order. With both
            // slots full, a new tag is refused with a toast.
            int index = -1;
            for (int i = 0; i < tagAdapter.selectedPositions.length; i++) {
                if (tagAdapter.selectedPositions[i] == position) {
                    index = i;
                    break;
                }
            }
            if (index == -1) {
                for (int i = 0; i < tagAdapter.selectedPositions.length; i++) {
                    if (tagAdapter.selectedPositions[i] == -1) {
                        index = i;
                        break;
                    }
                }
                if (index != -1) {
                    tagAdapter.selectedPositions[index] = position;
                } else {
                    ToastUtil.showToast("最多选择两个，请先点击其中选择的一个");
                }
            } else {
                tagAdapter.selectedPositions[index] = -1;
            }
            tagAdapter.notifyDataSetChanged();
        }
    }

    void moveSelectionFrame(int position) {
        // The position is used directly as a child index, which matches the adapter position while
        // the first item is the first child.
        View view = kemuGrid.getChildAt(position);
        int gridLeft = kemuGrid.getLeft();
        int gridTop = kemuGrid.getTop();
        // The previous frame is removed before a new one is added, so at most one frame sits in
        // the root layout at a time.
        rootLayout.removeView(selectionFrame);
        selectionFrame = new ImageView(this);
        selectionFrame
                .setBackgroundResource(R.drawable.guide_grade_selected_frame);
        int padding = ScreenUtils.dpToPx(6);
        // The frame extends 6 dp past the cell on each side. A 100 px cell with 12 px of padding
        // gives a 124 px frame, whose left margin is gridLeft plus the cell's left minus 12.
        int width = view.getWidth() + (padding << 1);
        int height = view.getHeight() + (padding << 1);
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(width,
                height);
        int marginLeft = gridLeft + view.getLeft() - padding;
        int marginTop = gridTop + view.getTop() - padding;
        p.leftMargin = marginLeft;
        p.topMargin = marginTop;
        rootLayout.addView(selectionFrame, p);
    }
}
