/*
 * Shows a troubleshooting page with an animated loading image and two help entries. One entry
 * passes this app's package name to AppUtils.openAppSettings, and the other only shows a toast
 * saying the cause is usually the recording permission. The home view closes the page, and the
 * activity handles all three clicks itself.
 */
package com.ixraren.xuetuan.activity;

import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.ixraren.xuetuan.R;
import com.base.app.AppUtils;
import com.ixraren.xuetuan.base.BaseActivity;
import com.ixraren.xuetuan.util.ToastUtil;
import com.ixraren.xuetuan.widget.self.TupoImageView;

public class BugFixActivity extends BaseActivity {
    protected TupoImageView loadingImage;
    protected Animatable animatable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
    }

    private void initViews() {
        // Views are looked up only after setContentLayout has installed the layout.
        setContentLayout(this, R.layout.activity_bug_fix);

        ((TextView) findViewById(R.id.home_left)).setText(R.string.title_activity_bug_fix);
        findViewById(R.id.home).setOnClickListener(this);
        findViewById(R.id.tx_app_info).setOnClickListener(this);
        findViewById(R.id.tx_audio_authority).setOnClickListener(this);
        
        loadingImage = (TupoImageView) findViewById(R.id.loading_chaochao);
        // Fresco loads the drawable resource loading_chaochao, and auto-play starts its animation
        // once loaded, with no explicit start call on the Animatable.
        ImageRequest request = ImageRequestBuilder.newBuilderWithResourceId(R.drawable.loading_chaochao).build();
        DraweeController controller =
                Fresco.newDraweeControllerBuilder()
                      .setImageRequest(request)
                      .setAutoPlayAnimations(true)
                      .build();
        
        loadingImage.setController(controller);
        animatable = controller.getAnimatable();
        
        
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.home) {
            finishPage();
        } else if (id == R.id.tx_app_info) {
            // Passes this app's package name to AppUtils.openAppSettings.
            AppUtils.openAppSettings(getPackageName());
        } else if (id == R.id.tx_audio_authority) {
            ToastUtil.showToast("通常是录音权限的问题");
        }
    }
}
