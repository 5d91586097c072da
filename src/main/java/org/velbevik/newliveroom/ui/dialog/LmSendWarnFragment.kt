/*
 * Shows a bottom dialog where the user picks one of several warning messages and sends it to a
 * given co-streaming guest. newInstance stores the Guest in the arguments. onCreate loads the
 * reason texts, either from AppConfig or from three built-in defaults, and preselects the first
 * one. onCreateView builds the avatar, the highlighted name line and a single-choice list; all of
 * them share currentReason, which each row click rewrites and the send button hands to the
 * listener from setListener before the dialog closes.
 */
package org.velbevik.newliveroom.ui.dialog

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belnoro.android.base.bean.AppConfig
import com.belnoro.android.base.bean.Guest
import com.belnoro.android.base.common.BaseDialogFragment
import com.belnoro.android.base.widget.layoutmanager.ScrollForbiddenLinearLayoutManager
import com.belnoro.android.support.frame.listener.OnResponse
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.view.AImageView
import com.facebook.imagepipeline.image.ImageInfo
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import java.util.Locale
import org.velbevik.R

class LmSendWarnFragment: BaseDialogFragment() {
    /**
     * Receives the send tap; if no listener is set by then, the dialog simply closes without
     * delivering anything.
     */
    private var mListener: OnLmSendWarnListener? = null

