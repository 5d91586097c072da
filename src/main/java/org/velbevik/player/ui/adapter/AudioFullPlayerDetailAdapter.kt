/*
 * Backs a RecyclerView list of PlayerDetailBean rows through four registered delegates, and the
 * MultiItemTypeAdapter base picks one of them for each item. All content lives in the base class's
 * mDatas list. setData and clear replace it wholesale and refresh every row, while
 * notifyReplyInsert adds one row and notifies only that insertion.
 */
package org.velbevik.player.ui.adapter

import android.content.Context

import com.zhy.adapter.recyclerview.MultiItemTypeAdapter

import org.velbevik.player.model.localBean.PlayerDetailBean
import org.velbevik.player.ui.adapter.delegate.AudioFullPlayerEmptyDelegate
import org.velbevik.player.ui.adapter.delegate.FullPlayerDetailDelegate
import org.velbevik.player.ui.adapter.delegate.FullPlayerReplyBarDelegate
import org.velbevik.player.ui.adapter.delegate.FullPlayerReplyDelegate
import org.velbevik.player.ui.view.FullPlayerDetailView

class AudioFullPlayerDetailAdapter(context: Context?, listener: FullPlayerDetailView.ViewListener?):
        MultiItemTypeAdapter<PlayerDetailBean>(context,ArrayList()) {

    init {
        addItemViewDelegate(FullPlayerDetailDelegate(listener))
        addItemViewDelegate(FullPlayerReplyDelegate(listener))
        addItemViewDelegate(FullPlayerReplyBarDelegate(listener))
        addItemViewDelegate(AudioFullPlayerEmptyDelegate(listener))
    }

    fun clear(){
        mDatas.clear()
        notifyDataSetChanged()
    }

    fun setData(details:ArrayList<PlayerDetailBean>){
        mDatas.clear()
        mDatas.addAll(details)
        notifyDataSetChanged()
    }

    /**
     * position must be in 0..size, where size appends; any other value throws
     * IndexOutOfBoundsException and no notification is sent.
     */
    fun notifyReplyInsert(detailBean: PlayerDetailBean,position: Int){
        mDatas.add(position,detailBean)
        notifyItemInserted(position)
    }


}
