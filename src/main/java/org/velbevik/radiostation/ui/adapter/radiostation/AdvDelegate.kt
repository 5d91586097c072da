/*
 * Binds an advertisement row. It forces the ad container to wrap its content, shows the bean's ad
 * content in it, and sends jump and close clicks to the optional RadioStationListener.
 */
package org.velbevik.radiostation.ui.adapter.radiostation

import android.view.View
import android.view.ViewGroup
import com.zhy.adapter.recyclerview.base.ViewHolder
import org.velbevik.R
import org.velbevik.advertisement.ui.AdContainerView
import org.velbevik.advertisement.ui.AdvView
import org.velbevik.radiostation.model.localbean.LocalRadioBean
import org.velbevik.radiostation.ui.RadioStationListener

class AdvDelegate(listener: RadioStationListener?) : ZisDefault(listener) {
    override fun getItemViewLayoutId(): Int {
        return R.layout.layout_radio_adv
    }

    override fun convert(holder: ViewHolder, localRadioBean: LocalRadioBean, position: Int) {
        super.convert(holder, localRadioBean, position)
        val adContainerView = holder.getView<AdContainerView>(R.id.ad_container)
        // Set on every bind, so a recycled container gets wrap-content height whatever height it
        // had before.
        adContainerView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        val advContent = localRadioBean.advContent
        adContainerView.show(advContent)
        // A new listener replaces the old one on each bind, so a recycled container reports clicks
        // for the bean it was last bound to; with a null listener both clicks do nothing.
        adContainerView.onClickListener = object : AdvView.OnClickListener {
            override fun onClickJump(view: View) {
                listener?.onClickAdv(adContainerView.getClickParams(view), localRadioBean.advContent)
            }

            override fun onClickClose(view: View) {
                listener?.onClickCloseAdv()
            }
        }
    }
}
