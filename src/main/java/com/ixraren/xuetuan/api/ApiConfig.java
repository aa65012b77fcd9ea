/*
 * Holds the client's server endpoint addresses as static strings. There are fixed constants for
 * each known server, plus mutable endpoint URLs formed by appending a path and an action query to
 * baseUrl. At class load the mutable fields are built in declaration order from the site API base.
 * setBaseUrl switches servers: it stores the new base, calls resolveHost to map it to a bare host
 * name kept in host, then reassigns the derived URLs from the new base. Callers read the public
 * fields directly, so a value copied before a switch keeps pointing at the old server.
 */
package com.ixraren.xuetuan.api;

/**
 * 学拓服务器上所有API接口的URL
 * 
 */
public class ApiConfig {
	/**
	 * It contains the same host as hostStage2 and the same version as apiVersion, but as literal
	 * text. It must stay a compile-time constant because resolveHost uses it as a switch case
	 * label.
	 */
	public static final String apiUrlStage = "http://172.16.11.10/api/v1.2";
	/**
	 * Share image addresses are absolute and not derived from baseUrl, so setBaseUrl leaves them
	 * untouched whichever server is chosen.
	 */
	public static final String shareImageDcUrl = "http://image.static.media.example/other/share/dc.jpg";
	public static final String shareImageHpUrl = "http://image.static.media.example/other/share/hp.jpg";

	// 答疑分享图标
	public static final String wenbaSharingIconUrl = "http://image.static.media.example/static/icon/wenba_sharing.png";
	/**
	 * Also absolute and independent of baseUrl, like the other share image constants.
	 */
	public static final String shareIconUrl = "http://image.static.media.example/doc/f54ad12119dbb30555275694daa3e247b9c16c37_249828.png";

	/** 退款政策 */
	public static final String refundPolicyUrl = "http://www.school-site.example/act/tuikuanzhengce";

	/**
	 * Absolute activity page address that setBaseUrl does not rebuild.
	 */
	public static final String xbwkShuxue7ActivityUrl = "http://www.school-site.example/act/xbwk-shuxue7";

	/**
	 * Bare host names that resolveHost copies into host. Each is paired with the apiUrl constant
	 * whose address contains the same text, for example hostStage1 with apiUrlHostStage1.
	 */
	public static final String hostStage1 = "172.16.1.21";
	/**
	 * hostPublicIp and hostPublicIpAlt hold identical text, and resolveHost only references
	 * hostPublicIp.
	 */
	public static final String hostPublicIp = "203.0.113.87";
	public static final String siteHost = "www.school-site.example";
	public static final String hostDevB = "172.16.1.11";
	public static final String hostPublicIpAlt = "203.0.113.87";
	public static final String hostDevC = "172.16.11.21";
	public static final String hostDevD = "172.16.2.23";
	public static final String hostDevE = "172.16.2.24";
	public static final String hostDevF = "172.16.2.25";
	/**
	 * Paired in resolveHost with apiUrlStage, which is declared at the top of the class rather
	 * than beside the other apiUrl constants.
	 */
	public static final String hostStage2 = "172.16.11.10";

	/** API版本号 */
	public static final String apiVersion = "v1.2";
	/**
	 * Every apiUrl constant spells the version segment out literally. Changing apiVersion alone
	 * therefore leaves these addresses, and every URL derived from them, on the old version.
	 */
	public static final String apiUrlHostStage1 = "http://172.16.1.21/api/v1.2";
	/** IP地址直接访问 */
	public static final String apiUrlHostPublic = "http://203.0.113.87/api/v1.2";
	/** www的URL地址 */
	public static final String apiUrlSite = "https://www.school-site.example/api/v1.2";
	/** 172.16.1.11 **/

	public static final String apiUrlHostDevB = "http://172.16.1.11/api/v1.2";
	/**
	 * No host constant exists for this address, so resolveHost assigns the matching host as a
	 * literal string in its case.
	 */
	public static final String apiUrlHostDevG = "http://172.16.2.21/api/v1.2";
	/** 172.16.11.21 **/

