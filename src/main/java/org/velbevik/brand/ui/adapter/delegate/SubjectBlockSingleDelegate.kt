/*
 * Binds a brand-home row that shows one subject block as a single cover image under a header. The
 * companion set applies the small background, the header styling, the cover and a play or pause
 * icon, and it attaches a more-icon callback and a whole-row callback. convert routes both
 * callbacks to the listener. A row tap falls back to the more action when the block has no schema.
 */
package org.velbevik.brand.ui.adapter.delegate

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.belnoro.android.base.bean.AppConfig
import com.belnoro.android.base.bean.BrandTopic
import com.belnoro.android.base.mediaagent.audio.FeedListAgent
import com.belnoro.android.support.frame.view.AImageView
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.brand.ui.adapter.BrandHomeListAdapter

class SubjectBlockSingleDelegate(listener: BrandHomeListAdapter.Listener?, isShowDarkMode: Boolean) :
    ZisDefault(listener, isShowDarkMode) {

    override fun convert(viewHolder: ViewHolder, topic: BrandTopic, i: Int) {
        super.convert(viewHolder, topic, i)
        set(viewHolder, topic, i, {
            mListener?.didClickSubjectBlockMore(it)
        }, {
            // With an empty or null subjectBlockSchema, a row tap acts like the more icon;
            // otherwise it jumps to that schema with position i.
            if (TextUtils.isEmpty(topic.getSubjectBlock()?.subjectBlockSchema)) mListener?.didClickSubjectBlockMore(it) else mListener?.onJumpSchema(topic.getSubjectBlock()?.subjectBlockSchema, i)
        }, false, isShowDarkMode, isDarkMode)
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_brand_single_subject_block
    }

    companion object {

        @JvmStatic
        fun set(viewHolder: ViewHolder,
                topic: BrandTopic,
                i: Int,
                onClickMore: ((BrandTopic) -> Unit)?,
                onClickItem: ((BrandTopic) -> Unit)?,
                isHomeSubjectBlock: Boolean,
                isMine: Boolean,
                isDarkMode: Boolean
        ) {
            // The background is always the small image, whatever the block holds, unlike the grid
            // row, which picks it from the item count.
            viewHolder.getView<View>(R.id.rl_single).setBackgroundResource(if (isDarkMode) R.mipmap.bg_subject_block_small_dark else R.mipmap.bg_subject_block_low)

            val titleView = viewHolder.getView<TextView>(R.id.tv_subject_block_head_title)
            val imageView = viewHolder.getView<AImageView>(R.id.aiv_image)
            val placeResId = R.mipmap.pic_default
            // The isMine dark-mode switch covers the title color, the more icon and the
            // placeholder; non-isMine rows keep pic_default.
            if (isMine) {
                titleView.setTextColor(if (isDarkMode) Color.WHITE else Color.BLACK)
                viewHolder.setImageResource(R.id.iv_subject_block_head_more, if (isDarkMode) R.mipmap.dark_recommend_hotradio_more else R.mipmap.recommend_hotradio_more)
                imageView.setPlaceholderImage(if (isDarkMode) R.mipmap.dark_default_icon else placeResId)
            } else {
                imageView.setPlaceholderImage(R.mipmap.pic_default)
            }
            titleView.paint.setFakeBoldText(true)
            titleView.text = topic.getSubjectBlock()?.subjectBlockName
            // Applied after the isMine color, so the red skin overrides it; convert passes false,
            // so it applies only when a caller passes true.
            if (isHomeSubjectBlock && AppConfig.get().isRedHomeSkin()) {
                titleView.setTextColor(Color.parseColor("#E03325"))
            }
            viewHolder.getView<ImageView>(R.id.iv_subject_block_head_more).setOnClickListener { v ->
                onClickMore?.invoke(topic)
                ClickTracker.trackViewOnClick(v)
            }
            // The whole row is clickable, while the more icon keeps its own listener for
            // onClickMore.
            viewHolder.convertView.setOnClickListener { v ->
                onClickItem?.invoke(topic)
                ClickTracker.trackViewOnClick(v)
            }
            imageView.showBigImage(topic.getSubjectBlock()?.subjectBlockCover)
            // Shows the pause icon while FeedListAgent reports this block id as playing and the
            // play icon otherwise, as checked at bind time.
            viewHolder.setImageResource(R.id.iv_subject_block_head_play, if (FeedListAgent.isPlay(topic.getSubjectBlock()?.subjectBlockId)) R.mipmap.ic_subject_block_head_pause else R.mipmap.ic_subject_block_head_play)
        }
    }
}
