/*
 * Base for the main tab fragments. It logs each lifecycle step under the subclass's simple name,
 * reads its tab position from the arguments, and inflates a shared tab host layout whose left
 * title matches the tab. Once the activity is created it marks itself ready and calls
 * onVisibilityChanged with the login state and onSelectedChanged with network availability;
 * onDestroyView clears the ready flag. The remaining hooks are empty for subclasses to override,
 * while refreshContent and renderState clear and set the inherited refreshPending flag.
 */
package com.ixraren.xuetuan.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.http.HttpManager;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.fragment.BaseRequestFragment;

public class TabBaseFragment extends BaseRequestFragment implements View.OnClickListener {
    /**
     * These positions are matched against the position argument. TAB_WENBA has no title case, so
     * that tab shows the app name.
     */
    public static class TabIndex {
        public static final int TAB_HOME = 0;
        public static final int TAB_MSG = 1;
        public static final int TAB_TRIBE = 2;
        public static final int TAB_MORE = 3;
        public static final int TAB_WENBA = 4;
    }
    
    /**
     * Simple class name set in onAttach and used as the log tag; it is null before attach.
     */
    private String tag;

    /**
     * Read from the position argument in onCreate.
     */
    protected int tabIndex;
    
    /**
     * True from onActivityCreated until onDestroyView.
     */
    public boolean isActivityReady;
    
    @Override
    public void onAttach(final Context context) {
    	super.onAttach(context);
    	// Set here so every later log call uses the concrete subclass name.
    	tag = getClass().getSimpleName();
    	log("onAttach context = " + context.getClass().getName());
    }
    
    @Override
    public void onCreate(final Bundle savedState) {
        super.onCreate(savedState);
        log("onCreate");
        // Arguments must be set before creation. A missing position key reads as 0, which is
        // TAB_HOME.
        tabIndex = getArguments().getInt("position");
    }
    
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        log("onCreateView");
        // Inflated without a parent, so the root's layout params from the XML are not applied
        // here.
        View result = inflater.inflate(R.layout.fragment_base_tabhost, null);
        // Used for TAB_WENBA and any unlisted index, for example 4 or -1.
        int strId = R.string.app_name;
        switch (tabIndex) {
        case TabIndex.TAB_HOME:
            strId = R.string.tab_home;
            break;
        case TabIndex.TAB_MSG:
            strId = R.string.tab_msg;
            break;
        case TabIndex.TAB_TRIBE:
            strId = R.string.tab_tribe;
            break;
        case TabIndex.TAB_MORE:
            strId = R.string.tab_more;
            break;
        }
        TextView titleView = (TextView) result.findViewById(R.id.title_left);
        titleView.setText(strId);
        return result;
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        log("onActivityCreated");
        isActivityReady = true;
        // This log entry labels the visibility call below, which receives the login state.
        log("onLoginStateChanged");
        onVisibilityChanged(TupoApp.account.isLoggedIn());
        // onSelectedChanged receives network availability, not a selection state.
        onSelectedChanged(HttpManager.isNetworkAvailable());
    }
    
    @Override
    public void onStart() {
        super.onStart();
        log("onStart");
    }
    
    @Override
    public void onResume() {
        super.onResume();
        log("onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        log("onPause");
    }
    
    @Override
    public void onStop() {
        super.onStop();
        log("onStop");
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        log("onDestroyView");
        // Lets code checking this flag skip work once the view is gone.
        isActivityReady = false;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        log("onDestroy");
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
        log("onDetach");
    }
    
    @Override
    public void onClick(final View v) {
        
    }
    
    protected void log(final String msg) {
        // The tag is both the log tag and the message prefix, for example "TabBaseFragment
        // onStart".
        Log.d(tag, tag + " " + msg);
    }
    
    protected void logCreateView(final LayoutInflater inflater) {
        // The inflater is unused; only the step name is logged.
        log("onCreateView");
    }
    
    public void onVisibilityChanged(final boolean visible) {
        
    }
    
    public void onSelectedChanged(final boolean visible) {
    }
    
    public void onFirstShow() {
        
    }
    
    public void onLazyLoad() {
    }
    
    @Override
    public void refreshContent() {
        // Clears the inherited pending flag once content has been refreshed.
        refreshPending = false;
    }
    
    @Override
    public void renderState() {
        // Marks a refresh as pending after rendering.
        refreshPending = true;
    }

    public boolean canRefresh() {
        // Subclasses override this to refuse refreshes; the base always allows them.
        return true;
    }

    public void onReload() {
    }

    /** Starts a screen from the tab (the host's start guard applies). */
    public void startActivity2(final Intent intent) {
        startActivity(intent);
    }
}
