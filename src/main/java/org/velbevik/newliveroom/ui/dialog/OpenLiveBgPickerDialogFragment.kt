/*
 * Shows a full-screen, undimmed dialog with a three-column grid of background image URLs, where
 * the user can mark one URL as pending and confirm it to the Listener. newInstance fills the URL
 * list, the initial selection and the listener, and onCreateView reads them to build the grid, so
 * they must be set before the dialog is shown. Tapping a tile stores its URL, redraws every tile's
 * check mark and updates the confirm icon through refreshConfirm. The preview hit area opens a
 * preview dialog over the same list, and its confirm also reaches the listener and closes both
 * dialogs.
 */
package org.velbevik.newliveroom.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belnoro.android.base.common.BaseDialogFragment
import com.belnoro.android.base.widget.recycler.GridSpacingItemDecoration
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.frame.view.AImageView
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.RoundingParams
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.newliveroom.bean.LiveRoomBgBean

/**
 * 开播背景选择弹窗；点击 picker_mask 关闭
 */
class OpenLiveBgPickerDialogFragment : BaseDialogFragment() {
    private var imageUrls: ArrayList<String> = ArrayList()
    /**
     * An empty string means nothing is selected: confirm shows a toast instead of reporting, and
     * the icon stays in its normal state.
     */
    private var pendingUrl: String = ""
    private var listener: Listener? = null
    private var recyclerView: RecyclerView? = null
    private var confirmView: ImageView? = null

