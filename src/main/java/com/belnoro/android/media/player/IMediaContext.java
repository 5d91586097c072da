/*
 * Contract for a playback session's data: its playlist, current position, play mode, progress
 * interval and buffer and speed flags, plus a playlist request that answers through IResponse.
 * MediaContext both implements this and wraps another implementation, forwarding each call to it.
 */
package com.belnoro.android.media.player;

import com.belnoro.android.media.player.core.MediaInfo;
import com.belnoro.android.media.player.core.MediaStatus;

import java.util.ArrayList;

public interface IMediaContext {
    boolean isSupportGlobalSpeed();

    boolean getIsBufferStatus();

    boolean isRecentPlay();

    MediaAction mediaActionResult(int targetStatus, MediaStatus status);

    boolean isNeedToRequestPlayList();

    void setNeedToRequestPlayList(boolean isNeedToRequestPlayList);

    boolean isEqualContextData(IMediaContext iMediaContext);

    boolean isEqualMediaInfo(IMediaContext iMediaContext);

    void requestPlayList(IResponse callback);

    void cancelRequestPlayList();

    /**
     * MediaContext.changeReverseOrder reverses the returned list in place with
     * Collections.reverse, so that call needs a list that can be modified.
     */
    ArrayList<MediaInfo> getPlayList();

    void setPlayList(ArrayList<MediaInfo> playList);

    int getPlayPosition();

    void setPlayPosition(int playPosition);

    MediaContext.PlayMode getPlayMode();

    void setPlayMode(MediaContext.PlayMode playMode);

    double getProgressInterval();

    void setProgressInterval(double progressInterval);

    MediaInfo getCurrentMediaInfo();

    void onDestroy();
}
