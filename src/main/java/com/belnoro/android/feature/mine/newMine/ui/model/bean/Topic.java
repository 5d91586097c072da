/*
 * Server data bean for a topic, with every field held as a string. Its getters hide nulls: text
 * getters return "", list getters return a new empty list, and id or type getters parse the string
 * into a number. It also reports itself to statistics as a Business entry that carries the topic
 * id and list position. CollectAudio and CollectAlbum are built from it.
 */
package com.belnoro.android.feature.mine.newMine.ui.model.bean;

import com.belnoro.android.base.bean.AudioAttach;
import com.belnoro.android.base.bean.ContentAttach;
import com.belnoro.android.base.bean.GsonMediaUtils;
import com.belnoro.android.base.bean.VideoAttach;
import com.belnoro.android.base.share.model.bean.ShareInfo;
import com.belnoro.android.base.stat.StatUtil;
import com.belnoro.android.stat.business.Business;
import com.belnoro.android.stat.business.IBusiness;
import com.belnoro.android.support.frame.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.http.base.BaseBean;

import java.util.ArrayList;
import java.util.HashMap;

public class Topic extends BaseBean implements IBusiness {
    /**
     * Raw flag read by isVipAudio, which treats only "1", in any case, as VIP.
     */
    protected String mustVip;
    private String content;
    private String updateTime;
    private String phId;
    private String topicId;
    private String programId;
    private String name;
    private String imgPath;
    private String producer;
    protected String postTime;
    private String count;
    private ShareInfo shareInfo;
    private String brandImgPath;
    private String intro;
    private ArrayList<AudioAttach> audioAttach;
    private ArrayList<AudioAttach> albumAttach;
    private String albumImgPath;
    private String albumSmallImg;
    private String albumBigImg;
    private String audioCount;
    private String ownerId;
    private String fromType;
    private String topicType;
    private String subType;
    private String producerSchema;
    private String schema;
    private String subject;
    private User publisher;
    /**
     * Raw serialized attachment; it is parsed again on every getContentAttach call.
     */
    private String contentAttach;
    private ArrayList<VideoAttach> videoAttachList;

    @Override
    public Business getSerializableBusiness(int position, int[] location) {
        Business business = new Business();
        business.setModelName(Topic.class.getSimpleName());
        HashMap<String, Object> map = new HashMap<>();
        StatUtil.tryAddId(map, "topicId", topicId);
        business.setModelValue(map);
        business.setPosition(position);
        return business;
    }

    public boolean isVipAudio() {
        return StringUtils.getStringData(mustVip).equalsIgnoreCase("1");
    }

    public ArrayList<VideoAttach> getVideoAttachList() {
        // The empty list is not stored back in the field, so anything added to it is lost. The
        // same applies to getAlbumAttach and getAudioAttach.
        return videoAttachList == null ? new ArrayList<VideoAttach>() : videoAttachList;
    }

    public String getBrandImgPath() {
        return brandImgPath == null ? "" : brandImgPath;
    }

    public void setBrandImgPath(String img) {
        this.brandImgPath = img;
    }

    public ArrayList<AudioAttach> getAlbumAttach() {
        return albumAttach == null ? new ArrayList<AudioAttach>() : albumAttach;
    }

    public String getOwnerId() {
        return ownerId == null ? "" : ownerId;
    }

    public String getProducerSchema() {
        return producerSchema == null ? "" : producerSchema;
    }

    public String getSchema() {
        return schema == null ? "" : schema;
    }

    public int getTopicType() {
        // Parsed from the string on every call; callers get a number, never the raw text.
        return NumberUtil.stoi(topicType);
    }

    public long getTopicId() {
        // Parsed by NumberUtil.stol; CollectModel.collect sends the result only when it is not
        // negative.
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

    public User getPublisher() {
        // Returned as is; unlike the string getters, this may be null.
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

    public ArrayList<AudioAttach> getAudioAttach() {
        return audioAttach == null ? new ArrayList<AudioAttach>() : audioAttach;
    }

    public ShareInfo getShareInfo() {
        // May be null. CollectAlbum and CollectAudio replace null with a new ShareInfo in their
        // own getters.
        return shareInfo;
    }

    public String getPostTime() {
        return postTime == null ? "" : postTime;
    }

    public String getAudioCount() {
        return audioCount == null ? "" : audioCount;
    }

    public ContentAttach getContentAttach() {
        // Parses the stored string on each call, so callers that use the result repeatedly should
        // keep it.
        return GsonMediaUtils.parseContentAttach(contentAttach);
    }

    public void setContentAttach(String media) {
        this.contentAttach = media;
    }

}
