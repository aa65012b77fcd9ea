/*
 * Builds the "mine" tab and keeps it in step with login state, API replies and a loading overlay.
 * onCreateView inflates and wires every view, routing clicks to the onClick dispatcher and
 * attaching the debug listeners when TupoApp.debug is set. onVisibilityChanged swaps between the
 * scroll content and the login view, then posts message 1 or 2 to MineHandler, which calls back
 * into updateUserInfo or clearUserInfo. onResponse reacts to login and register replies by
 * requestId. refreshContent and renderState hide and show the overlay from the inherited state
 * field. The debug listener classes share the actionDialog field with this class.
 */
package com.ixraren.xuetuan.home;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.storage.prefs.SharedPrefs;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.activity.CollectionListActivity;
import com.ixraren.xuetuan.activity.GalleryActivity;
import com.ixraren.xuetuan.activity.ScheduleActivity;
import com.ixraren.xuetuan.activity.StudentDetailActivity;
import com.ixraren.xuetuan.activity.SystemSettingActivity;
import com.ixraren.xuetuan.activity.TabHostIssueActivity;
import com.ixraren.xuetuan.activity.TeacherDetailActivity;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.bean.CopyableState;
import com.ixraren.xuetuan.bean.StudentInfo;
import com.ixraren.xuetuan.image.ImageLoader;
import com.ixraren.xuetuan.analytics.ActionLogger;
import com.ixraren.xuetuan.parser.ApiEvent;
import com.ixraren.xuetuan.util.AnalyticsEvents;
import com.ixraren.xuetuan.util.IntentFactory;
import com.ixraren.xuetuan.util.ResourceUtil;
import com.ixraren.xuetuan.util.ThirdPartyLogin;
import com.ixraren.xuetuan.widget.self.CommonListWidget;
import com.ixraren.xuetuan.widget.self.LoginView;
import com.ixraren.xuetuan.widget.self.RegisterGuideView;
import com.ixraren.xuetuan.widget.self.RegisterView;
import com.ixraren.xuetuan.widget.self.TupoImageView;
import com.ixraren.xuetuan.widget.self.TupoScrollView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "mine" tab: user card, menu rows, inline login and register views, and a loading overlay.
 * Which rows show depends on TupoApp.appType and TupoApp.userType. On debug builds, long-pressing
 * the title opens the test menu.
 */
public class MineFragment extends TabBaseFragment {
    /**
     * Both prefixes are joined with a simple class name and resolved through Class.forName, so a
     * renamed or absent activity fails at click time. The resulting exception is caught and
     * printed in onClick.
     */
    private static final String STUDENT_ACTIVITY_PREFIX = "com.ixraren.xuetuan.student.activity.";
    private static final String TEACHER_ACTIVITY_PREFIX = "com.ixraren.xuetuan.teacher.activity.";
    /**
     * The cases below compare TupoApp.userType against these constants. Other checks in this class
     * use the literals 1 and 2 on the same field, so changing either value needs both places
     * updated.
     */
    private static final int ROLE_STUDENT = 1;
    private static final int ROLE_TEACHER = 2;

    /**
     * The inline register view and the register guide view are overlays on this tab. Only the
     * register, back and home clicks in onClick make them visible or hide them.
     */
    private RegisterView registerView;
    private RegisterGuideView registerGuideView;

    /**
     * These views make up the user card at the top of the tab. updateUserInfo fills them and
     * clearUserInfo resets them.
     */
    private RelativeLayout infoLayout;
    private ImageView photoView;
    private TextView nameView;
    private TextView idView;
    private TextView signatureView;
    private TextView levelView;
    private TextView homepageView;

    private TextView loginTipsView;

    /**
     * The scroll view holds the menu rows. showLoggedInView makes it visible and showLoginView
     * hides it.
     */
    private TupoScrollView scrollView;
    private CommonListWidget collectionItem;
    private CommonListWidget moneyItem;
    private CommonListWidget issueItem;
    private CommonListWidget timetableItem;
    private CommonListWidget accountSettingItem;
    private CommonListWidget settingItem;
    private CommonListWidget refundItem;

