/*
 * Base delegate for the nested assistant list. It claims an item only when the adapter maps that
 * item to this exact runtime class. Its convert caches the context and separator line, then hides
 * or shows the line for each item.
 */
package org.velbevik.main.ui.radioAssistant.adapter.delegate.subDelegate

import android.content.Context
import android.view.View

import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.main.ui.radioAssistant.adapter.RadioAssistantSubAdapter
import org.velbevik.main.ui.radioAssistant.bean.RadioAssistantResultBean

open class ZisDefault : ItemViewDelegate<RadioAssistantResultBean> {
    protected var mContext: Context? = null
    protected var lineView : View? = null

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_default
    }

    override fun isForViewType(info: RadioAssistantResultBean?, position: Int): Boolean {
        // this::class resolves to the subclass, so each delegate matches only the entries mapped
        // to it.
        return RadioAssistantSubAdapter.getDelegateClass(info) == this::class.java
    }

    override fun convert(holder: ViewHolder?, info: RadioAssistantResultBean?, position: Int) {
        mContext = holder?.convertView?.context
        lineView = holder?.getView<View>(R.id.assistant_line_view)

        info?.let {
            // INVISIBLE keeps the line's space; a null item leaves the visibility from the
            // previous binding.
            if (it.isHideLine) {
                lineView?.visibility = View.INVISIBLE
            } else {
                lineView?.visibility = View.VISIBLE
            }
        }

    }

}
