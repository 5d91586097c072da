/*
 * Binds the header row of the hot-speak section. It shows or hides the activity strip depending on
 * whether the bean has activities, and for an expanded bean it gives the row a negative bottom
 * margin so only the header band takes space. The last bound preview view is kept so
 * resumeAutoScroll can restart its scrolling. convert runs the inherited binding first, then the
 * activity strip and margin, then small offsets for the logo and underline and a fallback title.
 */
package org.velbevik.recommendhome.ui.adapter.hajimidelegate

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.view.ATextView
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.recommendhome.model.bean.HajimiItemBean
import org.velbevik.recommendhome.ui.adapter.HomeHajimiAdapter
import org.velbevik.recommendhome.ui.view.HajimiTabActivityPreviewView

class HajimiHotSpeakHeaderDelegate(private val listener: HomeHajimiAdapter.HajimiAdapterListener) :
    ZisDefault(
        listener
    ) {
    /**
     * Follows whichever holder was bound last, and is null when that item had no activities, so
     * resumeAutoScroll then does nothing.
     */
    private var previewSwitcher: HajimiTabActivityPreviewView? = null

    private fun setActivity(holder: ViewHolder, t: HajimiItemBean?) {
        if (ListUtil.exist(t?.activityList)) {
            holder.setVisible(R.id.rl_activity, true)
            val rl_activity: RelativeLayout = holder.getView(R.id.rl_activity)
            mContext?.let {
                rl_activity.layoutParams.width =
                    it.resources.getDimensionPixelOffset(R.dimen.x_250_00)
                rl_activity.layoutParams.height = it.resources.getDimensionPixelOffset(R.dimen.x_35_33)
            }

            previewSwitcher = holder.getView(R.id.activity_switch)
            previewSwitcher?.setListener(listener)
            previewSwitcher?.setData(t!!.activityList)
        } else {
            holder.setVisible(R.id.rl_activity, false)
            previewSwitcher = null
        }
    }

    fun resumeAutoScroll() {
        previewSwitcher?.resumeAutoScroll()
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_hajimi_hot_speak_header;
    }

    override fun convert(holder: ViewHolder, t: HajimiItemBean?, position: Int) {
        super.convert(holder, t, position)
        setActivity(holder, t)
        val isExpand = t?.isExpand == true
        val convertViewLp = holder.convertView.layoutParams
        if (convertViewLp is ViewGroup.MarginLayoutParams) {
            // Reset on every bind, because a recycled holder may still carry the negative margin
            // from an earlier expanded item.
            convertViewLp.bottomMargin = 0
            holder.convertView.layoutParams = convertViewLp

            if (isExpand) {
                val headerView = holder.getView<View>(R.id.rl_header)
                // Deferred with post because the row and header heights are only known after
                // layout.
                holder.convertView.post {
                    val postLp = holder.convertView.layoutParams
                    if (postLp is ViewGroup.MarginLayoutParams) {
                        val headerLp = headerView.layoutParams
                        val headerHeight = headerView.height + when (headerLp) {
                            is ViewGroup.MarginLayoutParams -> headerLp.topMargin + headerLp.bottomMargin
                            else -> 0
                        }
                        val need = holder.convertView.height - headerHeight
                        // Example: a 300px row with a 120px header and 10px of margins gives need
                        // 170, so bottomMargin becomes -170 and the row below overlaps all but the
                        // header.
                        postLp.bottomMargin = if (need > 0) -need else 0
                        holder.convertView.layoutParams = postLp
                    }
                }
            }
        }

        val iv_hajimi_hot_speak_logo: ImageView = holder.getView(R.id.iv_hajimi_hot_speak_logo)
        iv_hajimi_hot_speak_logo.translationY = -mContext!!.resources.getDimension(R.dimen.x_3_00)

        val top_underline: ImageView = holder.getView(R.id.top_underline)
        (top_underline.layoutParams as ConstraintLayout.LayoutParams).bottomMargin =
            -mContext!!.resources.getDimensionPixelOffset(R.dimen.x_1_33);

        val top_title: ATextView = holder.getView(R.id.top_title);
        // The fallback title is set only when the text is still empty.
        if (TextUtils.isEmpty(top_title.text)) {
            top_title.text = "热聊广场"
        }
    }


}
