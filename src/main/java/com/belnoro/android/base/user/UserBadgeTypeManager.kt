/*
 * Keeps the logged-in user's badge (medal) requests and reports whether the badge list has changed
 * since the user last viewed it. Each request kind owns one Call slot, and starting a new request
 * of that kind cancels the previous one. fetchAndCompare fetches the remote records, compares them
 * with the JSON stored through SPUtil under a per-user key, and posts MyEventBean(63, changed).
 * onMedalListViewed overwrites that stored JSON with the viewed list and posts the same event with
 * false, so the next comparison is made against what the user last saw.
 */
package com.belnoro.android.base.user

import com.belnoro.android.base.bean.UserBadgeType
import com.belnoro.android.base.bean.UserMedalInfo
import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.base.extension.NetUtil
import com.belnoro.android.base.extension.submit
import com.belnoro.android.base.utils.SPUtil
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.http.AjCallback
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import kotlin.jvm.JvmStatic
import org.greenrobot.eventbus.EventBus
import retrofit2.Call

object UserBadgeTypeManager {

    /**
     * Per-user storage key is this prefix plus the userId, so userId 42 gives
     * "user_badge_record_list42".
     */
    const val KEY_BADGE_RECORD_LIST = "user_badge_record_list"
    private var mCallChange: Call<*>? = null
    private var mCallCompare: Call<*>? = null

    private var mCallRecords: Call<*>? = null
    private val gson = Gson()
    private var mCallTypes: Call<*>? = null

    /**
     * Reads the current user's id; loadLocalRecords relies on this, so it only sees records saved
     * for the user logged in now.
     */
    private fun recordKey(): String {
        return recordKey(UserCenter.getInstance().user.userId)
    }

    @JvmStatic
    fun recordKey(userId: Long): String {
        return KEY_BADGE_RECORD_LIST + userId
    }

    @JvmStatic
    fun saveRecordJson(userId: Long, records: ArrayList<UserMedalInfo>) {
        SPUtil.write(recordKey(userId), gson.toJson(records))
    }

    /**
     * 勋章列表已查看：保存最新勋章记录并发出无变化事件
     */
    @JvmStatic
    fun onMedalListViewed(records: ArrayList<UserMedalInfo>) {
        if (!UserCenter.getInstance().isLogin) {
            return
        }
        val userId = UserCenter.getInstance().user.userId
        // Logged-out users or ids of zero or below save nothing and post no event.
        if (userId <= 0) {
            return
        }
        saveRecordJson(userId, records)
        EventBus.getDefault().post(MyEventBean(63, false))
    }

    /**
     * 拉取勋章记录并与本地保存的记录比对，发出是否有变化的事件
     */
    @JvmStatic
    fun fetchAndCompare() {
        if (!UserCenter.getInstance().isLogin) {
            return
        }
        // Cancelling the pending comparison means only the newest response posts an event.
        mCallCompare?.cancel()
        mCallCompare = NetUtil.create(UserService::class.java).getBadgeRecords(hashMapOf()).submit(object : AjCallback<ArrayList<UserMedalInfo>>() {
            override fun onResponse(t: ArrayList<UserMedalInfo>?) {
                super.onResponse(t)
                // A null body is treated as an empty list, which hasBadgeRecordsChanged reports as
                // unchanged.
                val list = t ?: arrayListOf()
                val changed = hasBadgeRecordsChanged(list)
                EventBus.getDefault().post(MyEventBean(63, changed))
            }
        })
    }

    @JvmStatic
    fun getBadgeTypes(callback: AjCallback<ArrayList<UserBadgeType>>) {
        if (!UserCenter.getInstance().isLogin) {
            // When logged out, no request is sent and the callback gets onError with both
            // arguments null; the other request methods do the same.
            callback.onError(null, null)
            return
        }
        mCallTypes?.cancel()
        mCallTypes = NetUtil.create(UserService::class.java).getBadgeTypes(hashMapOf()).submit(callback)
    }

