/*
 * Shows a looping strip of danmu entries, each row drawn with a text color and background chosen
 * by position and carrying a reply text and an image. The adapter reports an effectively endless
 * count while it has data and maps every position back onto the real list with a modulo. A single
 * delegate renders every item and, on click, puts together a tracking map, attaches it to the bean
 * and passes the bean to the listener. setDatas keeps the delegate's size field equal to the list
 * length so the reported in-list position wraps the same way.
 */
package org.velbevik.recommendhome.ui.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.View.OnClickListener
import android.widget.RelativeLayout
import android.widget.TextView

import com.belnoro.android.base.router.SchemaPath
import com.belnoro.android.base.widget.adapter.MultiItemTypeListAsycAdapter
import com.belnoro.android.stat.agent.ClickAgent
import com.belnoro.android.support.frame.view.AImageView
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.recommendhome.model.bean.LiveDanmuBean
import org.velbevik.recommendhome.ui.adapter.delegates.RecommendHomeLiveDelegate

/**
 * parentPosition is the position of this strip within its enclosing list and is reported one-based
 * in click tracking.
 */
class LiveInnerDanmuAdapter(
    context : Context,
    data: java.util.ArrayList<LiveDanmuBean>,
    listener: AdapterLiveDanmuListener?,
    parentPosition: Int
)  : MultiItemTypeListAsycAdapter<LiveDanmuBean>(context, data) {

    interface AdapterLiveDanmuListener {
        fun onJumpLive(bean: LiveDanmuBean?)
    }

    /**
     * Both lists hold six entries that are filled in init and read at the same index, so each text
     * color goes with one background.
     */
    private val textColorList = ArrayList<Int>()
    private val bgList = ArrayList<Int>()
    private var delegate: LiveDanmuDelegate? = null

    /**
     * Gets the adapter's own color and background lists, so it sees what init puts in them.
     */
    class LiveDanmuDelegate(
        private val listener: AdapterLiveDanmuListener?,
        private val textColorList: ArrayList<Int>,
        private val bgList: ArrayList<Int>,
        private val parentPosition: Int
    ) : ItemViewDelegate<LiveDanmuBean> {
        override fun getItemViewLayoutId(): Int {
            return R.layout.item_feed_live_danmu
        }

        /**
         * Claims every item, so this delegate renders all rows.
         */
        override fun isForViewType(item: LiveDanmuBean?, position: Int): Boolean {
            return true
        }

        /**
         * Written by setDatas and read only when a row is clicked, to wrap the position into the
         * real list.
         */
        var size: Int = 0

        override fun convert(holder: ViewHolder?, bean: LiveDanmuBean?, position: Int) {
            val rl_danmu = holder?.getView<RelativeLayout>(R.id.rl_danmu)
            val aiv_danmu = holder?.getView<AImageView>(R.id.aiv_danmu)
            val tv_danmu = holder?.getView<TextView>(R.id.tv_danmu)
            // With six backgrounds, position 8 gives index 2, so the row uses the third text color
            // and the third background.
            val index = position % bgList.count()
            tv_danmu?.setTextColor(textColorList.get(index))
            rl_danmu?.setBackgroundResource(bgList.get(index))
            tv_danmu?.setText(bean?.reply)
            aiv_danmu?.setImageUrl(bean?.getuImgPath())

            // The click handler builds tracking fields, attaches them to the bean and then calls
            // the listener, so the listener gets a bean that already carries its trace info.
            holder?.convertView?.setOnClickListener(OnClickListener { v: View? ->
                val objectMap = HashMap<String, Any>()
                objectMap.put("btn_name", ClickAgent.getViewClickId(holder.convertView))
                objectMap.put("location", RecommendHomeLiveDelegate::class.java.simpleName)
                // Reply, schema and id fields are added only when present, so a null bean still
                // sends its location and type fields.
                if (bean?.reply != null) {
                    objectMap.put("btn_title", bean.reply)
                    objectMap.put("danmu_text", bean.reply)
                }
                if (bean?.schema != null) {
                    objectMap.putAll(SchemaPath.getSchemaResourceId(bean.schema))
                }
                objectMap.put("danmu_type", "text")
                if (bean != null) {
                    objectMap.put("danmu_id", bean.danmuId.toString())
                }
                objectMap.put("location_num_1", (parentPosition + 1).toString())
                // For example, with size 4 and position 6 this gives 6 % 4 = 2, reported as 3;
                // with size 0 it is reported as 1.
                objectMap.put("location_num_2", ((if (size > 0) (position % size) else 0) + 1).toString())

                bean?.setClickTraceInfo(objectMap)

                listener?.onJumpLive(bean)
                // The click is reported to ClickTracker last, after the listener has run.
                ClickTracker.trackViewOnClick(v)
            })
        }
    }


    init {
        textColorList.add(Color.parseColor("#453201"))
        textColorList.add(Color.parseColor("#453201"))
        textColorList.add(Color.parseColor("#3A4501"))
        textColorList.add(Color.parseColor("#012845"))
        textColorList.add(Color.parseColor("#210145"))
        textColorList.add(Color.parseColor("#5F4F28"))

        bgList.add(R.drawable.bg_feed_live_danmi_1)
        bgList.add(R.drawable.bg_feed_live_danmi_2)
        bgList.add(R.drawable.bg_feed_live_danmi_3)
        bgList.add(R.drawable.bg_feed_live_danmi_4)
        bgList.add(R.drawable.bg_feed_live_danmi_5)
        bgList.add(R.drawable.bg_feed_live_danmi_6)

        // The delegate is created after both lists are filled and kept so setDatas can update its
        // size.
        delegate = LiveDanmuDelegate(listener, textColorList, bgList, parentPosition)
        addItemViewDelegate(delegate)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The item count is Integer.MAX_VALUE when there is data, so the position wraps onto the
        // real list; with 3 items, position 7 binds item 1. An empty list reports no items, so
        // nothing is bound.
        val newPosition = position % mDatas.size
        convert(holder, mDatas.get(newPosition))
    }

    /**
     * Uses the same modulo as onBindViewHolder, so the view type comes from the real item and its
     * index within the list.
     */
    override fun getItemViewType(position: Int): Int {
        val newPosition = position % mDatas.size
        return mItemViewDelegateManager.getItemViewType(mDatas.get(newPosition), newPosition)
    }

    /**
     * super runs first so mDatas already holds the new list when its size is copied to the
     * delegate.
     */
    override fun setDatas(datas: MutableList<LiveDanmuBean>?) {
        super.setDatas(datas)
        delegate?.size = mDatas.size
    }

    /**
     * The count is effectively endless while there is data so the danmu list keeps looping as it
     * scrolls.
     */
    override fun getItemCount(): Int {
        return if (mDatas.isEmpty()) 0 else Integer.MAX_VALUE
    }
}
