/*
 * Holds the event id strings reported to Umeng analytics, plus static helpers that send them
 * through MobclickAgent.onEvent. logEvent and logEventWithParams report an event and then write a
 * Logger line naming the context class, the id and any attributes. guestGotoLogin and
 * guestGotoLoginAndOk call MobclickAgent directly, and they skip the event entirely when from is
 * empty. The upload-failure path starts in reportUploadFailure, which turns an exception into a
 * short reason string. It hands that string to reportUploadFailureReason, which reports with the
 * application-wide TupoApp.appContext instead of a caller's context. Apart from the shared TupoApp
 * fields it reads, no state is kept between calls.
 */
package com.ixraren.xuetuan.util;

import android.content.Context;
import android.text.TextUtils;

import com.base.util.Logger;
import com.ixraren.xuetuan.activity.TupoApp;
import com.umeng.analytics.MobclickAgent;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

/**
* 该类维护了程序中使用到的umeng事件对象
*/
public class AnalyticsEvents {
    /** [课程]首页-精品课 */
    public static final String homeQualityCourse = "dian_home_quality_course";

    /** [课程]首页-刷题 */
    public static final String homeShuatidang = "dian_home_shuatidang";

    /** [课程]首页-大讲堂 */
    public static final String homeDajiangtang = "dian_home_dajiangtang";

    /** [课程]首页-初一年级 */
    public static final String homeGradeChu1 = "dian_home_grade_chu1";

    /** [课程]首页-初二年级 */
    public static final String homeGradeChu2 = "dian_home_grade_chu2";

    /** [课程]首页-初三年级 */
    public static final String homeGradeChu3 = "dian_home_grade_chu3";

    /** [课程]首页-高一年级 */
    public static final String homeGradeGao1 = "dian_home_grade_gao1";

    /** [课程]首页-高二年级 */
    public static final String homeGradeGao2 = "dian_home_grade_gao2";

    /** [课程]首页-高三年级 */
    public static final String homeGradeGao3 = "dian_home_grade_gao3";

    /** [课程]首页-上拉-今日雪团 */
    public static final String homeUpPullTodayXuetuan = "dian_home_up_pull_today_xuetuan";

    /** [课程]首页-上拉-雪团 */
    public static final String homeUpPullXuetuan = "dian_home_up_pull_xuetuan";

    /** [课程]首页-上拉-精品课 */
    public static final String homeUpPullQualityCourse = "dian_home_up_pull_quality_course";

    /** [课程]首页-进入雪团 */
    public static final String homeItemXuetuan = "dian_home_item_xuetuan";

    /** [课程]首页-进入课程 */
    public static final String homeItemQualityCourse = "dian_home_item_quality_course";

    /** [课程]首页-雪团-排序 */
    public static final String homeXuetuanSort = "dian_home_xuetuan_sort";

    /** [课程]首页-学霸-排序 */
    public static final String homeXuebaSort = "dian_home_xueba_sort";

    /** [课程]首页-精品课-排序 */
    public static final String homeQualityCourseSort = "dian_home_quality_course_sort";

    /** [直播]直播-返回 */
    public static final String liveroomBack = "dian_liveroom_back";

    /** [直播]直播-直播 */
    public static final String liveroomZhibo = "dian_liveroom_zhibo";

    /** [直播]直播-预告 */
    public static final String liveroomYugao = "dian_liveroom_yugao";

    /** [直播]直播-回顾 */
    public static final String liveroomHuigu = "dian_liveroom_huigu";

    /** [直播]直播-回顾item */
    public static final String liveroomHuiguItem = "dian_liveroom_huigu_item";

    /** [雪团]雪团-返回 */
    public static final String xuetuanBack = "dian_xuetuan_back";

    /** [雪团]雪团-分享 */
    public static final String xuetuanShare = "dian_xuetuan_share";

    /** [雪团]雪团-更多 */
    public static final String xuetuanMore = "dian_xuetuan_more";

    /** [雪团]雪团-更多-消息盒子 */
    public static final String xuetuanMoreMsg = "dian_xuetuan_more_msg";

    /** [消息盒子]system其他->帖子详情 */
    public static final String chatSystemToTiezi = "donghao_chat_system_to_tiezi";

