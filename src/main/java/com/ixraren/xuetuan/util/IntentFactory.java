package com.ixraren.xuetuan.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixraren.xuetuan.activity.LoginActivity;

/**
 * Intents that several screens start.
 */
public class IntentFactory {

    /** The sign-in screen opened from inside the app; from names the place, for statistics. */
    public static Intent createLoginIntent(Context context, String from) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("inside_login", true);
        intent.putExtra("from", from);
        return intent;
    }

    /** A web page, opened in the browser; title names it. */
    public static Intent createWebIntent(Context context, String title, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.putExtra("title", title);
        return intent;
    }

    /** Takes a photo with the camera app. */
    public static Intent cameraIntent() {
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    }

    /** Picks a picture from the gallery. */
    public static Intent pickImageIntent() {
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    /** Picks a picture through the document picker (API 19 and later). */
    public static Intent openImageDocumentIntent() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        return intent;
    }
}
