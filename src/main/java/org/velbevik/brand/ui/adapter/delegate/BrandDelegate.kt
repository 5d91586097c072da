/*
 * Renders one brand row from the item_brand_view_history layout. After the ZisDefault parent binds
 * the holder, it fills in the brand name, intro and small image. The title color and placeholder
 * are themed only when the constructor's isShowDarkMode flag is set.
 */
package org.velbevik.brand.ui.adapter.delegate

import android.graphics.Color
import android.widget.TextView
import com.belnoro.android.base.bean.BrandTopic
import com.belnoro.android.support.frame.view.AImageView
import com.zhy.adapter.recyclerview.base.ViewHolder
import org.velbevik.R
import org.velbevik.brand.ui.adapter.BrandHomeListAdapter

class BrandDelegate(listener: BrandHomeListAdapter.Listener?, isShowDarkMode: Boolean) : ZisDefault(listener, isShowDarkMode) {
    override fun convert(holder: ViewHolder, topic: BrandTopic?, position: Int) {
        super.convert(holder, topic, position)
        if (topic == null) return
        val img: AImageView = holder.getView<AImageView>(R.id.aiv_image)
        val tV_title: TextView = holder.getView<TextView>(R.id.tv_title)
        var placeholder: Int = R.mipmap.pic_default
        // With theming off, the title keeps its layout color and the light placeholder is used
        // even if the inherited isDarkMode is true.
        if (isShowDarkMode) {
            tV_title.setTextColor(if (isDarkMode) Color.WHITE else Color.BLACK)
            if (isDarkMode) placeholder = R.mipmap.dark_default_icon
            img.setPlaceholderImage(placeholder)
        } else {
            img.setPlaceholderImage(R.mipmap.pic_default)
        }
        tV_title.setText(topic.getBrandName())
        holder.setText(R.id.tv_subtitle, topic.getIntro())
        img.showSmallImage(topic.getImg_path())
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_brand_view_history
    }
}
