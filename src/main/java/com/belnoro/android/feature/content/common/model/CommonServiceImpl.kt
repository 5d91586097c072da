/*
 * Wraps the CommonService endpoints in callback-style methods. Each one builds the service from
 * the keyed Retrofit instance, enqueues the request through a BaseCallback around the caller's
 * callback, and returns the Call. An exception while building or enqueueing goes to callLocalError
 * with the same callback, and the method returns whatever call was assigned by then, which is null
 * if creation threw.
 */
package com.belnoro.android.feature.content.common.model

import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.AjRetrofit
import com.belnoro.android.support.http.base.BaseCallback
import com.belnoro.android.support.http.base.BaseServiceImpl
import com.belnoro.android.support.http.bean.Result
import retrofit2.Call

/**
 * 想法、话题公用Service
 */
class CommonServiceImpl : BaseServiceImpl() {

    /**
     * 收藏作者
     */
    fun favoriteUser(userId: String, action: Int, callback: AjCallback<String>?): Call<*>? {
        var call: Call<Result<String>>? = null
        try {
            call = AjRetrofit.getInstance()["a.api.example"]
                .create(CommonService::class.java)
                .favoriteUser(userId, action)
            // The caller's callback, even when null, is handed to BaseCallback as is, and the
            // request starts right away.
            call?.enqueue(BaseCallback(callback))
            // Stored under a fixed key through putCall; setBrandTopicTop below makes no such call.
            putCall("favoriteUser", call)
        } catch (e: Exception) {
            callLocalError(callback, e)
        }
        return call
    }

    /**
     * 收藏话题
     */
    fun collect(params: Map<String, String>, callback: AjCallback<Any>?): Call<*>? {
        var call: Call<Result<Any>>? = null
        try {
            call = AjRetrofit.getInstance()["a.api.example"]
                .create(CommonService::class.java)
                .favoriteTopic(params)
            // Unlike the other two methods, this BaseCallback is given a second argument of true.
            call?.enqueue(BaseCallback(callback, true))
            putCall("favoriteTopic", call)
        } catch (e: Exception) {
            callLocalError(callback, e)
        }
        return call
    }

    /**
     * 设置话题置顶状态
     *
     * @param topicId  话题id
     * @param callback Callback
     */
    fun setBrandTopicTop(topicId: Long, top: Int, callback: AjCallback<String>?): Call<*>? {
        var call: Call<Result<String>>? = null
        try {
            call = AjRetrofit.getInstance()["a.api.example"]
                .create(CommonService::class.java)
                .setBrandTopicTop(topicId, top)
            call?.enqueue(BaseCallback(callback))
        } catch (e: Exception) {
            callLocalError(callback, e)
        }
        return call
    }
}
