package org.velbevik.recommendhome.ui.adapter.hajimidelegate

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.SimpleItemAnimator

import com.belnoro.android.base.extension.ossBuilder
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.feature.mine.widget.AutoScrollRecyclerView
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.android.support.frame.view.ATextView
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import java.util.ArrayList
import java.util.Locale

import org.velbevik.R
import org.velbevik.recommendhome.model.bean.HajimiHotSpeakBean
import org.velbevik.recommendhome.model.bean.HajimiItemBean
import org.velbevik.recommendhome.model.bean.LiveDanmuBean
import org.velbevik.recommendhome.ui.adapter.HajimiInnerDanmuAdapter

/**
 * Inner adapter for the hot-speak cards. Item count comes from item.hotSpeakList, not from the
 * list passed to the constructor, so the two must hold the same beans or convert gets positions
 * past the end of list.
 */
class HajimiHotSpeakDelegateConvertClosure3 internal constructor(
    private val item: HajimiItemBean?,
    private val delegate: HajimiHotSpeakDelegate,
    private val holder: ViewHolder,
    private val height1: Double,
    private val height2: Double,
    context: Context?,
    list: ArrayList<HajimiHotSpeakBean>?
) : CommonAdapter<HajimiHotSpeakBean>(context, R.layout.item_hajimi_hot_speak_inner, list) {


    override fun getItemCount(): Int {
        return ListUtil.size(item?.hotSpeakList)
    }

    override fun convert(subHolder: ViewHolder, bean: HajimiHotSpeakBean, position: Int) {
        subHolder.convertView.setOnClickListener {
            delegate.listener.onClickHajimiHotSpeakSchema(bean)
            ClickTracker.trackViewOnClick(it)
        }

        val rl_hajimi_container = subHolder.getView<RelativeLayout>(R.id.rl_hajimi_container)
        val aiv_blur = subHolder.getView<AImageView>(R.id.aiv_blur)
        val iv_back_ground = subHolder.getView<ImageView>(R.id.iv_back_ground)
        val aiv_hajimi_hot_speak_avatar =
            subHolder.getView<AImageView>(R.id.aiv_hajimi_hot_speak_avatar)
        val tv__hajimi_hot_speak_producer =
            subHolder.getView<TextView>(R.id.tv__hajimi_hot_speak_producer)
        val tv_subject = subHolder.getView<ATextView>(R.id.tv_subject)
        val iv_playing =
            subHolder.getView<AImageView>(R.id.iv_playing)
        val tv_hajimi_viewer =
            subHolder.getView<TextView>(R.id.tv_hajimide_number)
        val rl_hajimi_hot_speak_header =
            subHolder.getView<RelativeLayout>(R.id.rl_hajimi_hot_speak_header)

        tv__hajimi_hot_speak_producer.paint.isFakeBoldText = true
        tv_subject.paint.isFakeBoldText = true

        val rv_hajimi_danmu =
            subHolder.getView<AutoScrollRecyclerView>(R.id.rv_hajimi_danmu)

        val rv_hajimi_danmu2 =
            subHolder.getView<AutoScrollRecyclerView>(R.id.rv_hajimi_danmu2)
        // 弹幕
        if (ListUtil.exist(bean.danmuArray) && bean.isLiving) {
            rv_hajimi_danmu.visibility = View.VISIBLE
            rv_hajimi_danmu2.visibility = View.VISIBLE
            // The adapter is reused only when this row already shows the one the delegate holds.
            // Otherwise a fresh one replaces it, and any other card still bound to the old adapter
            // keeps it.
            if (rv_hajimi_danmu.adapter != null
                && rv_hajimi_danmu.adapter == delegate.danmuAdapter
            ) {
                // Odd-indexed danmu go to the first row and even-indexed to the second, so a list
                // of 5 splits into 2 and 3 items. The cast makes filterIndexed's result an
                // ArrayList; a null danmuArray cannot reach here because ListUtil.exist guarded
                // it.
                delegate.danmuAdapter?.setDatas(bean.danmuArray?.filterIndexed { index, _ -> index % 2 != 0 } as ArrayList<LiveDanmuBean>)
                rv_hajimi_danmu.startAutoScroll()
            } else {
                delegate.danmuAdapter = HajimiInnerDanmuAdapter(
                    holder.convertView.context,
                    bean.danmuArray?.filterIndexed { index, _ -> index % 2 != 0 } as ArrayList<LiveDanmuBean>, true
                )
                rv_hajimi_danmu.adapter = delegate.danmuAdapter
                // Change animations are turned off so that replacing the data while the row is
                // scrolling does not flash the items.
                if (rv_hajimi_danmu.itemAnimator != null) {
                    (rv_hajimi_danmu.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
                        false
                    rv_hajimi_danmu.itemAnimator?.changeDuration = 0
                }
                rv_hajimi_danmu.startAutoScroll()
            }
            if (rv_hajimi_danmu2.adapter != null
                && rv_hajimi_danmu2.adapter == delegate.danmuAdapter2
            ) {
                delegate.danmuAdapter2?.setDatas(bean.danmuArray?.filterIndexed { index, _ -> index % 2 == 0 } as ArrayList<LiveDanmuBean>)
                rv_hajimi_danmu2.startAutoScroll()
            } else {
                delegate.danmuAdapter2 = HajimiInnerDanmuAdapter(
                    holder.convertView.context,
                    bean.danmuArray?.filterIndexed { index, _ -> index % 2 == 0 } as ArrayList<LiveDanmuBean>, false
                )
                rv_hajimi_danmu2.adapter = delegate.danmuAdapter2
                if (rv_hajimi_danmu2.itemAnimator != null) {
                    (rv_hajimi_danmu2.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
                        false
                    rv_hajimi_danmu2.itemAnimator?.changeDuration = 0
                }
                rv_hajimi_danmu2.startAutoScroll()
            }
        } else {
            // Adapters are dropped and scrolling is stopped so that a recycled holder from a live
            // card does not keep scrolling stale danmu.
            rv_hajimi_danmu.adapter = null
            rv_hajimi_danmu2.adapter = null
            rv_hajimi_danmu.stopAutoScroll()
            rv_hajimi_danmu.visibility = View.GONE
            rv_hajimi_danmu2.stopAutoScroll()
            rv_hajimi_danmu2.visibility = View.GONE
        }

        val rl_hajimi =
            subHolder.getView<RelativeLayout>(R.id.rl_hajimi)
        val iv_hajimi_action =
            subHolder.getView<ImageView>(R.id.iv_hajimide_action)

        if (bean.isLiving) {
            // Live cards use height1 and non-live cards use height2; the Double is truncated, not
            // rounded.
            rl_hajimi_container.layoutParams.height = height1.toInt()
            aiv_blur.visibility = View.GONE
            iv_playing.visibility = View.VISIBLE
            (rl_hajimi_hot_speak_header.layoutParams as RelativeLayout.LayoutParams).rightMargin =
                mContext.resources.getDimensionPixelOffset(R.dimen.x_36_00)
            // Live backgrounds alternate by position: even positions get back1 and odd positions
            // get back2.
            if (position % 2 == 0) {
                iv_back_ground.setBackgroundResource(R.mipmap.ic_hajimi_hot_live_back1)
            } else {
                iv_back_ground.setBackgroundResource(R.mipmap.ic_hajimi_hot_live_back2)
            }
            tv_subject.setMaxLines(2)

            iv_hajimi_action.setImageResource(R.mipmap.ic_hajimi_hot_viewer)
            iv_hajimi_action.layoutParams.width =
                mContext.resources.getDimensionPixelOffset(R.dimen.x_40_00)
            iv_hajimi_action.layoutParams.height =
                mContext.resources.getDimensionPixelOffset(R.dimen.x_18_33)
            tv_hajimi_viewer.text = "${
                String.format(
                    Locale.CHINA,
                    "%s次围观",
                    NumberUtil.getViewCountW2(bean.visitor)
                )
            }"
        } else {
            rl_hajimi_container.layoutParams.height = height2.toInt()
            aiv_blur.visibility = View.VISIBLE
            // The blurred backdrop is built from the avatar URL; a null avatar yields a null URL.
            aiv_blur.setImageUrl(bean.avatar?.ossBuilder()?.blur(30, 10)?.url)
            iv_playing.visibility = View.GONE
            (rl_hajimi_hot_speak_header.layoutParams as RelativeLayout.LayoutParams).rightMargin =
                mContext.resources.getDimensionPixelOffset(R.dimen.x_5_00)
            iv_back_ground.setBackgroundResource(R.mipmap.ic_hajimi_hot_topic_back)
            tv_subject.setMaxLines(2)

            iv_hajimi_action.setImageResource(R.mipmap.ic_hajimi_hot_enter)
            iv_hajimi_action.layoutParams.width =
                mContext.resources.getDimensionPixelOffset(R.dimen.x_48_00)
            iv_hajimi_action.layoutParams.height =
                mContext.resources.getDimensionPixelOffset(R.dimen.x_18_33)
            tv_hajimi_viewer.text = "${
                String.format(
                    Locale.CHINA,
                    "%s关注",
                    NumberUtil.getViewCountW(NumberUtil.stringToInt(bean.fav_count))
                )
            }"
        }



        if (TextUtils.isEmpty(bean.avatar)) {
            aiv_hajimi_hot_speak_avatar.setActualImageResource(R.mipmap.pic_default_face)
        } else {
            aiv_hajimi_hot_speak_avatar.setImageUrl(bean.avatar)
        }

        tv__hajimi_hot_speak_producer.text = bean.nickname

        // This repeats the earlier bold setting; setRichText below replaces the text, not the
        // paint.
        tv_subject.paint.isFakeBoldText = true

        // 热点标签
        if (bean.isLiving) {
            // Only live cards get the leading hot tag image in the title.
            tv_subject.setRichText(bean.title, R.mipmap.ic_hajimi_hot_tag, 3)
        } else {
            tv_subject.text = bean.title
        }


        iv_playing.setLocalRes(R.drawable.ic_play_bar_playing)


        // This sets the first danmu row's visibility again, using the same condition as above. A
        // live card with no danmu therefore keeps the row hidden.
        rv_hajimi_danmu.visibility = if (ListUtil.exist(bean.danmuArray) && bean.isLiving) View.VISIBLE else View.GONE



        if (bean.isLiving) {
        } else {
        }

        // Non-trivial action avatar rendering is delegated; it runs for both live and non-live
        // cards.
        HajimiActionAvatarBinder.bind(rl_hajimi, bean.action_avatar)
    }
}
