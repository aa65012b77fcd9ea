/*
 * Models a chat contact that Android can pass between components as a Parcelable. Each contact has
 * a conversation id, user and channel type codes, and an optional ExtraContact holding details for
 * its kind. The details come from a JSON string: getExtraObject picks TeacherContact,
 * StudentContact or XuetuanContact by a code, and each of those parses its own keys. Static
 * factories build fixed custom, system and lesson-playback contacts from the logged-in account in
 * TupoApp. Each writeToParcel writes fields in the same order its CREATOR reads them, so a new
 * field must go into both at the same position.
 */
package com.ixraren.xuetuan.contact;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.bean.ChatMessage;
import com.ixraren.xuetuan.util.ChatConstants.ChatType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Contact implements Parcelable {

	/**
	 * User type codes stored in userType; the built-in contacts derive chatType from them through
	 * ChatType.fromUserType.
	 */
	public static final int UT_STUDENT = 1;
	public static final int UT_TEACHER = 2;
	public static final int UT_ADMIN = 3;
	public static final int UT_XUETUAN = 100;
	public static final int UT_SYSTEM = 102;
	public static final int UT_CUSTOM = 101;
	public static final int UT_JINGXUAN = 103;

	/**
	 * Channel type codes stored in channel_type; isNeedLockInput tests for CT_XUETUAN.
	 */
	public static final int CT_CONTACT = 1;
	public static final int CT_XUETUAN = 3;
	public static final int CT_OPEN = 4;
	public static final int CT_JINGXUAN = 6;
	public static final int CT_CUSTOM = 10;
	public static final int CT_SYSTEM = 20;

	public String name; // 全名
	public String cid; // 会话ID，形如 "P:较小ID:较大ID"
	public int pid; // 对方用户ID
	public int chatType;
	public String photo; // 头像url
	public String sortName; // 用于显示正确的列表排序
	public int userType;
	public int channel_type;
	/**
	 * Raw JSON text of the extra details; extra_object is its parsed form, and the two are
	 * assigned separately.
	 */
	public String extra_info;
	public ExtraContact extra_object;

	public Contact() {
	}

	/**
	 * An empty or null cid is built from the logged-in user, so TupoApp.account must be set.
	 * Example: uid 5 and pid 3 give "P:3:5"; uid 3 and pid 5 also give "P:3:5".
	 */
	public Contact(String name, String cid, int pid) {
		this.name = name;
		this.pid = pid;
		if (TextUtils.isEmpty(cid)) {
			int uid = TupoApp.account.user_id;
			StringBuilder sb = new StringBuilder();
			sb.append("P:");
			if (uid > pid) {
				sb.append(pid);
				sb.append(":");
				sb.append(uid);
			} else {
				sb.append(uid);
				sb.append(":");
				sb.append(pid);
			}
			this.cid = sb.toString();
		} else {
			this.cid = cid;
		}
	}

	/**
	 * Overloads rather than overrides Object.equals, so collections still compare by identity. It
	 * matches extra_info, not cid, against the message's contactId, and throws if extra_info is
	 * null.
	 */
	public boolean equals(ChatMessage msg) {
		return this.extra_info.equals(msg.contactId);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(name);
		out.writeString(cid);
		out.writeInt(pid);
		out.writeString(photo);
		out.writeString(sortName);
		out.writeInt(chatType);
		out.writeInt(userType);
		out.writeInt(channel_type);
		out.writeString(extra_info);
		// Written last, so CREATOR must read it last, using a class loader that can find the
		// nested ExtraContact types.
		out.writeParcelable(extra_object, flags);
	}

	public static Parcelable.Creator<Contact> CREATOR = new Parcelable.Creator<Contact>() {
		public Contact createFromParcel(Parcel in) {
			Contact contact = new Contact();
			contact.name = in.readString();
			contact.cid = in.readString();
			contact.pid = in.readInt();
			contact.photo = in.readString();
			contact.sortName = in.readString();
			contact.chatType = in.readInt();
			contact.userType = in.readInt();
			contact.channel_type = in.readInt();
			contact.extra_info = in.readString();
			// The app context's class loader resolves whichever ExtraContact subclass was written;
			// a null extra_object round-trips as null.
			contact.extra_object = in.readParcelable(TupoApp.appContext
					.getClassLoader());
			return contact;
		}

		public Contact[] newArray(int size) {
			return new Contact[size];
		}
	};

	/**
	 * Codes 1 and 10 map to StudentContact, 0 and 11 to TeacherContact, and 2 and 12 to
	 * XuetuanContact. Any other code returns null, and malformed JSON or a missing required key
	 * throws JSONException.
	 */
	public static ExtraContact getExtraObject(int userType, String jsonStr)
			throws JSONException {
		ExtraContact obj = null;
		switch (userType) {
		case 1:
		case 10:
			obj = new StudentContact(jsonStr);
			break;
		case 0:
		case 11:
			obj = new TeacherContact(jsonStr);
			break;
		case 2:
		case 12:
			obj = new XuetuanContact(jsonStr);
			break;
		}
		return obj;
	}

	/**
	 * Copies message fields as they stand: receiver becomes the name, sender the cid, sendStatus
	 * the pid, title the photo and contactType the channel type. Because sender is passed as the
	 * cid, an empty sender makes the constructor build a "P:" id from the logged-in user.
	 */
	public static Contact getJingxuanContactForChat(ChatMessage msg) {
		Contact c = new Contact(msg.receiver, msg.sender,
				msg.sendStatus);
		c.photo = msg.title;
		c.userType = Contact.UT_JINGXUAN;
		c.chatType = ChatType.fromUserType(Contact.UT_JINGXUAN);
		c.channel_type = msg.contactType;
		return c;
	}

	/**
	 * Returns null when no one is logged in. Otherwise the cid is built directly as "P:1000:" plus
	 * the user id, so user 42 gets "P:1000:42" whichever id is smaller.
	 */
	public static Contact getCustomContactForChat() {
		Contact contact = null;
		if (TupoApp.account.isLoggedIn()) {
			String displayName = "学团管管";
			contact = new Contact(displayName, "P:1000:" + TupoApp.account.user_id,
					1000);
			contact.chatType = ChatType.fromUserType(Contact.UT_CUSTOM);
			contact.userType = Contact.UT_CUSTOM;
			contact.channel_type = Contact.CT_CUSTOM;
		}
		return contact;
	}

	/**
	 * Same shape as getCustomContactForChat, with 2000 in place of 1000 and the system codes; it
	 * also returns null when logged out.
	 */
	public static Contact getSystemContactForChat() {
		Contact contact = null;
		if (TupoApp.account.isLoggedIn()) {
			String displayName = "学团私信";
			contact = new Contact(displayName, "P:2000:" + TupoApp.account.user_id,
					2000);
			contact.chatType = ChatType.fromUserType(Contact.UT_SYSTEM);
			contact.userType = Contact.UT_SYSTEM;
			contact.channel_type = Contact.CT_SYSTEM;
		}
		return contact;
	}

	/**
	 * Unlike getSystemContactForChat it has no login check, so TupoApp.account must already be
	 * set. It uses the same cid "P:2000:<uid>" and system codes, and differs only in its display
	 * name, which comes from a string resource.
	 */
	public static Contact getTuanKeContact() {
		Contact contact;
		String displayName = TupoApp.appContext.getString(R.string.title_activity_lesson_playback);
		contact = new Contact(displayName, "P:2000:" + TupoApp.account.user_id,
				2000);
		contact.chatType = ChatType.fromUserType(Contact.UT_SYSTEM);
		contact.userType = Contact.UT_SYSTEM;
		contact.channel_type = Contact.CT_SYSTEM;
		return contact;
	}

	public static class TeacherContact extends ExtraContact {
		public int good_review;
		public String school;
		public String education;
		public String profession;
		public String best_subjects;
		public double online_price;
		public int weike_tutor;

		public TeacherContact() {
		}

		/**
		 * good_review, school, education and profession are required and throw JSONException if
		 * absent. online_price defaults to 1.0, and last_chat_time and weike_tutor default to 0.
		 * best_subjects is never read here, so it stays null.
		 */
		public TeacherContact(String extra_info) throws JSONException {
			JSONObject info = new JSONObject(extra_info);
			this.good_review = info.getInt("good_review");
			this.school = info.getString("school");
			this.education = info.getString("education");
			this.profession = info.getString("profession");
			this.online_price = info.optDouble("online_price", 1.0);
			this.last_chat_time = info.optLong("last_chat_time");
			this.weike_tutor = info.optInt("weike_tutor");
		}

		/**
		 * Writes last_chat_time itself at the end instead of calling super, which matches the
		 * CREATOR's read order.
		 */
		public void writeToParcel(Parcel out, int flags) {
			out.writeInt(good_review);
			out.writeString(school);
			out.writeString(education);
			out.writeString(profession);
			out.writeString(best_subjects);
			out.writeDouble(online_price);
			out.writeInt(weike_tutor);
			out.writeLong(last_chat_time);
		}

		public static Parcelable.Creator<TeacherContact> CREATOR = new Parcelable.Creator<TeacherContact>() {
			public TeacherContact createFromParcel(Parcel in) {
				TeacherContact contact = new TeacherContact();
				contact.good_review = in.readInt();
				contact.school = in.readString();
				contact.education = in.readString();
				contact.profession = in.readString();
				contact.best_subjects = in.readString();
				contact.online_price = in.readDouble();
				contact.weike_tutor = in.readInt();
				contact.last_chat_time = in.readLong();
				return contact;
			}

			public TeacherContact[] newArray(int size) {
				return new TeacherContact[size];
			}
		};
	}

	public static class StudentContact extends ExtraContact {
		public String school;
		public int membership;

		StudentContact() {
		}

		/**
		 * All three keys are required; a missing one throws JSONException.
		 */
		public StudentContact(String extra_info) throws JSONException {
			JSONObject info = new JSONObject(extra_info);
			this.school = info.getString("school");
			this.last_chat_time = info.getLong("last_chat_time");
			this.membership = info.getInt("membership");
		}

		public void writeToParcel(Parcel out, int flags) {
			out.writeString(school);
			out.writeInt(membership);
			// The base class appends last_chat_time, which the CREATOR reads third.
			super.writeToParcel(out, flags);
		}

		public static Parcelable.Creator<StudentContact> CREATOR = new Parcelable.Creator<StudentContact>() {
			public StudentContact createFromParcel(Parcel in) {
				StudentContact contact = new StudentContact();
				contact.school = in.readString();
				contact.membership = in.readInt();
				contact.last_chat_time = in.readLong();
				return contact;
			}

			public StudentContact[] newArray(int size) {
				return new StudentContact[size];
			}
		};
	}

	public static class XuetuanContact extends ExtraContact {
		public boolean can_join;
		public int num_of_users;
		public int max_num_of_users;
		public int tuanzhang_user_id;
		public String tuanzhang_name;
		public String tuanzhang_photo;
		public int role;
		public int course_status;
		public String course_start_str;
		public int forum_id;
		public int xuetuan_type;
		public String weike_channel_type;
		public int last_chat_uid;
		public String last_chat_username;

		public XuetuanContact() {
		}

		/**
		 * Every key is optional. An empty object "{}" yields zeros, empty strings and a
		 * last_chat_uid equal to the logged-in user's id, so TupoApp.account must be set.
		 */
		public XuetuanContact(String extra_info) throws JSONException {
			JSONObject info = new JSONObject(extra_info);
			this.can_join = info.optBoolean("can_join", false);
			this.num_of_users = info.optInt("num_of_users", 0);
			this.last_chat_time = info.optLong("last_chat_time", 0);
			this.max_num_of_users = info.optInt("max_num_of_users", 0);
			this.course_status = info.optInt("course_status", 0);
			this.course_start_str = info.optString("course_start_str");
			this.role = info.optInt("role", 0);
			this.last_chat_uid = info.optInt("last_chat_uid",TupoApp.account.user_id);
			this.last_chat_username = info.optString("last_chat_username","");
			// This keeps last_chat_time optional: when the key is absent, the optLong result
			// above is kept.
			this.last_chat_time = info.optLong("last_chat_time", this.last_chat_time);
			this.forum_id = info.optInt("forum_id");
			this.xuetuan_type = info.optInt("xuetuan_type");
			this.weike_channel_type = info.optString("weike_channel_type");
			// Only the first leader's photo_url, name and user_id are kept, and all three are
			// required within that entry.
			JSONArray leaders = info.optJSONArray("leaders");
			if (leaders != null && leaders.length() > 0) {
				JSONObject leader = leaders.getJSONObject(0);// 只取第一个团长
				this.tuanzhang_photo = leader.getString("photo_url");
				this.tuanzhang_name = leader.getString("name");
				this.tuanzhang_user_id = leader.getInt("user_id");
			} else {
				// 没有团长时使用默认值
				this.tuanzhang_photo = "";
				// The name default is the four-letter text "null", not a null reference; a user id
				// of -1 marks a missing leader.
				this.tuanzhang_name = "null";
				this.tuanzhang_user_id = -1;
			}
		}

		public void writeToParcel(Parcel out, int flags) {
			// The boolean travels as a one-element array, and the CREATOR must read it back into
			// an array of length one.
			out.writeBooleanArray(new boolean[] { can_join });
			out.writeInt(num_of_users);
			out.writeInt(max_num_of_users);
			out.writeInt(tuanzhang_user_id);
			out.writeString(tuanzhang_name);
			out.writeString(tuanzhang_photo);
			out.writeInt(role);
			out.writeInt(last_chat_uid);
			out.writeString(last_chat_username);
			out.writeInt(course_status);
			out.writeString(course_start_str);
			out.writeInt(forum_id);
			out.writeInt(xuetuan_type);
			out.writeLong(last_chat_time);
			out.writeString(weike_channel_type);
		}

		public static Parcelable.Creator<XuetuanContact> CREATOR = new Parcelable.Creator<XuetuanContact>() {
			public XuetuanContact createFromParcel(Parcel in) {
				XuetuanContact contact = new XuetuanContact();
				boolean[] tmp = new boolean[1];
				in.readBooleanArray(tmp);
				contact.can_join = tmp[0];
				contact.num_of_users = in.readInt();
				contact.max_num_of_users = in.readInt();
				contact.tuanzhang_user_id = in.readInt();
				contact.tuanzhang_name = in.readString();
				contact.tuanzhang_photo = in.readString();
				contact.role = in.readInt();
				contact.last_chat_uid = in.readInt();
				contact.last_chat_username = in.readString();
				contact.course_status = in.readInt();
				contact.course_start_str = in.readString();
				contact.forum_id = in.readInt();
				contact.xuetuan_type = in.readInt();
				contact.last_chat_time = in.readLong();
				contact.weike_channel_type = in.readString();
				return contact;
			}

			public XuetuanContact[] newArray(int size) {
				return new XuetuanContact[size];
			}
		};
	}

	/**
	 * True only when the app type code is 2, the account has no membership, the channel is
	 * CT_XUETUAN and the Xuetuan extra has a non-empty weike_channel_type. The checks run left to
	 * right, so extra_object is cast only after the channel check passes, and at that point it
	 * must hold a XuetuanContact.
	 */
	public boolean isNeedLockInput() {
		return TupoApp.appType == 2
				&& !TupoApp.account.isMembership()
				&& this.channel_type == CT_XUETUAN
				&& !TextUtils.isEmpty(((Contact.XuetuanContact)extra_object).weike_channel_type);
	}

	/**
	 * Base for the per-kind details, holding the shared last chat time. Subclasses parcel their
	 * own fields and either write last_chat_time themselves or delegate to this writeToParcel.
	 */
	public static class ExtraContact implements Parcelable {
		public long last_chat_time;

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			out.writeLong(last_chat_time);
		}

		/**
		 * Rebuilds only a plain ExtraContact; readParcelable uses the CREATOR of the class that
		 * was actually written, so subclasses are restored through their own.
		 */
		public static Parcelable.Creator<ExtraContact> CREATOR = new Parcelable.Creator<ExtraContact>() {
			public ExtraContact createFromParcel(Parcel in) {
				ExtraContact contact = new ExtraContact();
				contact.last_chat_time = in.readLong();
				return contact;
			}

			public ExtraContact[] newArray(int size) {
				return new ExtraContact[size];
			}
		};
	}

}