	public static final String apiUrlHostDevC = "http://172.16.11.21/api/v1.2";
	/**
	 * The three constants from here on pair with hostDevD, hostDevE and hostDevF in resolveHost.
	 */
	public static final String apiUrlHostDevD = "http://172.16.2.23/api/v1.2";
	public static final String apiUrlHostDevE = "http://172.16.2.24/api/v1.2";
	public static final String apiUrlHostDevF = "http://172.16.2.25/api/v1.2";

	/** 当前服务器的URL，可灵活切换服务器 */
	public static String baseUrl = apiUrlSite;
	/**
	 * Starts as siteHost to agree with the initial baseUrl of apiUrlSite, so the pair is
	 * consistent before any setBaseUrl call. Only resolveHost reassigns it.
	 */
	public static String host = siteHost;

	/**
	 * Static initializers run in textual order, so every derived field must be declared after
	 * baseUrl; a simple-name reference to baseUrl above its declaration would be an illegal
	 * forward reference. With the default base, configUrl becomes apiUrlSite + "/config".
	 */
	public static String configUrl = baseUrl + "/config";
	public static String prepayUrl = baseUrl + "/xuetuan/user?action=prepare_pay";
	public static String payUrl = baseUrl + "/xuetuan/user?action=pay";

	/**
	 * The buy endpoints carry a fixed product path segment. setBaseUrl rebuilds them with the same
	 * segment at the very end of the method.
	 */
	public static String prebuyUrl = baseUrl + "/android/prebuy/junior1_math";
	public static String buyUrl = baseUrl + "/android/buy/junior1_math";

	public static String profileUrl = baseUrl + "/profile";
	/**
	 * rootUrl and rootUrlAlt always get identical values: the base plus a trailing slash, both
	 * here and in setBaseUrl.
	 */
	public static String rootUrl = baseUrl + "/";
	public static String rootUrlAlt = baseUrl + "/";
	public static String forumUrl = baseUrl + "/forum";
	public static String forumTopicUrl = baseUrl + "/forum/topic";
	public static String forumAnswerUrl = baseUrl + "/forum/answer";
	public static String forumHomeUrl = baseUrl + "/forum/home";
	public static String forumReplyUrl = baseUrl + "/forum/reply";
	public static String channelSuggestUrl = baseUrl + "/suggest/channel?action=suggest";
	public static String courseSuggestUrl = baseUrl + "/suggest/course?action=suggest";
	public static String recommendXuebaUrl = baseUrl + "/home?action=recommend_xueba";
	public static String xuetuanDiscoveryUrl = baseUrl + "/xuetuan/discovery";
	public static String courseDiscoveryUrl = baseUrl + "/course/discovery";
	public static String shareUrl = baseUrl + "/share";

	public static String buluoUrl = baseUrl + "/buluo";

	public static String buluoPostUrl = baseUrl + "/buluo/post";

	public static String buluoCommentUrl = baseUrl + "/buluo/comment";

	public static String shenzhoufuPayUrl = baseUrl + "/pay/shenzhoufu?action=direct";

	public static String loginUrl = baseUrl + "/login";

	public static String signupQqUrl = baseUrl + "/signup?action=qq";

	public static String signupWechatUrl = baseUrl + "/signup?action=wechat";

	public static String logoutUrl = baseUrl + "/logout";

	public static String newPwdUrl = baseUrl + "/newpwd";

	public static String signupUrl = baseUrl + "/signup";

	public static String checkMobileUrl = baseUrl + "/profile?action=checkmo";

	public static String smsUrl = baseUrl + "/sms";

	public static String checkNewPwdUrl = baseUrl + "/profile?action=checknpwd";

	public static String inviteUrl = baseUrl + "/invite";
	/** The app's share text and link (settings' share). */
	public static String SYSTEM_SHARE_URL = baseUrl + "/app/share";

	public static String checkNicknameUrl = baseUrl + "/profile?action=checknk";

	public static String saveStudentProfileUrl = baseUrl + "/student/profile?action=savesp";

	public static String checkUidUrl = baseUrl + "/checkuid";

	public static String getStudentProfileUrl = baseUrl + "/student/profile?action=get";

	public static String editStudentProfileUrl = baseUrl + "/student/profile?action=edit";

	public static String studentTimelineUrl = baseUrl + "/student/timeline?action=list";

