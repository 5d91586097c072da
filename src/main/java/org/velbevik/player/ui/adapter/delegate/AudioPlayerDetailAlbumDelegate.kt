/*
 * Renders album-type review entries in a delegate-based list. The adapter routes an item here
 * through isForViewType, inflates the album layout, and then calls convert. Convert fills the
 * title, producer, audio count, a blurred backdrop and a cover, all taken from the bean's
 * audioDetail. Taps on the more icon and on the whole row go to the ReviewAudioListener first and
 * are then recorded by the click tracker.
 */
package org.velbevik.player.ui.adapter.delegate

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.belnoro.android.base.extension.ossBuilder
import com.belnoro.android.feature.content.audio.model.entity.ReviewPlayerDetailBean
import com.belnoro.android.support.frame.utils.OssUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.view.AImageView
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder
import org.velbevik.R
import org.velbevik.player.ui.adapter.AudioPlayerReViewAdapter
import java.util.Locale

class AudioPlayerDetailAlbumDelegate(
    private val mlistener: AudioPlayerReViewAdapter.ReviewAudioListener
) : ItemViewDelegate<ReviewPlayerDetailBean> {

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_audio_player_detail_album_layout
    }

    override fun isForViewType(item: ReviewPlayerDetailBean?, position: Int): Boolean {
        return item?.reviewPlayType == ReviewPlayerDetailBean.ReviewPlayType.REVIEW_PLAYER_DETAIL_ALBUM
    }

    override fun convert(holder: ViewHolder?, bean: ReviewPlayerDetailBean?, position: Int) {
        val more = holder?.getView<ImageView>(R.id.iv_more)
        val mImage = holder?.getView<AImageView>(R.id.aiv_image)
        val mImageBlur = holder?.getView<AImageView>(R.id.aiv_image_blur)
        val mTitle = holder?.getView<TextView>(R.id.tv_title)
        val mProducer = holder?.getView<TextView>(R.id.tv_producer)
        val mCount = holder?.getView<TextView>(R.id.tv_audio_count)
        val mParentLayout = holder?.getView<RelativeLayout>(R.id.audio_player_bg)

        // 设置占位图片
        mImage?.setPlaceholderImage(R.mipmap.pic_default)
        // Placeholders are set before the audioDetail check, so both images get them even when
        // there is no detail to bind.
        mImageBlur?.setPlaceholderImage(R.mipmap.pic_default)

        // When audioDetail is null, only the placeholders are set: no text is written and no click
        // listener is attached on this bind.
        bean?.audioDetail?.let {

            mTitle?.text = it.subject
            mProducer?.text = it.producer
            // audioCount is formatted with %s under a fixed Locale.CHINA, so a count of 12 is
            // shown as "12个音频".
            mCount?.text = String.format(Locale.CHINA, "%s个音频", it.audioCount)

            // The backdrop is a square a third of the screen width (360×360 on a 1080-pixel-wide
            // screen) and then blurred. If imgPath is null, the safe-call chain passes a null URL.
            mImageBlur?.setImageUrl(it.imgPath?.ossBuilder()
                ?.resize((ScreenSize.width / 3), (ScreenSize.width / 3))
                ?.blur(20, 20)?.url)

            // The cover is built through OssUtil instead of ossBuilder, with its width also set to
            // a third of the screen.
            mImage?.setImageUrl(
                OssUtil.build(it.imgPath, ScreenSize.width / 3, 0, 80, "webp"))
            mImage?.setAllowAni(false)
            more?.visibility = if (it.isShowRelateMore) View.VISIBLE else View.INVISIBLE
            // The label next to the more icon copies the icon's visibility. INVISIBLE keeps the
            // space of both views in the layout, unlike GONE.
            holder?.getView<View>(R.id.iv_more_word)?.visibility = more?.visibility ?: View.INVISIBLE

            more?.setOnClickListener {v ->
                mlistener.onClickAudioItemMore(bean)
                ClickTracker.trackViewOnClick(v)
            }

            mParentLayout?.setOnClickListener {v ->
                mlistener.onClickAudioItem(bean?.audioDetail)
                ClickTracker.trackViewOnClick(v)
            }
        }
    }
}
