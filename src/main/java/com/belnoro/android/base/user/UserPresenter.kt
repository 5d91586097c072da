/*
 * Decides whether to show the logged-in user's interest-selection page, and opens it through
 * ARouter when it is due and the server reports no chosen category. All state lives in SPUtil
 * under keys prefixed with the user id. "-enterLike" holds the millisecond time the page was first
 * shown, "-UserOpen" counts opens after the 72-hour hold, and "-hasTag" marks that a choice
 * exists. The companion init bumps the open counter when the class is first loaded. requestUserTag
 * then reads that counter to pick which opens show the page again.
 */
package com.belnoro.android.base.user

import android.content.Context
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.belnoro.android.base.bean.UserTag
import com.belnoro.android.base.common.BasePresenterImpl
import com.belnoro.android.base.extension.pushFragment
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.utils.SPUtil
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.http.AjCallback
import com.alibaba.android.arouter.launcher.ARouter
import java.util.Locale
import java.util.Random

class UserPresenter(context: Context) : BasePresenterImpl(context) {

    /**
     * Owns the category requests that onDestroy cancels.
     */
    private val userModel = UserModel()

    companion object {
        // Runs once per process, when the class is first loaded, so the counter counts process
        // runs rather than presenter instances. Nothing is counted before the first showing or
        // within 72 hours of it.
        init {
            if (UserCenter.getInstance().isLogin) {
                val key = String.format(Locale.CHINA, "%d-enterLike", UserCenter.getInstance().user.userId)
                val enterLikeTime = SPUtil.readLong(key, 0)//首次弹出喜好页的时间

                // Seconds elapsed, where 72 hours is 259200 s. For example, a first showing 3 days
                // and 1 minute ago gives 259260 / 3600 = 72 and qualifies.
                val diff = (System.currentTimeMillis() - enterLikeTime) / 1000
                if (diff / 60 / 60 >= 72 && enterLikeTime > 0) {//超过 72 小时后，打开次数加一
                    val key1 = String.format(Locale.CHINA, "%d-UserOpen", UserCenter.getInstance().user.userId)
                    val value = SPUtil.readInt(key1, 0) + 1
                    SPUtil.write(key1, value)
                }
            }
        }
    }

    fun requestUserTag(callback: (() -> Unit)?) {
        // Returns without invoking callback when no one is logged in or a choice is already
        // recorded; every later path invokes it.
        if (!UserCenter.getInstance().isLogin) return
        val key = String.format(Locale.CHINA, "%d-hasTag", UserCenter.getInstance().user.userId)
        if (!TextUtils.isEmpty(SPUtil.readString(key, ""))) return//填充过喜好后不再弹窗
        var showTag = true
        //喜好弹窗 hold 72小时
        val key2 = String.format(Locale.CHINA, "%d-enterLike", UserCenter.getInstance().user.userId)
        val enterLikeTime = SPUtil.readLong(key2, 0)//首次弹出喜好页的时间

        // A stored time of 0 means the page was never shown, so showTag stays true. After a
        // showing it is suppressed for 72 hours, then allowed only on the open counts tested
        // below.
        if (enterLikeTime != 0L) {
            val diff = (System.currentTimeMillis() - enterLikeTime) / 1000
            if (diff / 60 / 60 >= 72) {
                val key1 = String.format(Locale.CHINA, "%d-UserOpen", UserCenter.getInstance().user.userId)
                val userOpen = SPUtil.readInt(key1, 0)
                if (!(userOpen == 1 || userOpen == 10 || userOpen == 30 || (userOpen > 30 && Random().nextInt(60) == 0))) {//app打开次数达到1次、10次、30次后弹窗 喜好选择不填写，从第31次算起，每次有1/60的概率弹窗
                    showTag = false
                }
            } else {
                showTag = false
            }
        }
        if (!showTag) {
            callback?.invoke()
            return
        }
        // The empty map sends no parameters, and the response is the category tree with the user's
        // current selections.
        userModel.getUserCategory(HashMap<String, Any>(), object : AjCallback<ArrayList<UserTag>>() {
            override fun onResponse(t: ArrayList<UserTag>?) {
                super.onResponse(t)
                var hasSelect = false
                for (tag in t ?: arrayListOf()) {
                    if (tag == null) continue
                    if (tag.isSelected) {
                        hasSelect = true
                        break
                    }
                    // The break inside this loop leaves only the sub-category loop, so the check
                    // after it is what ends the outer loop.
                    for (index in 0 until ListUtil.size(tag.sub_category_list)) {
                        if (tag.sub_category_list!![index].isSelected) {
                            hasSelect = true
                            break
                        }
                    }
                    if (hasSelect) break
                }
                // A choice made elsewhere is written to the hasTag key, so later calls return
                // early without a request.
                if (hasSelect) {
                    val key4 = String.format(Locale.CHINA, "%d-hasTag", UserCenter.getInstance().user.userId)
                    SPUtil.write(key4, "1")
                    callback?.invoke()
                    return
                }
                //喜好列表
                //确保 ARouter 已初始化
                val application = AppManager.getInstance().application
                application?.let { ARouter.init(application) }
                val fragment = ARouter.getInstance().build("/app/toUserAgeGender").navigation()
                if (fragment is Fragment) {
                    // enterLikeTime was read before the request, so the first-show time is written
                    // once and never moved by later showings. It is written only when navigation
                    // actually produced a Fragment.
                    if (0L == enterLikeTime) {
                        val key3 = String.format(Locale.CHINA, "%d-enterLike", UserCenter.getInstance().user.userId)
                        SPUtil.write(key3, System.currentTimeMillis())//记录首次弹出喜好页的时间
                    }
                    mContext?.pushFragment(fragment)
                }
                callback?.invoke()
            }

            // Errors skip the page but still invoke the caller's callback.
            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                callback?.invoke()
            }
        })
    }


    /**
     * Cancels pending category requests along with the base cleanup.
     */
    override fun onDestroy() {
        super.onDestroy()
        userModel.cancelAll()
    }
}