	public static String channelUrl = baseUrl + "/channel";

	public static String checkUpdateUrl = baseUrl + "/component?action=check_update";

	public static String suggestTutorUrl = baseUrl + "/suggest/tutor";

	public static String searchUrl = baseUrl + "/search";

	public static String tutorProfileUrl = baseUrl + "/tutor/profile?action=get";
	public static String tutorFollowUrl = baseUrl + "/tutor/profile?action=follow";

	/** 评论已读接口 */
	public static String reviewReadUrl = baseUrl + "/review?action=read";

	public static String hongbaoSendUrl = baseUrl + "/hongbao?action=send";

	public static String tutorSetInfoUrl = baseUrl + "/tutor/profile?action=setinfo1";

	public static String adUrl = baseUrl + "/ad";

	/**
	 * A full page address with its own query string, not built from baseUrl. setBaseUrl writes the
	 * same literal again, so it stays fixed across server switches.
	 */
	public static String xuebaWebUrl = "http://www.school-site.example/m/xueba?request_from_source=app";
	public static String xuebaSortWebUrl = "http://www.school-site.example/m/xueba?pk=sort&request_from_source=app";

	public static String recommendUrl = baseUrl + "/recommend";

	/**
	 * Fixed site address. Like xuebaWebUrl, setBaseUrl resets it to the same literal rather than
	 * deriving it from the base.
	 */
	public static String siteUrl = "http://www.school-site.example";

	public static String deleteStudentContactUrl = baseUrl + "/student/contact?action=delete";

	public static String deleteTutorContactUrl = baseUrl + "/tutor/contact?action=delete";

	public static String chatUrl = baseUrl + "/chat";

	public static String uploadUrl = baseUrl + "/upload";

	public static String xuetuanChatSendUrl = baseUrl + "/xuetuan/chat?action=send";

	public static String chatPullAfterUrl = baseUrl + "/xuetuan/chat?action=pull_after_ts";

	public static String chatPullBeforeUrl = baseUrl + "/xuetuan/chat?action=pull_before_ts";

	public static String chatPullLatestUrl = baseUrl + "/xuetuan/chat?action=pull_latest";

	public static String studentMoneyUrl = baseUrl + "/student/money";

	public static String rechargeLogUrl = baseUrl + "/student/money?action=rechargelog";

	public static String paymentLogUrl = baseUrl + "/student/money?action=paymentlog";

	public static String studentQuestionListUrl = baseUrl + "/student/question?action=list";

	public static String studentQuestionAddUrl = baseUrl + "/student/question?action=add";

	public static String questionCommentUrl = baseUrl + "/student/question?action=comment";

	public static String questionReviewUrl = baseUrl + "/student/question?action=review";

	public static String questionFindUrl = baseUrl + "/question?action=find";

	public static String questionCancelUrl = baseUrl + "/student/question?action=cancel";

	public static String tutorQuestionAllUrl = baseUrl + "/tutor/question?action=allobtain";

	public static String tutorQuestionListUrl = baseUrl + "/tutor/question?action=list";

	/**
	 * Same path and action as studentQuestionAddUrl. Both are rebuilt in setBaseUrl and always
	 * hold equal values.
	 */
	public static String studentQuestionAddUrlAlt = baseUrl + "/student/question?action=add";

	public static String tutorQuestionObtainUrl = baseUrl + "/tutor/question?action=obtain";

	public static String tutorQuestionDenyUrl = baseUrl + "/tutor/question?action=deny";

	public static String tutorQuestionAcceptUrl = baseUrl + "/tutor/question?action=accept";

	public static String tutorQuestionAbandonUrl = baseUrl + "/tutor/question?action=abandon";

	/**
	 * The action text here must be kept identical to the copy written in setBaseUrl, or the
	 * endpoint will change after a server switch.
	 */
	public static String tutorQuestionSolvedUrl = baseUrl + "/tutor/question?action=sloved";

	public static String feedbackSendUrl = baseUrl + "/feedback?action=send";

	public static String appVersionUrl = baseUrl + "/app_version";

	public static String studentLessonListUrl = baseUrl + "/student/lesson?action=list";

	public static String studentOnlineAddUrl = baseUrl + "/student/online?action=add";

