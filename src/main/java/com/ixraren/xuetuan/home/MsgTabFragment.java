package com.ixraren.xuetuan.home;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.base.storage.prefs.SharedPrefs;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.adapter.MessageListAdapter;
import com.ixraren.xuetuan.bean.ChatMessage;
import com.ixraren.xuetuan.bean.ChatRecord;
import com.ixraren.xuetuan.contact.Contact;
import com.ixraren.xuetuan.db.ChatDatabase2;
import com.ixraren.xuetuan.parser.ApiEvent;
import com.ixraren.xuetuan.ui.widget.MsgFragmentTitleView;
import com.ixraren.xuetuan.util.AnalyticsEvents;
import com.ixraren.xuetuan.util.ResourceUtil;
import com.ixraren.xuetuan.util.ThirdPartyLogin;
import com.ixraren.xuetuan.util.ToastUtil;
import com.ixraren.xuetuan.widget.self.LoginView;
import com.ixraren.xuetuan.widget.self.RegisterGuideView;
import com.ixraren.xuetuan.widget.self.RegisterView;
import com.ixraren.xuetuan.widget.self.TupoImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Message tab. A logged-in user sees the chat sessions, keyed by cid. Otherwise the login and
 * register views are shown.
 */
public class MsgTabFragment extends TabBaseFragment {

	private static final int MSG_REFRESH = 1;
	private static final int REQUEST_LOGIN = 2;
	private static final int MSG_REFRESH_ALT = 1;

	/**
	 * The adapter is built over this same map, so its contents are changed in place and followed
	 * by notifyDataSetChanged.
	 */
	HashMap<String, ChatMessage> sessions;
	MessageListAdapter adapter;
	PullToRefreshListView listView;
	PopupWindow popupWindow;
	private View netBreakView;
	private TextView titleView;
	private String tabTitle;
	private boolean visible;
	private boolean userExists;
	private LoginView loginView;
	private RegisterView registerView;
	private FrameLayout loadingLayout;
	private TupoImageView loadingImage;
	private IntentFilter intentFilter;
	private Animatable loadingAnimation;
	private RegisterGuideView registerGuideView;

	private View.OnClickListener scheduleListener = new ScheduleClickListener(this);
	private View.OnClickListener contactListener = new ContactClickListener(this);
	private View.OnLongClickListener itemLongClickListener = new ItemLongClickListener(this);

	// 当有学联聊天消息到来的时候，立刻更新本tab的unread count
	private BroadcastReceiver msgReceiver = new MsgChangeReceiver(this);

	public static TabBaseFragment newInstance(int index) {
		MsgTabFragment mf = new MsgTabFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("position", index);
		mf.setArguments(bundle);
		return mf;
	}

	/**
	 * Handles MSG_REFRESH. MsgChangeReceiver sends the literal 1, so the two values must stay
	 * equal.
	 */
	Handler handler = new RefreshHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before onCreateView so the adapter, receiver and handler always find a non-null
		// map.
		sessions = new HashMap<String, ChatMessage>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		super.logCreateView(inflater);

		View root = inflater.inflate(R.layout.fragment_tabhost_msg, null);

		loadingLayout = (FrameLayout) root
				.findViewById(R.id.loading_layout);
		loadingLayout.setBackgroundColor(0x00000000);
		loadingLayout.setOnTouchListener(new ConsumeTouchListener(this));
		// Hides the overlay at start. loadingImage and loadingAnimation are still null here, so
		// refreshContent only touches the layout.
		refreshContent();

		loadingImage = (TupoImageView) root.findViewById(R.id.loading_chaochao);
		ImageRequest request = ImageRequestBuilder
				.newBuilderWithResourceId(R.raw.loading_chaochao)
				.build();
		DraweeController controller = Fresco.newDraweeControllerBuilder()
				.setImageRequest(request)
				.setAutoPlayAnimations(true)
				.build();
		loadingImage.setController(controller);
		// Used by refreshContent and renderState. It can be null, so every use is guarded.
		loadingAnimation = controller.getAnimatable();

		titleView = (TextView) root
				.findViewById(R.id.title_left);
		tabTitle = ResourceUtil.getString(R.string.tab_msg);
		// User type 2 gets the teacher title. For appType 2 the stored title then becomes "答疑",
		// but it only shows once refreshTitle runs.
		if (TupoApp.userType == 2) {
			tabTitle = ResourceUtil
					.getString(
							R.string.tab_msg_teahcer);
		}
		titleView.setText(tabTitle);
		if (TupoApp.appType == 2) {
			titleView.setCompoundDrawables(null, null, null,
					null);
			tabTitle = "答疑";
		}

		MsgFragmentTitleView titleRight = (MsgFragmentTitleView) root
				.findViewById(R.id.titles_right);
		titleRight.setVisibility(View.VISIBLE);
		titleRight.setClickListeners(scheduleListener, contactListener);
		// For appType 2 the two-button title is hidden, and a single search icon opens contacts
		// instead.
		if (TupoApp.appType == 2) {
			titleRight.setVisibility(View.GONE);
			ImageView right = (ImageView) root
					.findViewById(R.id.title_right);
			right.setOnClickListener(contactListener);
			right.setImageResource(R.drawable.title_icon_search);

			right.setVisibility(View.VISIBLE);
		}

