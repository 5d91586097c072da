/*
 * Shows one preview item at a time and moves on to the next every three seconds. startAutoScroll
 * copies the list, goes back to the first item, draws it and starts the timer. Each timer tick
 * passes through MyHandler to handleAutoScroll, which fills the next view and asks the base
 * switcher to show it. resumeAutoScroll, pauseAutoScroll and the tick share isRunningNext.
 */
package org.velbevik.recommendhome.ui.view

import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.belnoro.android.base.bean.HajimiTabPreviewBean
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.base.widget.autoscroll.AutoViewSwitcher
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.android.support.frame.view.AImageView
import com.quick.qt.analytics.autotrack.ClickTracker
import java.lang.ref.WeakReference
import org.velbevik.R

/**
 * 预览切换器
 */
class HajimiPreviewSwitcher : AutoViewSwitcher {

    /**
     * CIRCLE_MIN is used here only as the message code of the timer, and ANI_INTERVAL is the delay
     * in milliseconds between two switches.
     */
    companion object {
        private const val CIRCLE_MIN = 1
        private const val ANI_INTERVAL = 3000
    }

    // 是否正在自动切换
    private var isRunningNext = false
    private val handler = MyHandler(this)
    /**
     * Items are looked up by mIndex modulo the list size, so the index wraps around instead of
     * running past the end.
     */
    private val mList = ArrayList<HajimiTabPreviewBean>()
    private var mListener: HajimiPreviewSwitchListener? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun makeView(): View {
        return LayoutInflater.from(context).inflate(R.layout.item_hajimi_preview_switch, null)
    }

    /**
     * 显示当前
     */
    fun showCurrent() {
        // mList.size is zero before data is loaded, so an empty list returns before the modulo.
        if (mList.isEmpty()) return
        // With 3 items and mIndex 4, the current item is 4 % 3 = 1.
        val currCurrent = mIndex % mList.size
        if (ListUtil.exist(mList, currCurrent)) {
            setTexts(currentView, mList[currCurrent])
        }
    }

    /**
     * 显示下一个
     */
    override fun showNext() {
        if (mList.isEmpty()) return
        val currCurrent = mIndex % mList.size
        // With 3 items and mIndex 2, current is 2 and next is 0, so the list wraps back to the
        // start.
        val currNext = (mIndex + 1) % mList.size

        // With a single item, current and next are both 0, so no switch is made.
        if (ListUtil.exist(mList, currNext) && currCurrent != currNext) {
            setTexts(nextView, mList[currNext])
            super.showNext()
        }
    }

    /**
     * 设置文案
     */
    private fun setTexts(view: View, previewBean: HajimiTabPreviewBean) {
        // The same item views are reused for different items, so every field, alpha and click
        // listener is set again each time, and each listener captures the bean shown now.
        view.findViewById<AImageView>(R.id.aiv_image).setImageUrl(previewBean.uimgPath)

        val tvSubject = view.findViewById<TextView>(R.id.tv_subject)
        tvSubject.paint.isFakeBoldText = true //加粗
        tvSubject.setText(previewBean.title)

        view.findViewById<TextView>(R.id.tv_producer).setText(previewBean.nick)


        //右侧部分
        val rlRight = view.findViewById<RelativeLayout>(R.id.rl_right)
        val tvDate = view.findViewById<TextView>(R.id.tv_time)
        tvDate.setText(
            TimeUtils.convertTimestampToDate(NumberUtil.stol(previewBean.start_time))
        )
        val tvHint = view.findViewById<TextView>(R.id.tv_hint)
        tvHint.paint.isFakeBoldText = true
        // Both branches set alpha and background because a reused view may still carry the other
        // state.
        if (previewBean.hasAppointment()) {
            //已预约
            tvDate.alpha = 0.5f
            tvHint.alpha = 0.5f
            tvHint.setText("已预约")
            rlRight.setBackgroundColor(0x00000000)
        } else {
            //预约
            tvDate.alpha = 1f
            tvHint.alpha = 1f
            tvHint.setText("预约")
            rlRight.setBackgroundResource(R.drawable.hajimi_tab_right_back2)
        }
        rlRight.setOnClickListener(View.OnClickListener {
            mListener?.let {
                it.onClickHajimiPreviewSwitch(previewBean)
            }
            ClickTracker.trackViewOnClick(it)
        })
        view.setOnClickListener(View.OnClickListener {
            mListener?.let {
                it.onClickHajimiPreview(previewBean)
            }
            ClickTracker.trackViewOnClick(it)
        })
    }

    fun setListener(listener: HajimiPreviewSwitchListener?) {
        mListener = listener
    }

    /**
     * Items are added by reference, so later changes to a bean appear on the next redraw.
     */
    fun startAutoScroll(list: ArrayList<HajimiTabPreviewBean>) {
        mIndex = 0
        mList.clear()
        mList.addAll(list)
        showCurrent()
        resumeAutoScroll()
    }

    /**
     * 开启自动切换
     */
    fun resumeAutoScroll() {
        isRunningNext = true
        // Pending ticks are removed first so that repeated calls, such as on attach and then on
        // becoming visible, do not stack two timers.
        handler.removeCallbacksAndMessages(null)
        handler.sendEmptyMessageDelayed(CIRCLE_MIN, ANI_INTERVAL.toLong())
    }

    /**
     * 暂停自动切换
     */
    fun pauseAutoScroll() {
        // Cleared so that a tick already running does not queue another one.
        isRunningNext = false
        handler.removeCallbacksAndMessages(null)
    }

    private fun handleAutoScroll() {
        // The current item is redrawn first so that changed data, such as a new booking state,
        // shows before the switch.
        showCurrent()
        showNext()
        // The next tick is queued only with two or more items while running, so with zero or one
        // item the timer stops here.
        if (ListUtil.size(mList) > 1 && isRunningNext) {
            handler.sendEmptyMessageDelayed(CIRCLE_MIN, ANI_INTERVAL.toLong())
        }
    }

    /**
     * The switcher is held through a WeakReference so that a queued delayed message does not keep
     * the view reachable, and once it is collected the ticks do nothing.
     */
    private class MyHandler(switcher: HajimiPreviewSwitcher) : Handler() {
        private val ref: WeakReference<HajimiPreviewSwitcher>

        init {
            ref = WeakReference(switcher)
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val switcher = ref.get()
            switcher?.let {
                it.handleAutoScroll()
            }
        }
    }


    interface HajimiPreviewSwitchListener {
        /**
         * 点击右侧预约区域
         */
        fun onClickHajimiPreviewSwitch(previewBean: HajimiTabPreviewBean)

        /**
         * 点击预告
         */
        fun onClickHajimiPreview(previewBean: HajimiTabPreviewBean)
    }
}
