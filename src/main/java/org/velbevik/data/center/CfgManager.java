/*
 * Holds the app configuration and a drive-mode orientation value. Storing a new configuration
 * queues a download of each warmup music source it lists, and reading the configuration supplies a
 * default object when none has been set.
 */
package org.velbevik.data.center;

import org.velbevik.entity.AppConfig;
import com.belnoro.android.base.bean.WarmupMusic;
import org.velbevik.http.FileManager;

public class CfgManager {

    private AppConfig mAppConfig;

    /**
     * Never returns null: a default AppConfig is created on the first read if none was set.
     */
    public AppConfig getAppConfig() {
        if (mAppConfig == null) {
            mAppConfig = new AppConfig();
        }
        return mAppConfig;
    }

    public void setAppConfig(AppConfig appConfig) {
        this.mAppConfig = appConfig;

        downloadWarmupMusic();
    }

    /**
     * 下载预热声音
     */
    private void downloadWarmupMusic() {
        // A null config, e.g. from setAppConfig(null), downloads nothing.
        if (mAppConfig != null) {
            for (WarmupMusic warmupMusic : mAppConfig.getWarmupMusic()) {
                FileManager.getInstance().downloadAudio(null, warmupMusic.getMusicSrc());
            }
        }
    }

    private int mDriveModeOrientation;

    public int getDriveModeOrientation() {
        return mDriveModeOrientation;
    }

    public void setDriveModeOrientation(int mDriveModeOrientation) {
        this.mDriveModeOrientation = mDriveModeOrientation;
    }
}
