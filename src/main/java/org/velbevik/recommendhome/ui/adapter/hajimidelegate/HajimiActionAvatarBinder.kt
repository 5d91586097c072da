/*
 * Binds up to three stacked avatar views inside a RelativeLayout, showing the final three entries
 * of a URL list. bind finds the three fixed views, works out where the window starts, and passes
 * each slot to applySlot. applySlot styles the view once, sizes it, offsets it, and then either
 * loads an image or hides the view. Each view keeps its styled flag as a tag, so binding the same
 * views again skips restyling.
 */
package org.velbevik.recommendhome.ui.adapter.hajimidelegate

import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.belnoro.android.support.frame.utils.OssUtil
import com.belnoro.android.support.frame.view.AImageView
import com.facebook.drawee.drawable.ScalingUtils
import org.velbevik.R

/**
 * 最多 3 枚头像，左向层叠。
 */
object HajimiActionAvatarBinder {

    private fun ensureStyle(iv: AImageView) {
        // The tag marks a view whose hierarchy and border are already set, so reused views are
        // styled only on their first bind.
        if (iv.getTag(R.id.tag_hajimi_action_avatar_styled) == true) return
        val ctx = iv.context
        iv.hierarchy.actualImageScaleType = ScalingUtils.ScaleType.CENTER_CROP
        iv.hierarchy.setPlaceholderImage(R.mipmap.pic_default, ScalingUtils.ScaleType.CENTER_CROP)
        iv.hierarchy.setOverlayImage(ContextCompat.getDrawable(ctx, R.color.standard_overlay))
        iv.roundingBorderWidth(
            ctx.resources.getDimensionPixelOffset(R.dimen.x_9_00).toFloat(),
            ctx.resources.getDimensionPixelOffset(R.dimen.x_1_33).toFloat(),
            ContextCompat.getColor(ctx, R.color.white)
        )
        iv.setTag(R.id.tag_hajimi_action_avatar_styled, true)
    }

    private fun applySlot(
        iv: AImageView,
        slotIndex: Int,
        dataIndex: Int?,
        list: List<String>,
        zStepPx: Int,
        sizePx: Int
    ) {
        ensureStyle(iv)
        // The cast assumes each avatar's parent is a RelativeLayout.
        val lp = iv.layoutParams as RelativeLayout.LayoutParams
        lp.width = sizePx
        lp.height = sizePx
        // Each slot's left margin grows by one zStep, so slot 0 sits leftmost and slot 2 furthest
        // right.
        lp.leftMargin = slotIndex * zStepPx
        iv.layoutParams = lp
        // A null index, or one outside the list, makes the slot GONE, so it takes no space.
        if (dataIndex != null && dataIndex in list.indices) {
            iv.visibility = View.VISIBLE
            val url = list[dataIndex]
            // An empty URL falls back to the local default face resource and sends no network
            // request.
            if (url.isNullOrEmpty()) {
                iv.setActualImageResource(R.mipmap.pic_default_face)
            } else {
                iv.setImageUrl(OssUtil.build(url, sizePx, sizePx, 80, "webp"))
            }
        } else {
            iv.visibility = View.GONE
        }
    }

    /**
     * 仅展示 actionAvatar 最后 3 个，右侧为最后一条；左侧层叠。
     * 使用 rlHajimi 中的 aiv_hajimi_action_stack_*。
     */
    fun bind(rlHajimi: RelativeLayout, actionAvatar: List<String>?) {
        val iv0 = rlHajimi.findViewById<AImageView>(R.id.aiv_hajimi_action_stack_0)
        val iv1 = rlHajimi.findViewById<AImageView>(R.id.aiv_hajimi_action_stack_1)
        val iv2 = rlHajimi.findViewById<AImageView>(R.id.aiv_hajimi_action_stack_2)
        // A null list is treated as empty, which hides all three slots.
        val full = actionAvatar ?: emptyList()
        val n = full.size
        val res = rlHajimi.context.resources
        val zStep = res.getDimensionPixelOffset(R.dimen.x_13_33)
        val sizePx = res.getDimensionPixelOffset(R.dimen.x_18_00)
        // With n=5, startIdx is 2, so the slots show items 2, 3 and 4. With n=2, startIdx is 0:
        // slots 0 and 1 show both items and slot 2 is hidden.
        val startIdx = (n - 3).coerceAtLeast(0)
        applySlot(iv0, 0, if (n > 0) startIdx else null, full, zStep, sizePx)
        applySlot(iv1, 1, if (n > 1) startIdx + 1 else null, full, zStep, sizePx)
        applySlot(iv2, 2, if (n > 2) startIdx + 2 else null, full, zStep, sizePx)
    }
}
