/*
 * Data holder that extends BaseBean and gathers the fields of an audio item's header: its
 * identifiers, name, subject and image, favourite and like flags, reply count, share info and an
 * attached AudioDetail. Only mustVip is null-guarded; the other string getters hand back the raw
 * field, which may be null. Several numeric fields have getters but no setters, so they keep their
 * Java default of 0 unless written by something other than this class's methods.
 */
package com.belnoro.android.base.bean;

import com.belnoro.android.base.share.model.bean.ShareInfo;
import com.belnoro.android.support.http.base.BaseBean;

public class AudioSplitHeaderBean extends BaseBean {

    private AudioDetail audioAttach;
    private int brand_id;
    private String img_path;
    private int is_fav;
    private String id;
    private String name;
    private String ph_id;
    private String subject;
    private ShareInfo shareInfo;
    private int is_topic_fav;
    private int reply_count;
    private long program_id;
    private String mustVip;
    private int topic_type;
    private int is_topic_like;

    /**
     * Returns "" for a null mustVip, unlike getSubject, getId, getName, getImgPath and getPhId,
     * which can return null.
     */
    public String getMustVip() {
        return mustVip == null ? "" : mustVip;
    }

    public void setMustVip(String mustVip) {
        this.mustVip = mustVip;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgPath() {
        return img_path;
    }

    public void setImgPath(String img_path) {
        this.img_path = img_path;
    }

    public String getPhId() {
        return ph_id;
    }

    public void setPhId(String ph_id) {
        this.ph_id = ph_id;
    }

    public int getIsFav() {
        return is_fav;
    }

    public void setIsFav(int is_fav) {
        this.is_fav = is_fav;
    }

    public int getBrandId() {
        return brand_id;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public int getIsTopicFav() {
        return is_topic_fav;
    }

    public int getReplyCount() {
        return reply_count;
    }

    /**
     * program_id is a long here, while BrandBean keeps its program id as a string and parses it on
     * each call.
     */
    public long getProgramId() {
        return program_id;
    }

    public AudioDetail getAudioAttach() {
        return audioAttach;
    }

    public int getTopicType() {
        return topic_type;
    }

    public int getIsTopicLike() {
        return is_topic_like;
    }

    public void setAudioAttach(AudioDetail audioAttach) {
        this.audioAttach = audioAttach;
    }
}
