/*
 * Wraps the live-room gift and award HTTP endpoints, turning arguments into request parameters and
 * handing each request's result to the caller's callback. Each public method builds a request
 * through NetUtil and LiveRoomService, submits it, and stores the returned call in a field
 * reserved for that kind of request. Before storing, the method cancels whatever call the field
 * held, so each kind has at most one outstanding call per model. cancelAll cancels all eight
 * stored calls at once.
 */
package org.velbevik.newliveroom.control.server

import com.belnoro.android.base.extension.NetUtil
import com.belnoro.android.base.extension.submit
import com.belnoro.android.support.http.AjCallback
import org.velbevik.newliveroom.bean.AwardDetail
import org.velbevik.newliveroom.bean.AwardList
import org.velbevik.newliveroom.bean.GiftMoneyBean
import org.velbevik.newliveroom.bean.PresentList
import org.velbevik.newliveroom.bean.PresenterGiftList
import org.velbevik.newliveroom.service.LiveRoomService
import retrofit2.Call

class SendGiftModel {

    /**
     * Each field holds the most recent call for one request kind and is null until that method
     * first runs; the wildcard type lets one field type fit every response type.
     */
    private var callGetTotalAwards: Call<*>? = null
    private var callGetAwardDetailList: Call<*>? = null
    private var callGetAwardList: Call<*>? = null
    private var callGetGiftList: Call<*>? = null
    private var callGetGiftList2: Call<*>? = null
    private var callDonateGifts: Call<*>? = null
    private var callGetPresenterGiftList: Call<*>? = null
    private var callGetPresenterList: Call<*>? = null

    /**
     * 获取奖品汇总
     */
    fun getTotalAwards(params: Map<String, Any>, callback: AjCallback<AwardList>) {
        // Cancelling first means a repeated request replaces the previous one rather than running
        // alongside it.
        callGetTotalAwards?.cancel()
        callGetTotalAwards = NetUtil.create(LiveRoomService::class.java).getTotalAwards(params)
                .submit(callback);
    }

    /**
     * 获取奖品详情列表
     */
    fun getAwardDetailList(params: Map<String, Any>, callback: AjCallback<AwardDetail>) {
        callGetAwardDetailList?.cancel()
        callGetAwardDetailList = NetUtil.create(LiveRoomService::class.java).getAwardDetailList(params)
                .submit(callback)
    }

    /**
     * 获取奖品列表
     */
    fun getAwardList(params: Map<String, Any>, callback: AjCallback<AwardList>) {
        callGetAwardList?.cancel()
        callGetAwardList = NetUtil.create(LiveRoomService::class.java).getAwardList(params)
                .submit(callback)
    }

    /**
     * 获取礼品列表
     */
    fun getGiftList(params: Map<String, Any>, callback: AjCallback<GiftMoneyBean>) {
        callGetGiftList?.cancel()
        callGetGiftList = NetUtil.create(LiveRoomService::class.java).getGiftList(params)
                .submit(callback)
    }

    /**
     * 获取礼品列表
     */
    fun getGiftsList(callback: AjCallback<PresenterGiftList>) {
        // Has its own field, so getGiftsList and getGiftList never cancel each other's calls.
        callGetGiftList2?.cancel()
        callGetGiftList2 = NetUtil.create(LiveRoomService::class.java).getGiftsList2()
                .submit(callback)
    }

    /**
     * 赠送礼物
     */
    fun donateGifts(sendValue: String, isForceMiTicket: Boolean, callback: AjCallback<Any>) {
        val params = HashMap<String, Any>()
        params["v"] = sendValue
        // The flag is sent as a string: true becomes "1" and false becomes an empty string, never
        // omitted.
        params["force"] = if (isForceMiTicket) "1" else ""
        callDonateGifts?.cancel()
        callDonateGifts = NetUtil.create(LiveRoomService::class.java).donateGifts(params)
                .submit(callback)
    }


    /**
     * 获取打赏礼物列表
     */
    fun getPresenterGiftList(type: Int, phId: Int, programId: Int, brandId: Int, callback: AjCallback<PresenterGiftList>) {
        val params = HashMap<String, Any>()
        params["type"] = type
        params["phId"] = phId
        params["programId"] = programId
        // This key is snake_case, unlike the camelCase keys beside it.
        params["brand_id"] = brandId
        callGetPresenterGiftList?.cancel()
        callGetPresenterGiftList = NetUtil.create(LiveRoomService::class.java).getPresenterGiftList(params)
                .submit(callback)
    }

    /**
     * 获取打赏主持人列表
     *
     * p : 节目id
     * type : 直播间类型，为1时附带presenterId
     *
     */
    fun getPresenterList(programId: Long, roomType: Int, presenterId: Long, callback: AjCallback<PresentList>) {
        val params = HashMap<String, Any>()
        params["p"] = programId
        // "t" is always sent as 0, whatever the arguments.
        params["t"] = 0
        params["type"] = roomType
        // presenterId is added only for room type 1, so roomType 2 sends just p, t and type.
        if (roomType == 1) {
            params["presenterId"] = presenterId
        }
        callGetPresenterList?.cancel()
        callGetPresenterList = NetUtil.create(LiveRoomService::class.java).getPresenterList(params)
                .submit(callback)
    }

    /**
     * Fields keep their references after cancelling, so a later request cancels the same call
     * again before replacing it.
     */
    fun cancelAll() {
        callGetTotalAwards?.cancel()
        callGetAwardDetailList?.cancel()
        callGetAwardList?.cancel()
        callGetGiftList?.cancel()
        callGetGiftList2?.cancel()
        callDonateGifts?.cancel()
        callGetPresenterGiftList?.cancel()
        callGetPresenterList?.cancel()

    }
}
