/*
 * Supplies a ViewPager with pull-to-refresh record lists: tab type 0 builds a consumption list
 * backed by ConsumeRecordAdapter, and tab type 1 a charge list backed by ChargeRecordAdapter. Both
 * adapters are built in the constructor over the caller's lists, while page views are inflated
 * lazily in instantiateItem and cached in pages. destroyItem therefore only detaches a page, and a
 * later instantiateItem re-adds the same view. After loading data into those lists, the caller
 * calls refreshCurrentPage to redraw the visible list and end its refresh animation.
 */
package com.ixraren.xuetuan.student.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixraren.xuetuan.parser.ApiModels.ConsumeRecord;
import com.ixraren.xuetuan.parser.ApiModels.ScoredItem;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.util.ResourceUtil;

import java.util.ArrayList;

public class RecordPagerAdapter extends PagerAdapter {

    private PullToRefreshListView consumeListView;
    private PullToRefreshListView payListView;
    private com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView> consumeRefreshListener;
    private com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView> payRefreshListener;

    /**
     * One slot per tab, filled the first time that page is instantiated and then kept; its length
     * is the page count.
     */
    private View[] pages;
    /**
     * Maps each page position to a page kind: 0 for consumption, 1 for charge; for any other kind
     * no view is built.
     */
    private int[] tabTypes;
    private Context context;
    private ConsumeRecordAdapter consumeAdapter;
    private ChargeRecordAdapter payAdapter;

    private ViewPager viewPager;

    public RecordPagerAdapter(Context context, int[] tabTypes, ViewPager viewPager, ArrayList<ScoredItem> scoredItems,
            com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView> payRefreshListener,
            ArrayList<ConsumeRecord> consumeRecords,
            com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView> consumeRefreshListener) {
        super();
        this.context = context;
        this.tabTypes = tabTypes;
        this.viewPager = viewPager;
        this.pages = new View[tabTypes.length];

        consumeAdapter = new ConsumeRecordAdapter(context, consumeRecords);
        this.consumeRefreshListener = consumeRefreshListener;

        payAdapter = new ChargeRecordAdapter(scoredItems);
        this.payRefreshListener = payRefreshListener;
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view stays cached in pages, so showing the page again re-adds it without inflating
        // it again.
        container.removeView(pages[position]);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so plain identity matches a view to its
        // page.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages[position];
        switch (tabTypes[position]) {
            case 0:
                // Inflates and wires the list only once; later calls reuse the cached page.
                if (page == null) {
                    page = ResourceUtil.getInflater().inflate(R.layout.huiyuan_consume, container, false);
                    consumeListView = (PullToRefreshListView) page.findViewById(R.id.list);
                    consumeListView.setAdapter(consumeAdapter);
                    // BOTH lets the user pull from the top and from the bottom, each reaching
                    // consumeRefreshListener through its pull-down or pull-up method.
                    consumeListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
                    // A transparent selector, so tapped rows show no highlight.
                    consumeListView.getRefreshableView().setSelector(new ColorDrawable(0));
                    consumeListView.setOnRefreshListener(consumeRefreshListener);
                }
                break;
            case 1:
                if (page == null) {
                    page = ResourceUtil.getInflater().inflate(R.layout.huiyuan_pay, container, false);
                    payListView = (PullToRefreshListView) page.findViewById(R.id.list);
                    payListView.setAdapter(payAdapter);
                    payListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
                    payListView.getRefreshableView().setSelector(new ColorDrawable(0));
                    payListView.setOnRefreshListener(payRefreshListener);
                }
                break;
            default:
                break;
        }
        // Caching the page here is what lets destroyItem find the view to remove.
        pages[position] = page;
        container.addView(page);
        return page;
    }

    public void refreshCurrentPage() {
        // Chooses by page index, not by tabTypes: index 0 is treated as the consumption list and
        // index 1 as the charge list. This matches instantiateItem only when tabTypes is {0, 1}.
        switch (viewPager.getCurrentItem()) {
            case 0:
                if (consumeAdapter != null)
                    consumeAdapter.notifyDataSetChanged();
                // The list views exist only after their page has been instantiated, hence the null
                // checks; onRefreshComplete ends the pull animation.
                if (consumeListView != null)
                    consumeListView.onRefreshComplete();
                break;
            case 1:
                if (payAdapter != null)
                    payAdapter.notifyDataSetChanged();
                if (payListView != null)
                    payListView.onRefreshComplete();
                break;
            default:
                break;
        }
    }

}
