/*
 * Runs a checkout screen for one paid resource: it loads the resource's details, lets the user
 * pick one of two payment types, places an order and reacts to payment and confirmation results.
 * The resource id and referrer scene come from the arguments Bundle in onCreate, and the view
 * model is created there. Once the view exists, onViewCreated registers the LiveData observers and
 * then requests the details. A pay tap disables the button and shows a loading image. The button
 * comes back only on a failure, cancel or unknown status, or when the screen becomes visible again
 * with no status received. A confirmed payment either asks the view model to update the playing
 * list or leaves the screen at once.
 */
package com.belnoro.android.feature.content.audio.ui

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.dialog.DialogBuilder
import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.base.extension.setOwnerId
import com.belnoro.android.base.extension.setString
import com.belnoro.android.base.mediaagent.audio.PaidResourceGroupAgent
import com.belnoro.android.base.paid.bean.PaidResourceDetail
import com.belnoro.android.base.paid.bean.PaidResourceItem
import com.belnoro.android.base.stat.analyse.IPageInfo
import com.belnoro.android.base.stat.analyse.extension.getDefaultPageInfo
import com.belnoro.android.base.stat.analyse.extension.pageLoaded
import com.belnoro.android.base.view.WebErrorView
import com.belnoro.android.feature.content.R
import com.belnoro.android.feature.content.audio.viewmodel.PaidResourceViewModel
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.android.support.frame.utils.OssUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.media.MediaManager
import org.greenrobot.eventbus.EventBus
import java.util.Locale

/**
 * Every lazy view lookup reads from getMView(), so none may be touched before onCreateView assigns
 * mView.
 */
class PaidResourceOrderFragment : BaseFragment2(), IPageInfo {

    protected val rlContainer: RelativeLayout by lazy { getMView().findViewById<RelativeLayout>(R.id.rl_container) }
    protected val rlBar: RelativeLayout by lazy { getMView().findViewById<RelativeLayout>(R.id.rl_bar) }
    protected val ivBack: ImageView by lazy { getMView().findViewById<ImageView>(R.id.iv_back) }
    protected val tvTitle: TextView by lazy { getMView().findViewById<TextView>(R.id.tv_title) }
    private val aImageView: AImageView by lazy { getMView().findViewById<AImageView>(R.id.aiv_image) }
    private val tvName: TextView by lazy { getMView().findViewById<TextView>(R.id.tv_name) }
    private val tvIntro: TextView by lazy { getMView().findViewById<TextView>(R.id.tv_intro) }
    private val ivType: ImageView by lazy { getMView().findViewById<ImageView>(R.id.iv_type) }
    private val tvPrice: TextView by lazy { getMView().findViewById<TextView>(R.id.tv_price) }
    private val tvCount: TextView by lazy { getMView().findViewById<TextView>(R.id.tv_count) }
    private val ivWeixinPay: ImageView by lazy { getMView().findViewById<ImageView>(R.id.iv_weixin_check) }
    private val ivAliPay: ImageView by lazy { getMView().findViewById<ImageView>(R.id.iv_ali_check) }
    private val tvPayPrice: TextView by lazy { getMView().findViewById<TextView>(R.id.tv_pay_price) }
    private val tvPayAction: TextView by lazy { getMView().findViewById<TextView>(R.id.tv_pay_action) }
    protected val aivLoading: AImageView by lazy { getMView().findViewById<AImageView>(R.id.aiv_loading_2) }
    protected val webErrorView: WebErrorView by lazy { getMView().findViewById<WebErrorView>(R.id.web_error_view) }

    /*------------------------------------Param------------------------------------*/
    @JvmField
    var resourceId: String? = null
    /**
     * Falls back to an empty string when the argument is absent or stored as null, because of the
     * default passed to getString.
     */
    @JvmField
    var referrer_scene: String? = null

