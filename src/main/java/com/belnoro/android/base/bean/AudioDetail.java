/*
 * Holds one audio topic's detail, mostly as text, and turns that text into typed values and flags
 * when asked. Flag methods compare a field with "1", and number getters parse through NumberUtil.
 * Many object and string getters hand back a fresh empty User, LikeInfo, SourceAudio or
 * RecommendAudios, or "", instead of null. The price helpers split price and discountPrice at the
 * dot so the whole and fraction parts can be shown apart. getShareMedia builds a ShareMedia from
 * shareInfo and adds topic and program ids when the topic id is positive.
 */
package com.belnoro.android.base.bean;

import android.text.TextUtils;

import com.belnoro.android.base.share.model.IShareMedia;
import com.belnoro.android.base.share.model.bean.ShareInfo;
import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.social.share.ShareMedia;

import java.io.Serializable;
import java.util.HashMap;

public class AudioDetail implements Serializable, IShareMedia {

    /**
     * Flag fields like this one hold text. The boolean methods count only "1", ignoring case, as
     * true, so null, "" or "0" all read as false.
     */
    private String isFavoritePublisher;
    private User publisher;
    private String isFavoriteProgram;
    public String programId;
    public String programName;
    public String programImgpath;
    public String programPresenter;
    public String producer;
    public LikeInfo likeInfo;
    public ShareInfo shareInfo;
    public String audioCount;
    public String isLike;
    public String replyCount;
    public String likeCount;
    private String isFavorited;
    private String hot;
    private String updateType;
    public String isChargeable;
    private String expectCount;
    public String price;
    private float discountAmount;
    private String discountPrice;
    public String purchased;
    public String topicId;
    public String topicType;
    public String content;
    public String subType;
    private String mustVip;
    public String subject;
    public String description;
    public String tags;
    public String speaker;
    public String schedule;
    public String liveUrl;
    public String brandId;
    public String audioTime;
    private String isGreat;
    private String isOfficial;
    private User user;
    private String postTime;
    public String phId;
    private String unionpay_info;
    private RecommendAudios clipAudios;
    private String top;
    private String fromType;
    private int vipShare;
    private String vipCardLink;
    public String locked;

    public String imgPath;//音频封面

    private SourceAudio sourceAudio;
    public int downloadStatus;
    public int progress;
    public boolean isPlaying;
    public boolean isVipUser;
    public int isNews;

    public RecommendAudios recommendAudios;
    public RelatedAlbum relatedAlbum;

    public String getSchedule() {
        if (schedule == null) {
            return "";
        }
        else {
            return schedule;
        }
    }

    public String getUnionpayInfo() {
        if (unionpay_info == null) {
            return "";
        } else {
            return unionpay_info;
        }
    }

    public void setUnionpayInfo(String unionpay_info) {
        this.unionpay_info = unionpay_info;
    }

    /**
     * A null fromType gives false here, while getFromType returns "" for the same state.
     */
    public boolean isFromManagerBackstage() {
        return fromType != null && fromType.equalsIgnoreCase("1");
    }

