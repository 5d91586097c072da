/*
 * Binds the type 1 detail header row of the full player and picks its texts by whether the media
 * context's current item is live. During live playback, pname is the title and programIntro the
 * subtitle. Otherwise publisher is the title and the subtitle names the source. The portrait comes
 * from audioImg, and a row tap calls onClickDetail on the optional listener and tracks the click.
 */
package org.velbevik.player.ui.adapter.delegate

import android.text.TextUtils
import android.widget.TextView

import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.media.MediaManager
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.player.model.localBean.PlayerDetailBean
import org.velbevik.player.ui.view.FullPlayerDetailView

class FullPlayerDetailDelegate(private val listener: FullPlayerDetailView.ViewListener?) : ItemViewDelegate<PlayerDetailBean> {
    override fun isForViewType(item: PlayerDetailBean?, position: Int): Boolean {
        return item != null && item.type == 1
    }

    override fun convert(holder: ViewHolder, playerDetailBean: PlayerDetailBean?, position: Int) {
        if (null == playerDetailBean)
            return


        val mediaContext = MediaManager.sharedInstance().mediaContext

        // A missing media context or agent leaves currentMediaInfo null, which counts as not live.
        val currentMediaInfo = if (mediaContext != null) {
            val mediaAgent = mediaContext.mediaAgent
            mediaAgent?.getCurrentMediaInfo()
        } else
            null

        val isLive = currentMediaInfo != null && currentMediaInfo.isLive

        holder.setText(R.id.tv_title, if (isLive) playerDetailBean.pname else playerDetailBean.publisher)
        val subTitleTv = holder.getView<TextView>(R.id.tv_sub_title)
        val subTitle: String?
        if (isLive) {
            subTitle = playerDetailBean.programIntro
        } else {
            // Only the non-live branch sets end ellipsis on the subtitle view.
            subTitleTv.ellipsize = TextUtils.TruncateAt.END
            val gaoTeBaoProducer = playerDetailBean.producer
            // A null or blank producer gives the form with pname alone; otherwise producer and
            // pname are joined by a slash.
            subTitle = if (gaoTeBaoProducer == null || gaoTeBaoProducer.isBlank()) {
                String.format("来自 %s", playerDetailBean.pname)
            } else String.format("来自 %s/%s", gaoTeBaoProducer, playerDetailBean.pname)
        }
        subTitleTv.text = subTitle
        val headerAImageView = holder.getView<AImageView>(R.id.aiv_portrait)
        headerAImageView.showSmallImage(playerDetailBean.audioImg)
        holder.convertView.setOnClickListener { v ->
            listener?.onClickDetail()
            ClickTracker.trackViewOnClick(v)
        }
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_full_player_detail
    }
}
