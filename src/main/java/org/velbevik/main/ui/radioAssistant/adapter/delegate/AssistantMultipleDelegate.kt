/*
 * Binds one chat row that lists several results in a nested vertical list inside a card sized to
 * the screen width. Each bind marks the last result with isHideLine, then builds a fresh
 * RadioAssistantSubAdapter over the bean's list with the row position and listener, and attaches
 * it with a new LinearLayoutManager.
 */
package org.velbevik.main.ui.radioAssistant.adapter.delegate

import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.belnoro.android.base.view.AutoRecyclerView
import com.belnoro.android.support.frame.utils.ScreenSize
import com.zhy.adapter.recyclerview.base.ViewHolder
import org.velbevik.R
import org.velbevik.main.ui.radioAssistant.adapter.RadioAssistantInterface
import org.velbevik.main.ui.radioAssistant.adapter.RadioAssistantSubAdapter
import org.velbevik.main.ui.radioAssistant.bean.RadioAssistantChatBean

class AssistantMultipleDelegate(val mListener: RadioAssistantInterface?) :
    ZisDefault() {
    override fun getItemViewLayoutId(): Int {
        return R.layout.radio_assistant_item_multiple_layout
    }

    override fun convert(holder: ViewHolder?, t: RadioAssistantChatBean?, position: Int) {
        super.convert(holder, t, position)
        // The adapter always passes a holder; with it known non-null the views below are too.
        if (holder == null) return
        val rlHof: RelativeLayout? = holder.getView(R.id.radio_assistant_multiple_bg)
        val params = rlHof?.layoutParams as RelativeLayout.LayoutParams
        params.width = ScreenSize.width - (holder.convertView?.resources?.getDimensionPixelOffset(R.dimen.x_125_00)?:0)
        rlHof?.layoutParams = params

        if (t != null) {
            // This flags the final entry so it can be told apart from the others. The change is
            // made on the bean itself, so the flag stays set across binds.
            t.list?.last()?.isHideLine=true
            // The sub-adapter is created only when a listener exists; with a null listener the
            // recycler gets a null adapter and shows no rows.
            val adapter = mListener?.let {
                RadioAssistantSubAdapter(
                    mContext,
                    t.list,
                    position,
                    it
                )
            }
            val radioView= holder.getView<AutoRecyclerView>(R.id.multiple_recycler)
            radioView.layoutManager= LinearLayoutManager(mContext)
            radioView.adapter=adapter
        }
    }
}
