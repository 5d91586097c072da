/*
 * Turns the model's parameter maps into Retrofit calls on HiCarService and starts them
 * asynchronously. Most methods follow one order: call tryCancel with a per-method key, then build
 * the service from AjRetrofit for a host string. Next they enqueue with the caller's callback
 * wrapped in BaseCallback, and send any exception thrown while building or enqueuing to
 * callLocalError. Finally they call putCall with the same key. Because each key is fixed per
 * method, repeated requests of one kind, such as the model's page-by-page loaders, all reuse one
 * key. getPlayHistoryListHiCar is the only method that skips tryCancel and putCall.
 */
package com.belnoro.android.feature.hicar.model

import com.belnoro.android.base.bean.AudioLibraryItem
import com.belnoro.android.base.bean.BrandTopic
import com.belnoro.android.base.bean.HotRadioItem
import com.belnoro.android.base.bean.PlayHistory
import com.belnoro.android.base.bean.RadioBean
import com.belnoro.android.base.bean.Topic
import com.belnoro.android.base.search.SearchResult
import com.belnoro.android.feature.hicar.bean.RecommendPageDetailBean
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.AjRetrofit
import com.belnoro.android.support.http.base.BaseCallback
import com.belnoro.android.support.http.base.BaseServiceImpl
import com.belnoro.android.support.http.bean.Result
import retrofit2.Call

class HiCarServiceImpl : BaseServiceImpl() {
    fun getHotRadioContentList(map: Map<String, String>, callback: AjCallback<ArrayList<BrandTopic>>?) {
        // This key must match the string given to putCall at the end of the method; the two are
        // paired only by that string.
        tryCancel("getHotRadioContentList")
        var call: Call<Result<ArrayList<BrandTopic>>>? = null
        try {
            call = AjRetrofit.getInstance().get("a.belnoro.com").create(HiCarService::class.java)
                .getHotRadioContentList(map)
            // !! turns a null call into a NullPointerException, which the catch below hands to
            // callLocalError like any other failure.
            call!!.enqueue(BaseCallback(callback))
        } catch (e: Exception) {
            callLocalError(callback, e)
        }
        // putCall runs after the try/catch on success and failure alike. It receives null if the
        // call was never created, or the created call if enqueue threw.
        putCall("getHotRadioContentList", call)
    }

    fun getRecommendPage(map: Map<String, String>, callback: AjCallback<RecommendPageDetailBean>?) {
        tryCancel("getRecommendPage")
        var call: Call<Result<RecommendPageDetailBean>>? = null
        try {
            call = AjRetrofit.getInstance().get("a.belnoro.com").create(HiCarService::class.java)
                .getRecommendPage(map)
            call!!.enqueue(BaseCallback(callback))
        } catch (e: Exception) {
            callLocalError(callback, e)
        }
        putCall("getRecommendPage", call)
    }

    fun getHotRadioListHiCar(map: Map<String, String>, callback: AjCallback<ArrayList<HotRadioItem>>?) {
        tryCancel("getHotRadioListHiCar")
        var call: Call<Result<ArrayList<HotRadioItem>>>? = null
        try {
            call = AjRetrofit.getInstance().get("a.belnoro.com").create(HiCarService::class.java)
                .getHotRadioListHiCar(map)
            call!!.enqueue(BaseCallback(callback))
        } catch (e: Exception) {
            callLocalError(callback, e)
        }
        putCall("getHotRadioListHiCar", call)
    }

    fun getRadioListHiCar(map: Map<String, String>, callback: AjCallback<ArrayList<RadioBean>>?) {
        tryCancel("getRadioListHiCar")
        var call: Call<Result<ArrayList<RadioBean>>>? = null
        try {
            call = AjRetrofit.getInstance().get("a.belnoro.com").create(HiCarService::class.java)
                .getRadioListHiCar(map)
            call!!.enqueue(BaseCallback(callback))
        } catch (e: Exception) {
            callLocalError(callback, e)
        }
        putCall("getRadioListHiCar", call)
    }

    fun searchBrand(map: Map<String, String?>, callback: AjCallback<SearchResult>) {
        tryCancel("searchBrand")
        var call: Call<Result<SearchResult>>? = null
        try {
            // Search is the only request built for a different host string from the rest of this
            // class.
            call = AjRetrofit.getInstance().get("s.belnoro.com").create(HiCarService::class.java)
                .searchBrand(map)
            call!!.enqueue(BaseCallback(callback))
        } catch (e: Exception) {
            callLocalError(callback, e)
        }
        putCall("searchBrand", call)
    }

    fun getAlbumAudioList(param: Map<String, String?>, callback: AjCallback<ArrayList<AudioLibraryItem>>) {
        tryCancel("getAlbumAudioList")
        var call: Call<Result<ArrayList<AudioLibraryItem>>>? = null
        try {
            call = AjRetrofit.getInstance().get("a.belnoro.com").create(HiCarService::class.java).getAlbumAudioList(param)
            call!!.enqueue(BaseCallback(callback))
        } catch (e: Exception) {
            callLocalError(callback, e)
        }
        putCall("getAlbumAudioList", call)
    }

    fun getPlayHistoryListHiCar(param: Map<String, String?>, callback: AjCallback<ArrayList<PlayHistory>>?) {
        try {
            // With no tryCancel or putCall, each history request is started on its own and none is
            // recorded under a key.
            AjRetrofit.getInstance().get("a.belnoro.com").create(HiCarService::class.java).getPlayHistoryListHiCar(param)
                ?.enqueue(BaseCallback(callback))
        } catch (e: Exception) {
            callLocalError(callback, e)
        }
    }

    fun getHotRadioMediaList(map: Map<String, String>, callback: AjCallback<ArrayList<Topic>>?) {
        tryCancel("getHotRadioMediaList")
        var call: Call<Result<ArrayList<Topic>>>? = null
        try {
            call = AjRetrofit.getInstance().get("a.belnoro.com").create(HiCarService::class.java)
                .getHotRadioMediaList(map)
            // This is the only method that passes a second argument, true, to BaseCallback.
            call!!.enqueue(BaseCallback(callback, true))
        } catch (e: Exception) {
            callLocalError(callback, e)
        }
        putCall("getHotRadioMediaList", call)
    }

}
