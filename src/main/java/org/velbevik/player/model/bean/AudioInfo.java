/*
 * Carries an audio item's counts, the current user's like, favourite and station-favourite flags,
 * and its clip data, all received as strings. Getters do the conversion on read: text fields fall
 * back to an empty string, numeric fields go through NumberUtil, and flags compare against "1".
 * The object and list fields return a fresh empty instance when null. The two inner classes hold
 * the clip's source details and its clip points.
 */
package org.velbevik.player.model.bean;

import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class AudioInfo implements Serializable {
    /**
     * 喜欢的数量
     */
    private String likeCount;
    /**
     * 是否喜欢 1表示已喜欢
     */
    private String isLike;
    /**
     * 是否收藏 1表示已收藏
     */
    private String isFav;
    /**
     * 最大可剪辑时长
     */
    private String maxClipTime;
    /**
     * Source details of the clip, read through getClipInfo, which never returns null.
     */
    private ClipInfo clipInfo;
    /**
     * Clip status code kept as text and parsed by getClipState; clipStateMsg is read separately as
     * text.
     */
    private String clipState;
    private String clipStateMsg;
    private String favCount;
    /**
     * <p>
     * 是否收藏了电台 1表示已收藏
     * </p>
     */
    private String isBrandFavorite;
    private String brandId;
    private String userId;
    private ArrayList<ClipPointInfo> clipPointInfo;

    public String getFavCount() {
        return null == favCount ? "" : favCount;
    }

    public void setFavCount(String favCount) {
        this.favCount = favCount;
    }

    /**
     * StringUtils.getStringData is applied before the comparison, and only "1" counts as
     * favourited.
     */
    public boolean isBrandFavorite() {
        return StringUtils.getStringData(isBrandFavorite).equalsIgnoreCase("1");
    }

    public void setIsBrandFavorite(String isBrandFavorite) {
        this.isBrandFavorite = isBrandFavorite;
    }

    /**
     * Parsed on every call rather than stored, so a malformed or missing id yields whatever
     * NumberUtil.stringToLong returns for it; the same holds for getUserId.
     */
    public long getBrandId() {
        return NumberUtil.stringToLong(brandId);
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public long getUserId() {
        return NumberUtil.stringToLong(userId);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * When the field is null, a new empty list is returned each time and is not stored, so items
     * added to it are lost; call setClipPointInfo to keep a list.
     */
    public ArrayList<ClipPointInfo> getClipPointInfo() {
        return null == clipPointInfo ? new ArrayList<ClipPointInfo>() : clipPointInfo;
    }

    public void setClipPointInfo(ArrayList<ClipPointInfo> clipPointInfo) {
        this.clipPointInfo = clipPointInfo;
    }

    /**
     * Same rule as getClipPointInfo: a null field gives a fresh, unstored ClipInfo whose enclosing
     * instance is this AudioInfo and whose getters all return empty strings.
     */
    public ClipInfo getClipInfo() {
        return null == clipInfo ? new ClipInfo() : clipInfo;
    }

    public void setClipInfo(ClipInfo clipInfo) {
        this.clipInfo = clipInfo;
    }

    public int getClipState() {
        return NumberUtil.stringToInt(clipState);
    }

    public void setClipState(String clipState) {
        this.clipState = clipState;
    }

    public String getClipStateMsg() {
        return null == clipStateMsg ? "" : clipStateMsg;
    }

    public void setClipStateMsg(String clipStateMsg) {
        this.clipStateMsg = clipStateMsg;
    }

    public String getLikeCount() {
        return null == likeCount ? "" : likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    /**
     * True only when the text equals "1", ignoring case; null, "0" or "2" give false.
     */
    public boolean isLike() {
        return null != isLike && isLike.equalsIgnoreCase("1");
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    /**
     * Same test as isLike, applied to the favourite flag.
     */
    public boolean isFav() {
        return null != isFav && isFav.equalsIgnoreCase("1");
    }

    public void setIsFav(String isFav) {
        this.isFav = isFav;
    }

    public int getMaxClipTime() {
        return NumberUtil.stringToInt(maxClipTime);
    }

    /**
     * A non-static inner class, so each instance keeps a reference to its enclosing AudioInfo and
     * needs one to be created; serializing a ClipInfo therefore also writes that AudioInfo. Every
     * getter maps null to an empty string.
     */
    public class ClipInfo implements Serializable {
        private String phid;
        private String pProducer;
        private String pName;
        private String topicId;
        private String title;
        private String imgPath;
        private String topicType;
        private String producer;

        public String getpProducer() {
            return null == pProducer ? "" : pProducer;
        }

        public void setpProducer(String pProducer) {
            this.pProducer = pProducer;
        }

        public String getpName() {
            return null == pName ? "" : pName;
        }

        public void setpName(String pName) {
            this.pName = pName;
        }

        public String getImgPath() {
            return null == imgPath ? "" : imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        public String getTopicType() {
            return null == topicType ? "" : topicType;
        }

        public void setTopicType(String topicType) {
            this.topicType = topicType;
        }

        public String getTitle() {
            return null == title ? "" : title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTopicId() {
            return null == topicId ? "" : topicId;
        }

        public void setTopicId(String topicId) {
            this.topicId = topicId;
        }

        public String getPhid() {
            return null == phid ? "" : phid;
        }

        public void setPhid(String phid) {
            this.phid = phid;
        }

        public String getProducer() {
            return null == producer ? "" : producer;
        }

        public void setProducer(String producer) {
            this.producer = producer;
        }
    }

    /**
     * Also a non-static inner class; part and totalCount are stored as text and parsed to int on
     * each read.
     */
    public class ClipPointInfo implements Serializable {
        private String part;
        private String totalCount;

        public int getPart() {
            return NumberUtil.stringToInt(part);
        }

        public void setPart(String part) {
            this.part = part;
        }

        public int getTotalCount() {
            return NumberUtil.stringToInt(totalCount);
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }
    }

}
