/*
 * Lists selectable video seats through a single delegate that claims every item, showing each
 * seat's title and switching its background and title color by selection state. A seat marked main
 * hides its image. Taps pass the bound bean to the optional listener and to ClickTracker.
 */
package org.velbevik.newliveroom.ui.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.belnoro.android.base.bean.VideoSeatBean
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R

class LiveVideoSeatAdapter(context: Context, listener: AdapterVideoSeatListener?) : MultiItemTypeAdapter<VideoSeatBean>(context, ArrayList<VideoSeatBean>()) {
    private var delegate: VideoSeatDelegate? = null

    init {
        addItemViewDelegate(VideoSeatDelegate(listener))
    }

    class VideoSeatDelegate(private val listener: AdapterVideoSeatListener?) : ItemViewDelegate<VideoSeatBean> {

        override fun getItemViewLayoutId(): Int {
            return R.layout.item_live_video_seat
        }

        /**
         * Always true, so this delegate renders every item, null ones included.
         */
        override fun isForViewType(item: VideoSeatBean?, position: Int): Boolean {
            return true
        }

        override fun convert(holder: ViewHolder?, item: VideoSeatBean?, position: Int) {
            val tvTitle = holder?.getView<TextView>(R.id.tv_title)
            val rlVideoSeat = holder?.getView<RelativeLayout>(R.id.rl_video_seat)
            val ivImage = holder?.getView<ImageView>(R.id.iv_image)
            // For a null bean the styling is skipped and the recycled view keeps whatever it last
            // showed, while the click listener below is still set.
            item?.let {
                rlVideoSeat?.setBackgroundResource(if (it.isSelected) {
                    R.drawable.bg_video_seat_choiced
                } else {
                    R.drawable.bg_video_seat_choice
                })
                // The second color is an eight-digit value, which parseColor reads as alpha first.
                tvTitle?.setTextColor(if (it.isSelected) Color.parseColor("#5E3A00") else Color.parseColor("#b3000000"))
                ivImage?.visibility = if (it.isMain) View.GONE else View.VISIBLE
                tvTitle?.text = it.title
            }
            holder?.convertView?.setOnClickListener {
                listener?.onClickVideoSeat(item)
                ClickTracker.trackViewOnClick(it);
            }
        }
    }

    interface AdapterVideoSeatListener {
        fun onClickVideoSeat(bean: VideoSeatBean?)
    }
}