    /*------------------------------------Core------------------------------------*/
    protected var vm: PaidResourceViewModel? = null
    /**
     * Null until ldDetailSuccess fires, and getPageInfo and the pay request both read it.
     */
    private var detail: PaidResourceDetail? = null

    /**
     * Kept so that only one confirmation dialog is ever referenced: a new one replaces the old,
     * and leaving the view dismisses it.
     */
    private var paidCheckResultDialogFragment: PaidCheckResultDialogFragment? = null

    /**
     * Arguments and the view model have to be ready before onViewCreated calls refresh, which
     * reads resourceId.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_paid_resource_order, container, false)
        mView = view

        aivLoading.setLocalRes(R.mipmap.ic_loading)

        val layoutParams = rlBar.layoutParams as RelativeLayout.LayoutParams
        // Pushes the custom bar down by the status bar height so it sits below the system status
        // bar.
        layoutParams.topMargin = ScreenSize.getStatusHeight(context)

        // The back icon shows the same confirm dialog as onBackPressed, and only the confirm
        // button pops the fragment.
        ivBack.setOnClickListener {
            DialogBuilder.create(mContext)
                .setMessageText("  是否确认退出购买  ")
                .setMessageGravity(Gravity.CENTER)
                .setCancelText("返回")
                .setConfirmText("退出收银台")
                .setOnConfirmListener { popFragment() }
                .buildNormal()
                .show()
        }

        // payType 1 goes with the ivWeixinPay row and 2 with ivAliPay, and the two check images
        // are always swapped together. Tapping the row that is already selected does nothing.
        ivWeixinPay.setOnClickListener {
            if (payType != 1) {
                payType = 1
                ivWeixinPay.setImageResource(R.mipmap.ic_paid_checked)
                ivAliPay.setImageResource(R.mipmap.ic_paid_check)
            }
        }

        ivAliPay.setOnClickListener {
            if (payType != 2) {
                payType = 2
                ivWeixinPay.setImageResource(R.mipmap.ic_paid_check)
                ivAliPay.setImageResource(R.mipmap.ic_paid_checked)
            }
        }

        tvPayAction.setOnClickListener {
            // Disabling the button stops a second order while one is in flight. Clearing
            // isPaidResultGet lets onSupportVisible restore the button if no order status arrives.
            tvPayAction.isEnabled = false
            isPaidResultGet = false
            aivLoading.visibility = View.VISIBLE
            vm?.createPaidOrder(
                StringUtils.getStringData(resourceId),
                payType,
                StringUtils.getStringData(referrer_scene),
                StringUtils.getStringData(detail?.resourcePrice)
            )
        }

        return mView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismisses with state loss allowed so the confirmation dialog does not outlive this view,
        // even after state has been saved.
        paidCheckResultDialogFragment?.dismissAllowingStateLoss()
    }

    /**
     * Before the details load, only the default page info is returned. Afterwards the product id,
     * title, owner id and a charge flag are added.
     */
    override fun getPageInfo(): HashMap<String, Any> {
        val pageInfo = getDefaultPageInfo()
        detail?.let {
            pageInfo.setString("product_id", it.good_id)
            pageInfo.setString("page_title", it.name)
            pageInfo.setOwnerId(NumberUtil.stol(it.brandId))
            pageInfo["is_charge"] = true
        }
        return pageInfo
    }

    override fun onBackPressed(): Boolean {
        DialogBuilder.create(mContext)
            .setMessageText("  是否确认退出购买  ")
            .setMessageGravity(Gravity.CENTER)
            .setCancelText("返回")
            .setConfirmText("退出收银台")
            .setOnConfirmListener { popFragment() }
            .buildNormal()
            .show()
        // Returning true consumes the back press, so leaving happens only through the dialog's
        // confirm action.
        return true
    }

