/*
 * Holds brand items for the favorites strip through one RadioAttentionSubDelegate. That delegate
 * gets the click listener, the item width and the favorite count at construction, and these stay
 * fixed for the adapter's lifetime.
 */
package org.velbevik.radiostation.ui.adapter.radiostation

import android.content.Context
import com.belnoro.android.base.bean.BrandBean
import com.belnoro.android.support.frame.utils.ListUtil
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter

class RadioAttentionAdapter(
    context: Context,
    datas: List<BrandBean>,
    listener: OnClickListener,
    size: Int,
    favoriteCount: Int
) : MultiItemTypeAdapter<BrandBean>(context, datas) {

    init {
        addItemViewDelegate(RadioAttentionSubDelegate(listener, size, favoriteCount))
    }

    interface OnClickListener {
        fun onClickPlay(brandBean: BrandBean)
        fun onJumpSchema(brandBean: BrandBean)
    }

    /**
     * Clears before copying, so input rejected by ListUtil.exist leaves the list empty; it does
     * not notify, so callers must call notifyDataSetChanged themselves.
     */
    fun setData(datas: List<BrandBean>) {
        mDatas.clear()
        if (ListUtil.exist(datas)) {
            mDatas.addAll(datas)
        }
    }
}
