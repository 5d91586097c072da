package org.velbevik.newliveroom.ui

import com.belnoro.android.base.video.VideoPlayHelper

/**
 * Each invocation builds a new VideoPlayHelper, so no instance is shared between callers.
 */
internal object TraditionLiveRoomFragmentVideoPlayHelperFactory : () -> VideoPlayHelper {
    override fun invoke(): VideoPlayHelper = VideoPlayHelper()
}
