/*
 * Runs the payment step for joining a study group in one of three states (no balance, enough
 * balance, success), chosen by the "charge_state" extra. onCreate reads the contact, channel id
 * and amount from the intent. initViews and initData then fill the three amount labels and show
 * the layout for that state. The charge button opens a payment menu when there is no balance and a
 * deduction confirm dialog otherwise. The invite button fetches an invite code, then builds share
 * text and shows a share grid. A successful pay-result reply opens the chat with the contact,
 * broadcasts that the group detail changed and closes the page.
 */
package com.ixraren.xuetuan.student.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraren.xuetuan.activity.ChatActivity;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.adapter.ShareGridAdapter;
import com.ixraren.xuetuan.base.BaseActivity;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.contact.Contact;
import com.ixraren.xuetuan.parser.ApiEvent;
import com.ixraren.xuetuan.parser.RequestBuilder;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.util.IntentFactory;
import com.ixraren.xuetuan.util.PopupUtil;
import com.ixraren.xuetuan.util.ShareHelper;
import com.ixraren.xuetuan.util.ToastUtil;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeActivity extends BaseActivity {
	
	private LinearLayout noMoneyLayout;
	private LinearLayout hasMoneyLayout;
	private LinearLayout successLayout;
	private TextView hasMoneyText;
	private TextView successText;
	private TextView noMoneyText;
	private TextView titleText;
	private ImageView homeIcon;
	private Button chargeButton;
	
	/**
	 * State values read from the "charge_state" extra. updateChargeState shows the no-money layout
	 * for 0 and for any value other than 1 or 2.
	 */
	private final int STATE_NO_MONEY=0;
	private final int STATE_HAS_MONEY=1;
	private final int STATE_SUCCESS=2;
	private int chargeState=STATE_NO_MONEY;
	private double chargeNum;
	/**
	 * 10 and 11 are API request ids handled in onResponse, while 20 is an activity request code
	 * checked in onActivityResult.
	 */
	private final static int REQUEST_PAY_RESULT=10;
	private final static int REQUEST_INVITE_CODE=11;
	private final static int REQUEST_INVITE=20;
	
	private final static String INVITE_URL_PREFIX = "http://www.invite-site.example/activity/invitation?invitation_code=";
	private Button inviteButton;
	private TextView inviteCodeText;
	private String inviteCode;
	/**
	 * 支付方式菜单
	 */
	Dialog payDialog;
	
	/**
	 * 确认加入学团
	 */
	Dialog joinDialog;
	private TextView inviteText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(this,R.layout.activity_charge);
		
		chargeState = getIntent().getIntExtra("charge_state", STATE_NO_MONEY);
		// If the extras are absent or the contact cannot be read, the exception is caught and the
		// page is closed. Returning here keeps the views and the share service from being set up.
		try{
			contact = (Contact) getIntent().getExtras().getParcelable("contact");
		}catch (Exception ex){
			if (TupoApp.debug) ex.printStackTrace();
			finishPage();
			return;
		}
		channelId = getIntent().getStringExtra("channel_id");
		chargeNum = getIntent().getDoubleExtra("charge_num", 0);
		
		
		// Views must exist before initData, which sets their text and visibility through
		// updateChargeState.
		initViews();
		shareService = ShareHelper.createService(this);
		shareItems = ShareHelper.getSharePlatforms();
		initData();
	}

	private void initViews() {
		noMoneyLayout = (LinearLayout) findViewById(R.id.charge_no_money);
		hasMoneyLayout = (LinearLayout) findViewById(R.id.charge_has_money);
		successLayout = (LinearLayout) findViewById(R.id.charge_success);
		hasMoneyText = (TextView) findViewById(R.id.charge_num_has);
		successText = (TextView) findViewById(R.id.charge_num_success);
		noMoneyText = (TextView) findViewById(R.id.charge_num_no);
		titleText = (TextView) findViewById(R.id.home_left);
		inviteText = (TextView) findViewById(R.id.invite_text);
		homeIcon = (ImageView) findViewById(R.id.home);
		homeIcon.setOnClickListener(this);
		
		chargeButton = (Button) findViewById(R.id.charge_btn);
		inviteButton = (Button) findViewById(R.id.invite_btn);
		chargeButton.setOnClickListener(this);
		inviteButton.setOnClickListener(this);
	}
	
	private void initData() {
		updateChargeState(chargeState);
		titleText.setText("付费");
		hasMoneyText.setText(chargeNum+"元");
		successText.setText(chargeNum+"元");
		noMoneyText.setText(chargeNum+"元");
		
		// The friend count is the amount divided by the 5 each invite adds, rounded up. For
		// example, 12.5 gives ceil(2.5) = 3.
		inviteText.setText(Html.fromHtml("小破破温馨提示：<br>邀请好友注册App，成功后你和TA的账户都会增加5元，仔细一算，只需要邀请</b>" +
				"<font color='red'>"+ (int)Math.ceil(chargeNum/5)+"</font></b>位好友，你就可以免费学习，冲刺期末咯~"));
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.home){
			finishPage();
		}else if (id == R.id.charge_btn){
			showPayDialog(v);
		}else if(id == R.id.invite_btn){
			inviteFriend(v);
		}
	}
	
	
	
	
	/**
	 * 邀请好友
	 */
	private void inviteFriend(View view) {
		// Only a logged-in account requests an invite code. Otherwise the login page opens with a
		// label naming this feature.
		if(TupoApp.account.isLoggedIn()){
                RequestBuilder.create(REQUEST_INVITE_CODE, ApiConfig.inviteUrl, 2, this).send();
		}else{
			startActivity(IntentFactory.createLoginIntent(this, "充值-邀请好友功能"));
		}
	}
	
	/**
	 * 更改状态
	 */
	private void updateChargeState(int state) {
		switch (state) {
		default:
			noMoneyLayout.setVisibility(View.VISIBLE);
			hasMoneyLayout.setVisibility(View.GONE);
			successLayout.setVisibility(View.GONE);
			chargeButton.setText("去充值");
			break;
		case STATE_HAS_MONEY:
			noMoneyLayout.setVisibility(View.GONE);
			hasMoneyLayout.setVisibility(View.VISIBLE);
			successLayout.setVisibility(View.GONE);
			chargeButton.setText("支付");
			break;
		case STATE_SUCCESS:
			noMoneyLayout.setVisibility(View.GONE);
			hasMoneyLayout.setVisibility(View.GONE);
			successLayout.setVisibility(View.VISIBLE);
			chargeButton.setText("支付");
			break;
		}
	}
	
	
	/**
	 * 弹出支付窗口
	 */
	private void showPayDialog(View view) {
		// With no balance the user picks a payment method. With a balance, or after success, the
		// confirm dialog shows the amount that will be deducted.
		switch (chargeState) {
		case STATE_NO_MONEY:
			payDialog = PopupUtil.showMenuDialog(this, payListener, payCancelListener, R.layout.dialog_xuetuan_pay_menu);
			break;
		case STATE_HAS_MONEY:
		case STATE_SUCCESS:
			joinDialog = PopupUtil.showConfirmDialog(this, 
					"确认加入学团?\r\n将从余额里扣除<b><font color='red'>"+chargeNum+"</font></b>元", 
					joinConfirmListener, joinCancelListener, R.layout.dialog_query_join_xuetuan);
			break;
		}
	}
	/**
	 * 加入学团确认按钮
	 */
	private View.OnClickListener joinConfirmListener = new ChargeChannelClickListener(this);
	/**
	 * 加入学团取消按钮
	 */
	private View.OnClickListener joinCancelListener = new ChargeDismissClickListener(this);
	
	private View.OnClickListener payListener = new ChargePayClickListener(this);
	
	private View.OnClickListener payCancelListener= new ChargeCardPayClickListener(this);
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The share service's lookup by request code may return null, and then nothing is
		// forwarded. This runs for every result, before the request-code switch.
		com.umeng.socialize.sso.x ssoHandler = shareService.c()
				.a(requestCode);
		if (ssoHandler != null) {
			ssoHandler.a(requestCode, resultCode, data);
		}
		switch (requestCode) {
		case REQUEST_INVITE:
			// Only a result code of 200 from the invite flow moves the page to the success state.
			// Any other result keeps the current state, which is applied again below.
			if (resultCode==200){
				chargeState = STATE_SUCCESS;
			}
			break;
		}
		// Applied again after every activity result, not only after the invite one.
		updateChargeState(chargeState);
	}
	private Contact contact;
	private String attention;
	String channelId;
	
	/**
	 *  请求返回
	 */
	@Override
	public void onResponse(ApiEvent event) {
		super.onResponse(event);
		if (event.response.code == 0){
			switch (event.requestId) {
			case REQUEST_PAY_RESULT:
				try {
					JSONObject json = new JSONObject(event.response.raw);
					json = json.getJSONObject("detail");
					// err_code 0 means the payment went through. Any other value shows err_content
					// as a toast and opens HuiyuanActivity. A reply missing these keys throws, and
					// the exception is only logged in debug builds.
					int errCode = json.getInt("err_code");
					String errContent = json.getString("err_content");
					if(errCode==0){
						// Stored before startChat, which passes it to the chat page as the
						// "attention" extra.
						attention = json.optString("attention");
						//引导用户进入聊天页
						startChat(0);
						setResult(RESULT_OK);
						Intent i = new Intent();
						i.putExtra("channel_id", channelId);
						//发送学团详情已变化的广播
						i.setAction("xuetuan.detail.changed");
						TupoApp.broadcastManager.sendBroadcast(i);
						finishPage();
					}else{
						ToastUtil.showToast(errContent);
						startActivity(new Intent(this,HuiyuanActivity.class));
						finishPage();
					}
				} catch (Exception e) {
					if (TupoApp.debug)e.printStackTrace();
				}
				break;
			case REQUEST_INVITE_CODE:
				try{
					// The code from detail.invitation_code goes into the share text, the share URL
					// and later the dialog's label. A reply without it throws JSONException and no
					// dialog appears.
					inviteCode = parseInviteCode(event.response.raw);
					shareTitle = "【我不是个自私的人哦！】";
					shareContent = "我在超级学团学习，快用邀请码"+inviteCode+"注册，和我一起提升成绩吧！";
					shareUrl = INVITE_URL_PREFIX + inviteCode;
					shareUserName = TupoApp.account.studentInfo.name;
					ShareHelper.setShareContent(this,shareService,shareTitle,shareContent,shareUrl,"http://image.static.share-cdn.example/doc/f54ad12119dbb30555275694daa3e247b9c16c37_249828.png");
					showShareDialog(false);
				}catch(JSONException e){
					if(TupoApp.debug)e.printStackTrace();
				}
				break;
			}
		}
	}

	private void startChat(int source) {
		//跳转到聊天页面
		Intent attentionIntent = new Intent(this,ChatActivity.class);
		attentionIntent.putExtra("source", source);
		attentionIntent.putExtra("contact", contact);
		attentionIntent.putExtra("freshman", true);
		attentionIntent.putExtra("attention", attention);
		startActivity(attentionIntent);
	}

	/**
	 * Expects a body shaped like {"detail":{"invitation_code":...}}. getJSONObject and getString
	 * throw when either key is missing.
	 */
	private String parseInviteCode(String json) throws JSONException {
		JSONObject obj = new JSONObject(json);
		JSONObject object = obj.getJSONObject("detail");
		return object.getString("invitation_code");
	}
	/**
	 * 分享信息
	 */
	private String shareTitle;
	private String shareContent;
	private String shareUserName;
	private String shareUrl;
	
	UMSocialService shareService;
	private AlertDialog shareDialog;
	private GridView shareGrid;
	ArrayList<com.umeng.socialize.bean.p> shareItems= new ArrayList<com.umeng.socialize.bean.p>();
	
	
	private void showShareDialog(boolean shareToPersonal) {
		shareDialog = new AlertDialog.Builder(this).create();
		// The layout is set after show() so it replaces the content the dialog installs when it is
		// first shown.
		shareDialog.show();
		Window window = shareDialog.getWindow();
		window.setContentView(R.layout.dialog_share_invitecode);
		inviteCodeText = (TextView) window.findViewById(R.id.tv_invitecode);
		shareGrid = (GridView) window.findViewById(R.id.grid_share);
		inviteCodeText.setText("分享邀请码"+inviteCode+"邀请好友注册，成功后你和ta的账户都会增加5元哦~");
		shareGrid.setAdapter(new ShareGridAdapter());
		// The flag is handed to the item listener, and the invite-code path in onResponse always
		// passes false.
		shareGrid.setOnItemClickListener(new ChargeShareItemClickListener(this,shareToPersonal));
	}
	
}
