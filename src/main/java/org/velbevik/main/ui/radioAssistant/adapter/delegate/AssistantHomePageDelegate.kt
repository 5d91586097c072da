/*
 * Binds one chat row as a card that shows the first result's image, bold title, publisher and
 * description, with a width tied to the screen. convert runs the base binding first, then sizes
 * the card and fills the views. When a description exists, it waits for the next pre-draw pass to
 * read the description's line count and set the publisher's top margin. A tap on the row passes
 * the first result, the "brand_home" tag and the row position to the listener, then records the
 * click for analytics.
 */
package org.velbevik.main.ui.radioAssistant.adapter.delegate

import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.android.support.frame.view.ATextView
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ViewHolder
import org.velbevik.R
import org.velbevik.main.ui.radioAssistant.adapter.RadioAssistantInterface
import org.velbevik.main.ui.radioAssistant.bean.RadioAssistantChatBean
import org.velbevik.main.ui.radioAssistant.bean.RadioAssistantResultBean

class AssistantHomePageDelegate(val mListener: RadioAssistantInterface?) :
    ZisDefault() {
    override fun getItemViewLayoutId(): Int {
        return R.layout.radio_assistant_item_homepage_layout
    }

    override fun convert(holder: ViewHolder?, t: RadioAssistantChatBean?, position: Int) {
        super.convert(holder, t, position)
        // The adapter always passes a holder; with it known non-null the views below are too.
        if (holder == null) return
        val rlHof: RelativeLayout? = holder.getView(R.id.radio_assistant_homepage_bg)
        val params = rlHof?.layoutParams as RelativeLayout.LayoutParams
        // Card width is the screen width minus a fixed dimension offset: a 1080 px screen with a
        // 100 px offset gives 980 px. If the resources cannot be reached, the offset falls back to
        // 0 and the card spans the full width.
        params.width = ScreenSize.width - (holder.convertView?.resources?.getDimensionPixelOffset(R.dimen.x_125_00)?:0)
        rlHof?.layoutParams = params


        if (t != null) {
            val itemBean: RadioAssistantResultBean? = t?.list?.firstOrNull()
            val aivImg = holder.getView<AImageView>(R.id.aiv_image)
            aivImg.showSmallImage(itemBean?.img_path)
            val atvTitle = holder.getView<ATextView>(R.id.atv_name)
            atvTitle.text = itemBean?.subject
            atvTitle.getPaint().setFakeBoldText(true)
            val atvIntro = holder.getView<ATextView>(R.id.atv_producer)
            atvIntro.text = itemBean?.publisher
            val atvDes = holder.getView<ATextView>(R.id.atv_intro)
            // With no description, the text is cleared and the publisher gets the same larger
            // margin as a one-line description, so the empty and short cases line up alike.
            if (StringUtils.isBlank(itemBean?.description)) {
                atvDes.text = ""
                val llLayoutParams =
                    atvIntro?.getLayoutParams() as RelativeLayout.LayoutParams
                llLayoutParams.topMargin =
                    mContext!!.resources.getDimensionPixelOffset(R.dimen.x_25_00)
                atvIntro.setLayoutParams(llLayoutParams)
            } else {
                atvDes.text = itemBean?.description
                // Once the description is laid out, adjust the publisher margin to its line count
                val vto: ViewTreeObserver? = atvDes?.viewTreeObserver
                vto?.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        val lineCount = atvDes.lineCount
                        val llLayoutParams =
                            atvIntro.layoutParams as RelativeLayout.LayoutParams
                        // A wrapped description gives the publisher the small margin; a single
                        // line gives it the larger one.
                        if (lineCount > 1) {
                            llLayoutParams.topMargin =
                                mContext!!.resources.getDimensionPixelOffset(R.dimen.x_2_00)
                            atvIntro.layoutParams = llLayoutParams
                        } else {
                            llLayoutParams.topMargin =
                                mContext!!.resources.getDimensionPixelOffset(R.dimen.x_25_00)
                            atvIntro.layoutParams = llLayoutParams
                        }
                        // The listener removes itself so it runs once per bind, and returning
                        // false cancels this draw so the frame is drawn again with the new margin.
                        atvDes.viewTreeObserver.removeOnPreDrawListener(this)
                        return false
                    }
                })
            }

            // Setting the click listener on every bind replaces the one left from the view's
            // previous item, so the captured itemBean and position always match the current row.
            holder.convertView.setOnClickListener {
                if (itemBean!=null){
                    mListener?.radioAssistantJumpToSchema(itemBean,"brand_home",position)
                }
                ClickTracker.trackViewOnClick(it)
            }
        }
    }
}
