/*
 * Retrofit call-cancelling defaults: cancel skips null, and cancelAll does nothing.
 */
package com.belnoro.android.base.common

import retrofit2.Call

/**
 * 全部接口取消
 */
interface BaseServiceImpl {
    fun cancel(call: Call<*>?){
        call?.cancel()
    }
    fun cancelAll() {
    }
}
