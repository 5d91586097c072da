/*
 * Holds the mutable state of the radio player. This includes the play list and current position,
 * play mode and sort order, the latest PlayStatus, pending seek and range-end times, live timing
 * derived from RadioTime, the request parameters (ids, phId, type), and an optional album list for
 * continuous play. Setters return this, so calls can be chained. RadioHelper writes play status
 * from service callbacks and consumes the seek time when playback starts. The position helpers
 * keep the index pointing at the same item when the list is reversed or an item is deleted.
 */
package com.belnoro.radio;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.belnoro.PlayStatus;
import com.dalvofen.ajframe.utils.ListUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

import org.velbevik.entity.AlbumPlayInfo;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.entity.RadioTime;

public class RadioContext {
    public enum PlayType {
        //未知
        Unknown,
        //手机直播
        LivePhone,
        //传统直播
        LiveTradition,
        //电台
        LiveRadio,
        //节目回顾
        Review,
        //精彩片段
        Clip,
        //其他
        Other
    }

    // 播放顺序 正常播放
    public static final int PLAY_COMMON = 0;
    // 播放顺序 逆序播放
    public static final int PLAY_REVERSE = 1;

    //正常播放模式
    public static final int PM_NORMAL = 0;
    //列表循环播放
    public static final int PM_LOOP = 1;
    //列表随机播放
    public static final int PM_LIST_RANDOM = 2;
    //单曲循环
    public static final int PM_SINGLE_LOOP = 3;
    //播放当前音频
    public static final int PM_SINGLE = 4;

    /**
     * Held weakly so this object does not keep the context alive. getContext returns null once the
     * context is collected or was never set.
     */
    private WeakReference<Context> mContextRef;

    private int mPlayMode;
    private PlayStatus mPlayStatus;
    private int mPosition;
    /**
     * -1 means no RadioTime is set. 0 means toLive was 0. Any other value is an absolute time in
     * seconds on the elapsedRealtime clock.
     */
    private long mLiveTime = -1;
    private boolean mIsNeedToLive = false;
    /**
     * -1 means there is no pending seek.
     */
    private long mSeekTime = -1;
    private boolean mIsPassivePause;
    private boolean mIsAllPlayComplete;
    private int mPlaySort;
    private int mPlayFrom = 1;// 0:源资源播放 1:网络

    private boolean mIsAlbumContinuity;
    private ArrayList<AlbumPlayInfo> mAlbumList;
    private int mAlbumPosition;

    private ArrayList<PlayListItem> mPlayListItems;
    private PlayListItem mLastPlayListItem;
    private RadioTime mRadioTime;

    /**
     * -1 means there is no range end.
     */
    private long mRangePlayEndTime = -1;

    private boolean mIsLive24;

    //参数
    private String mIds;
    private String mPhId;
    private String mType;

    RadioContext() {

    }

    int getPlaySort() {
        return mPlaySort;
    }

    /**
     * Changing the sort reverses the list in place and mirrors the position so the same item stays
     * current. With 5 items at position 1, the new position is 5 - 1 - 1 = 3. The sort value is
     * updated even when ListUtil.exist rejects the list and position and nothing is reversed.
     */
    RadioContext setPlaySort(int playSort) {
        if (mPlaySort != playSort) {
            mPlaySort = playSort;
            if (ListUtil.exist(mPlayListItems, mPosition)) {
                mPosition = mPlayListItems.size() - 1 - mPosition;
                Collections.reverse(mPlayListItems);
            }
        }
        return this;
    }

    RadioContext setContext(Context context) {
        mContextRef = new WeakReference<>(context);
        return this;
    }

    Context getContext() {
        if (mContextRef == null) {
            return null;
        } else {
            return mContextRef.get();
        }
    }

    int getPlayMode() {
        return mPlayMode;
    }

    RadioContext setPlayMode(int playMode) {
        mPlayMode = playMode;
        return this;
    }

    RadioContext setPlayStatus(PlayStatus playStatus) {
        mPlayStatus = playStatus;
        return this;
    }

    PlayStatus getPlayStatus() {
        // Created on demand, so callers never receive null.
        if (mPlayStatus == null) {
            mPlayStatus = new PlayStatus();
        }
        return mPlayStatus;
    }

    RadioContext setPosition(int position) {
        mPosition = position;
        return this;
    }

    int getPosition() {
        return mPosition;
    }

