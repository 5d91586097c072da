/*
 * Copies a warm-up music entry into a subclass that adds a checked flag.
 */
package org.velbevik.module.liveroom.model.bean;

import com.belnoro.android.base.bean.WarmupMusic;

public class LcWarmUpMusic extends WarmupMusic {

    public boolean isChecked;

    public LcWarmUpMusic(WarmupMusic warmUpMusic) {
        // A null source leaves the copied fields unset.
        if (null != warmUpMusic) {
            setMusicId(warmUpMusic.getMusicId());
            setMusicName(warmUpMusic.getMusicName());
            setMusicImgPath(warmUpMusic.getMusicImgPath());
            setMusicSrc(warmUpMusic.getMusicSrc());
        }
    }
}
