package com.belnoro.android.base.share.ui

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.belnoro.android.base.R
import com.belnoro.android.base.share.model.bean.LocalShareBean
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class ShareCustomFragmentCreateRecycleUIClosure(
    private val list: ArrayList<LocalShareBean>, private val itemSize: Int,
    private val paddingSize: Int, private val isShare: Boolean, private val fragment: ShareCustomFragment,
    context: Context?, layoutId: Int
) : CommonAdapter<LocalShareBean>(context, layoutId, list) {

    /**
     * Each icon and label is sized to itemSize with paddingSize as the right margin, so all cells
     * line up in a row.
     */
    override fun convert(holder: ViewHolder, item: LocalShareBean, position: Int) {
        val imageView = holder.getView<ImageView>(R.id.iv_icon)
        imageView.setImageResource(item.mResId)

        // The cast assumes the item layout places iv_icon and tv_name inside a LinearLayout;
        // another parent type throws ClassCastException.
        val iconParams = imageView.layoutParams as LinearLayout.LayoutParams
        iconParams.width = itemSize
        iconParams.height = itemSize
        iconParams.rightMargin = paddingSize

        val textView = holder.getView<TextView>(R.id.tv_name)
        textView.text = item.name()

        val namePs = textView.layoutParams as LinearLayout.LayoutParams
        namePs.width = itemSize
        namePs.rightMargin = paddingSize

        holder.convertView.setOnClickListener {
            // When isShare is set, the fragment performs the share itself; otherwise the caller's
            // listener gets the item and the dialog closes.
            if (isShare) {
                fragment.shareClick(item, position)
            } else {
                fragment.mListener?.onClick(item, position)
                fragment.dismiss()
            }
        }
    }
}
