package com.ixraren.wenba.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.base.adapter.DataWrapper;
import com.ixraren.wenba.view.tab.WenbaItemGridView;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.base.BaseActivity;

/**
 * Picks the forum of a new question: every forum of the extra "forums" (an ArrayList of Forum)
 * in a grid with source 1, whose tap opens the publish screen and closes this one.
 */
public class WenbaForumPickActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(this, R.layout.activity_wenba_forum_pick);
        findViewById(R.id.home).setOnClickListener(this);
        ((TextView) findViewById(R.id.home_left)).setText(R.string.wenba_pick_forum);
        WenbaItemGridView grid = (WenbaItemGridView) findViewById(R.id.forum_grid);
        grid.setSource(1);
        grid.setTag(new DataWrapper(0, getIntent().getSerializableExtra("forums")));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.home) {
            finishPage();
        }
    }
}
