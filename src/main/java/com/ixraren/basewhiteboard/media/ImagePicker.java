/*
 * Builds a content-picking intent that accepts any image MIME type.
 */
package com.ixraren.basewhiteboard.media;

import android.content.Intent;

/**
 * 从相册选择图片，结果的getData()为图片Uri
 */
public class ImagePicker {
    public static Intent createPickIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        return intent;
    }
}
