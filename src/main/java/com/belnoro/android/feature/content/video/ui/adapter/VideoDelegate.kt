/*
 * Binds a VideoAttach row inside a mixed-type list using the audio item layout, and claims only
 * VideoAttach items. convert picks one of three visual states from VideoAgent. When the currently
 * loaded media is a video, it also logs that media's id next to this row's id. A click sets the
 * video listening-log flag and then notifies RecommendListAdapter.Listener.
 */
package com.belnoro.android.feature.content.video.ui.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.belnoro.android.base.bean.VideoAttach
import com.belnoro.android.base.mediaagent.video.VideoAgent
import com.belnoro.android.base.utils.AVListeningLogManager
import com.belnoro.android.feature.content.R
import com.belnoro.android.feature.content.audio.ui.adapter.RecommendListAdapter
import com.belnoro.android.support.frame.utils.LogUtils
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.media.MediaInfo
import com.belnoro.media.MediaManager
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

class VideoDelegate(private val listener: RecommendListAdapter.Listener?) : ItemViewDelegate<Any> {


    override fun getItemViewLayoutId() = R.layout.item_audio

    override fun isForViewType(item: Any, position: Int): Boolean {
        return item is VideoAttach
    }

    override fun convert(holder: ViewHolder, item: Any, position: Int) {
        // The unchecked cast holds because isForViewType claims only VideoAttach items.
        val attach = item as VideoAttach

        val audioState = holder.getView<AImageView>(R.id.aiv_state)
        val subject = holder.getView<TextView>(R.id.tv_subject)
        val controlIcon = holder.getView<ImageView>(R.id.iv_play)
        subject.text = attach.title

        val isPlay = VideoAgent.isPlay(attach)
        val isSelect = VideoAgent.isSame(attach)
        val layoutParams = audioState.layoutParams as ConstraintLayout.LayoutParams

        // Any missing media context or agent makes this null, and the is check below then skips
        // the log.
        val mediaInfo: MediaInfo? = MediaManager.sharedInstance().mediaContext?.mediaAgent?.currentMediaInfo
        if (mediaInfo is VideoAttach) {
            LogUtils.e("VideoDelegate position = $position isSame = $isSelect subject -= ${attach.title}  mediaId = ${attach.mediaId} currenty = ${mediaInfo.mediaId}")
        }
        // Playing outranks selected. A playing item gets the pause icon and animated state at
        // x_15_00 on both sides. A selected but paused item gets the play icon and select mark at
        // the same square size. Any other item gets a state image x_15_00 wide and x_13_33 high.
        if (isPlay) {
            subject.setTextColor(Color.parseColor("#E0A100"))
            controlIcon.setImageResource(R.mipmap.aj_audio_list_pause)
            audioState.setLocalRes(R.drawable.gif_audio_split)
            layoutParams.height = audioState.resources.getDimensionPixelOffset(R.dimen.x_15_00)
            layoutParams.width = layoutParams.height

        } else if (isSelect) {
            subject.setTextColor(Color.parseColor("#E0A100"))
            controlIcon.setImageResource(R.mipmap.aj_audio_list_play)
            audioState.setLocalRes(R.mipmap.ic_audio_detail_list_select)
            layoutParams.height = audioState.resources.getDimensionPixelOffset(R.dimen.x_15_00)
            layoutParams.width = layoutParams.height
        } else {
            // Every branch sets color, icon, state image and both sizes, so a recycled row shows
            // nothing left over from its previous item.
            subject.setTextColor(Color.BLACK)
            controlIcon.setImageResource(R.mipmap.aj_audio_list_play)
            audioState.setLocalRes(R.mipmap.ic_audio_detail_list_state)
            layoutParams.width = audioState.resources.getDimensionPixelOffset(R.dimen.x_15_00)
            layoutParams.height = audioState.resources.getDimensionPixelOffset(R.dimen.x_13_33)
        }

        // The listening-log flag on AVListeningLogManager is set before the listener is called,
        // then the click is reported to ClickTracker.
        holder.convertView.setOnClickListener { view ->
            AVListeningLogManager.INSTANCE.isUploadVideoLog = true
            listener?.onClickVideo(attach)
            ClickTracker.trackViewOnClick(view)
        }
    }
}
