/*
 * Wraps an IMediaContext data object and forwards each interface call to it. When nothing is
 * wrapped, each call falls back to false, 0, null, NONE, Normal, 1.0, an empty list or doing
 * nothing. Beside the wrapped object it keeps player-side state: a MediaStatus made in the
 * constructor and flags for error, reset, activity and list reversal. Helpers built on the
 * forwarding methods compare playlists and contexts, cycle the play mode, and reverse the list
 * while keeping the same item selected.
 */
package com.belnoro.android.media.player;

import com.belnoro.android.media.player.core.MediaInfo;
import com.belnoro.android.media.player.core.MediaStatus;

import java.util.ArrayList;
import java.util.Collections;

public class MediaContext implements IMediaContext {
    public enum PlayMode {
        Normal,
        LoopList,
        LoopSingle,
        Single,
    }

    /**
     * May be null; each method then returns a fixed default or does nothing instead of
     * dereferencing it.
     */
    private IMediaContext mediaContextData;
    /**
     * Starts with every field at its default, so state is 0, which is MEDIA_STATUS_STOP.
     */
    public MediaStatus mediaStatus;
    public boolean isError;
    public boolean isReset;
    public boolean isActive; // 是否是当前活跃态
    public boolean reverseOrder; // 列表翻转

    public MediaContext(IMediaContext mediaContextData) {
        this.mediaContextData = mediaContextData;
        this.mediaStatus = new MediaStatus();
    }

    /**
     * Compares the two lists element by element, in order, with MediaInfo.isEqual. It returns
     * false when either context or either list is null, when the sizes differ, or when any element
     * is null. Two empty lists count as the same, and a reversed copy of a list does not.
     */
    public boolean isSamePlayList(IMediaContext mediaContext) {
        if (mediaContextData == null || mediaContext == null) {
            return false;
        }

        final ArrayList<MediaInfo> list0 = mediaContext.getPlayList();
        final ArrayList<MediaInfo> list1 = mediaContextData.getPlayList();
        if (list0 == null || list1 == null) {
            return false;
        }

        if (list0.size() != list1.size()) {
            return false;
        }

        for (int i = 0; i < list0.size(); i++) {
            final MediaInfo contextData0 = list0.get(i);
            final MediaInfo contextData1 = list1.get(i);
            if (contextData0 == null || contextData1 == null
                    || !contextData0.isEqual(contextData1)) {
                return false;
            }
        }

        return true;
    }

    /**
     * True when either the media info or the context data match, each decided by this context's
     * wrapped data against the other context's wrapped data. It is false for a null argument and
     * whenever this context wraps nothing.
     */
    public boolean isEqualContext(MediaContext mediaContext) {
        if (mediaContext == null) {
            return false;
        }

        return (isEqualMediaInfo(mediaContext.mediaContextData)
                || isEqualContextData(mediaContext.mediaContextData));
    }

    public IMediaContext getMediaContextData() {
        return mediaContextData;
    }

    /**
     * Returns the wrapped data typed as clazz only when it is an instance of that class or a
     * subclass, and null otherwise, so the unchecked cast below cannot fail.
     */
    @SuppressWarnings("unchecked")
    public <T extends IMediaContext> T getMediaContextData(Class<T> clazz) {
        if (mediaContextData == null
                || clazz == null
                || !clazz.isAssignableFrom(mediaContextData.getClass())) {
            return null;
        }

        return (T) mediaContextData;
    }

    /**
     * Steps through PlayMode in declaration order and wraps around: Normal, LoopList, LoopSingle,
     * Single, then Normal again. The mode is read back after setting it, so with nothing wrapped
     * the set is dropped and Normal is returned.
     */
    public PlayMode nextPlayMode() {
        final PlayMode[] modes = PlayMode.values();
        int index = (getPlayMode().ordinal() + 1) % modes.length;
        setPlayMode(modes[index]);
        return getPlayMode();
    }

