/*
 * Shows a full-window, undimmed dialog with three linked wheels for picking a day, an hour and a
 * minute, and reports the chosen combination as one string to a HajimiPreViewTimeListener.
 * onCreateView fills three shared lists from TimeUtils, wraps each list in an ArrayWheelAdapter
 * and wires up the buttons. Each wheel's selection callback stores its index in the matching
 * selected*Index field. Changing the day resets hour and minute to 0 and rebuilds both lower lists
 * through handlerData; changing the hour rebuilds only the minute list. The lazy view fields read
 * mView, so they only work after onCreateView has inflated it.
 */
package com.belnoro.android.base.hajimi

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import com.belnoro.android.base.R
import com.belnoro.android.base.common.BaseDialogFragment
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.support.frame.utils.ListUtil
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.contrarywind.listener.OnItemSelectedListener
import com.contrarywind.view.WheelView
import com.quick.qt.analytics.autotrack.ClickTracker
import java.util.Locale

class HajimiTimeDialogFragment(private val listener: HajimiPreViewTimeListener) : BaseDialogFragment() {

    /**
     * Android recreates fragments through a no-argument constructor; a fragment built this way
     * gets a listener that does nothing, so confirming only dismisses the dialog.
     */
    constructor() : this(object : HajimiPreViewTimeListener {
        override fun clickHajimiPreviewTime(time: String) {}
    })

    companion object {
        @JvmStatic
        fun newInstance(listener: HajimiPreViewTimeListener): HajimiTimeDialogFragment {
            return HajimiTimeDialogFragment(listener)
        }
    }

    interface HajimiPreViewTimeListener {
        fun clickHajimiPreviewTime(time: String)
    }

    /**
     * Each lazy lookup reads mView on first access and keeps the result, so none of these may be
     * touched before onCreateView assigns mView.
     */
    private val viewClick: View by lazy { mView.findViewById(R.id.view_click) }
    private val rlContainer: RelativeLayout by lazy { mView.findViewById(R.id.rl_container) }
    private val tvSure: TextView by lazy { mView.findViewById(R.id.tv_sure) }
    private val tvCancel: TextView by lazy { mView.findViewById(R.id.tv_cancel) }
    private val tvTitle: TextView by lazy { mView.findViewById(R.id.tv_title) }
    private val rlTime: RelativeLayout by lazy { mView.findViewById(R.id.ll_time) }
    private val dayWheel: WheelView by lazy { mView.findViewById(R.id.day_wheel) }
    private val hourWheel: WheelView by lazy { mView.findViewById(R.id.hour_wheel) }
    private val minuteWheel: WheelView by lazy { mView.findViewById(R.id.minute_wheel) }
    private val line1: View by lazy { mView.findViewById(R.id.line_1) }
    private val line2: View by lazy { mView.findViewById(R.id.line_2) }

    /**
     * Backing lists for the three wheels. The adapters wrap these same instances, and handlerData
     * refills them in place, so their contents follow the current day and hour selection.
     */
    private var dayArray: ArrayList<String> = ArrayList()
    private var hourArray: ArrayList<String> = ArrayList()
    private var minuteArray: ArrayList<String> = ArrayList()

    private lateinit var dayAdapter: ArrayWheelAdapter<String>
    private lateinit var hourAdapter: ArrayWheelAdapter<String>
    private lateinit var minuteAdapter: ArrayWheelAdapter<String>

    /**
     * Indices into dayArray, hourArray and minuteArray. A change to an upper index resets the
     * indices below it to 0.
     */
    private var selectedDateIndex = 0
    private var selectedHourIndex = 0
    private var selectedMinuteIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Builds a title-less dialog pinned to the top of the window that closes on an outside touch;
     * its size is set later in onStart.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        var dialog = Dialog(requireActivity(), R.style.dialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(true)
        var win = dialog.window!!
        var attributes = win.attributes
        attributes.gravity = Gravity.TOP
        win.attributes = attributes
        return dialog
    }

