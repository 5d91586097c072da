/*
 * Issues the hot radio requests asynchronously, with one method per HotRadioService endpoint, and
 * every method follows the same steps. Each method hands its tag to tryCancel and builds the
 * service from the Retrofit instance keyed by the shared host string. It then enqueues the call
 * with a BaseCallback wrapping the caller's callback and finally records the call under the tag
 * with putCall. Any exception while building or enqueuing goes to callLocalError instead of
 * reaching the caller.
 */
package org.velbevik.hotradio.model

import com.belnoro.android.base.bean.BrandTopic
import com.belnoro.android.base.bean.HotRadioCategoryItem
import com.belnoro.android.base.bean.HotRadioItem
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.AjRetrofit
import com.belnoro.android.support.http.base.BaseCallback
import com.belnoro.android.support.http.base.BaseServiceImpl
import com.belnoro.android.support.http.bean.Result
import org.velbevik.hotradio.ui.HotRadioPlayer.model.HotRadioRecommendBean
import retrofit2.Call

class HotRadioServiceImpl : BaseServiceImpl() {
    fun getHotRadioHead(map: Map<String, String>, callback: AjCallback<HotRadioHead>?) {
        // Stays null if create or the endpoint call throws, and putCall still runs in that case
        // and receives null.
        var call: Call<Result<HotRadioHead>>? = null
        val TAG = "getHotRadioHead"
        // Uses the same tag that putCall stores this call under at the end.
        tryCancel(TAG)
        try {
            call = AjRetrofit.getInstance().get("radio-api.example").create(
                HotRadioService::class.java
            ).getHotRadioHead(map)
            // Results arrive later through BaseCallback, which wraps the possibly null callback,
            // and this method returns before any response.
            call.enqueue(BaseCallback(callback))
        } catch (e: java.lang.Exception) {
            // Routes local failures, such as a failed service creation, to the same callback
            // instead of throwing.
            callLocalError(callback, e)
        }
        // Runs after the try block, so the call is stored whether or not enqueue succeeded.
        putCall(TAG, call)
    }

    fun getHotRadioContentList(map: Map<String, String>, callback: AjCallback<java.util.ArrayList<BrandTopic>>?) {
        var call: Call<Result<java.util.ArrayList<BrandTopic>>>? = null
        val TAG = "getHotRadioContentList"
        tryCancel(TAG)
        try {
            call = AjRetrofit.getInstance().get("radio-api.example").create(
                HotRadioService::class.java
            ).getHotRadioContentList(map)
            // Only this method passes true as the second BaseCallback argument, and the other five
            // use the single-argument form.
            call.enqueue(BaseCallback(callback, true))
        } catch (e: java.lang.Exception) {
            callLocalError(callback, e)
        }
        putCall(TAG, call)
    }

    fun getHotRadioList(map: Map<String, String>, callback: AjCallback<java.util.ArrayList<HotRadioItem>>?) {
        var call: Call<Result<java.util.ArrayList<HotRadioItem>>>? = null
        val TAG = "getHotRadioList"
        tryCancel(TAG)
        try {
            call = AjRetrofit.getInstance().get("radio-api.example").create(
                HotRadioService::class.java
            ).getHotRadioList(map)
            call.enqueue(BaseCallback(callback))
        } catch (e: java.lang.Exception) {
            callLocalError(callback, e)
        }
        putCall(TAG, call)
    }

    fun getRadioHotRadioList(map: Map<String, String>, callback: AjCallback<java.util.ArrayList<HotRadioItem>>?) {
        var call: Call<Result<java.util.ArrayList<HotRadioItem>>>? = null
        val TAG = "getRadioHotRadioList"
        tryCancel(TAG)
        try {
            call = AjRetrofit.getInstance().get("radio-api.example").create(
                HotRadioService::class.java
            ).getRadioHotRadioList(map)
            call.enqueue(BaseCallback(callback))
        } catch (e: java.lang.Exception) {
            callLocalError(callback, e)
        }
        putCall(TAG, call)
    }

    fun getHotRadioTagList(map: Map<String, String>, callback: AjCallback<java.util.ArrayList<HotRadioCategoryItem>>?) {
        var call: Call<Result<java.util.ArrayList<HotRadioCategoryItem>>>? = null
        val TAG = "getHotRadioTagList"
        tryCancel(TAG)
        try {
            call = AjRetrofit.getInstance().get("radio-api.example").create(
                HotRadioService::class.java
            ).getHotRadioTagList(map)
            call.enqueue(BaseCallback(callback))
        } catch (e: java.lang.Exception) {
            callLocalError(callback, e)
        }
        putCall(TAG, call)
    }

    fun getHotRadioRecommend(map: Map<String, String>, callback: AjCallback<java.util.ArrayList<HotRadioRecommendBean>>?) {
        var call: Call<Result<java.util.ArrayList<HotRadioRecommendBean>>>? = null
        val TAG = "getHotRadioRecommend"
        tryCancel(TAG)
        try {
            // Same steps as the methods above, posting the map as the body to the recommend
            // endpoint.
            call = AjRetrofit.getInstance().get("radio-api.example").create(
                HotRadioService::class.java
            ).getHotRadioRecommend(map)
            call.enqueue(BaseCallback(callback))
        } catch (e: java.lang.Exception) {
            callLocalError(callback, e)
        }
        putCall(TAG, call)
    }
}
