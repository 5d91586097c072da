/*
 * Shows one "user entered" announcement at a time in a TextView and queues the rest. A name is
 * shown at once only while the view is GONE; otherwise it is added to waitQueue. showView sets the
 * text, starts the enter animation and makes the view visible. When the animation ends, hideView
 * is posted 3 seconds later; it hides the view and shows the oldest queued name, so the queue
 * drains in arrival order.
 */
package org.velbevik.newliveroom.ui.animation

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.appcompat.widget.AppCompatTextView

import com.belnoro.android.support.frame.utils.StringUtils

import java.util.ArrayList
import java.util.Locale

import org.velbevik.R

class EnterLiveRoomView : AppCompatTextView {

    // names waiting to be shown while a previous one is still visible
    private var waitQueue: ArrayList<String>? = null

    /**
     * The context is force-unwrapped with !!, so passing null throws immediately.
     */
    constructor(context: Context?) : super(context!!){
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?): super(context!!, attrs) {
        initView()
    }


    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        waitQueue = ArrayList()
    }

    fun showEnterPersonView(userId: Long, name: String?) {
        // User ids of zero or below are ignored, and their names are neither shown nor queued.
        if(userId <= 0)
            return

        // GONE means no announcement is in progress.
        if(visibility == View.GONE) {
            showView(StringUtils.getStringData(name))
        } else {
            waitQueue!!.add(StringUtils.getStringData(name))
        }
    }

    private fun showView(name: String) {
        val text = String.format(Locale.CHINA, "%s 来了", name)
        setText(text)

        val animation: Animation = AnimationUtils.loadAnimation(context, R.anim.dialog_enter)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                delayHide()
            }

            override fun onAnimationRepeat(animation: Animation) {

            }

        })
        startAnimation(animation)
        // Once visible, every later call queues until hideView runs.
        visibility = View.VISIBLE
    }

    private fun delayHide() {
        // Each name stays on screen for the animation's length plus 3000 ms.
        postDelayed({ hideView() }, 3000)
    }

    private fun hideView() {
        visibility = View.GONE
        // Taking index 0 keeps first-in, first-out order; with an empty queue the view simply
        // stays GONE.
        if(waitQueue!!.size > 0) {
            val name = waitQueue!![0]
            waitQueue!!.removeAt(0)
            showView(name)
        }
    }
}
