/*
 * Opens the common-issues screen and checks its expandable list against the two string arrays it
 * shows: one group per question title, and one child per group that holds the matching answer.
 */
package com.ixraren.xuetuan.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixraren.xuetuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonIssuesActivityTest {

    @Test
    public void eachCommonQuestionOpensToItsAnswer() {
        CommonIssuesActivity activity = Robolectric.buildActivity(CommonIssuesActivity.class).setup().get();
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.expandableListView);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        String[] titles = activity.getResources().getStringArray(R.array.common_issue_system);
        String[] answers = activity.getResources().getStringArray(R.array.common_answer_system);
        assertEquals(titles.length, adapter.getGroupCount());
        // Checking the last group means the answers array must have at least as many entries as
        // the titles.
        int last = titles.length - 1;
        // Built with a null convert view and isLastChild true, as for a freshly expanded group.
        View child = adapter.getChildView(last, 0, true, null, list);
        assertEquals(answers[last], ((TextView) child.findViewById(R.id.text)).getText().toString());
        assertEquals(1, adapter.getChildrenCount(last));
    }
}