    @JvmStatic
    fun getBadgeRecords(callback: AjCallback<ArrayList<UserMedalInfo>>) {
        if (!UserCenter.getInstance().isLogin) {
            callback.onError(null, null)
            return
        }
        mCallRecords?.cancel()
        mCallRecords = NetUtil.create(UserService::class.java).getBadgeRecords(hashMapOf()).submit(callback)
    }

    @JvmStatic
    fun changeValidity(medalInfo: UserMedalInfo, callback: AjCallback<String>) {
        if (!UserCenter.getInstance().isLogin) {
            callback.onError(null, null)
            return
        }
        val map = HashMap<String, Any>()
        // medalId is left out of the map when it is null.
        medalInfo.medalId?.let { map["medalId"] = it }
        // Sends the opposite of the current state: a medal that is valid now sends "0", otherwise
        // "1".
        map["action"] = if (medalInfo.isValidity()) "0" else "1"
        mCallChange?.cancel()
        mCallChange = NetUtil.create(UserService::class.java).changeValidity(map).submit(callback)
    }

    @JvmStatic
    fun cancelOnLogout() {
        cancelAll()
    }

    @JvmStatic
    fun cancel() {
        cancelCompare()
    }

    @JvmStatic
    fun cancelCompare() {
        mCallCompare?.cancel()
        mCallCompare = null
    }

    @JvmStatic
    fun cancelTypes() {
        mCallTypes?.cancel()
        mCallTypes = null
    }

    @JvmStatic
    fun cancelRecords() {
        mCallRecords?.cancel()
        mCallRecords = null
    }

    @JvmStatic
    fun cancelChange() {
        mCallChange?.cancel()
        mCallChange = null
    }

    @JvmStatic
    fun cancelAll() {
        cancelCompare()
        cancelTypes()
        cancelRecords()
        cancelChange()
    }

    /**
     * Empty remote means unchanged, and no local records means changed. Otherwise the first remote
     * medal that is missing locally or differs in content counts as a change. Local medals absent
     * remotely do not count, so local {A,B} with remote {A} gives false, while remote {A,C} gives
     * true.
     */
    private fun hasBadgeRecordsChanged(remote: ArrayList<UserMedalInfo>): Boolean {
        if (!ListUtil.exist(remote)) {
            return false
        }
        val local = loadLocalRecords()
        if (!ListUtil.exist(local)) {
            return true
        }

        val localById = HashMap<String, UserMedalInfo>()
        for (item in local) {
            // If two local records share an id, the later one wins.
            localById[StringUtils.getStringData(item.medalId)] = item
        }

        for (item in remote) {
            val medalId = StringUtils.getStringData(item.medalId)
            // Remote records without an id are skipped entirely.
            if (medalId.isEmpty()) {
                continue
            }
            val prev = localById[medalId] ?: return true
            if (!isSameBadgeContent(prev, item)) {
                return true
            }
        }
        return false
    }

    private fun isSameBadgeContent(local: UserMedalInfo, remote: UserMedalInfo): Boolean {
        // Only id, name, imgPath and needVip are compared, each normalised through getStringData,
        // so differences in any other field go unnoticed.
        return StringUtils.getStringData(local.medalId) == StringUtils.getStringData(remote.medalId) &&
            StringUtils.getStringData(local.name) == StringUtils.getStringData(remote.name) &&
            StringUtils.getStringData(local.imgPath) == StringUtils.getStringData(remote.imgPath) &&
            StringUtils.getStringData(local.needVip) == StringUtils.getStringData(remote.needVip)
    }

    private fun loadLocalRecords(): ArrayList<UserMedalInfo> {
        val raw = SPUtil.readString(recordKey())
        // A blank stored value means nothing has been saved yet for this user.
        if (raw.isBlank()) {
            return arrayListOf()
        }
        return try {
            gson.fromJson<ArrayList<UserMedalInfo>>(raw, object : TypeToken<ArrayList<UserMedalInfo>>() {}.type) ?: arrayListOf()
        } catch (_: JsonSyntaxException) {
            SPUtil.write(recordKey(), "")
            arrayListOf()
        } catch (_: Exception) {
            arrayListOf()
        }
    }

}
