/*
 * Cycles a list of activity beans through a view switcher on a timer, showing each bean's subject
 * as a tappable bold line. startAutoScroll loads the list and binds the current view.
 * resumeAutoScroll and pauseAutoScroll start and stop a Handler that ticks every ANI_INTERVAL
 * milliseconds. Each tick rebinds the current view, fills the next view and asks the superclass to
 * switch. Taps on a subject go to the listener passed to setListener.
 */
package org.velbevik.recommendhome.ui.view

import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.belnoro.android.base.widget.autoscroll.AutoViewSwitcher
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.StringUtils
import com.quick.qt.analytics.autotrack.ClickTracker
import org.velbevik.R
import org.velbevik.recommendhome.model.bean.HajimiActivityBean
import java.lang.ref.WeakReference

class HajimiActivitySwitcher @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null
) : AutoViewSwitcher(context, attrs) {

    companion object {
        /**
         * Delay in milliseconds between two switches.
         */
        const val ANI_INTERVAL = 3000
    }

    private val handler = MyHandler(this)
    private val mList: MutableList<HajimiActivityBean> = mutableListOf()
    /**
     * Cleared by pauseAutoScroll so that a tick already being handled does not queue the next one.
     */
    private var isRunningNext: Boolean = false
    private var mListener: HajimiActivitySwitchListener? = null

    override fun makeView(): View {
        return LayoutInflater.from(context).inflate(R.layout.item_hajimi_activity_switch, null)
    }

    private fun showCurrent() {
        if (ListUtil.exist(mList)) {
            val view = currentView
            val current = mIndex % mList.size
            if (ListUtil.exist(mList, current)) {
                setTexts(view, mList[current])
            }
        }
    }

    /**
     * Wraps around the list: with 3 beans and mIndex 2, current is 2 and next is 0. With one bean,
     * current equals next, so nothing is bound or switched.
     */
    override fun showNext() {
        if (ListUtil.exist(mList)) {
            val nextView = nextView
            val current = mIndex % mList.size
            val next = (mIndex + 1) % mList.size
            if (ListUtil.exist(mList, next) && current != next) {
                setTexts(nextView, mList[next])
                super.showNext()
            }
        }
    }

    private fun setTexts(view: View, bean: HajimiActivityBean) {
        val tvSubject = view.findViewById<TextView>(R.id.tv_subject)
        tvSubject.paint.isFakeBoldText = true
        tvSubject.text = StringUtils.getStringData(bean.subject)
        // The handler is replaced on every bind, so a tap reports the bean this view shows now,
        // not the one it first held.
        tvSubject.setOnClickListener { v ->
            mListener?.onClickHajimiActivity(bean)
            ClickTracker.trackViewOnClick(v)
        }
    }

    fun setListener(listener: HajimiActivitySwitchListener?) {
        mListener = listener
    }

    fun startAutoScroll(list: ArrayList<HajimiActivityBean>) {
        mIndex = 0
        mList.clear()
        mList.addAll(list)
        showCurrent()
        resumeAutoScroll()
    }

    fun resumeAutoScroll() {
        isRunningNext = true
        // Pending ticks are dropped first, so repeated calls never leave two timers running.
        handler.removeCallbacksAndMessages(null)
        handler.sendEmptyMessageDelayed(1, ANI_INTERVAL.toLong())
    }

    fun pauseAutoScroll() {
        isRunningNext = false
        handler.removeCallbacksAndMessages(null)
    }

    private fun handleAutoScroll() {
        showCurrent()
        showNext()
        // A list of one or no items stops the timer after this tick, since showNext would not
        // switch anyway.
        if (ListUtil.size(mList) > 1 && isRunningNext) {
            handler.sendEmptyMessageDelayed(1, ANI_INTERVAL.toLong())
        }
    }

    /**
     * Holds the switcher weakly so queued messages do not keep it from being collected. The
     * no-argument Handler uses the looper of the thread that creates the switcher.
     */
    private class MyHandler(switcher: HajimiActivitySwitcher) : Handler() {
        private val ref: WeakReference<HajimiActivitySwitcher> = WeakReference(switcher)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            ref.get()?.handleAutoScroll()
        }
    }

    interface HajimiActivitySwitchListener {
        fun onClickHajimiActivity(activityBean: HajimiActivityBean)
    }
}
