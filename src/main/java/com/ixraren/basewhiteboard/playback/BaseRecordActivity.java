/*
 * Drives a whiteboard recording screen. The base class's onCreate calls initTimer, which this
 * class extends to fetch the photo folder and build the layout, menus and toolbar. Toolbar views
 * register this activity as click listener, and onClick maps the clicked id, whether a menu
 * constant or a toolbar resource id, to whiteboard tool, pen size, colour, page or recording
 * changes. Picking a picture or taking a photo leaves for another activity, and onActivityResult
 * inserts the returned bitmap and switches to the drag tool. Saving writes a bitmap snapshot and
 * then finishes the whiteboard data, while backing out asks for confirmation and can delete the
 * course's data folder.
 */
package com.ixraren.basewhiteboard.playback;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.basewhiteboard.ResourceIds;
import com.ixraren.basewhiteboard.media.BitmapUtils;
import com.ixraren.basewhiteboard.media.CameraCapture;
import com.ixraren.basewhiteboard.media.DialogHelper;
import com.ixraren.basewhiteboard.media.ImagePicker;
import com.ixraren.basewhiteboard.view.ExpandableMenu;
import com.ixraren.basewhiteboard.view.controls.WhiteboardButton;
import com.ixraren.whiteboard.whiteboard.WhiteboardSurface;
import com.ixraren.whiteboard.whiteboard.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecordActivity extends TimeAwareActivity implements View.OnClickListener {
    /**
     * Ids run consecutively from 1 (picture) to 16 (extra). onClick tests 1..15 before any
     * ResourceIds view id, so a toolbar view with an id in that range would be handled as a menu
     * choice. ID_PICTURE and ID_PHOTO also serve as request codes for onActivityResult.
     */
    public static final int ID_PICTURE = 1;
    public static final int ID_PHOTO = ID_PICTURE + 1;
    public static final int ID_PENCIL = ID_PHOTO + 1;
    public static final int ID_DRAG = ID_PENCIL + 1;
    public static final int ID_CURSOR = ID_DRAG + 1;
    public static final int ID_ERASER = ID_CURSOR + 1;
    public static final int ID_STROKE_BLOB = ID_ERASER + 1;
    public static final int ID_STROKE_MID = ID_STROKE_BLOB + 1;
    public static final int ID_STROKE_THIN = ID_STROKE_MID + 1;
    public static final int ID_STROKE_THINEST = ID_STROKE_THIN + 1;
    public static final int ID_COLOR_BLACK = ID_STROKE_THINEST + 1;
    public static final int ID_COLOR_RED = ID_COLOR_BLACK + 1;
    public static final int ID_COLOR_GREEN = ID_COLOR_RED + 1;
    public static final int ID_COLOR_YELLOW = ID_COLOR_GREEN + 1;
    public static final int ID_COLOR_BLUE = ID_COLOR_YELLOW + 1;
    public static final int ID_EXTRA = ID_COLOR_BLUE + 1;

    /**
     * Passed as both the width and the height bound when decoding picked or captured images.
     */
    public static final int MAX_IMAGE_SIZE = 1000;
    /**
     * Width over height, about 1.778, which AspectRatioLayoutListener fits the whiteboard to.
     */
    public static final float ASPECT_RATIO = 16f / 9f;

    protected WhiteboardSurface whiteboard;
    protected ExpandableMenu pencilMenu;
    protected TextView timeView;
    protected TextView pageInfoView;
    protected ImageView actionButton;

    //拍照图片的存放位置
    protected File dataFolder;

    /**
     * Views already exist when super returns, because the base onCreate calls initTimer, which
     * this class overrides to run initViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Recording is reset before super.onDestroy unregisters the time receiver. whiteboard must
        // have been assigned by initViews, or this throws NullPointerException.
        whiteboard.resetRecording();
        super.onDestroy();
    }

    @Override
    protected void initTimer() {
        // super runs first so the calendar and time receiver exist; dataFolder is then set before
        // any click on the photo button can read it.
        super.initTimer();
        dataFolder = getPhotoFile();
        initViews();
    }

    @Override
    protected void showTime(int time, String date) {
        // Only the formatted string is shown; the raw time value is ignored here.
        timeView.setText(date);
    }

    protected void initViews() {
        // setContentView must run first, since every findViewById below searches this layout.
        setContentView(ResourceIds.LayoutId.activity_record_course);

        whiteboard = (WhiteboardSurface) findViewById(ResourceIds.ViewId.white_board);
        File dataSaveFolder = getDataSaveFolder();
        // The folder is handed to the whiteboard here, and discardCourse later reads it back from
        // the whiteboard to delete it.
        whiteboard.setDataSaveFolder(dataSaveFolder);
        // 添加保持长宽比的监听器
        whiteboard.getViewTreeObserver().addOnGlobalLayoutListener(
                new AspectRatioLayoutListener(this));
        ExpandableMenu addPictureMenu = (ExpandableMenu) findViewById(ResourceIds.ViewId.add_picture);

        WhiteboardButton picture = new WhiteboardButton(ID_PICTURE,
                ResourceIds.DrawableId.icon_picture, this);
        WhiteboardButton photo = new WhiteboardButton(ID_PHOTO,
                ResourceIds.DrawableId.icon_photo, this);

        List<WhiteboardButton> menus = new ArrayList<WhiteboardButton>();
        menus.add(picture);
        menus.add(photo);
        addPictureMenu.setMenus(menus);

        pencilMenu = (ExpandableMenu) findViewById(ResourceIds.ViewId.pencil);
        menus = new ArrayList<WhiteboardButton>();
        WhiteboardButton pencil = new WhiteboardButton(ID_PENCIL,
                ResourceIds.DrawableId.icon_pencil, this);
        WhiteboardButton drag = new WhiteboardButton(ID_DRAG,
                ResourceIds.DrawableId.icon_drag, this);
        WhiteboardButton cursor = new WhiteboardButton(ID_CURSOR,
                ResourceIds.DrawableId.icon_cursor, this);
        WhiteboardButton eraser = new WhiteboardButton(ID_ERASER,
                ResourceIds.DrawableId.icon_eraser, this);
        menus.add(pencil);
        menus.add(drag);
        menus.add(cursor);
        menus.add(eraser);
        pencilMenu.setMenus(menus);

        ExpandableMenu colorMenu = (ExpandableMenu) findViewById(ResourceIds.ViewId.color);
        menus = new ArrayList<WhiteboardButton>();
        WhiteboardButton black = new WhiteboardButton(ID_COLOR_BLACK,
                ResourceIds.DrawableId.icon_color_black, this);
        WhiteboardButton red = new WhiteboardButton(ID_COLOR_RED,
                ResourceIds.DrawableId.icon_color_red, this);
        WhiteboardButton green = new WhiteboardButton(
                ID_COLOR_GREEN, ResourceIds.DrawableId.icon_color_green, this);
        WhiteboardButton yellow = new WhiteboardButton(ID_COLOR_YELLOW,
                ResourceIds.DrawableId.icon_color_yellow, this);
        WhiteboardButton blue = new WhiteboardButton(ID_COLOR_BLUE,
                ResourceIds.DrawableId.icon_color_blue, this);
        menus.add(black);
        menus.add(red);
        menus.add(green);
        menus.add(yellow);
        menus.add(blue);
        colorMenu.setMenus(menus);

        ExpandableMenu strokeMenu = (ExpandableMenu) findViewById(ResourceIds.ViewId.stroke);
        menus = new ArrayList<WhiteboardButton>();
        WhiteboardButton blob = new WhiteboardButton(ID_STROKE_BLOB,
                ResourceIds.DrawableId.icon_stroke_blob, this);
        WhiteboardButton mid = new WhiteboardButton(ID_STROKE_MID,
                ResourceIds.DrawableId.icon_stroke_mid, this);
        WhiteboardButton thin = new WhiteboardButton(ID_STROKE_THIN,
                ResourceIds.DrawableId.icon_stroke_thin, this);
        WhiteboardButton thinest = new WhiteboardButton(
                ID_STROKE_THINEST,
                ResourceIds.DrawableId.icon_stroke_thinest, this);
        menus.add(blob);
        menus.add(mid);
        menus.add(thin);
        menus.add(thinest);
        strokeMenu.setMenus(menus);

        // These fixed toolbar views keep their layout ids, which onClick matches against
        // ResourceIds.ViewId values.
        findViewById(ResourceIds.ViewId.undo).setOnClickListener(this);
        findViewById(ResourceIds.ViewId.redo).setOnClickListener(this);
        findViewById(ResourceIds.ViewId.clear).setOnClickListener(this);
        findViewById(ResourceIds.ViewId.pre_page).setOnClickListener(this);
        findViewById(ResourceIds.ViewId.next_page).setOnClickListener(this);
        // Kept as a field because onClick swaps its icon between start and pause.
        actionButton = (ImageView) findViewById(ResourceIds.ViewId.action);
        actionButton.setOnClickListener(this);
        findViewById(ResourceIds.ViewId.save).setOnClickListener(this);
        // pageInfoView is only written after page navigation, and timeView only by showTime.
        pageInfoView = (TextView) findViewById(ResourceIds.ViewId.page_info);
        timeView = (TextView) findViewById(ResourceIds.ViewId.time);
    }

    @Override
    public void onClick(View v) {
        // The menu constants are tested first, then the toolbar resource ids; an id that matches
        // nothing is ignored.
        int id = v.getId();
        if (id == ID_PICTURE) {
            // Type 7 is set before the picker opens, whatever comes back; onActivityResult then
            // either switches to the drag type or restores the pencil type.
            whiteboard.setType(7);
            startActivityForResult(ImagePicker.createPickIntent(), ID_PICTURE);
        } else if (id == ID_PHOTO) {
            //从相机获得图片
            CameraCapture capture = CameraCapture.getInstance(this, dataFolder);
            // Unlike the picture branch, type 7 is set only when startCapture reports success.
            if (capture.startCapture(ID_PHOTO)) {
                whiteboard.setType(7);
            }
        } else if (id == ID_PENCIL) {
            whiteboard.setType(0);
        } else if (id == ID_DRAG) {
            whiteboard.setType(4);
        } else if (id == ID_CURSOR) {
            whiteboard.setType(6);
        } else if (id == ID_ERASER) {
            whiteboard.setType(5);
        } else if (id == ID_STROKE_BLOB) {
            // Pen sizes step 8, 4, 2, 1 from the first stroke entry to the last.
            whiteboard.setPenSize(8);
        } else if (id == ID_STROKE_MID) {
            whiteboard.setPenSize(4);
        } else if (id == ID_STROKE_THIN) {
            whiteboard.setPenSize(2);
        } else if (id == ID_STROKE_THINEST) {
            whiteboard.setPenSize(1);
        } else if (id == ID_COLOR_BLACK) {
            whiteboard.setColor(Color.BLACK);
        } else if (id == ID_COLOR_RED) {
            whiteboard.setColor(Color.RED);
        } else if (id == ID_COLOR_GREEN) {
            whiteboard.setColor(Color.GREEN);
        } else if (id == ID_COLOR_YELLOW) {
            whiteboard.setColor(Color.YELLOW);
        } else if (id == ID_COLOR_BLUE) {
            whiteboard.setColor(Color.BLUE);
        } else if (id == ResourceIds.ViewId.undo) {
            whiteboard.undo();
        } else if (id == ResourceIds.ViewId.redo) {
            whiteboard.redo();
        } else if (id == ResourceIds.ViewId.clear) {
            whiteboard.clear();
        } else if (id == ResourceIds.ViewId.pre_page) {
            whiteboard.previousPage();
            // Shows the current page over the page count, for example 2/5, read after the move so
            // it reflects the new page.
            pageInfoView.setText(new StringBuilder().append(
                    whiteboard.getPage()).append("/")
                    .append(whiteboard.getPageCount()).toString());
        } else if (id == ResourceIds.ViewId.next_page) {
            whiteboard.nextPage();
            pageInfoView.setText(new StringBuilder().append(
                    whiteboard.getPage()).append("/")
                    .append(whiteboard.getPageCount()).toString());
        } else if (id == ResourceIds.ViewId.action) {
            // State 1 pauses and shows the start icon. State 0 calls initAudio before
            // startOrResume, and any other value resumes without initAudio; both show the pause
            // icon.
            int state = whiteboard.getState();
            if (state == 1) {
                whiteboard.pauseRecording();
                actionButton.setImageResource(ResourceIds.DrawableId.icon_start);
            } else if (state == 0) {
                whiteboard.initAudio();
                whiteboard.startOrResume(true);
                actionButton.setImageResource(ResourceIds.DrawableId.icon_pause);
            } else {
                whiteboard.startOrResume(true);
                actionButton.setImageResource(ResourceIds.DrawableId.icon_pause);
            }
        } else if (id == ResourceIds.ViewId.save) {
            // The string returned by saveCourse is dropped here.
            saveCourse();
        }
    }

    /**
     * 保存课程作品
     */
    protected String saveCourse() {
        // 1.先保存图片
        saveBitmap();
        // 2.再保存作品数据
        return whiteboard.finish();
    }

    /**
     * Writes the current whiteboard bitmap to the subclass's getImageFile location; saveCourse
     * calls it before whiteboard.finish.
     */
    private void saveBitmap() {
        Bitmap bitmap = whiteboard.getBitmap();
        File imageFile = getImageFile();
        BitmapUtils.saveBitmapToFile(bitmap, imageFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result, for any request code, goes to the else branch and restores the pencil
        // type and icon.
        if (resultCode == RESULT_OK) {
            // The new file name is generated up front, even for request codes neither branch
            // handles.
            String newImageFileName = BitmapUtils.newImageFileName();
            if (requestCode == ID_PICTURE) {
                Uri uri = data.getData();
                // The picked image is decoded from its Uri, bounded by MAX_IMAGE_SIZE (1000) in
                // both dimensions.
                Bitmap bitmap = BitmapUtils.decodeSampledUri(this, uri,
                        MAX_IMAGE_SIZE, MAX_IMAGE_SIZE);
                insertImage(bitmap, newImageFileName);
            } else if (requestCode == ID_PHOTO) {
                // Built with the same dataFolder that onClick used when starting the capture.
                CameraCapture capture = CameraCapture.getInstance(this, dataFolder);
                Bitmap bitmap = capture.loadCapturedBitmap(MAX_IMAGE_SIZE,
                        MAX_IMAGE_SIZE);
                insertImage(bitmap, newImageFileName);
            }
        } else {
            // Type 0 and the pencil icon match the ID_PENCIL choice, replacing the type 7 set
            // before leaving.
            whiteboard.setType(0);
            pencilMenu.setImageResource(ResourceIds.DrawableId.icon_pencil);
        }
        // super runs after the result has been handled.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void insertImage(Bitmap bitmap, String newImageFileName) {
        // A null bitmap adds nothing and leaves the type and icon as they were.
        if (bitmap != null) {
            whiteboard.addImage(bitmap, newImageFileName);
            // Type 4 is the same value ID_DRAG sets, and the pencil menu shows the drag icon to
            // match.
            whiteboard.setType(4);
            pencilMenu.setImageResource(ResourceIds.DrawableId.icon_drag);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back only opens the dialog; the listener passed in
        // is ExitClickListener, which calls discardCourse.
        DialogHelper.getInstance().showDialog(BaseRecordActivity.this, null,
                "确定要放弃当前课程吗?", null, null, new ExitClickListener(this), null);
    }

    protected void discardCourse() {
        //停止录制
        whiteboard.resetRecording();

        //删除该课程的所有数据
        File dataSaveFolder = whiteboard.getDataSaveFolder();
        // Deletes, with its contents, the folder given to the whiteboard in initViews.
        FileUtils.deleteRecursively(dataSaveFolder);

        // finish leads to onDestroy, which calls resetRecording again.
        finish();
    }

    //白板截图的保存位置
    protected abstract File getImageFile();

    //白板数据的存储目录
    protected abstract File getDataSaveFolder();

    //拍照图片的存放位置
    protected abstract File getPhotoFile();
}
