/*
 * Binds one album entry inside a nested list of album results. It sizes and indents the card,
 * loads a blurred backdrop and a cover, and shows play or pause state from AlbumAgent. It then
 * fills the title, track count and publisher, and adjusts vertical spacing once the title is laid
 * out. Both the card tap and the play button report parentPosition, the enclosing chat row's
 * position, not this entry's own position. The play label and the pre-draw step dereference
 * mContext, which super.convert sets.
 */
package org.velbevik.main.ui.radioAssistant.adapter.delegate.subDelegate

import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.view.View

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
import org.velbevik.main.ui.radioAssistant.bean.RadioAssistantResultBean

class AssistantSubAudioAlbumDelegate(
    val mListener: RadioAssistantInterface?,
    val isFlag:Boolean,
    val parentPosition:Int
) : ZisDefault() {

    override fun convert(
        holder: ViewHolder?,
        t: RadioAssistantResultBean?,
        position: Int
    ) {
        super.convert(holder, t, position)
        // The adapter always passes a holder; with it known non-null the views below are too.
        if (holder == null) return
        val mRelativeLayout = holder.getView<RelativeLayout>(R.id.radio_assistant_audio_album_bg)
        val par: RelativeLayout.LayoutParams = mRelativeLayout?.layoutParams as RelativeLayout.LayoutParams
        // The width is the screen width minus a fixed dimension. isFlag then chooses between a
        // larger and a smaller left margin, and the params are reassigned so the change takes
        // effect.
        val width: Int = ScreenSize.width -  (holder.convertView?.resources?.getDimensionPixelOffset(R.dimen.x_125_00) ?: 0)
        par.width = width
        if(isFlag) {
            val leftMargin: Int = holder.convertView?.resources?.getDimensionPixelOffset(R.dimen.x_5_33) ?: 0
            par.leftMargin = leftMargin
        }else{
            val leftMargin: Int = holder.convertView?.resources?.getDimensionPixelOffset(R.dimen.x_0_33) ?: 0
            par.leftMargin = leftMargin
        }
        mRelativeLayout?.layoutParams = par

        t?.apply {
            val aiv_image : AImageView = holder.getView(R.id.aiv_image)
            val aiv_image_blur : AImageView = holder.getView(R.id.aiv_image_blur)
            // The backdrop is requested at a third of the screen width in both dimensions with a
            // blur applied, e.g. 360 by 360 on a screen 1080 pixels wide.
            aiv_image_blur.setImageUrl(img_path.ossBuilder()
                .resize(ScreenSize.width/3, ScreenSize.width/3)
                .blur(20, 20)
                .url)
            aiv_image.setImageUrl(OssUtil.build(img_path,
                ScreenSize.width/3, 0, 80, "webp"))
            val ivPlay: ImageView = holder.getView(R.id.iv_play)
            // AlbumAgent.isPlay is asked with the id parsed to a long. While that album plays, the
            // button shows the pause icon and pause label; otherwise it shows the play ones.
            ivPlay.setImageResource(if(AlbumAgent.isPlay(NumberUtil.stol(id))) R.mipmap.ic_play_pause_new else R.mipmap.ic_playing_new)
            holder.setText(R.id.iv_play_word, mContext!!.getString(if(AlbumAgent.isPlay(NumberUtil.stol(id))) R.string.tb_pause else R.string.search_result_play))
            val atvImage : AImageView = holder.getView(R.id.aiv_image)
            atvImage.showSmallImage(img_path)

            val atvName : TextView = holder.getView(R.id.atv_name)
            atvName?.text = subject
            //加粗
            atvName.paint.isFakeBoldText = true

            val total = album_size
            // The count line is only filled when positive and is cleared otherwise.
            if(total > 0 ){
                holder.setText(R.id.atv_intro, "$total" + "个音频")
            } else {
                holder.setText(R.id.atv_intro, "")
            }

            val atvProducer : TextView = holder.getView(R.id.atv_producer)
            atvProducer.text = publisher

            val lineView : View? = this@AssistantSubAudioAlbumDelegate.lineView
            val par: RelativeLayout.LayoutParams = lineView?.layoutParams as RelativeLayout.LayoutParams
            //手动控制topmargin位置
            val r: ViewTreeObserver? = atvName.viewTreeObserver
            // The title's line count is only known after layout, so this listener waits for the
            // next pre-draw. A multi-line title gets a larger divider margin and a smaller
            // publisher margin, and a single-line title the reverse. The listener removes itself
            // after one run, so each bind adds one that fires once. Returning false cancels that
            // frame so it is redrawn with the new margins.
            r?.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    val lineCount = atvName.lineCount
                    val params = atvProducer?.layoutParams as RelativeLayout.LayoutParams
                    if (lineCount > 1) {
                        par.topMargin = mContext!!.resources.getDimensionPixelOffset(R.dimen.x_17_00)
                        params.topMargin = mContext!!.resources.getDimensionPixelOffset(R.dimen.x_2_00)
                    } else {
                        par.topMargin = mContext!!.resources.getDimensionPixelOffset(R.dimen.x_14_00)
                        params.topMargin = mContext!!.resources.getDimensionPixelOffset(R.dimen.x_18_00)
                    }
                    atvProducer?.setLayoutParams(params)
                    atvName.viewTreeObserver.removeOnPreDrawListener(this)
                    return false
                }
            })

            val lInfoView : RelativeLayout = holder.getView(R.id.ll_item)
            lInfoView.setOnClickListener {
                mListener?.radioAssistantJumpToSchema(
                    this,
                    "audio_album",
                    parentPosition
                )
                ClickTracker.trackViewOnClick(it)
            }

            ivPlay.setOnClickListener {
                mListener?.radioAssistantDidClickAlbumPlay(this,parentPosition)
                ClickTracker.trackViewOnClick(it)
            }
        }
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.radio_assistant_sub_item_audio_album_layout
    }
}
