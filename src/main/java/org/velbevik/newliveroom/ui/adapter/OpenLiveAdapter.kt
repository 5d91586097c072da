/*
 * Renders the open-live screen from a list of OpenLiveBean by registering seven delegates that all
 * share one OpenLiveListener. Which delegate draws a given bean is decided by the delegates
 * themselves.
 */
package org.velbevik.newliveroom.ui.adapter

import android.content.Context

import com.zhy.adapter.recyclerview.MultiItemTypeAdapter

import org.velbevik.newliveroom.bean.OpenLiveBean
import org.velbevik.newliveroom.ui.adapter.delegate.OpenLiveListener
import org.velbevik.newliveroom.ui.adapter.delegate.openlive.ItemDelegateOpenLiveAha
import org.velbevik.newliveroom.ui.adapter.delegate.openlive.ItemDelegateOpenLiveBg
import org.velbevik.newliveroom.ui.adapter.delegate.openlive.ItemDelegateOpenLiveDemand
import org.velbevik.newliveroom.ui.adapter.delegate.openlive.ItemDelegateOpenLiveHead
import org.velbevik.newliveroom.ui.adapter.delegate.openlive.ItemDelegateOpenLiveHomePage
import org.velbevik.newliveroom.ui.adapter.delegate.openlive.ItemDelegateOpenLiveIntro
import org.velbevik.newliveroom.ui.adapter.delegate.openlive.ItemDelegateOpenLiveMore

class OpenLiveAdapter(context: Context?, datas: MutableList<OpenLiveBean>, listener: OpenLiveListener): MultiItemTypeAdapter<OpenLiveBean>(context, datas) {

    init {
       // Each delegate gets the same listener instance, so all their events arrive at one handler.
       addItemViewDelegate(ItemDelegateOpenLiveHead(listener))
       addItemViewDelegate(ItemDelegateOpenLiveHomePage(listener))
       addItemViewDelegate(ItemDelegateOpenLiveBg(listener))
       addItemViewDelegate(ItemDelegateOpenLiveMore(listener))
       addItemViewDelegate(ItemDelegateOpenLiveAha(listener))
       addItemViewDelegate(ItemDelegateOpenLiveDemand(listener))
       addItemViewDelegate(ItemDelegateOpenLiveIntro(listener))
    }

    /**
     * Replaces the list by reference without notifying, so the caller must refresh the adapter,
     * and later edits to that list appear in it.
     */
    fun setData(datas: MutableList<OpenLiveBean>) {
        this.mDatas = datas
    }
}
