package org.velbevik.recommendhome.ui.adapter.hajimidelegate

import android.content.Context

import com.belnoro.android.base.bean.BrandTopic
import com.belnoro.android.base.bean.ImageOptions
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.view.AImageView
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R

class HajimiCommunityDelegateConvertClosure5 internal constructor(
    private val delegate: HajimiCommunityDelegate,
    private val brandTopic: BrandTopic,
    context: Context,
    list: ArrayList<ImageOptions>
) : CommonAdapter<ImageOptions>(
    context,
    R.layout.item_hajimi_three_image_item_layout,
    list
) {
    override fun convert(
        holder: ViewHolder,
        options: ImageOptions?,
        pos: Int
    ) {
        // Tapping any thumbnail opens the whole topic, not the single image, and then reports the
        // click.
        holder.convertView.setOnClickListener { view ->
            delegate.clickItem(brandTopic)
            ClickTracker.trackViewOnClick(view)
        }

        holder.getView<AImageView>(R.id.aiv_three_image).run {
            // Each thumbnail takes a third of the screen width left after the x_77_00 margin and
            // two x_4_67 gaps, so three fit side by side in one row.
            layoutParams.width = (ScreenSize.width -
                    mContext.resources.getDimensionPixelOffset(R.dimen.x_77_00) -
                    2 * mContext.resources.getDimensionPixelOffset(R.dimen.x_4_67)) / 3
            // Height follows width at a fixed ratio; a 300px wide image gets (300 /
            // 1.38578).toInt() = 216px.
            layoutParams.height = (layoutParams.width / 1.38578).toInt()
            setImageUrl(options?.url)
        }
    }

    // Shows at most three images
    override fun getItemCount(): Int {
        return super.getItemCount().coerceAtMost(3)
    }
}
