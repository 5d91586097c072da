/*
 * Manages the launch images described by LoadingConfigureBean. It persists the list in ACache
 * under "loading_list", downloads the images missing from Fresco's disk cache and chooses which
 * image to show. setLoadingList filters the legal beans, marks each as downloaded or not by
 * checking the disk cache, saves the list and starts the downloads. Each successful download marks
 * its bean and saves again. getLoadingPage reads mUsedLoadingList, which every save refreshes from
 * mLoadingList, and it comes from the persisted list at construction. The class is a lazily
 * created singleton.
 */
package org.velbevik.activity;

import android.graphics.Bitmap;

import com.dalvofen.ajframe.listener.OnResponse;
import com.dalvofen.ajframe.utils.ImageUtils;
import com.dalvofen.ajframe.utils.StringUtils;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.ArrayList;

import org.velbevik.db.ACache;
import org.velbevik.entity.LoadingConfigureBean;

/**
 * 启动动图管理类
 */
public class LoadingManger implements ILoadingManager {

    private static LoadingManger loadingManger;
    private ACache cache;

    /**
     * 启动图列表
     */
    private ArrayList<LoadingConfigureBean> mLoadingList;


    /**
     * 启动图列表
     */
    private ArrayList<LoadingConfigureBean> mUsedLoadingList;

    /**
     * 启动图列表
     */
    private ArrayList<LoadingConfigureBean> mUnDownLoadingList;


    public static LoadingManger getInstance() {
        if (loadingManger == null) {
            loadingManger = new LoadingManger();
        }

        return loadingManger;
    }

    private LoadingManger() {
        cache = ACache.get(MyApplication.getInstance());
        mLoadingList = new ArrayList<>();
        mUnDownLoadingList = new ArrayList<>();
        try {
            // The used list is seeded from the persisted list so getLoadingPage works before any
            // new list arrives. A read or cast failure is swallowed and leaves the list null,
            // which the next step turns into an empty list.
            mUsedLoadingList = (ArrayList<LoadingConfigureBean>) cache.getAsObject("loading_list");
        } catch (Exception e) {
        }
        if (null == mUsedLoadingList) {
            mUsedLoadingList = new ArrayList<>();
        }
    }

    @Override
    public LoadingConfigureBean getLoadingPage() {

        LoadingConfigureBean desBean = null;

        // Among the beans that are both in legal time and downloaded, the one with the largest
        // integer id wins, and ties keep the earlier bean. For example, eligible ids 3 and 7 pick
        // 7.
        for (LoadingConfigureBean bean : mUsedLoadingList) {
            if (bean.isLegalTime()
                    && bean.isDownloaded()) {
                if (null == desBean || desBean.getIntegerId() < bean.getIntegerId()) {
                    desBean = bean;
                }
            }
        }
        if (null == desBean) {
            // When no bean qualifies, a new blank bean is returned, so callers always get a
            // non-null result.
            desBean = new LoadingConfigureBean();
        }
        return desBean;
    }

    @Override
    public void setLoadingList(ArrayList<LoadingConfigureBean> loadingList) {
        // All three lists are cleared, so the new list fully replaces the old one. A null
        // loadingList throws at size().
        mLoadingList.clear();
        mUnDownLoadingList.clear();
        mUsedLoadingList.clear();
        for (int i = 0; i < loadingList.size(); i++) {
            LoadingConfigureBean bean = loadingList.get(i);
            if (null != bean && bean.isLegal()) {
                // The disk-cache lookup is keyed by the image path, and only beans whose image is
                // missing are queued for download.
                boolean isCacheInDisk = Fresco.getImagePipelineFactory().getMainFileCache().hasKey(new SimpleCacheKey(bean.getImgpath()));
                if (!isCacheInDisk) {
                    mUnDownLoadingList.add(bean);
                }
                bean.setDownloaded(isCacheInDisk);
                mLoadingList.add(bean);
            }
        }
        // The list is saved before downloads start, so the persisted flags reflect the disk state
        // at this moment.
        cacheDownLoadListData();
        startDownload();
    }

    /**
     * Holds the download handles so that cancelDataSource can close them. startDownload only
     * appends to this list, and only cancelDataSource clears it.
     */
    private ArrayList<DataSource> dataSources = new ArrayList<>();

    @Override
    public void cancelDataSource() {
        if (null != dataSources) {
            for (DataSource dataSource :
                    dataSources) {
                if (null != dataSource) {
                    dataSource.close();
                }
            }
            dataSources.clear();
        }
    }

    @Override
    public void startDownload() {
        // Only a success callback is given, so a failed download leaves its bean marked as not
        // downloaded.
        for (final LoadingConfigureBean bean : mUnDownLoadingList) {
            dataSources.add(ImageUtils.downloadImage(bean.getImgpath(), new OnResponse<Bitmap>() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    cacheDownLoadListData(bean.getImgpath(), true);
                }
            }));
        }

    }

    @Override
    public void cacheDownLoadListData() {
        // addAll copies references to the same bean objects, so later setDownloaded calls on
        // mLoadingList beans are also visible through mUsedLoadingList.
        if (mUsedLoadingList != null && mLoadingList != null) {
            mUsedLoadingList.clear();
            mUsedLoadingList.addAll(mLoadingList);
        }
        // Saving under "loading_list" is what the constructor reads back on the next start.
        cache.put("loading_list", mLoadingList);
    }

    @Override
    public void cacheDownLoadListData(String imgPath, boolean isDownloaded) {
        for (int i = 0; i < mLoadingList.size(); i++) {
            // The path match ignores case, and every bean with that path is updated, so duplicate
            // entries change together.
            if (mLoadingList.get(i).getImgpath().equalsIgnoreCase(StringUtils.getStringData(imgPath))) {
                mLoadingList.get(i).setDownloaded(isDownloaded);
            }
        }

        cacheDownLoadListData();
    }

    @Override
    public void deleteAllLoadingImg() {
        // Only the downloaded flags are cleared and saved, so getLoadingPage returns a blank bean
        // until downloads mark beans again.
        for (int i = 0; i < mLoadingList.size(); i++) {
            mLoadingList.get(i).setDownloaded(false);

        }
        cacheDownLoadListData();
    }

}
