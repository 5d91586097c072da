/*
 * Lists PlayerDetailBean rows in a RecyclerView through four delegates that the
 * MultiItemTypeAdapter base picks between; only the empty-state delegate is built without the
 * listener. setData and clear swap the whole list and redraw everything, while notifyReplyInsert
 * adds a single row and notifies just that insertion.
 */
package org.velbevik.player.ui.adapter

import android.content.Context

import com.zhy.adapter.recyclerview.MultiItemTypeAdapter

import org.velbevik.player.model.localBean.PlayerDetailBean
import org.velbevik.player.ui.adapter.delegate.FullPlayerDetailDelegate
import org.velbevik.player.ui.adapter.delegate.FullPlayerEmptyDelegate
import org.velbevik.player.ui.adapter.delegate.FullPlayerReplyBarDelegate
import org.velbevik.player.ui.adapter.delegate.FullPlayerReplyDelegate
import org.velbevik.player.ui.view.FullPlayerDetailView

class FullPlayerDetailAdapter(context: Context?,listener: FullPlayerDetailView.ViewListener?): MultiItemTypeAdapter<PlayerDetailBean>(context, ArrayList()) {

    init {
        addItemViewDelegate(FullPlayerDetailDelegate(listener))
        addItemViewDelegate(FullPlayerReplyDelegate(listener))
        addItemViewDelegate(FullPlayerReplyBarDelegate(listener))
        addItemViewDelegate(FullPlayerEmptyDelegate())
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
     * Valid positions run from 0 to the current size, and inserting at the size appends the reply.
     */
    fun notifyReplyInsert(detailBean: PlayerDetailBean,position: Int){
        mDatas.add(position,detailBean)
        notifyItemInserted(position)
    }


}
