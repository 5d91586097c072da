/*
 * Keeps one countdown, tied to one VerifyCodeType, and reports the remaining seconds to a single
 * shared callback. start reuses the current timer while the type is unchanged. Calling start again
 * while that timer is running returns false.
 */
package com.belnoro.android.feature.login

import android.os.CountDownTimer
import com.belnoro.android.base.user.VerifyCodeType
import kotlin.math.ceil

/**
 *   Describe:获取验证码时的计时Timer
 */
object VerifyCodeTimer {
    var timerStarted: Boolean = false
    private var timer: CountDownTimer? = null
    private var verifyCodeType: VerifyCodeType? = null
    /**
     * Only one callback is held; assigning a new one replaces the previous listener.
     */
    var callback: ((remaining: Long) -> Unit)? = null

    fun start(verifyCodeType: VerifyCodeType?, secondsInFuture: Long = 60): Boolean {
        // A new timer is built when none exists or the type changed, and any old one is cancelled
        // first.
        if (timer == null || verifyCodeType != this.verifyCodeType) {
            timer?.cancel()
            timerStarted = false
            timer = object : CountDownTimer(secondsInFuture * 1000, 1000) {
                override fun onFinish() {
                    // Clearing the timer here makes the next start build a fresh one.
                    timer = null
                    callback?.invoke(0L)
                    timerStarted = false
                }

                override fun onTick(millisUntilFinished: Long) {
                    // ceil rounds up, so 59400 ms remaining reports 60 seconds.
                    callback?.invoke(ceil(millisUntilFinished / 1000.0).toLong())
                }
            }
            this.verifyCodeType = verifyCodeType
        }

        if (!timerStarted) {
            timer?.start()
            timerStarted = true
            return true
        }

        return false
    }

    /**
     * Stops only when the type differs, then records the new type.
     */
    fun tryStop(verifyCodeType: VerifyCodeType?) {
        if (this.verifyCodeType != verifyCodeType) {
            stop()
            this.verifyCodeType = verifyCodeType
        }
    }

    fun isStart(verifyCodeType: VerifyCodeType?): Boolean {
        return if (verifyCodeType != this.verifyCodeType) {
            false
        } else {
            timerStarted
        }
    }

    fun stop() {
        timer?.cancel()
        timer = null
        timerStarted = false
    }
}
