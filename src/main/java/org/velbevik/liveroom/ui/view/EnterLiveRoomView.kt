/*
 * Shows entering users' names one at a time, each with an enter animation and a timed hide. A call
 * while the view is GONE displays the name at once; otherwise the name waits in a list. When the
 * animation ends, the view hides 3000 ms later, then takes the oldest waiting name and shows it,
 * so names appear in arrival order.
 */
package org.velbevik.liveroom.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.AppCompatTextView
import com.belnoro.android.support.frame.utils.StringUtils
import java.util.Locale
import org.velbevik.R

class EnterLiveRoomView : androidx.appcompat.widget.AppCompatTextView {
    private var waitQueue: ArrayList<String>? = null

    constructor(context: Context?) : super(context!!) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context!!,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    private fun initView() {
        waitQueue = ArrayList()
    }

    fun showEnterPersonView(userId: Long, name: String?) {
        // Non-positive ids are ignored, so nothing is shown or queued for them.
        if (userId <= 0) {
            return
        }
        // GONE marks the view as idle; while a name is animating or waiting to hide, new names
        // join the list.
        if (visibility == View.GONE) {
            val strName = StringUtils.getStringData(name)
            showView(strName)
        } else {
            // 正在显示进入直播间的view，数据加入小队列中。
            waitQueue!!.add(StringUtils.getStringData(name))
        }
    }

    /**
     * 显示动画
     */
    private fun showView(name: String?) {
        val content = String.format(Locale.CHINA, "%s 来了", name)
        text = content
        val animation: Animation = AnimationUtils.loadAnimation(
            context,
            R.anim.dialog_enter
        )
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                // The 3000 ms delay counts from the animation's end, not its start.
                delayHide()
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        startAnimation(animation)
        visibility = VISIBLE
    }

    /**
     * 延迟隐藏
     */
    private fun delayHide() {
        postDelayed({
            hideView()
        }, 3000)
    }


    /**
     * 隐藏
     */
    private fun hideView() {
        visibility = GONE
        // The list works first in, first out, so each hide restarts the show cycle with the
        // earliest queued name.
        if (waitQueue!!.size > 0) {
            val name = waitQueue!![0]
            waitQueue!!.removeAt(0)
            showView(name)
        }
    }
}
