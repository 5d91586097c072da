/*
 * Renders a content-brand row from the item_brand_content layout. The ZisDefault parent binds
 * first. Then the title, intro, producer and image are filled in, and the more button is wired to
 * the listener. Dark-mode colors and icons apply only when isShowDarkMode was passed as true, and
 * they follow the inherited isDarkMode.
 */
package org.velbevik.brand.ui.adapter.delegate

import android.graphics.Color
import android.text.TextUtils
import android.widget.TextView
import com.belnoro.android.base.bean.BrandTopic
import com.belnoro.android.support.frame.view.AImageView
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ViewHolder
import org.velbevik.R
import org.velbevik.brand.ui.adapter.BrandHomeListAdapter

class ContentBrandDelegate(listener: BrandHomeListAdapter.Listener?, isShowDarkMode: Boolean) : ZisDefault(listener, isShowDarkMode) {
    override fun convert(holder: ViewHolder, topic: BrandTopic?, position: Int) {
        super.convert(holder, topic, position)
        // This return comes after the parent's convert, so a null topic still gets whatever the
        // parent binds but none of the content below.
        if (topic == null) return
        val img: AImageView = holder.getView<AImageView>(R.id.aiv_image)
        val tV_title: TextView = holder.getView<TextView>(R.id.tv_subject)
        var placeholder: Int = R.mipmap.pic_default
        if (isShowDarkMode) {
            tV_title.setTextColor(if (isDarkMode) Color.WHITE else Color.BLACK)
            if (isDarkMode) placeholder = R.mipmap.dark_default_icon
            img.setPlaceholderImage(placeholder)
            holder.setTextColor(R.id.tv_intro, if (isDarkMode) Color.parseColor("#999999") else Color.parseColor("#888888"))
            holder.setTextColor(R.id.tv_producer, if (isDarkMode) Color.parseColor("#999999") else Color.parseColor("#888888"))
            holder.setImageResource(R.id.iv_more, if (isDarkMode) R.mipmap.dark_recommend_more_icon else R.mipmap.ic_brand_more_topic)
        } else {
            img.setPlaceholderImage(R.mipmap.pic_default)
        }
        // TextUtils.isEmpty treats null and "" alike, so a topic with no subject shows its brand
        // name instead.
        if (TextUtils.isEmpty(topic.getSubject())) {
            tV_title.setText(topic.getBrandName())
        } else {
            tV_title.setText(topic.getSubject())
        }
        holder.setText(R.id.tv_intro, topic.getIntro())
        img.showSmallImage(topic.getImg_path())
        holder.setText(R.id.tv_producer, topic.getProducer())
        // The listener is called before the click is tracked; a null listener skips the callback,
        // but the click is still tracked.
        holder.setOnClickListener(R.id.iv_more) { view ->
            mListener?.onClickMore(topic)
            ClickTracker.trackViewOnClick(view)
        }
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_brand_content
    }

}
