/*
 * Sends the hot-radio requests asynchronously and routes their outcome to AjCallback instances.
 * Each method keeps the same order: cancel any earlier call filed under its key, build the
 * Retrofit proxy and call, enqueue it wrapped in BaseCallback, and then file the new call under
 * that key so a repeat request can cancel it. Exceptions thrown while building or enqueuing go to
 * callLocalError instead of escaping.
 */
package com.belnoro.android.base.mediaagent.model

import com.belnoro.android.base.bean.HotRadioFlowBean
import com.belnoro.android.base.bean.HotRadioHead
import com.belnoro.android.base.bean.Topic
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.AjRetrofit
import com.belnoro.android.support.http.base.BaseCallback
import com.belnoro.android.support.http.base.BaseServiceImpl
import com.belnoro.android.support.http.bean.Result
import retrofit2.Call

class HotRadioServiceImpl : BaseServiceImpl() {

    fun getHotRadioPlayList(map: MutableMap<String, String>, callback: AjCallback<ArrayList<Topic>?>) {
        tryCancel("getHotRadioMediaList")
        var call: Call<Result<ArrayList<Topic>?>?>? = null
        try {
            call = AjRetrofit.getInstance().get("a.belnoro.com").create(HotRadioService::class.java)
                .getHotRadioMediaList(map)

            call!!.enqueue(BaseCallback(callback, true))
        } catch (e: Exception) {
            callLocalError(callback, e)
        }
        // This runs even when building the call threw, so the key then holds null.
        putCall("getHotRadioMediaList", call)
    }

    fun getHotRadioHead(map: MutableMap<String, String>, callback: AjCallback<HotRadioHead>) {
        tryCancel("getHotRadioHead")
        var call: Call<Result<HotRadioHead?>?>? = null
        try {
            call = AjRetrofit.getInstance().get("a.belnoro.com").create(HotRadioService::class.java)
                .getHotRadioHead(map)

            call!!.enqueue(BaseCallback(callback))
        } catch (e: Exception) {
            callLocalError(callback, e)
        }
        putCall("getHotRadioHead", call)
    }

    fun getHotRadioStreamMediaList(map: MutableMap<String, String>, callback: AjCallback<ArrayList<HotRadioFlowBean>>) {
        // The cancel-and-store key differs from the endpoint method name, so this line and the
        // putCall below must change together.
        tryCancel("getHotRadioStreamList")
        var call: Call<Result<ArrayList<HotRadioFlowBean>?>?>? = null
        try {
            call = AjRetrofit.getInstance().get("a.belnoro.com").create(HotRadioService::class.java)
                .getHotRadioStreamMediaList(map)

            call!!.enqueue(BaseCallback(callback, true))
        } catch (e: Exception) {
            callLocalError(callback, e)
        }
        putCall("getHotRadioStreamList", call)
    }
}