		netBreakView = root.findViewById(R.id.net_break);
		netBreakView.setOnClickListener(this);

		adapter = new MessageListAdapter(context, sessions,
				itemLongClickListener);

		listView = (PullToRefreshListView) root
				.findViewById(R.id.list_msg);
		listView.setAdapter(adapter);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnRefreshListener(new PullRefreshListener(this));

		loginView = (LoginView) root.findViewById(R.id.login_view);
		loginView.setOnDataChangeListner(this);
		loginView.setFrom("学团Tab页");
		loginView.getTitleLayout().setVisibility(View.INVISIBLE);

		registerView = (RegisterView) root.findViewById(R.id.register_view);
		registerView.setOnDataChangeListner(this);
		registerView.setFrom("学团Tab页");
		registerView.getTitle().setVisibility(View.INVISIBLE);
		registerView.getBack().setOnClickListener(this);

		registerGuideView = (RegisterGuideView) root
				.findViewById(R.id.register_guide_view);

		root.findViewById(R.id.register).setOnClickListener(this);
		root.findViewById(R.id.register_guide).setOnClickListener(this);
		root.findViewById(R.id.home).setOnClickListener(this);

		intentFilter = new IntentFilter();
		intentFilter.addAction("msg.changed");
		intentFilter.addAction("msg.clear.all");
		intentFilter.addAction("drag_red_dot_start");
		intentFilter.addAction("drag_red_dot_end");
		intentFilter.addAction("com.ixraren.xuetuan.RECEIVE_NEW_CHAT");
		// Registered on the app-wide broadcast manager with the five actions MsgChangeReceiver
		// handles, once however often the view is made.
		TupoApp.broadcastManager.unregisterReceiver(msgReceiver);
		TupoApp.broadcastManager.registerReceiver(msgReceiver, intentFilter);

