/*
 * Backs a list that shows an optional category grid, a section title and one row per entry, built
 * from either of two page payloads. setData flattens a CategoryPage or a CourseListResult into
 * mItems, a list of typed ListItem rows, and keeps their top categories in mTopCategories. getView
 * switches on each row's type to build the grid, bind a section title or bind an item row. Taps on
 * grid cells and item rows go to CategoryOpenListener and ClassDetailClickListener, which read
 * mContext and mFinderType back from this adapter; the grid reads mTopCategories, which only
 * setData assigns.
 */
package com.ixraren.xuetuan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.util.ScreenUtils;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.bean.CategoryPage;
import com.ixraren.xuetuan.bean.CourseListResult;
import com.ixraren.xuetuan.bean.TribeSummary;
import com.ixraren.xuetuan.bean.xuetuan.XuetuanItem;
import com.ixraren.xuetuan.image.ImageLoader;
import com.ixraren.xuetuan.util.ResourceUtil;

import java.util.ArrayList;

public class FindXuetuanAdapter extends BaseAdapter {
    /**
     * Row kinds stored in ListItem.type and returned unchanged by getItemViewType; setData only
     * ever produces header, section, item and member rows.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_SECTION = 1;
    private static final int TYPE_ITEM = 2;
    private static final int TYPE_MEMBER = 3;
    private static final int TYPE_SPARE = 4;
    private static final int TYPE_SPARE_END = 4;

    /**
     * Each field holds the last payload of its kind that was given to setData.
     */
    private CategoryPage mHomeData;
    private CourseListResult mCategoryData;
    /**
     * Flattened rows in display order; getCount, getItemViewType and the divider check all index
     * into it, and setData clears and refills it on every matching payload.
     */
    private ArrayList<ListItem> mItems;
    /**
     * Top categories of whichever payload setData received last; may be null when that payload has
     * none, but then setData adds no header row, so createClassGrid is not reached.
     */
    private ArrayList<TribeSummary> mTopCategories;

    /**
     * Package-visible so the click listeners can start activities from this context and forward
     * the finder type.
     */
    Context mContext;
    int mFinderType;

