/*
 * Keeps the signed-in user for the app and keeps the state that depends on it in step. The user is
 * loaded from StorageUtils once at construction, replaced by login and has its token cleared by
 * logout, and save writes it back under KEY_USER. Being logged in is derived only from whether
 * that token is blank. Login and logout fan out to EventBus, registered listeners, analytics and a
 * chain of server requests: VIP check, recommend switch, teenager state, login config and badge
 * records. As an error interceptor it refreshes an expired token and retries the failed request,
 * and the single instance registers itself with AjRetrofit and EventBus in init, with nothing here
 * unregistering it.
 */
package com.belnoro.android.base.user

import androidx.fragment.app.Fragment

import com.belnoro.AnalysysAgent
import com.belnoro.android.base.bean.AppConfig
import com.belnoro.android.base.bean.User
import com.belnoro.android.base.bean.UserMedalInfo
import com.belnoro.android.base.bean.UserTeenagerState
import com.belnoro.android.base.bean.UserVipInfo
import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.base.extension.NetUtil
import com.belnoro.android.base.extension.submit
import com.belnoro.android.base.framework.helper.EventListenerManager
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.stat.analyse.AnalyseManager
import com.belnoro.android.base.stat.quicktracking.QuickTrackingManager
import com.belnoro.android.base.utils.MD5
import com.belnoro.android.base.utils.SPUtil
import com.belnoro.android.base.utils.StorageUtils
import com.belnoro.android.support.frame.app.navigation.NavigationStack
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.AjRetrofit
import com.belnoro.android.support.http.base.BaseCallback
import com.belnoro.android.support.http.bean.Result
import com.belnoro.android.support.http.interceptor.ErrorInterceptor
import com.alibaba.android.arouter.exception.InitException
import com.alibaba.android.arouter.launcher.ARouter

import com.google.gson.reflect.TypeToken

import java.util.EventListener
import java.util.UUID

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import retrofit2.Call

class UserCenter : ErrorInterceptor {

    companion object {

        const val KEY_USER = "user"
        const val KEY_FREE_VIP = "hasFreeVip"
        const val KEY_VIP_CARD = "vipCardLink"
        const val AUTH = "uauth "

        /**
         * The same object is returned by getUser on every call made while logged out.
         */
        val EMPTY_USER = User()

        /**
         * Lookup table for parseMobile: a character's position in this array, divided by 6 with
         * integer division, gives one digit.
         */
        private val book = arrayOf(
            "j", "t", "3", "D", "N", "X", "a", "k", "u", "4", "E", "O", "b", "l", "v",
            "5", "F", "P", "c", "m", "w", "6", "G", "Q", "d", "n", "x", "7", "H", "R", "e", "o", "y", "8", "I", "S",
            "f", "p", "z", "9", "J", "T", "g", "q", "0", "A", "K", "U", "h", "r", "1", "B", "L", "V", "i", "s", "2",
            "C", "M", "W"
        )

        /**
         * Created eagerly, so building the companion runs init and its network requests.
         */
        val INSTANCE = UserCenter()

        @JvmStatic
        fun getInstance(): UserCenter {
            return INSTANCE
        }

        /** Property form of [getInstance] for Kotlin callers. */
        val instance: UserCenter
            /**
             * JvmName keeps this getter from clashing on the JVM with the getInstance() function
             * above.
             */
            @JvmName("instanceProperty") get() = INSTANCE

        /**
         * 解析加密的手机号
         */
        fun parseMobile(cp: String?): String? {
            if (cp.isNullOrBlank() || cp.length < 12) return null
            val out = StringBuilder()
            // The first character is the offset where the digits start; a non-digit here makes
            // toInt throw NumberFormatException.
            val start: Int = cp[0].toString().toInt()
            // At most 11 characters are read. For a 15-character input starting with "2", end is
            // min(15, 13) = 13, so indices 2 to 12 give 11 digits; with length 12 and "9" only
            // indices 9 to 11 are read.
            val end = cp.length.coerceAtMost(start + 11)
            for (i in start..<end) {
                val index = book.indexOf(cp[i].toString())
                // A character missing from the table gives indexOf -1, and -1 / 6 truncates to 0,
                // so a "0" is appended.
                out.append(index / 6)
            }
            return out.toString()
        }
    }


    /**
     * Listeners receive login and logout by the method name passed to dispatchEvent.
     */
    private val eventListenerManager = EventListenerManager<EventListener>()


    /**
     * Holds the in-flight badge request so that a newer getBadgeRecords call cancels it first.
     */
    private var mCallLoad: Call<*>? = null

    /**
     * While true, logout sends the signed weimobLogout request and then resets it.
     */
    var hasAddWeiMengAppTicket = false

    var isOpenSmsLogin = false


