package org.velbevik.advertisement.model.service

import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.AjRetrofit
import com.belnoro.android.support.http.base.BaseCallback
import com.belnoro.android.support.http.base.BaseServiceImpl
import com.belnoro.android.support.http.base.OutBaseCallback
import com.belnoro.android.support.http.bean.Result
import org.velbevik.advertisement.model.AdvContent
import org.velbevik.advertisement.model.AdvPlace
import retrofit2.Call

/**
 * Ad requests: the ad place (which DSP placement id serves a place type), the DSP ad itself, the
 * DSP's own view and click stat URLs, and the app's exposure and click records. The place and the
 * records go to the app API, which wraps its answers in Result; the DSP answers plain JSON.
 */
class AdvServiceImpl : BaseServiceImpl() {

    companion object {
        private const val APP_DOMAIN = "a.host.example"
        private const val DSP_DOMAIN = "dsp.ad.example"
    }

    private fun appService(): AdvService =
        AjRetrofit.getInstance().get(APP_DOMAIN).create(AdvService::class.java)

    private fun dspService(): AdvService =
        AjRetrofit.getInstance().get(DSP_DOMAIN).create(AdvService::class.java)

    fun advPlace(placeType: Int, width: Int, height: Int, callback: AjCallback<AdvPlace>?): Call<Result<AdvPlace>>? {
        var call: Call<Result<AdvPlace>>? = null
        try {
            call = appService().advPlace(placeType, width, height)
            call.enqueue(BaseCallback(callback))
        } catch (e: Exception) {
            callLocalError(callback, e)
        }
        return call
    }

    /**
     * The DSP does not know the app's place type or placement id, so both are written onto the ad
     * it returns: the exposure and click records send the pid, and closing the ad is keyed by
     * its place type.
     */
    fun dspAdr(placeType: Int, params: Map<String, String>, callback: AjCallback<AdvContent>?): Call<AdvContent>? {
        var call: Call<AdvContent>? = null
        try {
            call = dspService().dspAdr(params)
            call.enqueue(OutBaseCallback(object : AjCallback<AdvContent>() {
                override fun onResponse(content: AdvContent?) {
                    content?.pid = params["pid"]
                    content?.place_type = placeType
                    callback?.onResponse(content)
                }

                override fun onError(code: String?, msg: String?) {
                    callback?.onError(code, msg)
                }
            }))
        } catch (e: Exception) {
            callLocalError(callback, e)
        }
        return call
    }

    /**
     * Calls one of the DSP's stat URLs; nobody waits for the answer.
     */
    fun dspStat(url: String, params: Map<String, String>): Call<Any>? {
        var call: Call<Any>? = null
        try {
            call = dspService().dspStat(url, params)
            call.enqueue(OutBaseCallback<Any>(null))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return call
    }

    fun uploadAdvRecord(params: Map<String, Any>, callback: AjCallback<String>?): Call<Result<String>>? {
        var call: Call<Result<String>>? = null
        try {
            call = appService().uploadAdvRecord(params)
            call.enqueue(BaseCallback(callback))
        } catch (e: Exception) {
            callLocalError(callback, e)
        }
        return call
    }

    fun advViewSync(params: Map<String, String>, callback: AjCallback<Any>?): Call<Result<Any>>? {
        var call: Call<Result<Any>>? = null
        try {
            call = appService().advViewSync(params)
            call.enqueue(BaseCallback(callback, true))
        } catch (e: Exception) {
            callLocalError(callback, e)
        }
        return call
    }
}