    public FindXuetuanAdapter(Context context, int finderType) {
        this.mContext = context;
        this.mItems = new ArrayList<>();
        this.mFinderType = finderType;
    }


    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).type;
    }

    /**
     * Rows are not exposed through getItem; every position yields null and the row data lives only
     * in mItems.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The header view is rebuilt on every bind, so its cells show the categories of the
        // latest data.
        switch (getItemViewType(position)) {
            case TYPE_HEADER:
                // The grid is built from the top categories of the data passed last to setData.
                convertView = createClassGrid();
                break;
            case TYPE_SECTION:
                convertView = bindSectionView(position, convertView);
                break;
            case TYPE_ITEM:
                convertView = bindXuetuanView(position, convertView);
                break;
            case TYPE_MEMBER:
                break;
            case TYPE_SPARE:
                break;
        }
        return convertView;
    }

    /**
     * Binds an item row, reusing convertView and its ViewHolder when the list recycles one, so
     * every field is set on each call to overwrite what the previous row left behind.
     */
    private View bindXuetuanView(int position, View convertView) {
        XuetuanItem item = (XuetuanItem) mItems.get(position).data;
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_find_xuetuan, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ImageLoader.getInstance().displayImage(item.photo, holder.getPhoto());
        ImageLoader.getInstance().displayImage(item.leader.photo, holder.getLeaderPhoto());
        // Status 0 selects the label and shows a fixed text in red; any other status shows
        // statusText in green. The label is hidden whenever statusText is empty, even for status
        // 0.
        holder.getClassStatus().setSelected(item.status == 0 ? true : false);
        holder.getClassStatus().setText(item.status == 0 ? "正在上课" : item.statusText);
        holder.getClassStatus().setTextColor(item.status == 0 ? ResourceUtil.getColor(R.color.theme_red) : ResourceUtil.getColor(R.color.theme_green));
        holder.getClassStatus().setVisibility(TextUtils.isEmpty(item.statusText) ? View.GONE : View.VISIBLE);
        holder.getXuetuanName().setText(item.name);
        holder.getLeaderName().setText(item.leader.name);
        holder.getMemberNum().setText(item.memberCount + "人");

        // Fills the four tag slots in order: slot i shows tag i when the item has more than i tags
        // and is hidden otherwise, so an item with two tags shows tag1 and tag2 and hides tag3 and
        // tag4.
        for (int i = 0; i < 4; i++) {
            TextView tag = null;
            switch (i) {
                case 0:
                    tag = holder.getTag1();
                    break;
                case 1:
                    tag = holder.getTag2();
                    break;
                case 2:
                    tag = holder.getTag3();
                    break;
                default:
                    tag = holder.getTag4();
                    break;
            }
            if (tag != null && i < item.tags.size()) {
                tag.setSelected(item.status == 0 ? true : false);
                tag.setText(item.tags.get(i));
                tag.setVisibility(View.VISIBLE);
            } else {
                tag.setVisibility(View.GONE);
            }
        }


        // A new listener is set on every bind, replacing the one from the row this recycled view
        // showed before, so a tap always opens the current item.
        convertView.setOnClickListener(new ClassDetailClickListener(this, item));


        // The divider is hidden only under the last row of the whole list, for example position 4
        // when there are 5 rows.
        holder.getDivider().setVisibility(position == mItems.size() - 1 ? View.GONE : View.VISIBLE);


        return convertView;
    }


    /**
     * Binds a section title row: the row's data is shown through toString, and the description and
     * count views of the same layout are always hidden.
     */
    private View bindSectionView(int position, View convertView) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_find_section, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.getSectionName().setText(mItems.get(position).data.toString());
        holder.getSectionDsc().setVisibility(View.GONE);
        holder.getSectionNum().setVisibility(View.GONE);

        return convertView;
    }

    /**
     * Builds the category grid by hand as a FrameLayout of absolutely positioned cells, each a
     * quarter of the screen width wide and 0.9 of that tall, with 13 dp of bottom padding.
     * Example: on a 1080 px screen each cell is 270 by 243, and cell 5 gets m = 1, n = 1, so top
     * 243 and left 270. The number of rows follows from the list size, so seven categories take
     * two rows.
     */
    private View createClassGrid() {
        FrameLayout layout = new FrameLayout(mContext);
        int width = ScreenUtils.screenWidth / 4;
        int height = (int) (width * 0.9F);
        // AbsListView.LayoutParams is used because the frame is returned as a list row; it spans
        // the full screen width and wraps its height.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ScreenUtils.screenWidth, AbsListView.LayoutParams.WRAP_CONTENT);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(0, 0, 0, ScreenUtils.dpToPx(13));

        layout.setLayoutParams(params);

        ArrayList<TribeSummary> list = mTopCategories;
        for (int i = 0; i < list.size(); i++) {
            View cellView = LayoutInflater.from(TupoApp.appContext).inflate(R.layout.layout_class_cell, null);
            ImageLoader.getInstance().displayImage(list.get(i).icon, (ImageView) cellView.findViewById(R.id.icon));
            ((TextView) cellView.findViewById(R.id.name)).setText(list.get(i).name);

            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(width, height);

            // cells are placed in a grid of four columns
            int m = i / 4;
            int n = i % 4;

            p.topMargin = m * height;
            p.leftMargin = n * width;
            // Each cell's listener captures the same list and its own index, so a tap opens the
            // category that cell displays.
            cellView.setOnClickListener(new CategoryOpenListener(this, list, i));
            layout.addView(cellView, p);

        }

        return layout;
    }

    /**
     * Replaces all rows from a new payload and refreshes the list. A CategoryPage yields an
     * optional header, then a section followed by one TYPE_ITEM row per package; a
     * CourseListResult yields an optional header, then a section followed by one TYPE_MEMBER row
     * per course. Example: a CategoryPage with three top categories and two packages gives four
     * rows: header, section, item, item. Any other object, including null, leaves the rows
     * unchanged but still notifies the list.
     */
    public void setData(Object obj_data) {
        if (obj_data instanceof CategoryPage) {
            this.mHomeData = (CategoryPage) obj_data;
            mTopCategories = mHomeData.topCategories;

            mItems.clear();

            // The header row is added only when there is at least one top category, so the grid is
            // never built from an empty or null list.
            if (mHomeData.topCategories != null && mHomeData.topCategories.size() > 0) {
                mItems.add(new ListItem(TYPE_HEADER));
            }
            if (mHomeData.packages != null) {
                int sg_size = mHomeData.packages.size();
                // The section title is added only together with at least one row under it, so an
                // empty package list leaves no lone title.
                if (sg_size > 0) {
                    mItems.add(new ListItem(TYPE_SECTION, "推荐学团"));
                    for (int i = 0; i < sg_size; i++) {
                        mItems.add(new ListItem(TYPE_ITEM, mHomeData.packages.get(i)));
                    }
                }
            }
        } else if (obj_data instanceof CourseListResult) {
            this.mCategoryData = (CourseListResult) obj_data;
            mTopCategories = mCategoryData.topCategories;

            mItems.clear();

            if (mCategoryData.topCategories != null && mCategoryData.topCategories.size() > 0) {
                mItems.add(new ListItem(TYPE_HEADER));
            }
            if (mCategoryData.courses != null) {
                int sg_size = mCategoryData.courses.size();
                if (sg_size > 0) {
                    mItems.add(new ListItem(TYPE_SECTION, "推荐团课"));
                    for (int i = 0; i < sg_size; i++) {
                        mItems.add(new ListItem(TYPE_MEMBER, mCategoryData.courses.get(i)));
                    }
                }
            }
        }


        notifyDataSetChanged();
    }


    /**
     * One flattened row: its view type plus the object bound to it, which is the entry for item
     * and member rows, the title string for sections and null for the header.
     */
    private class ListItem {

        public int type;
        public Object data;

        public ListItem(int type) {
            this.type = type;
        }

        public ListItem(int type, Object data) {
            this.type = type;
            this.data = data;
        }
    }

    /**
     * Shared by item rows and section rows; each getter calls findViewById only on first use and
     * caches the result, so a holder only looks up the views its row actually binds.
     */
    private class ViewHolder {
        private View itemView;

        private ImageView photo;
        private ImageView leaderPhoto;
        private TextView classStatus;
        private TextView tag1;
        private TextView tag2;
        private TextView tag3;
        private TextView tag4;
        private TextView memberNum;
        private TextView leaderName;
        private TextView xuetuanName;
        private View divider;

        private TextView sectionName;
        private TextView sectionDsc;
        private TextView sectionNum;

        ViewHolder(View rootView) {
            this.itemView = rootView;
        }

        public View getDivider() {
            if (divider == null) {
                divider = itemView.findViewById(R.id.divider);
            }
            return divider;
        }

        public ImageView getLeaderPhoto() {
            if (leaderPhoto == null) {
                leaderPhoto = (ImageView) itemView.findViewById(R.id.leader_photo);
            }
            return leaderPhoto;
        }

        public ImageView getPhoto() {
            if (photo == null) {
                photo = (ImageView) itemView.findViewById(R.id.photo);
            }
            return photo;
        }

        public TextView getClassStatus() {
            if (classStatus == null) {
                classStatus = (TextView) itemView.findViewById(R.id.class_status);
            }
            return classStatus;
        }

        public TextView getTag1() {
            if (tag1 == null) {
                tag1 = (TextView) itemView.findViewById(R.id.tag1);
            }
            return tag1;
        }

        public TextView getTag2() {
            if (tag2 == null) {
                tag2 = (TextView) itemView.findViewById(R.id.tag2);
            }
            return tag2;
        }

        public TextView getTag3() {
            if (tag3 == null) {
                tag3 = (TextView) itemView.findViewById(R.id.tag3);
            }
            return tag3;
        }

        public TextView getTag4() {
            if (tag4 == null) {
                tag4 = (TextView) itemView.findViewById(R.id.tag4);
            }
            return tag4;
        }

        public TextView getMemberNum() {
            if (memberNum == null) {
                memberNum = (TextView) itemView.findViewById(R.id.xuetuan_member_num);
            }
            return memberNum;
        }

        public TextView getLeaderName() {
            if (leaderName == null) {
                leaderName = (TextView) itemView.findViewById(R.id.leader_name);
            }
            return leaderName;
        }

        public TextView getXuetuanName() {
            if (xuetuanName == null) {
                xuetuanName = (TextView) itemView.findViewById(R.id.xuetuan_name);
            }
            return xuetuanName;
        }

        public TextView getSectionName() {
            if (sectionName == null) {
                sectionName = (TextView) itemView.findViewById(R.id.section_name);
            }
            return sectionName;
        }

        public TextView getSectionDsc() {
            if (sectionDsc == null) {
                sectionDsc = (TextView) itemView.findViewById(R.id.section_dsc);
            }
            return sectionDsc;
        }

        public TextView getSectionNum() {
            if (sectionNum == null) {
                sectionNum = (TextView) itemView.findViewById(R.id.section_num);
            }
            return sectionNum;
        }

    }
}
