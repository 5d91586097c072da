/*
 * Keeps per-user boolean flags for the background dialogs in SharedPreferences through SPUtil.
 * Each key is a fixed prefix plus the logged-in user's id, so flags stay separate between
 * accounts. Without a login or with a non-positive id, reads return false, and writes and removals
 * do nothing.
 */
package org.velbevik.newliveroom.manager

import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.utils.SPUtil

import kotlin.jvm.JvmStatic

/** 背景相关 SharedPreferences（按用户隔离） */
object LiveRoomBgPreference {

    private const val SP_VIP_UPGRADE_SHOWN = "live_room_bg_vip_upgrade_shown_"
    private const val SP_TRIAL_EXPIRED_SHOWN = "live_room_bg_trial_expired_shown_"
    private const val SP_TRIAL_PROMO_COMPLETED = "live_room_bg_trial_promo_completed_"

    @JvmStatic
    fun isVipUpgradeShown(): Boolean = isFlagSet(SP_VIP_UPGRADE_SHOWN)

    @JvmStatic
    fun markVipUpgradeShown() = setFlag(SP_VIP_UPGRADE_SHOWN)

    @JvmStatic
    fun isTrialExpiredShown(): Boolean = isFlagSet(SP_TRIAL_EXPIRED_SHOWN)

    @JvmStatic
    fun markTrialExpiredShown() = setFlag(SP_TRIAL_EXPIRED_SHOWN)

    /**
     * Removes all three flags for the current user, including the trial promo flag, which has no
     * reader or writer in this object.
     */
    @JvmStatic
    fun clearDialogPrefsForCurrentUser() {
        userKey(SP_TRIAL_PROMO_COMPLETED)?.let { SPUtil.removeKey(it) }
        userKey(SP_VIP_UPGRADE_SHOWN)?.let { SPUtil.removeKey(it) }
        userKey(SP_TRIAL_EXPIRED_SHOWN)?.let { SPUtil.removeKey(it) }
    }

    private fun isFlagSet(prefix: String): Boolean {
        val key = userKey(prefix) ?: return false

        return SPUtil.readBoolean(key, false)
    }

    private fun setFlag(prefix: String) {
        val key = userKey(prefix) ?: return

        SPUtil.write(key, true)
    }

    /**
     * With the vip upgrade prefix and user id 42, for example, the key is
     * "live_room_bg_vip_upgrade_shown_42".
     */
    private fun userKey(prefix: String): String? {
        if (!UserCenter.getInstance().isLogin) return null

        val userId = UserCenter.getInstance().user.userId
        if (userId <= 0L) return null

        return prefix + userId
    }
}