    /** [我的]我的-菜单栏-首页 */
    public static final String mineHome = "dian_mine_home";

    /** [我的]我的-菜单栏-收藏 */
    public static final String mineCang = "dian_mine_cang";

    /** [我的]我的-菜单栏-拓币 */
    public static final String mineMoney = "dian_mine_money";

    /** [我的]我的-菜单栏-发布 */
    public static final String mineIssue = "dian_mine_issue";

    /** [我的]我的-菜单栏-时间表 */
    public static final String mineTimetable = "dian_mine_timetable";

    /** [我的]我的-菜单栏-设置 */
    public static final String mineSetting = "dian_mine_setting";

    /** [课程]课程播放完 */
    public static final String coursePlayOver = "dian_course_play_over";

    /** [设置]消息提醒-返回 */
    public static final String messageRemindBack = "dian_message_remind_back";

    /** [设置]消息提醒-消息提醒 */
    public static final String messageRemindOnOff = "dian_message_remind_on_off";

    /** [设置]消息提醒-雪团提醒 */
    public static final String messageRemindXuetuanOnOff = "dian_message_remind_xuetuan_on_off";

    /** [设置]消息提醒-震动 */
    public static final String messageRemindVibrate = "dian_message_remind_vibrate";

    /** [设置]消息提醒-提示音 */
    public static final String messageRemindAudio = "dian_message_remind_audio";

    /** [设置]设置-返回 */
    public static final String systemSettingBack = "dian_system_setting_back";

    /** [设置]设置-消息提醒 */
    public static final String systemSettingMessageRemind = "dian_system_setting_message_remind";

    /** [设置]设置-常见问题 */
    public static final String systemSettingCommonIssue = "dian_system_setting_common_issue";

    /** [设置]设置-服务协议 */
    public static final String systemSettingXieyi = "dian_system_setting_xieyi";

    /** [设置]设置-关于 */
    public static final String systemSettingAbout = "dian_system_setting_about";

    /** [设置]设置-问题反馈 */
    public static final String systemSettingFeedback = "dian_system_setting_feedback";

    /** [设置]设置-退出登录 */
    public static final String systemSettingExit = "dian_system_setting_exit";

    /** [我的]我的-邀请好友 */
    public static final String mineInvite = "dian_mine_invite";

    /** [我的]我的-账号管理 */
    public static final String mineAccount = "dian_mine_account";

    /** [雪团]用户点击卡片进入雪团聊天 */
    public static final String xuetuanComeIntoChat = "dian_xuetuan_come_into_chat";

    /** [课表]自己的课表-上一周 */
    public static final String kebiaoSelfLastweek = "dian_kebiao_self_lastweek";

    /** [课表]自己的课表-本周 */
    public static final String kebiaoSelfThisweek = "dian_kebiao_self_thisweek";

    /** [课表]自己的课表-下一周 */
    public static final String kebiaoSelfNextweek = "dian_kebiao_self_nextweek";

    /** [课表]自己的课表-返回 */
    public static final String kebiaoSelfBack = "dian_kebiao_self_back";

    /** [雪团]雪团更多菜单-退出 */
    public static final String xuetuanMoreQuit = "dian_xuetuan_more_quit";

    /** [雪团]tab1 通知 */
    public static final String xuetuanNotice = "dian_xuetuan_notice";

    /** [雪团]tab1 课表 */
    public static final String xuetuanKebiao = "dian_xuetuan_kebiao";

    /** [雪团]tab1 团长 */
    public static final String xuetuanTuanzhang = "dian_xuetuan_tuanzhang";

    /** [雪团]tab1 学霸讨论区 */
    public static final String xuetuanXueba = "dian_xuetuan_xueba";

    /** [雪团]tab1 加号菜单 */
    public static final String xuetuanAdd = "dian_xuetuan_add";

    /** [雪团]tab2 成员 */
    public static final String xuetuanMember = "dian_xuetuan_member";

    /** [雪团]tab2 雪团圈 */
    public static final String xuetuanTribe = "dian_xuetuan_tribe";

    /** [雪团]tab2 问吧 */
    public static final String xuetuanWenba = "dian_xuetuan_wenba";

    /** [雪团]tab1 介绍 */
    public static final String xuetuanTabDescription = "dian_xuetuan_tab_description";

