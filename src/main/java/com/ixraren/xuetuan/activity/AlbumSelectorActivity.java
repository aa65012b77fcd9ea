/*
 * Lets the user browse device images by folder and return a selection to the caller. onCreate
 * reads the saved sort mode, builds the views and a grid adapter over displayPaths, then calls
 * startScan. startScan shows a progress dialog, resets the folder list to a single "所有图片" entry
 * and starts AlbumScanTask on a new thread. loadImages fills imagePaths from the real folders,
 * restores the last chosen folder and refreshes the grid, and onDirSelected switches folders from
 * the popup that showDirPopup builds. Selections live in the static
 * ImageGridAdapter.selectedImages, which is cleared on entry, on home and on back, and is returned
 * under "image_urls" with result code 2.
 */
package com.ixraren.xuetuan.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.image.selector.FolderPopupWindow;
import com.image.selector.FolderPopupWindow.DirSelectListener;
import com.image.selector.adapter.ImageGridAdapter;
import com.image.selector.bean.ImageFolder;
import com.base.storage.prefs.SharedPrefs;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.base.BaseActivity;
import com.ixraren.xuetuan.util.ResourceUtil;
import com.ixraren.xuetuan.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

public class AlbumSelectorActivity extends BaseActivity implements DirSelectListener  {

    
    private GridView gridView;
    /**
     * Holds the paths from every folder except index 0, joined in folder order, and backs the
     * "所有图片" entry.
     */
    private List<String> imagePaths = new ArrayList<String>(); 
    ProgressDialog loadingDialog;
    
    
    
    /**
     * Holds the entries of the last folder listed; loadImages and onDirSelected reassign it, and
     * it is null when a listing inside the first loop of loadImages fails.
     */
    private List<String> dirFiles; 
    private RelativeLayout bottomBar;
    private TextView chooseDirText;
    private TextView actionText;
    private TextView sendText;
    private FolderPopupWindow dirPopup;
    private int screenHeight;
    
    /**
     * Replaced with an empty set on each startScan.
     */
    HashSet<String> scannedDirs; 
    /**
     * startScan puts the aggregate "所有图片" entry at index 0 and real folders follow it, which is
     * why the loops over folders start at 1.
     */
    List<ImageFolder> folders = new ArrayList<ImageFolder>();
    int imageCount = 0;

    protected ImageGridAdapter adapter;
    private List<String> displayPaths = new ArrayList<String>();
    private RadioGroup sortGroup;
    private RadioButton timeRadio;
    private RadioButton nameRadio;
    /**
     * MODE_* and SORT_* share the values 0 and 1, so the saved preference, the radio buttons and
     * the listing branches all key off this one value.
     */
    int sortMode;
    private static final int MODE_TIME = 0;
    private static final int MODE_NAME = 1;
    
