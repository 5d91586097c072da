/*
 * Binds one followed brand row: avatar, name, intro, alarm time, live badge, play button and the
 * follow toggle on recommended rows. Colours and images follow AppConfig dark mode on every bind,
 * and every visibility is set in both branches, so a recycled row carries nothing over from its
 * last item. Taps, long presses and follow toggles go to the adapter's listener, and the same
 * listener supplies the counts that decide whether the divider shows.
 */
package com.belnoro.android.feature.mine.newMine.ui.delegate

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.belnoro.android.base.bean.AppConfig
import com.belnoro.android.base.bean.Program
import com.belnoro.android.base.mediaagent.audio.BrandAgent
import com.belnoro.android.base.mediaagent.audio.HotRadioFlowAgent
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.feature.mine.R
import com.belnoro.android.feature.mine.favorite.model.local.LocProgramItem
import com.belnoro.android.feature.mine.favorite.presenter.Clock
import com.belnoro.android.feature.mine.newMine.ui.adapter.MineAttentionAdapter
import com.belnoro.android.support.frame.view.AImageView
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

class MineAttentionDelegate(private val mListener: MineAttentionAdapter.OnClickListener?) : ItemViewDelegate<LocProgramItem> {
    override fun getItemViewLayoutId(): Int {
        return R.layout.item_mine_attention_layout
    }

    /**
     * Claims only rows whose type is brandBean; the other LocProgramItem types go to the other
     * delegates.
     */
    override fun isForViewType(item: LocProgramItem?, position: Int): Boolean {
        return LocProgramItem.Type.brandBean == item?.type
    }

