/*
 * Integer codes for topic categories, with static checks over them. isAudio groups three codes,
 * isClipAudio adds an audio subtype, and isUnknow tests a code against a fixed list of known
 * values.
 */
package com.belnoro.android.base.bean;

/**
 * 晒图话题分类
 * <p>
 * 21: vip视频频道 {@link TopicType#VIDEO_ALBUM }
 * 20:直播间 {@link TopicType#LIVEROOM }
 * 10：点播专辑 {@link TopicType#ALBUM }
 * 9：弹窗广告（只用在首页更新时插入广告）
 * 8: 音频话题, 即电台语音话题，包括音乐和新闻{@link TopicType#VOICE }
 * 7: 语音话题, 即电台语音话题，包括音乐和新闻 {@link TopicType#REVIEW }
 * 6：底部栏跳转(娱乐 新闻 晒图 我的）
 * 5：投票
 * 4: 看客精选话题{@link TopicType#HOTS }
 * 3: 新闻{@link TopicType#NEWS }
 * 2: 福利{@link TopicType#WELFARE }
 * 1: 直播{@link TopicType#LIVE }
 * 0: 普通晒图{@link TopicType#NORMAL }
 */
public class TopicType {


    /**
     * 21: vip视频频道
     */
    public static final int VIDEO_ALBUM = 21;
    /**
     * 20: 直播间
     */
    public static final int LIVEROOM = 20;
    /**
     * 17: H5
     */
    public static final int H5 = 17;
    /**
     * 24: 秒杀
     */
    public static final int SECKILL = 24;

    /**
     * 23: 报名
     */
    public static final int SIGN_UP = 23;
    /**
     * 10: 点播专辑
     */
    public static final int ALBUM = 10;
    /**
     * 9: 弹窗广告（只用在首页更新时插入广告）
     */
    public static final int ADVER = 9;
    /**
     * 8: 音频话题, 即电台语音话题，包括音乐和新闻
     */
    public static final int VOICE = 8;
    /**
     * 7: 语音话题, 即电台语音话题，包括音乐和新闻
     */
    public static final int REVIEW = 7;
    /**
     * 6：底部栏跳转(娱乐 新闻 晒图 我的）
     */
    public static final int BOTTOM = 6;
    /**
     * 5：投票
     */
    public static final int VOTE = 5;
    /**
     * 4：看客精选话题
     */
    public static final int HOTS = 4;
    /**
     * 3：新闻
     */
    public static final int NEWS = 3;
    /**
     * 2：福利（场）
     */
    public static final int WELFARE = 2;
    /**
     * 1：直播推荐
     */
    public static final int LIVE = 1;
    /**
     * 0：普通晒图
     */
    public static final int NORMAL = 0;

    /**
     * 15 h5投票
     */
    public static final int H5VOTE = 15;

    /**
     * Value 28. It is not in the list isUnknow accepts, so isUnknow(VIDEO) returns true.
     */
    public static final int VIDEO = 28;

    /**
     * -1: 非法话题
     */
    public static final int ILLEAGLE = -1;


    public static boolean isReview(int topicType) {
        return topicType == TopicType.REVIEW;
    }

    public static boolean isVoice(int topicType) {
        return topicType == TopicType.VOICE;
    }

    public static boolean isAudio(int topicType) {
        // True for REVIEW (7), VOICE (8) and ALBUM (10). VIDEO_ALBUM (21) and LIVEROOM (20) are
        // not included.
        return topicType == TopicType.REVIEW ||
                topicType == TopicType.VOICE ||
                topicType == TopicType.ALBUM;
    }

    public static boolean isClipAudio(int topicType, int audioType) {
        // Both must hold: VOICE with audioType 1 gives true, while VOICE with 0, or REVIEW with 1,
        // gives false.
        return topicType == TopicType.VOICE && audioType == 1;
    }

    /**
     * 是否为未知的晒图分类
     */
    public static boolean isUnknow(int type) {
        // True for ILLEAGLE or for any code outside the listed constants. SIGN_UP (23) and VIDEO
        // (28) are not listed, so they count as unknown, as does any new constant until it is
        // added to this chain; for example, isUnknow(23) is true and isUnknow(8) is false.
        return type == ILLEAGLE ||
                (type != NORMAL
                        && type != LIVE
                        && type != WELFARE
                        && type != NEWS
                        && type != HOTS
                        && type != VOTE
                        && type != BOTTOM
                        && type != REVIEW
                        && type != VOICE
                        && type != ADVER
                        && type != ALBUM
                        && type != H5VOTE
                        && type != H5
                        && type != LIVEROOM
                        && type != VIDEO_ALBUM
                        && type != SECKILL
                );
    }

}