    /** [雪团]tab2 笔记 */
    public static final String xuetuanTabNote = "dian_xuetuan_tab_note";

    /** [雪团]tab1 更多 */
    public static final String xuetuanDescriptionMore = "dian_xuetuan_description_more";

    /** [雪团]tab1 新生课 */
    public static final String xuetuanFreshmanCourse = "dian_xuetuan_freshman_course";

    /** [雪团]tab1 join */
    public static final String xuetuanJoin = "dian_xuetuan_join";

    /** [雪团]tab1 试听 */
    public static final String xuetuanAudition = "dian_xuetuan_audition";

    /** [雪团]tab1 报名 */
    public static final String xuetuanEnroll = "dian_xuetuan_enroll";

    /** [雪团]tab1 进入 */
    public static final String xuetuanEnter = "dian_xuetuan_enter";

    /** [雪团]tab1 免费退出确认 */
    public static final String xuetuanFreeQuitComfirm = "dian_xuetuan_free_quit_comfirm";

    /** [雪团]tab1 付费退出确认 */
    public static final String xuetuanPayQuitComfirm = "dian_xuetuan_pay_quit_comfirm";

    /** [雪团MSG]更多-雪团卡片 */
    public static final String tuanchatMoreCard = "dian_tuanchat_more_card";

    /** [雪团MSG]拖拽雪团卡片 */
    public static final String tuanchatCard = "dian_tuanchat_card";

    /** [雪团MSG]更多-是否只看老师 */
    public static final String tuanchatMoreOnlytea = "dian_tuanchat_more_onlytea";

    /** [雪团MSG]更多-通知公告 */
    public static final String tuanchatMoreNotice = "dian_tuanchat_more_notice";

    /** [雪团MSG]更多-课表 */
    public static final String tuanchatMoreKebiao = "dian_tuanchat_more_kebiao";

    /** [雪团MSG]更多-退出 */
    public static final String tuanchatMoreQuit = "dian_tuanchat_more_quit";

    /** [雪团MSG]返回 */
    public static final String tuanchatBack = "dian_tuanchat_back";

    /** [消息盒子]system其他->雪团圈 */
    public static final String chatSystemToTribe = "donghao_chat_system_to_tribe";

    /** [课程]首页-推荐-推荐雪团收费 */
    public static final String recommendXuetuanCharge = "dian_recommend_xuetuan_charge";

    /** [课程]首页-推荐-今日课程 */
    public static final String recommendTodayCourse = "dian_recommend_today_course";

    /** [课程]首页-雪团-收费雪团 */
    public static final String homeXuetuanCharge = "dian_home_xuetuan_charge";

    /** [课程]首页-雪团-普通雪团 */
    public static final String homeXuetuanNormal = "dian_home_xuetuan_normal";

    /** [雪团MSG]报名 */
    public static final String tuanchatSignupVersion42 = "dian_tuanchat_signup_version42";

    /** [雪团MSG]更多-查看成员 */
    public static final String tuanchatMemberVersion42 = "dian_tuanchat_member_version42";

    /** [雪团MSG]课堂 */
    public static final String tuanchatClassVersion42 = "dian_tuanchat_class_version42";

    /** [问吧]问吧首页分类item点击 */
    public static final String wenbaHomeClassifyVersion42 = "dian_wenba_home_classify_version42";

    /** [问吧]问吧首页pull_up */
    public static final String wenbaHomePullUpVersion42 = "dian_wenba_home_pull_up_version42";

    /** [问吧]问吧列表 */
    public static final String wenbaListVersion42 = "dian_wenba_list_version42";

    /** [问吧]问题文字 */
    public static final String wenbaTopicTopVersion42 = "dian_wenba_topic_top_version42";

    /** [问吧]问题关注 */
    public static final String wenbaTopicGuanzhuVersion42 = "dian_wenba_topic_guanzhu_version42";

    /** [问吧]问题取消关注 */
    public static final String wenbaTopicUnguanzhuVersion42 = "dian_wenba_topic_unguanzhu_version42";

    /** [问吧]问题回复 */
    public static final String wenbaTopicHuifuVersion42 = "dian_wenba_topic_huifu_version42";

