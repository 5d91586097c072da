/*
 * Base delegate for the assistant chat list. Each subclass claims the items whose class from
 * RadioAssistantAdapter.getDelegateClass equals its own runtime class, and convert records the
 * row's context.
 */
package org.velbevik.main.ui.radioAssistant.adapter.delegate

import android.content.Context

import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.main.ui.radioAssistant.adapter.RadioAssistantAdapter
import org.velbevik.main.ui.radioAssistant.bean.RadioAssistantChatBean

open class ZisDefault: ItemViewDelegate<RadioAssistantChatBean> {
    protected var mContext: Context? = null

    override fun isForViewType(item: RadioAssistantChatBean?, position: Int): Boolean {
        return RadioAssistantAdapter.getDelegateClass(item) == javaClass
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_default
    }

    override fun convert(holder: ViewHolder?, t: RadioAssistantChatBean?, position: Int) {
        // Subclasses that read mContext must call super.convert first.
        mContext = holder?.convertView?.context
    }
}
