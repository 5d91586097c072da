/*
 * Shows a list of UserTag rows, all drawn by one UserTagDelegate that receives the click listener.
 * setData replaces the whole list and redraws it.
 */
package com.belnoro.android.feature.mine.setting.ui

import android.content.Context

import com.belnoro.android.base.bean.UserTag
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter

class UserTagAdapter(
    context: Context?,
    datas: List<UserTag>?,
    listener: OnClickUserTagListener?
) : MultiItemTypeAdapter<UserTag>(context, datas) {

    fun setData(data: ArrayList<UserTag>?) {
        // Copies the items into the adapter's own list, so later edits to the caller's list need
        // another setData call.
        mDatas.clear()
        mDatas.addAll(data!!)
        notifyDataSetChanged()
    }

    init {
        addItemViewDelegate(UserTagDelegate(listener))
    }

    interface OnClickUserTagListener {
        /**
         * 点击标签
         */
        fun onClickUserTag(tagId: String?)
    }
}
