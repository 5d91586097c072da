/*
 * One home feed card, as listed by Feeds.getList. The public type field, matched against FeedType
 * constants, tells which of the list fields holds the card's content, as the field comments
 * describe. Every getter replaces a null field with an empty string, a fresh empty list or a new
 * object. Rendering code can therefore read any list for any card type without null checks, but
 * items added to such a fresh list are lost. The fields are protected, so a subclass reading them
 * directly gets the raw nulls instead.
 */
package com.example.ajhttp.retrofit.module.home.bean;

import com.example.ajhttp.retrofit.module.favorite.bean.MstoreItem;

import java.io.Serializable;
import java.util.ArrayList;

public class FeedItem implements Serializable {

    private static final long serialVersionUID = 1L;


    /**
     * Public and also returned by getType; compare it with FeedType values, for example CAROUSEL
     * is 10 and PROGRAM is 3.
     */
    public int type;
    /**
     * 卡片标题
     */
    protected String title;
    /**
     * 卡片的统计内容
     */
    protected String statPosition;
    /**
     * 热门推荐
     */
    protected HotTopicItem summary;
    /**
     * 卡片type=CAROUSEL时，表示轮播图
     */
    protected ArrayList<CarouselItem> carousels;
    /**
     * 卡片type=PROGRAM时，表示电台列表
     */
    protected ArrayList<ProgramItem> programList;
    /**
     * 卡片type=ALBUM或者ACTIVITY时，表示专题列表， 卡片type=WELFARE时，表示福利专题列表
     */
    protected ArrayList<AlbumItem> albumList;
    /**
     * 卡片type=VOICE时，表示音频列表
     */
    protected ArrayList<AudioItem> audioList;
    /**
     * 卡片type=ACTIVITY时，表示活动专题列表， 卡片type=WELFARE时，表示福利列表
     */
    protected ArrayList<ActivityItem> activityList;
    /**
     * 卡片type=WELFARE时，表示福利列表
     */
    protected ArrayList<WelfareItem> welfareList;
    /**
     * 卡片type=TEMPLATE时，表示辅导班模板列表
     */
    protected ArrayList<TemplateItem> templateList;

    /**
     * 卡片type=MLIFE时，表示麦理播列表
     */
    protected ArrayList<MLifeItem> mLifeList;

    /**
     * 收藏卡片数量
     */
    protected int favoriteCount;

    /**
     * 收藏的节目
     */
    protected ArrayList<ProgramItem> favoriteList;

    /**
     * 商城板块数据
     */
    protected MstoreItem mstoreRecommend;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getStatPosition() {
        return statPosition == null ? "" : statPosition;
    }

    public HotTopicItem getSummary() {
        // Never null, but when the card has no summary this is a blank HotTopicItem rather than
        // real data.
        return summary == null ? new HotTopicItem() : summary;
    }

    public ArrayList<CarouselItem> getCarousels() {
        // The same pattern as the other list getters: the stored list when present, otherwise a
        // new empty one on each call.
        return carousels == null ? new ArrayList<>() : carousels;
    }

    public ArrayList<ProgramItem> getProgramList() {
        return programList == null ? new ArrayList<>() : programList;
    }

    public ArrayList<AlbumItem> getAlbumList() {
        return albumList == null ? new ArrayList<>() : albumList;
    }

    public ArrayList<AudioItem> getAudioList() {
        return audioList == null ? new ArrayList<>() : audioList;
    }

    public ArrayList<ActivityItem> getActivityList() {
        return activityList == null ? new ArrayList<>() : activityList;
    }

    public ArrayList<WelfareItem> getWelfareList() {
        return welfareList == null ? new ArrayList<>() : welfareList;
    }

    public ArrayList<TemplateItem> getTemplateList() {
        return templateList == null ? new ArrayList<>() : templateList;
    }

    public ArrayList<MLifeItem> getMLifeList() {
        return mLifeList == null ? new ArrayList<>() : mLifeList;
    }

    public int getFavoriteCount() {
        // Reads 0 when the response omits it, since an int field defaults to 0.
        return favoriteCount;
    }

    public ArrayList<ProgramItem> getFavoriteList() {
        // Uses the same ProgramItem type as getProgramList, but is a separate list for the
        // favourites card.
        return favoriteList == null ? new ArrayList<>() : favoriteList;
    }

    public MstoreItem getMstoreRecommend() {
        // Returns a new MstoreItem when absent, so callers cannot tell a missing block from an
        // empty one by a null check.
        return mstoreRecommend == null ? new MstoreItem() : mstoreRecommend;
    }
}
