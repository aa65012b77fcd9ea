/*
 * Backs the list on the second finder screen: a strip of sub-category tabs at the top followed by
 * one row per package from a CategoryPage. setData stores the page and flattens it into typed
 * ListItem rows; getView builds the tab strip and binds package rows, and taps go to
 * TagSelectListener and FinderDetailClickListener. Tab selection is shared through mSelectedIndex,
 * which createCategoryTabs sets to the tab matching the page's subCategoryId and TagSelectListener
 * moves on each tap. When the context is a XuetuanFinderSecondActivity, tab taps ask it to load
 * the chosen sub-category.
 */
package com.ixraren.xuetuan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.util.ScreenUtils;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.activity.XuetuanFinderSecondActivity;
import com.ixraren.xuetuan.bean.CategoryPage;
import com.ixraren.xuetuan.bean.xuetuan.XuetuanItem;
import com.ixraren.xuetuan.image.ImageLoader;
import com.ixraren.xuetuan.util.ResourceUtil;
import com.ixraren.xuetuan.widget.self.FlowLayout;

import java.util.ArrayList;

public class FinderCategoryAdapter extends BaseAdapter {
    /**
     * Page given last to setData; createCategoryTabs and TagSelectListener read its subCategories,
     * so it must be set before the header row is shown.
     */
    CategoryPage mData;
    /**
     * Non-null only when the adapter was created with that activity as its context; otherwise the
     * initially selected tab keeps its default text color and tab taps load nothing.
     */
    XuetuanFinderSecondActivity mActivity;

    /**
     * Row kinds held in ListItem.type; setData only produces header and item rows.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_SECTION = 2;
    private static final int TYPE_SPARE = 4;


    Context mContext;
    /**
     * Background color of the tab strip and text color of the selected tab.
     */
    int mColor;
    /**
     * Index within subCategories, and so within the tab strip's children, of the selected tab;
     * keeps its previous value, initially 0, when no tab matches subCategoryId.
     */
    int mSelectedIndex;
    private ArrayList<ListItem> mItems;

