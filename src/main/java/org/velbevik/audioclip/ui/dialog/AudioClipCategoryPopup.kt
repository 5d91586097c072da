/*
 * Shows AudioCate tags in a flow layout inside a full-width popup anchored to the bottom of the
 * window. Each call to show replaces the tag list, records the selected id and the callback, and
 * then displays the popup. Tapping a tag passes it to the callback and dismisses the popup.
 * Dismissal clears the callback, so every show call has to supply it again.
 */
package org.velbevik.audioclip.ui.dialog

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belnoro.android.base.widget.layoutmanager.FlowLayoutManager
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import org.velbevik.R
import org.velbevik.player.model.bean.AudioCate

class AudioClipCategoryPopup(context: Context) : PopupWindow(context) {

    /**
     * Lazy because contentView is only assigned inside initView, which runs before the first
     * access.
     */
    private val recy: RecyclerView by lazy { contentView.findViewById<RecyclerView>(R.id.recy) }
    private var adapter: CommonAdapter<AudioCate>? = null

    /**
     * Matched against each tag's id to pick which background to draw.
     */
    internal var selectedCateId : String ?= null
    internal var onSelectCategory : ((AudioCate) -> Unit) ? = null
    init {
        initView(context)
    }

    private fun initView(context: Context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_audio_clip_category, null)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = context.resources.getDimensionPixelOffset(R.dimen.x_249_67)
        setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.rectangle_audio_clip_pub_category_bg))
        isOutsideTouchable = true
        // Being focusable and outside-touchable lets a touch outside the popup dismiss it.
        isFocusable = true
        isTouchable = true
        recy.layoutManager = FlowLayoutManager(context)
        adapter = object : CommonAdapter<AudioCate>(context, R.layout.item_audio_clip_category_tag, ArrayList<AudioCate>()) {
            override fun convert(holder: ViewHolder, cate: AudioCate, pos: Int) {
                var tvTag = holder.getView<TextView>(R.id.tv_tag)
                tvTag.setText(cate.name)
                tvTag.tag = cate

                //选中
                if (TextUtils.equals(selectedCateId, cate.id)) {
                    tvTag.setBackgroundResource(R.drawable.rectangle_audio_clip_pub_category_tag2)
                } else {
                    tvTag.setBackgroundResource(R.drawable.rectangle_audio_clip_pub_category_tag)
                }

                // The callback is invoked before dismiss, because the dismiss listener nulls it
                // out.
                tvTag.setOnClickListener {
                    onSelectCategory?.invoke(cate)
                    dismiss()
                }
            }

        }
        recy.adapter = adapter
        // Clearing the callback here means a later show without one makes tag taps only dismiss
        // the popup.
        setOnDismissListener {
            onSelectCategory = null
        }
    }


    fun show(parent: View?, datas: List<AudioCate>?, selectedCateId: String?, onSelectCategory : ((AudioCate) -> Unit)?){
        // A null list keeps the previous tags, while an empty list clears them.
        if (datas != null) {
            adapter?.datas?.clear()
            adapter?.datas?.addAll(datas)
            adapter?.notifyDataSetChanged()
        }
        this.selectedCateId = selectedCateId
        this.onSelectCategory = onSelectCategory
        // Bottom gravity with zero offsets pins the popup to the bottom edge of the parent's
        // window.
        this.showAtLocation(parent, Gravity.BOTTOM, 0, 0)
    }
}