    /** [问吧]问题返回 */
    public static final String wenbaTopicBackVersion42 = "dian_wenba_topic_back_version42";

    /** [问吧]回复图文 */
    public static final String wenbaReplyTitleVersion42 = "dian_wenba_reply_title_version42";

    /** [问吧]回复图片 */
    public static final String wenbaReplyPhotoVersion42 = "dian_wenba_reply_photo_version42";

    /** [问吧]回复顶部星星点击 */
    public static final String wenbaReplyTopStarVersion42 = "dian_wenba_reply_top_star_version42";

    /** [问吧]添加评论 */
    public static final String wenbaReplyAddCommentVersion42 = "dian_wenba_reply_add_comment_version42";

    /** [问吧]回复底部星星点击 */
    public static final String wenbaReplyBottomStarVersion42 = "dian_wenba_reply_bottom_star_version42";

    /** [问吧]回复返回 */
    public static final String wenbaReplyBackVersion42 = "dian_wenba_reply_back_version42";

    /** [问吧]问吧圈 消息 */
    public static final String wenbaMainMsgVersion42 = "dian_wenba_main_msg_version42";

    /** [问吧]问吧圈 发布 */
    public static final String wenbaMainPublishVersion42 = "dian_wenba_main_publish_version42";

    /** [拓币]拓币消费 */
    public static final String huiyuanConsumeVersion42 = "dian_huiyuan_consume_version42";

    /** [拓币]拓币充值 */
    public static final String huiyuanChargeVersion42 = "dian_huiyuan_charge_version42";

    /** [拓币]拓币充值 */
    public static final String huiyuanTitleChargeVersion42 = "dian_huiyuan_title_charge_version42";

    /** [课表]自己的课表点击课程 */
    public static final String kebiaoSelfClickCourse = "dian_kebiao_self_click_course";

    /** [课表]自己的课表天 */
    public static final String kebiaoSelfDay = "dian_kebiao_self_day";

    /** [课表]雪团课表返回 */
    public static final String kebiaoXuetuanBack = "dian_kebiao_xuetuan_back";

    /** [课表]雪团课表已复习 */
    public static final String kebiaoXuetuanYifuxi = "dian_kebiao_xuetuan_yifuxi";

    /** [课表]雪团课表未复习 */
    public static final String kebiaoXuetuanWeifuxi = "dian_kebiao_xuetuan_weifuxi";

    /** [课表]首页播控 */
    public static final String bokong = "dian_bokong";

    /** [公共]雪团添加取消 */
    public static final String xuetuanAddCancel = "dian_xuetuan_add_cancel";

    /** [公共]雪团添加确定 */
    public static final String xuetuanAddComfirm = "dian_xuetuan_add_comfirm";

    /** [公共]刷题堂返回 */
    public static final String pressBackShuatidang = "dian_press_back_shuatidang";

    /** [公共]大讲堂返回 */
    public static final String pressBackDajiangtang = "dian_press_back_dajiangtang";

    /** [公共]雪团返回 */
    public static final String pressBackXuetuan = "dian_press_back_xuetuan";

    /** [公共]雪团课堂课表返回 */
    public static final String pressBackXuetuanKebiao = "dian_press_back_xuetuan_kebiao";

    /** [公共]课程播放返回 */
    public static final String pressBackCoursePlayBack = "dian_press_back_course_play_back";

    /** [公共]雪团添加返回 */
    public static final String pressBackXueduanAdd = "dian_press_back_xueduan_add";

    /** [公共]雪团课堂返回 */
    public static final String pressBackXueduanChat = "dian_press_back_xueduan_chat";

    /** [公共]雪团课堂课表 */
    public static final String xueduanChatKebiao = "dian_xueduan_chat_kebiao";

    /** [公共]雪团课堂问吧 */
    public static final String xueduanChatWenba = "dian_xueduan_chat_wenba";

    /** [首页]精品课推荐位 */
    public static final String jingpinkeRecommend = "dian_jingpinke_recommend";

    /** [消息]课表 */
    public static final String tabMsgKebiao = "dian_tab_msg_kebiao";

    /** [消息]联系人 */
    public static final String tabMsgContact = "dian_tab_msg_contact";

