/*
 * Process-wide singleton that lazily creates and hands out the gif, emoji, cache, config and
 * collect managers, and holds the current and previous location. init takes a Context and loads
 * the gif cache, the emoji icons and the H5 cache in that order. setAppConfig passes a new
 * configuration to both the config manager and the gif manager.
 */
package org.velbevik.data.center;

import android.content.Context;

import com.example.ajhttp.retrofit.module.init.bean.LocationBean;

import org.velbevik.entity.AppConfig;
import org.velbevik.module.input.presenter.EmojiIcons;
import org.velbevik.module.setting.model.ICacheImpl;

public class DataCenter {

    private GifManager mGifManager;
    private EmojiIcons mEmojiIcons;
    private ICacheImpl mCache;
    private CollectManager mCollectManager;

    private LocationBean locationBean;
    /**
     * The previous location is kept as a String, separately from the current LocationBean.
     */
    private String oldLocationBean;
    private DataCenter() {

    }

    private static DataCenter mInstance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized DataCenter getInstance() {
        if (mInstance == null) {
            mInstance = new DataCenter();
        }
        return mInstance;
    }

    public void init(Context context) {
        getGifManager().init();

        getEmojiIcons().init();

        getCache().initH5Cache(context);
    }

    /**
     * Each getter creates its manager on first use, so a getter can be called before init runs;
     * the gif list then reads as empty until init or update fills it.
     */
    public GifManager getGifManager() {
        if (mGifManager == null) {
            mGifManager = new GifManager();
        }
        return mGifManager;
    }

    public EmojiIcons getEmojiIcons() {
        if (mEmojiIcons == null) {
            mEmojiIcons = new EmojiIcons();
        }
        return mEmojiIcons;
    }

    public ICacheImpl getCache() {
        if (mCache == null) {
            mCache = new ICacheImpl();
        }
        return mCache;
    }

    private CfgManager mCfgManager;
    public CfgManager getCfgManager() {
        if (mCfgManager == null) {
            mCfgManager = new CfgManager();
        }
        return mCfgManager;
    }

    public AppConfig getAppConfig() {
        return getCfgManager().getAppConfig();
    }

    /**
     * appConfig must be non-null, because its gif config is read directly. The gif list taken from
     * it replaces the cached list and is persisted.
     */
    public void setAppConfig(AppConfig appConfig) {
        getCfgManager().setAppConfig(appConfig);

        getGifManager().update(appConfig.getGifConfig());
    }

    public CollectManager getCollectManager() {
        if (mCollectManager == null) {
            mCollectManager = new CollectManager();
        }
        return mCollectManager;
    }

    public LocationBean getLocationBean() {
        return locationBean;
    }

    public String getOldLocationBean() {
        return oldLocationBean;
    }

    public void setLocationBean(LocationBean locationBean) {
        this.locationBean = locationBean;
    }

    public void setOldLocationBean(String locationBean) {
        this.oldLocationBean = locationBean;
    }
}
