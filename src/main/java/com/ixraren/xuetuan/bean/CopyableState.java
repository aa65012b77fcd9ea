/*
 * Mutable bundle of fields that can be cleared with reset and copied into another instance with
 * copyTo.
 */
package com.ixraren.xuetuan.bean;

public class CopyableState {
	public int state;
	public String label;
	public String text;
	public int startIndex;
	public int endIndex;
	public int pageSize;
	public int grade;
	public int subject;
	public double ratio;
	public int groupId;
	public String nickname;
	public String avatar;
	public String city;
	public String remark;

	public CopyableState() {
		reset();
	}

	/**
	 * Ints go to -1, strings to empty and ratio to 0; the constructor calls this, so a new
	 * instance already holds these values.
	 */
	public void reset() {
		state = -1;
		label = "";
		text = "";
		startIndex = -1;
		endIndex = -1;
		pageSize = -1;
		grade = -1;
		subject = -1;
		ratio = 0;
		groupId = -1;
		nickname = "";
		avatar = "";
		city = "";
		remark = "";
	}

	/**
	 * Copies every field one by one into dst, which is overwritten in full; no field of this
	 * instance changes.
	 */
	public void copyTo(CopyableState dst) {
		dst.state = state;
		dst.label = label;
		dst.text = text;
		dst.startIndex = startIndex;
		dst.endIndex = endIndex;
		dst.pageSize = pageSize;
		dst.grade = grade;
		dst.subject = subject;
		dst.ratio = ratio;
		dst.groupId = groupId;
		dst.nickname = nickname;
		dst.avatar = avatar;
		dst.city = city;
		dst.remark = remark;
	}
}