    /**
     * Set only by the reply to request 103 from its detail.exist flag. If that JSON fails to
     * parse, it keeps whatever value it had before.
     */
    private boolean userExists;

    /**
     * These three views form the loading overlay. loadingAnimation comes from the Fresco
     * controller built in onCreateView, so every user of it checks it for null.
     */
    private FrameLayout loadingLayout;
    private TupoImageView loadingImage;
    private Animatable loadingAnimation;

    /**
     * Mirrors the last onVisibilityChanged argument. renderState returns without showing the
     * overlay while this is true.
     */
    private boolean isVisibleToUser;
    /**
     * Created during field initialisation with the no-argument Handler constructor, so it is bound
     * to the looper of the thread that constructs the fragment.
     */
    private Handler handler = new MineHandler(this);
    private LoginView loginView;

    /**
     * Stores the tab position under the "position" argument key before returning the new fragment.
     */
    public static TabBaseFragment newInstance(int position) {
        TabBaseFragment fragment = new MineFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup viewGroup, @android.support.annotation.Nullable Bundle savedInstanceState) {
        super.logCreateView(inflater);
        View view = inflater.inflate(R.layout.fragment_tabhost_more, null);
        TextView title = (TextView) view.findViewById(R.id.title_left);
        // For appType 2 the title loses its compound drawables.
        if (TupoApp.appType == 2) {
            title.setCompoundDrawables(null, null, null, null);
        }

        testButton = (Button) view.findViewById(R.id.bt_test);
        // On debug builds a long press on either the test button or the title opens the test
        // dialog. On other builds the button is hidden and the title gets no long-press listener.
        if (TupoApp.debug) {
            testButton.setOnLongClickListener(testLongClickListener);
            title.setOnLongClickListener(testLongClickListener);
        } else {
            testButton.setVisibility(View.GONE);
        }

        title.setText(R.string.tab_mine);
        loadingLayout = (FrameLayout) view.findViewById(R.id.loading_layout);
        // A colour of 0 is fully transparent, so the overlay dims nothing when shown.
        loadingLayout.setBackgroundColor(0);
        // The touch listener swallows taps on the overlay only while the inherited state equals 2.
        loadingLayout.setOnTouchListener(new TouchBlockListener(this));

        // This runs before loadingImage and loadingAnimation are assigned below. Here only
        // loadingLayout is hidden, and the other two null checks skip.
        refreshContent();

        loadingImage = (TupoImageView) view.findViewById(R.id.loading_chaochao);
        // Loads the raw resource through Fresco with autoplay on. The animatable is read from the
        // controller right away, so it may still be null here.
        final ImageRequest request = ImageRequestBuilder.newBuilderWithResourceId(R.raw.loading_chaochao).build();
        DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).setAutoPlayAnimations(true).build();
        loadingImage.setController(controller);
        loadingAnimation = controller.getAnimatable();

        loginView = (LoginView) view.findViewById(R.id.login_view);
        // The "from" label set here is what onResponse passes to the analytics call for requests
        // 101 and 102.
        loginView.setOnDataChangeListner(this);
        loginView.setFrom("我的Tab页");
        loginView.getTitleLayout().setVisibility(View.INVISIBLE);

        registerView = (RegisterView) view.findViewById(R.id.register_view);
        registerView.setOnDataChangeListner(this);
        registerView.setFrom("我的Tab页");
        registerView.getTitle().setVisibility(View.INVISIBLE);
        // The register view's back button is sent to this fragment's onClick, which hides the
        // register view on R.id.back.
        registerView.getBack().setOnClickListener(this);

        registerGuideView = (RegisterGuideView) view.findViewById(R.id.register_guide_view);
        view.findViewById(R.id.register).setOnClickListener(this);
        view.findViewById(R.id.register_guide).setOnClickListener(this);
        view.findViewById(R.id.home).setOnClickListener(this);

        infoLayout = (RelativeLayout) view.findViewById(R.id.info_layout);
        // The info card background depends on appType: 1 picks the teacher drawable and any other
        // value picks the student drawable.
        if (TupoApp.appType == 1) {
            infoLayout.setBackgroundResource(R.drawable.back_teacher_detail);
        } else {
            infoLayout.setBackgroundResource(R.drawable.back_student_detail);
        }