    /** [消息]系统消息 */
    public static final String tabMsgSystem = "dian_tab_msg_system";

    /** [消息]消息item */
    public static final String tabMsgItem = "dian_tab_msg_item";

    /** [首页banner]首页banner */
    public static final String recommendBanner = "dian_recommend_banner";

    /** [首页快速筛选]雪团快速筛选点击 */
    public static final String xuetuanFastSelectCategory = "dian_xuetuan_fast_select_category";

    /** [首页快速筛选]精品课快速筛选点击 */
    public static final String courseFastSelectCategory = "dian_course_fast_select_category";

    /** [首页tab]直播点击 */
    public static final String live = "dian_live";

    /** (消息列表)system 雪团-精华详情 */
    public static final String chatSystemToXuetuanDetail = "donghao_chat_system_to_xuetuan_detail";

    /** [注册]注册 */
    public static final String registerRegister = "dian_register_register";

    /**
     * Like every constant here, this is only an event id string, and it has no label comment.
     * Nothing is reported until a caller passes it to logEvent or logEventWithParams.
     */
    public static final String h5Start = "dian_h5_start";

    /** 首页雪团推荐tab */
    public static final String homeRecommendXuetuan = "dian_home_recommend_xuetuan";

    /** [消息]精选 */
    public static final String tabMsgJingxuan = "dian_tab_msg_jingxuan";

    /** [雪团]精选item */
    public static final String xuetuanJingxuanItem = "dian_xuetuan_jingxuan_item";

    /** [首页]学霸讨论区推荐位 */
    public static final String homeRecommendXueba = "dian_home_recommed_xueba";

    /** [首页]学霸讨论区推荐位更多 */
    public static final String homeRecommendXuebaMore = "dian_home_recommed_xueba_more";

    /** [首页]学霸讨论区tab */
    public static final String homeXueba = "dian_home_xueba";

    /** [首页]找雪团 */
    public static final String homeFindXuetuan = "dian_home_find_xuetuan";

    /** [问吧]问题举报 */
    public static final String wenbaTopicReport = "dian_wenba_topic_report";

    /** [问吧]问题收藏 */
    public static final String wenbaTopicCollect = "dian_wenba_topic_collect";

    /** [问吧]问题分享 */
    public static final String wenbaTopicShare = "dian_wenba_topic_share";

    /** [问吧]回复举报 */
    public static final String wenbaReplyReport = "dian_wenba_reply_report";

    /** [问吧]回复收藏 */
    public static final String wenbaReplyCollect = "dian_wenba_reply_collect";

    /** [问吧]回复分享 */
    public static final String wenbaReplyShare = "dian_wenba_reply_share";

    /** [问吧]消息布局全部已读 */
    public static final String wenbaMsgReadall = "dian_wenba_msg_readall";

    /** [老师详情] */
    public static final String teacherDetail = "dian_teacher_detail";

    /** [老师详情]在讲直播课 */
    public static final String teacherDetailXuetuanLive = "dian_teacher_detail_xuetuan_live";

    /** [老师详情]在讲录播课 */
    public static final String teacherDetailXuetuanReviewed = "dian_teacher_detail_xuetuan_reviewed";

    /** [老师详情]在讲录播课播放 */
    public static final String teacherDetailXuetuanReviewedPlay = "dian_teacher_detail_xuetuan_reviewed_play";

    /** [老师详情]能力key-value */
    public static final String teacherDetailAblity = "dian_teacher_detail_ablity";

    /** [老师详情]学习经历item */
    public static final String teacherDetailExperience = "dian_teacher_detail_experience";

    /** [老师详情]和老师聊天 */
    public static final String teacherDetailChat = "dian_teacher_detail_chat";

    /** [老师详情]礼物 */
    public static final String teacherDetailGift = "dian_teacher_detail_gift";

    /** [老师详情]分享 */
    public static final String teacherDetailShare = "dian_teacher_detail_share";

    /** [启动]年级选择 */
    public static final String gradeSelect = "dian_grade_select";

    /** [拓币支付] */
    public static final String huiyuanCardPayVersion42 = "dian_huiyuan_card_pay_version42";

    /** [支付宝支付] */
    public static final String huiyuanAliPayVersion42 = "dian_huiyuan_ali_pay_version42";

