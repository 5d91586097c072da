/*
 * Feeds the paid-resource playlist RecyclerView through one delegate and takes the given media
 * list as it is, with no filtering.
 */
package org.velbevik.player.ui.adapter

import android.content.Context

import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.media.MediaInfo
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter

import org.velbevik.player.ui.adapter.delegate.PaidResourceFullPlayListDelegate
import org.velbevik.player.ui.view.PaidResourceFullPlayerListView

class PaidResourceFullPlayerListAdapter(context: Context?, listener: PaidResourceFullPlayerListView.ViewListener?) : MultiItemTypeAdapter<MediaInfo>(context, ArrayList()) {

    init {
        addItemViewDelegate(PaidResourceFullPlayListDelegate(listener))
    }

    fun setData(datas: List<MediaInfo>) {
        // The rebuild and full refresh happen only when ListUtil.equals reports a difference, so
        // passing the same contents again redraws nothing.
        if (!ListUtil.equals(datas, mDatas)) {
            mDatas.clear()
            mDatas.addAll(datas)
            notifyDataSetChanged()
        }
    }

    /**
     * Returns -1 when item is not in the current list.
     */
    fun indexOf(item: PlayListItem): Int {
        return mDatas.indexOf(item)
    }

}
