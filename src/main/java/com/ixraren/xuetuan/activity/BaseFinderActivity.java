/*
 * Shared base for finder screens. onCreate sets the finder layout and reads the "finder_type"
 * extra, which defaults to 0. That type then decides the title bar's right button and the title
 * string. Subclasses supply loadData, which the base calls with false when the screen becomes
 * visible while dataLoaded is false. Replies are parsed into a CategoryPage from the "detail"
 * object of the raw JSON, and any parse failure gives null.
 */
package com.ixraren.xuetuan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.base.BaseActivity;
import com.ixraren.xuetuan.bean.CategoryPage;
import com.ixraren.xuetuan.parser.ApiEvent;

import org.json.JSONObject;

public abstract class BaseFinderActivity extends BaseActivity {
    /**
     * Stays 0 until onCreate reads the extra, so the title bar and title behave as type 0 before
     * that.
     */
    private int finderType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(this, R.layout.activity_xuetuan_finder);

        finderType = getIntent().getIntExtra("finder_type", 0);
    }

    protected void initTitleBar() {
        findViewById(R.id.home).setOnClickListener(this);
        switch (finderType) {
            // Only type 0 shows, wires and sets the screening icon on the right button. Other
            // types leave the button as the layout defines it.
            case 0:
                ImageView btRight = (ImageView) findViewById(R.id.bt_right);
                btRight.setVisibility(View.VISIBLE);
                btRight.setOnClickListener(this);
                btRight.setImageResource(R.drawable.title_icon_screening);
                break;
            default:
                break;
        }
    }

    protected void initData() {

    }

    public String getFinderTitle() {
        String title;
        switch (finderType) {
            // Type 1 gets the alternate title. Type 0 and any other value fall back to
            // FINDER_TITLE.
            case 1:
                title = ApiConfig.ALT_FINDER_TITLE;
                break;
            default:
                title = ApiConfig.FINDER_TITLE;
                break;
        }
        return title;
    }

    public int getFinderType() {
        return finderType;
    }

    protected abstract void loadData(boolean flag);

    /** Both pages take the finder reply as a CategoryPage. */
    @Override
    public Object parseResponse(ApiEvent event) {
        try {
            return CategoryPage.fromJson(new JSONObject(event.response.raw).getJSONObject("detail"));
        } catch (Exception e) {
            // The stack trace prints only when TupoApp.debug is set. In every failure case the
            // caller gets null and must handle it.
            if (TupoApp.debug) e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // dataLoaded stays false until something sets it. Until then, each time the screen becomes
        // visible, loadData(false) runs again.
        if (visible && (!dataLoaded)) {
            loadData(false);
        }
    }

}
