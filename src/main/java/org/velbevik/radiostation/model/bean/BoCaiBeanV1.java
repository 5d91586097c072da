/*
 * Plain serializable holder for one entry of the history bocai list that
 * RadioStationModel.getHistoryBocaiList returns. Unlike BoCaiBean, it keeps phId and topicId as
 * long and the presenter as a plain name. Its getters return the fields unchanged, so unset
 * strings stay null.
 */
package org.velbevik.radiostation.model.bean;

import java.io.Serializable;

public class BoCaiBeanV1 implements Serializable{
    /**
     * Primitive fields such as phId, topicId, topicType and liveStatus read as 0 when the data
     * never sets them, so 0 cannot be told apart from a missing value.
     */
    private long phId;
    private long topicId;
    private String subject;
    private String coverImg;
    private String presenterName;
    private String programId;
    private String subType;
    private int topicType;
    private int liveStatus;

    public long getPhId() {
        return phId;
    }

    public void setPhId(long phId) {
        this.phId = phId;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public int getTopicType() {
        return topicType;
    }

    public void setTopicType(int topicType) {
        this.topicType = topicType;
    }

    public String getPresenterName() {
        return presenterName;
    }

    public void setPresenterName(String presenterName) {
        this.presenterName = presenterName;
    }

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }
}
