/*
 * Binds private-message rows for a RecyclerView multi-type adapter. The base delegate accepts
 * messages whose from_id is 0 and shows only their text. Subclasses call showMessage to fill in
 * the header, portrait, click and long-press callbacks, and either the text or an image
 * attachment. For images, setImageParam works out a display size from the URL's size info, caps
 * non-GIF width at MessageListAdapter.MAX_WIDTH, writes that size into the view's RelativeLayout
 * params and loads the image at that size.
 */
package com.belnoro.android.feature.mine.message.ui

import android.text.TextUtils
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.belnoro.android.base.utils.ImageHelper
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.feature.mine.R
import com.belnoro.android.feature.mine.message.model.bean.PrivateMessage
import com.belnoro.android.feature.mine.message.ui.adapter.MessageListAdapter
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.OssUtil
import com.belnoro.android.support.frame.view.AImageView
import com.facebook.drawee.drawable.ScalingUtils
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

open class MessageListDefaultDelegate(protected val listener: MessageListAdapter.Listener?) :
        ItemViewDelegate<PrivateMessage> {

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_my_message_default
    }

    override fun isForViewType(item: PrivateMessage?, position: Int): Boolean {
        // A null item, or any from_id other than 0, is rejected by this delegate.
        return item != null && item.from_id == 0L
    }

    override fun convert(holder: ViewHolder, message: PrivateMessage?, position: Int) {
        holder.setText(R.id.tv_text, message?.content)
    }

    protected fun showMessage(holder: ViewHolder, message: PrivateMessage, isSelf: Boolean) {
        // Both branches set both views' visibility because recycled rows keep whatever state the
        // previous bind left. With a programName, tv_username shows "<time> [name]" and
        // tv_send_time is hidden.
        if (TextUtils.isEmpty(message.programName)) {
            holder.setVisible(R.id.tv_send_time, true)
            holder.setVisible(R.id.tv_username, false)
            holder.setText(R.id.tv_send_time, TimeUtils.getStandardTime(message.send_time))
        } else {
            val sendTime = TimeUtils.getStandardTime(message.send_time)
            val programName = "[" + message.programName + "]"
            holder.setVisible(R.id.tv_send_time, false)
            holder.setVisible(R.id.tv_username, true)
            holder.setText(R.id.tv_username, "$sendTime $programName")
        }


        val imgPortrait = holder.getView<AImageView>(R.id.aiv_portrait)
        // The container and the image both report a long press with the same message, so either
        // spot gives the same menu action.
        holder.setOnLongClickListener(R.id.rl_container) {
            listener?.onLongClick(message)
            true
        }
        imgPortrait.setOnClickListener {
            // isSelf comes from the subclass, which lets the listener tell which side's portrait
            // was tapped.
            listener?.onClickHead(isSelf)
            ClickTracker.trackViewOnClick(it)
        }
        imgPortrait.showSmallImage(message.imgPath)

        val attach = message.exchangePic()
        // If the attachment has files to show, the image view takes the place of the text view.
        if (ListUtil.exist(attach?.getShowFiles())) {
            holder.setVisible(R.id.tv_text, false)
            holder.setVisible(R.id.aiv_image, true)

            holder.setOnClickListener(R.id.aiv_image) { v ->
                listener?.onClickImage(attach)
                ClickTracker.trackViewOnClick(v)
            }
            holder.setOnLongClickListener(R.id.aiv_image) {
                listener?.onLongClick(message)
                true
            }

            val imgPath = attach!!.getFirstUrl()
            val ivImage = holder.getView<AImageView>(R.id.aiv_image)
            setImageParam(imgPath, ivImage)
        } else {
            holder.setText(R.id.tv_text, message.content)
            holder.setVisible(R.id.tv_text, true)
            holder.setVisible(R.id.aiv_image, false)
        }
    }

    private fun setImageParam(url: String, image: AImageView) {
        var width: Float
        var height: Float
        // Only a two-element result is read as width and height. Any other result falls back to a
        // square whose side is 0.7 × MAX_WIDTH.
        val narrowSize = OssUtil.getPicSize(url)
        if (narrowSize != null && narrowSize.size == 2) {
            width = NumberUtil.stringToFloat(narrowSize[0])
            height = NumberUtil.stringToFloat(narrowSize[1])
        } else {
            width = MessageListAdapter.MAX_WIDTH * 0.7f
            height = MessageListAdapter.MAX_WIDTH * 0.7f
        }

        val realW: Int
        val realH: Int
        val hasGif = (OssUtil.getOriginFormat(url) == "gif")
        if (hasGif) {
            // GIF sizes come from ImageHelper.getGifSize on the truncated values and skip the
            // width cap below.
            val whArray = ImageHelper.getGifSize(width.toInt(), height.toInt())
            realW = whArray[0]
            realH = whArray[1]
        } else {
            //超过最大宽度时按比例缩小
            val factor = if (width > MessageListAdapter.MAX_WIDTH) {
                // A width of twice MAX_WIDTH gives a factor of 2, so both sides are halved and the
                // aspect ratio is kept. Height alone is never capped.
                width.toDouble() / MessageListAdapter.MAX_WIDTH
            } else {
                1.0
            }

            realH = (height / factor).toInt()
            realW = (width / factor).toInt()
        }
        // The cast needs the image's parent to give it RelativeLayout.LayoutParams, otherwise it
        // throws. Reassigning the params makes the new size take effect.
        val params = image.layoutParams as RelativeLayout.LayoutParams
        params.width = realW
        params.height = realH
        image.layoutParams = params

        image.setImageUrl(url, realW, realH, 80, "")
        // The placeholder is set on every bind because the view hierarchy is reused. GIFs get
        // none, while other images show pic_default center-cropped until they load.
        if (hasGif) {
            image.hierarchy.setPlaceholderImage(null)
        } else {
            image.hierarchy.setPlaceholderImage(ContextCompat.getDrawable(image.context, R.mipmap.pic_default),
                    ScalingUtils.ScaleType.CENTER_CROP)
        }
    }
}
