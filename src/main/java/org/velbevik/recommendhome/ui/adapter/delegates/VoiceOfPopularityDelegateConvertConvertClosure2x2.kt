package org.velbevik.recommendhome.ui.adapter.delegates

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.belnoro.android.base.mediaagent.audio.VoiceAgent
import com.belnoro.android.stat.agent.ClickAgent
import com.belnoro.android.support.frame.utils.StringUtils
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import java.util.Locale
import org.velbevik.R
import org.velbevik.recommendhome.model.bean.FeedItem
import org.velbevik.recommendhome.model.bean.VoiceRankListBean
import org.velbevik.recommendhome.model.bean.VoiceTop3Bean

class VoiceOfPopularityDelegateConvertConvertClosure2x2(
    list: ArrayList<VoiceTop3Bean>,
    private val delegate: VoiceOfPopularityDelegate,
    private val rankListBean: VoiceRankListBean,
    private val parentPos: Int,
    private val position: Int,
    private val item: FeedItem,
    context: Context
) : CommonAdapter<VoiceTop3Bean>(context, R.layout.item_rec_popular_voice_inner, list) {

    /**
     * Lint is told not to check format arguments for this method's string resources.
     */
    @SuppressLint("StringFormatInvalid")
    override fun convert(holder: ViewHolder, _item: VoiceTop3Bean, innerIndex: Int) {
        val tvTitle = holder.getView<TextView>(R.id.tv_title)
        tvTitle.text = _item.title

        //主播 名字
        holder.setText(R.id.tv_presenter, _item.artists)
        holder.setVisible(R.id.tv_presenter, !TextUtils.isEmpty(_item.artists))

        // 节目名字
        var program = ""
        // Producer and program are joined with a bar; a program without a producer is not shown at
        // all.
        if (!TextUtils.isEmpty(_item.getProducer()) && !TextUtils.isEmpty(_item.program)) {
            program = _item.getProducer() + "|" + _item.program
        } else if (!TextUtils.isEmpty(_item.getProducer())) {
            // Locale.CHINA keeps the formatted text stable whatever the device locale.
            program = String.format(Locale.CHINA, "%s正在热播", _item.getProducer())
        }
        holder.setText(R.id.tv_program, program)
        // Hidden when empty so the row collapses instead of leaving a blank line.
        holder.setVisible(R.id.tv_program, !TextUtils.isEmpty(program))

        // 播放按钮
        val playButton = holder.getView<ImageView>(R.id.play_button)
        // Icon and description both read the same playing state, so they stay in step after
        // rebinding.
        playButton.contentDescription = mContext.resources.getString(if (VoiceAgent.isPlay(_item.getPhId())) R.string.tb_pause else R.string.tb_play)
        playButton.setImageResource(if (VoiceAgent.isPlay(_item.getPhId())) R.mipmap.aj_top50_pause_icon else R.mipmap.aj_top50_play_icon)
        playButton.setOnClickListener {
            // A new map per click; item keeps it as its click trace info for the listener call
            // after it.
            val mapClick: HashMap<String, Any> = java.util.HashMap<String, Any>()
            mapClick["btn_name"] = ClickAgent.getViewClickId(playButton)
            mapClick["location"] = delegate.javaClass.simpleName
            mapClick["btn_title"] = StringUtils.getStringData(_item.title)
            mapClick["phid"] = _item.getPhId()
            mapClick["schema"] = StringUtils.getStringData(rankListBean.schema)
            // Positions are reported 1-based, e.g. parentPos 0 becomes "1".
            mapClick["location_num_1"] = (parentPos + 1).toString()
            // Play clicks record both the rank page and the row, e.g. page 1 row 3 gives "2-4";
            // the title and program clicks only record the page.
            mapClick["location_num_2"] = String.format(Locale.CHINA, "%d-%d", position + 1, innerIndex + 1)
            item.setClickTraceInfo(mapClick)
            // Listener may be null, in which case only the trace info and tracker run.
            delegate.listener?.onClickVoiceRankPlayAudio(rankListBean, parentPos, innerIndex)
            ClickTracker.trackViewOnClick(it)
        }
        val llTitle = holder.getView<LinearLayout>(R.id.ll_title)
        llTitle.setOnClickListener {
            val mapClick: HashMap<String, Any> = java.util.HashMap<String, Any>()
            mapClick["btn_name"] = ClickAgent.getViewClickId(holder.getView(R.id.ll_title))
            mapClick["location"] = delegate.javaClass.simpleName
            mapClick["btn_title"] = StringUtils.getStringData(rankListBean.title)
            mapClick["schema"] = StringUtils.getStringData(rankListBean.schema)
            mapClick["location_num_1"] = (parentPos + 1).toString()
            mapClick["location_num_2"] = (position + 1).toString()
            item.setClickTraceInfo(mapClick)
            delegate.listener?.onJumpRankItem(rankListBean, parentPos, innerIndex)
            ClickTracker.trackViewOnClick(it)
        }
        val tvProgram = holder.getView<TextView>(R.id.tv_program)
        tvProgram.setOnClickListener {
            val mapClick: HashMap<String, Any> = java.util.HashMap<String, Any>()
            mapClick["btn_name"] = ClickAgent.getViewClickId(holder.getView(R.id.tv_program))
            mapClick["location"] = delegate.javaClass.simpleName
            // Logs the same joined or formatted text shown in tv_program, captured when this row
            // was bound.
            mapClick["btn_title"] = StringUtils.getStringData(program)
            mapClick["schema"] = StringUtils.getStringData(rankListBean.schema)
            mapClick["location_num_1"] = (parentPos + 1).toString()
            mapClick["location_num_2"] = (position + 1).toString()
            item.setClickTraceInfo(mapClick)
            // Both the title area and the program text open the rank item, passing the same
            // indices.
            delegate.listener?.onJumpRankItem(rankListBean, parentPos, innerIndex)
            ClickTracker.trackViewOnClick(it)
        }
    }
}
