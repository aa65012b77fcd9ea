/*
 * Feeds a ListView with a flat list of typed rows built from one CourseHome. setData lays out a
 * banner row, an optional live-course row, and up to three titled sections of channels, and
 * getView picks a layout per row type. The banner row builds a PagerAdapter with an effectively
 * endless page count, plus its indicator dots. It shares the banner, bannerAdapter and handler
 * fields with BannerHandler and BannerPageListener, which together advance the banner every
 * BANNER_INTERVAL_MS. Callers pair startAutoScroll with stopAutoScroll, and ViewHolder lazily
 * caches child views for every row layout.
 */
package com.ixraren.xuetuan.home2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.bean.course.ActivityEntry;
import com.ixraren.xuetuan.bean.course.Channel;
import com.ixraren.xuetuan.bean.course.CourseHome;
import com.ixraren.xuetuan.bean.course.CourseStatusItem;
import com.ixraren.xuetuan.bean.course.LiveChannel;
import com.ixraren.xuetuan.image.ImageLoader;
import com.ixraren.xuetuan.util.DrawableUtil;
import com.ixraren.xuetuan.util.ResourceUtil;
import com.ixraren.xuetuan.util.ViewPagerScroller;
import com.ixraren.xuetuan.widget.home.XuetuanView;
import com.ixraren.xuetuan.widget.self.TupoImageView;
import com.base.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends BaseAdapter {
	/**
	 * One list row: its type selects the layout in getView, and data holds what the type needs.
	 * Title rows hold a String, the banner holds a list of ActivityEntry, the live-course row
	 * holds a list of LiveChannel, and channel rows hold a Channel.
	 */
	public static class Item {
		public static final int TYPE_TITLE = 0;
		public static final int TYPE_BANNER = 1;
		public static final int TYPE_LIVE_COURSE = 2;
		public static final int TYPE_XUETUAN = 3;
		public static final int TYPE_EMPTY = 4;
		/**
		 * The type constants must stay between 0 and TYPE_COUNT - 1, because ListView uses
		 * getItemViewType as an index into its recycler pools.
		 */
		public static final int TYPE_COUNT = 5;
		public int type;
		public Object data;

		public Item(int type, Object data) {
			this.type = type;
			this.data = data;
		}
	}

	/**
	 * This handler is shared with BannerPageListener, which re-posts BANNER_MSG_SCROLL on the same
	 * instance.
	 */
	Handler handler = new BannerHandler(this);
	/**
	 * Both fields are replaced on every banner bind and read by BannerHandler. They stay null
	 * until the banner row has been shown once.
	 */
	BannerAdapter bannerAdapter;
	ViewPager banner;
	private ArrayList<Item> items;
	Context context;
	/**
	 * The three header rows are built once and re-added on each setData, so each list holds at
	 * most one of each.
	 */
	private Item tonightHeader;
	private Item superHeader;
	private Item recommendHeader;
	/**
	 * Indexed by a channel's customStatus, clamped to 0..3, so the string array needs at least
	 * four entries.
	 */
	public String[] statusTexts;

	public RecommendAdapter(Context context) {
		this.context = context;
		items = new ArrayList<RecommendAdapter.Item>();
		tonightHeader = new Item(Item.TYPE_TITLE, "今晚有课学团");
		superHeader = new Item(Item.TYPE_TITLE, "超级训练营");
		recommendHeader = new Item(Item.TYPE_TITLE, "推荐学团");
		statusTexts = this.context.getResources().getStringArray(
				R.array.charge_xuetuan_custom_status);
	}

	/**
	 * A null home is ignored and the previous rows stay. Otherwise rows are rebuilt in a fixed
	 * order: banner, live courses, charge channels, tonight's channels, then extended channels.
	 * The liveCasts, chargeChannels, channels and extendChannels lists must be non-null, since
	 * size() is called on each.
	 */
	public void setData(CourseHome home) {
		if (home != null) {
			items.clear();
			// The banner row is added even when activities is empty; BannerAdapter then reports
			// zero pages.
			items.add(new Item(Item.TYPE_BANNER, home.activities));
			// A single row carries every live channel, and bindLiveCourses shows only the first
			// two.
			if (home.liveCasts.size() != 0) {
				items.add(new Item(Item.TYPE_LIVE_COURSE, home.liveCasts));
			}

			// Each section header is added only when its list has entries, so empty sections leave
			// no stray titles.
			if (home.chargeChannels.size() > 0) {
				items.add(superHeader);
				for (int i = 0; i < home.chargeChannels.size(); i++) {
					items.add(new Item(Item.TYPE_XUETUAN,
							home.chargeChannels.get(i)));
				}
			}
			if (home.channels.size() != 0) {
				items.add(tonightHeader);
				if (home.channels.size() > 0) {
					for (int i = 0; i < home.channels.size(); i++) {
						items.add(new Item(Item.TYPE_XUETUAN,
								home.channels.get(i)));
					}
				}
			}
			if (home.extendChannels.size() > 0) {
				items.add(recommendHeader);
				for (int i = 0; i < home.extendChannels.size(); i++) {
					items.add(new Item(Item.TYPE_XUETUAN,
							home.extendChannels.get(i)));
				}
			}
			// The ListView must be told the rows changed, or it keeps drawing the old row count.
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public int getViewTypeCount() {
		return Item.TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		return items.get(position).type;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings({ "unchecked", "deprecation" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final Item item = items.get(position);

		switch (item.type) {
		case Item.TYPE_BANNER:
			if (convertView == null) {
				convertView = ResourceUtil.getInflater().inflate(
						R.layout.list_item_home_banner, parent,
						false);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The banner is rebound on every getView call, which replaces the pager adapter and
			// resets the page each time the row is redrawn.
			bindBanner(holder, item);
			break;
		case Item.TYPE_TITLE:
			if (convertView == null) {
				convertView = ResourceUtil
						.getInflater()
						.inflate(
								R.layout.list_item_recommend_title,
								parent, false);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.getSection().setText((String) item.data);
			break;
		case Item.TYPE_LIVE_COURSE:
			if (convertView == null) {
				convertView = ResourceUtil
						.getInflater()
						.inflate(
								R.layout.list_item_recommend_live_course,
								parent, false);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			bindLiveCourses(holder, item);
			break;
		case Item.TYPE_XUETUAN:
			if (convertView == null) {
				convertView = new XuetuanView(context);
			}
			// The row's Channel is handed to XuetuanView through its tag, so changing the tag type
			// breaks that view.
			convertView.setTag(item.data);
			break;
		case Item.TYPE_EMPTY:
			if (convertView == null) {
				convertView = ResourceUtil
						.getInflater()
						.inflate(
								R.layout.list_item_recommend_xuetuan_empty,
								parent, false);
			}
			break;
		}
		return convertView;
	}

	/**
	 * Builds the dots first so the page listener can receive the same group. It then installs a
	 * fresh adapter, page listener and scroller on the cached ViewPager.
	 */
	private void bindBanner(ViewHolder holder, Item item) {
		List<ActivityEntry> entries = (List<ActivityEntry>) item.data;

		LinearLayout dotGroup = buildDots(holder, entries.size());

		bannerAdapter = new BannerAdapter(entries);
		banner = holder.getBanner();
		banner.setAdapter(bannerAdapter);
		banner.setOnPageChangeListener(new BannerPageListener(this, entries,
				dotGroup));
		ViewPagerScroller scroller = new ViewPagerScroller(context);
		// A custom scroller with a duration of 800 is attached for page changes.
		scroller.setScrollDuration(800);
		scroller.attachToViewPager(banner);
		// start far from the first page so the endless banner can also scroll backwards
		banner.setCurrentItem(entries.size() * 50);
	}

	/**
	 * Clears old dots before adding new ones, so rebinding never duplicates them. Each dot is 6dp
	 * square, and every dot but the last gets an 8dp right margin.
	 */
	private LinearLayout buildDots(ViewHolder holder, int count) {

		int dotSize = ScreenUtils.dpToPx(6);
		LinearLayout dotsGroup = holder.getDotGroup();
		dotsGroup.removeAllViews();
		for (int i = 0; i < count; i++) {
			View v = new View(context);
			// Only the first dot starts white, because bindBanner's starting page reduces to entry
			// 0.
			v.setBackgroundResource((i == 0 ? R.drawable.dot_white
					: R.drawable.dot_gray));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
			if (i != count - 1) {
				params.rightMargin = ScreenUtils.dpToPx(8);
			}
			v.setLayoutParams(params);
			dotsGroup.addView(v);
		}
		return dotsGroup;
	}

	/**
	 * Does nothing until a banner has been bound. The first message starts the cycle that
	 * BannerHandler and BannerPageListener then keep going.
	 */
	public void startAutoScroll() {
		if (banner != null) {
			Message msg = handler.obtainMessage(BANNER_MSG_SCROLL);
			handler.sendMessageDelayed(msg, BANNER_INTERVAL_MS);
		}
	}

	/**
	 * Removing queued scroll messages ends the cycle, because only a handled message or a page
	 * change posts the next one.
	 */
	public void stopAutoScroll() {
		handler.removeMessages(BANNER_MSG_SCROLL);
	}

	public static final int BANNER_MSG_SCROLL = 1;
	/**
	 * The delay is in milliseconds, as sendMessageDelayed expects.
	 */
	public static final int BANNER_INTERVAL_MS = 3000;

	/**
	 * An endless pager over the banner entries. Every virtual position maps back to a real entry
	 * by modulo.
	 */
	class BannerAdapter extends PagerAdapter {

		List<ActivityEntry> entries;

		public BannerAdapter(List<ActivityEntry> entries) {
			this.entries = entries;
		}

		@Override
		public int getCount() {
			// Integer.MAX_VALUE pages make the banner appear endless, and zero pages keep an empty
			// list from ever reaching the modulo in instantiateItem.
			return entries.size() > 0 ? Integer.MAX_VALUE : 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity works because instantiateItem returns the page view itself as its key.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			SimpleDraweeView sdv = new SimpleDraweeView(context);
			sdv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// With 3 entries, position 7 shows entry 1, since 7 % 3 is 1.
			final ActivityEntry entry = entries.get(position % entries.size());
			ImageLoader.getInstance().displayImage(entry.url, sdv);
			container.addView(sdv);

			// A new click listener is built per page, carrying the entry and virtual position.
			sdv.setOnClickListener(new BannerClickListener(this, entry,
					position));
			return sdv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			((ViewPager) container).removeView((View) object);
		}

	}

	/**
	 * One holder class serves every inflated row layout. Each getter finds its child once and
	 * caches it, and is only meaningful on a layout that contains that id.
	 */
	public class ViewHolder {
		private View view;
		private TextView sectionText;

		private ViewPager banner;
		private LinearLayout dotGroup;
		private View lineTop;

		private TextView label1;
		private TextView label2;
		private TupoImageView photo;
		private TextView memberNum;
		private TextView leaderMsg;
		private TextView xuetuanName;
		private TextView actionButton;
		private View contentLayout;

		private TextView classOn;
		private TextView classTime;
		private TextView charge;
		private TupoImageView leftImage;
		private TupoImageView rightImage;
		private TextView leftTime;
		private TextView rightTime;
		private TextView leftName;
		private TextView rightName;
		private TextView leftMembers;
		private TextView rightMembers;
		private View leftClassOn;
		private View rightClassOn;
		private View leftLayout;
		private View rightLayout;

		public ViewHolder(View view) {
			this.view = view;
		}

		public ViewPager getBanner() {
			if (banner == null) {
				banner = (ViewPager) view
						.findViewById(R.id.banner_pager);
				// The banner keeps a 308:720 aspect ratio of screen width, multiplied before the
				// integer division. A 1080px-wide screen gives 462px.
				int height = 308 * ScreenUtils.screenWidth / 720;
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, height);
				banner.setLayoutParams(params);
			}
			return banner;
		}

		public LinearLayout getDotGroup() {
			if (dotGroup == null) {
				dotGroup = (LinearLayout) view
						.findViewById(R.id.dotgroup);
				int bottomHeight = 20;
				// Places the dot row 20dp above the banner's bottom edge by using the same height
				// formula as getBanner.
				int margin = (308 * ScreenUtils.screenWidth / 720) - ScreenUtils
						.dpToPx(bottomHeight);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dotGroup.getLayoutParams();
				// Edits the existing params object in place rather than assigning new params.
				params.topMargin = margin;
			}

			return dotGroup;
		}

		public View getLineTop() {
			if (lineTop == null) {
				lineTop = view.findViewById(R.id.line_top);
			}

			return lineTop;
		}

		public View getContent() {
			if (contentLayout == null) {
				contentLayout = view
						.findViewById(R.id.layout_content);
			}
			return contentLayout;
		}

		public TupoImageView getPhoto() {
			if (photo == null) {
				photo = (TupoImageView) view
						.findViewById(R.id.xuetuan_photo);
			}
			return photo;
		}

		public TextView getActionButton() {
			if (actionButton == null) {
				actionButton = (TextView) view
						.findViewById(R.id.btn_action);
			}
			return actionButton;
		}

		public TextView getXuetuanName() {
			if (xuetuanName == null) {
				xuetuanName = (TextView) view
						.findViewById(R.id.xuetuan_name);
			}
			return xuetuanName;
		}

		public TextView getLeaderMsg() {
			if (leaderMsg == null) {
				leaderMsg = (TextView) view
						.findViewById(R.id.xuetuan_leader_msg);
			}
			return leaderMsg;
		}

		public TextView getMemberNum() {
			if (memberNum == null) {
				memberNum = (TextView) view
						.findViewById(R.id.xuetuan_member_num);
			}
			return memberNum;
		}

		public TextView getLabel1() {
			if (label1 == null) {
				label1 = (TextView) view
						.findViewById(R.id.xuetuan_label_1);
			}
			return label1;
		}

		public TextView getLabel2() {
			if (label2 == null) {
				label2 = (TextView) view
						.findViewById(R.id.xuetuan_label_2);
			}
			return label2;
		}

		public TextView getClassOn() {
			if (classOn == null) {
				classOn = (TextView) view
						.findViewById(R.id.xuetuan_class_on);
			}
			return classOn;
		}

		public TextView getClassTime() {
			if (classTime == null) {
				classTime = (TextView) view
						.findViewById(R.id.class_time);
			}
			return classTime;
		}

		public TextView getCharge() {
			if (charge == null) {
				charge = (TextView) view
						.findViewById(R.id.charge);
			}
			return charge;
		}

		public TextView getSection() {
			if (sectionText == null) {
				sectionText = (TextView) view
						.findViewById(R.id.section);
			}
			return sectionText;
		}

		public TupoImageView getLeftImage() {
			if (leftImage == null) {
				leftImage = (TupoImageView) view
						.findViewById(R.id.live_course_left_image);
			}
			return leftImage;
		}

		public TupoImageView getRightImage() {
			if (rightImage == null) {
				rightImage = (TupoImageView) view
						.findViewById(R.id.live_course_right_image);
			}
			return rightImage;
		}

		/**
		 * Position 0 means the left tile, and any other value returns the right one. The same
		 * holds for the other ...At getters below.
		 */
		public TupoImageView getImageAt(int position) {
			return position == 0 ? getLeftImage() : getRightImage();
		}

		public TextView getLeftTime() {
			if (leftTime == null) {
				leftTime = (TextView) view
						.findViewById(R.id.live_course_left_time);
			}
			return leftTime;
		}

		public TextView getRightTime() {
			if (rightTime == null) {
				rightTime = (TextView) view
						.findViewById(R.id.live_course_right_time);
			}
			return rightTime;
		}

		public TextView getTimeAt(int position) {
			return position == 0 ? getLeftTime() : getRightTime();
		}

		public TextView getLeftName() {
			if (leftName == null) {
				leftName = (TextView) view
						.findViewById(R.id.live_course_left_name);
			}
			return leftName;
		}

		public TextView getRightName() {
			if (rightName == null) {
				rightName = (TextView) view
						.findViewById(R.id.live_course_right_name);
			}
			return rightName;
		}

		public TextView getNameAt(int position) {
			return position == 0 ? getLeftName() : getRightName();
		}

		public TextView getLeftMembers() {
			if (leftMembers == null) {
				leftMembers = (TextView) view
						.findViewById(R.id.live_course_left_members);
			}
			return leftMembers;
		}

		public TextView getRightMembers() {
			if (rightMembers == null) {
				rightMembers = (TextView) view
						.findViewById(R.id.live_course_right_members);
			}
			return rightMembers;
		}

		public TextView getMembersAt(int position) {
			return position == 0 ? getLeftMembers() : getRightMembers();
		}

		public View getLeftClassOn() {
			if (leftClassOn == null) {
				leftClassOn = view
						.findViewById(R.id.live_course_left_classon);
			}
			return leftClassOn;
		}

		public View getRightClassOn() {
			if (rightClassOn == null) {
				rightClassOn = view
						.findViewById(R.id.live_course_right_classon);
			}
			return rightClassOn;
		}

		public View getClassOnAt(int position) {
			return position == 0 ? getLeftClassOn() : getRightClassOn();
		}

		public View getLeftLayout() {
			if (leftLayout == null) {
				leftLayout = view
						.findViewById(R.id.live_course_left);
			}
			return leftLayout;
		}

		public View getRightLayout() {
			if (rightLayout == null) {
				rightLayout = view
						.findViewById(R.id.live_course_right);
			}
			return rightLayout;
		}

		public View getLayoutAt(int position) {
			return position == 0 ? getLeftLayout() : getRightLayout();
		}

		/**
		 * Charge channels show up to two tags, and other channels show at most the first. Each
		 * label is hidden when no tag fills it, which clears leftovers on recycled rows.
		 * channel.tags must be non-null.
		 */
		public void bindLabels(boolean isCharge, Channel channel) {
			if (isCharge) {
				getLabel1().setVisibility(
						channel.tags.size() >= 1 ? View.VISIBLE : View.GONE);
				getLabel2().setVisibility(
						channel.tags.size() >= 2 ? View.VISIBLE : View.GONE);

				if (channel.tags.size() >= 1) {
					getLabel1().setText(channel.tags.get(0));
				}

				if (channel.tags.size() >= 2) {
					getLabel2().setText(channel.tags.get(1));
				}
			} else {

				getLabel2().setVisibility(View.GONE);
				if (channel.tags.size() >= 1) {
					getLabel1().setVisibility(View.VISIBLE);
					getLabel1().setText(channel.tags.get(0));
				} else {
					getLabel1().setVisibility(View.GONE);
				}
			}

		}
	}

	/**
	 * Fills at most the two tiles, left then right, from the first two channels; any later
	 * channels are skipped. Each channel's courses list must be non-null.
	 */
	private void bindLiveCourses(ViewHolder holder, Item item) {
		@SuppressWarnings("unchecked")
		ArrayList<LiveChannel> channels = (ArrayList<LiveChannel>) item.data;

		for (int i = 0; i < channels.size(); i++) {
			LiveChannel channel = channels.get(i);
			ArrayList<CourseStatusItem> courses = channel.courses;
			if (i < 2) {
				// 课程房间信息
				holder.getNameAt(i).setText(channel.channelName);
				holder.getMembersAt(i).setText(channel.membersCount + "");
				ImageLoader.getInstance().displayImage(channel.photo,
						holder.getImageAt(i));
				// With no courses, the time and class-on views keep whatever visibility a previous
				// bind left.
				if (courses.size() > 0) {
					CourseStatusItem course = courses.get(0);
					// Status 1 shows the class-on marker in place of the time; every other status
					// shows the first course's time.
					if (course.status == 1) {
						holder.getTimeAt(i).setVisibility(View.GONE);
						holder.getClassOnAt(i).setVisibility(View.VISIBLE);
					} else {
						holder.getTimeAt(i).setVisibility(View.VISIBLE);
						holder.getClassOnAt(i).setVisibility(View.GONE);
						holder.getTimeAt(i).setText(course.time);
					}
				}

				// Rebinding replaces the tile's click listener, so it always opens the channel now
				// shown.
				bindCourseClick(holder.getLayoutAt(i), channel);
			}
		}
	}

	private void bindCourseClick(View view, LiveChannel course) {
		view.setOnClickListener(new CourseClickListener2(this, course));
	}

	/**
	 * Binds one channel row from its own inflated layout. Types 0 and 2 take the first branch with
	 * leader, course status and join text. Every other type is treated as a charge channel with
	 * price, school list and a status label.
	 */
	private View bindXuetuanItem(int position, View view) {
		final Channel channel = (Channel) items.get(position).data;
		ViewHolder holder;
		if (view == null) {
			view = View.inflate(TupoApp.appContext,
					R.layout.item_new_xuetuan_new, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {

			holder = (ViewHolder) view.getTag();

		}

		boolean isCharge = false;

		ImageLoader.getInstance().displayImage(channel.channelPhoto,
				holder.getPhoto());
		holder.getXuetuanName().setText(channel.channelName);
		holder.getMemberNum().setText(channel.numOfUsers + "");

		if (channel.type == 0 || channel.type == 2) {
			holder.getLeaderMsg().setText(
					channel.leaderSchool + " | " + channel.leaderName);
			holder.getActionButton().setBackgroundDrawable(
					ResourceUtil
							.getDrawable(R.drawable.back_blue_gradient_corner_13));
			holder.getCharge().setVisibility(View.GONE);
			// courseStatus 0 shows the class-on marker. Otherwise a time shows only when
			// courseTimeText is non-empty, although the displayed text comes from getDateTimeText.
			if (channel.courseStatus == 0) {
				holder.getClassTime().setVisibility(View.GONE);
				holder.getClassOn().setVisibility(View.VISIBLE);
			} else {
				holder.getClassOn().setVisibility(View.GONE);
				if (!TextUtils.isEmpty(channel.courseTimeText)) {
					holder.getClassTime().setVisibility(View.VISIBLE);
					holder.getClassTime().setText(channel.getDateTimeText());
				} else {
					holder.getClassTime().setVisibility(View.GONE);
				}
			}
			holder.getActionButton().setText(
					channel.joined > 0 ? "进入" : "加入");
		} else {
			isCharge = true;
			StringBuilder mentorStr = new StringBuilder();
			// Joins up to two leader schools with two spaces: ["A", "B", "C"] gives "A  B". An
			// empty list leaves the text empty.
			for (int i = 0; i < Math.min(2, channel.leaderSchools.size()); i++) {
				mentorStr.append(i > 0 ? "  "
						+ channel.leaderSchools.get(i) : channel.leaderSchools
						.get(i));
			}
			holder.getLeaderMsg().setText(mentorStr.toString());
			holder.getCharge().setVisibility(View.VISIBLE);
			holder.getCharge().setText("￥" + channel.price);
			holder.getClassOn().setVisibility(View.GONE);
			holder.getClassTime().setVisibility(View.GONE);
			holder.getClassTime().setVisibility(View.GONE);
			holder.getActionButton().setBackgroundDrawable(
					ResourceUtil
							.getDrawable(R.drawable.back_red_gradient_corner_13));
			// Out-of-range statuses fall back to index 0. For example, 5 shows statusTexts[0] and
			// 2 shows statusTexts[2].
			int index = channel.customStatus >= 0 && channel.customStatus <= 3 ? channel.customStatus
					: 0;
			holder.getActionButton().setText(statusTexts[index]);
		}

		holder.bindLabels(isCharge, channel);
		updateItemBackground(position, holder, isCharge);

		RelativeLayout.LayoutParams paramsContent = (RelativeLayout.LayoutParams) holder
				.getContent().getLayoutParams();
		// Type 3 is TYPE_XUETUAN, so a charge row directly after another channel row gets a 6dp
		// gap above it.
		if (isCharge && position > 0 && getItemViewType(position - 1) == 3) {
			paramsContent.topMargin = ScreenUtils.dpToPx(6);
		} else {
			paramsContent.topMargin = 0;
		}
		// Only the list's final row gets a 10dp bottom margin. Every other row resets it to 0,
		// since recycled rows keep old params.
		if (position == items.size() - 1) {
			((RelativeLayout.LayoutParams) holder.getContent()
					.getLayoutParams()).bottomMargin = ScreenUtils.dpToPx(10);
		} else {
			((RelativeLayout.LayoutParams) holder.getContent()
					.getLayoutParams()).bottomMargin = 0;
		}
		return view;
	}

	/**
	 * Picks the content background so consecutive channel rows read as one card. A charge row, or
	 * a last row that does not follow a channel row, gets an unrounded selector and no top line.
	 * Among other channel rows, the first of a run gets radii on the first four entries, while a
	 * row that follows a channel shows the top divider line. That row gets radii on the last four
	 * entries if the run ends at it.
	 */
	private void updateItemBackground(int position, ViewHolder holder,
			boolean isCharge) {
		Drawable back;
		if (isCharge || (position + 1 == items.size() && items.get(position - 1).type != 3)) {
			back = DrawableUtil.createSelector(R.color.white,
					R.color.list_item_back_select_solid, null);
			holder.getLineTop().setVisibility(View.GONE);
		} else {
			// Type 3 is TYPE_XUETUAN; position 0 is checked first so position - 1 is never read
			// below 0 in this branch.
			if (position == 0 || items.get(position - 1).type != 3) {
				holder.getLineTop().setVisibility(View.GONE);
				float r = (float) DrawableUtil.cornerRadius;
				float[] rarray = new float[] { r, r, r, r, 0, 0, 0, 0 };
				back = DrawableUtil.createSelector(R.color.white,
						R.color.list_item_back_select_solid, rarray);
			} else {
				holder.getLineTop().setVisibility(View.VISIBLE);
				// A run ends at the list's end or at the first following row that is not a channel
				// row; the size check must come first to avoid reading past the end.
				if (items.size() == (position + 1) || items.get(position + 1).type != 3) {
					float r = (float) DrawableUtil.cornerRadius;
					float[] rarray = new float[] { 0, 0, 0, 0, r, r, r, r };
					back = DrawableUtil.createSelector(
							R.color.white, R.color.list_item_back_select_solid, rarray);
				} else {
					back = DrawableUtil.createSelector(
							R.color.white,
							R.color.list_item_back_select_solid, 0);
				}

			}

		}
		// The background is set on the content view rather than the row root, so the margins set
		// in bindXuetuanItem stay outside it.
		holder.getContent().setBackgroundDrawable(back);

	}
}
