/*
 * Binds one chat row as a post card that shows the first result's image, bold title and publisher
 * inside a card sized to the screen width. After the views are filled, a one-shot pre-draw
 * listener reads how many lines the title wrapped to and sets the publisher's top margin to match.
 * Tapping the row passes the result, the "topic" tag and the row position to the listener, then
 * records the click for analytics.
 */
package org.velbevik.main.ui.radioAssistant.adapter.delegate

import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.android.support.frame.view.ATextView
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ViewHolder
import org.velbevik.R
import org.velbevik.main.ui.radioAssistant.adapter.RadioAssistantInterface
import org.velbevik.main.ui.radioAssistant.bean.RadioAssistantChatBean
import org.velbevik.main.ui.radioAssistant.bean.RadioAssistantResultBean

class AssistantPostDelegate(val mListener: RadioAssistantInterface?) :
    ZisDefault() {
    override fun getItemViewLayoutId(): Int {
        return R.layout.radio_assistant_item_post_layout
    }

    override fun convert(holder: ViewHolder?, t: RadioAssistantChatBean?, position: Int) {
        super.convert(holder, t, position)
        // The adapter always passes a holder; with it known non-null the views below are too.
        if (holder == null) return
        val rlHof: RelativeLayout? = holder.getView(R.id.radio_assistant_post_bg)
        val params = rlHof?.layoutParams as RelativeLayout.LayoutParams
        // The card is the screen width minus a fixed offset: a 1080 px screen with a 100 px offset
        // yields a 980 px card, and unreachable resources mean no offset.
        params.width = ScreenSize.width - (holder.convertView?.resources?.getDimensionPixelOffset(R.dimen.x_125_00)?:0)
        rlHof?.layoutParams = params

        if (t != null) {
            // Only the first result is shown; an empty list yields null.
            val itemBean: RadioAssistantResultBean? = t?.list?.firstOrNull()
            val aivImg = holder.getView<AImageView>(R.id.aiv_image)
            aivImg.showSmallImage(itemBean?.img_path)
            val atvTitle = holder.getView<ATextView>(R.id.atv_name)
            atvTitle.text = itemBean?.subject
            atvTitle.getPaint().setFakeBoldText(true)
            val atvIntro = holder.getView<ATextView>(R.id.atv_producer)
            atvIntro.text = itemBean?.publisher
            // Once the title is laid out, adjust the publisher margin to its line count
            val vto: ViewTreeObserver? = atvTitle.viewTreeObserver
            vto?.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    val lineCount = atvTitle.lineCount
                    val llLayoutParams =
                        atvIntro.layoutParams as RelativeLayout.LayoutParams
                    // A wrapped title gets the small margin; a single line gets the larger x_18_00
                    // margin, which differs from the home page card's one-line value.
                    if (lineCount > 1) {
                        llLayoutParams.topMargin =
                            mContext!!.resources.getDimensionPixelOffset(R.dimen.x_2_00)
                        atvIntro.layoutParams = llLayoutParams
                    } else {
                        llLayoutParams.topMargin =
                            mContext!!.resources.getDimensionPixelOffset(R.dimen.x_18_00)
                        atvIntro.layoutParams = llLayoutParams
                    }
                    // Removing itself keeps the check to one pass per bind, and returning false
                    // cancels this draw so the frame is redone with the updated margin.
                    atvTitle.viewTreeObserver.removeOnPreDrawListener(this)
                    return false
                }
            })

            // Replacing the click listener on every bind keeps a recycled view from holding on to
            // the previous item's result and position.
            holder.convertView.setOnClickListener {
                if (itemBean != null) {
                    mListener?.radioAssistantJumpToSchema(itemBean,"topic",position)
                }
                ClickTracker.trackViewOnClick(it)
            }
        }
    }
}