    public FinderCategoryAdapter(Context context, int color) {
        this.mContext = context;
        this.mItems = new ArrayList<>();
        this.mColor = color;

        if (context instanceof XuetuanFinderSecondActivity) {
            mActivity = (XuetuanFinderSecondActivity) context;
        }
    }


    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }


    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).type;
    }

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
        switch (getItemViewType(position)) {
            // The tab strip is built only when no view is recycled, so a reused header keeps the
            // tabs and selection it already shows even after setData supplies a new page.
            case TYPE_HEADER:
                if (convertView == null) {
                    convertView = createCategoryTabs();
                }
                break;
            case TYPE_ITEM:
                convertView = bindItemView(position, convertView);
                break;
        }
        return convertView;
    }


    /**
     * Binds one package row, reusing convertView and its ViewHolder when recycled, so every field
     * is set on each call. Status 0 selects the label and shows a fixed text in red, any other
     * status shows statusText in green, and the label is hidden whenever statusText is empty.
     */
    private View bindItemView(int position, View convertView) {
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
        holder.getClassStatus().setSelected(item.status == 0 ? true : false);
        holder.getClassStatus().setText(item.status == 0 ? "正在上课" : item.statusText);
        holder.getClassStatus().setTextColor(item.status == 0 ? ResourceUtil.getColor(R.color.theme_red) : ResourceUtil.getColor(R.color.theme_green));
        holder.getClassStatus().setVisibility(TextUtils.isEmpty(item.statusText) ? View.GONE : View.VISIBLE);
        holder.getXuetuanName().setText(item.name);
        holder.getLeaderName().setText(item.leader.name);
        // Member count followed by a suffix, so a count of 12 becomes "12人".
        holder.getMemberNum().setText(new StringBuilder(String.valueOf(item.memberCount)).append("人").toString());

        // Up to four tag slots: slot m shows tag m if the item has more than m tags and is hidden
        // otherwise, so three tags leave only the fourth slot hidden.
        for (int m = 0; m < 4; m++) {
            TextView tag = null;
            switch (m) {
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
            if (tag != null && m < item.tags.size()) {
                tag.setSelected(item.status == 0 ? true : false);
                tag.setText(item.tags.get(m));
                tag.setVisibility(View.VISIBLE);
            } else {
                tag.setVisibility(View.GONE);
            }
        }


        // Replaced on every bind so a recycled row opens the item it now shows.
        convertView.setOnClickListener(new FinderDetailClickListener(this, item));


        // Only the final row of the list hides its divider.
        holder.getDivider().setVisibility(position == mItems.size() - 1 ? View.GONE : View.VISIBLE);


        return convertView;
    }


    /**
     * Builds one clickable TextView per sub-category in a wrapping FlowLayout, in subCategories
     * order, so child i of the layout is sub-category i; TagSelectListener relies on that match.
     * The tab whose tribeId equals the page's subCategoryId starts selected and its index is saved
     * in mSelectedIndex; every other tab starts white and unselected. Each tab also carries its
     * tribeId as its view tag.
     */
    private View createCategoryTabs() {
        FlowLayout flowLayout = new FlowLayout(mContext);
        TextView textView;

        int padding = ScreenUtils.dpToPx(20);
        flowLayout.setBackgroundColor(mColor);
        flowLayout.setPadding(padding, padding, padding, padding);
        flowLayout.setVerticalSpacing(ScreenUtils.dpToPx(15));
        for (int i = 0; i < mData.subCategories.size(); i++) {
            textView = new TextView(mContext);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            textView.setGravity(Gravity.CENTER);
            textView.setText(mData.subCategories.get(i).name);
            textView.setTag(mData.subCategories.get(i).tribeId);
            if (mData.subCategories.get(i).tribeId == mData.subCategoryId) {
                textView.setSelected(true);
                if (mActivity != null) {
                    textView.setTextColor(mColor);
                }
                mSelectedIndex = i;
            } else {
                textView.setTextColor(Color.WHITE);
                textView.setSelected(false);
            }
            textView.setClickable(true);
            textView.setBackgroundDrawable(ResourceUtil.getDrawable(R.drawable.selector_sub_category_state));
            textView.setPadding(ScreenUtils.dpToPx(10), ScreenUtils.dpToPx(5), ScreenUtils.dpToPx(10), ScreenUtils.dpToPx(5));
            textView.setOnClickListener(new TagSelectListener(this, flowLayout, textView, i));
            flowLayout.addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        return flowLayout;
    }

    /**
     * Ignores null; otherwise replaces the rows with an optional header, present only when there
     * is at least one sub-category, followed by one item row per package, and then refreshes the
     * list. subCategories and packages are read without a null check, so the page must carry both
     * lists. Example: two sub-categories and three packages give four rows.
     */
    public void setData(CategoryPage data) {
        if (data != null) {
            this.mData = data;
            mItems.clear();
            if (mData.subCategories.size() > 0) {
                mItems.add(new ListItem(TYPE_HEADER));
            }

            int size = data.packages.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    mItems.add(new ListItem(TYPE_ITEM, data.packages.get(i)));
                }
            }
            notifyDataSetChanged();
        }
    }


    /**
     * A flattened row: its view type and, for item rows, the package object bound to it; the
     * header row carries no data.
     */
    private class ListItem {

        public int type;
        public Object data;
        public int intValue;

        public ListItem(int type) {
            this.type = type;
        }

        public ListItem(int type, int intValue) {
            this.type = type;
            this.intValue = intValue;
        }

        public ListItem(int type, Object data) {
            this.type = type;
            this.data = data;
        }
    }

    /**
     * Caches the views of a package row; each getter calls findViewById only the first time and
     * returns the stored view afterwards.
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
    }

}