	public static String studentOfflineAddUrl = baseUrl + "/student/offline?action=add";

	public static String notifySendUrl = baseUrl + "/notify?action=send";

	public static String tutorCashoutUrl = baseUrl + "/tutor/money?action=cashout";

	public static String tutorIncomeLogUrl = baseUrl + "/tutor/money?action=incomelog";

	public static String tutorCashoutLogUrl = baseUrl + "/tutor/money?action=cashoutlog";

	public static String studentPublicProfileUrl = baseUrl + "/student/profile?action=getpubinfo";

	public static String xuetuanDetailUrl = baseUrl + "/xuetuan?action=detail";

	public static String xuetuanDetail2Url = baseUrl + "/xuetuan?action=detail2";

	public static String xuetuanReviewsUrl = baseUrl + "/xuetuan?action=reviews";

	public static String xuetuanListUrl = baseUrl + "/xuetuan?action=list";
	/** 学团发现页（分类、子分类、学团）：finder_type 0 / 1 */
	public static String FINDER_TITLE = xuetuanListUrl;
	/**
	 * Takes channelSuggestUrl's value at class load. It is an independent field afterwards, so
	 * setBaseUrl must assign it explicitly.
	 */
	public static String ALT_FINDER_TITLE = channelSuggestUrl;

	public static String xuetuanGetUsersUrl = baseUrl + "/xuetuan?action=getusers";

	public static String xuetuanCanJoinUrl = baseUrl + "/xuetuan?action=canjoin";

	public static String xuetuanJoinUrl = baseUrl + "/xuetuan/user?action=join";

	public static String xuetuanQuitUrl = baseUrl + "/xuetuan/user?action=quit";

	public static String xuetuanUserListUrl = baseUrl + "/xuetuan/user?action=list";

	public static String xuetuanByUserUrl = baseUrl + "/xuetuan?action=byuser";

	public static String noticeListUrl = baseUrl + "/xuetuan/notice?action=list";

	public static String noticeDetailUrl = baseUrl + "/xuetuan/notice?action=detail";

	public static String noticeAddUrl = baseUrl + "/xuetuan/notice?action=add";

	public static String noticeDeleteUrl = baseUrl + "/xuetuan/notice?action=delete";

	public static String articlePublishedUrl = baseUrl + "/article?action=published";

	public static String articleDetailUrl = baseUrl + "/article?action=detail";

	public static String xuetuanEditUrl = baseUrl + "/xuetuan?action=edit";

	public static String studentContactGetUrl = baseUrl + "/student/contact?action=get";

	public static String chcourseChannelUrl = baseUrl + "/chcourse?action=channel_courses";

	public static String chcourseAddUrl = baseUrl + "/chcourse?action=add";

	public static String chcourseDelUrl = baseUrl + "/chcourse?action=del";

	public static String chcourseModifyUrl = baseUrl + "/chcourse?action=modify";

	public static String chcourseUnstartUrl = baseUrl + "/chcourse?action=unstart";

	public static String chcourseStartUrl = baseUrl + "/chcourse?action=start";

	public static String chcourseStopUrl = baseUrl + "/chcourse?action=stop";

	public static String chcourseTopPicUrl = baseUrl + "/chcourse?action=top_pic";

	public static String chcoursePlaybackUrl = baseUrl + "/chcourse?action=playback";

	public static String chcourseSetHideUrl = baseUrl + "/chcourse?action=set_hide";

	public static String chcourseUnstartLiveUrl = baseUrl + "/chcourse?action=unstart_live";

	public static String chcourseOldUrl = baseUrl + "/chcourse?action=old_course";

	/**
	 * Carries two fixed query parameters, so any extra parameter appended by a caller must start
	 * with an ampersand, not a question mark.
	 */
	public static String appPackageUrl = baseUrl + "/app_package?action=getall&package_type=1";

	public static String shoucangAddUrl = baseUrl + "/shoucang?action=add";

	public static String shoucangCancelUrl = baseUrl + "/shoucang?action=cancel";

	public static String shoucangGetAllUrl = baseUrl + "/shoucang?action=getall";

	public static String chcourseShareUrl = baseUrl + "/chcourse?action=share";