    /** [支付选择]支付选择返回 */
    public static final String paySelectBackVersion42 = "dian_pay_select_back_version42";

    /** [支付选择]支付选择支付宝支付 */
    public static final String paySelectAliPayVersion42 = "dian_pay_select_ali_pay_version42";

    /** [支付选择]支付选择拓币支付 */
    public static final String paySelectCardPayVersion42 = "dian_pay_select_card_pay_version42";

    /** [支付选择]支付选择拓币充值 */
    public static final String paySelectChargeVersion42 = "dian_pay_select_charge_version42";

    /** [支付宝支付]返回 */
    public static final String aliPayBackVersion42 = "dian_ali_pay_back_version42";

    /** [支付宝支付]修改支付金额 */
    public static final String aliPayChangeNumVersion42 = "dian_ali_pay_change_num_version42";

    /** [支付宝支付]充值 */
    public static final String aliPayChargeVersion42 = "dian_ali_pay_charge_version42";

    /** [拓币支付]拓币支付拓币充值 */
    public static final String cardPayChargeVersion42 = "dian_card_pay_charge_version42";

    /** [拓币支付]拓币支付返回 */
    public static final String cardPayBackVersion42 = "dian_card_pay_back_version42";

    /** [公共]支付选择返回按钮点击 */
    public static final String paySelectClickBackVersion42 = "dian_pay_select_click_back_version42";

    /** 支付成功返回(点x或按返回键) */
    public static final String paySuccessBackVersion42 = "dian_pay_success_back_version42";

    /** [支付成功]支付成功雪团进入聊天室 */
    public static final String paySuccessToChatVersion42 = "dian_pay_success_to_chat_version42";

    /** [雪团MSG]试听弹窗 */
    public static final String tuanchatTrialDialogVersion42 = "dian_tuanchat_trial_dialog_version42";

    /** [雪团MSG]standby弹窗 */
    public static final String tuanchatStandbyDialogNewVersion42 = "dian_tuanchat_standby_dialog_new_version42";

    /** [错误统计]上传到aliyun失败 */
    public static final String uploadAliyunFailed = "dian_upload_aliyun_failed";

    /** [错误统计]发消息重复 */
    public static final String sendMessageRepeat = "dian_send_message_repeat";

    /** [登陆]返回 */
    public static final String loginBack = "dian_login_back";

    /** [登陆]qq登陆 */
    public static final String loginQq = "dian_login_qq";

    /** [登陆]微信登陆 */
    public static final String loginWechat = "dian_login_wechat";

    /** [登陆]登录 */
    public static final String loginLogin = "dian_login_login";

    /** [登陆]忘记密码 */
    public static final String loginForgetPassword = "dian_login_forget_password";

    /** [登陆]注册 */
    public static final String loginRegister = "dian_login_register";

    /** [注册]返回 */
    public static final String registerBack = "dian_register_back";

    /** [注册]发送验证码 */
    public static final String registerSendSmscode = "dian_register_send_smscode";

    /** (消息列表)system 专题-老师主页 */
    public static final String chatSystemToTeacherDetail = "donghao_chat_system_to_teacher_detail";

    /** [首页]一级 选择科目 */
    public static final String subjectSelect = "dian_subject_select";

    /** 学霸讨论区帖子屏蔽 */
    public static final String sheild = "dian_sheild";

    /** 学霸讨论区帖子取消屏蔽 */
    public static final String sheildCancel = "dian_sheild_cancel";

    /** 学霸讨论区帖子顶 */
    public static final String ding = "dian_ding";

    /** 学霸讨论区帖子取消顶 */
    public static final String dingCancel = "dian_ding_cancel";

    /** [发现]找学霸 */
    public static final String findFindXueba = "dian_find_find_xueba";

    /** [发现]找雪团 */
    public static final String findFindXuetuan = "dian_find_find_xuetuan";

    /** [发现]找精品课 */
    public static final String findFindQualityCourse = "dian_find_find_quality_course";

    /** [发现]雪团列表 */
    public static final String findXuetuanList = "dian_find_xuetuan_list";

    /** [找雪团]list点击item上面的支付按钮 */
    public static final String xuetuanListItemPay = "dian_xuetuan_list_item_pay";

