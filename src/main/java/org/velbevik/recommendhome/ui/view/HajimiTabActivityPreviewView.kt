/*
 * Hosts an activity switcher and ties its auto-scrolling to window attachment and visibility.
 * setData hands the switcher a new list only when it differs from the current one. setListener
 * turns taps into schema callbacks on the adapter listener.
 */
package org.velbevik.recommendhome.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import org.velbevik.R
import org.velbevik.recommendhome.model.bean.HajimiActivityBean
import org.velbevik.recommendhome.ui.adapter.HomeHajimiAdapter

class HajimiTabActivityPreviewView : RelativeLayout {

    /**
     * Copy of the last data given to the switcher, compared against in setData.
     */
    private var list: ArrayList<HajimiActivityBean>? = null
    private var listener: HomeHajimiAdapter.HajimiAdapterListener? = null
    private var activitySwitcher: HajimiActivitySwitcher? = null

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
        LayoutInflater.from(context).inflate(R.layout.item_hajimi_activity_view, this)

        activitySwitcher = findViewById(R.id.activity_switcher)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Resumes on attach and pauses on detach, so no ticks run while detached.
        resumeAutoScroll()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        pauseAutoScroll()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Any state other than VISIBLE pauses, and changedView may be an ancestor of this view
        // rather than the view itself.
        if (visibility == View.VISIBLE) {
            resumeAutoScroll()
        } else {
            pauseAutoScroll()
        }
    }

    fun resumeAutoScroll() {
        activitySwitcher!!.resumeAutoScroll()
    }

    private fun pauseAutoScroll() {
        activitySwitcher!!.pauseAutoScroll()
    }

    fun setData(beans: ArrayList<HajimiActivityBean>?) {
        // Skipping equal data keeps every rebind from resetting the switcher to its first item, so
        // setting the same two activities again does nothing.
        if (beans != null && !equals(list, beans)) {
            list!!.clear()
            // A null list is ignored and leaves the current data in place.
            list!!.addAll(beans)
            activitySwitcher!!.startAutoScroll(list!!)
        }
    }

    fun setListener(listener: HomeHajimiAdapter.HajimiAdapterListener?) {
        this.listener = listener
        activitySwitcher!!.setListener(object : HajimiActivitySwitcher.HajimiActivitySwitchListener {
            override fun onClickHajimiActivity(activityBean: HajimiActivityBean) {
                val schema: String? = activityBean.schema
                // Taps on an activity with no schema are dropped.
                if (schema != null) {
                    listener?.onClickHajimiActivitySchema(schema)
                }
            }
        })
    }

    /**
     * Lists are equal when their sizes match and each position has the same schema, ignoring case,
     * and the same subject. A null list never matches, while two empty lists do.
     */
    private fun equals(list1: ArrayList<HajimiActivityBean>?, list2: ArrayList<HajimiActivityBean>?): Boolean {
        if (list1 != null && list2 != null) {
            if (list1.size == list2.size) {
                val size = list1.size
                for (i in 0 until size) {
                    if (!list1[i].schema
                            .equals(list2[i].schema, ignoreCase = true)
                        || list1[i].subject != list2[i].subject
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