    public String getFromType() {
        if (fromType == null) {
            return "";
        }
        else {
            return fromType;
        }
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public boolean isFavoritePublisher() {
        return isFavoritePublisher != null && isFavoritePublisher.equalsIgnoreCase("1");
    }

    public String getIsFavoritePublisher() {
        if (isFavoritePublisher == null) {
            return "";
        }
        return isFavoritePublisher;
    }

    public void setIsFavoritePublisher(String isFavoritePublisher) {
        this.isFavoritePublisher = isFavoritePublisher;
    }

    /**
     * When publisher is null this returns a new User that is not stored, so edits to it are lost
     * and each call yields another object.
     */
    public User getPublisher() {
        if (publisher == null) {
            return new User();
        }
        return publisher;
    }

    public void setPublisher(User publisher) {
        this.publisher = publisher;
    }

    public boolean isFavoriteProgram() {
        // Unlike isFavoritePublisher, the null case is routed through StringUtils.getStringData
        // before the compare.
        return StringUtils.getStringData(isFavoriteProgram).equalsIgnoreCase("1");

    }

    public void setIsFavoriteProgram(String isFavoriteProgram) {
        this.isFavoriteProgram = isFavoriteProgram;
    }

    public String getSubject() {
        if (subject == null) {
            return "";
        }
        else {
            return subject;
        }
    }

    /**
     * Same fallback rule as getPublisher: a null likeInfo gives a new, unstored LikeInfo on each
     * call.
     */
    public LikeInfo getLikeInfo() {
        if (likeInfo == null) {
            return new LikeInfo();
        }
        return likeInfo;
    }

    /**
     * Parses the price text. The text form itself is kept for the split helpers below.
     */
    public double getPrice() {
        return NumberUtil.stringToDouble(price);
    }

    /**
     * Whole part of price for display. Null or empty gives "00" and "12.50" gives "12". Any price
     * that does not split into exactly two parts comes back whole, so "12" gives "12" and "1.2.3"
     * gives "1.2.3".
     */
    public String getIntegerPrice() {
        if (StringUtils.isEmptyData(price)) {
            return "00";
        }
        // split drops trailing empty strings, so "12." yields one part. It is then returned whole
        // here, while getDecimalPrice returns "".
        String[] split = price.split("\\.");

        if (split == null || split.length != 2) {

            return StringUtils.getStringData(price);
        }

        return StringUtils.getStringData(split[0]);

    }

    /**
     * mustVip has only a setter. This compare with "1", ignoring case, is its only read.
     */
    public boolean isVipAudio() {
        return StringUtils.getStringData(mustVip).equalsIgnoreCase("1");
    }

    public void setMustVip(String mustVip) {
        this.mustVip = mustVip;
    }

    /**
     * Fraction part of price, dot included. Empty or null gives ".00" and "12.50" gives ".50". A
     * price with no single dot, such as "12", gives "", so pairing this with getIntegerPrice
     * shows "12".
     */
    public String getDecimalPrice() {
        if (StringUtils.isEmptyData(price)) {
            return ".00";
        }
        String[] split = price.split("\\.");

        if (split == null || split.length != 2) {

            return "";
        }

        return StringUtils.getStringData("." + split[1]);

    }

    /**
     * Same split rule as getIntegerPrice, applied to discountPrice: "8.90" gives "8" and empty
     * gives "00".
     */
    public String getDisCountIntegerPrice() {
        if (StringUtils.isEmptyData(discountPrice)) {
            return "00";
        }
        String[] split = discountPrice.split("\\.");

        if (split == null || split.length != 2) {

            return StringUtils.getStringData(discountPrice);
        }

        return StringUtils.getStringData(split[0]);
    }

    /**
     * Fraction half for discountPrice, paired with getDisCountIntegerPrice: "8.90" gives ".90",
     * "8" gives "" and empty gives ".00".
     */
    public String getDisCountDecimalPrice() {
        if (StringUtils.isEmptyData(discountPrice)) {
            return ".00";
        }
        String[] split = discountPrice.split("\\.");
        if (split == null || split.length != 2) {

            return "";
        }

        return StringUtils.getStringData("." + split[1]);
    }


    public int getAudioCount() {
        return NumberUtil.stringToInt(audioCount);
    }

    public String getUpdateType() {
        return updateType == null ? "" : updateType;
    }

    public void setUpdateType(String updateType) {
        this.updateType = updateType;
    }

    public int getIsChargeable() {
        return NumberUtil.stringToInt(isChargeable);
    }

    /**
     * getIsChargeable returns the parsed number, but this is true only when it equals 1, so a
     * value of 2 reads as false.
     */
    public boolean isChargeable() {
        return NumberUtil.stringToInt(isChargeable) == 1;
    }

    public int getExpectCount() {
        return NumberUtil.stringToInt(expectCount);
    }

    public boolean isPurchased() {
        return NumberUtil.stringToInt(purchased) == 1;
    }

    public long getTopicId() {
        return NumberUtil.stringToLong(topicId);
    }

    public int getTopicType() {
        return NumberUtil.stringToInt(topicType);
    }

    public int getSubType() {
        return NumberUtil.stringToInt(subType);
    }

    public long getPhId() {
        return NumberUtil.stringToLong(phId);
    }

    public int getTop() {
        return NumberUtil.stringToInt(top);
    }

    public boolean isTop() {
        return getTop() == 1;
    }

    public void setTop(String top) {
        this.top = top;
    }

    /**
     * Stores the int as text through StringUtils.getStringData, and isFavorite reads that text
     * back.
     */
    public void setIsFavorite(int isFavorite) {
        this.isFavorited = StringUtils.getStringData(isFavorite);
    }

    /**
     * Uses equals rather than equalsIgnoreCase, unlike the other flag methods.
     */
    public boolean isFavorite() {
        return StringUtils.getStringData(isFavorited).equals("1");
    }

    public boolean isLike() {
        return StringUtils.getStringData(isLike).equalsIgnoreCase("1");
    }

    /**
     * True only when relatedAlbum and its list both exist and the list holds at least one entry.
     */
    public boolean hasRelatedAlbum() {
        return relatedAlbum != null && relatedAlbum.list != null && relatedAlbum.list.size() > 0;
    }

    /**
     * Number of pages needed for the clip list at pageSize per page, rounding up. A pageSize of
     * zero or below falls back to 30. With 65 clips and pageSize 30: 65 / 30 = 2 with remainder 5,
     * so the result is 3. A list of three or fewer clips gives 0.
     */
    public int getClipLoadPage(int pageSize) {
        if (pageSize <= 0) {
            pageSize = 30;
        }
        int sum = 0;
        // Reads the clipAudios field directly, not through getClipAudios(); a null clipAudios
        // gives 0.
        if (clipAudios != null && clipAudios.getList().size() > 3) {
            sum = clipAudios.getList().size() / pageSize;
            if (clipAudios.getList().size() % pageSize != 0) {
                sum++;
            }
        }
        return sum;
    }

    /**
     * A null recommendAudios gives false before getList is called, and an empty list also gives
     * false.
     */
    public boolean hasRecommendAudios() {
        return recommendAudios != null && recommendAudios.getList().size() > 0;
    }

    public boolean hasClipAudios() {
        return clipAudios != null && clipAudios.getList().size() > 0;
    }

    public boolean hasSourceAudio() {
        return sourceAudio != null;
    }

    /**
     * True when liveUrl is non-empty and contains either of the two live host strings. Matching is
     * by substring, so a host may appear anywhere in the URL.
     */
    public boolean isPhoneLive() {
        return liveUrl != null
                && !liveUrl.isEmpty()
                && (liveUrl.contains("media.live.radio.example") || liveUrl.contains("static.live.radio.example"));
    }

    /**
     * Goes through getIsOfficial, so a null field becomes "" and compares false.
     */
    public boolean isOfficial() {
        return getIsOfficial().equalsIgnoreCase("1");
    }

    public String getIsOfficial() {
        return isOfficial == null ? "" : isOfficial;
    }

    public void setIsOfficial(String isOfficial) {
        this.isOfficial = isOfficial;
    }

    public boolean isGreat() {
        return getIsGreat().equalsIgnoreCase("1");
    }

    public String getIsGreat() {
        return isGreat == null ? "" : isGreat;
    }

    public void setIsGreat(String isGreat) {
        this.isGreat = isGreat;
    }

    public User getUser() {
        return user == null ? new User() : user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public long getProgramId() {
        return NumberUtil.stringToLong(programId);
    }

    public String getProgramName() {
        return programName == null ? "" : programName;
    }

    public String getProgramImgpath() {
        return programImgpath == null ? "" : programImgpath;
    }

    public String getProgramPresenter() {
        return programPresenter == null ? "" : programPresenter;
    }

    public String getProducer() {
        return producer == null ? "" : producer;
    }

    public String getHot() {
        return StringUtils.getStringData(hot);
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public String getPostTime() {
        return StringUtils.getStringData(postTime);
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    /**
     * The fallback is new on each call and is not stored. getClipLoadPage and hasClipAudios read
     * the field itself, so they still see null.
     */
    public RecommendAudios getClipAudios() {
        return clipAudios == null ? new RecommendAudios() : clipAudios;
    }

    public void setClipAudios(RecommendAudios clipAudios) {
        this.clipAudios = clipAudios;
    }

    /**
     * The fallback is created bound to this AudioDetail and is not stored. Use hasSourceAudio to
     * tell a real value from it.
     */
    public SourceAudio getSourceAudio() {
        return sourceAudio == null ? new SourceAudio() : sourceAudio;
    }

    public void setSourceAudio(SourceAudio sourceAudio) {
        this.sourceAudio = sourceAudio;
    }

    /**
     * True only for topicType 8 together with subType 1. Both are parsed from text on every call.
     */
    public boolean isClipAudio() {

        return getTopicType() == 8 && getSubType() == 1;
    }

    /**
     * True for subType 0, or for subType 1 when isOfficial also holds. Any other subType gives
     * false whatever isOfficial is.
     */
    public boolean isEditClipAudio() {
        return getSubType() == 0 || (getSubType() == 1 && isOfficial());
    }

    /**
     * isAlbum, isBackListen and isVoice each parse topicType and test for 10, 7 and 8. isVoice
     * therefore holds in every case where isClipAudio does.
     */
    public boolean isAlbum() {
        return NumberUtil.stringToInt(topicType) == 10;
    }

    public boolean isBackListen() {
        return NumberUtil.stringToInt(topicType) == 7;
    }

    public boolean isVoice() {
        return NumberUtil.stringToInt(topicType) == 8;
    }

    public void setPhId(String phId) {
        this.phId = phId;
    }

    /**
     * Unlike most getters here, this returns the field as it stands, so it can be null.
     * getDiscountPrice behaves the same way.
     */
    public String getVipCardLink() {
        return vipCardLink;
    }

    public void setVipCardLink(String vipCardLink) {
        this.vipCardLink = vipCardLink;
    }

    public int getVipShare() {
        return vipShare;
    }

    public void setVipShare(int vipShare) {
        this.vipShare = vipShare;
    }

    public float getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(float discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    /**
     * SourceAudio is an inner, non-static class, so each instance keeps a reference to an
     * enclosing AudioDetail. Every getter turns null into "".
     */
    public class SourceAudio implements Serializable {
        private String subTitle;
        private String subType;
        private String imgPath;
        private String topicId;
        private String topicType;
        private String phId;

        public String getSubTitle() {
            return subTitle == null ? "" : subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getSubType() {
            return subType == null ? "" : subType;
        }

        public void setSubType(String subType) {
            this.subType = subType;
        }

        public String getImgPath() {
            return imgPath == null ? "" : imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        public String getTopicId() {
            return topicId == null ? "" : topicId;
        }

        public void setTopicId(String topicId) {
            this.topicId = topicId;
        }

        public String getTopicType() {
            return topicType == null ? "" : topicType;
        }

        public void setTopicType(String topicType) {
            this.topicType = topicType;
        }

        public String getPhId() {
            return phId == null ? "" : phId;
        }

        public void setPhId(String phId) {
            this.phId = phId;
        }
    }

    @Override
    public ShareMedia getShareMedia(int platform) {
        ShareMedia shareMedia = new ShareMedia();
        shareMedia.setTitle(shareInfo.getTitle());
        shareMedia.setFriendTitle(shareInfo.friendTitle());
        shareMedia.setContent(shareInfo.getContent());
        shareMedia.setLink(shareInfo.getLink());
        shareMedia.setWxMiPath(shareInfo.getWxMiPath());
        shareMedia.setWxMiUserName(shareInfo.getWxMiUserName());
        String imagePath = shareInfo.imgPath();
        shareMedia.setImageUrl(imagePath);
        // setAac is called only when the aac value is non-empty.
        if (!TextUtils.isEmpty(shareInfo.aacUrl())) {
            shareMedia.setAac(shareInfo.aacUrl());
        }
        // Extra params are attached only when the parsed topic id is positive, so an id at or
        // below 0 shares without them. The type entry is always the text "t".
        long topicId = getTopicId();
        if (topicId > 0) {
            HashMap<String, Object> extra = new HashMap<>();
            extra.put("topicId", topicId);
            extra.put("shareUrl", shareInfo.getLink());
            extra.put("type", "t");
            extra.put("programId", getProgramId());
            shareMedia.setExtraParams(extra);
        }
        return shareMedia;
    }
}
