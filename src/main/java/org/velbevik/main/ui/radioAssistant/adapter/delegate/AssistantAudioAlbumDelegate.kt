/*
 * Binds one assistant chat row that presents a single audio album, drawn from the first entry of
 * the bean's list. The row is sized to screen width minus a fixed offset. It then fills in a
 * blurred backdrop, a cover image, the title, the episode count, the publisher and a play or pause
 * state read from AlbumAgent. A one-shot pre-draw pass adjusts the publisher's spacing to fit the
 * title's line count. Taps on the row and on the play button go to the optional
 * RadioAssistantInterface, and every tap is reported to ClickTracker.
 */
package org.velbevik.main.ui.radioAssistant.adapter.delegate

import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.belnoro.android.base.extension.ossBuilder
import com.belnoro.android.base.mediaagent.audio.AlbumAgent
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.android.support.frame.utils.OssUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.view.AImageView
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.main.ui.radioAssistant.adapter.RadioAssistantInterface
import org.velbevik.main.ui.radioAssistant.bean.RadioAssistantChatBean

class AssistantAudioAlbumDelegate(val mListener: RadioAssistantInterface?) : ZisDefault() {

    override fun getItemViewLayoutId(): Int {
        return R.layout.radio_assistant_item_audio_album_layout
    }

    override fun convert(holder: ViewHolder?, t: RadioAssistantChatBean?, position: Int) {
        super.convert(holder, t, position)
        val content = holder?.getView<RelativeLayout>(R.id.radio_assistant_audio_album_bg)
        var params = content?.layoutParams as RelativeLayout.LayoutParams
        // The width is recomputed on every bind because holders are reused. With a 1080 px screen
        // and an offset resolving to 125 px, the card is 955 px wide. If the resources cannot be
        // reached, the offset falls back to 0 and the card takes the full screen width.
        params.width = ScreenSize.width - (holder?.convertView?.resources?.getDimensionPixelOffset(R.dimen.x_125_00) ?: 0)
        content?.layoutParams = params
        t?.let {
            // Only the first list entry is shown. An empty or null list leaves every field below
            // bound to null.
            var audiospec = it.list?.firstOrNull()
            var iv = holder!!.getView<AImageView>(R.id.aiv_image)
            var ivBg = holder.getView<AImageView>(R.id.aiv_image_blur)
            // The backdrop is a square a third of the screen wide, so 360×360 on a 1080 px screen,
            // with a blur applied. It is built from the same img_path as the cover.
            ivBg.setImageUrl(audiospec?.img_path?.ossBuilder()?.resize(ScreenSize.width / 3, ScreenSize.width / 3)?.blur(20,20)?.url)
            iv.setImageUrl(OssUtil.build(audiospec?.img_path,ScreenSize.width / 3,0,80,"webp"))
            var ivPlay = holder.getView<ImageView>(R.id.iv_play)
            // The icon and the label on the next line both ask AlbumAgent about this album's id,
            // so they always agree. While the album is playing, they show the pause icon and the
            // pause text.
            ivPlay.setImageResource(when(AlbumAgent.isPlay(NumberUtil.stol(audiospec?.id)) ){
                true -> R.mipmap.ic_play_pause_new
                false -> R.mipmap.ic_playing_new
            })
            holder.setText(R.id.iv_play_word, mContext!!.getString(if (AlbumAgent.isPlay(NumberUtil.stol(audiospec?.id))) R.string.tb_pause else R.string.search_result_play))
            holder.getView<AImageView>(R.id.aiv_image).showSmallImage(audiospec?.img_path)
            holder.getView<TextView>(R.id.atv_name).text = audiospec?.subject
            holder.getView<TextView>(R.id.atv_name).paint.isFakeBoldText = true

            // With no count the intro text is cleared so a reused holder shows nothing stale.
            if (audiospec != null && audiospec.album_size > 0) {
                holder.setText(R.id.atv_intro, audiospec.album_size.toString() + "个音频")
            } else {
                holder.setText(R.id.atv_intro, "")
            }

            val producer = holder.getView<TextView>(R.id.atv_producer)
            producer.text = audiospec?.publisher

            // Pull the publisher line up when the title wraps onto several lines
            val introView = holder.getView<TextView>(R.id.atv_name)
            val observer = introView?.viewTreeObserver
            // Line count is only known after layout, so the check waits until just before drawing.
            // Every bind adds a new listener, which removes itself after its first run.
            observer?.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    val lineCount = introView?.lineCount
                    val params = producer?.layoutParams as RelativeLayout.LayoutParams
                    if ((lineCount ?: 0) > 1) {
                        params.topMargin = mContext!!.resources.getDimensionPixelOffset(R.dimen.x_2_00)
                    } else {
                        params.topMargin = mContext!!.resources.getDimensionPixelOffset(R.dimen.x_18_00)
                    }
                    producer?.layoutParams = params
                    introView?.viewTreeObserver?.removeOnPreDrawListener(this)
                    // Returning false cancels this frame. The redraw then uses the new top margin
                    // rather than the old one.
                    return false
                }
            })

            val llItem = holder.getView<RelativeLayout>(R.id.ll_item)
            // The listener captures this bind's audiospec and position. Rebinding the holder
            // replaces it with fresh values. With no album, the tap is still tracked, but the
            // listener is not called.
            llItem?.setOnClickListener{ view ->
                audiospec?.let {
                    mListener?.radioAssistantJumpToSchema(it,"audio_album",position)
                }
                ClickTracker.trackViewOnClick(view)
            }

            ivPlay.setOnClickListener { view ->
                audiospec?.let {
                    mListener?.radioAssistantDidClickAlbumPlay(it,position)
                }
                ClickTracker.trackViewOnClick(view)
            }

        }
    }
}
