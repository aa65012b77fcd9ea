/*
 * A TabBaseFragment subclass that overrides onClick, onVisibilityChanged and onReload with empty
 * bodies, so none of them act or call the parent version.
 */
package com.ixraren.xuetuan.activity;

import android.view.View;

public class NoOpCallback extends com.ixraren.xuetuan.home.TabBaseFragment {
    @Override
    public void onClick(View v) {
        // do nothing
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // do nothing
    }

    @Override
    public void onReload() {
        // do nothing
    }
}
