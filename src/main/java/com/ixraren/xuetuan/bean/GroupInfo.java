/*
 * Serializable holder for a group's display data, with nested ReviewItem and ReviewList types and
 * an accuracy helper that turns correct, wrong and skip counts into a whole-number percentage.
 * Nothing here fills the fields. channels and otherChannels use the Channel class from this
 * package, and comments reuses XuetuanDetail.Review.
 */
package com.ixraren.xuetuan.bean;

import com.ixraren.xuetuan.R;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupInfo implements Serializable {
	private static final long serialVersionUID = 7342833187777857461L;
	public int id;
	public String name;
	public String photo;
	public String category;
	public String address;
	public boolean isPublic;
	public int maxMembers;
	public String leaderName;
	public String leaderPhoto;
	public String school;
	public String title;
	public String description;
	public int level;
	public int rank;
	public int score;
	public int memberCount;
	public long updateTime;
	public int sortOrder;
	public String summary;
	public String url;
	public int totalLikes;
	public String[] tags; // 标签
	public int lessonStatus;
	public boolean canJoin;
	public ArrayList<Channel> channels;
	public ArrayList<XuetuanDetail.Review> comments;
	public boolean hasMore;

	public int channelId;
	public int channelNo;
	public int count;
	public String remark;

	public String nextLessonBegin;
	public int correctCount;
	public int skipCount;
	public int wrongCount;
	public double ratio;
	public int[] scores;
	public String[] labels;
	public ArrayList<ReviewItem> reviews;
	public ArrayList<Channel> otherChannels;

	public static class ReviewItem implements Serializable {
		private static final long serialVersionUID = -4246684559246426078L;
		public static final String TYPE_QUESTION = "Question";
		public static final String TYPE_ONLINE_LESSON = "OnlineLesson";
		public static final String TYPE_OFFLINE_LESSON = "OfflineLesson";
		public static final String TYPE_HONGBAO = "Hongbao";

		public int id;
		public String title;
		public String content;
		public String date;
		public String type;
		public String extra;
		public int position;

		public String imageUrl;

		/**
		 * Maps the type string to a drawable resource; any type other than the four constants
		 * falls back to the hongbao icon, the same one used for TYPE_HONGBAO.
		 */
		public int getIconResId() {
			int id = 0;
			if (type.equals(TYPE_HONGBAO)) {
				id = R.drawable.icon_review_hongbao;
			} else if (type.equals(TYPE_OFFLINE_LESSON)) {
				id = R.drawable.icon_review_offline;
			} else if (type.equals(TYPE_ONLINE_LESSON)) {
				id = R.drawable.icon_review_online;
			} else if (type.equals(TYPE_QUESTION)) {
				id = R.drawable.icon_review_issue;
			} else {
				id = R.drawable.icon_review_hongbao;
			}
			return id;
		}

	}

	/**
	 * One page of review items, with a hasMore flag alongside the list.
	 */
	public static class ReviewList implements Serializable {
		private static final long serialVersionUID = -2831081714290532996L;
		public ArrayList<ReviewItem> items;
		public boolean hasMore;
	}

	/**
	 * Uses the stored correct, wrong and skip counts, so skipped answers lower the accuracy just
	 * as wrong ones do.
	 */
	public static int calcAccuracy(GroupInfo info) {
		return calcAccuracy(info.correctCount, info.wrongCount, info.skipCount);
	}

	// a 占三者之和的百分比，总数为 0 时返回 0
	public static int calcAccuracy(int a, int b, int c) {
		int total = a + b + c;
		if (total == 0) {
			return 0;
		}
		// Integer division truncates: a=2, b=1, c=0 gives 200/3 = 66, not 67.
		return a * 100 / total;
	}

}