    /**
     * Window attributes are applied here, once the dialog window exists, to make it fill the
     * screen with dimAmount 0 so the content behind it is not darkened.
     */
    override fun onStart() {
        super.onStart()
        var dialog = dialog
        var params: WindowManager.LayoutParams? = dialog?.window?.attributes
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.MATCH_PARENT
        params?.dimAmount = 0F
        dialog?.window?.attributes = params
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.hajimi_preivew_time_layout, container, false)
        // A click on the container is only recorded with ClickTracker; it does not dismiss the
        // dialog.
        rlContainer.setOnClickListener {
            ClickTracker.trackViewOnClick(it)
        }

        // The initial fill mirrors handlerData(0) using the current indices, which are 0 on first
        // show: hours come from dayArray[0], and minutes come from dayArray[0] with hourArray[0].
        // Each step is skipped, leaving its list empty, when ListUtil.exist rejects the index it
        // needs.
        dayArray.clear()
        dayArray.addAll(TimeUtils.generateNext90Dates())
        hourArray.clear()
        if (ListUtil.exist(dayArray, selectedDateIndex)) {
            hourArray.addAll(TimeUtils.getHoursForDate(dayArray[selectedDateIndex]))
        }
        minuteArray.clear()
        if (ListUtil.exist(dayArray, selectedDateIndex) && ListUtil.exist(hourArray, selectedHourIndex)) {
            minuteArray.addAll(TimeUtils.generateMinuteList(dayArray[selectedDateIndex], hourArray[selectedHourIndex]))
        }

        tvTitle.paint.setFakeBoldText(true)
        viewClick.setOnClickListener { view ->
            dismiss()
            ClickTracker.trackViewOnClick(view)
        }

        tvCancel.setOnClickListener { view ->
            dismiss()
            ClickTracker.trackViewOnClick(view)
        }

        tvSure.setOnClickListener { view ->
            if (ListUtil.exist(dayArray, selectedDateIndex) && ListUtil.exist(hourArray, selectedHourIndex) && ListUtil.exist(minuteArray, selectedMinuteIndex)) {
                // The day entry is used whole, but only the first two characters of the hour and
                // minute entries are kept. For example, an hour entry starting "14" and a minute
                // entry starting "05" give "<day> 14:05".
                listener.clickHajimiPreviewTime(
                    String.format(
                        Locale.CHINA,
                        "%s %s:%s",
                        dayArray[selectedDateIndex],
                        hourArray[selectedHourIndex].substring(0, 2),
                        minuteArray[selectedMinuteIndex].substring(0, 2)
                    )
                )
            }
            dismiss()
            ClickTracker.trackViewOnClick(view)
        }

        // All three wheels share one look: non-cyclic, three visible rows, grey outer text, black
        // centre text, and a divider colour with zero alpha, which hides the divider.
        dayWheel.isCyclic = false
        dayWheel.setTextColorOut(Color.parseColor("#999999"))
        dayWheel.setTextColorCenter(Color.parseColor("#000000"))
        dayWheel.setItemsVisibleCount(3)
        dayWheel.setTextSize(17f)
        dayWheel.setLineSpacingMultiplier(3.5f)
        dayWheel.setDividerColor(0x00000000)
        dayWheel.setIsOptions(true)

        dayAdapter = ArrayWheelAdapter(dayArray)
        dayWheel.adapter = dayAdapter
        dayWheel.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                // This guard skips the rebuild when the wheel reports the day that is already
                // selected, so the current hour and minute choices are kept.
                if (index == selectedDateIndex) {
                    return
                }
                this@HajimiTimeDialogFragment.selectedDateIndex = index
                this@HajimiTimeDialogFragment.selectedHourIndex = 0
                this@HajimiTimeDialogFragment.selectedMinuteIndex = 0
                // Regenerates all three lists for the new day, with hour and minute both set to 0.
                this@HajimiTimeDialogFragment.handlerData(0)

