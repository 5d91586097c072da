/*
 * Serializable item of the image-and-text live list: image path, jump link, programme id and name,
 * title and ppId. It also has the display fields positionType and isTitleType. String getters pass
 * their field through StringUtils.getStringData.
 */
package com.example.ajhttp.retrofit.module.radiolive.bean;

import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.StringUtils;

import java.io.Serializable;

public class LiveShowListBean implements Serializable {
    /**
     * 图片路径
     */
    private String imgPath;
    /**
     * 跳转链接
     */
    private String link;
    /**
     * 在播直播展示location位置
     */
    private int positionType;
    private boolean isTitleType;
    private String programId;
    private String programName;
    private String title;
    private String ppId;
  public String getPpId() {
    return StringUtils.getStringData(ppId);
  }

  public void setPpId(String ppId) {
    this.ppId = ppId;
  }

  public String getTitle() {
        return StringUtils.getStringData(title);
    }

    /**
     * programId is stored as a String but returned as a long through NumberUtil.stringToLong, so
     * callers get the id as a number.
     */
    public long getProgramId() {
        return NumberUtil.stringToLong(programId);
    }

    public String getProgramName() {
        return StringUtils.getStringData(programName);
    }

    public String getImgPath() {
        return StringUtils.getStringData(imgPath);
    }

    public String getLink() {
        return StringUtils.getStringData(link);
    }

    /**
     * This int is separate from the positionType of the wrapping LocalRadioLiveBean.
     * RadioLiveBean.getLocalBean sets only the wrapper's value and never this one.
     */
    public int getPositionType() {
        return positionType;
    }

    public void setPositionType(int positionType) {
        this.positionType = positionType;
    }

    public boolean isTitleType() {
        return isTitleType;
    }

    public void setTitleType(boolean titleType) {
        isTitleType = titleType;
    }


}
