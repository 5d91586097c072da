/*
 * Keeps the loading-page configurations in one enum instance, loads the persisted list at
 * construction, and picks which page to show. setLoadingList filters the new entries and marks
 * each by whether Fresco's main disk cache already holds its image. It then persists the list and
 * starts downloads for the rest, and each finished download marks its bean and persists again.
 * mUsedLoadingList, which getLoadingPage reads, is refilled from mLoadingList on every save and
 * shares the same bean objects.
 */
package com.belnoro.android.base.manager;

import android.graphics.Bitmap;

import com.belnoro.android.base.bean.LoadingConfigureBean;
import com.belnoro.android.base.utils.StorageUtils;
import com.belnoro.android.support.frame.listener.OnResponse;
import com.belnoro.android.support.frame.utils.ImageUtils;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public enum LoadingManger implements ILoadingManager {

    INSTANCE;

    public static final String LOADING_LIST = "loading_list";

    public static LoadingManger getInstance() {
        return INSTANCE;
    }

    private ArrayList<LoadingConfigureBean> mLoadingList = new ArrayList<>();
    private ArrayList<LoadingConfigureBean> mUnDownLoadingList = new ArrayList<>();
    /**
     * Restored from storage under LOADING_LIST; a failed or empty load leaves a new empty list.
     */
    private ArrayList<LoadingConfigureBean> mUsedLoadingList;
    /**
     * Handles of downloads started by startDownload; only cancelDataSource closes and clears them.
     */
    private ArrayList<DataSource> dataSources = new ArrayList<>();

    LoadingManger() {
        //读取本地缓存的图片列表
        try {
            mUsedLoadingList = StorageUtils.load(LOADING_LIST, new TypeToken<ArrayList<LoadingConfigureBean>>() {
            }.getType());
        } catch (Exception e) {
        }
        if (mUsedLoadingList == null) {
            mUsedLoadingList = new ArrayList<>();
        }
    }

    @Override
    public LoadingConfigureBean getLoadingPage() {
        LoadingConfigureBean loadingBean = null;
        for (LoadingConfigureBean bean : mUsedLoadingList) {
            if (bean == null) continue;
            if (bean.isLegalTime() && bean.isDownloaded()) {
                if (loadingBean == null) {
                    loadingBean = bean;
                } else {
                    if (loadingBean.getIntegerId() < bean.getIntegerId()) {
                        loadingBean = bean;
                    }
                }
            }
        }
        return loadingBean == null ? new LoadingConfigureBean() : loadingBean;
    }

    @Override
    public void setLoadingList(ArrayList<LoadingConfigureBean> newList) {
        mLoadingList.clear();
        mUnDownLoadingList.clear();
        mUsedLoadingList.clear();
        if (newList != null) {
            for (int i = 0; i < newList.size(); i++) {
                LoadingConfigureBean bean = newList.get(i);
                if (bean == null || !bean.isLegal()) continue;
                boolean isDownLoad = Fresco.getImagePipelineFactory().getMainFileCache().hasKey(new SimpleCacheKey(bean.getImgpath()));
                if (!isDownLoad) {
                    mUnDownLoadingList.add(bean);
                }
                bean.setDownloaded(isDownLoad);
                mLoadingList.add(bean);
            }
        }
        cacheDownLoadListData();
        startDownload();
    }

    @Override
    public void cacheDownLoadListData() {
        if (mUsedLoadingList != null && mLoadingList != null) {
            mUsedLoadingList.clear();
            mUsedLoadingList.addAll(mLoadingList);
        }
        StorageUtils.save(LOADING_LIST, mLoadingList);
    }

    @Override
    public void cacheDownLoadListData(String url, boolean isDownLoaded) {
        for (int i = 0; i < mLoadingList.size(); i++) {
            if (mLoadingList.get(i).getImgpath().equalsIgnoreCase(StringUtils.getStringData(url))) {
                mLoadingList.get(i).setDownloaded(isDownLoaded);
            }
        }
        cacheDownLoadListData();
    }

    @Override
    public void cancelDataSource() {
        if (dataSources == null) return;
        for (DataSource dataSource : dataSources) {
            if (dataSource != null) {
                dataSource.close();
            }
        }
        dataSources.clear();
    }

    @Override
    public void startDownload() {
        // Starts one download per entry in mUnDownLoadingList and keeps its handle; only a success
        // updates that entry's flag and storage.
        for (LoadingConfigureBean bean : mUnDownLoadingList) {
            DataSource dataSource = ImageUtils.downloadImage(bean.getImgpath(), new OnResponse<Bitmap>() {
                @Override
                public void onSuccess(Bitmap obj) {
                    cacheDownLoadListData(bean.getImgpath(), true);
                }
            });
            dataSources.add(dataSource);
        }
    }

    @Override
    public void deleteAllLoadingImg() {
        // Only the flags change. Because the beans are shared, getLoadingPage returns a blank bean
        // afterwards until entries are marked downloaded again.
        for (int i = 0; i < mLoadingList.size(); i++) {
            mLoadingList.get(i).setDownloaded(false);
        }
        cacheDownLoadListData();
    }
}
