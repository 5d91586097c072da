/*
 * Binds the preview item by passing up to three entries from the item's preview list to a
 * HajimiTabPreviewView. Later refresh and auto-scroll calls are forwarded to whichever view was
 * bound most recently.
 */
package org.velbevik.recommendhome.ui.adapter.hajimidelegate

import com.belnoro.android.base.bean.HajimiTabPreviewBean
import com.belnoro.android.support.frame.utils.ListUtil
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.recommendhome.model.bean.HajimiItemBean
import org.velbevik.recommendhome.ui.adapter.HomeHajimiAdapter.HajimiAdapterListener
import org.velbevik.recommendhome.ui.view.HajimiTabPreviewView

/**
 * Describe: 首页列表预览展示
 *
 */
class HajimiPreviewDelegate(val listener: HajimiAdapterListener) : ZisDefault(listener) {

    /**
     * Null until the first bind with a non-empty list; refreshPreview and resumeAutoScroll do
     * nothing before then.
     */
    private var netLiveView: HajimiTabPreviewView? = null

    override fun convert(holder: ViewHolder, t: HajimiItemBean?, position: Int) {
        super.convert(holder, t, position)
        // An absent or empty list returns early, leaving any previously bound view and its data
        // unchanged.
        if (!ListUtil.exist(t?.hajimiPreviewList)) return
        netLiveView = holder.getView(R.id.preview_view)
        netLiveView?.setListener(listener)
        val data = ArrayList<HajimiTabPreviewBean>()
        var cnt = 0
        // newest first, at most three entries
        for (bean in t!!.hajimiPreviewList!!.reversed()) {
            data.add(bean)
            // cnt is incremented before the comparison, so the loop stops right after the third
            // add; a list of five yields its last three, in reverse.
            if (++cnt >= 3) {
                break
            }
        }
        netLiveView?.setData(data)
    }


    fun refreshPreview(bean: HajimiTabPreviewBean) {
        netLiveView?.refreshPreview(bean)
    }

    fun resumeAutoScroll() {
        netLiveView?.resumeAutoScroll()
    }

    override fun getItemViewLayoutId() = R.layout.item_hajimi_preview

    override fun isForViewType(item: HajimiItemBean?, position: Int) = isForViewType(item)
}
