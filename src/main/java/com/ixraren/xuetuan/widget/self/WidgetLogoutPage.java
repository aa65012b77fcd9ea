/*
 * Page shown to a logged-out user, with a tip text and login and register buttons that launch the
 * matching screens. setFlag picks the tip and onClick picks the screen, and both branch on
 * TupoApp.userType being 1.
 */
package com.ixraren.xuetuan.widget.self;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.activity.LoginActivity;
import com.ixraren.xuetuan.activity.RegisterActivity;
import com.ixraren.xuetuan.activity.TupoApp;

public class WidgetLogoutPage extends FrameLayout implements View.OnClickListener {
	public static final int FLAG_TEACHER = 0;
	public static final int FLAG_FRIEND = 1;

	private Context context;
	private TextView tipText;
	private int flag;

	public WidgetLogoutPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// The inflated layout must hold views with ids text, login and register. A missing login
		// or register view makes setOnClickListener throw here.
		inflate(context, R.layout.widget_logout_page, this);
		tipText = (TextView) findViewById(R.id.text);
		findViewById(R.id.login).setOnClickListener(this);
		findViewById(R.id.register).setOnClickListener(this);
	}

	public void setFlag(int flag) {
		this.flag = flag;
		// Flag values other than FLAG_TEACHER and FLAG_FRIEND are stored but leave the tip text
		// unchanged.
		switch (flag) {
			case FLAG_TEACHER:
				// Which teacher-tab tip is shown depends only on TupoApp.userType being 1.
				if (TupoApp.userType == 1) {
					tipText.setText("登录与学霸互动，学习不再孤单！");
				} else {
					tipText.setText("想成为介于牛A和牛C之间的老师吗，赶快注册登陆吧！");
				}
				break;
			case FLAG_FRIEND:
				tipText.setText("想跟名校学霸成为朋友吗，赶快注册登录吧！");
				break;
		}
	}

	@Override
	public void onClick(View view) {
		int vid = view.getId();
		if (vid == R.id.login) { 
			// The login intent and, for userType 1, the register intent carry the same two extras:
			// inside_login set to true and a from label naming the tab.
			Intent loginIntent = new Intent(context, LoginActivity.class);
			loginIntent.putExtra("inside_login", true);
			loginIntent.putExtra("from", "底部学团tab");
			context.startActivity(loginIntent);
		} else if (vid == R.id.register) {
			if (TupoApp.userType == 1) {
				Intent registerIntent = new Intent(context, RegisterActivity.class);
				registerIntent.putExtra("inside_login", true);
				registerIntent.putExtra("from", "底部学团tab");
				context.startActivity(registerIntent);
			} else {
				// Users whose userType is not 1 go to a teacher registration guide that is looked
				// up by class name at run time. When that class is not in the build, the
				// ClassNotFoundException is caught and the click does nothing.
				try {
					Intent intent = new Intent(context, Class.forName("com.ixraren.xuetuan.teacher.activity.RegisterGuideActivity"));
					context.startActivity(intent);
				} catch (ClassNotFoundException e) {
					// The stack trace is printed only when TupoApp.debug is set.
					if (TupoApp.debug) {
						e.printStackTrace();
					}
				}
			}
		}
	}

}