    /** [雪团]点击价格部分 */
    public static final String xuetuanDetailChargeClick = "dian_xuetuan_detail_charge_click";

    /** 直接支付支付宝支付 */
    public static final String directPayAli = "dian_direct_pay_ali";

    /** 直接支付余额支付 */
    public static final String directPayBalance = "dian_direct_pay_balance";

    /** (消息列表)system 专题-学霸秘籍 */
    public static final String chatSystemToXuebaMiji = "donghao_chat_system_to_xueba_miji";

    /** (消息列表)system 点击通知栏 */
    public static final String chatSystemClickNotifycation = "donghao_chat_system_click_notifycation";

    /** (消息列表)system 专题-直播间 */
    public static final String chatSystemToLiveroom = "donghao_chat_system_to_liveroom";

    /** [课程回放]点击雪团卡片 */
    public static final String coursePlaybackXuetuanCard = "dian_course_playback_xuetuan_card";

    /** [课程回放]收藏 */
    public static final String coursePlaybackCang = "dian_course_playback_cang";

    /** [课程回放]分享 */
    public static final String coursePlaybackShare = "dian_course_playback_share";

    /** [课表]点击雪团右侧的“课表” */
    public static final String kebiaoDesc = "dian_kebiao_desc";

    /** [课表]点击雪团右侧的“课表”的复习 */
    public static final String kebiaoFuxi = "dian_kebiao_fuxi";

    /** [课表]点击雪团右侧的“课表”的前往 */
    public static final String kebiaoGoto = "dian_kebiao_goto";

    /** [启动]课表-初一 */
    public static final String qidongChu1 = "dian_qidong_chu1";

    /** [启动]课表-初二 */
    public static final String qidongChu2 = "dian_qidong_chu2";

    /** [启动]课表-初三 */
    public static final String qidongChu3 = "dian_qidong_chu3";

    /** [启动]课表-高一 */
    public static final String qidongGao1 = "dian_qidong_gao1";

    /** [启动]课表-高二 */
    public static final String qidongGao2 = "dian_qidong_gao2";

    /** [启动]课表-高三 */
    public static final String qidongGao3 = "dian_qidong_gao3";

    /** [首页]首页 */
    public static final String tabHome = "dian_tab_home";

    /** [首页]消息 */
    public static final String tabMsg = "dian_tab_msg";

    /** [首页]问吧圈 */
    public static final String tabWenba = "dian_tab_wenba";

    /** [首页]我 */
    public static final String tabMe = "dian_tab_me";

    /** [首页]发现 */
    public static final String tabFind = "dian_tab_find";

    /** [首页]今日雪团 */
    public static final String homeTodayXuetuan = "dian_home_today_xuetuan";

    /** [首页]雪团 */
    public static final String homeXuetuan = "dian_home_xuetuan";

    /**
     * 给umeng上报事件
     * 
     * @param context
     * @param eventId
     */
    public static void logEvent(Context context, String eventId) {
        // The context must be non-null. The log line below calls context.getClass(), which would
        // throw only after MobclickAgent.onEvent has already been called with the event.
        MobclickAgent.onEvent(context, eventId);
        // This is written after MobclickAgent.onEvent returns, so a logged line means it did not throw for this
        // event.
        Logger.log("onEvent content = " + context.getClass().getName() + ", eventId = " + eventId);
    }

    /**
     * This is the same as logEvent, with a map of key/value attributes. Both context and params
     * must be non-null: the log line calls getClass() and toString() on them after MobclickAgent.onEvent has already
     * run. The map is handed over as is, so a caller that changes it afterwards does so on the
     * same object.
     */
    public static void logEventWithParams(Context context, String eventId, Map<String, String> params) {
        // Within this class, logEventWithParams is called only by reportUploadFailureReason and
        // reportSendMessageRepeat. Each passes a freshly built HashMap with a single failed_reason
        // entry, so the map that is reported and the map that is logged hold that one pair.
        MobclickAgent.onEvent(context, eventId, params);
        // The logged text ends with the map's toString. For example, a file-not-found upload
        // failure logs params = {failed_reason=FileNotFound}. This line is the only trace the
        // event leaves in the app's own log.
        Logger.log("onEvent content = " + context.getClass().getName() + ", eventId = " + eventId + ", params = "
                + params.toString());
    }

