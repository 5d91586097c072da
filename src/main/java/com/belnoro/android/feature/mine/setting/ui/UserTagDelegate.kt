/*
 * Draws one category row: its title, a check icon and a three-column grid of its sub-categories.
 * Taps flip the selection flag stored on the UserTag or UserSubTag itself, then call the listener
 * so the owning adapter redraws.
 */
package com.belnoro.android.feature.mine.setting.ui

import android.graphics.Color
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.belnoro.android.base.bean.UserSubTag
import com.belnoro.android.base.bean.UserTag
import com.belnoro.android.base.widget.layoutmanager.CustomGridLayoutManager
import com.belnoro.android.feature.mine.R
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

class UserTagDelegate(private val listener: UserTagAdapter.OnClickUserTagListener?) : ItemViewDelegate<UserTag?> {

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_user_tag
    }

    /**
     * Always returns true, so every row uses this layout.
     */
    override fun isForViewType(item: UserTag?, position: Int): Boolean {
        return true
    }

    override fun convert(holder: ViewHolder, userTag: UserTag?, position: Int) {
        if (userTag == null) {
            return
        }
        holder.setText(R.id.tv_title, userTag.category_name)
        holder.setTextColor(R.id.tv_title, if (userTag.isSelected) Color.parseColor("#e0a100") else Color.BLACK)
        holder.setImageResource(R.id.iv_image, if (userTag.isSelected) R.mipmap.ic_user_tag_choice else R.mipmap.ic_user_tag_un_choice)
        holder.setOnClickListener(R.id.rl_top) {
            if (listener != null) {
                // The flag is set through a "0"/"1" string. Taps change nothing when no listener
                // was given.
                userTag.setSelected(if (userTag.isSelected) "0" else "1")
                listener.onClickUserTag(userTag.id)
            }
        }

        /**
         * 次级标签
         */
        val recy = holder.getView<RecyclerView>(R.id.recy)
        // Each bind builds a new grid adapter over the tag's own sub_category_list. Sub-tag taps
        // therefore change the objects the fragment later reads.
        recy.layoutManager = CustomGridLayoutManager(holder.getConvertView().context, 3, false)
        recy.adapter = object : CommonAdapter<UserSubTag>(holder.getConvertView().context, R.layout.item_user_sub_tag, userTag.sub_category_list) {
            override fun convert(holder: ViewHolder, userSubTag: UserSubTag, position: Int) {
                holder.getConvertView().setOnClickListener {
                    if (listener != null) {
                        userSubTag.setSelected(if (userSubTag.isSelected) "0" else "1")
                        listener.onClickUserTag(userSubTag.id)
                    }
                }
                holder.setText(R.id.tv_text, userSubTag.category_name)
                // Selected sub-tags get a gold text colour and a highlighted background. The
                // others use standard_2 and the plain background.
                holder.setTextColor(R.id.tv_text, if (userSubTag.isSelected) Color.parseColor("#B17F00") else mContext.resources.getColor(R.color.standard_2))
                holder.setBackgroundRes(R.id.tv_text, if (userSubTag.isSelected) R.drawable.bg_user_sub_tag_choice else R.drawable.bg_user_sub_tag)
            }
        }
        // The sub-category grid is shown only while userTag.isAnyTagSelect() returns true, and is
        // hidden otherwise.
        recy.visibility = if (userTag.isAnyTagSelect()) View.VISIBLE else View.GONE
    }
}