                dayWheel.setCurrentItem(index)
                // New adapters are set over the refilled lists so the hour and minute wheels
                // redraw with the new contents, and both snap back to the first entry. For
                // example, moving the day wheel to index 3 shows the hours for dayArray[3] and the
                // minutes for dayArray[3] with hourArray[0].
                hourAdapter = ArrayWheelAdapter(hourArray)
                hourWheel.adapter = hourAdapter
                hourWheel.setCurrentItem(this@HajimiTimeDialogFragment.selectedHourIndex)
                minuteAdapter = ArrayWheelAdapter(minuteArray)
                minuteWheel.adapter = minuteAdapter
                minuteWheel.setCurrentItem(this@HajimiTimeDialogFragment.selectedMinuteIndex)
            }
        })

        hourWheel.isCyclic = false
        hourWheel.setTextSize(17f)
        hourWheel.setTextColorOut(Color.parseColor("#999999"))
        hourWheel.setTextColorCenter(Color.parseColor("#000000"))
        hourWheel.setItemsVisibleCount(3)
        hourWheel.setLineSpacingMultiplier(3.5f)
        hourWheel.setDividerColor(0x00000000)
        hourWheel.setIsOptions(true)
        hourAdapter = ArrayWheelAdapter(hourArray)
        hourWheel.adapter = hourAdapter
        hourWheel.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                if (index == selectedHourIndex) {
                    return
                }
                // An hour change keeps the day, resets the minute to 0 and rebuilds only
                // minuteArray from the current day and the new hour.
                this@HajimiTimeDialogFragment.selectedHourIndex = index
                this@HajimiTimeDialogFragment.selectedMinuteIndex = 0
                this@HajimiTimeDialogFragment.handlerData(1)

                hourWheel.setCurrentItem(index)
                minuteAdapter = ArrayWheelAdapter(minuteArray)
                minuteWheel.adapter = minuteAdapter
                minuteWheel.setCurrentItem(this@HajimiTimeDialogFragment.selectedMinuteIndex)
            }
        })

        minuteWheel.isCyclic = false
        minuteWheel.setTextSize(17f)
        minuteWheel.setTextColorOut(Color.parseColor("#999999"))
        minuteWheel.setTextColorCenter(Color.parseColor("#000000"))
        minuteWheel.setItemsVisibleCount(3)
        minuteWheel.setLineSpacingMultiplier(3.5f)
        minuteWheel.setDividerColor(0x00000000)
        minuteWheel.setIsOptions(true)
        minuteAdapter = ArrayWheelAdapter(minuteArray)
        minuteWheel.adapter = minuteAdapter
        minuteWheel.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                if (index == selectedMinuteIndex) {
                    return
                }
                // A minute change affects no other list, so only the index is stored.
                this@HajimiTimeDialogFragment.selectedMinuteIndex = index
                minuteWheel.setCurrentItem(index)
            }
        })

        return mView
    }

    // Row 0: the date changed, rebuild hours and minutes; row 1: the hour changed, rebuild minutes only.
    private fun handlerData(row: Int) {
        // Row 0 also regenerates dayArray before rebuilding the lower lists. The refill uses the
        // indices the caller has already set, so callers must reset the lower indices before
        // calling this.
        when(row) {
            0 -> {
                dayArray.clear()
                dayArray.addAll(TimeUtils.generateNext90Dates())
                hourArray.clear()
                if (ListUtil.exist(dayArray, selectedDateIndex)) {
                    hourArray.addAll(TimeUtils.getHoursForDate(dayArray[selectedDateIndex]))
                }
                minuteArray.clear()
                if (ListUtil.exist(dayArray, selectedDateIndex) && ListUtil.exist(hourArray, selectedHourIndex)) {
                    minuteArray.addAll(TimeUtils.generateMinuteList(dayArray[selectedDateIndex], hourArray[selectedHourIndex]))
                }
            }
            // Lists that are not rebuilt here keep their contents, and a row value other than 0 or
            // 1 changes nothing.
            1 -> {
                minuteArray.clear()
                if (ListUtil.exist(dayArray, selectedDateIndex) && ListUtil.exist(hourArray, selectedHourIndex)) {
                    minuteArray.addAll(TimeUtils.generateMinuteList(dayArray[selectedDateIndex], hourArray[selectedHourIndex]))
                }
            }
        }
    }
}