		return root;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Here visibility means login state: logged in shows the list, logged out shows the login
		// view.
		onVisibilityChanged(TupoApp.account.isLoggedIn());
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.net_break) {
			// Opens system settings only while the banner is showing.
			if (netBreakView.getVisibility() == View.VISIBLE) {
				Intent intent = new Intent();
				intent.setAction(android.provider.Settings.ACTION_SETTINGS);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				startActivity(intent);
			}

		} else if (i == R.id.back) {
			AnalyticsEvents.logEvent(getContext(), "dian_register_back");
			registerView.setVisibility(View.GONE);

		} else if (i == R.id.home) {
			registerGuideView.setVisibility(View.GONE);

		} else if (i == R.id.register) {
			// User type 1 registers in place. Every other type gets the register guide.
			if (TupoApp.userType == 1) {
				AnalyticsEvents.logEventWithParams(getContext(), "dian_login_register", loginView.getParams());
				registerView.setVisibility(View.VISIBLE);
			} else {
				registerGuideView.setVisibility(View.VISIBLE);
			}

		} else if (i == R.id.register_guide) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.studyapp.example/"));
			startActivity(intent);

		}
	}

	/**
	 * Only a session already in the map is updated, and only when the record's timestamp is newer
	 * than its msgId. Anything else is dropped.
	 */
	void updateSession(ChatRecord record, String cid) {
		ChatMessage old = sessions.get(cid);
		if (old != null && old.msgId < record.timestamp) {
			applyRecord(old, record);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Marks the session read with count 0 and persists it. For contactType 3, contactInfo must be
	 * a XuetuanContact.
	 */
	private ChatMessage applyRecord(final ChatMessage target, final ChatRecord record) {
		target.msgId = record.timestamp;
		target.text = record.text;
		target.readState = 0;
		target.msgType = record.msg_type;
		target.chatType = TupoApp.userType;
		target.count = 0;
		if (target.contactType == 3) {
			Contact.XuetuanContact ct = (Contact.XuetuanContact) target.contactInfo;
			ct.last_chat_username = record.sender_name;
		}
		ChatDatabase2.getInstance().saveSession(target);
		return target;
	}

	/**
	 * Cleared first, so when logged out the map stays empty.
	 */
	final void reloadSessions() {
		sessions.clear();
		if (TupoApp.account.isLoggedIn()) {
			for (Map.Entry<String, ChatMessage> entry : ChatDatabase2.getInstance()
					.getSessions()
					.entrySet()) {
				String cid = entry.getKey();
				sessions.put(cid, entry.getValue());
			}
		}
	}

	/**
	 * With 3 unread the title reads tabTitle + "(3)". "tab.changed" is broadcast even when the
	 * count is 0.
	 */
	final void refreshTitle() {
		int count = countUnread();
		if (count == 0) {
			titleView.setText(tabTitle);
		} else {
			titleView.setText(new StringBuilder(String.valueOf(tabTitle))
					.append("(")
					.append(count)
					.append(")")
					.toString());
		}
		Intent intent = new Intent("tab.changed");
		intent.putExtra("msg_count", count);
		TupoApp.broadcastManager.sendBroadcast(intent);
	}

	/**
	 * Adds up readState across all sessions, so readState works as a per-session unread count. An
	 * empty map gives 0.
	 */
	private int countUnread() {
		int ret = 0;
		for (Map.Entry<String, ChatMessage> entry : sessions.entrySet()) {
			String cid = entry.getKey();
			ret += sessions.get(cid).readState;
		}
		return ret;
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		super.onVisibilityChanged(visible);
		this.visible = visible;
		if (visible) {
			listView.setVisibility(View.VISIBLE);
			loginView.setVisibility(View.GONE);
			registerView.setVisibility(View.GONE);
			reloadSessions();
			handler.sendEmptyMessage(MSG_REFRESH);
		} else {
			listView.setVisibility(View.GONE);
			loginView.setVisibility(View.VISIBLE);
			loginView.reset();
			// On logout the database cache and the map are wiped before the title drops back to
			// zero.
			ChatDatabase2.getInstance().reset();
			sessions.clear();
			refreshTitle();
		}
	}

	@Override
	public void onSelectedChanged(boolean selected) {
		super.onSelectedChanged(selected);
		// This can arrive before onCreateView has set the banner.
		if (netBreakView != null) {
			netBreakView.setVisibility(selected ? View.GONE : View.VISIBLE);
		}
	}

	@Override
	public void onResponse(ApiEvent event) {
		super.onResponse(event);
		// Only status 0 is handled. Request id 1 is the contact delete sent by
		// DeleteClickListener2.
		if (event.response.code == 0) {
			switch (event.requestId) {
			case 1:
				try {
					JSONObject jo = new JSONObject(event.response.raw);
					JSONObject jo2 = jo.getJSONObject("detail");
					JSONArray calls = jo2.getJSONArray("pids");
					// Only the first pid's cid is updated. A parse failure skips the reload and
					// the toast without any message to the user.
					JSONObject jo3 = calls.getJSONObject(0);
					String cid = jo3.getString("cid");
					ResourceUtil.setContactState(false, cid);
					reloadSessions();
					handler.sendEmptyMessage(MSG_REFRESH);
					ToastUtil.showToast("删除成功");
				} catch (Exception ex) {
					if (TupoApp.debug) {
						ex.printStackTrace();
					}
				}

				break;

			// Ids 100 to 102 record which login route succeeded in loginType.
			case 101:
				AnalyticsEvents.guestGotoLoginAndOk(getContext(), loginView.getFrom());
				TupoApp.loginType = 1;
				if (TupoApp.account.isFirstSignup()) {
					SharedPrefs.getInstance().putBoolean("qq_first_signup", false);
					ThirdPartyLogin.goToCreateSelfInfo();
				}
				break;
			case 102:
				AnalyticsEvents.guestGotoLoginAndOk(getContext(), loginView.getFrom());
				TupoApp.loginType = 2;
				if (TupoApp.account.isFirstSignup()) {
					SharedPrefs.getInstance().putBoolean("wechat_first_signup", false);
					ThirdPartyLogin.goToCreateSelfInfo();
				}
				break;
			case 100:
				AnalyticsEvents.guestGotoLoginAndOk(getContext(), registerView.getFrom());
				TupoApp.loginType = 0;
				break;
			case 103:
				try {
					JSONObject jo = new JSONObject(event.response.raw);
					JSONObject jo2 = jo.getJSONObject("detail");
					// If parsing fails, userExists keeps its previous value.
					userExists = jo2.optBoolean("exist");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (!userExists) {
					registerView.getVerifyCode();
				} else {
					registerView.getEditUserName().setTextColor(0xFFFF0000);
					registerView.getUserNameErrorTips().setVisibility(View.VISIBLE);
					registerView.getUserNameErrorTips().setText("该手机号已注册");
				}
				break;
			case 99:
				AnalyticsEvents.guestGotoLoginAndOk(getContext(), registerView.getFrom());
				registerView.checkIdentity();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void refreshContent() {
		if (loadingLayout != null) {
			loadingLayout.setVisibility(View.INVISIBLE);
		}
		if (loadingImage != null) {
			loadingImage.setVisibility(View.INVISIBLE);
		}

		if (loadingAnimation != null) {
			loadingAnimation.stop();
		}
	}

	@Override
	public void renderState() {
		// The overlay appears only while visible is false, and the layout itself only when state
		// is non-zero.
		if (!visible) {

			if (loadingLayout != null && state != 0) {
				loadingLayout.setVisibility(View.VISIBLE);
			}
			if (loadingImage != null) {
				loadingImage.setVisibility(View.VISIBLE);
			}
			if (loadingAnimation != null) {
				loadingAnimation.start();
			}

		}
	}

	/**
	 * Set by ItemLongClickListener, so it is null until the first long press.
	 */
	final void dismissPopup() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}
}
