package org.velbevik.newliveroom.ui.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belnoro.android.base.common.BaseDialogFragment
import com.belnoro.android.base.widget.recycler.GridSpacingItemDecoration
import com.belnoro.android.support.frame.utils.ScreenSize
import com.quick.qt.analytics.autotrack.ClickTracker

import org.velbevik.R
import org.velbevik.newliveroom.bean.LiveRoomBgBean
import org.velbevik.newliveroom.manager.LiveRoomBgManager
import androidx.fragment.app.FragmentActivity
import com.belnoro.android.support.frame.view.AImageView
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 * 直播间背景（皮肤）选择弹窗：三列背景缩略图，点选后“确定”提交；会员背景在无会员、无体验时
 * 弹出会员解锁提示。点击遮罩或“取消”关闭。
 */
class LiveRoomChangeSkinDialogFragment : BaseDialogFragment() {

    interface OnBgPickerListener {
        /** 提交选中的背景；onComplete(true) 时弹窗关闭 */
        fun onBgConfirmed(bgId: String, onComplete: (Boolean) -> Unit)

        fun onOpenVip()

        /** 背景列表已被看过（红点可刷新） */
        fun onBgSkinSeen()
    }

    /**
     * Set only through newInstance and not written to the Bundle, so a recreated fragment has no
     * manager or listener and closes itself.
     */
    private var mode: Int = MODE_NORMAL
    private var bgManager: LiveRoomBgManager? = null
    private var listener: OnBgPickerListener? = null
    private var skinList: ArrayList<LiveRoomBgBean> = ArrayList()
    private var recyclerView: RecyclerView? = null

    /**
     * The id the check mark follows: "" stands for the default (blue) background, any other
     * value for the item of that id.
     */
    var pendingSelectedBgId: String = ""
        private set

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireActivity(), R.style.dialog)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(true)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window ?: return
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        window.setGravity(Gravity.BOTTOM)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mContext = context
        val view = inflater.inflate(R.layout.dialog_live_room_change_skin, container, false)
        val manager = bgManager
        if (manager == null) {
            dismissAllowingStateLoss()
            return view
        }
        skinList = manager.getSkinPickerList()
        recyclerView = view.findViewById(R.id.rv_bg)
        view.findViewById<View>(R.id.picker_mask).setOnClickListener {
            dismissAllowingStateLoss()
            ClickTracker.trackViewOnClick(it)
        }
        bindHeaderActions(view)
        bindList(manager)
        // Opening the picker counts as having seen the (new) skins.
        manager.markBgSkinSeen()
        listener?.onBgSkinSeen()
        // Right after a trial is claimed a one-time guide explains how to pick.
        if (mode == MODE_TRIAL_CLAIMED) {
            LiveRoomBgPickGuideDialogFragment.newInstance()
                .showAllowingStateLoss(childFragmentManager, LiveRoomBgPickGuideDialogFragment.TAG)
        }
        return view
    }

    private fun bindHeaderActions(view: View) {
        view.findViewById<View>(R.id.tv_cancel).setOnClickListener {
            dismissAllowingStateLoss()
            ClickTracker.trackViewOnClick(it)
        }
        view.findViewById<View>(R.id.tv_confirm).setOnClickListener {
            confirm()
            ClickTracker.trackViewOnClick(it)
        }
    }

    private fun bindList(manager: LiveRoomBgManager) {
        val d10 = mContext.resources.getDimensionPixelOffset(R.dimen.x_10_00)
        val sidePadding = mContext.resources.getDimensionPixelOffset(R.dimen.x_20_00)
        // Three columns share the width left after both side paddings and two column gaps.
        val itemSize = (ScreenSize.width - sidePadding * 2 - d10 * 2) / 3
        recyclerView?.setPadding(sidePadding, d10, sidePadding, d10)
        recyclerView?.layoutManager = GridLayoutManager(mContext, 3)
        if (recyclerView?.itemDecorationCount == 0) {
            recyclerView?.addItemDecoration(GridSpacingItemDecoration(3, d10, d10, 0, 0, false))
        }
        recyclerView?.adapter = LiveRoomChangeSkinDialogFragmentBindListClosure(
            skinList, itemSize, manager, this, requireActivity()
        )
    }

    /**
     * A VIP background can be picked only by a VIP or during an active trial; otherwise the
     * unlock prompt is shown and the selection stays as it was.
     */
    fun onItemClick(manager: LiveRoomBgManager, item: LiveRoomBgBean) {
        if (manager.isVipBgItem(item) && !manager.canUseVipBg()) {
            LiveRoomBgVipUnlockDialogFragment.newInstance(object : LiveRoomBgVipUnlockDialogFragment.Listener {
                override fun onOpenVip() {
                    listener?.onOpenVip()
                    dismissAllowingStateLoss()
                }
            }).showAllowingStateLoss(childFragmentManager, LiveRoomBgVipUnlockDialogFragment.TAG)
            return
        }
        pendingSelectedBgId = if (item.isDefault) "" else item.id.orEmpty()
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    fun openPreview(item: LiveRoomBgBean) {
        // A tag lookup stops a double tap from stacking two previews.
        if (childFragmentManager.findFragmentByTag(LiveRoomBgPreviewDialogFragment.TAG) != null) {
            return
        }
        val manager = bgManager ?: return
        val preview = LiveRoomBgPreviewDialogFragment.newInstanceBeans(
            skinList, if (item.isDefault) "" else item.id.orEmpty()
        )
        preview.onConfirmBean = { selected ->
            onItemClick(manager, selected)
            // The choice counts only when it was taken (a locked VIP item leaves it unchanged).
            if (pendingSelectedBgId == if (selected.isDefault) "" else selected.id.orEmpty()) {
                preview.dismissAllowingStateLoss()
                confirm()
            }
        }
        preview.showAllowingStateLoss(childFragmentManager, LiveRoomBgPreviewDialogFragment.TAG)
    }

    /**
     * The default background is sent as "0". The dialog closes only when the change succeeded.
     */
    private fun confirm() {
        val bgId = pendingSelectedBgId.ifEmpty { "0" }
        listener?.onBgConfirmed(bgId, LiveRoomChangeSkinDialogFragmentDismissIfAllowed(this))
    }

    companion object {
        const val TAG = "LiveRoomChangeSkinDialogFragment"

        /** 从工具栏或会员升级弹窗打开 */
        const val MODE_NORMAL = 0

        /** 刚领取背景体验后打开：先展示挑选引导 */
        const val MODE_TRIAL_CLAIMED = 1

        @JvmStatic
        fun newInstance(
            mode: Int,
            currentBgId: String?,
            manager: LiveRoomBgManager,
            listener: OnBgPickerListener
        ): LiveRoomChangeSkinDialogFragment {
            val f = LiveRoomChangeSkinDialogFragment()
            f.mode = mode
            f.bgManager = manager
            f.listener = listener
            // "0" and "" both stand for the default background.
            f.pendingSelectedBgId = if (currentBgId.isNullOrEmpty() || currentBgId == "0") "" else currentBgId
            return f
        }
    }
}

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

internal class LiveRoomChangeSkinDialogFragmentDismissIfAllowed(
    private val fragment: LiveRoomChangeSkinDialogFragment,
) : (Boolean) -> Unit {
    /**
     * Dismisses the dialog only when allowed is true; on false it does nothing.
     */
    override fun invoke(allowed: Boolean) {
        if (allowed) {
            // Uses the state-loss variant so a dismiss after the state has been saved does not
            // throw.
            fragment.dismissAllowingStateLoss()
        }
    }
}
