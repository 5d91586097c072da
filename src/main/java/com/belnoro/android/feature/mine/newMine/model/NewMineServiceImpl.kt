/*
 * Wraps NewMineService and keeps one stored call per request kind. Each method cancels the
 * previous call of its kind, creates the service, submits the new call with the caller's callback
 * and stores the returned handle. The two attention requests build their own query from the
 * selected location and login state, while the topic and paid requests pass the caller's map
 * through. clearAll cancels every stored handle at once.
 */
package com.belnoro.android.feature.mine.newMine.model

import com.belnoro.android.base.bean.BrandTopic
import com.belnoro.android.base.extension.NetUtil
import com.belnoro.android.base.extension.submit
import com.belnoro.android.base.location.LocationInfoManager
import com.belnoro.android.base.paid.bean.PaidResourceDetail
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.feature.mine.newMine.model.bean.MineAttentionBean
import com.belnoro.android.support.http.AjCallback

import java.util.ArrayList

import retrofit2.Call

class NewMineServiceImpl {

    /**
     * Handles from the last submit of each kind; they stay null until first use and are not reset
     * after a cancel.
     */
    private var callListMyFav: Call<*>? = null
    private var callUserFollow: Call<*>? = null
    private var callGetTopic: Call<*>? = null
    private var callGetPaid: Call<*>? = null

    /**
     * 列出我的关注
     */
    fun listMyFav(callback : AjCallback<MineAttentionBean>){
        // login_status is sent as "1" when logged in, otherwise "0"; position comes from the
        // currently selected location.
        val param = mapOf(
            "position" to LocationInfoManager.getInstance().selectLocation.position,
            "login_status" to if (UserCenter.getInstance().isLogin) "1" else "0"
        )
        // Cancelling first keeps only the newest request of this kind active when the method is
        // called again before the last response arrives.
        callListMyFav?.cancel()
        callListMyFav =
            NetUtil.create(NewMineService::class.java).listMyFav(param).submit(callback)
    }

    /**
     * 获取用户关注
     */
    fun getUserFollow(callback : AjCallback<MineAttentionBean>){
        val param = mapOf(
            "position" to LocationInfoManager.getInstance().selectLocation.position,
            "login_status" to if (UserCenter.getInstance().isLogin) "1" else "0"
        )
        callUserFollow?.cancel()
        callUserFollow =
            NetUtil.create(NewMineService::class.java).getUserFollow(param).submit(callback)
    }

    fun getMyTopicList(param: Map<String, String>, callback: AjCallback<ArrayList<BrandTopic>>) {
        callGetTopic?.cancel()
        callGetTopic =
            NetUtil.create(NewMineService::class.java).getMyTopicList(param).submit(callback)
    }

    fun getMyPaidList(param: Map<String, String>, callback: AjCallback<ArrayList<PaidResourceDetail>>) {
        callGetPaid?.cancel()
        callGetPaid =
            NetUtil.create(NewMineService::class.java).getMyPaidList(param).submit(callback)
    }

    /**
     * Cancels all four stored calls; a kind that was never requested is still null and is skipped
     * by the safe call.
     */
    fun clearAll(){
        callListMyFav?.cancel()
        callUserFollow?.cancel()
        callGetTopic?.cancel()
        callGetPaid?.cancel()
    }
}