        photoView = (ImageView) view.findViewById(R.id.mine_photo);
        photoView.setOnClickListener(this);

        nameView = (TextView) view.findViewById(R.id.mine_name);
        idView = (TextView) view.findViewById(R.id.mine_id);
        signatureView = (TextView) view.findViewById(R.id.signature);
        loginTipsView = (TextView) view.findViewById(R.id.login_tips);
        levelView = (TextView) view.findViewById(R.id.level);
        homepageView = (TextView) view.findViewById(R.id.homepage);
        homepageView.setOnClickListener(this);

        scrollView = (TupoScrollView) view.findViewById(R.id.more_scrollview);
        collectionItem = (CommonListWidget) view.findViewById(R.id.more_collection);
        collectionItem.setup(R.drawable.more_collection, R.string.more_collection, true, 2);
        collectionItem.setOnClickListener(this);

        moneyItem = (CommonListWidget) view.findViewById(R.id.more_money);
        moneyItem.setup(R.drawable.more_money_icon, R.string.more_money, true, 0);
        moneyItem.setOnClickListener(this);

        issueItem = (CommonListWidget) view.findViewById(R.id.more_issue);
        issueItem.setOnClickListener(this);

        timetableItem = (CommonListWidget) view.findViewById(R.id.more_timetable);
        accountSettingItem = (CommonListWidget) view.findViewById(R.id.more_account_setting);
        // The issue, timetable and account rows are set up per role. For userType 1 all three are
        // configured and the account row shows the mobile-binding label. For userType 2 the
        // timetable and account rows are hidden. Any other value leaves all three unconfigured.
        if (TupoApp.userType == 1) {
            issueItem.setup(R.drawable.more_issue_icon, R.string.more_issue, true, 0);
            timetableItem.setup(R.drawable.more_timetable_icon, R.string.more_timetable, true, 3);
            timetableItem.setOnClickListener(this);
            accountSettingItem.setup(R.drawable.me_account_setting, R.string.bind_mobile, true, 3, ResourceUtil.isMobileBound() ? "已绑定" : "未绑定");
            accountSettingItem.setRightTextColor(Color.parseColor("#c7bfc7"));
            accountSettingItem.setOnClickListener(this);
        } else if (TupoApp.userType == 2) {
            issueItem.setup(R.drawable.more_issue_icon, R.string.more_issue, true, 3);
            timetableItem.setVisibility(View.GONE);
            accountSettingItem.setVisibility(View.GONE);
        }
        CommonListWidget inviteItem = (CommonListWidget) view.findViewById(R.id.more_invite);
        inviteItem.setup(R.drawable.more_invite_icon, R.string.more_invite, true, 3);
        inviteItem.setOnClickListener(this);

        // For appType 2 the issue, timetable and collection rows are hidden and the refund row is
        // shown. For any other appType the refund row is hidden. Both branches configure the
        // settings row.
        if (TupoApp.appType == 2) {
            issueItem.setVisibility(View.GONE);
            timetableItem.setVisibility(View.GONE);
            collectionItem.setVisibility(View.GONE);
            settingItem = (CommonListWidget) view.findViewById(R.id.more_setting);
            settingItem.setup(R.drawable.more_setting_icon, R.string.more_setting, true, 2);
            settingItem.setOnClickListener(this);

            CommonListWidget moneyBackItem = (CommonListWidget) view.findViewById(R.id.more_money_back);
            moneyBackItem.setup(R.drawable.account_setting_refund, R.string.more_money_back, true, 3);
            moneyBackItem.setOnClickListener(this);
        } else {
            settingItem = (CommonListWidget) view.findViewById(R.id.more_setting);
            settingItem.setup(R.drawable.more_setting_icon, R.string.more_setting, true, 1);
            settingItem.setOnClickListener(this);
            view.findViewById(R.id.more_money_back).setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Refreshes the binding label on the account row each time the tab resumes, for example after
     * the bind activity closes. The userType check matches the only case in which that row was set
     * up.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (TupoApp.userType == 1) {
            accountSettingItem.setRightText(ResourceUtil.isMobileBound() ? "已绑定" : "未绑定");
        }
    }

