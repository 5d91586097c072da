/*
 * Tracks the current room's background id and trial state, and loads background images into views.
 * State comes in through updateFromLiveInfo or the success responses of selectRoomBg and
 * applyBgTry, and resetRoomState wipes it. The query methods read only these three fields and the
 * logged-in user. Background lists and id lookups go through the injected repository, so an id
 * counts as valid only while the repository knows it. Thumbnails use the Fresco hierarchy of
 * AImageView, full room backgrounds use Glide, and cancelPendingRequests cancels the two tracked
 * network calls.
 */
package org.velbevik.newliveroom.manager

import android.graphics.drawable.Drawable
import android.view.View

import com.belnoro.android.base.bean.LiveInfo
import com.belnoro.android.base.extension.NetUtil
import com.belnoro.android.base.extension.submit
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.utils.ContextUtil
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.android.support.http.AjCallback
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.RoundingParams

import org.velbevik.R
import org.velbevik.newliveroom.bean.ApplyBgVipBean
import org.velbevik.newliveroom.bean.LiveRoomBgBean
import org.velbevik.newliveroom.service.LiveRoomBgService

import retrofit2.Call

/** 直播间背景：皮肤列表、VIP/体验、应用与领取 */
class LiveRoomBgManager(
    private val bgListRepository: LiveRoomBgListRepository = LiveRoomBgListRepository
) {

    /**
     * Empty means no background is known for the room; isDefaultBg treats "0" as the default
     * background.
     */
    private var currentBgId: String = ""

    /**
     * The value 1 marks a claimed trial; every other value means no claim.
     */
    private var bgTry: Int = 0

    /**
     * Positive while the trial is active and 0 once expired or never claimed; getTrialRemainDays
     * returns this value.
     */
    private var bgTryExpireAt: Long = 0L

    /**
     * Kept so that a repeated request or cancelPendingRequests can cancel the call still in
     * flight.
     */
    private var callApplyBgTry: Call<*>? = null
    private var callSetBg: Call<*>? = null

    /**
     * Logged-out users get "0" (default). A logged-in user gets the stored id only if the
     * repository still lists it, and "" otherwise, so a stored "12" that was removed from the list
     * gives "".
     */
    fun getEffectiveBgId(): String {
        if (!UserCenter.getInstance().isLogin) return "0"
        if (currentBgId.isNotEmpty() && getBgById(currentBgId) != null) return currentBgId
        return ""
    }

    fun isUserVip(): Boolean =
        UserCenter.getInstance().isLogin && UserCenter.getInstance().user.isVipRight

    fun canUseVipBg(): Boolean = isUserVip() || isTrialActive()

    fun hasClaimedTrial(): Boolean = bgTry == 1

    /**
     * With bgTry 1, an expiry of 300 means the trial is active and 0 means it has expired; with
     * bgTry 0 the trial is neither active nor expired.
     */
    fun isTrialActive(): Boolean = bgTry == 1 && bgTryExpireAt > 0L

    /** 体验过但已过期 */
    fun isTrialExpired(): Boolean = bgTry == 1 && bgTryExpireAt == 0L

    /**
     * VIP users get 0 even during a trial. Otherwise the stored expiry is clamped into Int range,
     * so 5_000_000_000 becomes Int.MAX_VALUE.
     */
    fun getTrialRemainDays(): Int {
        if (isUserVip() || !isTrialActive()) return 0

        return bgTryExpireAt.coerceIn(0L, Int.MAX_VALUE.toLong()).toInt()
    }

    fun getBgList(): ArrayList<LiveRoomBgBean> = bgListRepository.getBgList()

    fun getBgById(id: String?): LiveRoomBgBean? = bgListRepository.getBgById(id)

    fun hasBgSkinChanged(): Boolean = bgListRepository.hasBgSkinChanged()

    fun markBgSkinSeen() = bgListRepository.markBgSkinSeen()

    private fun isDefaultBg(bgId: String?): Boolean =
        bgId.isNullOrEmpty() || bgId == "0"

    /**
     * The synthetic default entry always comes first, so picker positions are one higher than the
     * matching getBgList indices.
     */
    fun getSkinPickerList(): ArrayList<LiveRoomBgBean> =
        arrayListOf<LiveRoomBgBean>().apply {
            add(LiveRoomBgBean.createDefault())
            addAll(getBgList())
        }

    fun hasVipBgInList(): Boolean = getBgList().any { isVipBgItem(it) }

    fun isVipBgItem(bean: LiveRoomBgBean?): Boolean {
        if (bean == null || bean.isDefault) return false

        // Only the exact string "1" marks a VIP item, and a null flag is read as empty.
        return bean.is_vip.orEmpty() == "1"
    }

    /**
     * A dead context makes this return early. Default entries clear any URL and show the local
     * blue resource; other entries load the thumbnail URL with pic_default as placeholder and
     * failure image.
     */
    fun loadThumbImage(imageView: AImageView, bean: LiveRoomBgBean) {
        if (!ContextUtil.isContextAlive(imageView.context)) return

        val placeholderRes = if (bean.isDefault) {
            R.mipmap.bg_blue_live_room
        } else {
            R.mipmap.pic_default
        }

        imageView.hierarchy.setPlaceholderImage(placeholderRes, ScalingUtils.ScaleType.CENTER_CROP)
        imageView.hierarchy.setFailureImage(placeholderRes, ScalingUtils.ScaleType.CENTER_CROP)

        val radius = imageView.resources.getDimension(R.dimen.x_21_00)
        // Existing rounding params are reused and only their corner radius is changed; new params
        // are created only when none exist.
        val rounding = imageView.hierarchy.roundingParams?.also {
            it.setCornersRadius(radius)
        } ?: RoundingParams.fromCornersRadius(radius)

        imageView.hierarchy.roundingParams = rounding

        if (bean.isDefault) {
            imageView.clearUrl()
            imageView.setActualImageResource(placeholderRes)
        } else {
            imageView.setImageUrl(bean.thumb_img_path.orEmpty())
        }
    }

    /**
     * A default id (null, "" or "0") sets the given resource at once. Otherwise the full image URL
     * comes from the repository, and an unknown id or empty URL shows a failure toast and keeps
     * the current background.
     */
    fun applyRoomBackground(target: View, bgId: String?, defaultBgResId: Int) {
        if (isDefaultBg(bgId)) {
            target.setBackgroundResource(defaultBgResId)
            return
        }

        val imgUrl = getBgById(bgId)?.img_path
        if (imgUrl.isNullOrEmpty()) {
            ToastUtil.showToast(target.context, "背景加载失败")
            return
        }

        if (!ContextUtil.isContextAlive(target.context)) return

        Glide.with(target.context)
            .load(imgUrl)
            .centerCrop()
            .into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    // Loading is asynchronous, so the view may have been detached in the meantime,
                    // and the drawable is set only while it is still attached.
                    if (target.isAttachedToWindow) {
                        target.background = resource
                    }
                }

                override fun onLoadCleared(placeholder: Drawable?) {}

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    val ctx = target.context

                    ToastUtil.showToast(ctx, "背景加载失败")
                }
            })
    }

    /**
     * This variant takes a URL directly. It falls back to the default resource, both up front and
     * when loading fails, rather than showing a toast.
     */
    fun applyForcedRoomBackground(target: View, url: String?, defaultBgResId: Int) {
        if (url.isNullOrEmpty() || !ContextUtil.isContextAlive(target.context)) {
            target.setBackgroundResource(defaultBgResId)
            return
        }

        Glide.with(target.context)
            .load(url)
            .centerCrop()
            .into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    if (target.isAttachedToWindow) {
                        target.background = resource
                    }
                }

                override fun onLoadCleared(placeholder: Drawable?) {}

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    if (target.isAttachedToWindow) {
                        target.setBackgroundResource(defaultBgResId)
                    }
                }
            })
    }

    /**
     * Clears all three fields so that no background or trial state carries over to the next room.
     */
    fun resetRoomState() {
        currentBgId = ""
        bgTry = 0
        bgTryExpireAt = 0L
    }

    fun updateFromLiveInfo(liveInfo: LiveInfo?) {
        if (liveInfo == null) return

        // A null bgId becomes "", so a logged-in user then gets "" from getEffectiveBgId.
        currentBgId = liveInfo.bgId ?: ""
        bgTry = liveInfo.bgTry
        bgTryExpireAt = liveInfo.bgTryExpireAt
    }

    fun selectRoomBg(
        bgId: String,
        target: View,
        defaultBgResId: Int,
        onComplete: ((Boolean) -> Unit)? = null
    ) {
        // Any earlier set request is cancelled, so the field holds only the newest call.
        callSetBg?.cancel()
        callSetBg = NetUtil.create(LiveRoomBgService::class.java)
            .setBg(mapOf("bg_id" to bgId))
            .submit(object : AjCallback<Any?>() {
                override fun onResponse(data: Any?) {
                    super.onResponse(data)
                    // currentBgId changes only after the server accepts, so a failed request keeps
                    // the previous id and background.
                    currentBgId = bgId
                    applyRoomBackground(target, bgId, defaultBgResId)
                    ToastUtil.showToast(target.context, "设置成功")
                    onComplete?.invoke(true)
                }

                override fun onError(code: String?, msg: String?) {
                    super.onError(code, msg)
                    // Shows the server message when there is one, and generic failure text
                    // otherwise.
                    ToastUtil.showToast(target.context, if (msg.isNullOrEmpty()) "设置失败" else msg)
                    onComplete?.invoke(false)
                }
            })
    }

    fun applyBgTry(callback: AjCallback<Any?>? = null) {
        callApplyBgTry?.cancel()
        callApplyBgTry = NetUtil.create(LiveRoomBgService::class.java)
            .applyBgTry(emptyMap())
            .submit(object : AjCallback<ApplyBgVipBean?>() {
                override fun onResponse(data: ApplyBgVipBean?) {
                    super.onResponse(data)
                    // Trial state is updated before the response is forwarded, so the caller's
                    // callback already sees isTrialActive as true.
                    updateTrialFromApplyResponse(data?.expire_at)
                    callback?.onResponse(data)
                }

                override fun onError(code: String?, msg: String?) {
                    super.onError(code, msg)
                    callback?.onError(code, msg)
                }
            })
    }

    private fun updateTrialFromApplyResponse(data: Any?) {
        // A missing or unparsable expiry leaves the trial state as it was.
        val expireAt = parseExpireTimestamp(data) ?: return

        bgTry = 1
        bgTryExpireAt = expireAt
    }

    /**
     * Accepts a Number, a numeric String, or any value whose toString parses as a Long, so 1.9
     * gives 1 and "abc" gives null.
     */
    private fun parseExpireTimestamp(data: Any?): Long? =
        when (data) {
            null -> null
            is Number -> data.toLong()
            is String -> data.toLongOrNull()

            else -> data.toString().toLongOrNull()
        }

    fun cancelPendingRequests() {
        callApplyBgTry?.cancel()
        callSetBg?.cancel()
    }
}
