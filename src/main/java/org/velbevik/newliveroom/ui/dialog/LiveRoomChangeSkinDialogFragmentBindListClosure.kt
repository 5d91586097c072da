package org.velbevik.newliveroom.ui.dialog

import androidx.fragment.app.FragmentActivity

import com.belnoro.android.support.frame.view.AImageView
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import android.view.View

import org.velbevik.R
import org.velbevik.newliveroom.bean.LiveRoomBgBean
import org.velbevik.newliveroom.manager.LiveRoomBgManager

/**
 * 皮肤列表适配器
 */
class LiveRoomChangeSkinDialogFragmentBindListClosure internal constructor(
    private val list: ArrayList<LiveRoomBgBean>,
    private val itemSize: Int,
    private val mManager: LiveRoomBgManager,
    private val mView: LiveRoomChangeSkinDialogFragment,
    activity: FragmentActivity
) : CommonAdapter<LiveRoomBgBean>(activity, R.layout.skin_item, list) {
    override fun convert(holder: ViewHolder, item: LiveRoomBgBean, position: Int) {
        // 设置自适应
        val flImage = holder.getView<View>(R.id.rl_skin_thumb)
        val layoutParams = flImage.layoutParams
        // Height is fixed to itemSize on every bind, since recycled holders keep whatever layout
        // params they were last given.
        layoutParams.height = itemSize
        flImage.layoutParams = layoutParams

        // 加载缩略图
        val imageView = holder.getView<AImageView>(R.id.iv_image)
        mManager.loadThumbImage(imageView, item)

        // 设置vip做展示
        holder.setVisible(R.id.iv_vip_crown, mManager.isVipBgItem(item))
        // The check mark matches when the pending id equals the item id; a default item matches an
        // empty pending id, and a null id is treated as empty.
        holder.setVisible(R.id.iv_choice, mView.pendingSelectedBgId == if (item.isDefault) "" else item.id.orEmpty())
        // 设置点击
        holder.getConvertView().setOnClickListener { v: View ->
            mView.onItemClick(mManager, item)
            ClickTracker.trackViewOnClick(v)
        }
        // 预览区域点击打开预览
        holder.bindLiveRoomBgPreviewHit(itemSize) { mView.openPreview(item) }
    }
}
