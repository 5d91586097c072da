/*
 * Full-size overlay that inflates a guide layout into itself and hides when tapped. A tap anywhere
 * on the overlay only hides it. A tap on click_view also stores a preference flag and posts an
 * event before hiding.
 */
package org.velbevik.main.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.base.utils.SPUtil
import com.quick.qt.analytics.autotrack.ClickTracker
import org.velbevik.R
import org.greenrobot.eventbus.EventBus

class HajimiGuideView : FrameLayout {

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }
    /**
     * The lazy lookup works because init inflates the layout before clickView is first read.
     */
    private val clickView:View by lazy {
        findViewById<View>(R.id.click_view)
    }
    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.dialog_hajimi_guide, this)
        // A tap outside click_view writes no flag.
        setOnClickListener {
            visibility = GONE
            ClickTracker.trackViewOnClick(it)
        }
        clickView.setOnClickListener{
            SPUtil.write("KEY_IS_SHOW_HAJIMI_GUIDE", true)
            // Posts a MyEventBean with code 30 and data 6 on the default EventBus, for subscribers
            // elsewhere.
            val myEventBean = MyEventBean(30)
            myEventBean.data = 6
            EventBus.getDefault().post(myEventBean)
            visibility = GONE
            ClickTracker.trackViewOnClick(it)
        }
    }
}
