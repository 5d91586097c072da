/*
 * Binds one paid-resource row (`PaidResourceDetail`) into a multi-type RecyclerView list, claiming
 * only items that have a `good_id`. `convert` first applies the current skin colours to the row's
 * views, then fills in the name, intro, purchase date and episode info. An item whose
 * `resourceState` is "2" is treated as refunded: it shows the refund tag, gets its own background,
 * never shows the new badge and ignores clicks. Clicks on any other item go to the listener along
 * with the row position.
 */
package com.belnoro.android.feature.mine.newMine.ui.delegate

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.belnoro.android.base.bean.AppConfig
import com.belnoro.android.base.darkMode.DarkModeManager
import com.belnoro.android.base.paid.bean.PaidResourceDetail
import com.belnoro.android.feature.mine.R
import com.belnoro.android.feature.mine.newMine.ui.adapter.MinePaidAdapter
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.android.support.frame.view.ATextView
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder
import java.util.Locale

class MinePaidDelegate(private val mListener: MinePaidAdapter.OnClickListener?) : ItemViewDelegate<PaidResourceDetail> {

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_mine_paid_layout
    }

    override fun isForViewType(item: PaidResourceDetail?, position: Int): Boolean {
        // `TextUtils.isEmpty` treats null as empty, so a null item or a null or empty `good_id` is
        // left for another delegate.
        return !TextUtils.isEmpty(item?.good_id)
    }

    override fun convert(holder: ViewHolder?, t: PaidResourceDetail?, position: Int) {
        val bgImg = holder?.getView<AImageView>(R.id.aiv_image)
        val imgType = holder?.getView<ImageView>(R.id.iv_type)
        val tvName = holder?.getView<ATextView>(R.id.tv_name)
        val tvIntro = holder?.getView<TextView>(R.id.tv_intro)
        val tvTime = holder?.getView<TextView>(R.id.tv_time)
        val tvInfo = holder?.getView<TextView>(R.id.tv_info)
        val tvRefund = holder?.getView<TextView>(R.id.tv_refund)

        // Colours are read from `DarkModeManager` and `AppConfig` on every bind, so a rebind after
        // a theme switch picks up the new skin.
        tvName?.paint?.isFakeBoldText = true
        tvName?.setTextColor(DarkModeManager.getInstance().currentSkin.titleColor)
        tvIntro?.setTextColor(DarkModeManager.getInstance().currentSkin.subTitleColor)
        tvTime?.setTextColor(DarkModeManager.getInstance().currentSkin.subTitleColor)
        tvRefund?.setTextColor(if (AppConfig.get().isDarkMode) Color.parseColor("#000000") else Color.parseColor("#ffffff"))
        tvRefund?.setBackgroundColor(if (AppConfig.get().isDarkMode) Color.parseColor("#f4f4f4") else Color.parseColor("#D8D8D8"))
        holder?.setBackgroundColor(R.id.line_view, DarkModeManager.getInstance().currentSkin.mineLineColor)

        t?.let {
            bgImg?.setPlaceholderImage(if (AppConfig.get().isDarkMode) R.mipmap.dark_pic_default_face else R.mipmap.pic_default_face)
            // Only `resourceType` "1" gets the audio icon; any other value, including null, gets
            // the video icon.
            imgType?.setImageResource(if (it.resourceType == "1") R.mipmap.ic_mine_paid_audio else R.mipmap.ic_mine_paid_video)
            tvName?.text = it.name
            tvIntro?.text = it.intro
            // `substringBefore(" ")` keeps the text before the first space: "A B" gives "A", and a
            // value with no space is kept whole; the "购买" (purchased) suffix follows it.
            tvTime?.text = String.format(Locale.CHINA, "%s 购买", it.paidTime.substringBefore(" "))
            bgImg?.showSmallImage(it.imgPath)

            // Visibility and background are set on both branches because rows are recycled and
            // would otherwise keep the look of an earlier item.
            tvRefund?.isVisible = it.resourceState == "2"
            if (it.resourceState == "2") {
                holder?.convertView?.setBackgroundColor(
                    Color.parseColor(
                        if (AppConfig.get().isDarkMode) "#3A3A42" else "#F4F4F4"
                    )
                )
            } else holder?.convertView?.setBackgroundColor(
                if (AppConfig.get().isDarkMode) Color.parseColor(
                    "#191923"
                ) else Color.WHITE
            )
            // `itemStatus` "1" means finished and shows the total episode count; any other value
            // is shown as ongoing, with the latest episode.
            when (it.itemStatus) {
                "1" -> {
                    tvInfo?.setTextColor(DarkModeManager.getInstance().currentSkin.subTitleColor)
                    tvInfo?.text =
                        String.format(Locale.CHINA, "完结 共%s集", it.resourceCount)
                }
                else -> {
                    val p = String.format(
                        Locale.CHINA,
                        "连载中 更新至第%s集",
                        it.resourceCount
                    )
                    val span = SpannableString(p)
                    // The range 0 to 3 covers the three characters "连载中"; with a count of 12 the
                    // text "连载中 更新至第12集" is 11 characters long, so 0–3 is gold and 3–11 takes the
                    // subtitle colour.
                    val startInt = 0
                    val endInt = 3
                    val startVersion =
                        ForegroundColorSpan(
                            Color.parseColor("#E0A100"))
                    // `SPAN_EXCLUSIVE_EXCLUSIVE` keeps the two spans from overlapping at index 3.
                    span.setSpan(
                        startVersion,
                        startInt,
                        endInt, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    val endVersion =
                        ForegroundColorSpan(DarkModeManager.getInstance().currentSkin.subTitleColor)
                    span.setSpan(
                        endVersion,
                        endInt,
                        span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    tvInfo?.text = span
                }
            }
        }
        // 是否是新产品
        if (t?.hasNew() == true && t.resourceState != "2" && t.itemStatus != "1") {
            // This branch is reached only when `hasNew()` is true and the item is neither refunded
            // nor finished; it adds padding and the badge at a scaled 101 by 40 size.
            tvName?.let {
                it.compoundDrawablePadding = holder!!.convertView.context.resources
                    .getDimensionPixelOffset(R.dimen.x_3_00)
                it.setLeftDrawable(
                    R.mipmap.ic_paid_new,
                    ScreenSize.getScaleSizePx(101),
                    ScreenSize.getScaleSizePx(40)
                )
            }
        } else {
            // Both branches set the padding and the badge width, so a recycled row gets values for
            // this item and not for a previous one.
            tvName?.let {
                it.compoundDrawablePadding = 0
                it.setLeftDrawable(
                    R.mipmap.ic_paid_new,
                    0,
                    ScreenSize.getScaleSizePx(40)
                )
            }
        }
        // The lambda captures this bind's `t` and `position`, so it must be replaced on each bind,
        // which this line does.
        holder?.convertView?.setOnClickListener {
            mListener?.let { listener ->
                //退款状态
                if (t?.resourceState == "2") {
                    // Refunded items swallow the click; the listener is never told about them.
                    return@setOnClickListener
                }
                // `t` is passed through as is and may be null.
                listener.onClickJumpPaidDetail(t, position)
            }
        }
    }
}
