/*
 * A SlidingView that decides at construction whether to appear, based on a time stored under
 * SHOW_SLIDER. If that time is non-negative and more than a minute old, the view is hidden;
 * otherwise show() makes it visible, resets it and records the current time. A success callback
 * replaces the text, and an EventBus subscriber on the companion sets the stored time to 0 for
 * events of type 6.
 */
package com.belnoro.android.feature.login.ui.view

import android.content.Context
import android.util.AttributeSet
import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.base.utils.SPUtil
import com.belnoro.android.base.widget.slider.SlidingView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class SlideVerifyView : SlidingView {
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    fun init() {
        val isShow = SPUtil.readLong(SHOW_SLIDER)
        // Example: stored 10000, now 75000, difference 65000 > 60000, so the view is hidden. A
        // stored 0 also gives a hidden view.
        if (isShow >= 0 && System.currentTimeMillis() - isShow > SHOW_SLIDER_TIME) {
            visibility = GONE
        } else {
            show()
        }
        // 设置回调
        setOnVerifyListener(object : SlidingView.OnVerifyListener {
            override fun success() {
                setTextContent("验证成功")
            }

            override fun fail() {}
        })
        startWatch()
    }


    fun show() {
        // Only when isNeedSlide() is false is the view shown, reset through backZero, and the time
        // stamped again.
        if (!isNeedSlide()) {
            visibility = VISIBLE
            backZero()
            SPUtil.write(SHOW_SLIDER, System.currentTimeMillis())
        }
    }

    companion object {
        private const val SHOW_SLIDER_TIME = 60 * 1000//1分钟
        private const val SHOW_SLIDER = "show_slider"

        fun startWatch() {
            // Here `this` is the companion object, so one subscriber serves every instance. The
            // isRegistered check stops repeat constructions from registering it twice, which
            // EventBus rejects.
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this)
        }

        @Subscribe
        fun onEventMainThread(event: MyEventBean) {
            if (event.type == 6) {
                SPUtil.write(SHOW_SLIDER, 0L)
            }
        }
    }

}
