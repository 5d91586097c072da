package com.hihonor.mcs.connect.api.media;

import android.media.MediaMetadata;

import com.hihonor.mcs.connect.task.Task;

/**
 * Carconnect media cast api interface, Set of APIs about media.
 *
 */
public interface MediaClient {
    /**
     * The method for update media metadata.
     *
     * @param mediaMetadata Media Metadata
     * @return Task<Void>
     */
    Task<Void> updateMediaInfo(MediaMetadata mediaMetadata);
}
