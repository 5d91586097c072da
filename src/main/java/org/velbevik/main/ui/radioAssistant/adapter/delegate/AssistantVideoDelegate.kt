/*
 * Binds a chat row that presents a video result as a card sized from the screen width. The first
 * entry of the message's result list supplies the cover, bold title, publisher and duration.
 * Tapping anywhere on the row hands that entry to the listener as a "video" jump, along with the
 * row position.
 */
package org.velbevik.main.ui.radioAssistant.adapter.delegate

import android.widget.RelativeLayout

import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.android.support.frame.view.ATextView
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.main.ui.radioAssistant.adapter.RadioAssistantInterface
import org.velbevik.main.ui.radioAssistant.bean.RadioAssistantChatBean

class AssistantVideoDelegate(val mListener: RadioAssistantInterface?):
    ZisDefault() {
    override fun convert(holder: ViewHolder?, t: RadioAssistantChatBean?, position: Int) {
        super.convert(holder, t, position)
        // The adapter always passes a holder; with it known non-null the views below are too.
        if (holder == null) return
        val mPlay = holder.getView<RelativeLayout>(R.id.radio_assistant_video_bg)
        // The cast requires the card to sit in a RelativeLayout. Its width becomes the screen
        // width minus a fixed dimension, or the full width when resources are missing.
        val par: RelativeLayout.LayoutParams = mPlay?.layoutParams as RelativeLayout.LayoutParams
        val width: Int = ScreenSize.width -  (holder.convertView?.resources?.getDimensionPixelOffset(R.dimen.x_125_00) ?: 0)
        par.width = width
        mPlay?.layoutParams = par

        // With a null message nothing below is rebound, so the recycled row keeps the image, texts
        // and click listener it last showed.
        if (t != null) {
            // Only the first result is shown; an empty or null list yields a null
            // bean and blank fields.
            val resultBean = t.list?.firstOrNull()

            var aivImage: AImageView  = holder.getView(R.id.aiv_image)
            aivImage.showSmallImage(resultBean?.img_path)

            var atvName: ATextView  = holder.getView(R.id.atv_name)
            atvName.text = resultBean?.subject
            atvName.paint.isFakeBoldText = true

            holder.setText(R.id.atv_producer, resultBean?.publisher)

            // The duration is multiplied by 1000 before formatting; for example, 125 becomes
            // 125000. A missing duration gives 0.
            var millonSec = (resultBean?.duration?.toLong() ?: 0L) * 1000
            holder.setText(R.id.tv_time, TimeUtils.parseTime("HH:mm:ss", millonSec))
            val convertView  = holder.convertView
            convertView?.setOnClickListener {
                // With no result the listener is skipped, but the click is still tracked.
                resultBean?.let { bean ->
                    mListener?.radioAssistantJumpToSchema(
                        bean,
                        "video",
                        position
                    )
                }
                ClickTracker.trackViewOnClick(it)
            }
        }

    }


    override fun getItemViewLayoutId(): Int {
        return R.layout.radio_assistant_item_video_layout
    }
}
