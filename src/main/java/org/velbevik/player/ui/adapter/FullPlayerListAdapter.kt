/*
 * Feeds a playlist RecyclerView through one delegate, keeping only the media entries that are
 * PlayListItem instances allowed in the playlist.
 */
package org.velbevik.player.ui.adapter

import android.content.Context

import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.media.MediaInfo
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter

import org.velbevik.player.ui.adapter.delegate.FullPlayListDelegate
import org.velbevik.player.ui.view.FullPlayerListView

class FullPlayerListAdapter(context: Context?, listener: FullPlayerListView.ViewListener?, isPaidAlbum: Boolean) : MultiItemTypeAdapter<MediaInfo>(context, ArrayList()) {

    init {
        addItemViewDelegate(FullPlayListDelegate(listener, isPaidAlbum))
    }

    fun setData(datas: List<MediaInfo>) {
        // For example, five entries with two that may not be shown give three rows, so positions
        // from indexOf refer to this filtered list and not to datas.
        val list = datas.filter { it is PlayListItem && it.isCanShowInPlayList }
        // An unchanged list skips the full refresh.
        if (!ListUtil.equals(list, mDatas)) {
            mDatas.clear()
            mDatas.addAll(list)
            notifyDataSetChanged()
        }
    }

    fun indexOf(item: PlayListItem): Int {
        return mDatas.indexOf(item)
    }

}
