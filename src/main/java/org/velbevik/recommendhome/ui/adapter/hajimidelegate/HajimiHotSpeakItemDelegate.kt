/*
 * Binds one "hot speak" card in the Hajimi home list. The card's height comes from its background
 * image's aspect ratio, and the item's isLiving flag then chooses the background, action icon,
 * count text, title style and whether comments are shown. In the live case, the item's danmuArray
 * is split by index across two auto-scrolling rows, each fed by its own HajimiInnerDanmuAdapter.
 * Those two adapters are kept as fields, so later binds can refill them instead of building new
 * ones.
 */
package org.velbevik.recommendhome.ui.adapter.hajimidelegate

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.SimpleItemAnimator

import com.belnoro.android.base.extension.ossBuilder
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.feature.mine.widget.AutoScrollRecyclerView
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.OssUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.android.support.frame.view.ATextView
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.base.ViewHolder

import java.util.Locale

import org.velbevik.R
import org.velbevik.recommendhome.model.bean.HajimiItemBean
import org.velbevik.recommendhome.model.bean.LiveDanmuBean
import org.velbevik.recommendhome.ui.adapter.HajimiInnerDanmuAdapter
import org.velbevik.recommendhome.ui.adapter.HomeHajimiAdapter

class HajimiHotSpeakItemDelegate(private val listener: HomeHajimiAdapter.HajimiAdapterListener) : ZisDefault(listener) {
    private var danmuAdapter: HajimiInnerDanmuAdapter? = null
    private var danmuAdapter2: HajimiInnerDanmuAdapter? = null

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_hajimi_hot_speak_flat_item
    }

    override fun convert(holder: ViewHolder, t: HajimiItemBean? , position: Int) {
        super.convert(holder, t, position)
        // A null item or a null hotSpeakItem returns after the base binding, so the rest of the
        // card keeps whatever a previous bind set.
        val data = t?.hotSpeakItem ?: return
        holder.convertView.setOnClickListener { v ->
            listener.onClickHajimiHotSpeakSchema(data)
            ClickTracker.trackViewOnClick(v)
        }
        // Clears any vertical offset that a recycled view may still carry.
        holder.convertView.translationY = 0F
        val rlContainer: RelativeLayout = holder.getView(R.id.rl_hajimi_container)!!
        val aivBlur: AImageView = holder.getView(R.id.aiv_blur)!!
        val ivBackground: ImageView = holder.getView(R.id.iv_back_ground)!!
        val aivAvatar: AImageView = holder.getView(R.id.aiv_hajimi_hot_speak_avatar)!!
        val tvProducer: TextView = holder.getView(R.id.tv__hajimi_hot_speak_producer)!!
        val tvSubject: ATextView = holder.getView(R.id.tv_subject)!!
        val aivPlaying: AImageView = holder.getView(R.id.iv_playing)!!
        val tvNumber: TextView = holder.getView(R.id.tv_hajimide_number)!!
        tvProducer.paint.isFakeBoldText = true
        tvSubject.paint.isFakeBoldText = true

        val rvDanmu = holder.getView<AutoScrollRecyclerView>(R.id.rv_hajimi_danmu)!!
        val rvDanmu2 = holder.getView<AutoScrollRecyclerView>(R.id.rv_hajimi_danmu2)!!

        //按背景图比例计算条目高度：直播 504/484，非直播 346/484
        val screenWidth = ScreenSize.width
        val itemWidth: Int = screenWidth - mContext!!.resources.getDimensionPixelOffset(R.dimen.x_14_33) * 2
        val spaceWidth: Int = mContext!!.resources.getDimensionPixelOffset(R.dimen.x_8_67)
        val itemLiveHeight: Double = ((itemWidth - spaceWidth) / 2).toDouble() * 504 / 484 + spaceWidth //这个使用的是正方形背景比例，当然正方形的鸡蛋壳不要
        val itemHomeUnliveHeight: Double = ((itemWidth - spaceWidth) / 2).toDouble() * 346 / 484 + spaceWidth //这个使用的是矩形背景比例，

        //头像宽高的像素
        val roundSize = mContext!!.resources.getDimensionPixelOffset(R.dimen.x_20_00)

        // Both branches set every view they touch: visibility, background, icon size and count
        // text. A recycled holder therefore does not keep settings from the other state.
        if (data.isLiving) {
            //直播背景
            rlContainer.layoutParams.height = itemLiveHeight.toInt()
            aivBlur.visibility = View.GONE
            aivPlaying.visibility = View.VISIBLE
            ivBackground.setBackgroundResource(R.mipmap.ic_hajimi_hot_live_back1)
            tvSubject.maxLines = 2
            val ivActionAnim: ImageView = holder.getView(R.id.iv_hajimide_action)!!
            ivActionAnim.setImageResource(R.mipmap.ic_hajimi_hot_viewer)
            val layoutParams: ViewGroup.LayoutParams = ivActionAnim.layoutParams
            layoutParams.width = mContext!!.resources.getDimensionPixelOffset(R.dimen.x_40_00)
            layoutParams.height = mContext!!.resources.getDimensionPixelOffset(R.dimen.x_18_33)
            // The visitor count goes through getViewCountW2, while the non-live branch parses
            // fav_count with stringToInt and uses getViewCountW.
            val resultNumber = String.format(Locale.CHINA, "%s次围观", NumberUtil.getViewCountW2(data.visitor))
            tvNumber.text = resultNumber
        } else {
            //非直播背景
            //设置为背景的位置,模糊是否显示
            rlContainer.layoutParams.height = itemHomeUnliveHeight.toInt()
            aivBlur.visibility = View.VISIBLE
            // The blurred background comes from the same avatar URL. If the avatar is null, null
            // is passed to setImageUrl.
            val url = data.avatar?.ossBuilder()?.blur(30, 10)?.url
            aivBlur.setImageUrl(url)
            aivPlaying.visibility = View.GONE
            ivBackground.setBackgroundResource(R.mipmap.ic_hajimi_hot_topic_back)
            tvSubject.maxLines = 2
            val ivActionAnim: ImageView = holder.getView(R.id.iv_hajimide_action)!!
            ivActionAnim.setImageResource(R.mipmap.ic_hajimi_hot_enter)
            val layoutParams: ViewGroup.LayoutParams = ivActionAnim.layoutParams
            layoutParams.width = mContext!!.resources.getDimensionPixelOffset(R.dimen.x_48_00)
            layoutParams.height = mContext!!.resources.getDimensionPixelOffset(R.dimen.x_18_33)
            val resultNumber = String.format(Locale.CHINA, "%s关注", NumberUtil.getViewCountW(NumberUtil.stringToInt(data.fav_count)))
            tvNumber.text = resultNumber
        }

        // A null or empty avatar shows the local default face. Otherwise the image is requested at
        // roundSize on both sides.
        if (TextUtils.isEmpty(data.avatar)) {
            aivAvatar.setActualImageResource(R.mipmap.pic_default_face)
        } else {
            aivAvatar.setImageUrl(OssUtil.build(data.avatar, roundSize, roundSize, 80, "webp"))
        }
        tvProducer.text = data.nickname
        // Only live cards get the inline tag image in their title. Non-live cards get plain text,
        // which replaces any rich text left from an earlier bind.
        if (data.isLiving) {
            //拼接直播标签
            tvSubject.setRichText(data.title, R.mipmap.ic_hajimi_hot_tag, 3)
        } else {
            tvSubject.text = data.title
        }
        //设置播放动态效果
        aivPlaying.setLocalRes(R.drawable.ic_play_bar_playing)

        //弹幕分两行：奇数下标在第一行，偶数下标在第二行
        if (ListUtil.exist(data.danmuArray) && data.isLiving) {
            rvDanmu.visibility = View.VISIBLE
            rvDanmu2.visibility = View.VISIBLE
            // A new adapter is built when this view has none or holds a different one. Otherwise
            // the shared adapter only gets new data through setDatas.
            if (rvDanmu.adapter == null || rvDanmu.adapter != danmuAdapter) {
                val list = data.danmuArray?.filterIndexed { index, _ ->
                    index % 2 != 0
                } as ArrayList<LiveDanmuBean>
                danmuAdapter = HajimiInnerDanmuAdapter(holder.convertView.context, list, true)
                rvDanmu.adapter = danmuAdapter
                // Turning off change animations and setting their duration to zero keeps refreshed
                // comments from cross-fading while the row scrolls.
                if (rvDanmu.itemAnimator != null) {
                    (rvDanmu.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
                    rvDanmu.itemAnimator?.changeDuration = 0L
                }
            } else {
                danmuAdapter?.setDatas(data.danmuArray?.filterIndexed { index, _ ->
                    index % 2 != 0
                } as ArrayList<LiveDanmuBean>)
            }
            // Scrolling is restarted on every live bind, including reuse.
            rvDanmu.startAutoScroll()
            if (rvDanmu2.adapter == null || rvDanmu2.adapter != danmuAdapter2) {
                val list = data.danmuArray?.filterIndexed { index, _ ->
                    index % 2 == 0
                } as ArrayList<LiveDanmuBean>
                danmuAdapter2 = HajimiInnerDanmuAdapter(holder.convertView.context, list, false)
                rvDanmu2.adapter = danmuAdapter2
                if (rvDanmu2.itemAnimator != null) {
                    (rvDanmu2.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
                    rvDanmu2.itemAnimator?.changeDuration = 0L
                }
            } else {
                danmuAdapter2?.setDatas(data.danmuArray?.filterIndexed { index, _ ->
                    index % 2 == 0
                } as ArrayList<LiveDanmuBean>)
            }
            rvDanmu2.startAutoScroll()
        } else {
            // Detaching the adapters and stopping the scroll keeps a recycled view from scrolling
            // old comments. Because the adapters are removed, the next live bind sees a null
            // adapter and builds a new one.
            rvDanmu.adapter = null
            rvDanmu2.adapter = null
            rvDanmu.stopAutoScroll()
            rvDanmu.visibility = View.GONE
            rvDanmu2.stopAutoScroll()
            rvDanmu2.visibility = View.GONE
        }

        //绑定互动头像
        val rlHajimi: RelativeLayout = holder.getView(R.id.rl_hajimi)!!
        // The interaction avatars are bound last, into the rl_hajimi container, from the item's
        // action_avatar.
        HajimiActionAvatarBinder.bind(rlHajimi, data.action_avatar)
    }

}
