/*
 * A FrameLayout that shows a lesson's whiteboard images in a ViewPager with a page counter. For
 * type 3 it adds top and bottom masks, live-state widgets and an off-course banner. The host calls
 * bindLessonInfo to find the header and mask views and then setType. It feeds state through
 * onLiveStateChanged, setWhiteboards, enterCourse, exitCourse and updateCourse. The fields type,
 * isLive and userRole choose the backgrounds, the button labels and what each click does. A
 * Handler on the creating thread hides a transient toast after two seconds and runs the mask task
 * posted five seconds after the masks appear.
 */
package com.ixraren.xuetuan.im;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.util.ScreenUtils;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.activity.GalleryActivity;
import com.ixraren.xuetuan.activity.LiveRoomActivity;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.adapter.WhiteboardPagerAdapter;
import com.ixraren.xuetuan.bean.ChatSession;
import com.ixraren.xuetuan.bean.ChatSummary;
import com.ixraren.xuetuan.bean.LessonSummary;
import com.ixraren.xuetuan.bean.CourseDetail2;
import com.ixraren.xuetuan.image.ImageLoader;
import com.ixraren.xuetuan.listener.LiveStateListener;
import com.ixraren.xuetuan.ui.widget.LiveRoomClassOffBannerView;
import com.ixraren.xuetuan.ui.widget.LiveRoomMusicView;
import com.ixraren.xuetuan.util.AnalyticsEvents;
import com.ixraren.xuetuan.util.DialogHelper;
import com.ixraren.xuetuan.util.IntentFactory;
import com.ixraren.xuetuan.util.ShareHelper;
import com.ixraren.xuetuan.util.ToastUtil;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 课程和直播的白板
 *
 */
public class CourseWhiteboardView extends FrameLayout implements Handler.Callback, ViewPager.OnPageChangeListener, View.OnClickListener, LiveStateListener {

    /**
     * Asked before the share dialog opens; when no listener is set or canShare returns false, a
     * share tap does nothing.
     */
    public interface OnShareClickListener{
       public boolean canShare();
    };

    /**
     * The what code of the delayed message that hides toastText; handleMessage acts on this value
     * alone.
     */
    private static final int MSG_HIDE_TOAST = 15;

    private static final long DELAY_MILLIS = 2 * 1000;

    /**
     * Layout mode: 3 takes the liveroom drawables, the masks and the off-course banner, and any
     * other value takes the default branches. It starts at 1, which is the only type that shows
     * the page-count toast.
     */
    private int type = 1;
    private int courseId;
    /**
     * The comma-joined result values of the current boards. setWhiteboards rebuilds it, and
     * enterCourse and exitCourse reset it to empty.
     */
    private String boardIndexes = "";
    private int currentPosition;
    private Handler handler;
    private WhiteboardPagerAdapter adapter;
    private ViewPager whiteboardPager;
    private TextView pageIndicator;
    private TextView toastText;
    /**
     * The pending mask task, posted with a five-second delay and kept so that showMask and
     * hideMask can remove it before reposting or hiding.
     */
    private Runnable hideMaskTask;
    Context context;

    private View contentLayout;
    /**
     * Found in bindLessonInfo rather than initViews, so it stays null until that call; setType(3),
     * toggleMask and the live-state code all need it set.
     */
    View topMask;
    private ImageView fullSizeButton;
    private TextView nameText;
    private ImageView backButton;
    private TextView audienceText;
    private ImageView iconLive;
    private TextView courseButton;
    View bottomMask;
    private ImageView photoView;
    private TextView teacherInfoText;
    private ImageView shareButton;
    UMSocialService shareService;
    Dialog shareDialog;
    private OnShareClickListener shareClickListener;

    //正在直播
    private ImageView ongoingImage;

    /**
     * onLiveStateChanged sets this together with userRole. Role 3 gets the teacher backgrounds and
     * can start or end the course, role 2 gets waiting toasts, and roles 0 and 1 have the course
     * button hidden.
     */
    boolean isLive;
    private int userRole;

