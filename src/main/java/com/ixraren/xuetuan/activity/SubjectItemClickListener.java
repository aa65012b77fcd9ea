/*
 * Handles a grade row tap in SubjectSelectActivity. It records and highlights the row, then fills
 * the subject list for that grade. Positions 0 to 2 show SubjectTable.basicSubjects, positions 3
 * to 5 show allSubjects, and any other position hides the subject header and list.
 */
package com.ixraren.xuetuan.activity;

import android.view.View;
import android.widget.AdapterView;

import com.ixraren.xuetuan.notify.SubjectTable;

import java.util.Arrays;

class SubjectItemClickListener implements AdapterView.OnItemClickListener {
    final SubjectSelectActivity activity;

    SubjectItemClickListener(SubjectSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        // Both the activity field and the adapter receive the position, so the saved choice and
        // the highlight stay in step.
        activity.selectedPosition = pos;
        activity.gradeAdapter.setSelectedPosition(pos);

        // Redraws the grade rows so the highlight moves to the tapped one.
        activity.gradeAdapter.notifyDataSetChanged();

        switch (pos) {
            case 0:
            case 1:
            case 2:
                activity.subjectHeader.setVisibility(View.VISIBLE);
                activity.subjectListView.setVisibility(View.VISIBLE);
                // The shared list is cleared before refilling, so subjects from an earlier pick do
                // not remain.
                activity.subjects.clear();

                activity.subjects.addAll(Arrays.asList(SubjectTable.basicSubjects));
                activity.subjectAdapter.notifyDataSetChanged();
                break;
            case 3:
            case 4:
            case 5:
                activity.subjectHeader.setVisibility(View.VISIBLE);
                activity.subjectListView.setVisibility(View.VISIBLE);
                activity.subjects.clear();

                activity.subjects.addAll(Arrays.asList(SubjectTable.allSubjects));
                activity.subjectAdapter.notifyDataSetChanged();
                break;
            // For example, position 6 hides both views and leaves the subjects list as it was.
            default:
                activity.subjectListView.setVisibility(View.GONE);
                activity.subjectHeader.setVisibility(View.GONE);
                break;
        }
    }
}
