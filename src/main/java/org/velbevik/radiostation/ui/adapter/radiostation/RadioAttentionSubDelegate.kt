/*
 * Binds one brand entry into a square tile. It picks live or ordinary artwork depending on whether
 * boCaiInfo carries a positive phId, then sets the cover, the flag icons, the name and the play
 * button. AppConfig's dark mode picks every drawable and the name colour. The play icon follows
 * whichever playback agent matches the entry. Both click listeners pass the bound item to the
 * optional listener and then record the click with ClickTracker.
 */
package org.velbevik.radiostation.ui.adapter.radiostation

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.belnoro.android.base.bean.AppConfig
import com.belnoro.android.base.bean.BrandBean
import com.belnoro.android.base.mediaagent.audio.BrandAgent
import com.belnoro.android.base.mediaagent.audio.HotRadioFlowAgent
import com.belnoro.android.base.mediaagent.audio.PhoneLiveAgent
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.support.frame.view.AImageView
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder
import org.velbevik.R

/**
 * size is used as both the width and the height of bg_view in pixels, so every tile is square.
 * favoriteCount only controls the recommendation flag, which can show only while it is above zero.
 */
class RadioAttentionSubDelegate constructor(private val mListener: RadioAttentionAdapter.OnClickListener?, val size: Int, val favoriteCount: Int) :
        ItemViewDelegate<BrandBean?> {

    override fun getItemViewLayoutId(): Int {
     return R.layout.item_rec_radio_favorite_layout
    }

    /**
     * Accepts every item, null included, at every position.
     */
    override fun isForViewType(item: BrandBean?, position: Int): Boolean {
       return true
    }

    override fun convert(holder: ViewHolder?, item: BrandBean?, position: Int) {
        var rl: RelativeLayout? = holder?.getView<RelativeLayout>(R.id.bg_view)
        // The cast needs bg_view's params to be RelativeLayout.LayoutParams, so bg_view must sit
        // inside a RelativeLayout. Once the cast succeeds, rl is known to be non-null, which is
        // why the later calls on rl skip the safe-call.
        val linearLayoutParams = rl?.layoutParams as RelativeLayout.LayoutParams
        linearLayoutParams.width = size
        linearLayoutParams.height = size
        if (item != null) {
            // A missing boCaiInfo, or a phId of zero or below, means an ordinary brand, and the
            // same test is repeated for the flags and the play button. For example, phId 0 gives
            // the common background and phId 15 gives the live one.
            if ((item.boCaiInfo == null) || (item.boCaiInfo.phId <= 0)) {
                rl.setBackgroundResource(
                        if (AppConfig.get().isDarkMode)
                            R.mipmap.dark_ic_brand_common_background
                        else
                            R.mipmap.ic_brand_common_background
                )
            } else {
                rl.setBackgroundResource(
                        if (AppConfig.get().isDarkMode)
                            R.mipmap.dark_ic_brand_live_background
                        else
                            R.mipmap.ic_brand_live_background
                )
            }

            var imageView = holder?.getView<AImageView>(R.id.radio_attention_imgView)
            imageView?.setPlaceholderImage(
                    if (AppConfig.get().isDarkMode) {
                        R.mipmap.dark_pic_default_face
                    } else {
                        R.mipmap.pic_default_face
                    })
            imageView?.showSmallImage(item.brandImgPath)

            val ivRec = holder?.getView<ImageView>(R.id.iv_rec_flag)
            val ivBocai = holder?.getView<ImageView>(R.id.iv_bocai)
            if ((item.boCaiInfo == null) || (item.boCaiInfo.phId <= 0)) {
                // For ordinary entries, the recommendation flag shows only on items not yet
                // favorited while favoriteCount is positive. With favoriteCount 3 and isFavorite
                // false it shows; with favoriteCount 0 both icons are hidden.
                if (!item.isFavorite() && favoriteCount > 0) {
                    ivBocai?.visibility = View.GONE
                    ivRec?.visibility = View.VISIBLE
                } else {
                    ivBocai?.visibility = View.GONE
                    ivRec?.visibility = View.GONE
                }
            } else {
                ivBocai?.visibility = View.VISIBLE
                ivRec?.visibility = View.GONE
            }
            if (holder != null) {
                holder.setText(R.id.tv_program_name, item.brandName)
            }
            if (holder != null) {
                holder.setTextColor(R.id.tv_program_name,
                        when (AppConfig.get().isDarkMode) {
                            true -> {
                                Color.WHITE
                            }
                            else -> {
                                Color.BLACK
                            }
                        })
            }
            var ivPlay = holder?.getView<ImageView>(R.id.iv_play)
            // Ordinary entries pick a playback source in order. If media_data is present, it asks
            // BrandAgent using the brand id parsed to a long plus programId. Type 2 asks
            // HotRadioFlowAgent. Anything else hides the button. Live entries ask PhoneLiveAgent
            // by phId. In every branch the pause image shows while playing and the playing image
            // shows otherwise.
            if ((item.boCaiInfo == null) || (item.boCaiInfo.phId <= 0)) {
                if (item.media_data != null) {
                    ivPlay?.visibility = View.VISIBLE
                    if (BrandAgent.Checker()
                            .setBrandId(NumberUtil.stringToLong(item.brandId))
                            .setProgramId(item.programId).isPlay()) {
                        ivPlay?.setImageResource(R.mipmap.ic_play_pause_new)
                    } else {
                        ivPlay?.setImageResource(R.mipmap.ic_playing_new)
                    }
                } else if (item.type == 2) {
                    ivPlay?.visibility = View.VISIBLE
                    if (HotRadioFlowAgent.isPlay(item.brandId)) {
                        ivPlay?.setImageResource(R.mipmap.ic_play_pause_new)
                    } else {
                        ivPlay?.setImageResource(R.mipmap.ic_playing_new)
                    }
                } else {
                    ivPlay?.visibility = View.GONE
                }
            } else {
                ivPlay?.visibility = View.VISIBLE
                if (PhoneLiveAgent.isPlay(item.boCaiInfo.phId)) {
                    ivPlay?.setImageResource(R.mipmap.ic_play_pause_new)
                } else {
                    ivPlay?.setImageResource(R.mipmap.ic_playing_new)
                }
            }
            // The listeners are reassigned on every bind, so a recycled view reports the item it
            // shows now rather than an earlier one.
            ivPlay?.setOnClickListener { v ->
                mListener?.onClickPlay(item)
                ClickTracker.trackViewOnClick(v)
            }
            // Tapping the tile outside the play button passes the item to onJumpSchema.
            holder?.convertView?.setOnClickListener { v ->
                mListener?.onJumpSchema(item)
                ClickTracker.trackViewOnClick(v)
            }
        }
    }

}
