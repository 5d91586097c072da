/*
 * Listens for media status changes and forwards each one to the Collector, using a single instance
 * that registers itself with the MediaManager when the class is first initialized. When the new
 * status reports playing, the collector's state is reset before the new state is added. Each added
 * state carries the application, the media context and the real location. Progress callbacks are
 * ignored.
 */
package com.belnoro.android.base.mediaplugin;

import com.belnoro.android.base.collector.Collector;
import com.belnoro.android.base.location.LocationInfoManager;
import com.belnoro.android.base.manager.AppManager;
import com.belnoro.media.IMediaListener;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaManager;
import com.belnoro.media.MediaStatus;

public class StateWatcherPlugin implements IMediaListener {
    /**
     * Created eagerly during class initialization, so the constructor's listener registration
     * happens once, the first time the class is touched.
     */
    private final static StateWatcherPlugin mInstance = new StateWatcherPlugin();

    public static StateWatcherPlugin sharedInstance() {
        return mInstance;
    }

    private StateWatcherPlugin() {
        MediaManager.sharedInstance().addListener(this);
    }

    @Override
    public void didStatusChanged(MediaContext context) {
        // A null context is dropped before mediaStatus is read.
        if(context == null){
            return;
        }

        MediaStatus status = context.mediaStatus;
        // The reset runs before addState, so a playing status is recorded into a just-cleared
        // collector.
        if(status.isPlay()){
            // 当处于播放状态时，清空采集池
            Collector.getInstance().resetState();
        }

        // 记录播放状态
        Collector.getInstance().addState(
                AppManager.getInstance().getApplication(),
                context,
                LocationInfoManager.getInstance().getRealLocation()
        );
    }

    @Override
    public void didProgressChanged(MediaContext context) {
        //Do nothing
    }

    /**
     * Requests progress callbacks at a 1000 ms interval.
     */
    @Override
    public long getProgressInterval() {
        //采集间隔: ms
        return 1000;
    }
}
