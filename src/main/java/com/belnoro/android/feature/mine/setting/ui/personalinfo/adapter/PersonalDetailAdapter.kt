/*
 * Shows a list of PersonalDetailBean rows in a RecyclerView, with two delegates choosing the
 * layout for each row by its isHeader flag. setData swaps in the whole list at once, and the
 * listener passed in reaches only the detail rows, which report clicks that should open another
 * page.
 */
package com.belnoro.android.feature.mine.setting.ui.personalinfo.adapter

import android.content.Context

import com.belnoro.android.feature.mine.setting.ui.personalinfo.model.PersonalDetailBean
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter

class PersonalDetailAdapter(context: Context?, listener: PersonalAdapterListener):MultiItemTypeAdapter<PersonalDetailBean>(context, arrayListOf()){
    /**
     * Clears the old rows before adding the new ones, so the list never keeps stale entries, then
     * redraws every row.
     */
    fun setData(data: ArrayList<PersonalDetailBean>) {
        mDatas.clear()
        mDatas.addAll(data)
        notifyDataSetChanged()
    }

    init {
        addItemViewDelegate(PersonalDetailDelegate(listener))
        addItemViewDelegate(PersonalDetailHeaderDelegate())
    }


    //回调
    interface  PersonalAdapterListener{
        /*
        * 跳转
        * */
        fun onClickJumpPage(bean: PersonalDetailBean?)
    }
}
