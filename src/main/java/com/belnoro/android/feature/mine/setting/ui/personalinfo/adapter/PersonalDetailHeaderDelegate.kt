/*
 * Binds header rows, the beans whose isHeader is true, by putting the bean's title into a single
 * subject TextView drawn in bold.
 */
package com.belnoro.android.feature.mine.setting.ui.personalinfo.adapter

import android.widget.TextView

import com.belnoro.android.feature.mine.R
import com.belnoro.android.feature.mine.setting.ui.personalinfo.model.PersonalDetailBean
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

class PersonalDetailHeaderDelegate: ItemViewDelegate<PersonalDetailBean> {
    override fun getItemViewLayoutId(): Int = R.layout.item_personal_info_header

    override fun isForViewType(item: PersonalDetailBean?, position: Int): Boolean = item?.isHeader == true

    override fun convert(holder: ViewHolder, personalDetailBean: PersonalDetailBean?, position: Int) {
        holder.setText(R.id.tv_subject, personalDetailBean?.title)
        // Fake bold is set on the paint of this view, and no other row type uses this layout, so
        // recycling cannot leak the bold style.
        holder.getView<TextView>(R.id.tv_subject).paint.isFakeBoldText = true
    }


}