    val service = LoginServiceImpl()

    val userModel = UserModel()

    private val medalList = ArrayList<UserMedalInfo>()

    /**
     * Read once at construction; stays null when nothing was stored.
     */
    private var storedUser: User? = StorageUtils.load(KEY_USER, object : TypeToken<User>() {}.type)

    /**
     * The interceptor and EventBus are registered first; the VIP check runs for guests too, while
     * the other two requests need a token already stored.
     */
    init {
        AjRetrofit.getInstance().addErrorInterceptor(this)
        EventBus.getDefault().register(this)
        checkVipPermission()
        if (isLogin()) {
            syncRecommendSwitch()
            checkUserTeenager()
        }
    }

    /**
     * Returns the image path of the first medal that reports validity, or "" when none does or the
     * list is empty.
     */
    fun getMedalUrl(): String {
        for (userMedalInfo in medalList) {
            if (userMedalInfo.isValidity()) {
                return StringUtils.getStringData(userMedalInfo.imgPath)
            }
        }
        return ""
    }

    /**
     * The cache is replaced only when ListUtil.exist accepts the list; otherwise the previous
     * medals stay.
     */
    fun setMedalList(list: ArrayList<UserMedalInfo>) {
        if (ListUtil.exist(list)) {
            medalList.clear()
            medalList.addAll(list)
        }
    }

    fun realUser(): User? {
        return storedUser
    }

    /**
     * Returns "" when there is no stored user or its token is null, so isLogin only has to test
     * for blank.
     */
    fun userToken(): String {
        return if (storedUser?.userToken != null) {
            storedUser?.userToken.toString()
        } else {
            ""
        }
    }


    /**
     * 获取 user ，如果是游客则返回一个空对象
     */
    fun getUser(): User {
        val temp = storedUser
        // Callers never receive null here, unlike realUser; both the guest case and a missing user
        // fall back to EMPTY_USER.
        return if (isLogin()) temp ?: EMPTY_USER
        else EMPTY_USER
    }

    fun isLogin(): Boolean {
        // Logout nulls only the token, so the user object stays readable through realUser while
        // this returns false.
        return !userToken().isBlank()
    }

    /** Property form of [getUser] and [isLogin] for Kotlin callers. */
    val user: User
        /**
         * JvmName avoids a JVM signature clash between this getter and getUser(), as with isLogin
         * below.
         */
        @JvmName("userProperty") get() = getUser()

    val isLogin: Boolean
        @JvmName("isLoginProperty") get() = isLogin()

    /**
     * 同步服务端 用户的 推荐开关状态
     */

    fun syncRecommendSwitch() {
        if (!isLogin()) {
            return
        }
        // The local preference defaults to true when unset and is sent as "1" or "0" under "pr",
        // with "t" set to "pr".
        val recommendSwitch = SPUtil.readBoolean("RECOMMEND_SWITCH", true)
        val map = HashMap<String, Any>()
        map["t"] = "pr"
        map["pr"] = if (recommendSwitch) "1" else "0"
        userModel.changeUserDetail(map)
    }

    fun getBadgeRecords() {
        if (!isLogin()) {
            return
        }
        mCallLoad?.cancel()
        val args = HashMap<String, Any?>()
        val call = NetUtil.create(UserService::class.java).getBadgeRecords(args)
        this.mCallLoad = call.submit(object : AjCallback<ArrayList<UserMedalInfo>>() {
            override fun onResponse(t: ArrayList<UserMedalInfo>?) {
                super.onResponse(t)
                // Cleared on every response, so a null or empty result leaves no medals, unlike
                // setMedalList.
                medalList.clear()
                if (ListUtil.exist(t)) {
                    medalList.addAll(t!!)
                }
            }
        })
    }

    /**
     * 用户登录
     * @param newUser 用户
     */
    fun login(newUser: User?) {
        // The user is stored and saved before anything else so that each later step sees isLogin
        // as true; a null newUser leaves it false and save writes nothing.
        storedUser = newUser
        save()
        // Set from the user's own field first; checkUserTeenager later overwrites it with the
        // server's value.
        AppConfig.get().setTeenager(StringUtils.equals(newUser?.getIsTeenager(), "1"))
        EventBus.getDefault().post(MyEventBean(6))
        eventListenerManager.dispatchEvent(OnLoginEventListener.FUNC_NAME, newUser)
        AnalyseManager.profileSet(hashMapOf("user_id" to newUser?.userId))
        AnalyseManager.registerSuperProperties(
            hashMapOf(
                "nick" to newUser?.nick,
                "user_id" to newUser?.userId,
                "VIP_type" to (if (newUser?.isVipRight() == true) "VIP" else "")
            )
        )
        QuickTrackingManager.updateUserProfile()
        // Passing true makes the VIP check post the type 58 event whenever the server reports
        // is_vip "1", even if the stored user already had VIP rights.
        checkVipPermission(true)
        syncRecommendSwitch()
        checkUserTeenager()
        loginConfig()
        getBadgeRecords()
    }

