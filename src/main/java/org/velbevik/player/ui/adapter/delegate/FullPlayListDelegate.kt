/*
 * Binds one row of the full-screen play list, turning a PlayListItem into a play marker, favorite,
 * download and delete controls, and a title line. convert first marks the item as playing when its
 * getPhId matches the current item of the shared media context, then passes the holder to five
 * setters in a row. setPlayUI and setTitleUI read that flag, so it must be set before they run.
 * Taps go back through the optional FullPlayerListView.ViewListener with the row's position and
 * are reported to ClickTracker. mIsPaidAlbum hides the favorite, download and delete controls.
 */
package org.velbevik.player.ui.adapter.delegate

import android.graphics.Typeface
import android.text.StaticLayout
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.input.ui.view.RoundProgressBar
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.mediaagent.BaseAgent
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.utils.ViewUtil
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.media.MediaInfo
import com.belnoro.media.MediaManager
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.player.ui.view.FullPlayerListView

class FullPlayListDelegate(
        private val listener: FullPlayerListView.ViewListener?,
        private val mIsPaidAlbum: Boolean
) : ItemViewDelegate<MediaInfo> {
    override fun convert(holder: ViewHolder, mediaInfo: MediaInfo?, position: Int) {
        // The list must hold only PlayListItem rows; a null or any other MediaInfo makes this cast
        // throw.
        val playListItem = mediaInfo as PlayListItem
        val phId = playListItem.getPhId()
        val currentMediaInfo = BaseAgent.currentItem(MediaManager.sharedInstance().mediaContext)
        // The flag is written onto the item itself, so it stays on the bean after binding; with no
        // current item, no row counts as playing.
        playListItem.isPlay = currentMediaInfo != null && phId == currentMediaInfo.getPhId()

        //播放UI
        setPlayUI(holder, playListItem, position)
        //收藏
        setFavUI(holder, playListItem, position)
        //下载
        setDownloadUI(holder, playListItem, position)
        //删除
        setDeleteUI(holder, playListItem, position)
        //设置item标题
        setTitleUI(holder, playListItem, position)
    }

    /**
     * A row tap plays the item; the number column and the animated marker swap places, so both
     * branches set both visibilities for a recycled holder.
     */
    private fun setPlayUI(holder: ViewHolder, playListItem: PlayListItem, position: Int) {
        //播放
        holder.convertView.setOnClickListener { v ->
            listener?.onItemPlayClick(playListItem, position)
            ClickTracker.trackViewOnClick(v)
        }
        if (playListItem.isPlay) {
            holder.setVisible(R.id.aiv_play, true)
            holder.setVisible(R.id.tv_index, false)
            val ativ = holder.getView<AImageView>(R.id.aiv_play)
            ativ.setLocalRes(R.drawable.gif_audio_split)
        } else {
            holder.setVisible(R.id.aiv_play, false)
            holder.setVisible(R.id.tv_index, true)
            // The shown index is one-based: position 0 reads 1.
            holder.setText(R.id.tv_index, (position + 1).toString())
        }
    }

    private fun setFavUI(holder: ViewHolder, playListItem: PlayListItem, position: Int) {
        val favView = holder.getView<ImageView>(R.id.iv_fav)
        favView.setImageResource(if (playListItem.isFav) R.mipmap.ic_player_full_fav else R.mipmap.ic_player_full_un_fav)
        // The word under the picture reads whether the row is held.
        holder.setText(R.id.tv_fav, favView.resources.getString(if (playListItem.isFav) R.string.screens_favorited else R.string.screens_favorite))
        // Paid albums hide the icon and, on the next line, its parent container with the label, so
        // the whole control leaves the row.
        favView.visibility = if (mIsPaidAlbum) View.GONE else View.VISIBLE
        (favView.parent as View).visibility = favView.visibility
        // Tapping the parent below calls performClick here, so the listener and tracker run once,
        // with the icon as the tracked view.
        favView.setOnClickListener { v ->
            listener?.onItemFavClick(playListItem, position)
            ClickTracker.trackViewOnClick(v)
        }
        // The word under the picture is part of the control.
        (favView.parent as View).setOnClickListener { favView.performClick() }
    }

    private fun setDownloadUI(holder: ViewHolder, playListItem: PlayListItem, position: Int) {
        val downLyt = holder.getView<View>(R.id.ll_download)
        val downPB = holder.getView<RoundProgressBar>(R.id.pb_download)
        val downImgView = holder.getView<ImageView>(R.id.iv_download)
        // HTML items show download only when isShowDownload is nonzero; all other items pass this
        // test.
        val canShowDown = if (playListItem.isHtml) playListItem.isShowDownload != 0 else true
        //显示或隐藏下载按钮
        if (!canShowDown || playListItem.live == 1 || mIsPaidAlbum ||
                playListItem.isVipAudio && !UserCenter.getInstance().user.isVipRight) {
            // Hidden when the item is not showable, live equals 1, the album is paid, or it is a
            // VIP audio and the user lacks VIP right; the state UI below is still set on hidden
            // rows.
            downLyt.visibility = View.GONE
        } else {
            downLyt.visibility = View.VISIBLE
        }
        //下载按钮UI
        when (playListItem.downState) {
            // States 2 and 3 swap the icon for the round progress bar.
            2, //下载中或等待下载
            3 -> {
                downImgView.setImageResource(R.mipmap.play_item_download)
                downImgView.visibility = View.GONE
                downPB.visibility = View.VISIBLE
                // toInt drops any fraction of downProcess.
                downPB.progress = playListItem.downProcess.toInt()
            }
            // State 5 shows the downloaded icon; together with the enabled flag below, it makes
            // the control inert.
            5 ->    //已下载
            {
                downImgView.setImageResource(R.mipmap.play_item_downloaded)
                downImgView.visibility = View.VISIBLE
                downPB.visibility = View.GONE
            }
            else ->    //未下载
            {
                downImgView.setImageResource(R.mipmap.play_item_download)
                downImgView.visibility = View.VISIBLE
                downPB.visibility = View.GONE
            }
        }
        //设置是否可以点击
        downLyt.isEnabled = playListItem.downState != 5

        // The state check repeats inside the listener; the tracker still runs for a downloaded row
        // whenever a click arrives.
        downLyt.setOnClickListener { v ->
            if (playListItem.downState != 5) {
                listener?.onItemDownLoadClick(playListItem, position)
            }
            ClickTracker.trackViewOnClick(v)
        }
    }

    private fun setDeleteUI(holder: ViewHolder, playListItem: PlayListItem, position: Int) {
        val delView = holder.getView<ImageView>(R.id.iv_delete)
        delView.visibility = if (mIsPaidAlbum) View.GONE else View.VISIBLE
        (delView.parent as View).visibility = delView.visibility
        delView.setOnClickListener { v ->
            listener?.onItemDeleteClick(playListItem, position)
            ClickTracker.trackViewOnClick(v)
        }
        // The word under the picture is part of the control.
        (delView.parent as View).setOnClickListener { delView.performClick() }
    }

    /**
     * Styles the title by the playing flag, fills the subtitle and duration, then caps the title
     * width so the duration stays visible beside the buttons.
     */
    private fun setTitleUI(holder: ViewHolder, playListItem: PlayListItem, position: Int) {
        val titleTV = holder.getView<TextView>(R.id.tv_title)

        if (playListItem.isPlay) {
            holder.getView<TextView>(R.id.tv_title).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            holder.getView<TextView>(R.id.tv_duration).alpha = 1f
        } else {
            holder.getView<TextView>(R.id.tv_title).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            holder.getView<TextView>(R.id.tv_duration).alpha = 0.5f
        }

        titleTV.text = playListItem.showName
        //二级tv
        if (playListItem.isProgram)
            // The subtitle appears only for non-program items in test or UAT builds that have a
            // parent album, as name(count), for example Album(12).
            holder.setVisible(R.id.tv_title_sub, false)
        else if (AppManager.getInstance().isTestOrUat && playListItem.parentAlbum != null) {
            val subTitleTV = holder.getView<TextView>(R.id.tv_title_sub)
            subTitleTV.visibility = View.VISIBLE
            subTitleTV.text = playListItem.parentAlbum.showName + "(" + playListItem.parentAlbum.audioCount + ")"
        } else
            holder.setVisible(R.id.tv_title_sub, false)

        //时长
        val durationTV = holder.getView<TextView>(R.id.tv_duration)
        var time = TimeUtils.parsePlayTimeBySecond(playListItem.musicTime)
        // A blank parsed time falls back to liveTime.
        if (StringUtils.isBlank(time)) {
            time = playListItem.liveTime
        }
        // Only one leading 00: is removed: 00:03:25 becomes 03:25 and 00:00:45 becomes 00:45.
        durationTV.text = time.removePrefix("00:")

        //限制标题宽度，保证时长能显示完整
        val screenWidth = ScreenSize.width  //屏幕宽度
        val bendH = getWidth(holder.getView(R.id.ll_buttons))  //按钮宽度和
        val offset = titleTV.resources.getDimensionPixelOffset(R.dimen.x_48_00)
        // Example: a screen of 1080, buttons of 300 and an offset of 48 give a limit of 732 px.
        val maxLength = (screenWidth - bendH - offset).toFloat()
        val titleTextWidth = StaticLayout.getDesiredWidth(titleTV.text, titleTV.paint)
        val timeTextWidth = StaticLayout.getDesiredWidth(durationTV.text, durationTV.paint)

        // With that limit, a 700 px title plus an 80 px duration overflows, so the title is set to
        // 652 px; otherwise it wraps content, which also undoes a width left by a recycled row.
        if (titleTextWidth + timeTextWidth > maxLength) {
            titleTV.layoutParams.width = (maxLength - timeTextWidth).toInt()
        } else {
            titleTV.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    /**
     * A gone view takes no space, so it adds 0 to the buttons' width.
     */
    private fun getWidth(view: View): Int {
        return if (view.visibility == View.GONE) 0 else ViewUtil.getRealSize(view, 10).width
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_player_list
    }

    /**
     * Accepts every item and position.
     */
    override fun isForViewType(item: MediaInfo?, position: Int): Boolean {
        return true
    }
}
