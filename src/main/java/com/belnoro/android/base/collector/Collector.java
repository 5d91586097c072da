/*
 * Gates state collection behind a remote on/off switch and a program whitelist, and forwards
 * allowed snapshots to an Uploader. Only in the main process does the singleton fetch the collect
 * config, pin the app start time and create the Uploader, so in other processes every call does
 * nothing. The config arrives asynchronously, and until it does isNeedCollect returns false, so
 * snapshots added before then are dropped.
 */
package com.belnoro.android.base.collector;

import android.content.Context;

import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.collector.app.AppState;
import com.belnoro.android.base.location.LocationBean;
import com.belnoro.android.base.manager.AppManager;
import com.belnoro.android.support.frame.utils.SystemUtils;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;
import com.belnoro.android.support.http.base.BaseCallback;
import com.belnoro.android.support.http.bean.Result;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaInfo;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;

public class Collector implements ICollect {

    private static Collector instance;

    /**
     * Double-checked locking, so concurrent first calls build only one Collector.
     */
    public static Collector getInstance() {
        if (instance == null) {
            synchronized (Collector.class) {
                if (instance == null) {
                    instance = new Collector(AppManager.getInstance().getApplication());
                }
            }
        }
        return instance;
    }

    private final boolean isMainProcess;
    private Uploader uploadInfo;
    private Config config;


    private Collector(Context context) {
        this.isMainProcess = SystemUtils.isMainProcess(context);
        if (isMainProcess) {
            updateConfig();
            // Calling this static method initializes AppState, so its start time is taken here and
            // snapshot durations count from this point.
            AppState.init();
            uploadInfo = new Uploader(context);
        }
    }

    @Override
    public void resetState() {
        if (isMainProcess) {
            uploadInfo.resetState();
        }
    }

    @Override
    public void addState(Context context, MediaContext media, LocationBean location) {
        if (isMainProcess && isNeedCollect(media)) {
            uploadInfo.addState(context, media, location);
        }
    }

    /**
     * Sends an asynchronous request. The config field changes only when a response is delivered.
     * Any exception thrown while building or enqueuing the call is swallowed, which leaves the
     * previous config in place.
     */
    public void updateConfig() {
        try {
            AjRetrofit
                    .getInstance()
                    .get("config.example")
                    .create(IService.class)
                    .getCollectConfig()
                    .enqueue(new BaseCallback<>(new AjCallback<Config>() {
                        @Override
                        public void onResponse(Config config) {
                            super.onResponse(config);
                            Collector.this.config = config;
                        }
                    }));
        } catch (Exception e) {
        }
    }

    private boolean isNeedCollect(MediaContext media) {
        if (config == null || config.isOpen == 0)
            return false;
        MediaInfo mediaInfo = media.mediaAgent.getCurrentMediaInfo();
        if (!(mediaInfo instanceof PlayListItem))
            return false;
        // The whitelist holds strings, so the numeric id is converted before lookup; for example,
        // programId 42 matches the entry "42".
        String programId = String.valueOf(((PlayListItem) mediaInfo).programId);
        return config.programIds != null && config.programIds.contains(programId);
    }

    interface IService {

        @GET("get_collect_config.php")
        Call<Result<Config>> getCollectConfig();
    }

    private static class Config {
        private int isOpen;
        private ArrayList<String> programIds;
    }
}
