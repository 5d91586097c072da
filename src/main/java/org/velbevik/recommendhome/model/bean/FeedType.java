/*
 * Defines the integer codes stored in FeedItem.type, which FeedItem compares against these
 * constants to choose lists, identity rules and click trace fields. The nested Sub1 and Sub2
 * classes hold separate code sets whose values overlap the top-level ones, so a code only has
 * meaning together with the field it came from.
 */
package org.velbevik.recommendhome.model.bean;

public class FeedType {

    /**
     * Code outside every valid range; the positive codes below start at 1.
     */
    public final static int ILLEGAL = -1;

    public final static int VOICE = 1; // 声音
    public final static int ALBUM = 2; // 声音专辑
    public final static int PROGRAM = 3; // 节目
    public final static int ACTIVITY = 4; // 活动
    public final static int TEMPLATE = 5; // 省公齐模版
    public final static int WELFARE = 6; // 免单中奖名单
    public final static int MLIFE = 8; // 联盟商家
    public final static int LIVEPROGRAM = 9; // 直播节目单
    /**
     * FeedItem.isCarousel and setSummaryTraceInfo treat CAROUSEL and NEW_CAROUSEL alike as
     * carousels.
     */
    public final static int CAROUSEL = 10; // 轮播图
    public final static int FAVORITE = 11; // 收藏活动
    public final static int MI_STORE = 12; // 米立商城
    public final static int TOPIC = 13; // 话题&单品
    public final static int REALTIME_SELECTION = 14; // 实时精选
    public final static int REC_TOPIC = 15; // 一般话题
    public final static int CONTENT_MODULE = 16; // 推荐模块
    public final static int SINGLE_PRODUCT = 17; // 热门话题/单品
    public final static int PAID_AUDIO = 18; // 付费音频
    public final static int MI_COUPON = 19; // 米金币
    public final static int REC_BILLBOARD = 20; // 宣传
    public final static int REC_BIG_IMAGE = 21; // 大图推荐模块
    public final static int REC_LIVE = 22; // 直播
    public final static int CATEGORY = 23; // 推荐分类
    public final static int ANCHOR = 24; // 主播推荐
    public final static int TOP = 27; // 置顶存放
    public final static int FIXED_PLATE_GROUP1 = 28;
    public final static int FIXED_PLATE_GROUP2 = 29;
    public final static int HOT_STATION = 30; // 检索美台排行榜
    public final static int HOT_POPULAR = 31; // 热门广播
    public final static int HOT_VOICE = 32; // 热门声音
    public final static int ADV_DSP = 33; //  DSP广告
    public final static int CONTENT_SELECTION = 34; // 正在关注
    public final static int QUICK_ACCESS = 35; // 快捷入口配置
    public final static int HOT_RADIO_CATEGORY = 36; // 电台分类选择
    public final static int REC_BILLBOARD_NEW = 37; // 新电台推荐轮播图样式
    public final static int CUSTOM_BLOCK = 38; // 推荐精品(自定义订阅块卡片)
    public final static int RECOMMEND_CATEGORY = 39; // 推荐菜单
    public final static int HOT_RADIO = 40; // 热门电台
    public final static int NET_LIVE = 41; // 网络电台
    public final static int NEW_CAROUSEL = 50; // 新定义banner
    public final static int REC_TOP = 51; // 新定义 推荐栏目
    public final static int REPORT_LIST = 52; // 新定义 采编主播
    public final static int CAROUSEL_CARD = 53; // 首页热门轮播卡片风格
    /**
     * FeedItem.asTopBannerFeed turns cards of this type into NEW_CAROUSEL cards.
     */
    public final static int PODCAST_CARD = 54; // 首页轮播卡片风格（播客）
    public final static int PODCAST_ZONE = 55; // 首页听友专区（播客）

    /**
     * Sits far above the other codes, which go up to 55, so it cannot clash with them.
     */
    public final static int LOCAL_INTEREST  = 1000; // 猜你喜欢

    /**
     * Sub1 reuses several top-level names with different values; SINGLE_PRODUCT is 12 here but 17
     * at top level, so always qualify them as FeedType.Sub1.
     */
    public class Sub1 {
        public final static int ILLEGAL = -1;
        public final static int VOICE = 1; // 声音
        public final static int ALBUM = 2; // 声音专辑
        public final static int PROGRAM = 3; // 节目
        public final static int ACTIVITY = 4; // 活动
        public final static int TEMPLATE = 5; // 省公齐模版
        public final static int WELFARE = 6; // 免单中奖名单
        public final static int TOPIC = 7; // 热门话题／单品
        public final static int LINK = 9; // 链接
        public final static int SINGLE_PRODUCT = 12; // 热门话题／单品
        public final static int PAID_AUDIO = 13; // 付费音频
    }

    /**
     * Sub2 codes start at 0 for PROGRAM, unlike the other sets, where 0 is not used.
     */
    public class Sub2 {
        public final static int ILLEGAL = -1;
        public final static int PROGRAM = 0; // 节目
        public final static int SINGLE_AUDIO = 1; // 单集
        public final static int MULTI_AUDIO = 2; // 多集
        public final static int BIG_IMAGE = 3; // 大图推荐
    }
}
