/*
 * Carries the clip and like/favorite state of one audio. It holds a list of ClipPointInfo counts,
 * one ClipInfo with the clip's display details, a numeric clip state with its message, and like
 * and favorite counts and flags. Fields keep the reply's strings and are converted in their
 * getters: numbers through NumberUtil.stringToInt, flags by comparing with "1". Null objects and
 * strings come back as fresh empty defaults instead of null.
 */
package com.example.ajhttp.retrofit.module.player.bean;

import com.dalvofen.ajframe.utils.NumberUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class AudioInfo implements Serializable{
    private ArrayList<ClipPointInfo> clipPointInfo;// 剪辑点信息
    private ClipInfo clipInfo;// 剪辑信息
    private String clipState;//0为无法剪辑，1为可以剪辑，2为被剪辑过马上可以点赞，-1为后台已禁止剪辑
    private String clipStateMsg;// 提示语

    private String likeCount;
    private String favCount;

    //是否喜欢
    private String isLike;
    // 是否收藏
    private String isFav;

    public ArrayList<ClipPointInfo> getClipPointInfo() {
        // The empty list is created on each call and never stored, so items added to it are lost.
        // Use setClipPointInfo to keep a list.
        return clipPointInfo == null ? new ArrayList<ClipPointInfo>() : clipPointInfo;
    }

    public void setClipPointInfo(ArrayList<ClipPointInfo> clipPointInfo) {
        this.clipPointInfo = clipPointInfo;
    }

    public ClipInfo getClipInfo() {
        // The fallback ClipInfo is new on each call and not kept in the field. Because ClipInfo is
        // an inner class, that instance is bound to this AudioInfo.
        return clipInfo == null ? new ClipInfo() : clipInfo;
    }

    public void setClipInfo(ClipInfo clipInfo) {
        this.clipInfo = clipInfo;
    }

    /**
     * Parses the stored string so callers can compare it with the codes listed at the clipState
     * field.
     */
    public int getClipState() {
        return NumberUtil.stringToInt(clipState);
    }

    public void setClipState(String clipState) {
        this.clipState = clipState;
    }

    public String getClipStateMsg() {
        return clipStateMsg == null ? "" : clipStateMsg;
    }

    public void setClipStateMsg(String clipStateMsg) {
        this.clipStateMsg = clipStateMsg;
    }

    public int getLikeCount() {
        return NumberUtil.stringToInt(likeCount);
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public int getFavCount() {
        return NumberUtil.stringToInt(favCount);
    }

    public void setFavCount(String favCount) {
        this.favCount = favCount;
    }

    /**
     * Only an exact "1", ignoring case, counts as liked; "0", any other text or null give false.
     * This is stricter than AudioFav.isLike, which accepts anything but "0".
     */
    public boolean isLike() {
        return isLike != null && isLike.equalsIgnoreCase("1");
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    /**
     * Same rule as isLike: true only for "1".
     */
    public boolean isFav() {
        return isFav != null && isFav.equalsIgnoreCase("1");
    }

    public void setIsFav(String isFav) {
        this.isFav = isFav;
    }

    /**
     * A non-static inner class, so each instance holds a reference to its enclosing AudioInfo.
     * Serializing it therefore also serializes that AudioInfo.
     */
    public class ClipPointInfo implements Serializable{
        private String part;          //期数
        private String totalCount;   //已剪辑个数

        /**
         * Part and count are kept as strings and parsed on every read. A non-numeric value yields
         * whatever NumberUtil.stringToInt returns for it.
         */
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

    /**
     * Also a non-static inner class. Every getter maps a null field to "", so callers need no null
     * checks.
     */
    public class ClipInfo implements Serializable{
        private String phid;		//专辑id
        private String title;       //标题
        private String topicId;       //话题id
        private String topicType;    //话题类型
        private String pName;        //节目名称
        private String producer;    //专辑所属电台名称
        private String imgPath;     //图像路径
        private String pProducer;   //节目所属主播

        public String getpProducer() {
            return pProducer == null ? "" : pProducer;
        }

        public void setpProducer(String pProducer) {
            this.pProducer = pProducer;
        }

        public String getpName() {
            return pName == null ? "" : pName;
        }

        public void setpName(String pName) {
            this.pName = pName;
        }

        public String getImgPath() {
            return imgPath == null ? "" : imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        public String getTopicType() {
            return topicType == null ? "" : topicType;
        }

        public void setTopicType(String topicType) {
            this.topicType = topicType;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTopicId() {
            return topicId == null ? "" : topicId;
        }

        public void setTopicId(String topicId) {
            this.topicId = topicId;
        }

        public String getPhid() {
            return phid == null ? "" : phid;
        }

        public void setPhid(String phid) {
            this.phid = phid;
        }

        public String getProducer() {
            return producer == null ? "" : producer;
        }

        public void setProducer(String producer) {
            this.producer = producer;
        }
    }
}
