package com.ixraren.xuetuan.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class LessonSummary implements Serializable {
	private static final long serialVersionUID = -6476924543175199395L;
	public int score;
	public int correct;
	public int total;
	public boolean finished;
	public ArrayList<SummaryItem> items;
	/** The live lesson: its live id and course, and a course recommended after it. */
	public int liveId;
	public int courseId;
	public boolean hasRecommend;
	public Serializable recommendCourse;

	/**
	 * This nested per-question entry must be Serializable too, or serializing the summary throws.
	 */
	public static class SummaryItem implements Serializable {
		private static final long serialVersionUID = -3931293374092379131L;
		public int questionId;
		public int result;
		public String answer;
		public long timestamp;
	}
}
