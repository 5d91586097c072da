/*
 * Wraps the HajimiService network calls in one model object that callers pass callbacks to. Each
 * request kind keeps its own Call field, and starting a request cancels the earlier call of that
 * kind, so at most one of each kind is pending. cancelAll cancels all of them. actionHajimiPreview
 * also toggles a schedule subscription, updates the bean in place, shows toasts and may open a
 * notification dialog.
 */
package com.belnoro.android.base.hajimi.model

import com.belnoro.android.base.bean.HajimiTabPreviewBean
import com.belnoro.android.base.bean.OpenLiveChoicePageBean
import com.belnoro.android.base.collector.app.AppUtil
import com.belnoro.android.base.extension.NetUtil
import com.belnoro.android.base.extension.submit
import com.belnoro.android.base.hajimi.HajimiNotifyDialogFragment
import com.belnoro.android.base.hajimi.bean.HajimiPreviewBean
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import retrofit2.Call

class HajimiModel {
    /**
     * Holds the latest call of each request kind; the next request of that kind cancels it and
     * replaces it.
     */
    private var mCallGetHajimiPreViewCall: Call<*>? = null
    private var mCallGetProgramListCall: Call<*>? = null
    private var mCallCreatePreviewCall: Call<*>? = null
    private var mCallDeletePreviewCall: Call<*>? = null
    private var mCallUpdatePreviewCall: Call<*>? = null
    private var mCallHajimiPreviewAction: Call<*>? = null
    private var mCallGetHajimiPreviews: Call<*>? = null

    /**
     * Cancels each stored call that exists. A null field means that kind was never requested, and
     * it is skipped.
     */
    fun cancelAll() {
        mCallGetHajimiPreViewCall?.cancel()
        mCallGetProgramListCall?.cancel()
        mCallCreatePreviewCall?.cancel()
        mCallDeletePreviewCall?.cancel()
        mCallUpdatePreviewCall?.cancel()
        mCallHajimiPreviewAction?.cancel()
        mCallGetHajimiPreviews?.cancel()
    }

    /**
     * Posts an empty map to the homepage schedule endpoint. The wrapper first runs the base
     * AjCallback handling, then forwards the same payload, or the same error code and message, to
     * the caller's callback.
     */
    fun getHajimiPreviewDirect(callback: AjCallback<ArrayList<HajimiTabPreviewBean>>) {
        val params: HashMap<String, String> = HashMap<String, String>()
        mCallGetHajimiPreviews?.cancel()
        mCallGetHajimiPreviews = NetUtil.create(HajimiService::class.java).getHajimiPreview(params).submit(object : AjCallback<ArrayList<HajimiTabPreviewBean>>(){
            override fun onResponse(t: ArrayList<HajimiTabPreviewBean>?) {
                super.onResponse(t)
                callback.onResponse(t)
            }
            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                callback.onError(code, msg)
            }
        })
    }

    /**
     * Posts an empty body to the schedule list endpoint and hands the caller's callback straight
     * to submit, unlike the direct variant.
     */
    fun getHajimiPreview(callback: AjCallback<ArrayList<HajimiPreviewBean>>){
        val formParams = HashMap<String, Any>()
        mCallGetHajimiPreViewCall?.cancel()
        mCallGetHajimiPreViewCall = NetUtil.create(HajimiService::class.java).getHajimiPreviewList(formParams).submit(callback)
    }

    fun getProgramList(callback: AjCallback<ArrayList<OpenLiveChoicePageBean>>) {
        mCallGetProgramListCall?.cancel()
        mCallGetProgramListCall = NetUtil.create(HajimiService::class.java).getProgramList().submit(callback)
    }

    /**
     * param is sent unchanged as the request body, so the caller builds its fields. A second
     * create made before the first returns cancels the first.
     */
    fun createPreview(param: HashMap<String, String>,callback: AjCallback<String>){
        mCallCreatePreviewCall?.cancel()
        mCallCreatePreviewCall = NetUtil.create(HajimiService::class.java).createPreview(param).submit(callback)
    }


    /**
     * Same pattern as createPreview: the body is passed through as is, and a newer delete cancels
     * a pending one.
     */
    fun deletePreview(param: HashMap<String, String>,callback: AjCallback<Any>){
        mCallDeletePreviewCall?.cancel()
        mCallDeletePreviewCall = NetUtil.create(HajimiService::class.java).deletePreview(param).submit(callback)
    }

    fun updatePreview(param: HashMap<String, String>,callback: AjCallback<Any>){
        mCallUpdatePreviewCall?.cancel()
        mCallUpdatePreviewCall = NetUtil.create(HajimiService::class.java).updatePreview(param).submit(callback)
    }

    /**
     * Toggles the user's subscription to the schedule in hajimiTabPreviewBean: a subscribed bean
     * is unsubscribed and any other bean is subscribed. When the user is not logged in, it returns
     * without a request and callback2 is never called. The result reaches callback2 only through
     * onResponse, as "1" on success and "0" on failure.
     */
    fun actionHajimiPreview(hajimiTabPreviewBean: HajimiTabPreviewBean, callback2: AjCallback<Any>? = null) {
        if (!UserCenter.getInstance().checkLogin()) {
            return
        }

        // Add and delete share one field, so a second toggle made while the first is pending
        // cancels the first.
        mCallHajimiPreviewAction?.cancel()
        val params: HashMap<String, Any> = HashMap<String, Any>()
        // schedule_id is turned into a string by StringUtils and sent as the only body field.
        params["schedule_id"] = StringUtils.getStringData(hajimiTabPreviewBean.schedule_id)
        hajimiTabPreviewBean?.let {
            if (it.hasAppointment()) {
                mCallHajimiPreviewAction = NetUtil.create(HajimiService::class.java).deleteHajimiPreviewAction(params).submit(object: AjCallback<Any>(){
                    override fun onResponse(t: Any?) {
                        // The bean is changed in place, so any list that holds it shows the new
                        // state without a refetch.
                        hajimiTabPreviewBean.setHas_appointment("0")
                        callback2?.onResponse("1")
                        ToastUtil.showToast(AppManager.getInstance().application,"取消预约成功")
                    }

                    override fun onError(code: String?, msg: String?) {
                        // A failure is reported as onResponse("0"), and the server message is
                        // toasted. The bean's flag is left unchanged.
                        callback2?.onResponse("0")
                        ToastUtil.showToast(AppManager.getInstance().application,msg)
                    }
                })
            } else {
                mCallHajimiPreviewAction = NetUtil.create(HajimiService::class.java).addHajimiPreviewAction(params).submit(object: AjCallback<Any>(){
                    override fun onResponse(t: Any?) {
                        hajimiTabPreviewBean.setHas_appointment("1")
                        callback2?.onResponse("1")
                        ToastUtil.showToast(AppManager.getInstance().application,"预约成功")
                        // After a successful subscribe, HajimiNotifyDialogFragment is shown over
                        // the current activity when notifications are disabled for it.
                        if (!AppUtil.isNotifyEnabled(AppManager.getInstance().currentActivity)) {
                            HajimiNotifyDialogFragment.newInstance()
                                .showAllowingStateLoss(AppManager.getInstance().currentActivity)
                        }
                    }

                    override fun onError(code: String?, msg: String?) {
                        callback2?.onResponse("0")
                        ToastUtil.showToast(AppManager.getInstance().application,msg)
                    }
                })
            }
        }
    }

    companion object
}