    /**
     * 退出登录
     */
    fun logout() {
        //退出微盟
        if (hasAddWeiMengAppTicket) {
            hasAddWeiMengAppTicket = false
            val weiMengLogoutParams = HashMap<String, Any?>()
            // openUserId is only sent when a user is stored.
            storedUser?.let { weiMengLogoutParams["openUserId"] = storedUser?.userId }
            val timeStamp = System.currentTimeMillis()
            val requestId = UUID.randomUUID()
            // The sign is the uppercase MD5 of a fixed key string followed by the timestamp and
            // the requestId's text, and those same two values are sent alongside it.
            val sign = MD5.md5Encode("WEI_MENG_KEY_PLACEHOLDER" + timeStamp + requestId).uppercase()
            weiMengLogoutParams["sign"] = sign
            weiMengLogoutParams["requestId"] = requestId
            weiMengLogoutParams["timeStamp"] = timeStamp
            // Both handlers only call super, so logout carries on without waiting for this
            // request.
            userModel.weimobLogout(
                weiMengLogoutParams,
                object : AjCallback<String?>() {
                    override fun onResponse(t: String?) {
                        super.onResponse(t)
                    }

                    override fun onError(code: String?, msg: String?) {
                        super.onError(code, msg)
                    }
                })
        }
        // Only the token is cleared; the rest of the user is saved as it was.
        storedUser?.userToken = null
        save()
        // Removes every cookie held by the shared AjRetrofit cookie jar.
        AjRetrofit.getInstance().cookieJar.getCookieStore().removeAll();
        EventBus.getDefault().post(MyEventBean(6))
        eventListenerManager.dispatchEvent(OnLogoutEventListener.FUNC_NAME)
        AnalyseManager.profileUnset("user_id")
        AnalyseManager.unRegisterSuperProperty("nick")
        AnalyseManager.unRegisterSuperProperty("user_id")
        AnalyseManager.unRegisterSuperProperty("VIP_type")
        QuickTrackingManager.onProfileSignOff()
        // Resets the value that loginConfig writes from the server.
        SPUtil.write("gray_chat_mode", "0")
        // isLogin is now false, so this takes the guest path with no token refresh.
        checkVipPermission()
        medalList.clear()
        UserBadgeTypeManager.cancelOnLogout()
    }

    fun save() {
        storedUser?.let {
            StorageUtils.save(KEY_USER, it)
        }
    }

    fun jumpLogin() {
        val activity = AppManager.getInstance().getCurrentActivity()
        // Does nothing when there is no current activity or the app is in the background.
        if (activity == null || AppManager.getInstance().isBackground) {
            return
        }
        ToastUtil.showToast(activity, "账户未登录")
        try {
            val fragment: Any? = ARouter.getInstance().build("/login/LoginFragment").navigation()
            // The login fragment is pushed only when navigation returns a Fragment and the
            // activity has a NavigationStack.
            if (fragment is Fragment) {
                if (NavigationStack.hasInstance(activity)) {
                    NavigationStack.getInstance(activity).pushFragment(fragment)
                }
            }
        } catch (e: InitException) {
            // A router that is not initialised only prints the stack trace; the toast has already
            // been shown.
            e.printStackTrace()
        }
    }

    fun checkLogin(): Boolean {
        if (isLogin()) return true
        jumpLogin()
        return false
    }

    override fun interceptOnError(callback: BaseCallback<*>?, result: Result<*>?): Boolean {

        // An error from a callback that is no longer valid is left unclaimed.
        if (callback?.isValid == false) return false

        // The error is claimed only for an expired session or token while still logged in. The
        // request is then retried after a successful refresh, or its error is delivered when the
        // refresh fails.
        if (result != null && (result.isSessionOverdue || result.isTokenOverdue) && isLogin()) {

            // token 过期时先刷新 token，成功后重试原请求
            service.refreshToken(object : AjCallback<User>() {

                override fun onResponse(result: Result<User?>?) {
                    callback?.tryRetry()
                    // After a refresh the login config is fetched again.
                    getInstance().loginConfig()
                }

                override fun onError(result: Result<User?>?) {
                    super.onError(result)
                    callback?.callOnError()
                }
            }, false)

            return true
        }

        return false
    }

    /**
     * 用户监听器,退出和登录
     */
    interface OnLogoutEventListener : EventListener {
        /**
         * FUNC_NAME spells the method name below and is the string that logout passes to
         * dispatchEvent.
         */
        companion object {
            const val FUNC_NAME = "onLogoutComplete"
        }

