/*
 * Hosts the four home tabs in a ViewPager, keeps the tab highlight in step with the page, and
 * feeds each tab fragment its list for the current grade through loadList. Grade changes flow from
 * the popup through applyGrade, which stores the grade in SharedPrefs and broadcasts;
 * TabChangeReceiver turns those broadcasts into refreshTabs calls or, via HomeHandler, a
 * background reloadCategories that reads the cached CategoryList. The receiver is registered in
 * onCreate and unregistered in onDestroy. The view fields exist only after onCreateView, and
 * canRefresh, selectTab and applyGrade depend on them.
 */
package com.ixraren.xuetuan.home;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.base.storage.prefs.SharedPrefs;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.activity.XuetuanFinderActivity;
import com.ixraren.xuetuan.bean.TribeSummary;
import com.ixraren.xuetuan.fragment.home.HomeTabFactory;
import com.ixraren.xuetuan.home2.LoadingFragment;
import com.ixraren.xuetuan.model.CategoryList;
import com.ixraren.xuetuan.notify.DataCache;
import com.ixraren.xuetuan.notify.GradeConfig;
import com.ixraren.xuetuan.util.AnalyticsEvents;
import com.ixraren.xuetuan.util.PopupUtil;
import com.ixraren.xuetuan.util.ResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 首页fragment
 */
