/*
 * Guide screen with two actions: the home button finishes the hosting Activity, and the
 * register-guide button opens a fixed web address through an ACTION_VIEW intent, so the system
 * chooses which app handles it.
 */
package com.ixraren.xuetuan.widget.self;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.ixraren.xuetuan.R;

public class RegisterGuideView extends FrameLayout implements View.OnClickListener {

	public RegisterGuideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		inflate(getContext(), R.layout.register_guide_view, this);
		findViewById(R.id.home).setOnClickListener(this);
		findViewById(R.id.register_guide).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The cast to Activity only works when this view was inflated with an Activity context.
		if (id == R.id.home) {
			((Activity) getContext()).finish();
		} else if (id == R.id.register_guide) {
			getContext().startActivity(
					new Intent(Intent.ACTION_VIEW, Uri
							.parse("http://www.app-home.example/")));
		}
	}
}
