package com.ixraren.xuetuan.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.xuetuan.base.BaseActivity;
import com.ixraren.xuetuan.student.StudentResource;

/**绑定手机号页面*/
public class GOBindMobileActivity extends BaseActivity {
	private ImageView icon;//图标
	private TextView mentionText;//提示文字
	private TextView actionButton;//操作按钮
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupContentView(this,StudentResource.Layout.activity_go_bind_mobile);
		initViews();
	}

	private void initViews() {
		findViewById(StudentResource.Id.home).setOnClickListener(this);
		TextView titleText = (TextView) findViewById(StudentResource.Id.home_left);
		icon = (ImageView) findViewById(StudentResource.Id.img_chaochao);
		mentionText = (TextView) findViewById(StudentResource.Id.txt_mention);
		actionButton = (TextView) findViewById(StudentResource.Id.btn);
		actionButton.setOnClickListener(this);
		// entryType 14 shows the invite variant. Every other value shows mobile binding.
		switch (entryType) {
		case 14:
			icon.setImageResource(StudentResource.Drawable.pay_success_mention); 
			mentionText.setText(StudentResource.Strings.go_bind_mention2);
			titleText.setText("邀请送流量");
			break;
		default:
			icon.setImageResource(StudentResource.Drawable.go_bind_chaochao); 
			mentionText.setText(StudentResource.Strings.go_bind_mention1);
			titleText.setText("手机绑定");
			break;
		}
		
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == StudentResource.Id.home){
			closeActivity();
		}else if (id == StudentResource.Id.btn){
				// This screen closes after starting verification, so going back skips it.
				startActivity(new Intent(this,BindMobileVerifyMobileActivity.class));
				closeActivity();
		}
	}
}