    /**
     * Starts at 1 and grows by one on every page selection, live or not; getPageSelectCount
     * returns it.
     */
    private int pageSelectCount = 1;

    private LiveRoomMusicView musicView;
    private LiveRoomClassOffBannerView offBanner;

    /**
     * Messages from the last non-null session passed to updateCourse, handed to the off-course
     * banner; null until then.
     */
    private List<ChatSummary> courseList;
    /**
     * Kept so the audience label can be rebuilt with the right suffix when the live state flips.
     */
    private int onlineCount;
    
    private int unusedState;
    private String unusedName;
    private String unusedTitle;
    private String unusedText;

    public CourseWhiteboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Handler(Callback) binds to the current thread's looper, so the constructor must run on a
        // thread that has one; messages come back to handleMessage.
        handler = new Handler(this);
        initViews();
    }

    private void initViews() {
        // Inflates into this view itself, so every findViewById below searches the inflated
        // layout.
        inflate(getContext(), R.layout.layout_lesson_whiteboard, this);
        contentLayout = findViewById(R.id.main_layout);

        shareButton = (ImageView) findViewById(R.id.live_share);
        shareButton.setOnClickListener(this);
        // The share button shows only when TupoApp.userType is 1.
        shareButton.setVisibility(TupoApp.userType == 1?View.VISIBLE:View.GONE);

        whiteboardPager = (ViewPager) findViewById(R.id.course_pager);
        musicView = (LiveRoomMusicView) findViewById(R.id.live_room_music);
        offBanner = (LiveRoomClassOffBannerView) findViewById(R.id.course_off_pager);

        // The view listens to its own pager, so page changes reach onPageSelected.
        whiteboardPager.addOnPageChangeListener(this);

        adapter = new WhiteboardPagerAdapter(this.getContext());
        whiteboardPager.setAdapter(adapter);

        pageIndicator = (TextView) findViewById(R.id.course_dots_text);
        toastText = (TextView) findViewById(R.id.course_toast_text);

        // 设置白板的尺寸
        android.widget.FrameLayout.LayoutParams params = (LayoutParams) contentLayout.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The content area fills the width and takes the fixed-ratio height.
        params.height = getCourseWhiteBoardHeight();
        contentLayout.setLayoutParams(params);
    }

    public static int getCourseWhiteBoardHeight() {
        // Keeps a 405:720 height-to-width ratio: on a 1080 px wide screen, 405/720*1080 = 607.5,
        // which the int cast truncates to 607.
        return (int)((405.0f / 720.0f) * ScreenUtils.screenWidth);
    }

    /**
     * 绑定信息
     * @param state
     */
    public void bindLessonInfo(String name, int onlineCount, String teacherInfo, int state) {
        // The header and mask views are looked up here, so this call must come before setType(3),
        // toggleMask or onLiveStateChanged, which use them.
        topMask = findViewById(R.id.mask_top);
        backButton = (ImageView) findViewById(R.id.back);
        nameText = (TextView) findViewById(R.id.name);
        audienceText = (TextView) findViewById(R.id.audience);
        teacherInfoText = (TextView) findViewById(R.id.teacher_info);
        ongoingImage = (ImageView) findViewById(R.id.ongoing_image);
        iconLive = (ImageView) findViewById(R.id.icon_live);
        // State 0 picks the first live icon, and any other value picks the second.
        iconLive.setImageResource(state == 0 ? R.drawable.live_room_live1 : R.drawable.live_room_live2);
        bottomMask = findViewById(R.id.mask_bottom);
        courseButton = (TextView) findViewById(R.id.bt_course);
        photoView = (ImageView) findViewById(R.id.photo);
        fullSizeButton = (ImageView) findViewById(R.id.full_size);

        nameText.setText(name);
        
        // The label starts with the 在线 suffix whatever the live state; updateLiveState and
        // setAudienceCount switch it later.
        this.onlineCount = onlineCount;
        audienceText.setText(onlineCount+"人在线");
        
        backButton.setOnClickListener(this);
        photoView.setOnClickListener(this);
        fullSizeButton.setOnClickListener(this);
        courseButton.setOnClickListener(this);
        // Tapping the whiteboard area toggles the masks through onClick.
        contentLayout.setOnClickListener(this);
        
        // shareCourse uses the service created here, so sharing needs this call first.
        shareService = ShareHelper.createService(context);
    }

    public void setType(int type) {
        this.type = type;
        // Only type 3 shows both masks right away and starts the five-second mask task; other
        // types leave mask visibility unchanged.
        if(type == 3) {
            topMask.setVisibility(View.VISIBLE);
            bottomMask.setVisibility(View.VISIBLE);

            hideMaskTask = new WhiteboardUpdateTask(this);
            handler.postDelayed(hideMaskTask, 5 * 1000);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.main_layout) {//课程图层
            toggleMask();
        }else if (id == R.id.photo) {
            // 点击头像不做处理
        }else if (id == R.id.full_size) {//点击全屏
            // With no pages the full-size button does nothing. Otherwise the gallery opens at the
            // current page with the adapter's image URL list.
            if(adapter.getCount() > 0) {
                Intent intent = new Intent(getContext(), GalleryActivity.class);
                intent.putExtra("cur_Index", whiteboardPager.getCurrentItem());
                intent.putExtra("screen_orientation", 0);
                intent.putStringArrayListExtra("image_url", adapter.getImageUrls());
                ((Activity)getContext()).startActivity(intent);
            }
        }else if (id == R.id.back) {//返回上一级
            // Logs the back event, then finishes the host, which must be an Activity.
            AnalyticsEvents.logEventWithParams(getContext(), "dian_liveroom_back", AnalyticsEvents.buildLoginParams());
            ((Activity)getContext()).finish();
        }else if (id == R.id.bt_course) {
            // Role 2 gets a waiting toast. Role 3 ends the course while live and starts it
            // otherwise, casting the context to LiveRoomActivity. Other roles do nothing.
            if(isLive) {
                switch (userRole) {
                case 2:
                    ToastUtil.showToast("对不起，还没有到您的操作时间，请耐心等待～");
                    break;
                case 3:
                    ((LiveRoomActivity) getContext()).endCourse();
                    break;
                }
            }else {
                switch (userRole) {
                case 2:
                    ToastUtil.showToast("对不起，还没有到您的上课时间，请耐心等待～");
                    break;
                case 3:
                    ((LiveRoomActivity) getContext()).startCourse();
                    break;
                }
            }
        }else if (id==R.id.live_share){
            // Logged-out users are sent to login. Logged-in users see the dialog only when a
            // listener exists and canShare returns true.
            if (TupoApp.account.isLoggedIn()){
                if (shareClickListener!=null){
                    if (shareClickListener.canShare()){
                        shareDialog=DialogHelper.getInstance().showShareDialog(context, new ShareItemClickListener(this), false);
                    }
                }
            } else {
                context.startActivity(IntentFactory.createLoginIntent(context, "直播大厅—分享"));
            }
        }
    }

    /**
     * app里面分享课程
     * @param courseName
     * @param shareText
     * @param shareUrl
     * @param sharePhoto
     */
    public void shareCourse(String courseName, String shareText, String shareUrl,
                            String sharePhoto) {
        // Uses the shareService created in bindLessonInfo, which is null before that call.
        ShareHelper.share(context,shareService, courseName, shareText, shareUrl, sharePhoto);
    }

    public void setOnShareClickListner(OnShareClickListener clickListner){
        this.shareClickListener=clickListner;
    }

    /**
     * 白板
     * @param folder
     * @param photos
     * @param anim
     */
    public void setWhiteboards(ArrayList<LessonSummary.SummaryItem> folder, ArrayList<CourseDetail2.RecommendGroup> photos, boolean anim) {
        // With an empty folder, type 3 changes the background only while live, choosing by role,
        // and other types pick the role's default lesson background. With boards present, each
        // type gets a plain background color. folder must not be null.
        if(folder.size() == 0) {//没有课程的时候显示默认背景
            switch (type) {
            case 3:
                if(isLive) {
                    if(userRole == 3) {
                        setBackgroundResource(R.drawable.liveroom_defback_teacher);
                    }else {
                        setBackgroundResource(R.drawable.liveroom_defback_other);
                    }
                }

                break;
            default:
                if(userRole == 3) {
                    setBackgroundResource(R.drawable.lesson_defback_tuanzhang);
                }else {
                    setBackgroundResource(R.drawable.lesson_defback_other);
                }
                break;
            }
        }else {//有课程的时候显示课程背景
            switch (type) {
            case 3:
                setBackgroundColor(getResources().getColor(R.color.back_live_course_picture));
                break;
            default:
                setBackgroundColor(getResources().getColor(R.color.back_course_picture));
                break;
            }
        }
        
        // When the page count changes, type 1 shows the toast to users who are not role 3, and the
        // delayed message hides it two seconds later.
        if(folder.size() != adapter.getCount()) {
            if(type == 1 && userRole != 3) {
                toastText.setVisibility(View.VISIBLE);
                handler.sendEmptyMessageDelayed(MSG_HIDE_TOAST, DELAY_MILLIS);
            }
        }
        
        adapter.setData(folder, photos, type);
        // Setting the adapter again makes the pager rebuild its pages for the new data.
        whiteboardPager.setAdapter(adapter);

        adapter.notifyDataSetChanged();
        // The counter uses the new folder size, so page 0 of 4 reads "1/4".
        updatePageIndicator(folder.size());
        // With anim the pager scrolls smoothly to the last page.
        if(anim) {
            whiteboardPager.setCurrentItem(adapter.getCount() - 1, true);
        }
        // Joins each board's result with commas and no trailing comma: results 2, 5 and 7 give
        // "2,5,7", and an empty folder gives "".
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < folder.size(); i++) {
            builder.append(folder.get(i).result);
            if(i != folder.size() - 1) {
                builder.append(",");
            }
        }
        boardIndexes = builder.toString();
    }

    public void gotoBoard(int index) {
        // Indexes out of range and the current page are ignored, so no scroll starts for them.
        if(index >= 0 && index < adapter.getCount() && index != whiteboardPager.getCurrentItem()) {
            whiteboardPager.setCurrentItem(index, true);
        }
    }

    private void updatePageIndicator(int total) {
        // With pages, the music view is hidden and the counter shows current+1 over the total.
        // With none, the counter is cleared and made INVISIBLE, which keeps its space in the
        // layout.
        if(total > 0) {
            musicView.setVisibility(GONE);
            pageIndicator.setVisibility(View.VISIBLE);
            pageIndicator.setText(String.valueOf(whiteboardPager.getCurrentItem()+1)+"/"+total);
        }else {
            pageIndicator.setText("");
            pageIndicator.setVisibility(View.INVISIBLE);
        }
    }

    public int getCourseId() {
        return courseId;
    }

    public int getCurrentBoardIndex() {
        // Maps the pager's current item through the adapter's getCourseType.
        return adapter.getCourseType(whiteboardPager.getCurrentItem());
    }

    public String getBoardIndexes() {
        return boardIndexes;
    }
    public int getBoardCount() {
        return adapter.getCount();
    }

    /**
     * Replaces the adapter and rebinds the pager, so every later call here goes to the new
     * adapter.
     */
    public void setWhiteboardAdapter(WhiteboardPagerAdapter adapter) {
        this.adapter = adapter;
        whiteboardPager.setAdapter(this.adapter);
    }

    public ArrayList<LessonSummary.SummaryItem> getWhiteboards() {
        return adapter.getCourses();
    }

    /**
     * Shows the view and the pager and sets role-based backgrounds. Type 3 also hides the
     * off-course banner and shows the music view to users who are not role 3. Then it records the
     * new course id.
     */
    public void enterCourse(int courseId) {
        setVisibility(View.VISIBLE);
        whiteboardPager.setVisibility(View.VISIBLE);
        switch (type) {
        case 3:
            offBanner.setVisibility(View.GONE);
            if(userRole == 3) {
                setBackgroundResource(R.drawable.liveroom_defback_teacher);
            }else {
                setBackgroundResource(R.drawable.liveroom_defback_other);
                musicView.setVisibility(View.VISIBLE);
            }
            break;
        default:
            if(userRole == 3) {
                setBackgroundResource(R.drawable.lesson_defback_tuanzhang);
            }else {
                setBackgroundResource(R.drawable.lesson_defback_other);
            }
            break;
        }
        // Empty lists leave the adapter with no pages until setWhiteboards supplies them.
        adapter.setData(new ArrayList<LessonSummary.SummaryItem>(), new ArrayList<CourseDetail2.RecommendGroup>(), type);
        
        this.courseId = courseId;
        currentPosition = 0;
        boardIndexes = "";
    }

    /**
     * Type 3 keeps the view but swaps the pager for the off-course banner, fed with courseList;
     * other types hide the whole view. Course id 0 and empty indexes mark that no course is open.
     */
    public void exitCourse() {
        whiteboardPager.setVisibility(GONE);
        if(type == 3) {
            offBanner.setVisibility(View.VISIBLE);
            offBanner.setData(courseList, this);
        }else {
            setVisibility(View.GONE);
        }
        courseId = 0;
        currentPosition = 0;
        boardIndexes = "";
    }

    public void updateCourse(ChatSession chatSession, boolean hasCourse) {
        // Only type 3 reacts. A null session keeps the previous courseList, and hasCourse decides
        // whether the pager or the banner is shown.
        switch (type) {
        case 3:
            if(chatSession != null) {
                courseList = chatSession.messages;
            }
            if(hasCourse) {
                whiteboardPager.setVisibility(View.VISIBLE);
                offBanner.setVisibility(View.GONE);
            }else {
                whiteboardPager.setVisibility(GONE);
                offBanner.setVisibility(View.VISIBLE);
                offBanner.setData(courseList, this);
            }
            break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every message is consumed, but only MSG_HIDE_TOAST has an effect.
        switch (msg.what) {
        case MSG_HIDE_TOAST:
            toastText.setVisibility(View.GONE);
            break;
        }
        return true;
    }


    public void toggleMask() {
        // The top mask's visibility alone decides the direction; the bottom mask follows only
        // while live.
        if(topMask.getVisibility() != View.VISIBLE) {
            showMask();
        }else {
            hideMask();
        }
    }


    private void showMask() {
        topMask.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.liveroom_mask_show_top);
        topMask.startAnimation(animation);
        if(isLive) {
            bottomMask.setVisibility(View.VISIBLE);
            animation = AnimationUtils.loadAnimation(getContext(), R.anim.liveroom_mask_show_bottom);
            bottomMask.startAnimation(animation);
        }
        
        // Removing the pending post first keeps a single timer, so each show restarts the
        // five-second countdown. If setType(3) never ran, a WhiteboardRedrawTask is created once
        // and then reused.
        if(hideMaskTask != null) {
            handler.removeCallbacks(hideMaskTask);
        }else {
            hideMaskTask = new WhiteboardRedrawTask(this);
        }
        handler.postDelayed(hideMaskTask, 5*1000);
    }

    final void hideMask() {
        // Cancels the pending task so it cannot fire after the hide has started.
        if(hideMaskTask != null) {
            handler.removeCallbacks(hideMaskTask);
        }
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.liveroom_mask_gone_top);
        // MaskGoneListener gets the top animation's callbacks; the bottom animation runs without a
        // listener.
        animation.setAnimationListener(new MaskGoneListener(this));
        topMask.startAnimation(animation);
        if(isLive) {
            animation = AnimationUtils.loadAnimation(getContext(), R.anim.liveroom_mask_gone_bottom);
            bottomMask.startAnimation(animation);
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // Every selection is counted, but the position and the counter update only while live.
        pageSelectCount ++;
        if(isLive) {
            currentPosition = arg0;
            updatePageIndicator(adapter.getCount());
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onLiveStateChanged(boolean isLive, int role) {
        // Both values are stored first because the background choice and updateLiveState read the
        // fields, not the arguments.
        this.isLive = isLive;
        this.userRole = role;
        // Types 1 and 2 only change the background by role, and type 3 refreshes every live
        // widget. Other types just store the state.
        switch (type) {
        case 1:
        case 2:
            if(userRole == 3) {
                setBackgroundResource(R.drawable.lesson_defback_tuanzhang);
            }else {
                setBackgroundResource(R.drawable.lesson_defback_other);
            }
            break;
        case 3:
            updateLiveState();
            break;
        }
    }

    private void updateLiveState() {
        // Passing 0 clears and hides the page counter on each live-state change.
        updatePageIndicator(0);
        if(isLive) {
            bottomMask.setVisibility(View.VISIBLE);
            // The image's drawable must be an AnimationDrawable, or the cast fails; it is started
            // here and stopped when the class goes off.
            ongoingImage.setVisibility(View.VISIBLE);
            audienceText.setText(new StringBuilder().append(onlineCount).append("人上课").toString());
            ((AnimationDrawable)ongoingImage.getDrawable()).start();

            // Roles 0 and 1 lose the course button, role 2 gets a gray end button and role 3 a
            // green one. Any other role leaves the button as it was.
            switch (userRole) {
            case 0:
            case 1:
                courseButton.setVisibility(View.GONE);//隐藏下课操作
                break;
            case 2:
                courseButton.setVisibility(View.VISIBLE);
                courseButton.setText(R.string.bt_course_end);
                courseButton.setBackgroundResource(R.drawable.bt_back_gray_corner);
                break;
            case 3:
                courseButton.setVisibility(View.VISIBLE);
                courseButton.setText(R.string.bt_course_end);
                courseButton.setBackgroundResource(R.drawable.bt_back_green_corner);
                break;
            }
        }else {
            // The off-course background replaces any set earlier, and pages that already exist are
            // refreshed.
            setBackgroundResource(R.drawable.liveroom_off_course_bg);

            if(adapter.getCount() > 0) {
                adapter.refresh();
            }



            // 下课状态下就不要显示蒙版了
            bottomMask.setVisibility(View.INVISIBLE);

            ((AnimationDrawable) ongoingImage.getDrawable()).stop();
            ongoingImage.setVisibility(View.GONE);

            // Switches the label back to the 在线 suffix, using the stored count.
            audienceText.setText(new StringBuilder().append(onlineCount).append("人在线").toString());

            // The same role split as the live branch, but with the start label.
            switch (userRole) {
            case 0:
            case 1:
                courseButton.setVisibility(View.GONE);
                break;
            case 2:
                courseButton.setVisibility(View.VISIBLE);
                courseButton.setText(R.string.bt_course_start);
                courseButton.setBackgroundResource(R.drawable.bt_back_gray_corner);
                break;
            case 3:
                courseButton.setVisibility(View.VISIBLE);
                courseButton.setText(R.string.bt_course_start);
                courseButton.setBackgroundResource(R.drawable.bt_back_green_corner);
                break;
            }
        }
    }

    public void setTeacherInfo(String name, String photo, String info) {
        ImageLoader.getInstance().displayImage(photo, photoView);
        // The text reads info, " | ", name, so info "A" and name "B" give "A | B".
        teacherInfoText.setText(new StringBuilder().append(info).append(" | ").append(name).toString());
    }

    /** Clears the teacher's photo and text (the next lesson's teacher is not known yet). */
    public void resetTeacherInfo() {
        photoView.setImageDrawable(null);
        teacherInfoText.setText("");
    }

    public int getPageSelectCount() {
        return pageSelectCount;
    }

    public void setAudienceCount(int audiencCount) {
        // Stored first so that a later live-state change rebuilds the label with this count; the
        // suffix follows the current isLive.
        onlineCount = audiencCount;
        if(isLive) {
            audienceText.setText(new StringBuilder().append(audiencCount).append("人上课").toString());
        }else {
            audienceText.setText(new StringBuilder().append(audiencCount).append("人在线").toString());
        }
    }


}
