/*
 * Wraps a WarmupMusic by copying its id, name, image path and source into this subclass, which
 * adds a mutable isChecked flag.
 */
package org.velbevik.liveroom.model.localbean;

import com.belnoro.android.base.bean.WarmupMusic;

/**
 * 热场音频封装.
 */
public class LcWarmUpMusic extends WarmupMusic {

    /**
     * Starts false for every new instance.
     */
    public boolean isChecked;

    public LcWarmUpMusic(WarmupMusic warmupMusic) {
        // A null argument is accepted; the fields then keep whatever the WarmupMusic constructor
        // left in them.
        if (warmupMusic != null) {
            setMusicId(warmupMusic.getMusicId());
            setMusicName(warmupMusic.getMusicName());
            setMusicImgPath(warmupMusic.getMusicImgPath());
            setMusicSrc(warmupMusic.getMusicSrc());
        }
    }
}
