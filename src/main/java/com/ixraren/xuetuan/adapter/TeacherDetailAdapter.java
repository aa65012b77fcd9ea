/*
 * Turns one teacher record into a flat list of typed rows and renders each row with one of five
 * layouts. setTeacher rebuilds the row list and notifies the list view. getView then picks the
 * layout by row type, reusing recycled rows through a lazily filled ViewHolder. The hosting
 * context must implement View.OnClickListener, for the back, share and take-photo buttons, and
 * ResponseCallback, for channel reports; both casts fail otherwise. The package-private teacher,
 * context and group contact fields are shared with the two click listeners. A tap on a group's
 * enter button leaves a new Contact that getContact returns.
 */
package com.ixraren.xuetuan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.bean.Channel;
import com.ixraren.xuetuan.bean.GroupInfo;
import com.ixraren.xuetuan.bean.XuetuanDetail;
import com.ixraren.xuetuan.contact.Contact;
import com.ixraren.xuetuan.image.ImageLoader;
import com.ixraren.xuetuan.parser.RequestBuilder;
import com.ixraren.xuetuan.parser.ResponseCallback;
import com.ixraren.xuetuan.util.ChatConstants;
import com.ixraren.xuetuan.util.ResourceUtil;
import com.ixraren.xuetuan.util.TextViewIconHelper;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class TeacherDetailAdapter extends BaseAdapter {
    /**
     * Row types double as the recycler's view-type indices, so they must stay within 0 to
     * getViewTypeCount() minus 1.
     */
    public static final int TYPE_INFO = 0;
    public static final int TYPE_SECTION = 1;
    public static final int TYPE_DESC = 2;
    public static final int TYPE_REVIEW = 3;
    public static final int TYPE_XUETUAN = 4;

    /**
     * Cast at bind time to a click listener and a response callback, and also used to start
     * activities and create star images.
     */
    Context context;
    /**
     * Filled by ContactClickListener just before initContact runs, which attaches it to the new
     * Contact.
     */
    Contact.XuetuanContact xuetuanContact;
    /**
     * Read on every bind of the info row and by PhotoClickListener. It is null until setTeacher
     * has run, but the list is empty then, so no row reads it.
     */
    GroupInfo teacher;

    private boolean showAction;
    /**
     * Rebuilt from scratch by each setTeacher call. The list position of a ViewItem is its item
     * id.
     */
    private ArrayList<ViewItem> items;
    /**
     * Keyed by list position and handed to each description view, so an expanded or collapsed text
     * keeps its state when its row is recycled.
     */
    private final SparseBooleanArray expandedStates;
    /**
     * Null until the first enter-button tap by a logged-in account. Each later tap replaces it.
     */
    private Contact contact;

    public TeacherDetailAdapter(Context context, boolean showAction) {
        this.context = context;
        this.showAction = showAction;
        items = new ArrayList<ViewItem>();
        expandedStates = new SparseBooleanArray();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of TYPE_ constants (five). A type at or above this count would
        // break row recycling.
        return 5;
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
        // Ids are plain positions, so they change whenever setTeacher reorders the rows.
        return position;
    }

    /**
     * Counts below 10000 print as is. Larger ones are divided by 10000, formatted with two
     * decimals and suffixed with the 万 unit; for example, 15000 gives "1.50万". Negative counts
     * print unchanged.
     */
    private String formatCount(int count) {
        DecimalFormat df = new DecimalFormat("0.00");
        return count < 10000 ? String.valueOf(count) : (df.format(count / 10000.00) + "万");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Because getItemViewType returns the row's type, a non-null convertView already has the
        // layout for this case and carries its ViewHolder as its tag.
        ViewItem item = items.get(position);
        ViewHolder holder;
        switch (item.type) {
            case TYPE_INFO:
                if (null == convertView) {
                    convertView = ResourceUtil.getInflater().inflate(R.layout.item_teacher_detail_info,
                            parent,
                            false);
                    holder = new ViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // Each bind sets every dynamic view again, because a recycled row still shows the
                // previous teacher's data.
                holder.getBackButton().setOnClickListener((View.OnClickListener) context);
                ImageLoader.getInstance().displayImage(teacher.name, holder.getPhotoButton());
                // The take-photo button appears only when the logged-in account's user_id equals
                // the teacher's level field.
                if (TupoApp.account.user_id == teacher.level) {
                    holder.getTakePhotoButton().setVisibility(View.VISIBLE);
                    holder.getTakePhotoButton().setOnClickListener((View.OnClickListener) context);
                } else {
                    holder.getTakePhotoButton().setVisibility(View.GONE);
                }
                // Shows channelNo behind a "Lv." prefix; for example, 3 gives "Lv.3".
                holder.getLevelView().setText("Lv." + String.valueOf(teacher.channelNo));
                if (teacher.canJoin) {
                    holder.getAuthView().setVisibility(View.VISIBLE);
                } else {
                    holder.getAuthView().setVisibility(View.GONE);
                }
                // Joins title and photo with " | ", so the text reads "title | photo".
                holder.getInfoView().setText(teacher.title + " | " + teacher.photo);
                holder.getIdView().setText(String.valueOf(teacher.level));
                holder.getNameView().setText(teacher.address);
                // A new listener is created on every bind; it reads the adapter's current teacher
                // when tapped.
                holder.getPhotoButton().setOnClickListener(new PhotoClickListener(this));
                // share button and like counters are hidden in app mode 2
                if (TupoApp.appMode == 2) {
                    holder.getShareButton().setVisibility(View.GONE);
                    holder.getZanLikeView().setVisibility(View.GONE);
                } else {
                    holder.getShareButton().setOnClickListener((View.OnClickListener) context);
                    // Both counters use formatCount, so large member counts switch to the 万 form.
                    holder.getZanView().setText(formatCount(teacher.memberCount));
                    holder.getLikesView().setText("粉丝 " + formatCount(teacher.maxMembers));
                }

                // TextUtils.isEmpty treats both null and "" as empty, and either one hides the
                // whole signature area.
                if (TextUtils.isEmpty(teacher.leaderPhoto)) {
                    holder.getSignatureLayout().setVisibility(View.GONE);
                } else {
                    holder.getSignatureLayout().setVisibility(View.VISIBLE);
                    holder.getSignatureView().setText(teacher.leaderPhoto);
                    holder.getSignatureView().requestFocus();
                }

                // tag views are looked up by their id names tag1, tag2, ...
                for (int i = 0; i < teacher.tags.length; i++) {
                    try {
                        // Each tag's view id is fetched by reflection from the R.id field named
                        // tag plus its 1-based index. If no such field exists or the view is
                        // absent, the exception is printed and only that tag is skipped. For
                        // example, three tags fill tag1 to tag3.
                        int id = R.id.class.getField("tag" + (i + 1)).getInt(null);
                        holder.findTextView(id).setVisibility(View.VISIBLE);
                        holder.findTextView(id).setText(teacher.tags[i]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // tag views beyond the current teacher's tags are hidden, until no further id exists
                for (int i = teacher.tags.length; ; i++) {
                    try {
                        // Hiding is needed because a recycled row may still show tags from an
                        // earlier teacher. With two tags and views tag1 to tag5, tag3 to tag5 are
                        // hidden. The missing tag6 field then throws and ends the loop. A tagN id
                        // that exists elsewhere but not in this layout gives a null view, whose
                        // exception also ends the loop.
                        int id = R.id.class.getField("tag" + (i + 1)).getInt(null);
                        holder.findTextView(id).setVisibility(View.GONE);
                    } catch (Exception e) {
                        break;
                    }
                }
                break;
            case TYPE_SECTION:
                if (null == convertView) {
                    convertView = ResourceUtil.getInflater().inflate(R.layout.item_teacher_detail_section,
                            parent,
                            false);
                    holder = new ViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // Draws the title line icon before the section text, which is prefixed with one
                // space.
                TextViewIconHelper.appendIcon(holder.getSectionView(),
                        R.drawable.icon_xuetuan_detail_title_line,
                        " " + item.text);
                break;
            case TYPE_DESC:
                if (null == convertView) {
                    convertView = ResourceUtil.getInflater().inflate(R.layout.item_teacher_detail_expandabletextview,
                            parent,
                            false);
                    holder = new ViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // Passing the shared state array and this position lets the view restore the
                // expanded flag saved for this position.
                holder.getExpandableTextView().setText(item.text, expandedStates, position);
                break;
            case TYPE_REVIEW:
                if (null == convertView) {
                    convertView = ResourceUtil.getInflater().inflate(R.layout.item_xuetuan_detail_review,
                            parent,
                            false);
                    holder = new ViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // Review rows always carry a XuetuanDetail.Review in data; setTeacher is the only
                // place rows are added.
                XuetuanDetail.Review review = (XuetuanDetail.Review) item.data;
                holder.getReviewerNameView().setText(review.name);
                holder.getReviewContentView().setText(review.text);
                holder.getReviewTimeView().setText(review.day);
                holder.getReviewCourseView().setText(review.course);
                ImageLoader.getInstance().displayImage(review.photo, holder.getReviewPhoto());
                // Old stars are removed first, because a recycled review row keeps the stars of
                // its previous review. A rating of 4 then adds four star images, and a rating of
                // zero or less adds none.
                holder.getStarLayout().removeAllViews();
                for (int i = 0; i < review.rating; i++) {
                    ImageView iv = new ImageView(context);
                    iv.setImageResource(R.drawable.icon_xuetuan_detail_evaluate_star);
                    holder.getStarLayout().addView(iv);
                }
                break;
            case TYPE_XUETUAN:
                if (null == convertView) {
                    convertView = ResourceUtil.getInflater().inflate(R.layout.item_teacher_detail_xuetuan,
                            parent,
                            false);
                    holder = new ViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // Group rows carry a Channel in data, taken from either the teacher's channels or
                // otherChannels.
                final Channel xuetuanItem = (Channel) item.data;
                ImageLoader.getInstance().displayImage(xuetuanItem.photoUrl, holder.getXuetuanPhoto());
                holder.getXuetuanNameView().setText(xuetuanItem.channelName);
                holder.getXuetuanMemberView().setText(xuetuanItem.numOfUsers+"");
                holder.getXuetuanLikesView().setText(xuetuanItem.totalLikes+"");

                // Only the first tag is shown. A null or empty tag list hides the tag view.
                if (xuetuanItem.tags != null && xuetuanItem.tags.size() != 0) {
                    holder.getXuetuanTagView().setVisibility(View.VISIBLE);
                    holder.getXuetuanTagView().setText(xuetuanItem.tags.get(0));
                } else {
                    holder.getXuetuanTagView().setVisibility(View.GONE);
                }
                switch (xuetuanItem.lessonStatus) {
                    case 0:// 正在上课
                        holder.getXuetuanClassOnView().setVisibility(View.VISIBLE);
                        holder.getClassTimeView().setVisibility(View.GONE);
                        holder.getPlayButton().setVisibility(View.GONE);
                        break;
                    case 1:// 未开课
                        holder.getXuetuanClassOnView().setVisibility(View.GONE);
                        holder.getClassTimeView().setVisibility(View.VISIBLE);
                        holder.getClassTimeView().setText(xuetuanItem.nextLessonBeginStr);
                        holder.getPlayButton().setVisibility(View.GONE);
                        break;
                    // Status 2 hides the live marker, the class time and the play button alike.
                    case 2:
                        holder.getXuetuanClassOnView().setVisibility(View.GONE);
                        holder.getClassTimeView().setVisibility(View.GONE);
                        holder.getPlayButton().setVisibility(View.GONE);
                        break;
                    case 3:// 已结课
                        holder.getXuetuanClassOnView().setVisibility(View.GONE);
                        holder.getClassTimeView().setVisibility(View.VISIBLE);
                        holder.getClassTimeView().setText("已结课");
                        holder.getPlayButton().setVisibility(View.VISIBLE);
                        break;

                    // Any other status changes none of the three views, so they keep the
                    // visibility left by the row's previous binding.
                    default:
                        break;
                }
                // The listener captures this row's channel, so each enter button acts on its own
                // group.
                holder.getEnterButton().setOnClickListener(new ContactClickListener(this, xuetuanItem));
                break;
        }
        return convertView;
    }

    /**
     * Sends the channel id as the channel_id parameter to the group join address. The reply goes
     * to the hosting context, which must implement ResponseCallback.
     */
    void reportChannel(String channelId) {
        RequestBuilder.create(4,
                ApiConfig.xuetuanJoinUrl,
                2,
                (ResponseCallback) context).send("channel_id", channelId);
    }

    /**
     * The userType argument only reaches the constructor and is then overwritten with 100. The
     * chat type is derived from that same fixed value. The extra object is the group contact that
     * ContactClickListener assigned just before this call.
     */
    final void initContact(String name, String uCode, int userType) {
        contact = new Contact(name, uCode, userType);
        contact.chatType = ChatConstants.ChatType.fromUserType(100);
        contact.userType = 100;
        contact.channel_type = 3;
        contact.extra_object = xuetuanContact;
    }

    /**
     * Returns the contact from the most recent enter-button tap, or null if there has been none.
     */
    public Contact getContact() {
        return contact;
    }

    /**
     * Rows are added in a fixed order: the info row, then the live groups and their header, then
     * the ability and experience texts, then reviews and the reviewed groups. App mode 2 leaves
     * out both group blocks and the reviews. Example: with two channels, one full and not led by
     * the account, a school text and five comments, the list holds info, a header, one group, a
     * header, a description, a header and three reviews, nine rows in all.
     */
    public void setTeacher(GroupInfo teacher) {
        items.clear();
        this.teacher = teacher;

        items.add(new ViewItem(TYPE_INFO));

        if (TupoApp.appMode != 2) {
            // The header is added whenever channels exist, even if the filter below then drops all
            // of them.
            if (teacher.channels.size() > 0) {
                items.add(new ViewItem(TYPE_SECTION,
                        ResourceUtil.getString(R.string.teacher_title_xuetuan_live)));
            }

            // the own groups are always listed, other groups only while not full
            for (int i = 0; i < teacher.channels.size(); i++) {
                Channel xuetuanItem = teacher.channels.get(i);
                // Reads the first leader, so every channel needs at least one leader.
                if (TupoApp.account.user_id == xuetuanItem.leaders.get(0).userId) {
                    items.add(new ViewItem(TYPE_XUETUAN, xuetuanItem));
                } else if (xuetuanItem.numOfUsers < xuetuanItem.maxNumOfUsers) {
                    items.add(new ViewItem(TYPE_XUETUAN, xuetuanItem));
                }
            }
        }

        // Each text block adds a header row followed by a description row, and only when its text
        // is neither null nor empty.
        if (!TextUtils.isEmpty(teacher.school)) {
            items.add(new ViewItem(TYPE_SECTION, ResourceUtil.getString(R.string.teacher_title_ability)));
            items.add(new ViewItem(TYPE_DESC, teacher.school));
        }
        if (!TextUtils.isEmpty(teacher.remark)) {
            items.add(new ViewItem(TYPE_SECTION, ResourceUtil.getString(R.string.teacher_title_experience)));
            items.add(new ViewItem(TYPE_DESC, teacher.remark));
        }

        if (TupoApp.appMode != 2) {
            if (!teacher.comments.isEmpty()) {
                items.add(new ViewItem(TYPE_SECTION, ResourceUtil.getString(R.string.teacher_title_review)));
                // At most three reviews are shown; for example, five comments give three rows.
                int size = teacher.comments.size() < 3 ? teacher.comments.size() : 3;
                for (int i = 0; i < size; i++) {
                    XuetuanDetail.Review review = teacher.comments.get(i);
                    items.add(new ViewItem(TYPE_REVIEW, review));
                }
            }
            if (teacher.otherChannels.size() > 0) {
                items.add(new ViewItem(TYPE_SECTION,
                        ResourceUtil.getString(R.string.teacher_title_xuetuan_reviewed)));
            }
            for (int i = 0; i < teacher.otherChannels.size(); i++) {
                // Other channels are listed without the ownership and capacity filter used for the
                // teacher's own channels.
                items.add(new ViewItem(TYPE_XUETUAN, teacher.otherChannels.get(i)));
            }
        }
        // The rows are swapped in place, so the list view must be told to redraw.
        this.notifyDataSetChanged();
    }

    /**
     * Holds a row type plus either header or description text, or a review or channel object. The
     * info row has neither and reads the adapter's teacher instead.
     */
    public static class ViewItem {
        public int type;
        public Object data;
        public String text;

        public ViewItem(int type) {
            this.type = type;
        }

        /**
         * A String argument picks this overload over the Object one, so description and header
         * text always lands in text, not data.
         */
        public ViewItem(int type, String text) {
            this.type = type;
            this.text = text;
        }

        public ViewItem(int type, Object data) {
            this.type = type;
            this.data = data;
        }
    }

    /**
     * Looks each child view up on first use and caches it. Every getter that exists in the row's
     * layout therefore costs only one findViewById per inflated row.
     */
    private class ViewHolder {
        private View itemView;

        private ImageView backButton;
        private ImageView shareButton;
        private ImageView photoButton;
        private ImageView takePhotoButton;
        private ImageView xuetuanPhoto;
        private ImageView reviewPhoto;
        private ImageView playButton;
        private TextView nameView;
        private TextView levelView;
        private TextView authView;
        private TextView infoView;
        private TextView idView;
        private RelativeLayout signatureLayout;
        private TextView signatureView;
        private TextView sectionView;
        private ExpandableTextView expandableText;
        private TextView xuetuanNameView;
        private TextView xuetuanMemberView;
        private TextView xuetuanLikesView;
        private TextView xuetuanTagView;
        private TextView xuetuanClassOnView;
        private TextView classTimeView;
        private TextView teacherNameView;
        private TextView reviewContentView;
        private TextView reviewTimeView;
        private TextView reviewCourseView;
        private LinearLayout starLayout;
        private TextView enterButton;
        private TextView likesView;
        private View zanLikeView;
        private TextView zanView;

        public ViewHolder(View convertView) {
            this.itemView = convertView;
        }

        public ImageView getBackButton() {
            if (backButton == null) {
                backButton = (ImageView) itemView.findViewById(R.id.back);
            }
            return backButton;
        }

        public ImageView getShareButton() {
            if (shareButton == null) {
                shareButton = (ImageView) itemView.findViewById(R.id.share);
            }
            return shareButton;
        }

        public ImageView getPhotoButton() {
            if (photoButton == null) {
                photoButton = (ImageView) itemView.findViewById(R.id.photo);
            }
            return photoButton;
        }

        public ImageView getTakePhotoButton() {
            if (takePhotoButton == null) {
                takePhotoButton = (ImageView) itemView.findViewById(R.id.take_photo);
            }
            return takePhotoButton;
        }

        public ImageView getXuetuanPhoto() {
            if (xuetuanPhoto == null) {
                xuetuanPhoto = (ImageView) itemView.findViewById(R.id.xuetuan_photo);
            }
            return xuetuanPhoto;
        }

        /**
         * Uses the same photo id as getPhotoButton; the two are used in different layouts, the
         * review row and the info row.
         */
        public ImageView getReviewPhoto() {
            if (reviewPhoto == null) {
                reviewPhoto = (ImageView) itemView.findViewById(R.id.photo);
            }
            return reviewPhoto;
        }

        public ImageView getPlayButton() {
            if (playButton == null) {
                playButton = (ImageView) itemView.findViewById(R.id.play_btn);
            }
            return playButton;
        }

        public TextView getNameView() {
            if (nameView == null) {
                nameView = (TextView) itemView.findViewById(R.id.name);
            }
            return nameView;
        }

        public TextView getTeacherNameView() {
            if (teacherNameView == null) {
                teacherNameView = (TextView) itemView.findViewById(R.id.teacher_name);
            }
            return teacherNameView;
        }

        /**
         * The view is forced visible only on the first lookup, not on later binds.
         */
        public TextView getLevelView() {
            if (levelView == null) {
                levelView = (TextView) itemView.findViewById(R.id.level);
                levelView.setVisibility(View.VISIBLE);
            }
            return levelView;
        }

        public TextView getAuthView() {
            if (authView == null) {
                authView = (TextView) itemView.findViewById(R.id.auth);
                // Like the level view, this visibility is forced only once. getView sets it again
                // on each bind from canJoin.
                authView.setVisibility(View.VISIBLE);
            }
            return authView;
        }

        public TextView getInfoView() {
            if (infoView == null) {
                infoView = (TextView) itemView.findViewById(R.id.info);
            }
            return infoView;
        }

        public TextView getIdView() {
            if (idView == null) {
                idView = (TextView) itemView.findViewById(R.id.id);
            }
            return idView;
        }

        public RelativeLayout getSignatureLayout() {
            if (signatureLayout == null) {
                signatureLayout = (RelativeLayout) itemView.findViewById(R.id.signature_layout);
            }
            return signatureLayout;
        }

        public TextView getSignatureView() {
            if (signatureView == null) {
                signatureView = (TextView) itemView.findViewById(R.id.signature);
            }
            return signatureView;
        }

        /**
         * Not cached, because the tag ids are worked out at bind time by reflection.
         */
        public TextView findTextView(int id) {
            return (TextView) itemView.findViewById(id);
        }

        public TextView getSectionView() {
            if (sectionView == null) {
                sectionView = (TextView) itemView.findViewById(R.id.section);
            }
            return sectionView;
        }

        public ExpandableTextView getExpandableTextView() {
            if (expandableText == null) {
                expandableText = (ExpandableTextView) itemView.findViewById(R.id.expand_text_view);
            }
            return expandableText;
        }

        public TextView getXuetuanNameView() {
            if (xuetuanNameView == null) {
                xuetuanNameView = (TextView) itemView.findViewById(R.id.xuetuan_name);
            }
            return xuetuanNameView;
        }

        public TextView getXuetuanMemberView() {
            if (xuetuanMemberView == null) {
                xuetuanMemberView = (TextView) itemView.findViewById(R.id.xuetuan_member);
            }
            return xuetuanMemberView;
        }
        public TextView getZanView(){
            if(zanView==null){
                zanView = (TextView) itemView.findViewById(R.id.zan);
            }
            return zanView;
        }
        public View getZanLikeView(){
        	if(zanLikeView==null){
        		// Hidden together with the share button in app mode 2.
        		zanLikeView = itemView.findViewById(R.id.zanhlike);
        	}
        	return zanLikeView;
        }
        public TextView getLikesView(){
        	if(likesView == null){
        		likesView = (TextView)itemView.findViewById(R.id.likes);
        	}
        	return likesView;
        }
        public TextView getXuetuanLikesView() {
            if (xuetuanLikesView == null) {
                xuetuanLikesView = (TextView) itemView.findViewById(R.id.xuetuan_likes);
            }
            return xuetuanLikesView;
        }

        public TextView getXuetuanTagView() {
            if (xuetuanTagView == null) {
                xuetuanTagView = (TextView) itemView.findViewById(R.id.xuetuan_tag);
            }
            return xuetuanTagView;
        }

        public TextView getXuetuanClassOnView() {
            if (xuetuanClassOnView == null) {
                xuetuanClassOnView = (TextView) itemView.findViewById(R.id.xuetuan_class_on);
            }
            return xuetuanClassOnView;
        }

        public TextView getClassTimeView() {
            if (classTimeView == null) {
                classTimeView = (TextView) itemView.findViewById(R.id.class_time);
            }
            return classTimeView;
        }

        public TextView getReviewerNameView() {
            if (teacherNameView == null) {
                teacherNameView = (TextView) itemView.findViewById(R.id.reviewer_name);
            }
            return teacherNameView;
        }

        public TextView getReviewContentView() {
            if (reviewContentView == null) {
                reviewContentView = (TextView) itemView.findViewById(R.id.review_content);
            }
            return reviewContentView;
        }

        public TextView getReviewTimeView() {
            if (reviewTimeView == null) {
                reviewTimeView = (TextView) itemView.findViewById(R.id.review_time);
            }
            return reviewTimeView;
        }

        public TextView getReviewCourseView() {
            if (reviewCourseView == null) {
                reviewCourseView = (TextView) itemView.findViewById(R.id.review_course);
            }
            return reviewCourseView;
        }

        public LinearLayout getStarLayout() {
            if (starLayout == null) {
                starLayout = (LinearLayout) itemView.findViewById(R.id.star_layout);
            }
            return starLayout;
        }

        public TextView getEnterButton() {
            if (enterButton == null) {
                // Receives a new ContactClickListener on every bind of a group row.
                enterButton = (TextView) itemView.findViewById(R.id.enter_btn);
            }
            return enterButton;
        }

    }
}