    /**
     * 游客去登录
     */
    public static void guestGotoLogin(Context context, String from) {
        // TextUtils.isEmpty is true for both null and an empty string. In either case no map is
        // built and no event is sent, and the caller receives no indication that nothing was
        // reported.
        if (!TextUtils.isEmpty(from)) {
            // A new map is made on each call and holds only the from key. For example, from =
            // "settings" is reported as {from=settings}.
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("from", from);
            // This calls MobclickAgent.onEvent directly instead of logEventWithParams, so nothing is written to
            // Logger for this event. The event id is a literal here rather than a constant of this
            // class.
            MobclickAgent.onEvent(context, "guest_goto_login", params);
        }
    }

    /**
     * 游客去登录登录成功
     */
    public static void guestGotoLoginAndOk(Context context, String from) {
        // This uses the same empty-from guard and the same from key as guestGotoLogin. Reports of
        // the two events can therefore be matched on the from value.
        if (!TextUtils.isEmpty(from)) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("from", from);
            // The event id guest_goto_login_and_ok is a literal that is not among this class's
            // constants. A search of the constants will not find this event.
            MobclickAgent.onEvent(context, "guest_goto_login_and_ok", params);
        }
    }

    /**
     * Reduces an exception to a short reason and reports it through reportUploadFailureReason. A
     * null exception gives "default". An h whose c() is non-null gives the text of c().a().
     * FileNotFoundException gives "FileNotFound". Any other exception gives its simple class name;
     * for example, an IOException gives "IOException". An h whose c() returns null keeps
     * "default", not its class name, because the class-name branch is only reached for types other
     * than h.
     */
    public static void reportUploadFailure(Exception e) {
        // This stays as the reason when e is null, or when e is an h whose c() result is null.
        String detail = "default";
        if (e != null) {
            if (e instanceof com.alibaba.a.a.b.c.h) {
                com.alibaba.a.a.b.c.h ossException = (com.alibaba.a.a.b.c.h) e;
                if (ossException != null) {
                    com.alibaba.a.a.b.c.j errDetail = ossException.c();
                    if (errDetail != null) {
                        // String.valueOf turns the a() result into the reason text that is sent
                        // under failed_reason.
                        detail = String.valueOf(errDetail.a());
                    }
                }
            }
            else if (e instanceof FileNotFoundException) {
                // This fixed label replaces the name FileNotFoundException that the last branch
                // would otherwise produce.
                detail = "FileNotFound";
            }
            else {
                // getSimpleName drops the package. For example, java.net.SocketTimeoutException
                // gives SocketTimeoutException.
                detail = e.getClass().getSimpleName();
            }
        }
        // Every branch above reaches this call, so each call that does not throw reports exactly
        // one uploadAliyunFailed event.
        AnalyticsEvents.reportUploadFailureReason(detail);
    }

    /**
     * Reports uploadAliyunFailed with the reason under failed_reason. It uses TupoApp.appContext,
     * so code without a Context can call it. That field must already be set, because
     * logEventWithParams calls getClass() on it after the report.
     */
    public static void reportUploadFailureReason(String detail) {
        // A fresh map is made on each call, so the map handed to MobclickAgent is never shared
        // with another report.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("failed_reason", detail);
        logEventWithParams(TupoApp.appContext, uploadAliyunFailed, params);
    }

    /**
     * Uses the same failed_reason key as reportUploadFailureReason but reports the
     * sendMessageRepeat id. Reports from the two are told apart by event id, not by key. It also
     * depends on TupoApp.appContext being set.
     */
    public static void reportSendMessageRepeat(String detail) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("failed_reason", detail);
        logEventWithParams(TupoApp.appContext, sendMessageRepeat, params);
    }

    /**
     * This returns a new map on each call, so callers may add keys without affecting others.
     * TupoApp.account must be non-null.
     */
    public static HashMap<String, String> buildLoginParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        // isLoggedIn() becomes "1" when true and "0" when false. A logged-in account therefore
        // yields {login=1}, and a guest yields {login=0}.
        params.put("login", String.valueOf(TupoApp.account.isLoggedIn() ? 1 : 0));
        return params;
    }
}
