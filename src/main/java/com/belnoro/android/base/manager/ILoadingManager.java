/*
 * Declares the operations LoadingManger implements: choosing a loading page, replacing and
 * persisting the list, tracking downloads and clearing downloaded flags.
 */
package com.belnoro.android.base.manager;

import com.belnoro.android.base.bean.LoadingConfigureBean;

import java.util.ArrayList;

interface ILoadingManager {
    LoadingConfigureBean getLoadingPage();

    void setLoadingList(ArrayList<LoadingConfigureBean> list);

    void cacheDownLoadListData();

    void cacheDownLoadListData(String imgPath, boolean isDownload);

    void cancelDataSource();

    void startDownload();

    void deleteAllLoadingImg();
}
