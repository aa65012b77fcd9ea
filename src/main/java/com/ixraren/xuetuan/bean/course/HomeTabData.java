/*
 * Serializable bundle of the home screen's tribe sections, the selected index and a click
 * listener, set once through the constructor.
 */
package com.ixraren.xuetuan.bean.course;

import com.ixraren.xuetuan.bean.TribeSummary;
import com.ixraren.xuetuan.widget.home.HomeSubTabView;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeTabData implements Serializable {
    private static final long serialVersionUID = 3203863086440636364L;

    public ArrayList<TribeSummary> sections;
    public int selectedIndex;
    /**
     * Despite its name, tabInfo holds a HomeSubTabView item-click listener rather than tab data.
     */
    public HomeSubTabView.OnItemClickListener tabInfo;

    public HomeTabData(ArrayList<TribeSummary> sections, int selectedIndex,
                       HomeSubTabView.OnItemClickListener tabInfo) {
        this.sections = sections;
        this.selectedIndex = selectedIndex;
        this.tabInfo = tabInfo;
    }
}
