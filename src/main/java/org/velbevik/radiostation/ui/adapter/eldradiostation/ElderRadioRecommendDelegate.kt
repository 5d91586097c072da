/*
 * Binds the elder-mode recommendation banner: after the base binding it sizes the banner image
 * from the screen width, loads the recommend image, and sends taps to the listener. Every step is
 * skipped when the bean is null, and the image steps are skipped when the holder is null.
 */
package org.velbevik.radiostation.ui.adapter.eldradiostation

import android.widget.RelativeLayout

import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.view.AImageView
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.radiostation.model.localbean.ElderLocalRadioBean
import org.velbevik.radiostation.ui.ElderRadioStationListener

/**
 * 推荐帖
 *
 */
class ElderRadioRecommendDelegate(listener: ElderRadioStationListener?) : ElderZisDefault(listener) {
    override fun convert(holder: ViewHolder?, localRadioBean: ElderLocalRadioBean?, position: Int) {
        super.convert(holder, localRadioBean, position)
        localRadioBean?.run {

            val imageView = if (holder == null) {
                null
            } else {
                holder.getView<AImageView>(R.id.listen_radio_recommend)
            }
            // The height is (screen width - 2 × x_14_33) × 0.145, truncated. Example: a 1080 px
            // screen and a 43 px offset give (1080 - 86) × 0.145 = 144.13, so the height is 144
            // px.
            if (imageView?.layoutParams is RelativeLayout.LayoutParams) {
                val layoutParams = imageView!!.layoutParams as RelativeLayout.LayoutParams
                layoutParams.height = ((ScreenSize.width - mContext.resources.getDimensionPixelOffset(R.dimen.x_14_33) * 2) * 0.145).toInt()
            }
            val recommendBean = localRadioBean.recommendBean
            // setImageUrl is called only when a recommend bean exists and its img_path is not
            // blank.
            if (recommendBean != null && !StringUtils.isBlank(recommendBean.img_path)) {
                imageView?.setImageUrl(
                    localRadioBean.recommendBean.img_path
                )
            }
            // Taps go to onClickRecommend with no argument, then are tracked.
            imageView?.setOnClickListener {
                listener?.onClickRecommend()
                ClickTracker.trackViewOnClick(it)
            }

        }
    }

    override fun getItemViewLayoutId() = R.layout.elder_listen_radio_recommend_item_layout

}