	// 推荐学拓
	public static String recommendXuetuanUrl = baseUrl + "/home?action=recommend_xuetuan";

	public static String moreXuetuanUrl = baseUrl + "/home?action=more_xuetuan";

	public static String homeUrl = baseUrl + "/home";

	// 个人信息接口
	public static String saveProfileUrl = baseUrl + "/profile?action=savesp";

	public static String xuetuanRemoveUserUrl = baseUrl + "/xuetuan/user?action=remove";

	public static String chcourseIncLikeUrl = baseUrl + "/chcourse?action=incdmlike";

	public static String chcourseIncPlayUrl = baseUrl + "/chcourse?action=incplay";

	public static String userWeekCourseUrl = baseUrl + "/chcourse?action=user_week_course";

	public static String userCourseSummaryUrl = baseUrl + "/chcourse?action=user_course_summary";

	public static String chcourseReviewUrl = baseUrl + "/chcourse?action=review";

	public static String forumUserNotifyUrl = baseUrl + "/forum/user?action=notify";

	public static String forumUserTopicUrl = baseUrl + "/forum/user?action=topic";

	public static String forumUserAnswerUrl = baseUrl + "/forum/user?action=answer";

	public static String forumUserFollowUrl = baseUrl + "/forum/user?action=follow";

	public static String forumTopicAddUrl = baseUrl + "/forum/topic?action=add";

	public static String forumAnswerAddUrl = baseUrl + "/forum/answer?action=add";

	public static String forumReportSpamUrl = baseUrl + "/forum?action=reportspam";

	public static String forumUserReadAllUrl = baseUrl + "/forum/user?action=read_all";

	public static String xuetuanUserUrl = baseUrl + "/xuetuan/user";

	public static String stsUrl = baseUrl + "/sts";

	public static String logUrl = baseUrl + "/log";

	/**
	 * Path and action are repeated in setBaseUrl; a new endpoint field added here also needs a
	 * matching line there, or it keeps the class-load base after a switch.
	 */
	public static String logBatchUrl = baseUrl + "/log_batch?action=file";

	public static String dlogUrl = baseUrl + "/dlog?action=ud_send";

	public static String logChannelChoiceUrl = baseUrl + "/log?action=channel_choice";

	/** 微课接口 */
	public static String xuebaWeikeHomeUrl = baseUrl + "/home?action=xueba_weike_home";

