/*
 * Handles the result of a play-from-search request and answers it with a session event on the
 * presenter's media session. A successful response keeps only the entries whose canPlay() is true,
 * picks one, and replies with errorCode 0 plus its brand name, producer and media data. When
 * nothing is playable, the pick lacks a brand or media data, or the request fails, it replies with
 * errorCode -2. Every reply carries the requestId given at construction, and no event is sent
 * while mediaSession is null.
 */
package com.belnoro.android.feature.hicar.presenter

import android.os.Bundle
import com.belnoro.android.base.bean.MediaData
import com.belnoro.android.base.search.SearchResult
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.bean.Result
import com.google.gson.Gson
import java.util.concurrent.atomic.AtomicReference
import java.util.ArrayList
import java.util.Random

/**
 * onlyHasVoiceLabel is read when the response arrives, not at construction, so a value set after
 * the request is sent still decides random versus first-item selection.
 */
class HiCarPresenterPlayForSearchClosure(
    private val requestId: String?,
    private val presenter: HiCarPresenter,
    private val onlyHasVoiceLabel: AtomicReference<Boolean?>
) : AjCallback<SearchResult>() {

    override fun onResponse(t: SearchResult?) {
        super.onResponse(t)
        val bundle = Bundle()
        var brand: SearchResult.Brand? = null
        var data: MediaData? = null
        val searchList = ArrayList<SearchResult.Content>()
        (0 until t!!.list!!.size)
            .map { t.list[it] }
            .filter { it.canPlay() }
            .forEach { searchList.add(it) }
        if (!ListUtil.exist(searchList)) {
            //没搜索到结果
            bundle.putInt("errorCode", -2)
            bundle.putString("requestId", requestId)
            presenter.mediaSession?.sendSessionEvent(
                "com.huawei.hicar.response.playfromsearch",
                bundle
            )
            return
        }
        //仅有语音标签时随机播放其中一项，否则取搜到的第一项播放
        val index = if (onlyHasVoiceLabel.get() == true) {
            // nextInt(size) yields 0 to size-1, so with three playable items the pick is 0, 1 or
            // 2.
            Random().nextInt(searchList.size)
        } else {
            -1
        }
        if (ListUtil.exist(searchList, index)) {
            brand = searchList[index].brand
            data = searchList[index].mediaData
        }
        // Falls back to the first item when the pick has no brand, or has a brand but no media
        // data; for example a random pick of index 2 with a null brand ends up playing index 0.
        if (brand == null || (data == null && ListUtil.exist(searchList))) {
            brand = searchList[0].brand
            data = searchList[0].mediaData
        }
        // Reached when even the first item lacks a brand or media data; it gets the same -2 reply
        // as an empty result.
        if (brand == null || data == null) {
            bundle.putInt("errorCode", -2)
            bundle.putString("requestId", requestId)
            presenter.mediaSession?.sendSessionEvent(
                "com.huawei.hicar.response.playfromsearch",
                bundle
            )
            return
        }
        //播放对应节目
        bundle.putInt("errorCode", 0)
        bundle.putString("requestId", requestId)
        bundle.putString("songName", brand.brand_name)
        bundle.putString("singer", brand.producer)
        // mediaId is the literal prefix "SEARCH_PROGRAM|" followed by the Gson JSON of the chosen
        // MediaData.
        bundle.putString(
            "mediaId",
            "SEARCH_PROGRAM|" + Gson().toJson(data)
        )
        presenter.mediaSession?.sendSessionEvent(
            "com.huawei.hicar.response.playfromsearch",
            bundle
        )

    }

    /**
     * A failed request gets the same -2 reply as a search with no playable result.
     */
    override fun onError(result: Result<SearchResult>?) {
        super.onError(result)
        val bundle = Bundle()
        bundle.putInt("errorCode", -2)
        bundle.putString("requestId", requestId)
        presenter.mediaSession?.sendSessionEvent(
            "com.huawei.hicar.response.playfromsearch",
            bundle
        )
    }
}
