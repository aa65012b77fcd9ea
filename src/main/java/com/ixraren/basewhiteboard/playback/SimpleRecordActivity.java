package com.ixraren.basewhiteboard.playback;

import java.io.File;

/**
 * The shortest recording screen: the course (data.txt, pages/, pictures, audio), its snapshot and
 * camera photos all go to files/record in the app's folder.
 */
public class SimpleRecordActivity extends BaseRecordActivity {

    @Override
    protected File getImageFile() {
        return new File(getDataSaveFolder(), "snapshot.png");
    }

    @Override
    protected File getDataSaveFolder() {
        File folder = new File(getFilesDir(), "record");
        folder.mkdirs();
        return folder;
    }

    @Override
    protected File getPhotoFile() {
        return getDataSaveFolder();
    }
}
