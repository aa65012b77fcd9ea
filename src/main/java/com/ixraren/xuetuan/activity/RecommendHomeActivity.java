/*
 * Hosts one tab-list fragment, chosen by the intent's type, and feeds it tribe summaries grouped
 * by grade from a cached category model. The activity is the fragment's list provider. loadList
 * reads the category from DataCache, reads it once more if it is not yet cached, and returns the
 * list for the current grade index. Picking a new grade in the popup stores it in shared
 * preferences, broadcasts that tab data is ready and tells the fragment to reload.
 */
package com.ixraren.xuetuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.base.storage.prefs.SharedPrefs;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.base.BaseActivity;
import com.ixraren.xuetuan.bean.TribeSummary;
import com.ixraren.xuetuan.home2.LoadingFragment;
import com.ixraren.xuetuan.fragment.home.HomeTabFactory;
import com.ixraren.xuetuan.notify.DataCache;
import com.ixraren.xuetuan.notify.GradeConfig;
import com.ixraren.xuetuan.model.CategoryList;
import com.ixraren.xuetuan.util.PopupUtil;

import java.util.ArrayList;

/**
 * 推荐小组tab页面
 */
public class RecommendHomeActivity extends BaseActivity implements LoadingFragment.ListProvider {
    private LoadingFragment listFragment;
    private int type;
    private String name;
    private CategoryList category;

    PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(this, R.layout.activity_recommend_home);

        // Defaults to 1 when the extra is missing. The value only selects which fragment
        // HomeTabFactory builds.
        type = getIntent().getIntExtra("type", 1);
        name = getIntent().getStringExtra("name");
        // Called with false, so it only fills category from the cache and sends no broadcast. A
        // cache miss leaves category null, and loadList reads the cache again.
        loadCategory(false);
        initViews();
    }

    private void initViews() {
        TextView nameView = (TextView) findViewById(R.id.home_left);
        nameView.setText(name);
        findViewById(R.id.home).setOnClickListener(this);
        gradeSpinner = (TextView) findViewById(R.id.grade_spinner);
        gradeSpinner.setOnClickListener(this);
        // Shows the stored grade name, or GradeConfig.DEFAULT_GRADE when none has been saved.
        gradeSpinner.setText(SharedPrefs.getInstance().getString("grade_home", GradeConfig.DEFAULT_GRADE));

        FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
        listFragment = HomeTabFactory.createTabFragment(type);
        listFragment.setDataProvider(this);
        trx.add(R.id.fragment_container, listFragment);
        trx.commit();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.home) {
            finishPage();
        } else if (id == R.id.grade_spinner) {
            popupWindow = PopupUtil.showGradePopup(v, gradeClickListener);
        }
    }

    @Override
    protected void finishPage() {
        super.finishPage();
        // The popup exists only after the grade spinner has been tapped, so it can be null here.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    private TextView gradeSpinner;
    private View.OnClickListener gradeClickListener = new GradeItemClickListener(this);

    void updateGrade(String target) {
        String source = SharedPrefs.getInstance().getString("grade_home", "高一");
        // Choosing the grade that is already stored skips the save, the broadcast and the reload,
        // and only rewrites the label.
        if (!target.equals(source)) {
            SharedPrefs.getInstance().putString("grade_home", target);
            // 年级更新后, 通知列表重新加载
            TupoApp.broadcastManager.sendBroadcast(new Intent("xuetuan.sub.tab.data.ready"));
            listFragment.onReload();
        } else {
            target = source;
        }
        gradeSpinner.setText(target);
    }

    public void onPageVisible(boolean userVisibleHint) {
    }

    public void onRefreshRequested() {

    }

    @Override
    public ArrayList<TribeSummary> loadList() {
        // If the cache is still empty after one more read, an empty list is returned instead of
        // null, so the fragment gets no items.
        if (category == null) {
            loadCategory(false);
            if (category == null) {
                return new ArrayList<TribeSummary>();
            }
        }
        // Indexes gradeLists by GradeConfig's current index, not by the grade name kept in
        // preferences.
        return category.gradeLists.get(getGrade());
    }

    private void loadCategory(boolean store) {
        Object model = DataCache.getInstance().get("xuetuan_category");
        if (model instanceof CategoryList) {
            category = (CategoryList) model;
            if (store) {
                TupoApp.broadcastManager.sendBroadcast(new Intent("xuetuan.sub.tab.data.ready"));
            }
        }
    }

    public int getGrade() {
        return GradeConfig.getInstance().getCurrentIndex();
    }
}
