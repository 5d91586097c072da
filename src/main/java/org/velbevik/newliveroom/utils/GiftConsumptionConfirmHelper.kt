/*
 * Keeps one confirmation flag per user ID in SPUtil, so each account is asked on its own;
 * markConfirmed sets the flag and isConfirmed reads it back.
 */
package org.velbevik.newliveroom.utils

import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.utils.SPUtil

/**
 * 礼物消费二次确认记录：
 * 按用户ID进行独立存储，保证账号间隔离。
 */
object GiftConsumptionConfirmHelper {

    private const val KEY_PREFIX = "LIVE_ROOM_GIFT_CONSUMPTION_CONFIRM"

    private fun storageKey(userId: Long): String {
        // For user ID 42 the key is KEY_PREFIX followed by 42.
        return KEY_PREFIX + userId
    }

    @JvmStatic
    fun isConfirmed(): Boolean {
        val userId = UserCenter.getInstance().user.userId
        // A user ID of zero or below always reads as unconfirmed, and markConfirmed never stores a
        // flag for it.
        if (userId <= 0) {
            return false
        }
        return SPUtil.readBoolean(storageKey(userId), false)
    }

    @JvmStatic
    fun markConfirmed() {
        val userId = UserCenter.getInstance().user.userId
        if (userId <= 0) {
            return
        }
        SPUtil.write(storageKey(userId), true)
    }
}