	/***
	 * 切换baseUrl，并据此重新生成各接口的URL
	 * 
	 * @param base
	 */
	public static final void setBaseUrl(String base) {
		// Stored before anything else because every following concatenation reads the field. If
		// this assignment came later, those URLs would be rebuilt from the previous base. With a
		// null argument the field becomes null, then resolveHost's string switch throws
		// NullPointerException, leaving host and all derived URLs on the old server.
		baseUrl = base;

		// Step1：获取当前的host
		resolveHost(base);

		// Step2：根据baseUrl组装出各接口URL
		configUrl = baseUrl + "/config";
		// Each line repeats the path from the field's declaration. For example,
		// setBaseUrl(apiUrlHostDevB) sets configUrl to apiUrlHostDevB + "/config" and host to
		// hostDevB.
		payUrl = baseUrl + "/xuetuan/user?action=pay";
		prepayUrl = baseUrl + "/xuetuan/user?action=prepare_pay";
		forumAnswerAddUrl = baseUrl + "/forum/answer?action=add";
		forumReplyUrl = baseUrl + "/forum/reply";
		forumAnswerUrl = baseUrl + "/forum/answer";
		forumHomeUrl = baseUrl + "/forum/home";
		forumTopicUrl = baseUrl + "/forum/topic";
		forumUrl = baseUrl + "/forum";
		shareUrl = baseUrl + "/share";
		buluoUrl = baseUrl + "/buluo";
		buluoPostUrl = baseUrl + "/buluo/post";
		buluoCommentUrl = baseUrl + "/buluo/comment";
		shenzhoufuPayUrl = baseUrl + "/pay/shenzhoufu?action=direct";
		loginUrl = baseUrl + "/login";
		signupQqUrl = baseUrl + "/signup?action=qq";
		signupWechatUrl = baseUrl + "/signup?action=wechat";
		logoutUrl = baseUrl + "/logout";
		newPwdUrl = baseUrl + "/newpwd";
		signupUrl = baseUrl + "/signup";
		smsUrl = baseUrl + "/sms";
		inviteUrl = baseUrl + "/invite";
		SYSTEM_SHARE_URL = baseUrl + "/app/share";
		checkUidUrl = baseUrl + "/checkuid";
		getStudentProfileUrl = baseUrl + "/student/profile?action=get";
		editStudentProfileUrl = baseUrl + "/student/profile?action=edit";
		studentTimelineUrl = baseUrl + "/student/timeline?action=list";
		channelUrl = baseUrl + "/channel";
		checkUpdateUrl = baseUrl + "/component?action=check_update";
		suggestTutorUrl = baseUrl + "/suggest/tutor";
		searchUrl = baseUrl + "/search";
		tutorProfileUrl = baseUrl + "/tutor/profile?action=get";
		tutorFollowUrl = baseUrl + "/tutor/profile?action=follow";
		reviewReadUrl = baseUrl + "/review?action=read";
		hongbaoSendUrl = baseUrl + "/hongbao?action=send";
		tutorSetInfoUrl = baseUrl + "/tutor/profile?action=setinfo1";
		adUrl = baseUrl + "/ad";
		// Reset to the same absolute literals rather than derived from baseUrl, so these pages do
		// not follow the server switch.
		xuebaWebUrl = "http://www.school-site.example/m/xueba?request_from_source=app";
		xuebaSortWebUrl = "http://www.school-site.example/m/xueba?pk=sort&request_from_source=app";
		recommendUrl = baseUrl + "/recommend";
		siteUrl = "http://www.school-site.example";
		deleteStudentContactUrl = baseUrl + "/student/contact?action=delete";
		deleteTutorContactUrl = baseUrl + "/tutor/contact?action=delete";
		chatUrl = baseUrl + "/chat";
		uploadUrl = baseUrl + "/upload";
		xuetuanChatSendUrl = baseUrl + "/xuetuan/chat?action=send";
		chatPullAfterUrl = baseUrl + "/xuetuan/chat?action=pull_after_ts";
		chatPullBeforeUrl = baseUrl + "/xuetuan/chat?action=pull_before_ts";
		chatPullLatestUrl = baseUrl + "/xuetuan/chat?action=pull_latest";
		studentMoneyUrl = baseUrl + "/student/money";
		rechargeLogUrl = baseUrl + "/student/money?action=rechargelog";
		paymentLogUrl = baseUrl + "/student/money?action=paymentlog";
		studentQuestionListUrl = baseUrl + "/student/question?action=list";
		studentQuestionAddUrl = baseUrl + "/student/question?action=add";
		questionCommentUrl = baseUrl + "/student/question?action=comment";
		questionReviewUrl = baseUrl + "/student/question?action=review";
		questionFindUrl = baseUrl + "/question?action=find";
		questionCancelUrl = baseUrl + "/student/question?action=cancel";
		tutorQuestionAllUrl = baseUrl + "/tutor/question?action=allobtain";
		tutorQuestionListUrl = baseUrl + "/tutor/question?action=list";
		// Kept equal to studentQuestionAddUrl, as in the declarations.
		studentQuestionAddUrlAlt = baseUrl + "/student/question?action=add";
		tutorQuestionObtainUrl = baseUrl + "/tutor/question?action=obtain";
		tutorQuestionDenyUrl = baseUrl + "/tutor/question?action=deny";
		tutorQuestionAcceptUrl = baseUrl + "/tutor/question?action=accept";
		tutorQuestionAbandonUrl = baseUrl + "/tutor/question?action=abandon";
		tutorQuestionSolvedUrl = baseUrl + "/tutor/question?action=sloved";
		feedbackSendUrl = baseUrl + "/feedback?action=send";
		appVersionUrl = baseUrl + "/app_version";
		studentLessonListUrl = baseUrl + "/student/lesson?action=list";
		studentOnlineAddUrl = baseUrl + "/student/online?action=add";
		studentOfflineAddUrl = baseUrl + "/student/offline?action=add";
		notifySendUrl = baseUrl + "/notify?action=send";
		tutorCashoutUrl = baseUrl + "/tutor/money?action=cashout";
		tutorIncomeLogUrl = baseUrl + "/tutor/money?action=incomelog";
		tutorCashoutLogUrl = baseUrl + "/tutor/money?action=cashoutlog";
		studentPublicProfileUrl = baseUrl + "/student/profile?action=getpubinfo";
		xuetuanDetailUrl = baseUrl + "/xuetuan?action=detail";
		xuetuanListUrl = baseUrl + "/xuetuan?action=list";
		// Must follow the xuetuanListUrl assignment, because it copies that field's current value.
		// Placed earlier, it would keep the previous base.
		FINDER_TITLE = xuetuanListUrl;
		// Built from the literal path rather than copied from channelSuggestUrl, because
		// channelSuggestUrl is only rebuilt further down in this method; copying it here would
		// pick up the old base.
		ALT_FINDER_TITLE = baseUrl + "/suggest/channel?action=suggest";
		xuetuanGetUsersUrl = baseUrl + "/xuetuan?action=getusers";
		xuetuanCanJoinUrl = baseUrl + "/xuetuan?action=canjoin";
		xuetuanJoinUrl = baseUrl + "/xuetuan/user?action=join";
		xuetuanQuitUrl = baseUrl + "/xuetuan/user?action=quit";
		xuetuanUserListUrl = baseUrl + "/xuetuan/user?action=list";
		xuetuanByUserUrl = baseUrl + "/xuetuan?action=byuser";
		noticeListUrl = baseUrl + "/xuetuan/notice?action=list";
		noticeDetailUrl = baseUrl + "/xuetuan/notice?action=detail";
		xuetuanDetail2Url = baseUrl + "/xuetuan?action=detail2";
		xuetuanReviewsUrl = baseUrl + "/xuetuan?action=reviews";
		noticeAddUrl = baseUrl + "/xuetuan/notice?action=add";
		noticeDeleteUrl = baseUrl + "/xuetuan/notice?action=delete";
		articlePublishedUrl = baseUrl + "/article?action=published";
		articleDetailUrl = baseUrl + "/article?action=detail";
		xuetuanEditUrl = baseUrl + "/xuetuan?action=edit";
		studentContactGetUrl = baseUrl + "/student/contact?action=get";
		chcourseChannelUrl = baseUrl + "/chcourse?action=channel_courses";
		chcourseAddUrl = baseUrl + "/chcourse?action=add";
		chcourseDelUrl = baseUrl + "/chcourse?action=del";
		chcourseModifyUrl = baseUrl + "/chcourse?action=modify";
		chcourseUnstartUrl = baseUrl + "/chcourse?action=unstart";
		chcourseStartUrl = baseUrl + "/chcourse?action=start";
		chcourseStopUrl = baseUrl + "/chcourse?action=stop";
		chcourseTopPicUrl = baseUrl + "/chcourse?action=top_pic";
		chcoursePlaybackUrl = baseUrl + "/chcourse?action=playback";
		chcourseUnstartLiveUrl = baseUrl + "/chcourse?action=unstart_live";
		chcourseOldUrl = baseUrl + "/chcourse?action=old_course";
		appPackageUrl = baseUrl + "/app_package?action=getall&package_type=1";
		xuetuanDiscoveryUrl = baseUrl + "/xuetuan/discovery";
		courseDiscoveryUrl = baseUrl + "/course/discovery";
		chcourseSetHideUrl = baseUrl + "/chcourse?action=set_hide";
		shoucangGetAllUrl = baseUrl + "/shoucang?action=getall";
		shoucangAddUrl = baseUrl + "/shoucang?action=add";
		shoucangCancelUrl = baseUrl + "/shoucang?action=cancel";
		chcourseShareUrl = baseUrl + "/chcourse?action=share";
		recommendXuetuanUrl = baseUrl + "/home?action=recommend_xuetuan";
		moreXuetuanUrl = baseUrl + "/home?action=more_xuetuan";
		saveProfileUrl = baseUrl + "/profile?action=savesp";
		checkNewPwdUrl = baseUrl + "/profile?action=checknpwd";
		saveStudentProfileUrl = baseUrl + "/student/profile?action=savesp";
		checkNicknameUrl = baseUrl + "/profile?action=checknk";
		checkMobileUrl = baseUrl + "/profile?action=checkmo";
		// Rebuilt after ALT_FINDER_TITLE, which is why that field concatenates the path itself
		// instead of copying this one.
		channelSuggestUrl = baseUrl + "/suggest/channel?action=suggest";
		courseSuggestUrl = baseUrl + "/suggest/course?action=suggest";
		xuetuanRemoveUserUrl = baseUrl + "/xuetuan/user?action=remove";
		profileUrl = baseUrl + "/profile";
		chcourseIncLikeUrl = baseUrl + "/chcourse?action=incdmlike";
		chcourseIncPlayUrl = baseUrl + "/chcourse?action=incplay";
		userWeekCourseUrl = baseUrl + "/chcourse?action=user_week_course";
		userCourseSummaryUrl = baseUrl + "/chcourse?action=user_course_summary";
		chcourseReviewUrl = baseUrl + "/chcourse?action=review";
		forumUserNotifyUrl = baseUrl + "/forum/user?action=notify";
		forumUserTopicUrl = baseUrl + "/forum/user?action=topic";
		forumUserAnswerUrl = baseUrl + "/forum/user?action=answer";
		forumUserFollowUrl = baseUrl + "/forum/user?action=follow";
		forumTopicAddUrl = baseUrl + "/forum/topic?action=add";
		forumReportSpamUrl = baseUrl + "/forum?action=reportspam";
		forumUserReadAllUrl = baseUrl + "/forum/user?action=read_all";
		xuetuanUserUrl = baseUrl + "/xuetuan/user";
		stsUrl = baseUrl + "/sts";
		logUrl = baseUrl + "/log";
		dlogUrl = baseUrl + "/dlog?action=ud_send";
		logBatchUrl = baseUrl + "/log_batch?action=file";
		homeUrl = baseUrl + "/home";
		// Both root fields get the base plus a trailing slash. With the default base this is
		// apiUrlSite + "/".
		rootUrl = baseUrl + "/";
		rootUrlAlt = baseUrl + "/";
		logChannelChoiceUrl = baseUrl + "/log?action=channel_choice";
		recommendXuebaUrl = baseUrl + "/home?action=recommend_xueba";

		/** 微课接口 */
		xuebaWeikeHomeUrl = baseUrl + "/home?action=xueba_weike_home";

		// The buy endpoints are rebuilt last, after the weike URL; their order relative to the
		// other assignments does not matter because none of them copies another field.
		prebuyUrl = baseUrl + "/android/prebuy/junior1_math";
		buyUrl = baseUrl + "/android/buy/junior1_math";

	}