    /**
     * Only a different list object resets the mode to PM_NORMAL and the sort to PLAY_COMMON.
     * Passing the same reference keeps both. The position is never reset here.
     */
    RadioContext setPlayListItems(ArrayList<PlayListItem> playListItems) {
        if (playListItems != mPlayListItems) {
            mPlayListItems = playListItems;
            mPlayMode = PM_NORMAL;
            mPlaySort = RadioContext.PLAY_COMMON;
        }
        return this;
    }

    ArrayList<PlayListItem> getPlayListItems() {
        return mPlayListItems;
    }

    RadioContext setRadioTime(RadioTime radioTime) {
        mRadioTime = radioTime;
        if (mRadioTime != null) {
            // Converts the offset into an absolute second. With elapsedRealtime at 100000 ms and
            // toLive at 30, this stores 100 + 30 = 130.
            mLiveTime = mRadioTime.toLive == 0 ? 0 : SystemClock.elapsedRealtime() / 1000 + mRadioTime.toLive;
        } else {
            mLiveTime = -1;
        }
        return this;
    }

    RadioTime getRadioTime() {
        if (mRadioTime == null) {
            mRadioTime = new RadioTime();
        }
        return mRadioTime;
    }

    long getLiveTime() {
        return mLiveTime;
    }

    RadioContext setNeedToLive(boolean isNeedToLive) {
        mIsNeedToLive = isNeedToLive;
        return this;
    }

    boolean isNeedToLive() {
        return mIsNeedToLive;
    }

    RadioContext setIds(String ids) {
        mIds = ids;
        return this;
    }

    public String getIds() {
        // This getter and the phId and type getters return "" in place of null.
        return mIds == null ? "" : mIds;
    }

    public RadioContext setPhId(String phId) {
        mPhId = phId;
        return this;
    }

    String getPhId() {
        return mPhId == null ? "" : mPhId;
    }

    RadioContext setLastPlayListItem(PlayListItem item) {
        mLastPlayListItem = item;
        return this;
    }

    PlayListItem getLastPlayListItem() {
        return mLastPlayListItem;
    }

    RadioContext setIsPassivePause(boolean isPassivePause) {
        mIsPassivePause = isPassivePause;
        return this;
    }

    boolean isIsPassivePause() {
        return mIsPassivePause;
    }

    RadioContext setIsAllPlayComplete(boolean isAllPlayComplete) {
        mIsAllPlayComplete = isAllPlayComplete;
        return this;
    }

    boolean isIsAllPlayComplete() {
        return mIsAllPlayComplete;
    }

    RadioContext setSeekTime(long seekTime) {
        if (seekTime > -1) {
            // A negative seek time, or any state other than 0 and 2, leaves -1.
            int state = getPlayStatus().getState();
            // a seek time is kept only in play states 0 and 2
            mSeekTime = state == 0 || state == 2 ? seekTime : -1;
        } else {
            mSeekTime = -1;
        }
        return this;
    }

    long getSeekTime() {
        return mSeekTime;
    }

    RadioContext setType(String type) {
        mType = type;
        return this;
    }

    String getType() {
        return mType == null ? "" : mType;
    }

    RadioContext setPlayFrom(int playFrom) {
        mPlayFrom = playFrom;
        return this;
    }

    RadioContext setIsAlbumContinuity(boolean isAlbumContinuity) {
        mIsAlbumContinuity = isAlbumContinuity;
        return this;
    }

    boolean isIsAlbumContinuity() {
        return mIsAlbumContinuity;
    }

    RadioContext setAlbumList(ArrayList<AlbumPlayInfo> list) {
        mAlbumList = list;
        return this;

    }

    RadioContext setAlbumPosition(int pos) {
        mAlbumPosition = pos;
        return this;
    }

    RadioContext setRangePlayEndTime(long rangePlayEndTime) {
        mRangePlayEndTime = rangePlayEndTime;
        return this;
    }

    long getRangePlayEndTime() {
        return mRangePlayEndTime;
    }

    /**
     * Sets empty strings, not null. After a reset, isSameStream with null ids no longer matches,
     * because "" and null are unequal and the null check fails.
     */
    public void resetParams() {
        mIds = "";
        mPhId = "";
        mType = "";
    }

    /**
     * Stops at 0, so the position never becomes negative.
     */
    public void subPos() {
        if (mPosition > 0) {
            mPosition--;
        }
    }

