/*
 * Fetches the search ranking lists and sends follow or unfollow requests through a
 * SearchRankService proxy, which NetUtil.create builds on every call. Each rank getter only fixes
 * its request parameters and passes the caller's AjCallback to submit, so results and errors go
 * straight to the caller. favoriteUser uses its own callback instead. On success, it posts a
 * MyEventBean with code 40 on the default EventBus, carrying the user id and the action.
 */
package org.velbevik.search.model

import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.base.extension.NetUtil
import com.belnoro.android.base.extension.submit
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.bean.Result
import org.velbevik.search.model.bean.RankBean
import org.velbevik.search.model.service.SearchRankService
import org.greenrobot.eventbus.EventBus

class SearchRankModel {
    fun getMusicRank(callback: AjCallback<RankBean<RankBean.MusicRankBean>>) {
        // Music sends type 1 as an Int and program sends type 4, while the presenter and user
        // ranks put "2" as a String into a HashMap.
        val call = NetUtil.create(SearchRankService::class.java)
            .getMusicRank(mapOf("type" to 1))
        call.submit(callback)
    }

    fun getProgramRank(callback: AjCallback<RankBean<RankBean.ProgramRankBean>>) {
        val call = NetUtil.create(SearchRankService::class.java)
            .getProgramRank(mapOf("type" to 4))
        call.submit(callback)
    }

    /**
     * Unlike the other rank requests, the hot-sound request takes no parameters, and its callback
     * type is HotSoundRankBean itself, not a RankBean wrapper.
     */
    fun getHotSoundRank(callback: AjCallback<RankBean.HotSoundRankBean>) {
        val call = NetUtil.create(SearchRankService::class.java)
            .getHotSoundRank()
        call.submit(callback)
    }

    fun getPresenterRank(callback: AjCallback<RankBean<RankBean.PresenterRankBean>>) {
        val map = HashMap<String, String>()
        map["type"] = "2"
        val call = NetUtil.create(SearchRankService::class.java)
            .getHajimiPresenterRank(map)
        call.submit(callback)
    }

    fun getUserRank(callback: AjCallback<RankBean<RankBean.UserRankBean>>) {
        val map = HashMap<String, String>()
        map["type"] = "2"
        val call = NetUtil.create(SearchRankService::class.java)
            .getHajimiUserRank(map)
        call.submit(callback)
    }

    /**
     * isFav is passed unchanged both to the request and to the event's favAction entry.
     */
    fun favoriteUser(userId: Long, isFav: Int) {
        val call = NetUtil.create(SearchRankService::class.java).favoriteUser(userId, isFav)
        call.submit(object : AjCallback<String>() {
            override fun onResponse(result: Result<String?>?) {
                super.onResponse(result)
                // A null or unsuccessful result posts nothing, and onError only defers to the base
                // class.
                if (result?.isSuccess == true) {
                    val map = HashMap<String, Any>()
                    map["userId"] = userId
                    map["favAction"] = isFav
                    EventBus.getDefault().post(MyEventBean(40, map))
                }
            }

            override fun onError(result: Result<String?>?) {
                super.onError(result)
            }
        })
    }
}