	// 根据baseUrl解析出对应的host
	public static final void resolveHost(String baseUrl) {
		// A String switch compares with equals against each case label, which must be a constant
		// expression, so the apiUrl fields have to stay static final with constant initializers. A
		// null argument throws NullPointerException here before any case is tried.
		switch (baseUrl) {
		// Each case copies the host constant that shares its address with the matched apiUrl
		// constant, then breaks so no later assignment overwrites it.
		case apiUrlHostStage1:
			host = hostStage1;

			break;
		// Stage2
		case apiUrlStage:
			host = hostStage2;

			break;
		case apiUrlHostDevB:
			host = hostDevB;

			break;
		case apiUrlHostPublic:
			host = hostPublicIp;

			break;
		case apiUrlSite:
			host = siteHost;

			break;
		case apiUrlHostDevC:
			host = hostDevC;

			break;
		case apiUrlHostDevF:
			host = hostDevF;

			break;
		case apiUrlHostDevE:
			host = hostDevE;

			break;
		case apiUrlHostDevD:
			host = hostDevD;

			break;
		case apiUrlHostDevG:
			// apiUrlHostDevG has no paired host constant, so its host is written here as a literal
			// matching the address inside that constant.
			host = "172.16.2.21";

			break;
		// Any base that is not exactly one of the listed constants falls back to siteHost. For
		// example, apiUrlSite with a trailing slash, or a custom server address, gives siteHost
		// even though the URLs themselves point elsewhere.
		default:
			host = siteHost;

			break;
		}
	}

}
