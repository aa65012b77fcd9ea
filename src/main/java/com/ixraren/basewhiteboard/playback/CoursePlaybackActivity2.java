/*
 * Plays back a recorded whiteboard course. initTimer reads the course id, registers a local
 * receiver for download results, builds the views and has CourseIoTask read the course folder; the
 * outcome reaches handleMessage through the activity's Handler. A found CourseDetail is laid out
 * and started by applyCourseLayout; otherwise the intent's details extra is parsed and handed to
 * the download service, after which DownloadReceiver calls loadWhiteboard again. showTime drives
 * the seek bar until the course ends, then offers a replay dialog. Leaving by back key, bt_outside
 * or cancelling that dialog returns the elapsed seconds. Subclasses supply the course and save
 * folders.
 */
package com.ixraren.basewhiteboard.playback;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixraren.basewhiteboard.IntentKeys;
import com.ixraren.basewhiteboard.ResourceIds;
import com.ixraren.basewhiteboard.media.DateUtils;
import com.ixraren.basewhiteboard.media.DialogHelper;
import com.base.util.ScreenUtils;
import com.ixraren.basewhiteboard.progress.LoadingDialog;
import com.ixraren.basewhiteboard.service.DownloadAnimWhiteboarService;
import com.ixraren.whiteboard.whiteboard.WhiteboardSurface;
import com.ixraren.whiteboard.whiteboard.bean.CourseDetail;
import com.ixraren.whiteboard.whiteboard.playback.CourseIoTask;
import com.ixraren.whiteboard.whiteboard.playback.CourseJsonParser;

import java.io.File;

