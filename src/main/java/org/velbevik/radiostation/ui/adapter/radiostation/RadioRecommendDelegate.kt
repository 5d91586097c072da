/*
 * Binds the recommendation banner row of the radio list. After the inherited binding runs, it sets
 * a dark-mode placeholder and loads the banner when a non-blank path exists. Taps go to the
 * listener's onClickRecommend before they are tracked.
 */
package org.velbevik.radiostation.ui.adapter.radiostation

import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.view.AImageView
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ViewHolder
import org.velbevik.R
import org.velbevik.radiostation.model.localbean.LocalRadioBean
import org.velbevik.radiostation.ui.RadioStationListener

/**
 * Description:听电台推荐banner功能图
 */
class RadioRecommendDelegate(listener: RadioStationListener) : ZisDefault(listener) {


    override fun getItemViewLayoutId(): Int {
        return R.layout.listen_radio_recommend_item_layout
    }

    override fun convert(holder: ViewHolder?, t: LocalRadioBean?, position: Int) {
        super.convert(holder, t, position)
        // A null bean leaves the row with only what super.convert set.
        if (t == null) return
        var recommendImage = holder?.getView<AImageView>(R.id.listen_radio_recommend)
        recommendImage?.setPlaceholderImage(
                if (isDarkMode) {
                    R.mipmap.dark_default_icon
                } else {
                    R.mipmap.pic_default
                })
        // A missing recommendBean or a blank img_path skips the load, so only the placeholder
        // stays visible.
        if (t.recommendBean != null) {
            if (!StringUtils.isBlank(t.recommendBean.img_path)) {
                recommendImage?.setImageUrl(t.recommendBean.img_path)
            }
        }
        recommendImage?.setOnClickListener { v ->
            listener.onClickRecommend()
            ClickTracker.trackViewOnClick(v)
        }
    }
}
