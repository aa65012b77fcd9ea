/*
 * Opens an image picker from StudentDetailActivity and closes its menu popup. The intent and the
 * request code depend on the device's Android version.
 */
package com.ixraren.xuetuan.activity;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.ixraren.xuetuan.util.IntentFactory;

class StudentPhotoClickListener implements View.OnClickListener {
    final StudentDetailActivity activity;

    StudentPhotoClickListener(StudentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // API 19 and above use the document-open intent with request code 16. Older versions use
        // the pick intent with code 14, so both codes reach onActivityResult.
        if (Build.VERSION.SDK_INT >= 19) {
            intent = IntentFactory.openImageDocumentIntent();
            activity.startActivityForResult(intent, 16);
        } else {
            intent = IntentFactory.pickImageIntent();
            activity.startActivityForResult(intent, 14);
        }

        if (activity.menuPopup != null) {
            activity.menuPopup.dismiss();
        }
    }
}
