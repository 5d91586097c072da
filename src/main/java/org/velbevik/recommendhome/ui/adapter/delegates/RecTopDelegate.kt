/*
 * Binds the header feed item to a RecTopView. When item.item has no entries it returns early and
 * leaves the view as it was. Otherwise it installs a listener that enriches the click trace maps
 * and forwards them to the adapter listener, then hands the entries to the view.
 */
package org.velbevik.recommendhome.ui.adapter.delegates

import com.belnoro.android.base.router.SchemaPath
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.StringUtils
import com.zhy.adapter.recyclerview.base.ViewHolder
import org.velbevik.R
import org.velbevik.recommendhome.model.bean.FeedItem
import org.velbevik.recommendhome.model.bean.TopItem
import org.velbevik.recommendhome.ui.adapter.FeedListAdapter
import org.velbevik.recommendhome.ui.view.RecTopSwitcher
import org.velbevik.recommendhome.ui.view.RecTopView

/**
 * @description 首页头部代理
 */
class RecTopDelegate(adapterListener: FeedListAdapter.AdapterListener?) : ZisDefault(adapterListener) {

    override fun convert(holder: ViewHolder, item: FeedItem?, pos: Int) {
        super.convert(holder, item, pos)
        // This returns before setListener and setData, so a recycled view keeps whatever it showed
        // before.
        if (!ListUtil.exist(item?.item)) return

        var post = holder.getView<RecTopView>(R.id.rec_top_view)
        post.setListener(object : RecTopSwitcher.RecTopListener {
            override fun onClickRecTop(recTopItem: TopItem?, recItemPos: Int, recExposeInfo: HashMap<String, Any>?) {
                // Copies the incoming map, so the keys added below never touch the caller's map.
                // Keys written after putAll replace any same-named incoming keys.
                var exposeInfo = HashMap<String, Any>()
                recExposeInfo?.let {
                    exposeInfo.putAll(it)
                }
                exposeInfo["location"] = "${this@RecTopDelegate.javaClass.simpleName}"
                // Positions are one-based in the trace, so pos 0 is recorded as "1".
                exposeInfo["location_num_1"] = "${pos + 1}"
                exposeInfo["btn_title"] = "${StringUtils.getStringData(recTopItem?.title)}"
                // Schema resource keys are merged after the location fields and can overwrite
                // them. location_num_2 is written afterwards, so it always holds the inner
                // position.
                exposeInfo.putAll(SchemaPath.getSchemaResourceId(recTopItem?.schema))
                exposeInfo["location_num_2"] = "${recItemPos + 1}"
                recTopItem?.clickTraceInfo = exposeInfo
                mAdapterListener?.onClickRecTop(recTopItem)
            }

            override fun onClickRecTopAll(allExposeInfo: HashMap<String, Any>?) {
                var exposeInfo = HashMap<String, Any>()
                allExposeInfo?.let {
                    exposeInfo.putAll(it)
                }
                exposeInfo["location"] = "${this@RecTopDelegate.javaClass.simpleName}"
                exposeInfo["btn_title"] = "更多"
                exposeInfo["location_num_1"] = "${pos + 1}"
                mAdapterListener?.onClickRecTopAllButton(exposeInfo)
            }
        })
        post.setData(item?.item)
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.layout_rec_top
    }
}
