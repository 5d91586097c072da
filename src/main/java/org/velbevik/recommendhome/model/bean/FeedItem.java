/*
 * Holds the data of one home-feed card: the integer type picks which of many optional lists or
 * objects matters, and most getters turn a null field into an empty list, an empty string or a new
 * default object so callers can iterate without checks. The methods that interpret the card read
 * type and the summary object: getBigImgRecommendList, the ISubjectBlock calls, the two play list
 * builders and setSummaryTraceInfo. For list diffing, areContentsTheSame compares Gson JSON
 * snapshots cached in the inherited itemId. getSerializableBusiness packs the card's lists into a
 * Business for statistics, and asTopBannerFeed turns a podcast card into a new carousel card.
 */
package org.velbevik.recommendhome.model.bean;

import android.text.TextUtils;

import com.belnoro.android.base.bean.BrandTopic;
import com.belnoro.android.base.bean.HotRadioCategoryItem;
import com.belnoro.android.base.bean.HotRadioItem;
import com.belnoro.android.base.bean.ISubjectBlock;
import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.bean.RecommendModule;
import com.belnoro.android.base.bean.Reporter;
import com.belnoro.android.base.bean.SubjectBlockBean;
import com.belnoro.android.base.bean.User;
import com.belnoro.android.base.mediaagent.audio.FeedListAgent;
import com.belnoro.android.base.stat.StatUtil;
import com.belnoro.android.stat.business.Business;
import com.belnoro.android.stat.business.IBusiness;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.http.base.BaseBean;
import com.belnoro.media.MediaInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.advertisement.model.AdvContent;
import org.velbevik.player.model.ConvertHelper;
import org.velbevik.radiostation.model.bean.BoCaiBean;

public class FeedItem extends BaseBean<FeedItem> implements IBusiness, FeedListAgent.IContent, ISubjectBlock {

    /**
     * Item list behind getItem. A null list stays null here; getItem hands out a new empty list
     * that is not stored, so adding to it does not change this card. The other null-guarded list
     * getters behave the same way.
     */
    private ArrayList<TopItem> item;
    private ArrayList<LiveDanmuBean> danmuBeanArrayList;
    /**
     * 用于点击埋点操作，不一定是后台下发字段
     */
    private HashMap<String, Object> clickTraceInfo;
    /**
     * Feed type code, compared with the FeedType constants. It decides which list
     * getBigImgRecommendList returns, which branch setSummaryTraceInfo takes, and whether
     * areItemsTheSame can match on type alone.
     */
    public int type;
    private String title;
    private String subTitle;
    public int subType;
    private ArrayList<RecommendModule> modules;
    private TopItem top;// 置顶item
    /**
     * Read by the ISubjectBlock methods, getPlayList, getPlayItems and setSummaryTraceInfo.
     * getSummary substitutes a fresh HotTopicItem when this is null, so each such call on a card
     * without one yields a new, separate object.
     */
    private HotTopicItem summary;// 热门话题／单品信息
    private ArrayList<RecommendModule> rank;
    private ArrayList<RecommendModule> product;// 单品
    private ArrayList<RecommendModule>  activityList;// 活动
    private ArrayList<RecommendModule>  imgRecommend;// 大图推荐位
    private ArrayList<RecommendCategoryBean> recommendCategories;
    // 省公齐
    private ArrayList<RecommendModule> templateList;

    public ArrayList<RecommendModule> getLiveList() {
        return liveList == null ? new ArrayList<>() : liveList;
    }

    private ArrayList<RecommendModule> liveList;// 直播

    private ArrayList<BoCaiBean> boCaiList;
    private ArrayList<HotRadioItem> hot_radio_list;
    private ArrayList<Reporter> reporter_list;
    private ArrayList<HotRadioCategoryItem> hotRadioCategoryList;

    private ArrayList<RecommendModule> quickAccessList;

