package com.belnoro.android.feature.mine.download.ui

import android.content.Context
import com.belnoro.android.base.download.audio.table.AudioTable
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 * 下载中界面adapter
 */
class DownloadingListFragmentInitViewsClosure(
        private val fragment: DownloadingListFragment,
        context: Context?,
        layoutId: Int,
        list: ArrayList<AudioTable>?
) : CommonAdapter<AudioTable>(context, layoutId, list) {

    /**
     * Saves the holder under the audio's index so the fragment can update that row's progress
     * later without rebinding the whole list.
     */
    override fun convert(
            holder: ViewHolder, audioTable: AudioTable, pos: Int
    ) {
        // Fails if viewHolderArray is still null when a row is bound. A recycled holder's old
        // entry is dropped first, so progress for the audio it showed before reloads the list.
        val old = fragment.viewHolderArray!!.indexOfValue(holder)
        if (old >= 0) fragment.viewHolderArray!!.removeAt(old)
        fragment.viewHolderArray!!.put(audioTable.index, holder)
        fragment.updateCell(holder, audioTable)
    }

}
