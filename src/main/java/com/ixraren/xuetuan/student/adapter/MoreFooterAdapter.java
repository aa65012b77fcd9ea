/*
 * Builds a list of DataWrapper rows from ChargeResult objects, using the items list and
 * getItemViewType of BaseListAdapter. addItem appends a header row. Once the list already held a
 * row, it also appends a typeEmpty row carrying a ListenerItem built from the more-click listener
 * and the result's success value. getView inflates list_chaobi_item for header rows and a
 * HomeListMoreView for typeEmpty rows, then tags each view with its DataWrapper.
 */
package com.ixraren.xuetuan.student.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.base.adapter.DataWrapper;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.adapter.BaseListAdapter;
import com.ixraren.xuetuan.bean.course.ListenerItem;
import com.ixraren.xuetuan.student.billing.ChargeResult;
import com.ixraren.xuetuan.util.ResourceUtil;
import com.ixraren.xuetuan.widget.home.HomeListMoreView;

public class MoreFooterAdapter extends BaseListAdapter<ChargeResult> {

    private View.OnClickListener moreClickListener;

    public MoreFooterAdapter(Context context, View.OnClickListener moreClickListener) {
        super(context);
        this.moreClickListener = moreClickListener;
    }

    private final int typeHeader = 0;
    private final int typeItem = 1;
    private final int typeFooter = 2;
    private final int typeEmpty = 3;
    private final int typeMore = 4;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            switch (getItemViewType(position)) {
                case typeHeader:
                    convertView = ResourceUtil.getInflater().inflate(R.layout.list_chaobi_item, parent, false);
                    break;
                case typeEmpty:
                    convertView = new HomeListMoreView(context);
                    break;
                default:
                    break;
            }
        }
        // Runs for reused views too, so the tag always holds the wrapper at the current position.
        convertView.setTag(items.get(position));
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public void addItem(ChargeResult chargeResult) {
        // A null result adds nothing and triggers no redraw.
        if (chargeResult != null) {
            DataWrapper holder = new DataWrapper(typeHeader);
            items.add(holder);
            // Checked after the header is added. The first call leaves one row, so no footer is
            // added; a second call reaches two rows and then adds the footer, so the size goes 1,
            // then 3, then 5.
            if (items.size() > 1) {
                holder = new DataWrapper(typeEmpty, new ListenerItem(moreClickListener, chargeResult.success));
                items.add(holder);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the rows and redraws, so the next addItem again starts without a footer.
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }
}