        fun onLogoutComplete()
    }

    interface OnLoginEventListener : EventListener {

        companion object {
            const val FUNC_NAME = "onLoginComplete"
        }

        fun onLoginComplete(userInfo: User?)
    }

    /**
     * Accepts any EventListener, so one object may implement either interface or both.
     */
    fun addEventListener(listener: EventListener) {
        eventListenerManager.addEventListener(listener)
    }

    fun removeEventListener(listener: EventListener) {
        eventListenerManager.removeEventListener(listener)
    }

    private fun loginConfig() {
        if (!isLogin()) {
            return
        }
        userModel.getLoginConfig(object : AjCallback<HashMap<String, String>>() {
            override fun onResponse(t: HashMap<String, String>?) {
                super.onResponse(t)
                if (t != null) {
                    // If the map lacks "gray_chat", the null value's toString writes the text
                    // "null".
                    SPUtil.write("gray_chat_mode", t["gray_chat"].toString())
                    EventBus.getDefault().post(MyEventBean(50))
                }
            }
        })
    }

    fun checkVipPermission() {
        checkVipPermission(false)
    }

    /**
     * When logged in, the token is refreshed first and the check runs whether the refresh succeeds
     * or fails; guests go straight to the check.
     */
    private fun checkVipPermission(fromLogin: Boolean) {
        if (isLogin()) {
            service.refreshToken(object : AjCallback<User>() {
                override fun onResponse(result: Result<User?>?) {
                    checkVipPermissionAction(fromLogin)
                }

                override fun onError(result: Result<User?>?) {
                    super.onError(result)
                    checkVipPermissionAction(fromLogin)
                }
            }, false)
        } else {
            checkVipPermissionAction(fromLogin)
        }
    }

    private fun checkVipPermissionAction(fromLogin: Boolean) {
        userModel.checkVipPermission(object : AjCallback<UserVipInfo?>() {
            override fun onResponse(t: UserVipInfo?) {
                super.onResponse(t)
                if (t != null) {
                    val is_vip = t.getIs_vip()
                    SPUtil.write(KEY_VIP_CARD, t.getVipCardLink())
                    if (isLogin()) {
                        // Computed before the setters below overwrite the rights. Example: the
                        // stored user is not VIP and is_vip is "1", so this is true; if the user
                        // is already VIP and fromLogin is false, it is false.
                        val isNewUser = (realUser()?.isVipRight() == false && is_vip == "1") || (fromLogin && is_vip == "1")
                        realUser()?.setViprights(is_vip)
                        realUser()?.setIsVipRights(is_vip)
                        realUser()?.setHasFree(if (t.hasFree()) "1" else "0")
                        AnalysysAgent.registerSuperProperties(
                            AppManager.getInstance().getApplication(), hashMapOf("VIP_type" to (if (realUser()?.isVipRight() == true) "VIP" else "")))
                        if (isNewUser) {
                            EventBus.getDefault().post(MyEventBean(58))
                        }
                    } else {
                        // For guests the VIP_type property is removed and the free-VIP flag is
                        // kept in SPUtil instead of on a user.
                        AnalysysAgent.unRegisterSuperProperty(AppManager.getInstance().getApplication(), "VIP_type")
                        SPUtil.write(KEY_FREE_VIP, if (t.hasFree()) "1" else "0")
                    }
                }
            }
        })
    }

    private fun checkUserTeenager() {
        if (!isLogin()) {
            return
        }
        userModel.getTeenager(HashMap(), object : AjCallback<UserTeenagerState?>() {
            override fun onResponse(t: UserTeenagerState?) {
                super.onResponse(t)
                // A null response counts as not teenager and no password set; teenager mode also
                // forces ELDER_VERSION_FLAG to false.
                AppConfig.get().setTeenager("1" == t?.isTeenager)
                AppConfig.get().isSetTeenagerPassWord = "1" == t?.isSetTeenagerPassWord
                EventBus.getDefault().post(MyEventBean(46, AppConfig.get().isTeenager))
                SPUtil.write("isTeenager", AppConfig.get().isTeenager)
                SPUtil.write("isSetTeenagerPassWord", AppConfig.get().isSetTeenagerPassWord)
                if (AppConfig.get().isTeenager){
                    SPUtil.write("ELDER_VERSION_FLAG", false)
                }
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                // On error the last persisted values are restored into AppConfig.
                AppConfig.get().setTeenager(SPUtil.readBoolean("isTeenager"))
                AppConfig.get().isSetTeenagerPassWord = SPUtil.readBoolean("isSetTeenagerPassWord")
            }
        })
    }

    @Subscribe
    fun onEventMainThread(eventBean: MyEventBean) {
        when (eventBean.type) {
            57 -> checkVipPermission()
            else -> {

            }
        }
    }


}