public abstract class CoursePlaybackActivity2 extends TimeAwareActivity
        implements Handler.Callback, View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    protected WhiteboardSurface whiteboardSurface;
    protected View controller;
    protected TextView currentTimeView, durationView;
    protected ImageView playButton;
    protected SeekBar seekBar;
    /**
     * True while the surface runs; setPlaying keeps it and the play button icon in step.
     */
    protected boolean playing;
    /**
     * Seek bar progress when a drag began; onStopTrackingTouch subtracts it to get a relative
     * seek.
     */
    protected int lastProgress;

    protected CourseDetail courseDetail;
    protected String courseId;

    protected BroadcastReceiver downloadReceiver;
    protected Handler handler;
    protected DialogHelper errorDialog;
    private LoadingDialog progressDialog;

    /**
     * The Handler is created on the thread that constructs the activity, so CourseIoTask results
     * sent to it are handled on that thread's looper; both objects exist before initTimer
     * registers the receiver.
     */
    public CoursePlaybackActivity2() {
        this.handler = new Handler(this);
        this.downloadReceiver = new DownloadReceiver(this);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Order matters: courseId must be set before initViews and loadWhiteboard, which both pass it
     * to getCourseDir, and the views must exist before loadWhiteboard, whose result handleMessage
     * applies to them. The receiver is registered before any download can start, so no result
     * broadcast is missed.
     */
    protected void initTimer() {
        super.initTimer();
        this.courseId = getIntent().getStringExtra(IntentKeys.courseIdKey);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(IntentKeys.downloadSuccessAction);
        intentFilter.addAction(IntentKeys.downloadFailedAction);
        LocalBroadcastManager.getInstance(this.getApplicationContext()).registerReceiver(this.downloadReceiver, intentFilter);
        this.initViews();
        this.loadWhiteboard();
    }

    private void initViews() {
        // keep the screen on during playback
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.setContentView(ResourceIds.LayoutId.activity_course_playback);
        this.whiteboardSurface = (WhiteboardSurface) this.findViewById(ResourceIds.ViewId.whiteboard);
        this.whiteboardSurface.setDrawMode(false);
        
        String courseDir = getCourseDir(courseId);
        
        // The same folder later becomes the download destination in startDownload, read back
        // through getSourceDataDir.
        this.whiteboardSurface.setSourceDataDir(new File(courseDir));
        this.findViewById(ResourceIds.ViewId.rootview).setOnClickListener(this);
        this.controller = this.findViewById(ResourceIds.ViewId.play_ctroller);
        this.controller.setVisibility(View.GONE);
        this.playButton = (ImageView) this.findViewById(ResourceIds.ViewId.bt_play);
        this.playButton.setOnClickListener(this);
        this.currentTimeView = (TextView) this.findViewById(ResourceIds.ViewId.currTime);
        this.currentTimeView.setText("00:00");
        this.durationView = (TextView) this.findViewById(ResourceIds.ViewId.duration);
        this.seekBar = (SeekBar) this.findViewById(ResourceIds.ViewId.seekbar);
        this.seekBar.setOnSeekBarChangeListener(this);
    }

    protected void registerTimeReceiver() {
        View button = this.findViewById(ResourceIds.ViewId.bt_outside);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(this);
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onPause() {
        // Pauses a running course; this class's onResume does not restart it, so the user resumes
        // with the play button.
        if (this.playing) {
            this.togglePlayPause();
        }

        super.onPause();
    }

    protected void onDestroy() {
        // Releases the surface and unregisters the receiver so no broadcast reaches a destroyed
        // activity.
        this.whiteboardSurface.release();
        if (this.downloadReceiver != null) {
            LocalBroadcastManager.getInstance(this.getApplicationContext()).unregisterReceiver(this.downloadReceiver);
        }

        super.onDestroy();
    }

    /**
     * Package-private and shared by initTimer, DownloadReceiver and RetryClickListener; each call
     * starts a fresh read whose result arrives in handleMessage.
     */
    final void loadWhiteboard() {
    	String courseDir = getCourseDir(courseId);
        CourseIoTask.createRead(new File(courseDir)).setHandler(this.handler).execute();
    }

    /**
     * Acts only on what == 2; other messages are ignored. If the read gave no detail and the
     * details extra is empty, no download starts and nothing further happens. Returning false lets
     * the Handler run its own handleMessage too.
     */
    public boolean handleMessage(Message msg) {
        if (msg.what == 2) {
            this.courseDetail = (CourseDetail) msg.getData().getParcelable("extras");
            if (this.courseDetail != null) {
                this.applyCourseLayout();
            } else {
                // no local course data yet: parse the passed details and download them
                String details = this.getIntent().getStringExtra("details");
                if (!TextUtils.isEmpty(details)) {
                    this.courseDetail = CourseJsonParser.parseCourse(details);
                    this.startDownload();
                }
            }
        }

        return false;
    }

    /**
     * The service gets the course detail, the surface's source folder as destination and the
     * course id, which DownloadReceiver compares with getCourseId to ignore other courses'
     * broadcasts.
     */
    private void startDownload() {
        this.showLoadingDialog();
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(this.getApplicationContext(), DownloadAnimWhiteboarService.class));
        intent.putExtra("details", this.courseDetail);
        intent.putExtra(IntentKeys.destFolderKey, this.whiteboardSurface.getSourceDataDir().getAbsolutePath());
        intent.putExtra(IntentKeys.courseIdKey, this.getCourseId());
        this.startService(intent);
    }

    protected String getCourseId() {
        return this.courseId;
    }

    private void showLoadingDialog() {
        // Dismissing first leaves progressDialog null, so each call builds a new dialog through
        // LoadingDialog.show.
        dismissLoadingDialog();
        if (this.progressDialog == null) {
            this.progressDialog = LoadingDialog.show(this);
            this.progressDialog.setMessage("");
        }

        this.progressDialog.show();
    }

    /**
     * Clearing the field makes a second call do nothing.
     */
    final void dismissLoadingDialog() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }

    }

    private void applyCourseLayout() {
        int[] screenSize = ScreenUtils.getScreenSize(this.getApplicationContext());
        int width = 0, height = 0;
        double scale = 1;
        // The scale fits the recorded screen inside this one, keeping its aspect ratio: recorded
        // 1280x800 on a 1920x1080 screen gives scales 1.5 and 1.35, so scale 1.35 and a 1728x1080
        // surface. A 0x0 recording fills the screen at scale 1.
        if (this.courseDetail.screenWidth == 0 && this.courseDetail.screenHeight == 0) {
            width = screenSize[0];
            height = screenSize[1];
        } else {
            double scaleWidth = scale = (double) screenSize[0] / (double) this.courseDetail.screenWidth;
            double scaleHeight = (double) screenSize[1] / (double) this.courseDetail.screenHeight;
            scale = Math.min(scaleWidth, scaleHeight);
            width = (int) (scale * (double) this.courseDetail.screenWidth);
            height = (int) (scale * (double) this.courseDetail.screenHeight);
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(13);
        this.whiteboardSurface.setLayoutParams(layoutParams);
        this.whiteboardSurface.requestLayout();
        // Timeline and save folder are set before start; a seek_to extra is applied only after
        // start and only when positive.
        this.initTimeline(this.courseDetail);
        this.whiteboardSurface.setDataSaveFolder(this.getDataSaveFolder());
        this.setupWhiteboard(this.courseDetail, scale);
        int seekTo = this.getIntent().getIntExtra(IntentKeys.seekToKey, 0);
        if (seekTo > 0) {
            this.whiteboardSurface.seek(seekTo);
        }

    }

    private void initTimeline(CourseDetail courseDetail) {
        // The cast binds before the multiplication, so if duration carries a fraction it is
        // dropped first: 90.7 gives 90000, the seek bar maximum.
        int duration = (int) courseDetail.duration * 1000;
        // The six-argument Calendar.set zeroes hour, minute and second, so formatting that time
        // plus the duration as mm:ss shows the length: 90000 ms gives 01:30.
        calendar.set(calendar.get(1), calendar.get(2), calendar.get(5), 0, 0, 0);
        this.durationView.setText(DateUtils.formatDate("mm:ss", duration + this.calendar.getTimeInMillis()));
        this.seekBar.setMax(duration);
        this.seekBar.setProgress(0);
    }

    private void setupWhiteboard(CourseDetail courseDetail, double scale) {
        this.whiteboardSurface.start(courseDetail, scale);
        this.setPlaying(true);
    }

    private void setPlaying(boolean playing) {
        this.playing = playing;
        this.playButton.setImageResource(playing ? ResourceIds.DrawableId.video_player_play : ResourceIds.DrawableId.video_player_pause);
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceIds.ViewId.bt_play) {
            this.togglePlayPause();
        } else if (id == ResourceIds.ViewId.rootview) {
            this.controller.setVisibility(this.controller.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        } else if (id == ResourceIds.ViewId.bt_outside) {
            this.finishWithResult();
        }

    }

    private void togglePlayPause() {
        // The flag flips first, then the surface is resumed or paused to match the new state.
        this.setPlaying(!this.playing);
        if (this.playing) {
            this.whiteboardSurface.resume();
        } else {
            this.whiteboardSurface.pause();
        }

    }

    protected void showTime(int time, String formatedTime) {
        // past the end of the course: stop and offer a replay
        if (time >= this.seekBar.getMax() + 1000) {
            this.whiteboardSurface.release();
            this.errorDialog = DialogHelper.getInstance();
            this.errorDialog.showReplayDialog(this, new RetryClickListener(this), new CancelListener(this));
        } else {
            this.currentTimeView.setText(formatedTime);
            this.seekBar.setProgress(time);
        }

    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
        this.lastProgress = seekBar.getProgress();
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        // The surface seeks by the difference, not to the new position: a drag from 30000 to 45000
        // seeks by 15000, and a backward drag passes a negative value.
        int newProgress = seekBar.getProgress() - this.lastProgress;
        this.whiteboardSurface.seek(newProgress);
        this.setPlaying(true);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isKeyBack;
        // Back finishes with a result and consumes the event; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finishWithResult();
            isKeyBack = true;
        } else {
            isKeyBack = super.onKeyDown(keyCode, event);
        }

        return isKeyBack;
    }

    /**
     * Returns the surface's elapsed seconds under seek_to and adds isover only when the surface
     * state is 0, so callers must treat a missing isover as false.
     */
    final void finishWithResult() {
        int seekTo = this.whiteboardSurface.getTimeHelper().getElapsedSeconds();
        Intent intent = new Intent();
        intent.putExtra(IntentKeys.seekToKey, seekTo);
        if (this.whiteboardSurface.getState() == 0) {
            intent.putExtra(IntentKeys.isOverKey, true);
        }

        this.setResult(-1, intent);
        this.finish();
    }

    /**
     * Called from both initViews and loadWhiteboard, so it must give the same folder for the same
     * id each time.
     */
    public abstract String getCourseDir(String courseId);

    /**
     * Passed to the surface in applyCourseLayout before playback starts.
     */
    public abstract File getDataSaveFolder();
}