    override fun onSupportVisible(visible: Boolean) {
        super.onSupportVisible(visible)
        // When the screen becomes visible again after a pay tap and no order status has come back,
        // the loading image and disabled button would otherwise stay stuck. This restores them.
        if (visible && !isPaidResultGet) {
            aivLoading.visibility = View.GONE
            tvPayAction.isEnabled = true
        }
    }

    /*------------------------------------数据------------------------------------*/

    private fun initData() {
        arguments?.let {
            resourceId = it.getString("resourceId")
            referrer_scene = it.getString("referrer_scene", "")
        }

        vm = ViewModelProvider(this).get(PaidResourceViewModel::class.java).apply {
            // The view model is scoped to this fragment, and its page counter starts at 0 each
            // time the fragment is created.
            currentPage = 0
        }
    }

    /**
     * All observers are bound to viewLifecycleOwner, so this must run only after the view exists,
     * which is why onViewCreated calls it.
     */
    fun initObserver() {
        vm?.apply {
            ldPaidListSuccess?.observe(viewLifecycleOwner, { list: ArrayList<PaidResourceItem> ->
                newList.clear()
                newList.addAll(list)
            })
            // Only a true value acts. It posts event 54, closes the confirmation dialog, resets
            // the pay button and leaves the screen, completing the path started when a confirmed
            // payment matches the playing resource.
            ldUpDatePlayList?.observe(viewLifecycleOwner, {
                if (it) {
                    EventBus.getDefault().post(MyEventBean(54))
                    paidCheckResultDialogFragment?.dismissAllowingStateLoss()
                    aivLoading.visibility = View.GONE
                    tvPayAction.isEnabled = true
                    popFragment()
                }
            })
            ldDetailFailure?.observe(viewLifecycleOwner, { onRefreshFailure() })
            ldDetailSuccess?.observe(viewLifecycleOwner, {
                // Reads the current value from ldDetailSuccess and casts it, instead of using the
                // emitted argument.
                this@PaidResourceOrderFragment.detail = vm?.ldDetailSuccess?.value as PaidResourceDetail
                onRefreshSuccess()
            })
            ldPaidOrderFailure?.observe(viewLifecycleOwner, {
                tvPayAction.isEnabled = true
                aivLoading.visibility = View.GONE
                if (it is String) {
                    // Only a String failure of "1903" reloads the details. Every failure
                    // re-enables the pay button.
                    if (it == "1903") {
                        refresh()
                    }
                }
            })
            ldCheckPaidResult?.observe(viewLifecycleOwner, {
                // On "1", if the player's agent is a PaidResourceGroupAgent holding the same
                // good_id, the play list is updated and the screen stays until ldUpDatePlayList
                // reports true. Otherwise it posts event 54 and leaves now. Any other value shows
                // a timeout toast and leaves.
                if (it == "1") {
                    ToastUtil.showToast(mContext, "支付成功")
                    val mediaContext = MediaManager.sharedInstance().mediaContext
                    if (mediaContext?.mediaAgent is PaidResourceGroupAgent) {
                        val goodIdInPlayer = (MediaManager.sharedInstance().mediaContext
                            ?.mediaAgent as PaidResourceGroupAgent).paidResourceDetail?.good_id
                        val isSameResource = goodIdInPlayer != null && goodIdInPlayer == detail?.good_id
                        if (isSameResource) {
                            vm?.updatePlayList(0, detail?.good_id)
                            return@observe
                        }
                    }
                    aivLoading.visibility = View.GONE
                    tvPayAction.isEnabled = true
                    EventBus.getDefault().post(MyEventBean(54))
                    popFragment()
                } else {
                    ToastUtil.showToast(mContext, "订单确认超时")
                    popFragment()
                }
            })
            ldPaidOrderStatus?.observe(viewLifecycleOwner, {
                // Any status marks a result as received, which stops onSupportVisible from
                // resetting the button.
                isPaidResultGet = true
                if ("onPayCancel" == it) {
                    aivLoading.visibility = View.GONE
                    tvPayAction.isEnabled = true
                } else if ("onPayFailed" == it) {
                    aivLoading.visibility = View.GONE
                    tvPayAction.isEnabled = true
                } else if ("onPaySuccess" == it) {
                    // On success the pay button stays disabled and loading stays visible. A fresh
                    // confirmation dialog replaces any previous one until ldCheckPaidResult
                    // answers.
                    paidCheckResultDialogFragment?.dismissAllowingStateLoss()

                    paidCheckResultDialogFragment = PaidCheckResultDialogFragment.newInstance().apply {
                        showAllowingStateLoss(mContext)
                    }

                } else if ("onPayUnKnow" == it) {
                    aivLoading.visibility = View.GONE
                    tvPayAction.isEnabled = true
                }
            })
        }
    }

