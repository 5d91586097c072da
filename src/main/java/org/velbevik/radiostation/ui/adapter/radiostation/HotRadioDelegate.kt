/*
 * Renders a hot-radio block in the radio station list: a bold tag title, a "more" link and a
 * three-column inner grid of stations. convert first lets the parent delegate bind the row and
 * clears the bean's changed flag. It then either refreshes the stored inner adapter or builds a
 * new grid layout manager and adapter. Each cell sizes itself from the screen width, loads a
 * rounded image under a matching rounded overlay, and takes its play or pause icon from one of two
 * playback agents. Clicks go to the RadioStationListener passed in.
 */
package org.velbevik.radiostation.ui.adapter.radiostation

import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belnoro.android.base.bean.HotRadioItem
import com.belnoro.android.base.drawable.RoundDrawable
import com.belnoro.android.base.extension.imageBuilder
import com.belnoro.android.base.extension.OssSizeType
import com.belnoro.android.base.mediaagent.audio.FeedListAgent
import com.belnoro.android.base.mediaagent.audio.HotRadioFlowAgent
import com.belnoro.android.base.widget.layoutmanager.CustomGridLayoutManager
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.ScreenSize.getScaleSizePx
import com.belnoro.android.support.frame.utils.StringUtils
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import kotlin.math.min

import org.velbevik.R
import org.velbevik.radiostation.model.localbean.LocalRadioBean
import org.velbevik.radiostation.ui.RadioStationListener

class HotRadioDelegate(listener: RadioStationListener) : ZisDefault(listener) {
    /**
     * Inner-list adapter kept between bindings and compared with the RecyclerView's adapter and
     * its data list to decide whether a rebind can just refresh.
     */
    var adapter: CommonAdapter<HotRadioItem>? = null

    override fun isForViewType(item: LocalRadioBean, position: Int): Boolean {
        // Claims only beans of type hotradio, so other row types are left to other delegates.
        return item.type == LocalRadioBean.LocalRadioType.hotradio
    }

    override fun convert(holder: ViewHolder, localRadioBean: LocalRadioBean, position: Int) {
        super.convert(holder, localRadioBean, position)

        localRadioBean.setChanged(false)

        val hotRadioItem = localRadioBean.hotRadioItem
        // 标题
        holder.getView<TextView>(R.id.tv_title).apply {
            paint.isFakeBoldText = true
            text = hotRadioItem.tag_name
        }
        holder.setOnClickListener(R.id.tv_more) {
            listener.onClickHotRadioMore(hotRadioItem)
        }
        // 列表
        val recycleView = holder.getView<RecyclerView>(R.id.recy_view)
        // Change animations are off, so the full notifyDataSetChanged refresh below redraws cells
        // without them.
        recycleView.itemAnimator = null
        // When the inner list already carries this delegate's adapter over the same station list,
        // it is only refreshed and the layout manager and adapter are kept, so play icons update
        // without rebuilding the grid. A rebuilt adapter would reset the inner list.
        if (recycleView.adapter != null && recycleView.adapter == adapter &&
            adapter?.datas === hotRadioItem.hot_radio_list
        ) {
            adapter?.notifyDataSetChanged()
            return
        }
        // Three columns, matching the width / 3 sizing of each cell below.
        recycleView.layoutManager =
            CustomGridLayoutManager(holder.convertView.context, 3, false)
        adapter = object : CommonAdapter<HotRadioItem>(
            holder.convertView.context,
            R.layout.item_radio_hot_radio_sub_item,
            hotRadioItem.hot_radio_list
        ) {
            override fun convert(holder: ViewHolder, hotRadioItem: HotRadioItem, position: Int) {
                val layoutParams = holder.convertView.layoutParams as RecyclerView.LayoutParams
                // Cell width is the screen width minus the x_10_00 margin, split in three with
                // integer division; for example, a 1080 px screen and a 30 px margin give 350 px
                // per cell.
                layoutParams.width =
                    (ScreenSize.width - mContext.resources.getDimensionPixelOffset(R.dimen.x_10_00)) / 3
                // The square image side is the cell width less the x_8_67 spacing, for example 350
                // - 26 = 324 px. The image, its overlay and the corner radius all use this one
                // value.
                val dimension = (layoutParams.width - mContext.resources.getDimensionPixelOffset(
                    R.dimen.x_8_67
                ))
                holder.convertView.layoutParams = layoutParams
                val aiv_image = holder.getView<ImageView>(R.id.aiv_image)
                val aiv_image_overlay = holder.getView<ImageView>(R.id.aiv_image_overlay)
                aiv_image.imageBuilder().layoutParams(dimension, dimension)
                    .placeHolder(R.mipmap.pic_default).autoRoundCorner(true)
                    .load(hotRadioItem.img_path, OssSizeType.MIDDLE)
                aiv_image_overlay.layoutParams.apply {
                    width = dimension
                    height = dimension
                }
                // The overlay uses the standard_overlay color and the same corner radius as the
                // image, so both share one outline.
                aiv_image_overlay.setImageDrawable(
                    RoundDrawable(
                        autoRoundCornerRadius(
                            dimension,
                            dimension
                        ), mContext.resources.getColor(R.color.standard_overlay)
                    )
                )
                holder.setText(R.id.tv_name, hotRadioItem.name)
                holder.getView<TextView>(R.id.tv_name).apply {
                    paint.isFakeBoldText = true
                }
                holder.convertView.setOnClickListener {
                    listener.onClickHotRadioItem(hotRadioItem)
                }
                // A playback_mode of "2" reads play state from HotRadioFlowAgent and any other
                // mode reads it from FeedListAgent; the pause icon shows while that agent reports
                // this station id as playing.
                if (StringUtils.equals(hotRadioItem.playback_mode, "2")) {
                    holder.getView<ImageView>(R.id.iv_play).apply {
                        setImageResource(
                            if (HotRadioFlowAgent.isPlay(hotRadioItem.hot_radio_id)) {
                                R.mipmap.aj_audio_pause_icon
                            } else {
                                R.mipmap.aj_audio_play_icon
                            }
                        )
                    }
                } else {
                    holder.getView<ImageView>(R.id.iv_play).apply {
                        setImageResource(
                            if (FeedListAgent.isPlay(hotRadioItem.hot_radio_id)) {
                                R.mipmap.aj_audio_pause_icon
                            } else {
                                R.mipmap.aj_audio_play_icon
                            }
                        )
                    }
                }
                // A tap on the image asks the listener to play, while a tap elsewhere in the cell
                // goes to onClickHotRadioItem.
                holder.setOnClickListener(R.id.aiv_image) { listener.onClickPlayHotRadio(hotRadioItem) }
            }
        }
        recycleView.adapter = adapter
    }

    /**
     * Radius is 3% of the shorter side, kept at most getScaleSizePx(25) and at least
     * getScaleSizePx(15), then truncated. The lower bound is checked last, so it wins if the
     * bounds cross. For example, a 324 px square gives 9.72, which is raised to getScaleSizePx(15)
     * whenever that is larger.
     */
    fun autoRoundCornerRadius(width: Int, height: Int): Int {
        var radius = min(width, height) * 0.03f
        if (radius > getScaleSizePx(25)) {
            radius = getScaleSizePx(25).toFloat()
        }
        if (radius < getScaleSizePx(15)) {
            radius = getScaleSizePx(15).toFloat()
        }
        return radius.toInt()
    }

    /**
     * Layout of the outer row that holds the title, the more link and the inner grid.
     */
    override fun getItemViewLayoutId(): Int {
        return R.layout.item_radio_live_hot_radio
    }
}