    public PlayListItem getPlayListItem() {
        return getPlayListItem(mPlayListItems, mPosition);
    }

    public PlayListItem getPlayListItem(ArrayList<PlayListItem> list, int pos) {
        // Returns null for a null list, an out-of-range position, or a null entry.
        if (list != null && pos >= 0 && list.size() > pos && list.get(pos) != null) {
            return list.get(pos);
        }
        return null;
    }

    public boolean hasPlayListItem() {
        return getPlayListItem() != null;
    }

    public void clearPlayListItem() {
        if (mPlayListItems != null && mPlayListItems.size() != 0) {
            // Clears the stored list object itself, so any caller holding the same reference also
            // sees it empty. The position is reset only when there was something to clear.
            mPlayListItems.clear();
            mPosition = 0;
        }
    }

    public void deletePlayListItem(PlayListItem playListItem) {
        if (mPlayListItems == null || mPlayListItems.size() == 0 || playListItem == null) {
            return;
        }
        for (int i = 0; i < mPlayListItems.size(); i++) {
            // Removes the first item with the same phid. If it lies before the current position,
            // the position drops by one to keep the same item current; for example, position 3
            // after deleting index 1 becomes 2. If the current item itself is removed, the
            // position stays and now points at the item that followed it.
            if (playListItem.phid == mPlayListItems.get(i).phid) {
                if (mPosition > i) {
                    mPosition--;
                }
                mPlayListItems.remove(i);
                break;
            }
        }
    }

    /**
     * Uses the pending seek only when replaying the same stream. Otherwise it uses the item's
     * skipHead times 1000, so a skipHead of 2.5 gives 2500. With no current item it uses 0.
     */
    public long getStartTime(boolean isSame) {
        long startTime = 0;
        if (isSame && mSeekTime >= 0) {
            startTime = mSeekTime;
        } else if (hasPlayListItem()) {
            startTime = (long) (getPlayListItem().skipHead * 1000);
        }
        return startTime;
    }

    public boolean hasNext() {
        // Both hasNext and isLast are false when there is no current item.
        return hasPlayListItem() && mPlayListItems.size() - 1 > mPosition;
    }

    public boolean isFirst() {
        return hasPlayListItem() && mPosition == 0;
    }

    public boolean isLast() {
        return hasPlayListItem() && mPlayListItems.size() - 1 == mPosition;
    }

    public boolean isLive24() {
        return mIsLive24;
    }

    public void setIsLive24(boolean live24) {
        mIsLive24 = live24;
    }

    public boolean isTopic() {
        return getType().equalsIgnoreCase("t");
    }

    public boolean isProgram() {
        return getType().equalsIgnoreCase("p");
    }


    public boolean isNetPlay() {
        return mPlayFrom == 1;
    }

    public boolean isLocalPlay() {
        return mPlayFrom == 0;
    }

    public boolean isSameStream(ArrayList<PlayListItem> playListItems, int pos) {
        PlayListItem curItem = getPlayListItem(mPlayListItems, mPosition);
        PlayListItem newItem = getPlayListItem(playListItems, pos);
        // Two items count as the same stream when both exist and share both phid and liveUrl.
        return curItem != null && newItem != null && curItem.phid == newItem.phid && TextUtils.equals(curItem.liveUrl, newItem.liveUrl);
    }

    public boolean isSameStream(String ids, String phId, String type, int pos) {
        // A null phId matches any stored phId. Ids match when equal or when both are null.
        boolean isSameIds = TextUtils.equals(mIds, ids) || (mIds == null && ids == null);
        boolean isSamePhId = TextUtils.equals(phId, mPhId) || (phId == null);
        return isSameIds && isSamePhId && hasPlayListItem() && mPosition == pos && TextUtils.equals(mType, type);
    }

    public boolean hasNextAlbum() {
        return mAlbumList != null && mAlbumPosition < mAlbumList.size() - 1;
    }

    public AlbumPlayInfo getNextAlbum() {
        // Advances before reading. Past the end of the list, getAlbum returns a new empty
        // AlbumPlayInfo.
        mAlbumPosition++;
        return getAlbum();
    }

    public boolean hasAlbum() {
        return mAlbumList != null && mAlbumPosition < mAlbumList.size();
    }

    public AlbumPlayInfo getAlbum() {
        return hasAlbum() ? mAlbumList.get(mAlbumPosition) : new AlbumPlayInfo();
    }
}
