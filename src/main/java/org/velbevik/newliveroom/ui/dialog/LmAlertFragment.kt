/*
 * A bottom-anchored, full-screen dialog shows a guest's portrait, nickname, level and optional VIP
 * badge, and offers agree and disagree buttons. newInstance stores the Guest in the fragment
 * arguments, and onCreate reads it back. onCreateView then inflates the layout, sizes the header
 * and fills the views, while onStart widens the dialog window. The agree and disagree buttons
 * report the guest and the choice to the listener given through setListener before dismissing; the
 * close button only dismisses.
 */
package org.velbevik.newliveroom.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.belnoro.android.base.bean.Guest
import com.belnoro.android.base.common.BaseDialogFragment
import com.belnoro.android.support.frame.listener.OnResponse
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.view.AImageView
import com.facebook.imagepipeline.image.ImageInfo
import com.quick.qt.analytics.autotrack.ClickTracker
import org.velbevik.R

class LmAlertFragment : BaseDialogFragment() {

    /**
     * May be null, in which case the agree and disagree buttons only dismiss the dialog.
     */
    private var mListener: OnLmAlertListener? = null

    private var guest: Guest? = null

    // Views are looked up from mView, which is assigned at the start of onCreateView
    private val rlContainer: RelativeLayout by lazy {
        mView.findViewById(R.id.rl_container)
    }
    private val closeImageView: ImageView by lazy {
        mView.findViewById(R.id.iv_close)
    }
    private val aivPor: AImageView by lazy {
        mView.findViewById(R.id.aiv_portrait)
    }
    private val tvName: TextView by lazy {
        mView.findViewById(R.id.tv_name)
    }
    private val aivLevel: AImageView by lazy {
        mView.findViewById(R.id.aiv_level)
    }
    private val aivTag: AImageView by lazy {
        mView.findViewById(R.id.aiv_tag)
    }
    private val aivVip: AImageView by lazy {
        mView.findViewById(R.id.aiv_vip)
    }
    private val tvAgree: TextView by lazy {
        mView.findViewById(R.id.tv_agree)
    }
    private val tvDisAgree: TextView by lazy {
        mView.findViewById(R.id.tv_disagree)
    }

    fun setListener(listener: OnLmAlertListener?) {
        mListener = listener
    }

    companion object {
        fun newInstance(guest: Guest?): LmAlertFragment {
            val fragment = LmAlertFragment()
            val args = Bundle()
            // Serialized under the key "guest", the same key onCreate reads.
            args.putSerializable("guest", guest)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // DialogFragment builds the dialog before onCreateView runs, so mContext is already set
        // when onCreateView reads its resources.
        mContext = context
        val dialog = Dialog(mContext, R.style.dialog)
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            val window = it.window ?: return
            val layoutParams = window.attributes
            // Window attributes are set in onStart because the dialog's window exists by then;
            // dimAmount 0 leaves the content behind undimmed.
            layoutParams.gravity = Gravity.BOTTOM
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.dimAmount = 0.0f
            window.attributes = layoutParams
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The non-null cast requires newInstance to have been given a non-null guest; otherwise
        // this line throws.
        guest = arguments?.getSerializable("guest") as Guest
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mView = inflater.inflate(R.layout.fragment_lm_alert, container, false)

        // Keeps the container at a 1038:522 width-to-height ratio of the usable width; for
        // example, a 1080 px screen with a 30 px dimension gives 1050 × 522 / 1038 ≈ 528.03,
        // stored as 528.
        val width = (ScreenSize.width - mContext.resources.getDimensionPixelOffset(R.dimen.x_30_00)) * 522.0 / 1038.0
        (rlContainer.layoutParams as RelativeLayout.LayoutParams).height = width.toInt()

        (aivPor.layoutParams as RelativeLayout.LayoutParams).topMargin = -mContext.resources.getDimensionPixelOffset(R.dimen.x_30_00)

        // A successful load keeps the fetched portrait; a failure falls back to the bundled
        // default face image.
        aivPor.setImageUrl(guest?.imgPath, object : OnResponse<ImageInfo?>() {
            override fun onSuccess(data: ImageInfo?) {
                super.onSuccess(data)
            }

            override fun onFailure() {
                super.onFailure()
                aivPor.setActualImageResource(R.mipmap.pic_default_face_circle)
            }
        })

        tvName.text = guest?.nickname
        aivLevel.setImageUrl(guest?.rankPath)
        // The tag view is always hidden here.
        aivTag.visibility = View.GONE
        // The VIP badge shows only when the guest has a non-empty VIP image path.
        if (StringUtils.isEmptyData(guest?.viprightsImg)) {
            aivVip.visibility = View.GONE
        } else {
            aivVip.visibility = View.VISIBLE
            aivVip.setImageUrl(guest?.viprightsImg)
        }

        // Dismisses without notifying the listener.
        closeImageView.setOnClickListener {
            dismissAllowingStateLoss()
            ClickTracker.trackViewOnClick(it)
        }

        // The listener is notified before dismissal, with true for agree.
        tvAgree.setOnClickListener {
            mListener?.onClickAlertGuestHandle(guest, true)
            dismissAllowingStateLoss()
            ClickTracker.trackViewOnClick(it)
        }

        // Same as agree, but reports false.
        tvDisAgree.setOnClickListener {
            mListener?.onClickAlertGuestHandle(guest, false)
            dismissAllowingStateLoss()
            ClickTracker.trackViewOnClick(it)
        }

        return mView
    }

    /**
     * Receives the displayed guest and whether the user agreed.
     */
    interface OnLmAlertListener {
        fun onClickAlertGuestHandle(item: Guest?, isAgree: Boolean)
    }
}