    fun setListener(mListener: OnLmSendWarnListener?) {
        this.mListener = mListener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        mContext = context
        // The context is cached in mContext because onCreateView later uses it for the layout
        // manager, the adapter and the dimension lookup.
        val dialog = Dialog(mContext!!, R.style.dialog)
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null && null != dialog.window) {
            val wlp = dialog.window!!.attributes
            wlp.gravity = Gravity.BOTTOM
            wlp.width = ViewGroup.LayoutParams.MATCH_PARENT
            wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // A dim amount of zero leaves the screen behind the full-width bottom panel undimmed.
            wlp.dimAmount = 0.0f
            dialog.window!!.attributes = wlp
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Configured titles replace the defaults entirely; the defaults are used only when the
        // config list is absent or empty.
        if (ListUtil.exist(AppConfig.get().warnTitleArray)){
            reasonArray.addAll(AppConfig.get().warnTitleArray!!)
        } else {
            reasonArray.add("您的连麦内容涉嫌违规，请及时调整，过度不当言论将限制连麦功能！")
            reasonArray.add("您已触发违规预警，请停止当前话题，调整连麦内容，以免直播间被关停！")
            reasonArray.add("连麦聊天需文明，涉及色情/暴力/隐私/谣言/广告内容请自行管控！")
        }
        if (ListUtil.exist(reasonArray)) {
            // Overrides the field's initial text, so with configured titles the preselected reason
            // is the first configured one.
            currentReason = reasonArray[0]
        }
        // Reads back the guest that newInstance put under the "guest" key.
        guest = arguments?.getSerializable("guest") as Guest
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_lm_send_warn, container, false)
        // If the avatar URL fails to load, a default round face image is shown instead.
        aivPor.setImageUrl(guest?.imgPath, object : OnResponse<ImageInfo?>() {
            override fun onSuccess(data: ImageInfo?) {
                super.onSuccess(data)
            }

            override fun onFailure() {
                super.onFailure()
                aivPor.setActualImageResource(R.mipmap.pic_default_face_circle)
            }
        })
        tvName.paint.isFakeBoldText = true
        val name = String.format(Locale.CHINA, "正在向 %s 发送违规提醒", guest?.nickname)
        val ssName = SpannableString(name)
        // The nickname starts after the 4-character prefix and is highlighted
        var fcs = ForegroundColorSpan(Color.parseColor("#000000"))
        ssName.setSpan(fcs, 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        fcs = ForegroundColorSpan(Color.parseColor("#E0A100"))
        // The span ends at nickname length plus 4; for a 5-character nickname it covers offsets 4
        // to 9, and the last span colours the rest of the sentence.
        ssName.setSpan(fcs, 4, guest?.nickname?.length!! + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        fcs = ForegroundColorSpan(Color.parseColor("#000000"))
        ssName.setSpan(fcs, guest?.nickname?.length!! + 4, ssName.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        tvName.text = ssName

        ivSendWarn.setOnClickListener {
            mListener?.onClickSendWarnGuestHandle(guest, currentReason)
            // Allowing state loss lets the dialog close even if the tap arrives after the host's
            // state has been saved.
            dismissAllowingStateLoss()
            ClickTracker.trackViewOnClick(it)
        }

        val context = mContext
        val lm = ScrollForbiddenLinearLayoutManager(context)
        lm.isScrollEnabled = false
        // Each row is assumed to be one x_67_00 high, so with 5 reasons the list is capped at
        // three rows and scrolling is switched on; with 3 or fewer, the list is neither sized nor
        // scrollable.
        if (reasonArray.size > 3) {
            rcvSendWarn.layoutParams.height = mContext!!.resources.getDimensionPixelOffset(R.dimen.x_67_00) * 3
            lm.isScrollEnabled = true
        }
        rcvSendWarn.layoutManager = lm

        rcvSendWarn.adapter = object : CommonAdapter<String>(context, R.layout.item_lm_send_warn, reasonArray) {
            override fun convert(holder: ViewHolder, item: String, position: Int) {
                holder.convertView.setOnClickListener {
                    val layout = it
                    // The selection is compared by text, so duplicate reason strings would all
                    // show as selected together.
                    if (item == currentReason) {
                        ClickTracker.trackViewOnClick(layout)
                        return@setOnClickListener
                    }
                    currentReason = item
                    // Every row is rebound so the old selection loses its highlight and the new
                    // one gains it.
                    rcvSendWarn.adapter?.notifyDataSetChanged()
                    ClickTracker.trackViewOnClick(layout)
                }
                val rlReason = holder.getView<RelativeLayout>(R.id.rl_lm_warn)
                val tvLmWarn = holder.getView<TextView>(R.id.tv_lm_warn)
                val ivLmWarn = holder.getView<ImageView>(R.id.iv_lm_warn)

                // The selected row gets bold, darker gold text, the "chosen" background and a
                // visible check icon; the other rows get plain black text and a hidden icon.
                tvLmWarn.paint.isFakeBoldText = item == currentReason
                tvLmWarn.text = item
                tvLmWarn.setTextColor(Color.parseColor(if (item == currentReason) "#BE8800" else "#000000"))
                rlReason.setBackgroundResource(if (item == currentReason) R.drawable.bg_item_lm_send_warn_choiced else R.drawable.bg_item_lm_send_warn)
                ivLmWarn.visibility = if (item == currentReason) View.VISIBLE else View.INVISIBLE
            }
        }
        return mView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Called with the guest from the arguments and the reason text that was selected when send was
     * tapped.
     */
    interface OnLmSendWarnListener {
        fun onClickSendWarnGuestHandle(item: Guest?, reason: String)
    }

    private var guest: Guest? = null

    /**
     * These lazy lookups read mView, so they must not be touched before onCreateView inflates the
     * layout.
     */
    private val aivPor: AImageView by lazy {
        mView!!.findViewById(R.id.aiv_portrait)
    }

    private val tvName: TextView by lazy {
        mView!!.findViewById(R.id.tv_name)
    }

    private val rcvSendWarn: RecyclerView by lazy {
        mView!!.findViewById(R.id.rcv_send_warn)
    }

    private val ivSendWarn: ImageView by lazy {
        mView!!.findViewById(R.id.iv_hajimi_action)
    }

    private val reasonArray = ArrayList<String>()
    /**
     * Starts as the first built-in reason, so a reason is set even before onCreate picks one.
     */
    private var currentReason = "您的连麦内容涉嫌违规，请及时调整，过度不当言论将限制连麦功能！"

    companion object {
        /**
         * Use this to create the dialog, so that onCreate can find the guest in its arguments.
         */
        fun newInstance(guest: Guest?): LmSendWarnFragment {
            val fragment = LmSendWarnFragment()
            val bundle = Bundle()
            bundle.putSerializable("guest", guest)
            fragment.arguments = bundle
            return fragment
        }
    }
}