public class HomeFragment extends TabBaseFragment
        implements ViewPager.OnPageChangeListener, LoadingFragment.ListProvider {

    /**
     * These constants double as pager positions and tabFragments indices, so they have to stay 0
     * to 3 in the same order as the array below.
     */
    public static final int TAB_RECOMMEND = 0;
    public static final int TAB_XUEBA = TAB_RECOMMEND + 1;
    public static final int TAB_XUETUAN = TAB_XUEBA + 1;
    public static final int TAB_COURSE = TAB_XUETUAN + 1;
    private static final int DEFAULT_TAB = TAB_RECOMMEND;

    /**
     * Starts at TAB_XUETUAN and becomes TAB_RECOMMEND once onCreateView calls selectTab(0);
     * onLazyLoad uses it to pick the tab to show first.
     */
    private int currentTabIndex = TAB_XUETUAN;

    /**
     * currentTab is the tab view that now carries the indicator; selectTab clears it before
     * marking the new tab.
     */
    private TextView recommendTab, xuebaTab, xuetuanTab, courseTab, currentTab;
    private TextView gradeSpinner;

    ViewPager viewPager;
    private HomePagerAdapter pagerAdapter;

    private IntentFilter tabFilter;

    /**
     * Null until loadCategories finds a CategoryList in DataCache; loadList and getGradeItems
     * return null while it is unset.
     */
    private CategoryList categoryList;

    private View.OnClickListener gradeClickListener = new GradeClickListener(this);
    /**
     * Replaced each time the grade spinner is tapped, so GradeClickListener and onDestroyView
     * dismiss the latest popup.
     */
    PopupWindow gradePopup;
    private PopupWindow menuPopup;

    private BroadcastReceiver tabReceiver = new TabChangeReceiver(this);
    /**
     * A Handler built with no looper argument posts to the looper of the thread that constructs
     * this fragment, so broadcast-triggered reloads are queued there before moving to a worker
     * thread.
     */
    Handler handler = new HomeHandler(this);

    /**
     * Built once per HomeFragment in TAB_ constant order; the pager adapter hands out these same
     * instances instead of creating new ones.
     */
    private LoadingFragment[] tabFragments = new LoadingFragment[]{
            HomeTabFactory.createTabFragment(TAB_RECOMMEND),
            HomeTabFactory.createTabFragment(TAB_XUEBA),
            HomeTabFactory.createTabFragment(TAB_XUETUAN),
            HomeTabFactory.createTabFragment(TAB_COURSE)
    };

    public static TabBaseFragment newInstance(int position) {
        HomeFragment f = new HomeFragment();
        Bundle bld = new Bundle();
        bld.putInt("position", position);
        f.setArguments(bld);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // tabReceiver handles these actions; "xuetuan.sub.tab.changed" leads to a category reload,
        // "grade.changed.home" to a reload of the lists for the new grade.
        tabFilter = new IntentFilter();
        tabFilter.addAction("xuetuan.sub.tab.changed");
        tabFilter.addAction("home.nextcoursetime");
        tabFilter.addAction("grade.changed.home");
        // Registered here and unregistered in onDestroy, so broadcasts are handled for the
        // fragment's whole life, including while its view is destroyed.
        TupoApp.broadcastManager.registerReceiver(tabReceiver, tabFilter);

        // Passing false only picks up any CategoryList already in the cache; no data-ready
        // broadcast is sent.
        loadCategories(false);

        // Installs the position-0 tab's retry listener; see bindTabClicks.
        bindTabClicks();

        for (int i = 0; i < tabFragments.length; i++) {
            // Each tab fragment pulls its list through this fragment's loadList.
            tabFragments[i].setDataProvider(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @android.support.annotation.Nullable ViewGroup container,
                             @android.support.annotation.Nullable Bundle savedInstanceState) {
        super.logCreateView(inflater);

        View view = inflater.inflate(R.layout.fragment_tabhost_home, null);
        viewPager = (ViewPager) view.findViewById(R.id.pager);
        // The child fragment manager keeps the tab fragments scoped to this fragment.
        pagerAdapter = new HomePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);

        AnalyticsEvents.logEventWithParams(context, "dian_home_today_xuetuan", AnalyticsEvents.buildLoginParams());

        recommendTab = (TextView) view.findViewById(R.id.home_tab_recommend);
        xuetuanTab = (TextView) view.findViewById(R.id.home_tab_xuetuan);
        courseTab = (TextView) view.findViewById(R.id.home_tab_course);
        xuebaTab = (TextView) view.findViewById(R.id.home_tab_xueba);
        gradeSpinner = (TextView) view.findViewById(R.id.grade_spinner);

        // currentTab must be non-null before selectTab runs, because selectTab clears the old
        // highlight first.
        currentTab = recommendTab;
        selectTab(0);

        recommendTab.setOnClickListener(this);
        xuetuanTab.setOnClickListener(this);
        courseTab.setOnClickListener(this);
        xuebaTab.setOnClickListener(this);
        gradeSpinner.setOnClickListener(this);
        view.findViewById(R.id.find_xuetuan).setOnClickListener(this);
        gradeSpinner.setVisibility(View.VISIBLE);
        // Shows the saved grade, or GradeConfig.DEFAULT_GRADE when none has been stored yet.
        gradeSpinner.setText(SharedPrefs.getInstance().getString("grade_home", GradeConfig.DEFAULT_GRADE));

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Closes whichever popups are open when the view goes away; either may be null if it was
        // never shown.
        if (menuPopup != null) menuPopup.dismiss();
        if (gradePopup != null) gradePopup.dismiss();
    }

    @Override
    public void onDestroy() {
        TupoApp.broadcastManager.unregisterReceiver(tabReceiver);
        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);

        // The page position indexes tabFragments directly, relying on the pager and the array
        // sharing one order.
        LoadingFragment f = tabFragments[position];
        // Called on every page selection, not only the first, so repeated calls reach the tab
        // fragment.
        f.onFirstShow();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Tap events carry action=click; selectTab logs the same event names without that entry.
        HashMap<String, String> params = AnalyticsEvents.buildLoginParams();
        params.put("action", "click");
        if (id == R.id.home_tab_recommend) {
            viewPager.setCurrentItem(TAB_RECOMMEND);
            AnalyticsEvents.logEventWithParams(context, "dian_home_today_xuetuan", params);
        } else if (id == R.id.home_tab_xuetuan) {
            viewPager.setCurrentItem(TAB_XUETUAN);
            AnalyticsEvents.logEventWithParams(context, "dian_home_xuetuan", params);
        } else if (id == R.id.home_tab_course) {
            viewPager.setCurrentItem(TAB_COURSE);
            AnalyticsEvents.logEventWithParams(context, "dian_home_quality_course", params);
        } else if (id == R.id.home_tab_xueba) {
            // When the page changes, onPageSelected then highlights the tab; a tap on this tab
            // logs no event here.
            viewPager.setCurrentItem(TAB_XUEBA);
        } else if (id == R.id.grade_spinner) {
            // The returned popup is kept so GradeClickListener can dismiss it after a pick.
            gradePopup = PopupUtil.showGradePopup(v, gradeClickListener);
        } else if (id == R.id.find_xuetuan) {
            AnalyticsEvents.logEventWithParams(context, AnalyticsEvents.homeFindXuetuan, params);
            startActivity(new Intent(context, XuetuanFinderActivity.class));
        }
    }

    /**
     * Example: with grade A stored, picking B stores B, sends both broadcasts and shows B; picking
     * A again sends nothing and only rewrites the spinner text.
     */
    void applyGrade(String grade) {
        String lastGrade = SharedPrefs.getInstance().getString("grade_home", "高一");
        if (!grade.equals(lastGrade)) {
            SharedPrefs.getInstance().putString("grade_home", grade);
            // user changed grade
            TupoApp.broadcastManager.sendBroadcast(new Intent("xuetuan.sub.tab.data.ready"));
            TupoApp.broadcastManager.sendBroadcast(new Intent("grade.changed.home"));
        } else {
            grade = lastGrade;
        }
        gradeSpinner.setText(grade);
    }

    void reloadCategories(boolean fromRemote) {
        // Each call starts a new thread, so loadCategories assigns categoryList and broadcasts off
        // the calling thread.
        new Thread(new CategoryRefreshTask(this, fromRemote)).start();
    }

    void loadCategories(boolean fromRemote) {
        Object dataCat = DataCache.getInstance().get("xuetuan_category");
        // Anything other than a CategoryList, null included, leaves categoryList as it was.
        if (dataCat instanceof CategoryList) {
            categoryList = (CategoryList) dataCat;
            if (fromRemote) {
                // we have new data, need update all views
                TupoApp.broadcastManager.sendBroadcast(new Intent("xuetuan.sub.tab.data.ready"));
            }
        }
    }

    @Override
    public ArrayList<TribeSummary> loadList() {
        // Null tells the tab fragment that no categories are loaded yet.
        if (categoryList == null) return null;
        // Picks the list by GradeConfig's current index, not by the grade text shown in the
        // spinner.
        return categoryList.gradeLists.get(getGradeIndex());
    }

    public int getGradeIndex() {
        return GradeConfig.getInstance().getCurrentIndex();
    }

    public ArrayList<TribeSummary> getGradeItems(int gradeIndex) {
        // Stays null both when categoryList is unset and when gradeIndex is out of range.
        ArrayList<TribeSummary> items = null;
        try {
            items = categoryList.gradeLists.get(gradeIndex);
        } catch (Exception e) {
            // exception happens when data hasn't been loaded yet
        }
        return items;
    }

    public int getItemIdAt(int gradeIndex, int pos) {
        // -1 means no item was found, for example a null grade list or pos past its end.
        int id = -1;
        try {
            id = getGradeItems(gradeIndex).get(pos).tribeId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Highlights the tab of the given page and logs the tab view.
     *
     * @param tabIndex page index
     */
    private void selectTab(final int tabIndex) {
        // The same white goes on the old and new tabs; only the indicator drawable marks the
        // selection.
        int tabColor = getResources().getColor(R.color.white);
        HashMap<String, String> params = AnalyticsEvents.buildLoginParams();
        TextView tv;
        switch (tabIndex) {
            case TAB_RECOMMEND:
                AnalyticsEvents.logEventWithParams(context, "dian_home_today_xuetuan", params);
                tv = recommendTab;
                currentTabIndex = TAB_RECOMMEND;
                break;
            // The XUEBA tab logs no event when selected.
            case TAB_XUEBA:
                tv = xuebaTab;
                currentTabIndex = TAB_XUEBA;
                break;
            case TAB_XUETUAN:
                AnalyticsEvents.logEventWithParams(context, "dian_home_xuetuan", params);
                tv = xuetuanTab;
                currentTabIndex = TAB_XUETUAN;
                break;
            case TAB_COURSE:
                AnalyticsEvents.logEventWithParams(context, "dian_home_quality_course", params);
                tv = courseTab;
                currentTabIndex = TAB_COURSE;
                break;
            // An unknown index leaves the highlight and currentTabIndex unchanged.
            default:
                tv = null;
        }
        if (tv != null) {
            currentTab.setTextColor(tabColor);
            currentTab.setBackgroundDrawable(null);
            tv.setTextColor(tabColor);
            tv.setBackgroundDrawable(ResourceUtil.getDrawable(R.drawable.home_indicator_line));
            currentTab = tv;
        }
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();

        // Shows the tab chosen by currentTabIndex when the home page loads lazily.
        LoadingFragment f = tabFragments[currentTabIndex];
        f.onFirstShow();
    }

    public void refreshTabs() {
        for (int i = 0; i < tabFragments.length; i++) {
            LoadingFragment f = tabFragments[i];
            // Reached after a home grade-change broadcast; every tab reloads, not only the visible
            // one.
            f.onReload();
        }
    }

    @Override
    public void onVisibilityChanged(boolean visibility) {
        super.onVisibilityChanged(visibility);

        // Every tab is told its data is loaded, whatever the visibility value is.
        for (int i = 0; i < tabFragments.length; i++) {
            LoadingFragment f = tabFragments[i];
            f.onDataLoaded();
        }
    }

    @Override
    public void onSelectedChanged(boolean isHomeNow) {
        super.onSelectedChanged(isHomeNow);

        for (int i = 0; i < tabFragments.length; i++) {
            LoadingFragment f = tabFragments[i];
            // Forwards to each tab whether home is the selected page.
            f.onUserVisible(isHomeNow);
        }
    }

    /**
     * Set at construction, before onCreate runs bindTabClicks.
     */
    private View.OnClickListener moreClickListener = new MoreClickListener(this);

    private void bindTabClicks() {
        for (int i = 0; i < tabFragments.length; i++) {
            LoadingFragment f = tabFragments[i];
            // Switches on each fragment's own reported position rather than the array index; only
            // position 0 gets a listener, which moves the pager to the XUEBA tab.
            switch (f.getPosition()) {
                case 0:
                    f.setRetryListener(moreClickListener);
                    break;
                case 1:
                    break;
                default:
            }
        }
    }

    /**
     * 只能在onCreateView之后
     *
     * @return boolean
     */
    @Override
    public boolean canRefresh() {
        boolean c = false;
        // Example: on page 2 the first call moves to page 0 and returns false; the next call
        // returns true.
        if (viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0);
        } else {
            c = true;
        }
        return c;
    }

    /**
     * Serves the pre-built tabFragments, so page count and order follow that array.
     */
    private class HomePagerAdapter extends FragmentPagerAdapter {

        public HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return tabFragments[position];
        }

        @Override
        public int getCount() {
            return tabFragments.length;
        }

    }
}