    private fun onRefreshSuccess() {
        // Content is shown only when the resource is up. Otherwise a toast picks the reason,
        // checking taken down before not yet listed, then falls back to a generic error, and the
        // screen always closes.
        if (detail != null && detail?.isUp == true) {
            detail?.apply {
                rlContainer.visibility = View.VISIBLE
                aivLoading.visibility = View.GONE
                webErrorView.visibility = View.GONE

                // The image is requested at a third of the screen width, for example 360 px on a
                // 1080 px wide screen.
                val url = OssUtil.build(imgPath, ScreenSize.width / 3, 0, 80, "webp")
                aImageView.setImageUrl(url)
                aImageView.setAllowAni(false)

                tvName.text = name
                tvIntro.text = intro
                // Any resourceType other than "1" gets the video icon, including null.
                if (resourceType == "1") {
                    ivType?.setImageResource(R.mipmap.ic_mine_paid_audio)
                } else {
                    ivType?.setImageResource(R.mipmap.ic_mine_paid_video)
                }
                // The same price string fills both the item price and the amount to pay, for
                // example "￥9.9" for a resourcePrice of "9.9".
                tvPrice.text = String.format(Locale.CHINA, "￥%s", resourcePrice)
                tvPayPrice.text = String.format(Locale.CHINA, "￥%s", resourcePrice)

                pageLoaded()
            }
        } else {
            if (detail != null && detail?.isPullDown == true) {
                ToastUtil.showToast(mContext, "课程已下架")
            } else if (detail != null && detail?.isReadyUp == true) {
                ToastUtil.showToast(mContext, "课程未上架")
            } else {
                ToastUtil.showToast(mContext, "课程异常")
            }
            popFragment()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initObserver()
        refresh()
    }

    private fun refresh() {
        vm?.getPaidResourceDetail(resourceId)
    }

    /**
     * Hides the content and loading image. A tap on the error view hides it, shows loading and
     * retries the detail request.
     */
    private fun onRefreshFailure() {
        rlContainer.visibility = View.GONE
        aivLoading.visibility = View.GONE
        webErrorView.showTopicErrorImage()
        webErrorView.setOnClickListener {
            aivLoading.visibility = View.VISIBLE
            webErrorView.visibility = View.GONE
            refresh()
        }
    }

    /*------------------------------------自定义------------------------------------*/

    private var payType = 1 //选中的支付类型
    /**
     * Cleared and refilled with each list from ldPaidListSuccess, so it holds only the latest
     * list.
     */
    private var newList: ArrayList<PaidResourceItem> = ArrayList()

    /**
     * Starts true so that onSupportVisible does nothing before the first pay tap.
     */
    private var isPaidResultGet = true

    companion object {

        /**
         * The Bundle keys here must match those read in initData.
         */
        @JvmStatic
        fun newInstance(
            resourceId: String?,
            referrer_scene: String?
        ): PaidResourceOrderFragment {
            val fragment = PaidResourceOrderFragment()
            val args = Bundle()
            args.putString("resourceId", resourceId)
            args.putString("referrer_scene", referrer_scene)
            fragment.arguments = args
            return fragment
        }
    }

}