    /**
     * Does nothing if the flag already matches. Otherwise it mirrors the position so the same item
     * stays selected after the list is reversed in place. For example, with 5 items at position 1
     * the new position is 5 - 1 - 1 = 3, which is where that item lands.
     */
    public void changeReverseOrder(boolean reverseOrder) {
        if (this.reverseOrder == reverseOrder) {
            return;
        }

        this.reverseOrder = reverseOrder;
        // With an empty list or a position at or past the size, the flag still flips but the list
        // and position stay as they are.
        if (getPlayPosition() < getPlayList().size()) {
            setPlayPosition(getPlayList().size() - 1 - getPlayPosition());
            Collections.reverse(getPlayList());
        }
    }

    @Override
    public boolean getIsBufferStatus() {
        if (mediaContextData == null) {
            return false;
        }

        return mediaContextData.getIsBufferStatus();
    }

    @Override
    public boolean isSupportGlobalSpeed() {
        if (mediaContextData == null) {
            return false;
        }

        return mediaContextData.isSupportGlobalSpeed();
    }

    @Override
    public boolean isRecentPlay() {
        if (mediaContextData == null) {
            return false;
        }

        return mediaContextData.isRecentPlay();
    }

    @Override
    public MediaAction mediaActionResult(int targetStatus, MediaStatus status) {
        if (mediaContextData == null) {
            return MediaAction.NONE;
        }

        return mediaContextData.mediaActionResult(targetStatus, status);
    }

    @Override
    public boolean isNeedToRequestPlayList() {
        if (mediaContextData == null) {
            return false;
        }

        return mediaContextData.isNeedToRequestPlayList();
    }

    @Override
    public void setNeedToRequestPlayList(boolean isNeedToRequestPlayList) {
        if (mediaContextData != null) {
            mediaContextData.setNeedToRequestPlayList(isNeedToRequestPlayList);
        }
    }

    @Override
    public boolean isEqualContextData(IMediaContext context) {
        if (mediaContextData == null) {
            return false;
        }

        return mediaContextData.isEqualContextData(context);
    }

    @Override
    public boolean isEqualMediaInfo(IMediaContext mediaContext) {
        if (mediaContextData == null) {
            return false;
        }

        return mediaContextData.isEqualMediaInfo(mediaContext);
    }

    @Override
    public void requestPlayList(IResponse callback) {
        if (mediaContextData != null) {
            mediaContextData.requestPlayList(callback);
        }
    }

    @Override
    public void cancelRequestPlayList() {
        if (mediaContextData != null) {
            mediaContextData.cancelRequestPlayList();
        }
    }

    /**
     * When nothing is wrapped or the wrapped list is null, a new empty list is made on each call,
     * so anything added to it is not kept.
     */
    @Override
    public ArrayList<MediaInfo> getPlayList() {
        if (mediaContextData != null && mediaContextData.getPlayList() != null) {
            return mediaContextData.getPlayList();
        }

        return new ArrayList<>();
    }

    @Override
    public void setPlayList(ArrayList<MediaInfo> playList) {
        if (mediaContextData != null) {
            mediaContextData.setPlayList(playList);
        }
    }

    @Override
    public int getPlayPosition() {
        if (mediaContextData == null) {
            return 0;
        }
        return mediaContextData.getPlayPosition();
    }

    @Override
    public void setPlayPosition(int playPosition) {
        if (mediaContextData != null) {
            mediaContextData.setPlayPosition(playPosition);
        }
    }

    /**
     * Never null: Normal stands in when nothing is wrapped or the wrapped mode is null.
     */
    @Override
    public PlayMode getPlayMode() {
        if (mediaContextData == null || mediaContextData.getPlayMode() == null) {
            return PlayMode.Normal;
        }

        return mediaContextData.getPlayMode();
    }

    @Override
    public void setPlayMode(PlayMode playMode) {
        if (mediaContextData != null) {
            mediaContextData.setPlayMode(playMode);
        }
    }

    @Override
    public double getProgressInterval() {
        if (mediaContextData != null) {
            return mediaContextData.getProgressInterval();
        }
        return 1.0;
    }

    @Override
    public void setProgressInterval(double progressInterval) {
        if (mediaContextData != null) {
            mediaContextData.setProgressInterval(progressInterval);
        }
    }

    @Override
    public MediaInfo getCurrentMediaInfo() {
        if (mediaContextData == null) {
            return null;
        }

        return mediaContextData.getCurrentMediaInfo();
    }

    @Override
    public void onDestroy() {
        if (mediaContextData != null) {
            mediaContextData.onDestroy();
        }
    }
}
