/*
 * Holds the detail of one audio item, with most values kept as strings and converted on demand.
 * Numeric getters parse through NumberUtil, flag checks compare against "1", and text getters turn
 * null into "". Object getters such as getUser, getLikeInfo, getClipAudios and getSourceAudio
 * return a fresh empty object when the field is null. That object is not stored, so changes made
 * to it are lost. Type checks test topicType and subType codes, the same topicType codes
 * AudioLibrary maps its filter types to.
 */
package com.example.ajhttp.retrofit.module.audio.bean;

import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.example.ajhttp.retrofit.module.topic.bean.LikeInfo;
import com.example.ajhttp.retrofit.module.user.bean.User;
import com.example.ajhttp.services.communuty.model.topiclist.ShareInfo;

import java.io.Serializable;

public class AudioDetail implements Serializable {

    /**
     * Read through getClipAudios, which never returns null; use hasClipAudios to tell whether any
     * clips exist.
     */
    private RecommendAudios clipAudios;
    public RecommendAudios recommendAudios;
    /**
     * hasSourceAudio checks this raw field, because getSourceAudio puts an empty SourceAudio in
     * place of null.
     */
    private SourceAudio sourceAudio;
    public LikeInfo likeInfo;
    public boolean isPlaying;
    public String speaker;
    public String subject;
    public String imgPath;
    public String description;
    public String phId;
    public ShareInfo shareInfo;

    private String updateType; // 1：直接下载；2：增量下载

    public String subType; // 0:节目3s，1:音编片段；2备播；3:精选；4:其他音频；
    public String topicId;
    public String topicType; // 8音频
    public String programId;
    public String programName;
    public String programImgpath;
    public String programPresenter;
    public String producer;
    private String location;
    private String liveTime;
    public String audioTime;
    public String audioCount;
    public String content;
    public String tags;
    public String locked; // 是否锁定:1:回听跟随节目锁定;2音频锁定；
    public String price; // 节目价格
    public String isChargeable; // 0免费 1:收费
    public String purchased; // 是否购买
    public String likeCount;
    public String isLike;
    public String replyCount;
    private String hot; // 热度值
    private String postTime;
    public int listenCount;
    public String listenCount1;
    public int downloadStatus;
    private String isOfficial; // 官方音 1 是
    private String isGreat; // 是否是精选，1是
    private String skipHead; // 跳过片头，0不跳
    private String isFavorited;// 是否被收藏 1:已收藏

    private String top;  //0  未置顶，1 置顶
    private User user;
    private String radioName;
    public RelatedAlbum relatedAlbum;
    public String liveUrl;
    public int progress;
    private String expectCount;

    public String getSubject() {
        return subject == null ? "" : subject;
    }

    public LikeInfo getLikeInfo() {
        return likeInfo == null ? new LikeInfo() : likeInfo;
    }

    public String getRadioName() {
        return radioName == null ? "" : radioName;
    }

    public double getPrice() {
        return NumberUtil.stringToDouble(price);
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
     * Same parse as getIsChargeable, reduced to a flag that is true only when the value parses to
     * 1.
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

    /**
     * Ids are stored as strings and parsed to long on every call, and the string field keeps the
     * stored form.
     */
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

    public void setTop(String top) {
        this.top = top;
    }

    /**
     * Stores the int in string form via StringUtils.getStringData, so that isFavorite can read it
     * back by comparing with "1".
     */
    public void setIsFavorite(int isFavorite) {
        this.isFavorited = StringUtils.getStringData(Integer.valueOf(isFavorite));
    }

    public boolean isFavorite() {
        return StringUtils.getStringData(isFavorited).equals("1");
    }

    public boolean isLike() {
        return StringUtils.getStringData(isLike).equalsIgnoreCase("1");
    }

    /**
     * Checks relatedAlbum and then its list before the size, so a missing album and a missing list
     * both give false.
     */
    public boolean hasRelatedAlbum() {
        return relatedAlbum != null && relatedAlbum.list != null && relatedAlbum.list.size() > 0;
    }

    /**
     * Number of pages needed to load all clip audios at mPageSize per page, rounded up, and a size
     * of zero or less falls back to 30. With three or fewer clips it returns 0. Example: 65 clips
     * at size 30 gives 65 / 30 = 2 with remainder 5, so 3 pages, while 60 clips gives exactly 2.
     */
    public int getClipLoadPage(int mPageSize) {
        if (mPageSize <= 0) {
            mPageSize = 30;
        }
        int pages = 0;
        if (getClipAudios().getList().size() > 3) {
            pages = getClipAudios().getList().size() / mPageSize;
            // Adds one page for any remainder, which makes this a ceiling division.
            pages = getClipAudios().getList().size() % mPageSize == 0 ? pages : pages + 1;
        }
        return pages;
    }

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
     * True when liveUrl is non-empty and contains either of two fixed live host names. It is a
     * substring test, so a name may appear anywhere in the URL.
     */
    public boolean isPhoneLive() {
        return liveUrl != null && !liveUrl.isEmpty() &&
                (liveUrl.contains("media.live.radio-app.example") || liveUrl.contains("static.live.radio-app.example"));
    }

    /**
     * Goes through getIsOfficial, so a null field reads as false instead of throwing.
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

    public String getLocation() {
        return location == null ? "" : location;
    }

    public String getLiveTime() {
        return liveTime == null ? "" : liveTime;
    }

    public String getHot() {
        return StringUtils.getStringData(hot);
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    /**
     * Uses StringUtils.getStringData rather than the explicit null check that most of the other
     * text getters use.
     */
    public String getPostTime() {
        return StringUtils.getStringData(postTime);
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public RecommendAudios getClipAudios() {
        return clipAudios == null ? new RecommendAudios() : clipAudios;
    }

    public void setClipAudios(RecommendAudios clipAudios) {
        this.clipAudios = clipAudios;
    }

    public SourceAudio getSourceAudio() {
        return sourceAudio == null ? new SourceAudio() : sourceAudio;
    }

    public void setSourceAudio(SourceAudio sourceAudio) {
        this.sourceAudio = sourceAudio;
    }

    public int getSkipHead() {
        return NumberUtil.stringToInt(skipHead);
    }

    /**
     * Requires topicType 8 together with subType 1; see the subType codes listed on that field.
     */
    public boolean isClipAudio() {
        return getTopicType() == 8 && getSubType() == 1;
    }

    /**
     * True for subType 0, and for subType 1 only when isOfficial. Unlike isClipAudio, this check
     * ignores topicType.
     */
    public boolean isEditClipAudio() {
        return getSubType() == 0 || (getSubType() == 1 && isOfficial());
    }

    /**
     * topicType 10 is the code that AudioLibrary maps filter type 1 to.
     */
    public boolean isAlbum() {
        return NumberUtil.stringToInt(topicType) == 10;
    }

    /**
     * topicType 7 is the code that AudioLibrary maps filter type 3 to.
     */
    public boolean isBackListen() {
        return NumberUtil.stringToInt(topicType) == 7;
    }

    /**
     * topicType 8 is the code that AudioLibrary maps filter types 2 and 5 to, and isClipAudio
     * narrows it to subType 1.
     */
    public boolean isVoice() {
        return NumberUtil.stringToInt(topicType) == 8;
    }


    /**
     * A non-static inner class, so each instance holds its enclosing AudioDetail, and Java
     * serialization of a SourceAudio also writes that AudioDetail. Getters turn null into "", and
     * setters store values as given.
     */
    public class SourceAudio implements Serializable { // 来源音频
        private String subTitle;
        private String subType;
        private String imgPath;
        private String topicType;
        private String topicId;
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

}
