/*
 * Binds a brand-topic feed row from the item's summary, choosing text colours, the placeholder and
 * the more icon according to isDarkMode. When item or summary is null, none of the row's views are
 * touched. Tapping the more icon passes the topic to onClickMore, while tapping anywhere else on
 * the row opens the topic's schema together with the row position; both handlers then report the
 * click to ClickTracker.
 */
package org.velbevik.recommendhome.ui.adapter.delegates

import android.graphics.Color
import android.widget.TextView

import com.belnoro.android.base.bean.BrandTopic
import com.belnoro.android.support.frame.view.AImageView
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.recommendhome.model.bean.FeedItem
import org.velbevik.recommendhome.ui.adapter.FeedListAdapter

class RecommendContentBrandDelegate(adapterListener: FeedListAdapter.AdapterListener?) : ZisDefault(adapterListener) {
    override fun convert(holder: ViewHolder?, item: FeedItem?, position: Int) {
        super.convert(holder, item, position)

        item?.summary?.let { brandTopic ->
            holder!!.setBackgroundColor(R.id.line, if (isDarkMode) holder.convertView.resources.getColor(R.color.darkLineColor) else Color.parseColor("#eaeaea"))
            var tvTitle: TextView? = holder.getView(R.id.tv_subject)
            tvTitle?.text = brandTopic.brandName
            tvTitle?.setTextColor(if (isDarkMode) Color.WHITE else Color.BLACK)
            holder.setText(R.id.tv_intro, brandTopic.intro)
            holder.setTextColor(R.id.tv_intro, if (isDarkMode) Color.parseColor("#999999") else Color.parseColor("#888888"))

            var aImageView: AImageView = holder.getView(R.id.aiv_image)
            aImageView.setPlaceholderImage(if (isDarkMode) R.mipmap.dark_default_icon else R.mipmap.pic_default)
            aImageView?.showSmallImage(brandTopic.img_path)

            holder.setText(R.id.tv_producer, brandTopic.producer)
            holder.setTextColor(R.id.tv_producer, if (isDarkMode) Color.parseColor("#999999") else Color.parseColor("#888888"))

            // The more icon is chosen by theme like the other views, and its click handler is
            // replaced on each bind.
            holder.setImageResource(R.id.iv_more, if (isDarkMode) R.mipmap.dark_recommend_more_icon else R.mipmap.ic_brand_more_topic)
            holder.setOnClickListener(R.id.iv_more) { view ->
                mAdapterListener?.onClickMore(brandTopic as BrandTopic)
                ClickTracker.trackViewOnClick(view)
            }
            holder.convertView?.setOnClickListener { view ->
                mAdapterListener?.onJumpSchema(brandTopic.schema, position)
                ClickTracker.trackViewOnClick(view)
            }
        }
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_recommend_brand_content
    }
}
