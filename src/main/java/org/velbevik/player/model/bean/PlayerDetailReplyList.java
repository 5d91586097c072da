/*
 * Holds the program header and reply list for the player detail screen, as returned by the
 * full-screen reply-list request. String fields read as empty when null and the list reads as
 * empty. The counts and the purchase flag are parsed from text on read.
 */
package org.velbevik.player.model.bean;

import com.belnoro.android.base.bean.Reply;
import com.belnoro.android.base.utils.NumberUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class PlayerDetailReplyList implements Serializable {
    private String programIntro; //电台简介
    private String publisher; //发布时间
    private String expectCount;
    private String programName; //专辑
    private String audioImg;
    private String topicType;
    private String audioCount;
    private String purchased; //当前用户是否已购买,1为已购买,others为未购买
    private ArrayList<Reply> replyList;
    private String pName;
    private String producer;

    public String getProgramIntro() {
        return null == programIntro ? "" : programIntro;
    }

    public void setProgramIntro(String programIntro) {
        this.programIntro = programIntro;
    }

    public String getPublisher() {
        return null == publisher ? "" : publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getProgramName() {
        return null == programName ? "" : programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getAudioImg() {
        return null == audioImg ? "" : audioImg;
    }

    public void setAudioImg(String audioImg) {
        this.audioImg = audioImg;
    }

    public String getTopicType() {
        return null == topicType ? "" : topicType;
    }

    public void setTopicType(String topicType) {
        this.topicType = topicType;
    }

    /**
     * A null list yields a new empty list that is not stored, so adding to it has no lasting
     * effect.
     */
    public ArrayList<Reply> getReplyList() {
        return null == replyList ? new ArrayList<>() : replyList;
    }

    public void setReplyList(ArrayList<Reply> replyList) {
        this.replyList = replyList;
    }

    /**
     * The getter and setter spell the name differently (getPname, setpName), but both use the same
     * pName field.
     */
    public String getPname() {
        return null == pName ? "" : pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    public String getProducer() {
        return null == producer ? "" : producer;
    }

    public void setProducer(String producer) {
        this.producer = producer;
    }

    /**
     * Parsed on each call with NumberUtil.stringToInt, as is getAudioCount.
     */
    public int getExpectCount() {
        return NumberUtil.stringToInt(expectCount);
    }

    public int getAudioCount() {
        return NumberUtil.stringToInt(audioCount);
    }

    /**
     * Compares the parsed number with 1, unlike AudioInfo's flags, which compare the text itself.
     */
    public boolean isPurchased() {
        return NumberUtil.stringToInt(purchased) == 1;
    }
}
