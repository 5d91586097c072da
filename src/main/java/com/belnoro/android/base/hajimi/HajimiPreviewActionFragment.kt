/*
 * Shows a share card and two action buttons for one scheduled preview, with the buttons' roles
 * chosen by the isPresenter argument. onCreate reads the bean and flag from the arguments, and
 * onCreateView then wires the views and starts the share-info request that fills the card. For
 * non-presenters it also tracks the appointment state: the second button toggles it through
 * HajimiModel, and a login event re-reads it from the server. Destroying the view cancels requests
 * in both models, posts event 62 carrying the bean and unregisters the login listener.
 */
package com.belnoro.android.base.hajimi

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.belnoro.android.base.R
import com.belnoro.android.base.bean.HajimiTabPreviewBean
import com.belnoro.android.base.bean.User
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.base.hajimi.bean.HajimiPreviewBean
import com.belnoro.android.base.hajimi.model.HajimiModel
import com.belnoro.android.base.share.model.ShareModel
import com.belnoro.android.base.share.model.bean.CardImageBean
import com.belnoro.android.base.share.model.bean.ShareInfo
import com.belnoro.android.base.share.ui.ShareCustomFragment
import com.belnoro.android.base.share.ui.view.HajimiPreviewShareCardView
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback

import org.greenrobot.eventbus.EventBus

class HajimiPreviewActionFragment : BaseFragment2(), UserCenter.OnLoginEventListener {
    // Kept in the arguments, so a fragment the system recreates has them again.
    lateinit var bean: HajimiTabPreviewBean
    /**
     * True gives the buttons "back to list" and "share to friends"; false gives "share" and
     * "book", and only then does the fragment listen for logins.
     */
    var isPresenter = false
    /**
     * Stays null until requestShareInfo succeeds; onSupportVisible reuses it to bind the card
     * again.
     */
    private var shareInfo: ShareInfo? = null
    /**
     * Each lazy view is looked up from mView on first access, so none may be touched before
     * onCreateView assigns mView.
     */
    private val ivLeft: ImageView by lazy {
        (mView.findViewById<ImageView>(R.id.left_btn))
    }
    private val rlBar: RelativeLayout by lazy {
        (mView.findViewById<RelativeLayout>(R.id.rl_bar))
    }
    private val cardView: HajimiPreviewShareCardView by lazy {
        (mView.findViewById(R.id.card_view))
    }
    private val defaultView: View by lazy {
        mView.findViewById(R.id.default_view)
    }
    private val tvAction1: TextView by lazy {
        (mView.findViewById(R.id.tv_action_1))
    }
    internal val tvAction2: TextView by lazy {
        (mView.findViewById(R.id.tv_action_2))
    }
    private var hajimiModel = HajimiModel()
    private val shareModel = ShareModel()