    private  static final int SORT_TIME = 0;
    private  static final int SORT_NAME = 1;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_selector);
        
        // The mode is stored under "album_orderby" and defaults to time order; a value other than
        // 0 or 1 matches no case below, so no radio is checked and listEntries returns null.
        sortMode = SharedPrefs.getInstance().getInt("album_orderby", MODE_TIME);
        
        initViews();
        // The adapter receives displayPaths, and the code below changes that list in place and
        // then calls notifyDataSetChanged.
        adapter = new ImageGridAdapter(this, displayPaths, actionText, sendText);
        gridView.setAdapter(adapter);
        
        startScan();
        // selectedImages is static and outlives this page, so a selection left from an earlier
        // picker is dropped here.
        if(ImageGridAdapter.selectedImages.size()!=0){
            ImageGridAdapter.selectedImages.clear();
        }
    }
    
    private void initViews() {
        sendText = (TextView) findViewById(R.id.bt_name_right);
        sendText.setText(R.string.send);
        sendText.setVisibility(View.VISIBLE);
        sendText.setOnClickListener(this);
        
        findViewById(R.id.home).setOnClickListener(this);
        ((TextView) findViewById(R.id.home_left)).setText(R.string.title_activity_picture);
        
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Kept for showDirPopup, which sizes the folder popup from this height.
        screenHeight = metrics.heightPixels;

        gridView = (GridView) findViewById(R.id.id_gridView);
        bottomBar = (RelativeLayout) findViewById(R.id.id_bottom_ly);
        bottomBar.setOnClickListener(this);
        chooseDirText = (TextView) findViewById(R.id.id_choose_dir);
        sortGroup = (RadioGroup) findViewById(R.id.selector);
        timeRadio = (RadioButton) findViewById(R.id.id_time_rbt);
        nameRadio = (RadioButton) findViewById(R.id.id_name_rbt);
        switch(sortMode){
            case MODE_TIME:
                timeRadio.setChecked(true);
                break;
            case MODE_NAME:
                nameRadio.setChecked(true);
                break;
        }
        sortGroup.setOnCheckedChangeListener(new SortChangeListener(this));
        actionText = (TextView) findViewById(R.id.id_action);
    }
    
    
    
    /**
     * 加载所有图片
     */
    final  boolean loadImages(){
        // Returns false, after a toast, when no image is found. Otherwise it builds imagePaths
        // from folders 1 and up, updates the aggregate entry, then shows the folder saved as
        // last_folder_name if it still exists, and all images if not.
        boolean hasImage = true;
        if (folders.size() != 0) {
           
                for (int i = 1; i < folders.size(); i++) {
                    // 遍历所有分组
                    File folder = new File(folders.get(i).getDir());
                    // Time mode gives full paths and is never null; name mode gives bare names, or
                    // null when the directory can't be listed, hence the null check and the path
                    // prefix in the SORT_NAME branch.
                    String filterPaths[] = listEntries(folder);
                    if (filterPaths != null) {
                        dirFiles = Arrays.asList(filterPaths);
                    } else {
                        dirFiles = null;
                    }
                    if (dirFiles != null) {
                        for (int j = 0; j < dirFiles.size(); j++) {
                            // 遍历分组中所有图片 
                        switch(sortMode){
                            case SORT_TIME:
                                imagePaths.add(dirFiles.get(j));
                                break;
                            case SORT_NAME:
                                imagePaths.add(folder.getAbsolutePath() + File.separator + dirFiles.get(j));
                                break;
                        }
                        }
                    }
                }

                
                // For example, folders with 3 and 5 images give the aggregate entry a count of 8.
                folders.get(0).setImageCount(imagePaths.size());
               
                if(imagePaths.size() == 0){
                    hasImage = false;
                    ToastUtil.showToast("当前手机没有图片，请选择拍照传图");
                    
                }else{
                    // Sorting is done per folder, so in time mode this is the newest image of the
                    // first listed folder, not necessarily the newest overall.
                    folders.get(0).setFirstImage(imagePaths.get(0));
                    ImageFolder folder = null;
                    String lastDir = SharedPrefs.getInstance().getString("last_folder_name", "");
                    // With no saved name, or with the aggregate name saved, the search is skipped
                    // and all images are shown.
                    if(!TextUtils.isEmpty(lastDir)&&!lastDir.equals("所有图片")){
                        for (int i = 1; i < folders.size(); i++) {
                            folder = folders.get(i);
                            if (folder.getName().equals(lastDir)) {
                                //遍历分组中所有图片
                                File dirFile = new File(folder.getDir());
                                String filterNames[] = listEntries(dirFile);
                                if (filterNames != null) {
                                // Name-mode listings are bare names and get the folder path
                                // prepended here; time-mode listings are already full paths.
                                switch(sortMode){ 
                                    case SORT_NAME:
                                        for (int j = 0; j < filterNames.length; j++) {
                                            filterNames[j] = dirFile.getAbsolutePath() + File.separator + filterNames[j];
                                        }
                                        break;
                                }
                                }
                               
                                dirFiles = filterNames != null ? Arrays.asList(filterNames) : new ArrayList<String>();
                                break;
                            }
                        }
                        displayPaths.clear();
                        // After a search with no match, folder holds the last folder checked (or
                        // null when only the aggregate entry exists), so this name test decides
                        // the fallback to all images.
                        if (folder == null || !folder.getName().equals(lastDir)) {
                            folder = folders.get(0);
                            displayPaths.addAll(imagePaths);
                        } else {
                            displayPaths.addAll(dirFiles);
                        }
                    }else{
                        folder = folders.get(0);
                        displayPaths.clear();
                        displayPaths.addAll(imagePaths);
                    }
                    
                    adapter.notifyDataSetChanged();
                    // The count comes from the chosen folder object, so a restored folder shows
                    // that folder's stored count.
                    imageCount = folder.getImageCount();
                    chooseDirText.setText(folder.getName() + "( " + imageCount + "张)");
                }
            
        }else{
            hasImage = false;
            ToastUtil.showToast("当前手机没有图片，请选择拍照传图");
        }
        return hasImage;
    }
    
    /**
     * 创建目录弹窗
     */
    final void showDirPopup() {
        // The width matches the parent and the height is 70% of screenHeight, so 1920 px gives
        // 1344. dirPopup is assigned only here, and onClick and onDirSelected use it, so this must
        // run before the bottom bar is tapped.
        dirPopup = new FolderPopupWindow(LayoutParams.MATCH_PARENT, (int) (screenHeight * 0.7),folders, 
                ResourceUtil.getInflater().inflate(R.layout.list_dir, null));
        
        dirPopup.setDirSelectListener(this);
    }
    
    /**
     *开始扫描
     */
    final void startScan() {
        loadingDialog = ProgressDialog.show(this, null, "正在加载...");
        scannedDirs = new HashSet<String>();
        folders.clear();
        imagePaths.clear();
        ImageFolder flist = new ImageFolder();
        flist.setName("所有图片");
        folders.add(flist);
        // The scan runs off the UI thread; folders and imagePaths were reset just above, so a
        // rescan starts from only the aggregate entry.
        new Thread(new AlbumScanTask(this)).start();
    }
    
    
    /**
     * 扫描结果处理
     */
    Handler scanHandler = new ScanResultHandler(this);
    

    @Override
    public void onDirSelected(ImageFolder imageFolder) {
        // The aggregate entry has no single directory, so it reuses imagePaths instead of listing
        // one.
        if (!imageFolder.getName().equals("所有图片")) {
            File folder = new File(imageFolder.getDir());
            String filterNames[] = listEntries(folder);
            
            if (filterNames != null) {
            switch(sortMode){ 
                case SORT_NAME:
                    for (int i = 0; i < filterNames.length; i++) {
                        filterNames[i] = folder.getAbsolutePath() + File.separator + filterNames[i];
                    }
                    break;
            }
            }
            
            // A failed name-mode listing becomes an empty list, so the grid is cleared rather than
            // left showing the previous folder.
            dirFiles = filterNames != null ? Arrays.asList(filterNames) : new ArrayList<String>();
            displayPaths.clear();
            displayPaths.addAll(dirFiles);
        } else {
            displayPaths.clear();
            displayPaths.addAll(imagePaths);
        }
        adapter.notifyDataSetChanged();
        imageCount = imageFolder.getImageCount();
        chooseDirText.setText(imageFolder.getName() + "(" + imageCount + "张)");
        dirPopup.dismiss();
        // Saved so that the next loadImages reopens this folder.
        SharedPrefs.getInstance().putString("last_folder_name", imageFolder.getName());
    }
    
    
    /**
     * Time mode returns full paths, newest first, and never null. Name mode returns bare file
     * names sorted by name, and can be null when the folder cannot be listed.
     */
    final String[] listEntries(File folder){
        String[] filterNames = null;
        switch(sortMode){
            case SORT_TIME:
                // In time mode the File objects are kept so they can be ordered by lastModified
                // before being turned into paths.
                File[] filterFiles = folder.listFiles(new ImageFileFilter(this));
                filterNames = sortFileNames(filterFiles);
                break;
            case SORT_NAME:
                filterNames = folder.list(new ImageNameFilter(this));
                if (filterNames != null) Arrays.sort(filterNames);
                break;
        }
        return filterNames;
    }
    
    /**
     * Returns File.getPath for each file, newest first; a null listing becomes an empty array,
     * which is why time mode never returns null.
     */
    private String[] sortFileNames(File[] files){
        String fileNames[];
        if(files != null){
            fileNames = new String[files.length];
            List<File> fileList = new ArrayList<File>();
            for(File file : files){
                fileList.add(file);
            }
            if(fileList.size() > 0){
                // System.setProperty sets this for the whole process, not only for this sort.
                System.setProperty("java.util.Arrays.useLegacyMergeSort", "true"); 
                Collections.sort(fileList, new ModifiedTimeDescComparator());
            }
            for(int i=0;i<fileList.size();i++){
                fileNames[i] = fileList.get(i).getPath();
            }
        }else{
            fileNames = new String[0];
        }
        return fileNames;
    }
    
    /**
     * This is a raw Comparator that casts each element to File, so it only fits lists of File.
     */
    private class ModifiedTimeDescComparator implements Comparator{

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareModified((File) lhs, (File) rhs);
        }
        
        /**
         * Reverses natural order: if lhs was modified at 100 and rhs at 200 it returns 1, which
         * puts the newer rhs first.
         */
        public int compareModified(File lhs, File rhs) {
            if (lhs.lastModified() < rhs.lastModified()) {
                return 1;
            } else if (lhs.lastModified() > rhs.lastModified()) {
                return -1;
            } else {
                return 0;
            }
        }
}
    
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if(id == R.id.id_bottom_ly){
            // Anchors the popup built by showDirPopup directly under the bottom bar.
            dirPopup.setAnimationStyle(R.anim.anim_popup_dir);
            dirPopup.showAsDropDown(bottomBar, 0, 0);
        }else if(id == R.id.home){
            ImageGridAdapter.selectedImages.clear();
            finishPage();
        }else if(id == R.id.bt_name_right){
            // Sends only when something is selected, passing the static selection list as the
            // extra.
            if(ImageGridAdapter.selectedImages.size()>0){
                Intent intent = new Intent();
                // 传递用户选择的数据
                intent.putStringArrayListExtra("image_urls", (ArrayList<String>) ImageGridAdapter.selectedImages);
                setResult(2, intent);
                finishPage();
            }else{
                ToastUtil.showToast("请选择图片");
            }
            
        }
        
    }
    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back clears the static selection before the default handling, as the home button does,
        // so the next picker starts empty.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            ImageGridAdapter.selectedImages.clear();
        }
        return super.onKeyDown(keyCode, event);
    }

}