    fun interface Listener {
        fun onConfirm(url: String)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireActivity(), R.style.dialog)
        // The back key can cancel the dialog, but an outside touch cannot; closing by touch goes
        // through the picker_mask view instead.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(true)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        val dialog = getDialog()
        val window = dialog?.window
        // Attributes are read only when both the dialog and its window exist; otherwise they are
        // null and the assignments below have no effect.
        val attributes =
            if (dialog != null && window != null) window.attributes else null
        attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes?.height = WindowManager.LayoutParams.MATCH_PARENT
        attributes?.dimAmount = 0f
        window?.attributes = attributes
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mContext = context
        val view = inflater.inflate(R.layout.dialog_open_live_bg_picker, container, false)
        recyclerView = view.findViewById(R.id.rv_bg)
        view.findViewById<View>(R.id.picker_mask).setOnClickListener {
            dismissAllowingStateLoss()
        }
        confirmView = view.findViewById(R.id.tv_confirm)
        // Sets the icon before any tap so that it reflects a selection passed to newInstance.
        refreshConfirm()
        confirmView?.setOnClickListener {
            if (pendingUrl.isEmpty()) {
                ToastUtil.showToast(mContext, getString(R.string.live_room_bg_picker_empty))
                return@setOnClickListener
            }
            listener?.onConfirm(pendingUrl)
            dismissAllowingStateLoss()
        }
        bindList()
        return view
    }

    private fun bindList() {
        val d10 = mContext.resources.getDimensionPixelOffset(R.dimen.x_10_00)
        val recyclerSidePadding = mContext.resources.getDimensionPixelOffset(R.dimen.x_20_00)
        // Divides the width left after two side paddings and two column gaps into three columns,
        // e.g. (1080 - 2*60 - 2*30) / 3 = 300.
        val itemSize = (ScreenSize.width - recyclerSidePadding * 2 - d10 * 2) / 3
        val recyclerHeightSpan = mContext.resources.getDimensionPixelOffset(R.dimen.x_10_00)

        // 超过 3 张时显示两行高度，否则一行
        recyclerView?.apply {
            val rawLp = getLayoutParams()
            val rvLp = rawLp?.apply {
                height =
                    if (imageUrls.size > 3) itemSize * 2 + recyclerHeightSpan else itemSize + recyclerHeightSpan
            }
            layoutParams = rvLp
        }

        recyclerView?.layoutManager = GridLayoutManager(mContext, 3)
        // Adds the spacing decoration only once, so rebinding the list does not stack gaps.
        if (recyclerView?.itemDecorationCount == 0) {
            recyclerView?.addItemDecoration(GridSpacingItemDecoration(3, d10, d10, 0, 0, false))
        }
        recyclerView?.adapter = object : CommonAdapter<String>(
            mContext,
            R.layout.skin_item,
            imageUrls
        ) {
            override fun convert(holder: ViewHolder, url: String, position: Int) {
                val rlSkinThumb = holder.getView<View>(R.id.rl_skin_thumb)
                rlSkinThumb.getLayoutParams().apply {
                    width = itemSize
                    height = itemSize
                }.let { rlSkinThumb.setLayoutParams(it) }
                rlSkinThumb.background = null
                val iv: AImageView = holder.getView(R.id.iv_image)
                val roundRadius = iv.resources.getDimension(R.dimen.x_21_00)
                // Keeps any rounding params already on the hierarchy and creates new ones only
                // when none exist; either way the radius is then reset.
                var params = iv.hierarchy.roundingParams
                if (params == null) {
                    params = RoundingParams.fromCornersRadius(roundRadius)
                }
                params.setCornersRadius(roundRadius)
                iv.hierarchy.setRoundingParams(params)
                iv.hierarchy
                    .setPlaceholderImage(R.mipmap.pic_default, ScalingUtils.ScaleType.CENTER_CROP)
                iv.hierarchy.setFailureImage(R.mipmap.pic_default, ScalingUtils.ScaleType.CENTER_CROP)
                iv.setImageUrl(url)
                holder.setVisible(R.id.iv_vip_crown, false)
                holder.setVisible(
                    R.id.iv_choice,
                    !pendingUrl.isEmpty() && pendingUrl == url
                )
                holder.convertView.setOnClickListener {
                    pendingUrl = url
                    // A full redraw is needed to clear the check from the previously chosen tile.
                    notifyDataSetChanged()
                    refreshConfirm()
                }
                // The preview opens for this tile's URL, using a hit area bound with the tile
                // size.
                holder.bindLiveRoomBgPreviewHit(itemSize) {
                    openPreview(url)
                }
            }
        }
    }

    fun refreshConfirm() {
        confirmView?.setImageResource(
            if (pendingUrl.isNotEmpty()) R.mipmap.ic_open_live_room_bg_sure_selected
            else R.mipmap.ic_open_live_room_bg_sure_normal
        )
    }

    fun openPreview(url: String) {
        // The tag lookup stops repeated taps from stacking a second preview.
        if (parentFragmentManager.findFragmentByTag("LiveRoomBgPreviewDialogFragment") != null) {
            return
        }
        // The preview receives the whole list, with the tapped URL as its starting item.
        val beanList = imageUrls.map { LiveRoomBgBean(img_path = it) }
        val preview = LiveRoomBgPreviewDialogFragment.newInstanceBeans(beanList, url)
        preview.onConfirmBean = { selected ->
            val img_path = selected.img_path ?: ""
            if (!img_path.isEmpty()) {
                listener?.onConfirm(img_path)
                dismissAllowingStateLoss()
                preview.dismissAllowingStateLoss()
            }
        }
        preview.showAllowingStateLoss(parentFragmentManager, "LiveRoomBgPreviewDialogFragment")
    }

    companion object {
        const val TAG: String = "OpenLiveBgPickerDialogFragment"

        @JvmStatic
        fun newInstance(
            urls: List<String>,
            selectedUrl: String?,
            listener: Listener
        ): OpenLiveBgPickerDialogFragment {
            val f = OpenLiveBgPickerDialogFragment()
            // The copy means later changes to the caller's list do not change the grid.
            f.imageUrls = ArrayList(urls)
            // A null selection becomes empty, so the grid starts with nothing checked.
            f.pendingUrl = selectedUrl ?: ""
            f.listener = listener
            return f
        }
    }
}