    /**
     * Binds the card again each time the fragment becomes visible, using media index 0. Before the
     * first share-info response it does nothing.
     */
    override fun onSupportVisible(visible: Boolean) {
        super.onSupportVisible(visible)
        if (visible) {
            shareInfo?.let {
                val mSelectedMedia = it.getShareMedia(0)
                val mCardImgBean: CardImageBean? = shareInfo?.cardImgBean
                cardView.setHint("长按识别二维码查看精彩内容")
                cardView.setData(mCardImgBean, mSelectedMedia)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws unless the fragment was given arguments, as newInstance does.
        bean = requireArguments().getSerializable("bean") as HajimiTabPreviewBean
        isPresenter = requireArguments().getBoolean("isPresenter")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.layout_hajimi_preview_action, container, false)
        mView = view
        (rlBar.getLayoutParams() as ConstraintLayout.LayoutParams).topMargin += ScreenSize.getStatusHeight(mContext)
        setRelativeLayoutParams()
        ivLeft.setOnClickListener {
            popFragment()
        }
        tvAction1.setText(if (isPresenter) "返回预告列表" else "分享")
        tvAction2.setText(if (isPresenter) "分享给朋友" else "预约直播")
        tvAction1.setOnClickListener {
            if (isPresenter) {
                jumpList()
            } else {
                // Both share paths open the same dialog: card type 10, the same hint, and the
                // schedule_id converted to a number by NumberUtil.stol.
                ShareCustomFragment.newInstance()
                    .setPreviewId(NumberUtil.stol(this.bean.schedule_id))
                    .setShowCardType(10)
                    .setHintString("长按识别二维码查看精彩内容")
                    .showAllowingStateLoss(mContext)
            }
        }
        tvAction2.setOnClickListener {
            if (isPresenter) {
                ShareCustomFragment.newInstance()
                    .setPreviewId(NumberUtil.stol(this.bean.schedule_id))
                    .setShowCardType(10)
                    .setHintString("长按识别二维码查看精彩内容")
                    .showAllowingStateLoss(mContext)
            } else {
                onClickPreViewAction()
            }
        }
        // Appointment styling applies only to non-presenters. Booked uses the gold text and
        // action_3 background; unbooked uses dark text and action_2.
        if (!isPresenter) {
            if (bean.hasAppointment()) {
                tvAction2.setText("已预约")
                tvAction2.setTextColor(Color.parseColor("#C28C04"))
                tvAction2.setBackgroundResource(R.drawable.bg_hajimi_preview_share_card_action_3)
            } else {
                tvAction2.setText("预约直播")
                tvAction2.setTextColor(Color.parseColor("#222222"))
                tvAction2.setBackgroundResource(R.drawable.bg_hajimi_preview_share_card_action_2)
            }
            // Paired with removeEventListener in onDestroyView.
            UserCenter.getInstance().addEventListener(this)
        }
        requestShareInfo()
        return mView
    }

    private fun jumpList() {
        // Fetches the presenter's preview list. On success this fragment is popped before either
        // dialog is shown. On error only a toast appears and the fragment stays.
        hajimiModel.getHajimiPreview(object : AjCallback<ArrayList<HajimiPreviewBean>>() {
            override fun onResponse(data: ArrayList<HajimiPreviewBean>?) {
                super.onResponse(data)
                popFragment()
                // data!! is reached only when ListUtil.size reports at least one item. An empty
                // result opens the create dialog instead.
                if (ListUtil.size(data) > 0) {
                    HajimiPreviewListDialogFragment.newInstance(data!!)
                            .showAllowingStateLoss(mContext)
                } else {
                    HajimiCreatePreviewDialogFragment.newInstance(false, null)
                            .showAllowingStateLoss(mContext)
                }
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                ToastUtil.showToast(mContext, msg)
            }
        })
    }

    /**
     * The card and its placeholder get identical margins and height, so the placeholder covers the
     * card's area until share info arrives. Example: a 1080-pixel screen with 40-pixel margins
     * gives (1080 - 80) * 1.5402425578831311 = 1540 pixels high.
     */
    private fun setRelativeLayoutParams() {
        val params1: ConstraintLayout.LayoutParams = cardView.getLayoutParams() as ConstraintLayout.LayoutParams
        params1.leftMargin = resources.getDimensionPixelOffset(R.dimen.x_28_67)
        params1.rightMargin = resources.getDimensionPixelOffset(R.dimen.x_28_67)
        params1.height = ((ScreenSize.width - (resources.getDimensionPixelOffset(R.dimen.x_28_67) * 2)) * 1.5402425578831311).toInt()
        cardView.setLayoutParams(params1)

        val params2: ConstraintLayout.LayoutParams = defaultView.getLayoutParams() as ConstraintLayout.LayoutParams
        params2.leftMargin = resources.getDimensionPixelOffset(R.dimen.x_28_67)
        params2.rightMargin = resources.getDimensionPixelOffset(R.dimen.x_28_67)
        params2.height = ((ScreenSize.width - (resources.getDimensionPixelOffset(R.dimen.x_28_67) * 2)) * 1.5402425578831311).toInt()
        defaultView.setLayoutParams(params2)
    }

    /**
     * Cancels outstanding requests in both models and posts event 62 with the bean, which
     * onLoginComplete may have updated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        hajimiModel.cancelAll()
        shareModel.cancelAll()
        EventBus.getDefault().post(MyEventBean(62, bean))
        UserCenter.getInstance().removeEventListener(this)
    }

    /**
     * Only success is handled; if the request fails, the placeholder stays visible. A null
     * response still hides it, with nulls passed to setData.
     */
    private fun requestShareInfo() {
        shareModel.getHajimiPreviewShareInfo(NumberUtil.stol(bean.schedule_id), object : AjCallback<ShareInfo>() {
            override fun onResponse(data: ShareInfo?) {
                super.onResponse(data)
                this@HajimiPreviewActionFragment.shareInfo = data
                val mSelectedMedia = data?.getShareMedia(0)
                val mCardImgBean: CardImageBean? = data?.cardImgBean
                cardView.setHint("长按识别二维码查看精彩内容")
                cardView.setData(mCardImgBean, mSelectedMedia)
                defaultView.visibility = View.GONE
            }
        })
    }

    /**
     * The same actionHajimiPreview call both books and cancels, chosen by the bean's current
     * state. Cancelling first asks for confirmation in a dialog. A response equal to "1" is taken
     * as success and changes only the button's style.
     */
    private fun onClickPreViewAction() {
        if (bean.hasAppointment()) {
            HajimiPreviewCancelDialogFragment.newInstance(object : HajimiPreviewCancelDialogFragment.HajimiPreviewCancelListener {
                override fun onClickCancelHajimiPreViewAction() {
                    hajimiModel.actionHajimiPreview(bean, object : AjCallback<Any>() {
                        override fun onResponse(data: Any?) {
                            super.onResponse(data)
                            if (data != null && data.equals("1")) {
                                tvAction2.setText("预约直播")
                                tvAction2.setTextColor(Color.parseColor("#222222"))
                                tvAction2.setBackgroundResource(R.drawable.bg_hajimi_preview_share_card_action_2)
                            }
                        }
                    })
                }

                // The dialog's second choice does nothing here.
                override fun onClickCancelHajimiPreViewAction2() {

                }
            }).showAllowingStateLoss(mContext)
        } else {
            hajimiModel.actionHajimiPreview(bean, object : AjCallback<Any>() {
                override fun onResponse(data: Any?) {
                    super.onResponse(data)
                    if (data != null && data.equals("1")) {
                        tvAction2.setText("已预约")
                        tvAction2.setTextColor(Color.parseColor("#C28C04"))
                        tvAction2.setBackgroundResource(R.drawable.bg_hajimi_preview_share_card_action_3)
                    }

                }
            })
        }
    }

    /**
     * After login, re-reads the preview list and copies the appointment state for the matching
     * schedule_id into the bean. The search stops at the first match; with no match or on error,
     * the bean and button stay as they were.
     */
    override fun onLoginComplete(user: User?) {
        hajimiModel.getHajimiPreviewDirect(object : AjCallback<ArrayList<HajimiTabPreviewBean>>() {
            override fun onResponse(data: ArrayList<HajimiTabPreviewBean>?) {
                super.onResponse(data)
                if (ListUtil.size(data) > 0) {
                    for (index in data!!.indices) {
                        val notices = data.get(index)
                        if (notices.schedule_id == bean.schedule_id) {
                            // Stores the flag as "1" or "0" whatever form the server used.
                            bean.setHas_appointment(if (notices.hasAppointment()) "1" else "0")
                            if (bean.hasAppointment()) {
                                tvAction2.setText("已预约")
                                tvAction2.setTextColor(Color.parseColor("#C28C04"))
                                tvAction2.setBackgroundResource(R.drawable.bg_hajimi_preview_share_card_action_3)
                            } else {
                                tvAction2.setText("预约直播")
                                tvAction2.setTextColor(Color.parseColor("#222222"))
                                tvAction2.setBackgroundResource(R.drawable.bg_hajimi_preview_share_card_action_2)
                            }
                            break
                        }
                    }
                }
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
            }
        })
    }

    companion object {
        /**
         * The bean and flag travel in the arguments bundle, so onCreate can read them back when
         * the fragment is recreated.
         */
        fun newInstance(bean: HajimiTabPreviewBean, isPresenter: Boolean): HajimiPreviewActionFragment {
            return HajimiPreviewActionFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("bean", bean)
                    putBoolean("isPresenter", isPresenter)
                }
            }
        }
    }

    interface HajimiPreviewActionListener {
        fun previewAction(isChange: Boolean)
    }

}
