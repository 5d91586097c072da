/*
 * Shows mixed play-history entries in a RecyclerView, with each entry drawn by one of several item
 * delegates, and turns the held entries into play queues. setData fills or replaces the backing
 * list. getPlayListItem and getProgramPlayListItem filter that list into audio or
 * program-frequency queues. getPlayPos and getPlayProgramPos then find, by id, where a tapped
 * entry sits in such a queue.
 */
package com.belnoro.android.feature.mine.history.ui

import android.content.Context
import com.belnoro.android.base.bean.PlayHistory
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.feature.mine.audio.presenter.ConvertHelper
import com.belnoro.android.feature.mine.history.ui.delegate.AudioAlbumHistoryDelegate
import com.belnoro.android.feature.mine.history.ui.delegate.AudioHistoryDelegate
import com.belnoro.android.feature.mine.history.ui.delegate.HotRadioHistoryDelegate
import com.belnoro.android.feature.mine.history.ui.delegate.ProgramHistoryDelegate
import com.belnoro.android.feature.mine.history.ui.delegate.VideoAlbumHistoryDelegate
import com.belnoro.android.feature.mine.history.ui.delegate.VideoHistoryDelegate
import com.belnoro.android.feature.mine.history.ui.delegate.ZisDefault
import com.belnoro.media.MediaInfo
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter

class PlayHistoryAdapter(context: Context, callBack: PlayHistoryCallBack?) : MultiItemTypeAdapter<PlayHistory>(context, ArrayList<PlayHistory>()) {

    init {
        mContext = context

        // Every delegate except ZisDefault receives callBack, which may be null.
        addItemViewDelegate(AudioHistoryDelegate(callBack))

        addItemViewDelegate(ProgramHistoryDelegate(callBack))

        addItemViewDelegate(AudioAlbumHistoryDelegate(callBack))

        addItemViewDelegate(VideoHistoryDelegate(callBack))

        addItemViewDelegate(VideoAlbumHistoryDelegate(callBack))

        addItemViewDelegate(HotRadioHistoryDelegate(callBack))

        addItemViewDelegate(ZisDefault())
    }

    interface PlayHistoryCallBack {
        fun onItemClick(position: Int, playHistory: PlayHistory)
        fun onItemPlayClick(position: Int, playHistory: PlayHistory)
    }


    /**
     * A null datas changes nothing even when isRefresh is true; the view is not notified here, so
     * callers must refresh it.
     */
    fun setData(datas: ArrayList<PlayHistory>?, isRefresh: Boolean) {
        datas?.let {
            if (isRefresh) {
                mDatas.clear()
            }

            mDatas.addAll(it)
        }
    }

    /**
     * Finds the queue index whose phId equals the entry's phId parsed to a long; with ids [5, 9]
     * and phId "9" it returns 1, and an absent id yields 0, the first item. Each queue entry is
     * cast to PlayListItem.
     */
    fun getPlayPos(playList: List<MediaInfo>, currentItem: PlayHistory): Int {
        for (i in playList.indices) {
            if ((playList[i] as PlayListItem).getPhId() == NumberUtil.stringToLong(currentItem.phId)) {
                return i
            }
        }
        return 0
    }

    /**
     * Same search keyed on programId, also falling back to 0 when nothing matches.
     */
    fun getPlayProgramPos(playList: List<MediaInfo>, currentItem: PlayHistory): Int {
        for (i in playList.indices) {
            if ((playList[i] as PlayListItem).programId == NumberUtil.stringToLong(currentItem.programId)) {
                return i
            }
        }
        return 0
    }

    /**
     * 音频列表
     */
    fun getPlayListItem(): ArrayList<MediaInfo> {
        val list = ArrayList<MediaInfo>()
        // Only audio entries are kept, in list order, so queue indices differ from adapter
        // positions: adapter [video, audio] gives the audio entry index 0, hence the id search in
        // getPlayPos.
        for (i in mDatas.indices) {
            val playHistory = mDatas[i]
            if (playHistory != null && playHistory.isAudio) {
                list.add(ConvertHelper.convertToItem(playHistory, true))
            }
        }

        return list
    }


    fun getProgramPlayListItem(): ArrayList<PlayListItem> {
        val list = ArrayList<PlayListItem>()
        for (i in mDatas.indices) {
            val playHistory = mDatas[i]
            if (playHistory != null && playHistory.isProgramFreq) {
                list.add(ConvertHelper.convertToItem(playHistory, false))
            }
        }

        return list
    }
}
