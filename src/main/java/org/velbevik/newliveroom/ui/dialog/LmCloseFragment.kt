/*
 * Shows one mic-link guest in a bottom-anchored dialog, with portrait, name, level, VIP badge and
 * a live elapsed-time counter. newInstance packs the guest and two flags into the arguments,
 * onCreate reads them back, and onCreateView uses them to choose which buttons are visible. Taps
 * on those buttons are forwarded to the OnLmCloseListener passed to setListener; with no listener
 * set, taps still dismiss the dialog. A java.util.Timer ticks every second on its own thread,
 * posts the counter update to the current activity's UI thread, and is cancelled in onDestroyView.
 */
package org.velbevik.newliveroom.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import com.belnoro.android.base.bean.Guest
import com.belnoro.android.base.common.BaseDialogFragment
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.support.frame.listener.OnResponse
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.view.AImageView
import com.facebook.imagepipeline.image.ImageInfo
import com.quick.qt.analytics.autotrack.ClickTracker

import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.velbevik.R

class LmCloseFragment : BaseDialogFragment() {
    private var guest: Guest? = null
    /**
     * Nullable flags are compared with == true, so a null value behaves as false.
     */
    private var hasClose: Boolean? = null
    private var isAdmin: Boolean? = null
    private var mListener: OnLmCloseListener? = null

    /**
     * Each view is looked up in mView on first access, so nothing may touch these before
     * onCreateView inflates mView.
     */
    private val aivPor: AImageView by lazy { mView.findViewById(org.velbevik.R.id.aiv_portrait) }
    private val tvName: TextView by lazy { mView.findViewById(org.velbevik.R.id.tv_name) }
    private val tvTime: TextView by lazy { mView.findViewById(org.velbevik.R.id.tv_time) }
    private val aivLevel: AImageView by lazy { mView.findViewById(org.velbevik.R.id.aiv_level) }
    private val aivTag: AImageView by lazy { mView.findViewById(org.velbevik.R.id.aiv_tag) }
    private val aivVip: AImageView by lazy { mView.findViewById(org.velbevik.R.id.aiv_vip) }
    private val ivEnterBig: ImageView by lazy { mView.findViewById(org.velbevik.R.id.iv_hajimi_enter_big) }
    private val llBottom: LinearLayout by lazy { mView.findViewById(org.velbevik.R.id.ll_bottom) }
    private val ivEnter: ImageView by lazy { mView.findViewById(org.velbevik.R.id.iv_hajimi_enter) }
    private val ivStopLm: ImageView by lazy { mView.findViewById(org.velbevik.R.id.iv_hajimi_stop_lm) }
    private val ivSendWarn: ImageView by lazy { mView.findViewById(org.velbevik.R.id.iv_send_warn) }

    private val timer = Timer()


