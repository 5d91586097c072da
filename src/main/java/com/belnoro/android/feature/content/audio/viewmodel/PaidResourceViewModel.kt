/*
 * Buys and lists paid resources, sending request maps through one shared network service and
 * reporting each outcome through LiveData fields. A purchase runs createPaidOrder, then doPay with
 * the payment SDK. On success, doPay posts a handler message five seconds later that calls
 * checkPaidResult, which keeps posting itself until the server confirms or sixty seconds have
 * passed since clientPayTime. Listing fills paidTotalList one page at a time through getPaidList,
 * or loads every page through updatePlayList and hands the result to the media agent. Each request
 * kind keeps its last Call so a new request cancels the previous one, and onCleared stops pending
 * polls and calls.
 */
package com.belnoro.android.feature.content.audio.viewmodel

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.base.mediaagent.audio.PaidResourceGroupAgent
import com.belnoro.android.base.paid.PaidConvertHelper
import com.belnoro.android.base.paid.PaidResourceServiceImpl
import com.belnoro.android.base.paid.bean.PaidResourceDetail
import com.belnoro.android.base.paid.bean.PaidResourceItem
import com.belnoro.android.base.paid.bean.PaidResourcePayInfo
import com.belnoro.android.base.share.model.bean.ShareInfo
import com.belnoro.android.base.share.ui.ShareCustomFragment
import com.belnoro.android.feature.content.base.viewmodel.BaseViewModel
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.AjRetrofit
import com.belnoro.android.support.http.bean.Result
import com.belnoro.android.support.social.pay.PayManager
import com.belnoro.android.support.social.pay.SimplePayCallback
import com.belnoro.android.support.social.share.ShareMedia
import com.belnoro.media.MediaManager
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import java.lang.ref.WeakReference

