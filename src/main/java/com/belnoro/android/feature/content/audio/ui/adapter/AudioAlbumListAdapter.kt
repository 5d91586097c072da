/*
 * Shows a list of AudioDetail episodes through one row delegate picked at construction. The
 * podcast layout is used when podcastMode is set, and the album layout otherwise. Callers reload
 * rows through setData, and taps reach the shared Listener.
 */
package com.belnoro.android.feature.content.audio.ui.adapter

import android.content.Context
import com.belnoro.android.feature.content.audio.model.entity.AudioDetail
import com.belnoro.android.feature.content.audio.ui.adapter.delegate.AlbumAudioListDelegate
import com.belnoro.android.feature.content.audio.ui.adapter.delegate.PodcastAlbumListDelegate
import com.belnoro.android.support.frame.utils.ListUtil
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter

/**
 * 节目列表适配器
 * */
class AudioAlbumListAdapter(context: Context, datas: ArrayList<AudioDetail>, listener: Listener?, needHideTitle: Boolean = false, podcastMode: Boolean = false) : MultiItemTypeAdapter<AudioDetail>(context, datas) {

    /**
     * Replaces the rows in place in mDatas; when ListUtil.exist rejects the list, the rows already
     * held are kept.
     */
    fun setData(data:List<AudioDetail>) {
        if (!ListUtil.exist(data)) {
            return
        }

        mDatas.clear()

        mDatas.addAll(data)
    }

    init {
        if (podcastMode) {
            addItemViewDelegate(PodcastAlbumListDelegate(listener))
        } else {
            addItemViewDelegate(AlbumAudioListDelegate(listener))
        }
    }

    /**
     * Both callbacks default to no-ops, so callers override only the events they need.
     */
    interface Listener {
        fun onClickAudioItem(detail: AudioDetail?) {}
        fun onClickAudioPlay(detail: AudioDetail?) {}
    }
}
