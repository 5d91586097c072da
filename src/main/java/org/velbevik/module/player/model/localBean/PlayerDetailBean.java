package org.velbevik.module.player.model.localBean;

import com.example.ajhttp.retrofit.module.reply.bean.Reply;

import java.io.Serializable;

/**
 * This is one row of the detail list. Each row carries the shared program fields together with at
 * most one reply and a type that tells which row it is.
 */
public class PlayerDetailBean implements Serializable {
    private String programIntro; //电台简介
    private String publisher; //发布时间
    private String programName; //专辑
    private String audioImg; //音频封面
    private String pName; //栏目名称
    private String producer; //主播名称

    /**
     * This flag marks the last reply row in the list.
     */
    public boolean isLastReply() {
        return isLastReply;
    }

    public void setLastReply(boolean lastReply) {
        isLastReply = lastReply;
    }

    private boolean isLastReply;
    private int replyNumber;
    private Reply reply;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private int type;

    public String getProgramIntro() {
        return null == programIntro ? "" : programIntro;
    }

    public void setProgramIntro(String programIntro) {
        this.programIntro = programIntro;
    }

    public int getReplyNumber() {
        return replyNumber;
    }

    public void setReplyNumber(int replyNumber) {
        this.replyNumber = replyNumber;
    }

    /**
     * Returns a new empty Reply when none is set. Changes made to that object are not stored here.
     */
    public Reply getReply() {
        return null == reply ? new Reply() : reply;
    }

    public void setReply(Reply reply) {
        this.reply = reply;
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

    /**
     * This getter is named getPname, while the setter is setpName. Both use the same field, pName.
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

    // The player page's rows: the empty row's picture and the reply bar's "all" button.
    private String emptyUrl;
    private boolean showTotalButton;

    public String getEmptyUrl() {
        return emptyUrl;
    }

    public void setEmptyUrl(String emptyUrl) {
        this.emptyUrl = emptyUrl;
    }

    // The error row's picture.
    private int errorResId;

    public void setErrorResId(int errorResId) {
        this.errorResId = errorResId;
    }

    public boolean isShowTotalButton() {
        return showTotalButton;
    }

    public void setShowTotalButton(boolean showTotalButton) {
        this.showTotalButton = showTotalButton;
    }
}