open class PaidResourceViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Page last asked for by getPaidList; loadPaidList reads it both when sending and inside its
     * callback, so a later getPaidList call changes what an earlier response compares against.
     */
    var currentPage = 0

    companion object {
        /**
         * Sent as pageSize by both list loaders.
         */
        const val DEFAULT_LOAD_COUNT = 50
    }

    /**
     * Each of these holds the latest call of its kind, which is cancelled before a new one of the
     * same kind is stored.
     */
    private var mCallGetPaidResourceOrder: Call<*>? = null
    private var mCallGetPaidResourceDetail: Call<*>? = null
    private var mCallGetPaidResourceListDetail: Call<*>? = null
    private var mCallGetPaidResult: Call<*>? = null

    /**
     * Accumulates list pages; it is cleared only when page 0 answers, and updatePlayList and
     * loadPaidList both write into it.
     */
    val paidTotalList = ArrayList<PaidResourceItem>()
    /**
     * Wall-clock millis of the last onPaySuccess; checkPaidResult measures its sixty-second retry
     * window from here.
     */
    private var clientPayTime: Long = 0

    val ldUpDatePlayList = MutableLiveData<Boolean>()
    val ldPaidListSuccess = MutableLiveData<ArrayList<PaidResourceItem>>()
    val ldPaidListFailure = MutableLiveData<Any>()
    val ldPaidListNoMore = MutableLiveData<Int>()
    val ldPaidOrderStatus = MutableLiveData<String>()
    val ldPaidOrderFailure = MutableLiveData<Any>()
    val ldCheckPaidResult = MutableLiveData<String>()

    /**
     * Handler() with no Looper argument binds to the Looper of the thread that constructs this
     * view model.
     */
    private val handler = MyHandler(this)

    private val service = AjRetrofit.getInstance().getServiceImpl(PaidResourceServiceImpl::class.java)

    /**
     * Not an inner class and holding only a weak reference, so delayed messages still queued do
     * not keep the view model reachable.
     */
    private class MyHandler(viewModel: PaidResourceViewModel) : Handler() {
        private val weakReference: WeakReference<PaidResourceViewModel> = WeakReference(viewModel)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // what == 1 is the only message type: obj carries the order id to check again.
            if (msg.what == 1) {
                weakReference.get()?.checkPaidResult(msg.obj.toString())
            }
        }
    }

    override fun onCleared() {
        // A null token removes every queued message and callback, which ends any checkPaidResult
        // polling loop.
        handler.removeCallbacksAndMessages(null)
        mCallGetPaidResourceDetail?.cancel()
        mCallGetPaidResourceListDetail?.cancel()
        mCallGetPaidResult?.cancel()
    }

    // 创建订单
    fun createPaidOrder(
        goodId: String,
        payType: Int,
        referrerScene: String,
        amount: String
    ) {
        val map = mutableMapOf<String, String>().apply {
            put("good_id", goodId)
            put("payType", payType.toString())
            put("referrer_scene", referrerScene)
            put("amount", amount)
        }
        // Only one order request is in flight at a time; onCleared does not cancel this one.
        mCallGetPaidResourceOrder?.cancel()
        mCallGetPaidResourceOrder = service.getPaidResourceOrder(map,
            object : AjCallback<PaidResourcePayInfo?>() {
                override fun onResponse(t: PaidResourcePayInfo?) {
                    super.onResponse(t)
                    // The lambda after ?: runs only when the body is null, reporting "-1" instead
                    // of a server code.
                    t?.let { doPay(it, payType) } ?: {
                        ldPaidOrderFailure.value = "-1"
                    }.invoke()
                }

                override fun onError(code: String?, msg: String?) {
                    super.onError(code, msg)
                    ToastUtil.showToast(getApplication<Application>(), msg)
                    ldPaidOrderFailure.value = code
                }

            }
        )
    }

    /**
     * Loads every page from page onward by calling itself with page + 1 while ListUtil.exist
     * reports data, and stops at the first page it reports empty. For example, with 120 items,
     * pages 0, 1 and 2 return 50, 50 and 20, page 3 is empty, and 120 items are handed over.
     */
    fun updatePlayList(page: Int, goodId: String?){
        val map = HashMap<String, String>()
        // A null or blank goodId leaves good_id out of the request entirely.
        goodId?.takeIf { it.isNotBlank() }?.let {
            map["good_id"] = it
        }
        map["pageSize"] = DEFAULT_LOAD_COUNT.toString()
        map["page"] = page.toString()
        mCallGetPaidResourceListDetail?.cancel()
        mCallGetPaidResourceListDetail = service.getPaidResourceList(map,
            object : AjCallback<ArrayList<PaidResourceItem>>() {
                override fun onResponse(result: Result<ArrayList<PaidResourceItem>>?) {
                    super.onResponse(result)
                    if (result?.isSuccess == true) {
                        // Only a run started at page 0 rebuilds the list; starting higher appends
                        // to whatever is already there.
                        if (page == 0) {
                            paidTotalList.clear()
                        }
                        paidTotalList.addAll(result.data)
                        if(ListUtil.exist(result.data)){
                            // The recursive call replaces mCallGetPaidResourceListDetail, which
                            // updatePlayList shares with loadPaidList, so starting either loader
                            // cancels the other.
                            updatePlayList(page + 1, goodId)
                        }else {
                            (MediaManager.sharedInstance().mediaContext?.mediaAgent as? PaidResourceGroupAgent)?.apply {
                                setPaidResource(paidTotalList)
                                MediaManager.sharedInstance().pause()
                                EventBus.getDefault().post(MyEventBean(53))
                            }
                            ldUpDatePlayList.value = true
                        }
                    } else {
                        // A failure on any page ends the chain, and paidTotalList keeps the pages
                        // loaded before it.
                        ldUpDatePlayList.value = false
                        ToastUtil.showToast(getApplication<Application>(), result?.message)
                    }
                }

                override fun onError(code: String?, msg: String?) {
                    super.onError(code, msg)
                    ldUpDatePlayList.value = false
                    ToastUtil.showToast(getApplication<Application>(), msg)
                }

            }
        )
    }

    /**
     * Converts payParam for the chosen payType and hands it to PayManager; every outcome is
     * published to ldPaidOrderStatus as the callback's name.
     */
    fun doPay(payInfo: PaidResourcePayInfo, payType: Int) {
        PayManager.getInstance().doPay(
            PaidConvertHelper.convert(payInfo.payParam, payType),
            payType,
            object :
                SimplePayCallback<Any>() {
                override fun onPayCancel(t: Any?) {
                    super.onPayCancel(t)
                    ToastUtil.showToast(getApplication<Application>(), "支付取消")
                    ldPaidOrderStatus.value = "onPayCancel"
                }

                override fun onPayFailed(t: Any?) {
                    super.onPayFailed(t)
                    ToastUtil.showToast(getApplication<Application>(), "支付失败")
                    ldPaidOrderStatus.value = "onPayFailed"
                }

                override fun onPaySuccess(t: Any?) {
                    super.onPaySuccess(t)
                    // Recorded before the first check is scheduled, since every later retry
                    // decision compares against it.
                    clientPayTime = System.currentTimeMillis()
                    ldPaidOrderStatus.value = "onPaySuccess"
                    val msg = Message.obtain()
                    msg.what = 1
                    // The order id is sent as the string itself in obj, so the check runs for the
                    // same order whatever its form.
                    msg.obj = payInfo.orderInfo.orderId
                    // The first server check runs five seconds after the SDK reports success.
                    handler.sendMessageDelayed(msg, 5000)
                }

                override fun onPayUnKnow(t: Any?) {
                    super.onPayUnKnow(t)
                    ToastUtil.showToast(getApplication<Application>(), "支付未知")
                    ldPaidOrderStatus.value = "onPayUnKnow"
                }
            })
    }

    /**
     * A null body is still published to ldDetailSuccess; any error only sets ldDetailFailure to
     * true.
     */
    fun getPaidResourceDetail(goodId: String?) {
        val map = HashMap<String, String>()
        goodId?.takeIf { it.isNotBlank() }?.let {
            map["good_id"] = it
        }
        mCallGetPaidResourceDetail?.cancel()
        mCallGetPaidResourceDetail = service.getPaidResourceDetail(map,
            object : AjCallback<PaidResourceDetail?>() {
                override fun onResponse(t: PaidResourceDetail?) {
                    super.onResponse(t)
                    ldDetailSuccess.value = t
                }

                override fun onError(code: String?, msg: String?) {
                    super.onError(code, msg)
                    ldDetailFailure.value = true
                }

            }
        )
    }

    /**
     * Polls the order status. "1" from the server ends with "1"; any other answer or error retries
     * after five seconds until sixty seconds have passed since clientPayTime, then ends with "0".
     */
    fun checkPaidResult(orderId: String) {
        val map = mutableMapOf<String, String>().apply {
            put("order_id", orderId)
        }
        mCallGetPaidResult?.cancel()
        mCallGetPaidResult = service.checkPaidResult(map,
            object : AjCallback<String?>() {
                override fun onResponse(t: String?) {
                    super.onResponse(t)
                    if (t == "1") {
                        ldCheckPaidResult.value = "1"
                    } else if(System.currentTimeMillis() - clientPayTime >  60 * 1000){
                        ldCheckPaidResult.value = "0"
                    }else {
                        val msg = Message.obtain()
                        msg.what = 1
                        msg.obj = orderId
                        // Each retry goes through the weak-reference handler, so it is dropped
                        // once onCleared empties the queue.
                        handler.sendMessageDelayed(msg, 5000)
                    }
                }

                override fun onError(code: String?, msg: String?) {
                    super.onError(code, msg)
                    // Errors use the same window as unconfirmed answers, so a network failure does
                    // not end polling early.
                    if(System.currentTimeMillis() - clientPayTime >  60 * 1000){
                        ldCheckPaidResult.value = "0"
                    }else {
                        val msg = Message.obtain()
                        msg.what = 1
                        msg.obj = orderId
                        handler.sendMessageDelayed(msg, 5000)
                    }
                }
            }
        )
    }

    /**
     * Stores the page before loading because loadPaidList takes it from currentPage, not from a
     * parameter.
     */
    fun getPaidList(page: Int, resourceId: String?) {
        currentPage = page
        loadPaidList(resourceId)
    }

    private fun loadPaidList(goodId: String?) {
        val map = HashMap<String, String>()
        goodId?.takeIf { it.isNotBlank() }?.let {
            map["good_id"] = it
        }
        map["pageSize"] = DEFAULT_LOAD_COUNT.toString()
        map["page"] = currentPage.toString()
        // Shares its call field with updatePlayList, so a full playlist load in progress is
        // cancelled here.
        mCallGetPaidResourceListDetail?.cancel()
        mCallGetPaidResourceListDetail = service.getPaidResourceList(map,
            object : AjCallback<ArrayList<PaidResourceItem>>() {
                override fun onResponse(result: Result<ArrayList<PaidResourceItem>>?) {
                    super.onResponse(result)
                    if (result?.isSuccess == true) {
                        if (currentPage == 0) {
                            paidTotalList.clear()
                        }
                        paidTotalList.addAll(result.data)
                        // Publishes the whole accumulated list, not just the new page.
                        ldPaidListSuccess.value = paidTotalList
                        // 1 when this page held items, 0 when it was empty and the end was
                        // reached.
                        ldPaidListNoMore.value = if (ListUtil.exist(result.data)) 1 else 0
                    } else {
                        ldPaidListFailure.value = true
                        // Only a failed first page shows a toast; failures on later pages are
                        // reported through ldPaidListFailure alone.
                        if (currentPage == 0) {
                            ToastUtil.showToast(getApplication<Application>(), result?.message)
                        }
                    }
                }

                override fun onError(code: String?, msg: String?) {
                    super.onError(code, msg)
                    ldPaidListFailure.value = true
                    if (currentPage == 0) {
                        ToastUtil.showToast(getApplication<Application>(), msg)
                    }
                }

            }
        )
    }

    /**
     * Does nothing without a context or when the share link is null or empty; otherwise opens the
     * share sheet with share media index 0 and reports only channel and style, dropping the
     * ShareMedia.
     */
    fun doShowMore(context: Context?, shareInfo: ShareInfo?) {
        if (context != null) {
            if (!TextUtils.isEmpty(shareInfo?.link)) {
                ShareCustomFragment.newInstance()
                    .setShareMedia(shareInfo?.getShareMedia(0))
                    .setShareCompleteEventListener(object :
                        ShareCustomFragment.OnShareCompleteEventListener {
                        override fun onShareComplete(
                            shareChannel: String?,
                            shareStyle: String?,
                            shareMedia: ShareMedia?
                        ) {
                            shareCompleteLiveData.value = hashMapOf(
                                "shareChannel" to shareChannel,
                                "shareStyle" to shareStyle
                            )
                        }
                    })
                    .showAllowingStateLoss(context)
            }
        }
    }
}
