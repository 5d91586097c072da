/*
 * Holds one entry of the brand header calendar: program and topic details, the posting user, share
 * info, audio attachments and the play day, all read and written through plain accessors.
 * BrandHeaderCalendarWraperBean carries a list of these entries. Two String getters guard against
 * null. The int flags are kept as numbers, and hasClip is read back as a boolean.
 */
package org.velbevik.brand.model.bean;

import com.belnoro.android.base.bean.AudioDetail;
import com.belnoro.android.base.bean.User;
import com.belnoro.android.base.share.model.bean.ShareInfo;
import com.belnoro.android.support.http.base.BaseBean;

import java.util.List;

public class BrandHeadCalendarInfoBean extends BaseBean<BrandHeadCalendarInfoBean> {
    /**
     * Kept as a raw int with no boolean view, so callers compare the number themselves.
     */
    private int is_cut;
    private String brand_id;
    private String programName;
    private String producer;
    private String presenter;
    private String programImgpath;
    private String topicType;
    private String postTime;
    /**
     * Kept as text; getMustVip turns null into an empty string so callers can compare it without a
     * null check.
     */
    private String mustVip;

    /**
     * topicId is a long while programId is a String, so the two ids cannot be compared or swapped
     * without converting one of them.
     */
    private long topicId;
    private String programId;
    /**
     * A numeric flag that getIsFavorited returns as stored; unlike hasClip, it has no boolean
     * reading.
     */
    private int isFavorited;
    private int hotValue;
    private String subType;
    private String subject;
    private String updateTime;

    private User user;

    /**
     * Stored as the int from the data but read through hasClip(), which treats only the value 1 as
     * true.
     */
    private int hasClip;
    private ShareInfo shareInfo;

    private List<AudioDetail> audioAttach;
    /**
     * The element type is left open, so callers must check or cast each tag themselves.
     */
    private List<?> audioTags;

    private String playDay;

    public String getMustVip() {
        // Null becomes "", while most other String getters in this class return null unchanged.
        return mustVip == null ? "" : mustVip;
    }
    public void setMustVip(String mustVip) {
        this.mustVip = mustVip;
    }

    public int getIs_cut() {
        return is_cut;
    }

    public void setIs_cut(int is_cut) {
        this.is_cut = is_cut;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getProducer() {
        return producer;
    }

    public void setProducer(String producer) {
        this.producer = producer;
    }

    public String getPresenter() {
        return presenter;
    }

    public void setPresenter(String presenter) {
        this.presenter = presenter;
    }

    public String getProgramImgpath() {
        return programImgpath;
    }

    public void setProgramImgpath(String programImgpath) {
        this.programImgpath = programImgpath;
    }

    public String getTopicType() {
        return topicType;
    }

    public void setTopicType(String topicType) {
        this.topicType = topicType;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public int getIsFavorited() {
        return isFavorited;
    }

    public void setIsFavorited(int isFavorited) {
        this.isFavorited = isFavorited;
    }

    public int getHotValue() {
        return hotValue;
    }

    public void setHotValue(int hotValue) {
        this.hotValue = hotValue;
    }


    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public boolean hasClip() {
        // Only exactly 1 gives true; 0, 2 or -1 all give false.
        return hasClip == 1;
    }

    public void setHasClip(int hasClip) {
        // Stores the int unchanged; any value other than 1 later reads as false.
        this.hasClip = hasClip;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public List<AudioDetail> getAudioAttach() {
        return audioAttach;
    }

    public void setAudioAttach(List<AudioDetail> audioAttach) {
        this.audioAttach = audioAttach;
    }

    public List<?> getAudioTags() {
        return audioTags;
    }

    public void setAudioTags(List<?> audioTags) {
        this.audioTags = audioTags;
    }

    public void setPlayDay(String playDay) {
        this.playDay = playDay;
    }

    public String getPlayDay() {
        return playDay;
    }

    public String getBrand_id() {
        // Uses the same null-to-empty guard as getMustVip, so an unset brand id reads as "".
        return brand_id == null ? "" : brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }
}