    private ArrayList<RecommendModule>
            albumList, mLifeList, favoriteList, welfareList;
    /**
     * Copied into advContent by setAdvContent together with place_type. No setter for either is
     * shown, so both must already hold their values when setAdvContent runs.
     */
    private String pid; // 广告区域唯一ID
    // 广告
    private int place_type; // 广告位类型
    private AdvContent advContent; // 广告内容
    private int favoriteCount; // 收藏活动数量
    private ArrayList<User> presenter; //  presenter list

    private HotRadioBean station;
    private ArrayList<CarouselConfigItem> carousel_config; // 轮播图配置
    private ArrayList<CarouselConfigItem> card_config; // 卡片类型配置
    // 轮播图
    private ArrayList<RecommendModule> carousels;
    private ArrayList<FixedPlateBean> features;

    public String img_type;
    private String schema; // 跳转路由
    /**
     * Cache filled by the first getPlayList call made while summary is non-null. Once set, later
     * calls return it unchanged even if summary changes.
     */
    public ArrayList<PlayListItem> playList; // 播放列表
    public int currentPage; // 当前页面

    public ArrayList<HotRadioItem> getHot_radio_list() {
        return hot_radio_list == null ? new ArrayList<>() : hot_radio_list;
    }

    public void setHot_radio_list(ArrayList<HotRadioItem> hot_radio_list) {
        this.hot_radio_list = hot_radio_list;
    }

    public ArrayList<RecommendModule> getQuickAccessList() {
        return quickAccessList == null ? new ArrayList<>() : quickAccessList;
    }

