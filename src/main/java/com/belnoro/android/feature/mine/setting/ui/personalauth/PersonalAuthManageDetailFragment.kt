/*
 * Shows one personal-information authorization and lets the user revoke it. The model arrives
 * through newInstance, which stores it both in a field and in the fragment arguments; onCreate
 * restores it from the arguments only when the field is empty. Tapping cancel opens a confirmation
 * dialog, and confirming sends a cancel request through the service. On success the registered
 * listener gets the same model, and then the fragment pops itself. onDestroy cancels any pending
 * request and clears the listener.
 */
package com.belnoro.android.feature.mine.setting.ui.personalauth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.dialog.DialogBuilder
import com.belnoro.android.base.thirdauth.PersonalAuthManageModel
import com.belnoro.android.base.thirdauth.ThirdAuthServiceImpl
import com.belnoro.android.base.view.CustomToolBar
import com.belnoro.android.feature.mine.R
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.android.support.http.AjCallback

import retrofit2.Call

/**
 * 个人信息授权详情 Fragment
 */
class PersonalAuthManageDetailFragment : BaseFragment2() {

    companion object {
        /**
         * Argument key under which the model is serialized, read back in onCreate.
         */
        private const val KEY_ITEM = "item"

        @JvmStatic
        @JvmName("newInstance")
        fun newInstance(item: PersonalAuthManageModel): PersonalAuthManageDetailFragment {
            // The field makes the item usable at once, and the serialized copy lets onCreate
            // recover it when the system recreates the fragment and the field starts out null.
            return PersonalAuthManageDetailFragment().apply {
                this.item = item
                arguments = Bundle().apply { putSerializable(KEY_ITEM, item) }
            }
        }
    }

    private val service = ThirdAuthServiceImpl()

    private var item: PersonalAuthManageModel? = null

    /**
     * Holds the in-flight cancel request, so a repeated confirm can cancel the earlier one and
     * onDestroy can abandon it.
     */
    private var cancelCall: Call<*>? = null

    private var onAuthCanceledListener: OnAuthCanceledListener? = null

    /**
     * The callback receives the very object this fragment displays, so a caller holding the same
     * instance can match it by equality.
     */
    fun interface OnAuthCanceledListener {
        fun onAuthCanceled(item: PersonalAuthManageModel)
    }

    /**
     * Returns this so the call can be chained directly onto newInstance.
     */
    fun setOnAuthCanceledListener(
            listener: OnAuthCanceledListener
    ): PersonalAuthManageDetailFragment {
        onAuthCanceledListener = listener
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments are read only when newInstance did not already set the field.
        if (item == null) {
            item = arguments?.getSerializable(KEY_ITEM) as? PersonalAuthManageModel
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        mView = inflater.inflate(R.layout.fragment_personal_auth_detail, container, false)

        mView.findViewById<CustomToolBar>(R.id.custom_bar).setLeftListener { popFragment() }
        // Must run after mView is assigned, because bindData looks up every view through mView.
        bindData()

        mView.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            // The request is sent only from the dialog's confirm button, never directly from the
            // tap.
            DialogBuilder.create(mContext)
                    .setMessageText("确定取消授权吗？")
                    .setCancelText("取消")
                    .setConfirmText("确定")
                    .setOnConfirmListener { cancelAuth() }
                    .buildNormal()
                    .show()
        }

        return mView
    }

    override fun onDestroy() {
        // The pending request is abandoned and the listener reference released once the fragment
        // is finished.
        cancelCall?.cancel()
        cancelCall = null
        onAuthCanceledListener = null
        super.onDestroy()
    }

    private fun bindData() {
        // With no model, the views keep whatever their layout defines.
        val item = this.item ?: return

        mView.findViewById<TextView>(R.id.tv_content_title).paint.isFakeBoldText = true

        val aivIcon = mView.findViewById<AImageView>(R.id.aiv_icon)
        aivIcon.setRoundAsCircle(true)
        aivIcon.showMiddleImage(item.channelIcon)
        mView.findViewById<TextView>(R.id.tv_name).text = item.channelName
        mView.findViewById<TextView>(R.id.tv_auth_time).text = "授权时间：${item.authTimeText}"
        mView.findViewById<TextView>(R.id.tv_end_time).text = "有效期至：${item.endTimeText}"
        mView.findViewById<TextView>(R.id.tv_content).text = item.authContentText
    }

    private fun cancelAuth() {
        val model = item
        val channel = model?.channel
        // A missing model and a null or empty channel both end in the same failure toast, and no
        // request is sent.
        if (model == null || channel.isNullOrEmpty()) {
            ToastUtil.showToast(mContext, "取消授权失败")
            return
        }

        cancelCall?.cancel()
        // Any earlier pending request is cancelled first, so only the newest call is tracked in
        // cancelCall.
        cancelCall = service.cancelAuth(channel, object : AjCallback<Any>() {
            override fun onResponse(t: Any?) {
                // The listener is notified before popping, so the previous screen can update its
                // list first.
                onAuthCanceledListener?.onAuthCanceled(model)
                popFragment()
            }

            override fun onError(code: String?, msg: String?) {
                // The server's message is shown when it is non-empty, and the generic failure text
                // otherwise.
                ToastUtil.showToast(mContext, if (msg.isNullOrEmpty()) "取消授权失败" else msg)
            }
        })
    }
}
