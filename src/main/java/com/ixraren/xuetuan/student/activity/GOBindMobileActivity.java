/*
 * Prompts the user to bind a mobile number, or shows an invite variant when sourceType is 14. Each
 * variant has its own icon, message and title. The action button opens
 * BindMobileVerifyMobileActivity and then calls finishPage, while the home icon only calls
 * finishPage.
 */
package com.ixraren.xuetuan.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.xuetuan.base.BaseActivity;
import com.ixraren.xuetuan.R;

/**绑定手机号页面*/
public class GOBindMobileActivity extends BaseActivity {
	/**
	 * Set once in initViews from the sourceType switch and not changed afterward.
	 */
	private ImageView icon;//图标
	private TextView mentionText;//提示文字
	private TextView actionButton;//操作按钮
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(this,R.layout.activity_go_bind_mobile);
		initViews();
	}

	private void initViews() {
		findViewById(R.id.home).setOnClickListener(this);
		TextView titleText = (TextView) findViewById(R.id.home_left);
		icon = (ImageView) findViewById(R.id.img_chaochao);
		mentionText = (TextView) findViewById(R.id.txt_mention);
		actionButton = (TextView) findViewById(R.id.btn);
		actionButton.setOnClickListener(this);
		// sourceType 14 shows the invite variant. Every other value shows mobile binding.
		switch (sourceType) {
		case 14:
			icon.setImageResource(R.drawable.pay_success_mention); 
			mentionText.setText(R.string.go_bind_mention2);
			titleText.setText("邀请送流量");
			break;
		default:
			icon.setImageResource(R.drawable.go_bind_chaochao); 
			mentionText.setText(R.string.go_bind_mention1);
			titleText.setText("手机绑定");
			break;
		}
		
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.home){
			finishPage();
		}else if (id == R.id.btn){
				// Both variants send the button to the same verification page, whatever sourceType
				// holds.
				startActivity(new Intent(this,BindMobileVerifyMobileActivity.class));
				finishPage();
		}
	}
}