    fun setListener(listener: OnLmCloseListener?) {
        this.mListener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        mContext = context
        // Tapping outside the dialog dismisses it.
        val dialog = Dialog(mContext!!, org.velbevik.R.style.dialog)
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null && dialog.window != null) {
            dialog.window!!.run {
                attributes.apply {
                    gravity = Gravity.BOTTOM
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = LinearLayout.LayoutParams.WRAP_CONTENT
                    dimAmount = 0f //设置灰度默认为0，避免浏览区域背景变灰
                }
                // The changed attributes are assigned back to the window, because editing the
                // returned object alone does not make the window apply them.
                this.attributes = attributes
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The guest argument is required, since the non-nullable cast throws when it is absent;
        // both flags default to false.
        this.guest = arguments?.getSerializable("guest") as Guest
        this.hasClose = arguments?.getBoolean("hasClose", false)
        this.isAdmin = arguments?.getBoolean("isAdmin", false)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.fragment_lm_close, container, false)
        aivPor.setImageUrl(guest?.imgPath, object : OnResponse<ImageInfo?>() {
            override fun onSuccess(data: ImageInfo?) {
                super.onSuccess(data)
            }

            override fun onFailure() {
                super.onFailure()
                // If the portrait fails to load, the default circular face is shown instead.
                aivPor.setActualImageResource(R.mipmap.pic_default_face_circle)
            }
        })
        tvName.paint.isFakeBoldText = true
        tvName.text = guest?.nickname
        aivLevel.setImageUrl(guest?.rankPath)
        aivTag.visibility = View.GONE
        // The VIP badge is shown only when there is a non-empty badge image path.
        if (StringUtils.isEmptyData(guest?.viprightsImg)) {
            aivVip.visibility = View.GONE
        } else {
            aivVip.visibility = View.VISIBLE
            aivVip.setImageUrl(guest?.viprightsImg)
        }
        guest?.let {
            val userStartTime = it.startTime
            // startTime is in seconds, so the difference is scaled to milliseconds; for example,
            // now = 1,000,090 s and start = 1,000,000 s gives 90,000 ms passed to parsePlayTime.
            tvTime.text =
                String.format(Locale.CHINA,"连麦计时：%s", TimeUtils.parsePlayTime((System.currentTimeMillis() / 1000 - userStartTime) * 1000))
        }
        ivStopLm.setOnClickListener ({ view ->
            ivStopLm.isEnabled = false
            if (guest?.userId == UserCenter.getInstance().user.userId) {
                ivStopLm.setImageResource(R.mipmap.ic_hajimi_stop_lm_ing)
                // When guests end their own link, the 50 ms pause lets the in-progress image draw
                // before the listener runs, and the dialog stays open for another 500 ms. The
                // coroutine stops if the fragment's lifecycle ends first.
                lifecycleScope.launch {
                    delay(50)
                    mListener?.onClickCloseGuestHandle(guest)
                    delay(500)
                    dismissAllowingStateLoss()
                }
            } else {
                mListener?.onClickCloseGuestHandle(guest)
                dismissAllowingStateLoss()
            }
            ClickTracker.trackViewOnClick(view)
        })
        ivEnterBig.setOnClickListener({ view ->
          dismissAllowingStateLoss()
            mListener?.onClickEnterGuestHandle(guest)
            ClickTracker.trackViewOnClick(view)
        })
        ivEnter.setOnClickListener({ view ->
            dismissAllowingStateLoss()
            mListener?.onClickEnterGuestHandle(guest)
            ClickTracker.trackViewOnClick(view)
        })
        ivSendWarn.setOnClickListener({ view ->
            dismissAllowingStateLoss()
            mListener?.onClickSendWarnGuestHandle(guest)
            ClickTracker.trackViewOnClick(view)
        })

        val isSelf: Boolean = guest?.userId == UserCenter.getInstance().user.userId
        // When hasClose is true, the bottom row replaces the large enter button.
        ivEnterBig.visibility = if ( hasClose == true) View.GONE else View.VISIBLE
        llBottom.visibility = if ( hasClose == true) View.VISIBLE else View.GONE
        // The enter button is hidden on your own entry, and the warn button appears only for an
        // admin viewing someone else.
        ivEnter.visibility = if (isSelf) View.GONE else View.VISIBLE
        ivSendWarn.visibility = if (isAdmin == true && !isSelf) View.VISIBLE else View.GONE

        // Refreshes the elapsed link time every second on the UI thread
        val timerTask = object : TimerTask() {
            override fun run() {
                // run() executes on the Timer thread, so the update is posted to the current
                // activity's UI thread; when there is no current activity, that tick is skipped.
                AppManager.getInstance().currentActivity?.runOnUiThread {
                    guest?.let {
                        val userStartTime = it.startTime
                        tvTime.text =
                            String.format(Locale.CHINA,"连麦计时：%s", TimeUtils.parsePlayTime((System.currentTimeMillis() / 1000 - userStartTime) * 1000))
                    }
                }
            }
        }
        // The first tick runs immediately and then repeats every 1000 ms at a fixed rate.
        timer.scheduleAtFixedRate(timerTask, 0, 1000)

        return mView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling stops the ticks once the views they write to are gone.
        timer.cancel()
    }

    /**
     * Each callback receives the dialog's guest, which may be null.
     */
    interface OnLmCloseListener {
        fun onClickCloseGuestHandle(item: Guest?)

        fun onClickSendWarnGuestHandle(item: Guest?)

        fun onClickEnterGuestHandle(item: Guest?)
    }

    companion object {
        /**
         * Bundles the values under the keys that onCreate reads back.
         */
        fun newInstance(guest: Guest?, hasClose: Boolean, isAdmin: Boolean): LmCloseFragment {
            val fragment = LmCloseFragment()
            val bundle = Bundle()
            bundle.putSerializable("guest", guest)
            bundle.putBoolean("hasClose", hasClose)
            bundle.putBoolean("isAdmin", isAdmin)
            fragment.arguments = bundle
            return fragment
        }
    }
}
