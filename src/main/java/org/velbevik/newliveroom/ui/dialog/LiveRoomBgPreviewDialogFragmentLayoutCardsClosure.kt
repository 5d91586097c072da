package org.velbevik.newliveroom.ui.dialog

import android.content.Context

import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.newliveroom.bean.LiveRoomBgBean

/**
 * 预览卡片列表的适配器，每页的绑定交给所属的预览弹窗。
 */
class LiveRoomBgPreviewDialogFragmentLayoutCardsClosure(
    private val fragment: LiveRoomBgPreviewDialogFragment,
    context: Context,
    data: ArrayList<LiveRoomBgBean>
) : CommonAdapter<LiveRoomBgBean>(context, R.layout.item_live_room_bg_preview_page, data) {

    /**
     * Binding is delegated to the fragment, so this adapter holds no page state of its own.
     */
    override fun convert(holder: ViewHolder, t: LiveRoomBgBean, position: Int) {
        fragment.bindPreviewPage(holder, t)
    }
}
