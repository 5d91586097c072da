package com.belnoro.android.feature.mine.index.model.service

import com.belnoro.android.base.common.BaseServiceImpl
import com.belnoro.android.base.extension.NetUtil
import com.belnoro.android.base.extension.submit
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.feature.mine.index.model.bean.UserHome
import com.belnoro.android.support.http.AjCallback
import retrofit2.Call

class MineServiceImpl : BaseServiceImpl {

    companion object{
        // Last loaded home data per user id, served as cached data before the request completes
        internal val userHomeCache = HashMap<Long, UserHome>()
    }

    private var getUserHomeCall: Call<*>? = null

    override fun cancel(call: Call<*>?) {
        super.cancel(call)
    }
    fun getUserHome(callback: AjCallback<UserHome?>?) {
        // Cancel any earlier request first, so only the latest call can write the cache or reach
        // the callback.
        getUserHomeCall?.cancel()
        val paramHashMap = hashMapOf(
            "channelType" to "1",
        )
        // The user is read once, so the response is cached under this id even if the login changes
        // meanwhile.
        val user = UserCenter.instance.getUser()
        // Only logged-in users get login parameters and a cached result; guests always wait for
        // the network.
        if (UserCenter.instance.isLogin) {
            paramHashMap["login_status"] = "1"
            paramHashMap["ids"] = "0"
            callback?.onCached(userHomeCache[user.userId])
        }
        getUserHomeCall = NetUtil.create(MineService::class.java).getUserHome(paramHashMap).submit(object :
            AjCallback<UserHome?>(callback){
            override fun onResponse(t: UserHome?) {
                // A null response leaves the previous cached entry in place.
                if (t != null){
                    userHomeCache[user.userId] = t
                }
            }
        })

    }

    override fun cancelAll() {
        getUserHomeCall?.cancel()
    }

}
