/*
 * Declares the reporting operations of the statistics component. Generic click, show, switch,
 * scroll, drag and horizontal-scroll reports take parameter maps. Many purpose-specific push and
 * statistic methods cover community, audio library, login, search, user page and live-room events.
 * Several generic reports come in two forms, a pair of maps or a list of maps, and several push
 * methods are overloaded by argument count or type. Only signatures are declared here; how a
 * report is built and sent is left to implementations.
 */
package com.velbevik.ajstatistics;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 统计功能
 */
public interface IStatistics {

    /**
     * 点击统计上报
     */
    void statClick(HashMap<String, Object> maps, HashMap<String, Object> mapsTwo);

    /**
     * List form of statClick; its element type matches the list that IStat.getMaps returns, a
     * first map followed by a second map.
     */
    void statClick(ArrayList<HashMap<String, Object>> list);

    /**
     * 暴露统计上报
     */
    void statShow(HashMap<String, Object> maps, HashMap<String, Object> mapsTwo);

    /**
     * 页面切换统计上报
     */
    void statSwitch(HashMap<String, Object> maps, HashMap<String, Object> mapsTwo);

    /**
     * List form of statSwitch, taking the same list shape as the list form of statClick.
     */
    void statSwitch(ArrayList<HashMap<String, Object>> list);

    /**
     * 滑动统计
     */
    void statScroll(HashMap<String, Object> maps, HashMap<String, Object> mapsTwo);

    /**
     * List form of statScroll; statShow, statAutoScrollHorizontal and statScrollHorizontal have
     * only the two-map form.
     */
    void statScroll(ArrayList<HashMap<String, Object>> list);


    String getLoginOut(String category);

    /**
     * 拖动统计上报
     *
     * @param maps 参数
     */
    void statDrag(HashMap<String, Object> maps, HashMap<String, Object> mapsTwo);

    /**
     * 自动滑动横向统计上报
     */
    void statAutoScrollHorizontal(HashMap<String, Object> maps, HashMap<String, Object> mapsTwo);

    /**
     * 拖动横向滚动控制器接口
     */
    void statScrollHorizontal(HashMap<String, Object> maps, HashMap<String, Object> mapsTwo);

    /**
     * 拖动统计上报
     *
     * @param list 参数
     */
    void statDrag(ArrayList<HashMap<String, Object>> list);

    /**
     * 统计视频播放时长
     */
    void statVideo(HashMap<String, Object> maps);

    /**
     * 首页发现收藏统计
     */
    void pushHomeFavorite(long why, int prg);

    /**
     * Two-argument form of pushDataSearchValue; a one-argument form that takes only the search
     * value is declared further down.
     */
    void pushDataSearchValue(String SearchValue, String referer);

    //首页转发
    void pushHomeShare(String value, long type, long valueType);

    /**
     * Takes the same single map as statisticRequest and statisticRequestPost; here the three
     * differ only by name.
     */
    void statisticRequest1(HashMap<String, Object> maps);

    void statisticRequest(HashMap<String, Object> maps);

    /**
     * post方式提交
     */
    void statisticRequestPost(HashMap<String, Object> maps);

    /**
     * 记录我的心愿点赞
     *
     * @param itemPosition 心愿点赞位置
     */
    void statisticMyLikeTopic(long communityId, long topicId, int topicType, long pictureNumber, int itemPosition);

    /**
     * 社区相关的: 记录收藏统计
     *
     * @param communityId 社区id
     * @param topicType   主题类型
     */

    void statisticFavTopic(long communityId, long topicId, long talkId, int topicType, int fromPage);

    /**
     * 社区相关的: 记录商城订单
     */

    void statisticMStore(long communityId);

    /**
     * 我参与的社区
     */
    void statisticMyFavTopic(String fromCommond);

    /**
     * 首页点击轮播图统计
     */
    void statisticTabCommunityContent2normal(String type, int communityId);

    /**
     * 我的话题
     */
    void statisticMyFavTopic();

    /**
     * 记录我相关评论点赞
     */
    void statisticMyCommentTopic(long communityId, long topicId, int topicType, long pictureNumber);

    //活动参与人数
    void pushCommunityActivity(long communityId, long topicId);

    //社区分享
    void pushCommunityShare(long communityId, long topicId, String type, String push位置);

    //话题点赞
    void pushCommunityVotetopic(long communityId, long topicId, long isVote);

    //话题评论
    void pushCommunityReplyView(long communityId, long topicId, long replyId);

    //话题收藏
    void pushCommunityFavorte(long manId, int topicId);

    //发帖
    void pushCommunityPostTopic(long communityId, long topicId);

    /* 微弹窗统计 */
    /**
     * 暴露
     */
    void pushDataDiscoveryNew(String id);

    /**
     * 点击
     * category.id
     */
    void pushCategoryClickNew(String id);

    /**
     * 点击
     * nd.id
     */
    void pushNoticeMoreId(String id);

    /**
     * 点击
     */
    void pushHomeReferClick(String eu, String id);

    /**
     * 点击
     * home.ap
     */
    void pushCommunityHomeId(String id, String ap);

    /**
     * One-argument overload of pushCommunityShare, alongside the four-argument form that takes
     * community and topic ids.
     */
    void pushCommunityShare(String id);

    void pushDiscoveryScrollDataNew(String id);

    /**
     * 节目推荐
     */
    void pushProgramRec(String id, String ip, String type);

    /**
     * 登录看frpc
     */
    void pushLoginData(String id);

    /**
     * 注册看frpc
     */
    void pushRegisterData(String id);

    /**
     * First of three pushLiveRoomStatistics overloads: this one takes the duration as a String,
     * the next takes it as a long, and the third adds a long isTwo argument.
     */
    void pushLiveRoomStatistics(String id, String ietm, String timeLong);

    void pushLiveRoomStatistics(String id, String ietm, long timeLong);

    void pushLiveRoomStatistics(String id, String ietm, String timeLong, long isTwo);

    /**
     * 消息中心标识来源
     */
    void pushAliPushStatistics(String id, String ad, String name);

    /**
     * 登录各种注册看why
     */
    void pushLoginRegisterStatistics(String id, String t, String item);

    /**
     * 登录各种注册看why
     */
    void pushLoginRegisterStatistics(String id, String t);

    void pushReplyStatistics(int id, long audioIdw, long commId);

    void pushStageChangePageData(String t, String at);

    /**
     * pushUserPageData is overloaded on its third argument: none, a String at, or a long id.
     */
    void pushUserPageData(String t, String item);

    void pushUserPageData(String t, String item, String at);

    void pushUserPageData(String t, String item, long id);

    /**
     * 收藏
     */
    void pushAudioLibraryPush(String t, String fi);

    /**
     * 分享
     */
    void pushAudioLibraryShare(String t, String am, String cat_id);

    /**
     * 弹窗
     */
    void pushAudioLibraryPush(String t);

    /*
    更新广播在线时长
     */
    void pushAudioLibraryPush(String t, String of, String cat_id, String cmdUrl);

    /*
    更多
    */
    void pushAudioLibraryPushMore(String t, String of);

    /**
     * The only method in this interface that takes no parameters.
     */
    void pushRegisterView();

    /*
    下载推荐
    */
    void pushAudioDownStatistics(long fi, long cat, int nav);

    /*
   通知中心引导搜索
   */
    void pushDataSearchValue(String SearchValue);

    /**
     * Takes one string, declared with the same parameter name as pushDataSearchValue.
     */
    void pushLoginStatistics(String SearchValue);
}
