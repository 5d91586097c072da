/*
 * Displays play-history entries in a multi-type RecyclerView adapter. The registered item
 * delegates draw the rows, and six of them report taps through PlayHistoryCallBack. setData fills
 * the shared mDatas list. The playlist builders turn the same entries into media items: audio
 * entries for getPlayListItem and program-frequency entries for getProgramPlayListItem. getPlayPos
 * and getPlayProgramPos then find the tapped entry's index in such a list.
 */
package com.belnoro.android.feature.mine.newMine.history.ui

import android.content.Context

import com.belnoro.android.base.bean.PlayHistory
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.feature.mine.audio.presenter.ConvertHelper
import com.belnoro.android.feature.mine.newMine.history.ui.delegate.AudioAlbumHistoryDelegate
import com.belnoro.android.feature.mine.newMine.history.ui.delegate.AudioHistoryDelegate
import com.belnoro.android.feature.mine.newMine.history.ui.delegate.HotRadioHistoryDelegate
import com.belnoro.android.feature.mine.newMine.history.ui.delegate.ProgramHistoryDelegate
import com.belnoro.android.feature.mine.newMine.history.ui.delegate.VideoAlbumHistoryDelegate
import com.belnoro.android.feature.mine.newMine.history.ui.delegate.VideoHistoryDelegate
import com.belnoro.android.feature.mine.newMine.history.ui.delegate.ZisDefault
import com.belnoro.media.MediaInfo
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter

class PlayHistoryAdapter(context: Context, callBack: PlayHistoryCallBack) :
    MultiItemTypeAdapter<PlayHistory>(context, ArrayList<PlayHistory>()) {

    init {
        mContext = context
        addItemViewDelegate(AudioHistoryDelegate(callBack))
        addItemViewDelegate(ProgramHistoryDelegate(callBack))
        addItemViewDelegate(AudioAlbumHistoryDelegate(callBack))
        addItemViewDelegate(VideoHistoryDelegate(callBack))
        addItemViewDelegate(VideoAlbumHistoryDelegate(callBack))
        addItemViewDelegate(HotRadioHistoryDelegate(callBack))
        // ZisDefault is the only delegate built without the callback.
        addItemViewDelegate(ZisDefault())
    }

    public interface PlayHistoryCallBack {
        fun onItemClick(position: Int, playHistory: PlayHistory)
        fun onItemPlayClick(position: Int, playHistory: PlayHistory)
    }

    fun setData(datas: ArrayList<PlayHistory>?, isRefresh: Boolean) {
        // A null list leaves mDatas untouched even on refresh. This method never notifies, so the
        // caller must do so.
        if (datas == null) return
        if (isRefresh) {
            mDatas.clear()
        }
        mDatas.addAll(datas)
    }

    /**
    获取播放位置
     */
    fun getPlayPos(playList: List<MediaInfo>, currentItem: PlayHistory): Int {
        var index: Int = 0
        for ((pos, item) in playList.withIndex()) {
            // Every element is cast to PlayListItem and matched by phId parsed from text. For
            // phIds [5, 9, 12], "9" gives 1. A phId that is absent, such as "7", gives 0, the same
            // result as a match at the first position.
            if ((item as PlayListItem).getPhId() == NumberUtil.stringToLong(currentItem.phId)) {
                index = pos
                break
            }
        }
        return index
    }

    /**
    获取播放位置
     */
    fun getPlayProgramPos(playList: List<MediaInfo>, currentItem: PlayHistory): Int {
        var index: Int = 0
        for ((pos, item) in playList.withIndex()) {
            // Same search as getPlayPos, but it compares programId, and a miss again gives 0.
            if ((item as PlayListItem).programId == NumberUtil.stringToLong(currentItem.programId)) {
                index = pos
                break
            }
        }
        return index
    }

    /**
    获取播放列表
     */
    fun getPlayListItem(): ArrayList<MediaInfo> {
        // Audio entries are converted with auto-next allowed, in the same order they have in
        // mDatas.
        val isAllowAutoNextProgram = true
        val playList = ArrayList<MediaInfo>()
        for (item in mDatas) {
            if (item != null && item.isAudio) {
                playList.add(ConvertHelper.convertToItem(item, isAllowAutoNextProgram))
            }
        }
        return playList
    }


    fun getProgramPlayListItem(): ArrayList<PlayListItem> {
        // Program-frequency entries are converted with auto-next disabled, and the list is typed
        // as PlayListItem rather than MediaInfo.
        val isAllowAutoNextProgram = false
        val playList = ArrayList<PlayListItem>()
        for (item in mDatas) {
            if (item != null && item.isProgramFreq) {
                playList.add(ConvertHelper.convertToItem(item, isAllowAutoNextProgram))
            }
        }
        return playList
    }
}
