/*
 * A full-screen dialog lists auto-stop timer options and applies the chosen one through the shared
 * CloseTimeLeftManager. onCreate reads isPlayerBar and builds the option list. onCreateView binds
 * that list to a non-scrolling RecyclerView and registers this fragment as the manager's
 * stop-timer listener, whose callback redraws every row. Each row compares its option with the
 * manager's current TimeOffBean to mark the selection and, for types 2 and 3, to show a countdown.
 * Picking type 3 opens TimeOffCustomFragment as a child dialog. onDismiss unregisters the
 * stop-timer listener and then notifies the host.
 */
package org.velbevik.player.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belnoro.android.base.bean.TimeOffBean
import com.belnoro.android.base.common.BaseDialogFragment
import com.belnoro.android.base.darkMode.DarkModeManager
import com.belnoro.android.base.utils.CloseTimeLeftManager
import com.belnoro.android.base.widget.layoutmanager.ScrollForbiddenLinearLayoutManager
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import java.util.ArrayList
import java.util.Locale

import org.velbevik.R

class TimeOffFragment : BaseDialogFragment(), CloseTimeLeftManager.StopPlayerTimerListener {
    private var topView: View? = null
    private var ivCancel: ImageView? = null
    private var tvTitle: TextView? = null
    private var rcPlayTimeOff: RecyclerView? = null
    private var rlContainerBg: RelativeLayout? = null
    /**
     * This list is filled in onCreate, and createRecycleUI later hands it to the adapter, so it
     * must be non-null by the time the view is created.
     */
    private var data: ArrayList<TimeOffBean>? = null
    private var listener: OnDismissDialogListener? = null
    /**
     * A value set on the property directly survives only when no arguments are supplied, since
     * onCreate otherwise overwrites it from the bundle.
     */
    var isPlayerBar = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        mContext = context
        val dialog = Dialog(mContext, R.style.Translucent_NoTitle)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog == null || dialog.getWindow() == null) {
            return
        }

        val lp = dialog.getWindow()!!.getAttributes()
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        dialog.getWindow()!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog.getWindow()!!.setAttributes(lp)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = getArguments()
        val isPlayerBar = bundle?.getBoolean("isPlayerBar", false)
        if (isPlayerBar != null) {
            this.isPlayerBar = isPlayerBar
        }
        // initList has to run after isPlayerBar is settled, because the type 1 entry depends on
        // it.
        initList()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.dialog_play_time_off, null)
        tvTitle = mView.findViewById(R.id.tv_title)
        tvTitle?.getPaint()?.setFakeBoldText(true)
        ivCancel = mView.findViewById(R.id.iv_time_off_close)
        rcPlayTimeOff = mView.findViewById(R.id.rc_play_time_off)
        topView = mView.findViewById(R.id.top_view)
        rlContainerBg = mView.findViewById(R.id.rl_container)
        topView?.setOnClickListener {
            dismissAllowingStateLoss()
            ClickTracker.trackViewOnClick(it)
        }

        ivCancel?.setOnClickListener {
            dismissAllowingStateLoss()
            ClickTracker.trackViewOnClick(it)
        }
        createRecycleUI()
        // While registered, each stop-timer callback rebinds the rows, so the checkmark and
        // countdown follow the manager's state.
        CloseTimeLeftManager.getInstance().setStopPlayerTimerListener(this)

        if (isPlayerBar) {
            rlContainerBg?.setBackgroundResource(DarkModeManager.getInstance().currentSkin?.alarmClockBgResId!!)
            tvTitle?.setTextColor(DarkModeManager.getInstance().currentSkin?.darkTextColor!!)
            mView.findViewById<View>(R.id.line)
                    .setBackgroundColor(DarkModeManager.getInstance().currentSkin?.lineColor!!)
        }
        return mView
    }

    fun setListener(listener: OnDismissDialogListener?) {
        this.listener = listener
    }

    /**
     * Type 0 carries 0 seconds. Type 1 is added only when isPlayerBar is false. Type 2 entries
     * carry fixed seconds, for example 15 * 60 = 900. Type 3 starts at 0 and gets its time in
     * clickItem. That gives seven rows, or six when isPlayerBar is true.
     */
    private fun initList() {
        data = ArrayList()
        data!!.add(TimeOffBean(0, "不设定", 0))
        if (!isPlayerBar) {
            data!!.add(TimeOffBean(1, "播完当前声音", 0))
        }
        data!!.add(TimeOffBean(2, "15分钟后", 15 * 60))
        data!!.add(TimeOffBean(2, "30分钟后", 30 * 60))
        data!!.add(TimeOffBean(2, "45分钟后", 45 * 60))
        data!!.add(TimeOffBean(2, "60分钟后", 60 * 60))
        data!!.add(TimeOffBean(3, "自定义", 0))
    }

    private fun createRecycleUI() {
        // Scrolling is switched off, so every option has to fit in the visible list.
        val layoutManager = ScrollForbiddenLinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        layoutManager.setScrollEnabled(false)
        rcPlayTimeOff!!.setLayoutManager(layoutManager)
        rcPlayTimeOff!!.setAdapter(object : CommonAdapter<TimeOffBean>(mContext, R.layout.item_play_time_off, data) {
            override fun convert(holder: ViewHolder, bean: TimeOffBean, position: Int) {
                holder.setText(R.id.tv_name, bean.getTitle())
                // When a timer is active, the row that matches it is checked and only a type 2 or
                // 3 match shows a countdown. When no timer is active, the type 0 row is checked.
                val hasChoice = if (CloseTimeLeftManager.getInstance().getTimeOffBean() != null) {
                    val isSameTimeOff = CloseTimeLeftManager.getInstance().getTimeOffBean()!!.isSameTimeOff(bean)
                    if (isSameTimeOff && (bean.getType() == 2 || bean.getType() == 3)) {
                        val countTime = String.format(Locale.CHINA, "倒计时%s", CloseTimeLeftManager.getInstance().getTimeOffBean()!!.countTimeString)
                        holder.setText(R.id.tv_count_time, countTime)
                    } else {
                        holder.setText(R.id.tv_count_time, "")
                    }
                    isSameTimeOff
                } else {
                    holder.setText(R.id.tv_count_time, "")
                    bean.getType() == 0
                }

                if (isPlayerBar) {
                    holder.setTextColor(R.id.tv_name,
                            DarkModeManager.getInstance().currentSkin?.darkTextColor!!)
                    holder.setTextColor(R.id.tv_count_time,
                            DarkModeManager.getInstance().currentSkin?.darkTextColor!!)
                }
                holder.setImageResource(R.id.iv_choice, if (hasChoice) R.mipmap.ic_player_full_time_off_choiced else R.mipmap.ic_player_full_time_off_choice)
                // The click listener is set again on every bind, so a recycled row always acts on
                // the bean it currently shows.
                val view = holder.getConvertView()
                view.setOnClickListener {
                    clickItem(bean)
                    ClickTracker.trackViewOnClick(it)
                }

            }
        })
    }

    internal fun clickItem(bean: TimeOffBean) {
        val type = bean.getType()
        if (type == 3) {
            // Hide this dialog while the custom time picker is shown; restore it if nothing was chosen
            mView.setVisibility(View.GONE)
            // The same isPlayerBar value is passed on so that the picker uses matching colors.
            val customDialog = TimeOffCustomFragment.newInstance(isPlayerBar)
            customDialog.setListener(object : TimeOffCustomFragment.OnDismissDialogListener {
                override fun onDismiss(hasChoice: Boolean, time: Int) {
                    if (hasChoice) {
                        // The chosen seconds are stored on the shared type 3 entry before the
                        // timer starts with that bean.
                        bean.setTime(time)
                        CloseTimeLeftManager.getInstance().startAutoStopPlayTimer(time, bean)
                        dismissAllowingStateLoss()
                    } else {
                        // Nothing was chosen in the picker, so the hidden list reappears and this
                        // dialog stays open.
                        mView.setVisibility(View.VISIBLE)
                    }
                }
            })
            // The child fragment manager ties the picker to this fragment, and the empty string is
            // its tag.
            customDialog.showAllowingStateLoss(getChildFragmentManager(), "")
        } else {
            // Choosing the option that is already active does nothing and leaves the dialog open.
            if (bean.isSameTimeOff(CloseTimeLeftManager.getInstance().getTimeOffBean())) {
                return
            }
            // Only type 2 carries a duration, so the 30-minute row starts the timer with 1800
            // seconds, while types 0 and 1 pass 0.
            val time = if (type == 2) bean.getTime() else 0
            CloseTimeLeftManager.getInstance().startAutoStopPlayTimer(time, bean)
            dismissAllowingStateLoss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Cleared before the host's listener runs, so the host can register itself again.
        CloseTimeLeftManager.getInstance().setStopPlayerTimerListener(null)
        if (listener != null) {
            listener!!.onDismiss()
        }
    }

    /**
     * All rows are rebound so that their selection and countdown text follow the manager's state.
     */
    override fun onStopPlayerTimer(timeOffBean: TimeOffBean?) {
        rcPlayTimeOff?.getAdapter()?.notifyDataSetChanged()
    }

    interface OnDismissDialogListener {
        fun onDismiss()
    }

    companion object {

        fun newInstance(): TimeOffFragment {
            return TimeOffFragment()
        }

        /**
         * The flag is stored under the "isPlayerBar" key that onCreate reads; without it, the type
         * 1 row is included.
         */
        fun newInstance(isPlayerBar: Boolean): TimeOffFragment {
            val args = Bundle()
            args.putBoolean("isPlayerBar", isPlayerBar)
            val fragment = TimeOffFragment()
            fragment.setArguments(args)
            return fragment
        }
    }
}
