/*
 * Wraps a preview switcher with a sized background and a "more" button, and keeps its
 * auto-scrolling in step with attachment and visibility. setData passes changed lists to the
 * switcher. refreshPreview updates the booking state of held items in place. setListener routes
 * switcher taps to the adapter listener.
 */
package org.velbevik.recommendhome.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.belnoro.android.base.bean.HajimiTabPreviewBean
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.quick.qt.analytics.autotrack.ClickTracker
import org.velbevik.R
import org.velbevik.recommendhome.ui.adapter.HomeHajimiAdapter

class HajimiTabPreviewView : RelativeLayout {

    private var list: ArrayList<HajimiTabPreviewBean>? = null
    private var listener: HomeHajimiAdapter.HajimiAdapterListener? = null
    private var previewSwitcher: HajimiPreviewSwitcher? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    private fun init(context: Context) {
        list = ArrayList()
        LayoutInflater.from(context).inflate(R.layout.item_hajimi_preview_view, this)

        val ivBg = findViewById<ImageView>(R.id.iv_bg)
        val lpBg = ivBg.layoutParams as RelativeLayout.LayoutParams
        // The background is shifted left by a dimension, and its height then follows a 158:950
        // ratio to the width. For example, on a 1080px screen with a 12px offset and no right
        // margin, (1080 + 12) * 158 / 950 = 181.6, which is stored as 181.
        lpBg.leftMargin = -context.getResources().getDimensionPixelOffset(R.dimen.x_6_00)
        lpBg.height =
            ((ScreenSize.width - lpBg.leftMargin - lpBg.rightMargin) * 158.0 / 950.0).toInt()
        ivBg.setLayoutParams(lpBg)

        val ivMore = findViewById<ImageView>(R.id.iv_more)
        ivMore.setOnClickListener(View.OnClickListener {
            // The listener is read at tap time, so one set later still applies.
            listener?.let {
                it.onClickPreviewMore()
            }
            ClickTracker.trackViewOnClick(it)
        })

        previewSwitcher = findViewById(R.id.preview_switcher)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        resumeAutoScroll()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        pauseAutoScroll()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.VISIBLE) {
            resumeAutoScroll()
        } else {
            pauseAutoScroll()
        }
    }

    /**
     * Sets the booking flag on every held item whose schedule_id matches the bean. The switcher
     * holds these same bean objects, so showCurrent redraws the change and resumeAutoScroll
     * restarts the full interval.
     */
    fun refreshPreview(bean: HajimiTabPreviewBean) {
        if (ListUtil.exist(list)) {
            val size = list!!.size
            for (i in 0 until size) {
                if (bean.schedule_id == list!!.get(i).schedule_id) {
                    list!!.get(i).setHas_appointment(if (bean.hasAppointment()) "1" else "0")
                }
            }
        }
        previewSwitcher?.showCurrent()
        previewSwitcher!!.resumeAutoScroll()
    }

    fun resumeAutoScroll() {
        previewSwitcher!!.resumeAutoScroll()
    }

    private fun pauseAutoScroll() {
        previewSwitcher!!.pauseAutoScroll()
    }

    fun setData(beans: ArrayList<HajimiTabPreviewBean>?) {
        // A null list counts as empty and, unlike in the activity view, still replaces the data,
        // while an equal list leaves the switcher where it is.
        if (!equals(list, beans)) {
            list!!.clear()
            list!!.addAll(beans.orEmpty())
            previewSwitcher!!.startAutoScroll(list!!)
        }
    }

    fun setListener(listener: HomeHajimiAdapter.HajimiAdapterListener?) {
        this.listener = listener
        // Taps on the right area become onClickPreViewAction, and taps on the whole item become
        // onClickPreView.
        previewSwitcher!!.setListener(object : HajimiPreviewSwitcher.HajimiPreviewSwitchListener {
            override fun onClickHajimiPreviewSwitch(previewBean: HajimiTabPreviewBean) {
                listener?.onClickPreViewAction(previewBean)
            }

            override fun onClickHajimiPreview(previewBean: HajimiTabPreviewBean) {
                listener?.onClickPreView(previewBean)
            }
        })
    }

    /**
     * Lists match when sizes agree and each position has the same schedule_id, ignoring case, and
     * the same booking state. A change in booking alone therefore makes setData restart from the
     * first item.
     */
    private fun equals(list1: ArrayList<HajimiTabPreviewBean>?, list2: ArrayList<HajimiTabPreviewBean>?): Boolean {
        if (list1 != null && list2 != null) {
            if (list1.size == list2.size) {
                val size = list1.size
                for (i in 0 until size) {
                    if ((!list1[i].schedule_id
                            .equals(list2[i].schedule_id, ignoreCase = true)
                                || list1[i].hasAppointment() != list2[i].hasAppointment())
                    ) {
                        return false
                    }
                }
                return true
            }
        }
        return false
    }
}
