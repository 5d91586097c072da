/*
 * Shows a mixed list of related items, held as Any, where each row's view type is decided by
 * asking the registered delegates which one accepts the item. Audio rows, for example, accept only
 * an AudioDetail whose showType is AUDIO. setData swaps the whole list, and every delegate reports
 * taps through the same Listener, whose methods default to no-ops.
 */
package com.belnoro.android.feature.content.audio.ui.adapter

import android.content.Context
import com.belnoro.android.base.bean.VideoAttach
import com.belnoro.android.feature.content.audio.model.entity.AudioDetail
import com.belnoro.android.feature.content.audio.ui.adapter.delegate.AudioDelegate
import com.belnoro.android.feature.content.audio.ui.adapter.delegate.RelateAlbumDelegate
import com.belnoro.android.feature.content.audio.ui.adapter.delegate.RelateClipDelegate
import com.belnoro.android.feature.content.audio.ui.adapter.delegate.RelateSourceDelegate
import com.belnoro.android.feature.content.video.ui.adapter.VideoDelegate
import com.belnoro.android.support.frame.utils.ListUtil
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter

/**
 * 音频直播间列表适配器
 * */
class RecommendListAdapter(context: Context, datas: ArrayList<Any>, listener: Listener?, needHideTitle: Boolean = false) : MultiItemTypeAdapter<Any>(context, datas) {

    /**
     * Replacement happens in place on mDatas; an input that ListUtil.exist rejects keeps the
     * existing rows.
     */
    fun setData(data:List<Any>) {
        if (!ListUtil.exist(data)) {
            return
        }

        mDatas.clear()

        mDatas.addAll(data)
    }

    /**
     * needHideTitle is passed only to the clip, album and source delegates; the audio and video
     * delegates take just the listener.
     */
    init {

        addItemViewDelegate(RelateClipDelegate(listener, needHideTitle))    // 片段
        addItemViewDelegate(RelateAlbumDelegate(listener, needHideTitle))   // 专辑
        addItemViewDelegate(RelateSourceDelegate(listener, needHideTitle))  // 资源
        addItemViewDelegate(AudioDelegate(listener))                        // 音频
        addItemViewDelegate(VideoDelegate(listener))                        // 视频
    }

    interface Listener {
        fun onClickAudioItem(detail: AudioDetail?) {}
        fun onClickAudioPlay(detail: AudioDetail?) {}
        fun onClickAudioItemMore(detail: AudioDetail?) {}
        fun onClickVideo(detail: VideoAttach?) {}
    }
}
