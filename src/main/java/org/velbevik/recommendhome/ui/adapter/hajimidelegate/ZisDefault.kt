/*
 * Base delegate for home cards: a subclass claims an item when its own class equals the type that
 * HomeHajimiAdapter.getHajimiType returns for that item. convert only stores the holder's context
 * in mContext, so subclasses must call super.convert before using it. The item_default layout
 * applies unless a subclass overrides it.
 */
package org.velbevik.recommendhome.ui.adapter.hajimidelegate

import android.content.Context

import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.recommendhome.model.bean.HajimiItemBean
import org.velbevik.recommendhome.ui.adapter.HomeHajimiAdapter

open class ZisDefault(val adapterListener: HomeHajimiAdapter.HajimiAdapterListener) :
    ItemViewDelegate<HajimiItemBean> {
    protected var mContext: Context? = null
    override fun getItemViewLayoutId(): Int {
        return R.layout.item_default
    }

    override fun isForViewType(item: HajimiItemBean?, position: Int): Boolean {
        return isForViewType(item)
    }

    override fun convert(holder: ViewHolder, t: HajimiItemBean?, position: Int) {
        mContext = holder.convertView.context
    }

    protected open fun isForViewType(item: HajimiItemBean?): Boolean {
        return javaClass == HomeHajimiAdapter.getHajimiType(item)
    }
}
