/*
 * Binds the hint text row of the follows list. When the user is logged out, it colours the last
 * four characters of the item's header and makes the row open login through the listener. When
 * logged in, it shows the plain header and removes the tap.
 */
package com.belnoro.android.feature.mine.newMine.ui.delegate

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.belnoro.android.base.bean.AppConfig
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.feature.mine.R
import com.belnoro.android.feature.mine.favorite.model.local.LocProgramItem
import com.belnoro.android.feature.mine.newMine.ui.adapter.MineAttentionAdapter
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 * 我的--关注（提示文案）
 */
class MineAttentionHintDelegate(private val mListener: MineAttentionAdapter.OnClickListener?) : ItemViewDelegate<LocProgramItem> {
    override fun getItemViewLayoutId(): Int {
        return R.layout.item_mine_attention_hint_layout
    }

    override fun isForViewType(item: LocProgramItem?, position: Int): Boolean {
        // Claims only rows whose type is hint.
        return LocProgramItem.Type.hint == item?.type
    }

    override fun convert(holder: ViewHolder?, t: LocProgramItem?, position: Int) {
        if (t == null) return
        val mineFollowList = holder?.getView<TextView>(R.id.mine_attention_hint)
        // The text is opaque white in dark mode and opaque black otherwise.
        mineFollowList?.setTextColor(if (AppConfig.get().isDarkMode) -0x1 else -0x1000000)

        val header = t.header
        // 登录文案加颜色
        if (!UserCenter.getInstance().isLogin) {
            val spannableString = SpannableString(header)
            val foregroundColorSpan =
                ForegroundColorSpan(Color.parseColor("#E0A100"))
            // The span runs from end - 4 to end, so the header must have at least four characters
            // or setSpan will throw. Example: for a 10-character header, characters 6 to 9 are
            // coloured.
            val end = header.length
            // SPAN_INCLUSIVE_EXCLUSIVE lets text inserted at the start of the span take the
            // colour, while text inserted at its end does not.
            spannableString.setSpan(
                foregroundColorSpan,
                end - 4,
                end,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            mineFollowList?.text = spannableString
            mineFollowList?.setOnClickListener { view ->
                mListener?.onClickToLogin()
                ClickTracker.trackViewOnClick(view)
            }
        } else {
            // The click listener set while logged out is cleared here, since a recycled view may
            // still hold it.
            mineFollowList?.text = header
            mineFollowList?.setOnClickListener(null)
        }
    }
}
