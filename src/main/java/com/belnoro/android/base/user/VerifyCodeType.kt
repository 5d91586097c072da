/*
 * Maps each verification-code purpose to a fixed integer; 6 has no entry.
 */
package com.belnoro.android.base.user

/**
 *  Verification code type
 */
enum class VerifyCodeType(val value: Int) {
    login(1), changePassword(2), bind(3), unbind(4), verify(5),cancellation(7)
}
