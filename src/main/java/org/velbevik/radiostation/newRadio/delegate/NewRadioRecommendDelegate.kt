/*
 * Binds the recommendation row of the radio list on top of the parent delegate's binding. It shows
 * a placeholder chosen by dark mode, loads the recommendBean image when its path is not blank, and
 * on tap passes the recommendation's schema to the listener and records the click.
 */
package org.velbevik.radiostation.newRadio.delegate

import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.view.AImageView
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ViewHolder
import org.velbevik.R
import org.velbevik.radiostation.model.localbean.LocalRadioBean
import org.velbevik.radiostation.newRadio.NewRadioStationListener

class NewRadioRecommendDelegate(listener: NewRadioStationListener) : NewZisDefault(listener) {

    override fun getItemViewLayoutId(): Int {
        return R.layout.new_listen_radio_recommend_item_layout;
    }

    override fun convert(holder: ViewHolder?, t: LocalRadioBean?, position: Int) {
        super.convert(holder, t, position)
        // A null item returns here, so the row keeps only what super.convert bound.
        val item: LocalRadioBean = t ?: return

        val recommendImage = holder?.getView<AImageView>(R.id.listen_radio_recommend)

        // The placeholder is reset on every bind, so a recycled row whose item has no image shows
        // the default picture.
        recommendImage?.setPlaceholderImage(if (isDarkMode) R.mipmap.dark_default_icon else R.mipmap.pic_default)

        if (null != item.recommendBean && !StringUtils.isBlank(item.recommendBean.img_path) && null != recommendImage) {
            recommendImage.setImageUrl(item.recommendBean.img_path)
        }

        recommendImage?.setOnClickListener {
            // When recommendBean is null, the listener receives a null schema.
            listener.onClickSchema(item.recommendBean?.schema)
            ClickTracker.trackViewOnClick(it)
        }
    }
}
