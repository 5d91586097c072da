/*
 * Retrofit GET to any full URL, parsing the body as a string map.
 */
package com.belnoro.android.base.extension

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

interface SimpleRequest {

    @GET
    fun get(@Url url: String): Call<Map<String, String>>
}
