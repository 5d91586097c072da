package org.velbevik.activity;

import java.util.ArrayList;

import org.velbevik.entity.LoadingConfigureBean;

/**
 * 类描述：启动图片管理
 */
interface ILoadingManager {


    /**
     * 获取启动动图
     */
    LoadingConfigureBean getLoadingPage();


    /**
     * 设置启动页图片地址
     */
    void setLoadingList(ArrayList<LoadingConfigureBean> loadingList);

    /**
     * 取消网络资源
     */
    void cancelDataSource();

    /**
     * 开始下载启动图片
     */
    void startDownload();

    /**
     * 缓存加载数据
     */
    void cacheDownLoadListData();

    /**
     * 缓存加载数据
     */
    void cacheDownLoadListData(String imgPath, boolean isDownloading);

    /**
     * 删除所有启动图片
     */
    void deleteAllLoadingImg();


}