    /**
     * Handles every click by view id and returns after the matching branch. An unknown id does
     * nothing. Most branches log an analytics event before starting an activity.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back) {
            AnalyticsEvents.logEvent(getContext(), "dian_register_back");
            registerView.setVisibility(View.GONE);
            return;
        } else if (id == R.id.home) {
            registerGuideView.setVisibility(View.GONE);
            return;
        } else if (id == R.id.register) {
            // In the register branch, userType 1 opens the inline register view and logs the login
            // view's params. Any other user type opens the guide view instead.
            if (TupoApp.userType == 1) {
                AnalyticsEvents.logEventWithParams(getContext(), "dian_login_register", loginView.getParams());
                registerView.setVisibility(View.VISIBLE);
            } else {
                registerGuideView.setVisibility(View.VISIBLE);
            }
            return;
        } else if (id == R.id.register_guide) {
            // Hands the page to whichever app handles ACTION_VIEW for that URI.
            startActivity2(new Intent("android.intent.action.VIEW", Uri.parse("http://www.company.example/")));
            return;
        } else if (id == R.id.mine_photo) {
            // The photo URL comes from studentInfo.photo for students and tutorInfo.text for
            // teachers. Any other user type, or an empty URL, opens nothing. Otherwise the gallery
            // gets a one-item list starting at index 0.
            String photoUrl = null;
            switch (TupoApp.userType) {
                case ROLE_STUDENT :
                    photoUrl = TupoApp.account.studentInfo.photo;
                    break;
                case ROLE_TEACHER :
                    photoUrl = TupoApp.account.tutorInfo.text;
                    break;
            }
            if (!TextUtils.isEmpty(photoUrl)) {
                ArrayList<String> list = new ArrayList<>();
                list.add(photoUrl);
                Intent intent = new Intent(context, GalleryActivity.class);
                intent.putExtra("cur_Index", 0);
                intent.putStringArrayListExtra("image_url", list);
                startActivity2(intent);
            }
            return;
        } else if (id == R.id.homepage) {
            AnalyticsEvents.logEvent(context, "dian_mine_home");
            // Picks the detail screen by role and passes the account's user_id as a string. Any
            // other userType leaves intent null, so nothing starts.
            Intent intent = null;
            switch (TupoApp.userType) {
                case ROLE_STUDENT :
                    intent = new Intent(context, StudentDetailActivity.class);
                    break;
                case ROLE_TEACHER :
                    intent = new Intent(context, TeacherDetailActivity.class);
                    break;
            }
            if (intent != null) {
                intent.putExtra("user_id", String.valueOf(TupoApp.account.user_id));
                startActivity2(intent);
            }
            return;
        } else if (id == R.id.more_collection) {
            AnalyticsEvents.logEvent(context, "dian_mine_cang");
            startActivity2(new Intent(context, CollectionListActivity.class));
            return;
        } else if (id == R.id.more_money) {
            AnalyticsEvents.logEvent(context, "dian_mine_money");
            // The membership activity is resolved by name from the student or teacher package. If
            // the lookup fails, the stack trace is printed, aClass stays null and no activity
            // starts.
            Class<?> aClass = null;
            try {
                switch (TupoApp.userType) {
                    case ROLE_STUDENT :
                        aClass = Class.forName(STUDENT_ACTIVITY_PREFIX + "HuiyuanActivity");
                        break;
                    case ROLE_TEACHER :
                        aClass = Class.forName(TEACHER_ACTIVITY_PREFIX + "HuiyuanActivity");
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (aClass != null) {
                startActivity2(new Intent(context, aClass));
            }
            return;
        } else if (id == R.id.more_issue) {
            AnalyticsEvents.logEvent(context, "dian_mine_issue");
            startActivity2(new Intent(context, TabHostIssueActivity.class));
            return;
        } else if (id == R.id.more_timetable) {
            AnalyticsEvents.logEvent(context, "dian_mine_timetable");
            startActivity2(new Intent(context, ScheduleActivity.class));
            return;
        } else if (id == R.id.more_invite) {
            AnalyticsEvents.logEvent(getActivity(), "dian_mine_invite");
            try {
                // When no mobile number is bound, the invite row opens the bind screen with source
                // 14 instead of the invite screen. A failed class lookup in either path is caught
                // and printed.
                if (!ResourceUtil.isMobileBound()) {
                    openBindMobile(14);
                } else {
                    startActivity2(new Intent(context, Class.forName(STUDENT_ACTIVITY_PREFIX + "InviteActivity")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        } else if (id == R.id.more_account_setting) {
            AnalyticsEvents.logEvent(getActivity(), "dian_mine_account");
            try {
                if (!ResourceUtil.isMobileBound()) {
                    // Follows the same rule as the invite row, but uses source 15 and opens the
                    // account setting screen once a number is bound.
                    openBindMobile(15);
                } else {
                    startActivity2(new Intent(context, Class.forName(STUDENT_ACTIVITY_PREFIX + "AccountSettingActivity")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        } else if (id == R.id.more_setting) {
            AnalyticsEvents.logEvent(context, "dian_mine_setting");
            startActivity2(new Intent(context, SystemSettingActivity.class));
            return;
        } else if (id == R.id.more_money_back) {
            ActionLogger.logAction(29);
            startActivity2(IntentFactory.createWebIntent(context, "退款政策", "http://www.company.example/act/tuikuanzhengce"));
            return;
        } else {
            return;
        }
    }

    /**
     * A visible tab shows the scroll content and posts message 1, which fills the card. A hidden
     * tab shows the login view and posts message 2, which clears it. In both cases the card
     * changes later, on the handler's looper.
     */
    @Override
    public void onVisibilityChanged(boolean userVisible) {
        super.onVisibilityChanged(userVisible);
        isVisibleToUser = userVisible;
        if (userVisible) {
            showLoggedInView();
            handler.sendEmptyMessage(1);
        } else {
            showLoginView();
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * Lets the ClassNotFoundException from Class.forName reach the caller, whose catch block
     * prints it.
     */
    private void openBindMobile(int source) throws Exception {
        Intent stuIntent = new Intent(context, Class.forName(STUDENT_ACTIVITY_PREFIX + "GOBindMobileActivity"));
        stuIntent.putExtra("source", source);
        startActivity2(stuIntent);
    }

    /**
     * Runs when MineHandler receives message 1, and needs TupoApp.account to hold the info object
     * for the current role. A student with level 3 shows "Lv.3". An empty signature falls back to
     * a fixed default text. Teachers use the CopyableState fields text, label, state, remark and
     * groupId in the same positions. Any other userType changes nothing.
     */
    final void updateUserInfo() {
        switch (TupoApp.userType) {
            case ROLE_STUDENT :
                StudentInfo stuInfo = TupoApp.account.studentInfo;
                ImageLoader.getInstance().displayImage(stuInfo.photo, photoView);
                nameView.setText(stuInfo.nickname);
                idView.setText("ID " + stuInfo.userId);
                if (TextUtils.isEmpty(stuInfo.signText)) {
                    signatureView.setText("Ta很懒，什么也没留下~~");
                } else {
                    signatureView.setText(stuInfo.signText);
                }
                signatureView.requestFocus();
                levelView.setText("Lv." + String.valueOf(stuInfo.level));
                return;
            case ROLE_TEACHER :
                CopyableState teacherInfo = TupoApp.account.tutorInfo;
                ImageLoader.getInstance().displayImage(teacherInfo.text, photoView);
                nameView.setText(teacherInfo.label);
                idView.setText("ID " + teacherInfo.state);
                if (TextUtils.isEmpty(teacherInfo.remark)) {
                    signatureView.setText("Ta很懒，什么也没留下~~");
                } else {
                    signatureView.setText(teacherInfo.remark);
                }
                signatureView.requestFocus();
                levelView.setText("Lv." + String.valueOf(teacherInfo.groupId));
                return;
            default :
                return;
        }
    }

    /**
     * Runs when MineHandler receives message 2. It empties the four text fields and puts back the
     * default round photo.
     */
    final void clearUserInfo() {
        nameView.setText("");
        idView.setText("");
        signatureView.setText("");
        levelView.setText("");
        photoView.setImageResource(R.drawable.default_photo_circle);
    }

    /**
     * Besides showing the menu, this hides the register view and clears its inputs.
     */
    private void showLoggedInView() {
        scrollView.setVisibility(View.VISIBLE);
        loginView.setVisibility(View.GONE);
        loginView.refreshState();
        registerView.setVisibility(View.GONE);
        registerView.clearInputs();
    }

    /**
     * This leaves the register view's visibility and inputs as they are.
     */
    private void showLoginView() {
        scrollView.setVisibility(View.GONE);
        loginView.setVisibility(View.VISIBLE);
        loginView.refreshState();
    }

    /**
     * Holds the test dialog opened by TestLongClickListener. TestDismissListener and
     * ServerIdInputListener dismiss it through this field, after a null check.
     */
    Dialog actionDialog;
    private Button testButton;

    /**
     * The debug listeners each hold this fragment and read its package-private fields:
     * actionDialog, the two test click listeners and ipSwitchClickListener.
     */
    private View.OnLongClickListener testLongClickListener = new TestLongClickListener(this);

    View.OnClickListener testMenuClickListener = new TestDismissListener(this);

    View.OnClickListener loginUserClickListener = new ServerIdInputListener(this);

    DialogInterface.OnClickListener ipSwitchClickListener = new ServerSwitchListener(this);

    /**
     * Replies with a nonzero response code are ignored. For request 99 the register view then
     * checks the identity. Requests 100 to 102 set TupoApp.loginType to 0, 1 or 2. On a first
     * signup, 101 and 102 also clear their own prefs flag and open the create-info screen.
     */
    @Override
    public void onResponse(ApiEvent event) {
        super.onResponse(event);
        if (event.response.code != 0) {
            return;
        }
        switch (event.requestId) {
            case 99 :
                AnalyticsEvents.guestGotoLoginAndOk(getContext(), registerView.getFrom());
                registerView.checkIdentity();
                return;
            case 100 :
                AnalyticsEvents.guestGotoLoginAndOk(getContext(), registerView.getFrom());
                TupoApp.loginType = 0;
                return;
            case 101 :
                AnalyticsEvents.guestGotoLoginAndOk(getContext(), loginView.getFrom());
                TupoApp.loginType = 1;
                if (TupoApp.account.isFirstSignup()) {
                    SharedPrefs.getInstance().putBoolean("qq_first_signup", false);
                    ThirdPartyLogin.goToCreateSelfInfo();
                }
                return;
            case 102 :
                AnalyticsEvents.guestGotoLoginAndOk(getContext(), loginView.getFrom());
                TupoApp.loginType = 2;
                if (TupoApp.account.isFirstSignup()) {
                    SharedPrefs.getInstance().putBoolean("wechat_first_signup", false);
                    ThirdPartyLogin.goToCreateSelfInfo();
                }
                return;
            case 103 :
                // detail.exist is read with optBoolean, so a missing key counts as false. False
                // requests a verification code. True marks the user name red (-65536 is
                // 0xFFFF0000, opaque red) and shows the error tip.
                try {
                    userExists = new JSONObject(event.response.raw).getJSONObject("detail").optBoolean("exist");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (!userExists) {
                    registerView.getVerifyCode();
                    return;
                }
                registerView.getEditUserName().setTextColor(-65536);
                registerView.getUserNameErrorTips().setVisibility(View.VISIBLE);
                registerView.getUserNameErrorTips().setText("该手机号已注册");
                return;
            default :
                return;
        }
    }

    /**
     * Hides the overlay and stops the animation. The null checks cover the call from onCreateView
     * that happens before the image and animation are assigned.
     */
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

    /**
     * Shows nothing while the tab is visible. Otherwise the layout appears only when state is not
     * 0, while the image and animation are shown or started whenever they exist.
     */
    @Override
    public void renderState() {
        if (isVisibleToUser) {
            return;
        }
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
