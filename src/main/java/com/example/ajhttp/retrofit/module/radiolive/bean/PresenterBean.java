/*
 * Serializable presenter details: image path, presenter id, name and user id. Each getter passes
 * its field through StringUtils.getStringData. BoCaiBean.getPresenter hands out an empty instance
 * when no presenter is set, so these getters may run on fields that are all null.
 */
package com.example.ajhttp.retrofit.module.radiolive.bean;

import com.dalvofen.ajframe.utils.StringUtils;

import java.io.Serializable;

public class PresenterBean implements Serializable {
    /**
     * 主持人图像
     */
    private String presenterImgPath;
    /**
     * 主持人编号
     */
    private String presenterId;
    /**
     * 主持人姓名
     */
    private String presenterName;
    /**
     * 用户编号
     */
    private String userId;

    public String getUserId() {
        return StringUtils.getStringData(userId);
    }

    public String getPresenterId() {
        return StringUtils.getStringData(presenterId);
    }

    public String getPresenterName() {
        return StringUtils.getStringData(presenterName);
    }

    public String getPresenterImgPath() {
        return StringUtils.getStringData(presenterImgPath);
    }
}
