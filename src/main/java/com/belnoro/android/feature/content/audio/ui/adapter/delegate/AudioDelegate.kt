/*
 * Renders an AudioDetail with showType AUDIO as a row whose look follows VoiceAgent's state for
 * its phId: playing, selected but not playing, or idle. Each state sets the subject colour, play
 * icon, play label, state image and state image size. A row tap calls onClickAudioPlay, then
 * onClickAudioItem, then records the click.
 */
package com.belnoro.android.feature.content.audio.ui.adapter.delegate

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.belnoro.android.base.mediaagent.audio.VoiceAgent
import com.belnoro.android.feature.content.R
import com.belnoro.android.feature.content.audio.model.entity.AudioDetail
import com.belnoro.android.feature.content.audio.model.entity.SHOW_TYPE
import com.belnoro.android.feature.content.audio.ui.adapter.RecommendListAdapter
import com.belnoro.android.support.frame.view.AImageView
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

class AudioDelegate(private val listener: RecommendListAdapter.Listener?): ItemViewDelegate<Any> {


    override fun getItemViewLayoutId(): Int {
        return R.layout.item_audio
    }

    /**
     * Other items, including an AudioDetail with a different showType, are left for the adapter's
     * other delegates.
     */
    override fun isForViewType(item: Any, position: Int): Boolean {
        return item is AudioDetail && item.showType == SHOW_TYPE.AUDIO
    }

    override fun convert(holder: ViewHolder, item: Any?, position: Int) {

        val item = item as AudioDetail
        val aivState = holder.getView<AImageView>(R.id.aiv_state)
        val tvSubject = holder.getView<TextView>(R.id.tv_subject)
        val ivPlay = holder.getView<ImageView>(R.id.iv_play)

        tvSubject.text = item.subject

        // isPlay is tested before isSame, so an item VoiceAgent reports as playing gets the pause
        // state whatever isSame returns.
        val isPlay = VoiceAgent.isPlay(item.phId)
        val isSame = VoiceAgent.isSame(item.phId)

        // The existing layout params object is edited directly rather than replaced, so only its
        // width and height change.
        val params = aivState.layoutParams as ConstraintLayout.LayoutParams

        // Every branch sets all five properties because recycled rows keep whatever the previous
        // item left; dropping one would carry a highlight or icon over to another row.
        if (isPlay) {
            tvSubject.setTextColor(Color.parseColor("#E0A100"))
            ivPlay.setImageResource(R.mipmap.aj_audio_list_pause)
            holder.setText(R.id.tv_play_word, ivPlay.resources.getString(R.string.tb_pause))
            aivState.setLocalRes(R.drawable.gif_audio_split)
            params.height = aivState.resources.getDimensionPixelOffset(R.dimen.x_15_00)
            params.width = params.height
        } else if (isSame) {
            tvSubject.setTextColor(Color.parseColor("#E0A100"))
            ivPlay.setImageResource(R.mipmap.aj_audio_list_play)
            holder.setText(R.id.tv_play_word, ivPlay.resources.getString(R.string.tb_play))
            aivState.setLocalRes(R.mipmap.ic_audio_detail_list_select)
            params.height = aivState.resources.getDimensionPixelOffset(R.dimen.x_15_00)
            params.width = params.height
        } else {
            tvSubject.setTextColor(Color.BLACK)
            ivPlay.setImageResource(R.mipmap.aj_audio_list_play)
            holder.setText(R.id.tv_play_word, ivPlay.resources.getString(R.string.tb_play))
            aivState.setLocalRes(R.mipmap.ic_audio_detail_list_state)
            params.width = aivState.resources.getDimensionPixelOffset(R.dimen.x_15_00)
            params.height = aivState.resources.getDimensionPixelOffset(R.dimen.x_13_33)
        }

        // On every row tap the play callback runs before the item callback, and the click is
        // tracked last.
        holder.getConvertView().setOnClickListener {

            listener?.onClickAudioPlay(item)
            listener?.onClickAudioItem(item)

            ClickTracker.trackViewOnClick(it)
        }
    }
}
