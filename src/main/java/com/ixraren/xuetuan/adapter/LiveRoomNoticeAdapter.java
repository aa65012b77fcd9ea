/*
 * Flattens a list of schedule items into a timeline of day headers and entry rows. buildItems
 * walks the items in order and adds a section row whenever the day differs from the previous
 * item's day. It then adds a content row for every item, so both row kinds point at the same
 * ScheduleItem. For example, days A, A, B give header A, entry, entry, header B, entry, which is
 * five rows. Headers follow only changes between neighbours, so the input must be grouped by day
 * or a day gets a header twice. Call buildItems after changing the list, because every count and
 * lookup reads noticeItems.
 */
package com.ixraren.xuetuan.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.bean.ScheduleItem;
import com.ixraren.xuetuan.image.ImageLoader;
import com.ixraren.xuetuan.util.ResourceUtil;

import java.util.ArrayList;

/**
 * Description: 直播间公告的适配器
 * 
 */
public class LiveRoomNoticeAdapter extends BaseAdapter {
	private final int TYPE_SECTION = 0;
	private final int TYPE_CONTENT = 1;
		
	private ArrayList<ScheduleItem> notices;
	/**
	 * The derived row list that getCount, getItem and getView index into. It is rebuilt from
	 * notices on each buildItems call.
	 */
	private ArrayList<NoticeItem> noticeItems = new ArrayList<NoticeItem>();
	
	public LiveRoomNoticeAdapter(ArrayList<ScheduleItem> data) {
		this.notices = data;
		
		buildItems();
	}
	
	public void buildItems() {
		noticeItems.clear();
		
		String curTime = "";
		for (ScheduleItem notice : notices) {
			// a section header starts each new day
			if(!curTime.equals(notice.day)) {
				curTime = notice.day;
				noticeItems.add(new NoticeItem(TYPE_SECTION, notice));
			}
			
			noticeItems.add(new NoticeItem(TYPE_CONTENT, notice));
		}
		
		// Tells any attached list to redraw from the rebuilt rows.
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return noticeItems.size();
	}

	@Override
	public Object getItem(int position) {
		return noticeItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return noticeItems.get(position).viewType;
	}
	
	@Override
	public int getViewTypeCount() {
		// Must match the two row kinds, 0 and 1, so the list recycles header views only into
		// header rows and entry views only into entry rows.
		return 2;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ScheduleItem item = noticeItems.get(position).notice;
		
		switch(getItemViewType(position)) {
		case TYPE_SECTION: {
			NoticeHolder holder;
			
			if(convertView == null) {
				convertView = ResourceUtil.getInflater().inflate(
						R.layout.list_item_live_room_notice_section, parent, false);
				holder = new NoticeHolder(convertView);
				convertView.setTag(holder);
			}else {
				holder = (NoticeHolder) convertView.getTag();
			}
			
			// The first row hides its line view. INVISIBLE keeps the view's space, so the header
			// layout stays the same height as the others.
			if(position == 0) {
				holder.getLineView().setVisibility(View.INVISIBLE);
			}else {
				holder.getLineView().setVisibility(View.VISIBLE);
			}
			
			holder.getLeftText().setText(item.day);
		}
			break;
		case TYPE_CONTENT: {
			NoticeHolder holder;
			
			if(convertView == null) {
				convertView = ResourceUtil.getInflater().inflate(
						R.layout.list_item_live_room_notice_content, parent, false);
				holder = new NoticeHolder(convertView);
				convertView.setTag(holder);
			}else {
				holder = (NoticeHolder) convertView.getTag();
			}

			//字体颜色
			int textNormalColor = TupoApp.appContext.getResources().getColor(R.color.live_room_notice_text_normal);
			int textOngoingColor = TupoApp.appContext.getResources().getColor(R.color.live_room_notice_text_ongoing);
			int textOverColor = TupoApp.appContext.getResources().getColor(R.color.live_room_notice_text_over);
			
			// Position 1 is the first entry when row 0 is a header. It gets the first-line
			// background, and every later entry gets the other one.
			if(position == 1) {
				holder.getLineView().setBackgroundResource(R.drawable.liveroom_notice_line_first);
			}else {
				holder.getLineView().setBackgroundResource(R.drawable.liveroom_notice_line_other);
			}

			// Status 0 uses the normal colour with no line image. Status 1 uses the ongoing colour
			// plus the selected line image. Any other value uses the over colour.
			switch(item.status) {
			case 0:
				// The line image is cleared explicitly because a recycled row may still show the
				// ongoing highlight from its last item.
				holder.getLineView().setImageDrawable(null);
				
				holder.getLeftText().setTextColor(textNormalColor);
				holder.getRightText().setTextColor(textNormalColor);
				
				break;
			case 1:
				holder.getLineView().setImageResource(R.drawable.liveroom_notice_line_select);

				holder.getLeftText().setTextColor(textOngoingColor);
				holder.getRightText().setTextColor(textOngoingColor);
				
				break;
			default:
				holder.getLineView().setImageDrawable(null);
				
				holder.getLeftText().setTextColor(textOverColor);
				holder.getRightText().setTextColor(textOverColor);
				
				break;
			}
			
			holder.getLeftText().setText(item.time);
			holder.getRightText().setText(item.title);
			
			// The entry photo is loaded by URL through the shared ImageLoader into the row's photo
			// view.
			ImageLoader.getInstance().displayImage(item.photo, holder.getPhotoView());
		}
			break;
		}
		
		return convertView;
	}

	/**
	 * Pairs a row kind with the schedule item whose data that row shows.
	 */
	private class NoticeItem {
		private ScheduleItem notice;
		private int viewType;

		public NoticeItem(int viewType, ScheduleItem notice) {
			this.viewType = viewType;
			this.notice = notice;
		}
	}
	
	/**
	 * Looks up each child view on first use and caches it. Header rows only ask for line and
	 * left_text, so their layout needs only those ids.
	 */
	private class NoticeHolder {
		private View rootView;
		private TextView leftText;
		private TextView rightText;
		private ImageView lineView;
		private ImageView photoView;

		public NoticeHolder(View rootView) {
			this.rootView = rootView;
		}

		public TextView getLeftText() {
			if(leftText == null) {
				leftText = (TextView) rootView.findViewById(R.id.left_text);
			}
			
			return leftText;
		}
		
		public TextView getRightText() {
			if(rightText == null) {
				rightText = (TextView) rootView.findViewById(R.id.right_text);
			}
			
			return rightText;
		}
		
		public ImageView getLineView() {
			if(lineView == null) {
				lineView = (ImageView) rootView.findViewById(R.id.line);
			}
			
			return lineView;
		}

		public ImageView getPhotoView() {
			if(photoView == null) {
				photoView = (ImageView) rootView.findViewById(R.id.photo);
			}
			
			return photoView;
		}
	}

}