    public void setQuickAccessList(ArrayList<RecommendModule> quickAccessList) {
        this.quickAccessList = quickAccessList;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public ArrayList<RecommendModule> getFavoriteList() {
        return favoriteList == null ? new ArrayList<>() : favoriteList;
    }

    public ArrayList<User> getPresenter() {
        return presenter == null ? new ArrayList<>() : presenter;
    }

    public String getSchema() {
        return schema == null ? "" : schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    /**
     * 播客卡片列表
     */
    private ArrayList<PodcastFeedItem> cardAlbumList;
    /**
     * 听友专区音频列表
     */
    private ArrayList<BrandTopic> zoneAudioList;

    public FeedItem() {
        super();
    }

    /**
     * Creates an otherwise empty card with the given type, as asTopBannerFeed does for
     * NEW_CAROUSEL.
     */
    public FeedItem(int type) {
        super();
        this.type = type;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public ArrayList<PodcastFeedItem> getCardAlbumList() {
        return cardAlbumList == null ? new ArrayList<>() : cardAlbumList;
    }

    public void setCardAlbumList(ArrayList<PodcastFeedItem> cardAlbumList) {
        this.cardAlbumList = cardAlbumList;
    }

    public ArrayList<BrandTopic> getZoneAudioList() {
        return zoneAudioList == null ? new ArrayList<>() : zoneAudioList;
    }

    public void setZoneAudioList(ArrayList<BrandTopic> zoneAudioList) {
        this.zoneAudioList = zoneAudioList;
    }

    /**
     * Caps the zone audio list at four entries. With seven entries it returns a new list of the
     * first four; a list of four or fewer, or the empty list from getZoneAudioList, is returned as
     * is.
     */
    public ArrayList<BrandTopic> getDisplayZoneAudioList() {
        ArrayList<BrandTopic> originList = getZoneAudioList();
        if (originList.isEmpty()) {
            return originList;
        }
        if (originList.size() <= 4) {
            return originList;
        }

        return new ArrayList<>(originList.subList(0, 4));
    }

    public boolean isPodcastCard() {
        return type == FeedType.PODCAST_CARD;
    }

    public boolean isPodcastZone() {
        return type == FeedType.PODCAST_ZONE;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The ISubjectBlock methods below all forward to summary. Without a summary the getters return
     * null or false and the setters do nothing.
     */
    @Override
    public SubjectBlockBean getSubjectBlock() {
        if (summary != null) {
            return summary.getSubjectBlock();
        }
        return null;
    }

    @Override
    public String getRecommendPlaceId() {
        if (summary != null) {
            return summary.getRecommendPlaceId();
        }
        return null;
    }

    @Override
    public void setSubjectBlock(SubjectBlockBean blockBean) {
        if (summary != null) {
            summary.setSubjectBlock(blockBean);
        }
    }

    @Override
    public void setUnderlineImgResId(int underlineImgUrlResid) {
        if (summary != null) {
            summary.setUnderlineImgResId(underlineImgUrlResid);
        }
    }

    @Override
    public boolean isSubjectBlock() {
        if (summary != null) {
            return summary.isSubjectBlock();
        }

        return false;
    }

    @Override
    public boolean isContentSelectionBlock() {
        if (summary != null) {
            return summary.isContentSelectionBlock();
        }
        return false;
    }

    @Override
    public boolean isCustomBlock() {
        if(summary!=null){
            return summary.isCustomBlock();
        }
        return false;
    }

    public ArrayList<TopItem> getItem() {
        return item == null ? new ArrayList<>() : item;
    }

    public void setItem(ArrayList<TopItem> item) {
        this.item = item;
    }

    public ArrayList<LiveDanmuBean> getDanmuBeanArrayList() {
        return danmuBeanArrayList == null ? new ArrayList<>() : danmuBeanArrayList;
    }

    public void setDanmuBeanArrayList(ArrayList<LiveDanmuBean> danmuBeanArrayList) {
        this.danmuBeanArrayList = danmuBeanArrayList;
    }

    public HashMap<String, Object> getClickTraceInfo() {
        return clickTraceInfo == null ? new HashMap<>() : clickTraceInfo;
    }

    public void setClickTraceInfo(HashMap<String, Object> clickTraceInfo) {
        this.clickTraceInfo = clickTraceInfo;
    }

    public ArrayList<RecommendCategoryBean> getRecommendCategories() {
        return recommendCategories == null ? new ArrayList<>() : recommendCategories;
    }

    public void setRecommendCategories(ArrayList<RecommendCategoryBean> recommendCategories) {
        this.recommendCategories = recommendCategories;
    }

    public ArrayList<HotRadioCategoryItem> getHotRadioCategoryList() {
        return hotRadioCategoryList == null ? new ArrayList<>() : hotRadioCategoryList;
    }

    public void setHotRadioCategoryList(ArrayList<HotRadioCategoryItem> hotRadioCategoryList) {
        this.hotRadioCategoryList = hotRadioCategoryList;
    }

    public ArrayList<BoCaiBean> getBoCaiList() {
        return boCaiList == null ? new ArrayList<>() : boCaiList;
    }

    public void setBoCaiList(ArrayList<BoCaiBean> boCaiList) {
        this.boCaiList = boCaiList;
    }

    public String getPid() {
        return pid;
    }

    public int getPlaceType() {
        return place_type;
    }

    public AdvContent getAdvContent() {
        return advContent;
    }

    /**
     * Stores the ad content and stamps it with this card's place type and pid. A null argument
     * just clears the field.
     */
    public void setAdvContent(AdvContent advContent) {
        this.advContent = advContent;
        if (advContent != null) {
            advContent.setPlace_type(getPlaceType());
            advContent.setPid(getPid());
        }
    }

    public ArrayList<RecommendModule> getRank() {
        return rank == null ? new ArrayList<>() : rank;
    }

    public void setRank(ArrayList<RecommendModule> rank) {
        this.rank = rank;
    }

    /**
     * Returns a new TopItem when top is null; that object is not stored, so changes to it are
     * lost.
     */
    public TopItem getTop() {
        return top == null ? new TopItem() : top;
    }

    public String getSubTitle() {
        return subTitle == null ? "" : subTitle;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public ArrayList<Reporter> getReporterList() {
        return reporter_list == null ? new ArrayList<>() : reporter_list;
    }

    public ArrayList<CarouselConfigItem> getCarouselConfig() {
        return carousel_config == null ? new ArrayList<>() : carousel_config;
    }

    public void setCarouselConfig(ArrayList<CarouselConfigItem> carousel_config) {
        this.carousel_config = carousel_config;
    }

    public ArrayList<CarouselConfigItem> getCardConfig() {
        return card_config == null ? new ArrayList<>() : card_config;
    }

    public void setCardConfig(ArrayList<CarouselConfigItem> card_config) {
        this.card_config = card_config;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public HotTopicItem getSummary() {
        return summary == null ? new HotTopicItem() : summary;
    }

    public ArrayList<RecommendModule> getCarousels() {
        return carousels == null ? new ArrayList<>() : carousels;
    }

    public void setCarousels(ArrayList<RecommendModule> carousels) {
        this.carousels = carousels;
    }

    /**
     * Picks the list behind this card's large-image layout by type. For example,
     * FeedType.PAID_AUDIO (18) returns albumList and FeedType.MLIFE (8) returns mLifeList. Any
     * type without its own case, such as FAVORITE, falls back to product, and a null list becomes
     * a new empty list.
     */
    public ArrayList<RecommendModule> getBigImgRecommendList() {
        ArrayList<RecommendModule> list = null;
        switch (type) {
            case FeedType.PAID_AUDIO:
                list = albumList;
                break;
            case FeedType.TEMPLATE:
                list = templateList;
                break;
            case FeedType.ACTIVITY:
                list = activityList;
                break;
            case FeedType.SINGLE_PRODUCT:
                list = product;
                break;
            case FeedType.WELFARE:
                list = welfareList;
                break;
            case FeedType.CONTENT_MODULE:
                list = modules;
                break;
            case FeedType.REC_BIG_IMAGE:
                list = imgRecommend;
                break;
            case FeedType.MLIFE:
                list = mLifeList;
                break;
            default:
                list = product;
                break;
        }
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * Returns features as stored, possibly null, as getStation and getRankLists below do for their
     * fields.
     */
    public ArrayList<FixedPlateBean> getFeatures() {
        return features;
    }

    public HotRadioBean getStation() {
        return station;
    }

    public void setStation(HotRadioBean station) {
        this.station = station;
    }

    public ArrayList<VoiceRankListBean> getRankLists() {
        return rankList;
    }

    public void setRankLists(ArrayList<VoiceRankListBean> rankList) {
        this.rankList = rankList;
    }

    protected ArrayList<VoiceRankListBean> rankList;

    /**
     * When the new card's type equals this card's type and is FAVORITE, REC_LIVE or HOT_STATION,
     * the two count as the same item whatever their contents. Any other pair falls back to the
     * JSON comparison of areContentsTheSame.
     */
    @Override
    public boolean areItemsTheSame(FeedItem ojb, FeedItem nojb) {
        if (nojb.type == type && nojb.type == FeedType.FAVORITE) {
            return true;
        } else if (nojb.type == type && nojb.type == FeedType.REC_LIVE) {
            return true;
        } else if (nojb.type == type && nojb.type == FeedType.HOT_STATION) {
            return true;
        } else if (areContentsTheSame(ojb, nojb)) {
            return true;
        }
        return false;
    }

    /**
     * Compares this card with nojb through Gson JSON snapshots cached in the inherited itemId
     * field. An empty itemId on either side is filled on first use, which also writes to nojb.
     * Once cached, a snapshot is reused, so edits made to a card after its first comparison do not
     * affect later comparisons.
     */
    @Override
    public boolean areContentsTheSame(FeedItem ojb, FeedItem nojb) {
        // 以序列化后的 JSON 作为内容标识进行比较
        if (TextUtils.isEmpty(itemId)) {
            itemId = new Gson().toJson(this);
        }
        if (TextUtils.isEmpty(nojb.itemId)) {
            nojb.itemId = new Gson().toJson(nojb);
        }
        return TextUtils.equals(itemId, nojb.itemId);
    }

    @Override
    public Business getSerializableBusiness(int position, int[] tags) {
        Business business = new Business();
        business.setModelName(FeedItem.class.getSimpleName());

        HashMap<String, Object> tagValueMap = new HashMap<>();
        StatUtil.tryAddValue(tagValueMap, "type", type);
        StatUtil.tryAddValue(tagValueMap, "schema", schema);
        StatUtil.tryAddBusinesses(tagValueMap, "summary", summary);
        StatUtil.tryAddBusinesses(tagValueMap, "carousels", carousels, tags);
        StatUtil.tryAddBusinesses(tagValueMap, "albumList", albumList, tags);
        StatUtil.tryAddBusinesses(tagValueMap, "activityList", activityList, tags);
        StatUtil.tryAddBusinesses(tagValueMap, "templateList", templateList, tags);
        StatUtil.tryAddBusinesses(tagValueMap, "welfareList", welfareList, tags);
        StatUtil.tryAddBusinesses(tagValueMap, "mLifeList", mLifeList, tags);
        StatUtil.tryAddBusinesses(tagValueMap, "product", product, tags);
        StatUtil.tryAddBusinesses(tagValueMap, "imgRecommend", imgRecommend, tags);
        StatUtil.tryAddBusinesses(tagValueMap, "modules", modules, tags);
        StatUtil.tryAddBusinesses(tagValueMap, "features", features, tags);
        StatUtil.tryAddBusinesses(tagValueMap, "top", top);
        // station is dereferenced to reach its list, so it is added only when present.
        if (station != null) {
            StatUtil.tryAddBusinesses(tagValueMap, "station", station.getList(), tags);
        }
        StatUtil.tryAddBusinesses(tagValueMap, "favoriteList", favoriteList, tags);
        StatUtil.tryAddBusinesses(tagValueMap, "liveList", liveList, tags);
        StatUtil.tryAddBusinesses(tagValueMap, "presenter", presenter, tags);
        business.setModelValue(tagValueMap);

        business.setPosition(position);

        return business;
    }

    /**
     * Builds a fresh media list on each call. An audio attachment wins over an album attachment,
     * then a speech attachment is appended; audio material is still included here, flagged with
     * isAudioMaterial and given the summary subject. It reads summary directly, so the card needs
     * a non-null summary.
     */
    public ArrayList<MediaInfo> getPlayItems() {
        ArrayList<MediaInfo> list = new ArrayList<>();
        if (summary.getAudioAttach().size() > 0) {
            list.add(ConvertHelper.convertToAudio(summary));
        } else if (summary.getAlbumAttach().size() > 0) {
            list.add(ConvertHelper.convertToAlbum(summary));
        }
        if (summary.hasSpeechAttach()) {
            PlayListItem item = com.belnoro.android.base.mediaagent.model.ConvertHelper.convertToItem(summary, summary.getSpeechAttach());
            if (summary.getSpeechAttach().isAudioMaterial()) {
                item.isAudioMaterial = true;
                item.subject = summary.getSubject();
            }
            list.add(item);
        }
        return list;
    }

    @Override
    public ArrayList<PlayListItem> getPlayList() {

        // Without a summary there is nothing to play, and null is returned rather than an empty
        // list.
        if (this.summary == null) {
            return null;
        }
        if (this.playList == null) {
            this.playList = new ArrayList<>();
            if (summary.getAudioAttach().size() > 0) {
                playList.add(ConvertHelper.convertToAudio(summary));
            } else if (summary.getAlbumAttach().size() > 0) {
                playList.add(ConvertHelper.convertToAlbum(summary));
            }
            // Appends the speech attachment after the audio or album entry, so a card with both
            // yields two entries. Speech items are marked INTELLIGENT_VOICE.
            if (summary.hasSpeechAttach()) {
                PlayListItem item = com.belnoro.android.base.mediaagent.model.ConvertHelper.convertToItem(summary, summary.getSpeechAttach());
                // 素材不放播放列表
                if (!summary.getSpeechAttach().isAudioMaterial()) {
                    if (summary.getSpeechAttach().isSpeech()) {
                        item.setAudioType(PlayListItem.AudioType.INTELLIGENT_VOICE);
                    }
                    playList.add(item);
                }
            }

        }
        return this.playList;

    }

    /**
     * Checks for RECOMMEND_CATEGORY (39), not CATEGORY (23).
     */
    public Boolean isCategory() {
        return type == FeedType.RECOMMEND_CATEGORY;
    }

    /**
     * Both CAROUSEL (10) and NEW_CAROUSEL (50) count here, matching the check in
     * setSummaryTraceInfo.
     */
    public Boolean isCarousel() {
        return type == FeedType.CAROUSEL || type == FeedType.NEW_CAROUSEL;
    }

    /**
     * Returns this card unchanged unless it is a PODCAST_CARD. A podcast card becomes a new
     * NEW_CAROUSEL card with one carousel module per podcast item, each carrying only that item's
     * image path; three podcast items give three image-only modules. The original card is left
     * untouched.
     */
    public FeedItem asTopBannerFeed() {
        if (!isPodcastCard()) {
            return this;
        }
        FeedItem feedItem = new FeedItem(FeedType.NEW_CAROUSEL);
        ArrayList<RecommendModule> carousels = new ArrayList<>();
        for (PodcastFeedItem cardItem : getCardAlbumList()) {
            RecommendModule module = new RecommendModule();
            module.setImg(cardItem.getImgPath());
            carousels.add(module);
        }

        feedItem.setCarousels(carousels);
        return feedItem;
    }

    /**
     * Replaces clickTraceInfo with a copy of traceInfo, then adds keys taken from summary
     * according to type and the summary's show type, and carousel cards get only the copy. The
     * branches are tried in order, so a show type of 2 without a plugin, or 4 or 7 without audio,
     * ends in the final branch.
     */
    public void setSummaryTraceInfo(HashMap<String, Object> traceInfo) {
        clickTraceInfo = new HashMap<>();
        clickTraceInfo.putAll(traceInfo);
        if (type == FeedType.CAROUSEL || type == FeedType.NEW_CAROUSEL) {
            // 轮播图不追加字段
        } else if (getSummary().getShowType() == 6) {
            clickTraceInfo.put("btn_title", getSummary().getVoteTitle());
            clickTraceInfo.put("topic_id", getSummary().getTopicId());
        } else if (getSummary().getShowType() == 2 && getSummary().isPlugin()) {
            if (TextUtils.isEmpty(getSummary().getSubject())) {
                // Without a subject, btn_title falls back to the summary content cut by
                // StringUtils.getStringLimitLength with a limit of 10.
                clickTraceInfo.put("btn_title", StringUtils.getStringLimitLength(getSummary().getContent(), 10));
            } else {
                clickTraceInfo.put("btn_title", getSummary().getSubject());
            }
            clickTraceInfo.put("topic_id", getSummary().getTopicId());
        } else if (getSummary().getShowType() == 4 && getSummary().isAudio()) {
            // 声音
            clickTraceInfo.put("btn_title", getSummary().getSubject());
            clickTraceInfo.put("phid", getSummary().getAudioPhId());
        } else if (getSummary().getShowType() == 7 && getSummary().isAudio()) {
            // 声音专辑
            clickTraceInfo.put("btn_title", getSummary().getSubject());
            clickTraceInfo.put("phid", getSummary().getAlbumPhId());
        } else if (getSummary().getShowType() == 5) {
            // 视频
            clickTraceInfo.put("btn_title", getSummary().getSubject());
            clickTraceInfo.put("topic_id", getSummary().getTopicId());
            clickTraceInfo.put("phid", getSummary().getVideoPhid());
        } else {
            if (TextUtils.isEmpty(getSummary().getSubject())) {
                clickTraceInfo.put("btn_title", StringUtils.getStringLimitLength(getSummary().getContent(), 10));
            } else {
                clickTraceInfo.put("btn_title", getSummary().getSubject());
            }
            clickTraceInfo.put("topic_id", getSummary().getTopicId());
        }
    }
}