    override fun convert(holder: ViewHolder?, t: LocProgramItem?, position: Int) {
        val itemBackground = holder?.getView<RelativeLayout>(R.id.mine_attention_layout_bg)
        val headViewLayout = holder?.getView<RelativeLayout>(R.id.mine_attention_headView)
        val headImageView = holder?.getView<AImageView>(R.id.mine_aiv_image)
        val imageViewPlay = holder?.getView<ImageView>(R.id.iv_play)
        val imageViewLive = holder?.getView<ImageView>(R.id.mine_attention_live)
        val textViewName = holder?.getView<TextView>(R.id.tv_name)
        val textViewIntro = holder?.getView<TextView>(R.id.tv_subject)
        val layoutClock = holder?.getView<LinearLayout>(R.id.rl_clock)
        val textViewClock = holder?.getView<TextView>(R.id.tv_clock_time)
        val layoutAttention = holder?.getView<RelativeLayout>(R.id.mine_attention_bg)
        val imageViewAttention = holder?.getView<ImageView>(R.id.mine_attention_imageview)
        val lineView = holder?.getView<View>(R.id.mine_attention_line)
        // When the item is null nothing is rebound, and the recycled row keeps its previous
        // content.
        if (t != null) {
            val attentionCountMap = mListener?.getAttentionCountInfo()
            // A missing map or key gives null, which never equals position + 1; text that is not
            // an integer makes toInt throw.
            val totalCount = attentionCountMap?.get("totalCount")?.toInt()
            val maxlimitCount = attentionCountMap?.get("attentionCount")?.toInt()
            //最后一个或者达到关注上限的数字，隐藏分割线
            if (totalCount == (position + 1) || (maxlimitCount != null && maxlimitCount > 0 && maxlimitCount == (position + 1))){
                lineView?.visibility = View.GONE
            }else {
                lineView?.visibility = View.VISIBLE
            }
            // -0x1 is opaque white and -0x1000000 is opaque black, as ARGB ints.
            textViewName?.setTextColor(
                if (AppConfig.get()
                        .isDarkMode
                ) -0x1 else -0x1000000
            )
            lineView?.setBackgroundColor(if (AppConfig.get().isDarkMode) Color.parseColor("#333333") else Color.parseColor("#F4F4F4"))
            val brandInfoBean = t.brandBean
            headImageView?.setPlaceholderImage(if (AppConfig.get().isDarkMode) R.mipmap.dark_pic_default_face else R.mipmap.pic_default_face)
            headImageView?.showSmallImage(brandInfoBean?.brandImgPath)
            // 置顶背景色
            if (brandInfoBean.isTop) {
                // Pinned brands get a tinted row background, and the else branch resets it, so
                // recycled rows do not keep the tint.
                holder?.convertView?.setBackgroundColor(if (AppConfig.get().isDarkMode) Color.parseColor("#3A3A42") else Color.parseColor("#F4F4F4"))
            } else {
                holder?.convertView?.setBackgroundColor(if (AppConfig.get().isDarkMode) Color.parseColor("#191923") else Color.WHITE)
            }
            // 点播
            if (brandInfoBean.media_data != null) {
                imageViewPlay?.visibility = View.VISIBLE
                // The pause image shows while this brand and program are playing, and the play
                // image when they are not.
                if (BrandAgent.Checker().setBrandId(NumberUtil.stringToLong(brandInfoBean.brandId))
                        .setProgramId(brandInfoBean.programId).isPlay()
                ) {
                    imageViewPlay?.setImageResource(R.mipmap.ic_play_pause_new)
                } else {
                    imageViewPlay?.setImageResource(R.mipmap.ic_playing_new)
                }
            } else if (brandInfoBean.type == 2) {
                // 直播
                imageViewPlay?.visibility = View.VISIBLE
                // Live brands are checked by brandId alone through HotRadioFlowAgent.
                if (HotRadioFlowAgent.isPlay(brandInfoBean.brandId)) {
                    imageViewPlay?.setImageResource(R.mipmap.ic_play_pause_new)
                } else {
                    imageViewPlay?.setImageResource(R.mipmap.ic_playing_new)
                }
            } else {
                imageViewPlay?.visibility = View.GONE
            }
            textViewName?.text = brandInfoBean.brandName
            if (TextUtils.isEmpty(brandInfoBean.brandIntro)) {
                textViewIntro?.visibility = View.GONE
            } else {
                textViewIntro?.visibility = View.VISIBLE
                textViewIntro?.text = brandInfoBean.brandIntro
            }
            // The alarm row shows only when a Clock built from this brand exists, and it shows
            // that clock's HH:MM text.
            val clock = Clock(Program(brandInfoBean))
            if (clock.isExist) {
                layoutClock?.visibility = View.VISIBLE
                textViewClock?.text = clock.clockHHMM
            } else {
                layoutClock?.visibility = View.GONE
            }
            if (brandInfoBean.isLive) {
                headViewLayout?.setBackgroundResource(if (AppConfig.get().isDarkMode) R.mipmap.dark_ic_brand_live_background else R.mipmap.ic_brand_live_background)
                imageViewLive?.visibility = View.VISIBLE
            } else {
                headViewLayout?.setBackgroundResource(if (AppConfig.get().isDarkMode) R.mipmap.dark_ic_brand_common_background else R.mipmap.ic_brand_common_background)
                imageViewLive?.visibility = View.GONE
            }
            // Only rows flagged isShowAttention show the follow toggle; its image reflects
            // isAttention.
            if (t.isShowAttention) {
                layoutAttention?.visibility = View.VISIBLE
                if (t.isAttention) {
                    imageViewAttention?.setImageResource(R.mipmap.ic_brand_head_favorited)
                } else {
                    imageViewAttention?.setImageResource(R.mipmap.ic_brand_head_favorite)
                }
            } else {
                layoutAttention?.visibility = View.GONE
            }

            // Listeners are reassigned on every bind, so they replace the ones from the row's
            // previous item.
            imageViewPlay?.setOnClickListener { view ->
                mListener?.onClickPlay(brandInfoBean)
                ClickTracker.trackViewOnClick(view)
            }

            holder?.convertView?.setOnClickListener { view ->
                mListener?.onClickJumpBrandDetail(brandInfoBean)
                ClickTracker.trackViewOnClick(view)
            }
            // 长按
            holder?.convertView?.setOnLongClickListener {
                // Returning true consumes the long press, so the row's click does not also fire,
                // even when the press is not forwarded because the follow toggle is showing.
                if (!t.isShowAttention) {
                    //不显示关注按钮时才响应长按
                    mListener?.onLongPress(brandInfoBean, position)
                }
                true
            }
            // 推荐页关注
            layoutAttention?.setOnClickListener { view ->
                mListener?.onClickRecommendAttention(t, position)
                ClickTracker.trackViewOnClick(view)
            }
        }
    }
}
