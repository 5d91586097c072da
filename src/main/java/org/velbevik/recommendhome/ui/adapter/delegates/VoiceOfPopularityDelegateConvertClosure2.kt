package org.velbevik.recommendhome.ui.adapter.delegates

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belnoro.android.stat.agent.ClickAgent
import com.belnoro.android.support.frame.utils.StringUtils
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import org.velbevik.R
import org.velbevik.recommendhome.model.bean.FeedItem
import org.velbevik.recommendhome.model.bean.VoiceRankListBean

class VoiceOfPopularityDelegateConvertClosure2( val width: Int, val delegate: VoiceOfPopularityDelegate, val margin: Int, private val item: FeedItem, val parentPos: Int, context: Context, list: ArrayList<VoiceRankListBean>
) : CommonAdapter<VoiceRankListBean>(context, R.layout.item_rec_popular_voice, list) {
    override fun convert(parentHolder: ViewHolder, rankListBean: VoiceRankListBean, position: Int) {
        val layoutParams = parentHolder.convertView.layoutParams as RecyclerView.LayoutParams
        layoutParams.width = width
        parentHolder.convertView.layoutParams = layoutParams
        // Highlights the card at delegate.lastPosition at full value 1f and resets every other
        // recycled card to 0f, so stale state never carries over.
        delegate.changeView(parentHolder.convertView,if (delegate.lastPosition==position)1f else 0f)
        if (position == 0) {
            parentHolder.getView<View>(R.id.bg).setBackgroundResource(R.mipmap.bg_recommend_billboard_music)
            // Negative margins pull neighbouring cards together. The first card overlaps to its
            // right, and later cards overlap to their left.
            layoutParams.rightMargin = -margin
            layoutParams.leftMargin = 0
        } else {
            parentHolder.getView<View>(R.id.bg).setBackgroundResource(R.mipmap.bg_recommend_billboard_voice)
            layoutParams.leftMargin = -margin
            layoutParams.rightMargin = 0
        }
        parentHolder.getView<TextView>(R.id.tv_name).apply {
            paint.setFakeBoldText(true)
            text = rankListBean.title
        }
        parentHolder.convertView.setOnClickListener {
            val clickTraceInfo = hashMapOf<String, Any>()
            clickTraceInfo["btn_name"] = ClickAgent.getViewClickId(parentHolder.convertView)
            clickTraceInfo["location"] = delegate::class.java.simpleName
            clickTraceInfo["btn_title"] = StringUtils.getStringData(rankListBean.title)
            clickTraceInfo["schema"] = StringUtils.getStringData(rankListBean.schema)
            // Both positions are reported 1-based: parentPos 0 and position 2 give "1" and "3".
            clickTraceInfo["location_num_1"] = (parentPos + 1).toString()
            clickTraceInfo["location_num_2"] = (position + 1).toString()
            // Stored on the feed item before the listener runs, so the jump handler can read this
            // click's trace info.
            item.clickTraceInfo = clickTraceInfo
            delegate.listener?.onJumpRank(rankListBean, parentPos)
            ClickTracker.trackViewOnClick(it)
        }

        val voiceRecy = parentHolder.getView<RecyclerView>(R.id.voice_recy)
        val rvParams = voiceRecy.layoutParams as ConstraintLayout.LayoutParams
        // 按卡片宽高比计算列表的顶部偏移
        rvParams.topMargin = ((width - margin * 2) / 1.34 * 0.3).toInt()
        voiceRecy.layoutManager = LinearLayoutManager(mContext)
         // Reads the entry from item.rankLists by position rather than from rankListBean, so both
         // lists must stay index-aligned.
         val rv = (item.rankLists[position] as VoiceRankListBean).top3
        voiceRecy.adapter = VoiceOfPopularityDelegateConvertConvertClosure2x2(
            rv, delegate, rankListBean, parentPos, position, item,mContext
        )
    }


}
