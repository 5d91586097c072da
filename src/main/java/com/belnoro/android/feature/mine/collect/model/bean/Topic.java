/*
 * Response bean for one collected entry of any kind: plain topic, album, voice or review, or album
 * video. Ids and type codes arrive as strings and are parsed by the getters. Text getters turn
 * null into an empty string, so the local Collect* classes that copy from it store no null text.
 * It also supplies the statistics record for list exposure through IBusiness.
 */
package com.belnoro.android.feature.mine.collect.model.bean;

import com.belnoro.android.base.bean.AudioAttach;
import com.belnoro.android.base.share.model.bean.ShareInfo;
import com.belnoro.android.base.stat.StatUtil;
import com.belnoro.android.stat.business.Business;
import com.belnoro.android.stat.business.IBusiness;
import com.belnoro.android.support.frame.utils.NumberUtil;
import com.belnoro.android.support.http.base.BaseBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 收藏的话题实体（含专辑话题）
 */
public class Topic extends BaseBean implements IBusiness {

    // 来源类型
    private String fromType;

    /**
     * Kept as a string; getTopicId parses it, while the statistics record uses the raw text.
     */
    private String topicId;
    //标题
    private String subject;
    //名称
    private String name;
    //图片
    private String imgPath;
    //内容
    private String content;
    // 话题类型
    private String topicType;
    // 更新时间
    private String updateTime;

    /**
     * Unlike the other fields this one is protected, so subclasses can read it directly.
     */
    protected String postTime;

    // 发布者
    private User publisher;

    //声音编号
    private String phId;
    //节目编号
    private String programId;
    //数量
    private String count;
    //主播
    private String producer;
    //说明
    private String intro;
    //分享信息
    private ShareInfo shareInfo;
    //子类型
    private String subType;
    //(语音或回顾)
    private ArrayList<AudioAttach> audioAttach;
    //专辑封面
    private String albumImgPath;
    //专辑大封面
    private String albumBigImg;
    //专辑小封面
    private String albumSmallImg;
    // 专辑音频个数
    private String audioCount;

    /**
     * CollectItem checks this value against 7, 8, 10 and 21 in isReview, isVoice, isAlbum and
     * isAlbumVideo.
     */
    public int getTopicType() {
        return NumberUtil.stoi(topicType);
    }

    public long getTopicId() {
        return NumberUtil.stol(topicId);
    }

    public String getSubject() {
        return subject == null ? "" : subject;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public String getUpdateTime() {
        return updateTime == null ? "" : updateTime;
    }

    public long getPhId() {
        return NumberUtil.stol(phId);
    }

    public long getProgramId() {
        return NumberUtil.stol(programId);
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getImgPath() {
        return imgPath == null ? "" : imgPath;
    }

    public String getProducer() {
        return producer == null ? "" : producer;
    }

    public int getSubType() {
        return NumberUtil.stoi(subType);
    }

    public String getFromType() {
        return fromType == null ? "" : fromType;
    }

    /**
     * Unlike the text getters, publisher and shareInfo are returned as they are and may be null.
     */
    public User getPublisher() {
        return publisher;
    }

    public String getAlbumImgPath() {
        return albumImgPath == null ? "" : albumImgPath;
    }

    public String getAlbumSmallImg() {
        return albumSmallImg == null ? "" : albumSmallImg;
    }

    public String getAlbumBigImg() {
        return albumBigImg == null ? "" : albumBigImg;
    }

    public String getCount() {
        return count == null ? "" : count;
    }

    public String getIntro() {
        return intro == null ? "" : intro;
    }

    /**
     * When the list is missing, a new empty list is returned but not stored, so additions to it
     * are lost.
     */
    public ArrayList<AudioAttach> getAudioAttach() {
        return audioAttach == null ? new ArrayList<>() : audioAttach;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public String getPostTime() {
        return postTime == null ? "" : postTime;
    }

    public String getAudioCount() {
        return audioCount == null ? "" : audioCount;
    }

    /**
     * Builds the exposure record with this class's simple name, the given position and only the
     * raw topicId. The visibles argument is not used.
     */
    @Override
    public Business getSerializableBusiness(int position,int[] visibles) {
        Business business = new Business();
        business.setModelName(Topic.class.getSimpleName());
        HashMap<String,Object> hashMap = new HashMap<>();
        StatUtil.tryAddId(hashMap,"topicId",this.topicId);
        business.setModelValue(hashMap);
        business.setPosition(position);
        return business;
    }
}
