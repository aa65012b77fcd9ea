/*
 * Shows a serialized list of lessons from the launching intent as a cover-flow carousel, and opens
 * the tapped lesson according to its type. When the intent carries no list, the carousel gets no
 * adapter and shows only its background.
 */
package com.ixraren.xuetuan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.base.ui.view.coverflow.FancyCoverFlow;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.adapter.ScheduleGalleryAdapter;
import com.ixraren.xuetuan.bean.LessonItem;
import com.ixraren.xuetuan.util.IntentFactory;

import java.util.List;

/**
 * 课程信息的画廊显示
 */
public class ScheduleGalleryActivity extends Activity implements AdapterView.OnItemClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schedule_gallery);
		FancyCoverFlow coverFlow = (FancyCoverFlow) findViewById(R.id.fancyCoverFlow);
		// Unchecked cast of the "courses" extra. It holds only if the caller put in a List of
		// LessonItem.
		List<LessonItem> courses = (List<LessonItem>) getIntent().getSerializableExtra("courses");
		if (courses != null) {
			ScheduleGalleryAdapter adapter = new ScheduleGalleryAdapter(this , courses);
			coverFlow.setAdapter(adapter);
			// Alpha 1.0 keeps side items fully opaque, and an unselected scale of 0.5 draws them
			// at half size.
			coverFlow.setUnselectedAlpha(1.0f);
			coverFlow.setScaleDownGravity(0.5f);
			coverFlow.setMaxRotation(75);
			coverFlow.setUnselectedScale(0.5f);
			// The dimension is negated, so the spacing is negative and neighbouring items overlap.
			coverFlow.setSpacing((int) -(getResources().getDimension(R.dimen.schedule_gallery_item_spaceing)));
		}
		coverFlow.setBackgroundColor(Color.parseColor("#6C000000"));
		coverFlow.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item is taken from the adapter by position. A null entry is ignored rather than
		// opened.
		LessonItem item = (LessonItem) ((Adapter) parent.getAdapter()).getItem(position);
		if (item != null) {
			openItem(this, item);
		}

	}

	private void openItem(Context context, LessonItem item) {
		// Type 0 opens the lesson. Type 2 opens its link. Any other type opens the detail
		// page. When the factory returns a null intent, nothing is started.
		if (item.type == 0) {
			Intent intent = IntentFactory.lessonIntent(context, item);
			if (intent != null) {
				startActivity(intent);
			}
		} else if (item.type == 2) {
			Intent intent = IntentFactory.linkIntent(context, item.link);
			if (intent != null) {
				startActivity(intent);
			}
		} else {
			Intent intent = IntentFactory.defaultCourseIntent(context, item);
			if (intent != null) {
				context.startActivity(intent);
			}
		}
	}

}
