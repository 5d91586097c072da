/*
 * Binds a home-list item that shows a horizontal strip of streamer avatars, each cell rendered by
 * a nested adapter. The outer delegate keeps one shared list and one nested adapter across binds.
 * Its convert refills that list from the item's liveBeanArrayList, then either notifies the
 * existing adapter or installs a new one. The inner delegate sizes each cell from the screen
 * width, picks the tag image and ring state from isLiving and isFav, and loads the avatar and
 * nickname. Live cells run two looping ring animations whose animators are stored as view tags, so
 * a rebound cell can reuse or stop them.
 */
package org.velbevik.recommendhome.ui.adapter.hajimidelegate

import android.animation.ValueAnimator
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.belnoro.android.base.widget.CommonItemDecoration
import com.belnoro.android.base.widget.layoutmanager.SafeLinearLayoutManager
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.view.AImageView
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.recommendhome.model.bean.HajimiItemBean
import org.velbevik.recommendhome.model.bean.HajimiLiveBean
import org.velbevik.recommendhome.ui.adapter.HomeHajimiAdapter.HajimiAdapterListener

/**
 * Describe: 首页直播流主播列表展示
 */
 class HajimiLiveDelegate(val listener: HajimiAdapterListener): ZisDefault(listener) {
    /**
     * Nested adapter last attached by convert; it is compared by identity with the RecyclerView's
     * adapter to choose between notifying and rebuilding.
     */
    private var commonAdapter: HajimiDanmuAdapter? = null
    /**
     * Single backing list shared by every bind of this delegate, cleared and refilled on each
     * convert.
     */
    private val dataList:ArrayList<HajimiLiveBean> = arrayListOf()

     override fun convert(holder: ViewHolder, t: HajimiItemBean?, position: Int) {
         super.convert(holder, t, position)
         var recyclerView: RecyclerView =holder.getView(R.id.rv_hajimi_live)
         dataList.clear()
         t?.liveBeanArrayList?.let {
             dataList.addAll(it)
         }

         // A recycled outer view that already holds commonAdapter only needs a refresh. A view
         // with no adapter, or with another one, gets a horizontal SafeLinearLayoutManager and a
         // fresh HajimiDanmuAdapter over dataList, which replaces commonAdapter.
         if (recyclerView.adapter != null && recyclerView.adapter == commonAdapter) {
             commonAdapter?.notifyDataSetChanged()
         } else {
             val linearLayoutManager = SafeLinearLayoutManager(mContext)
             linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
             recyclerView.layoutManager = linearLayoutManager
             commonAdapter = HajimiDanmuAdapter(mContext, dataList,listener)
             recyclerView.adapter = commonAdapter
             // The cast assumes the item animator is a SimpleItemAnimator; change animations are
             // switched off and their duration is set to zero.
             if (recyclerView.itemAnimator != null) {
                 (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
                 (recyclerView.itemAnimator as SimpleItemAnimator).changeDuration = 0
             }
         }

         // The spacing decoration is added only once per RecyclerView, so later binds do not stack
         // the x_15_00 offset again.
         if (recyclerView.itemDecorationCount == 0){
             var spaceDp = mContext?.resources?.getDimensionPixelOffset(R.dimen.x_15_00)!!
             recyclerView.addItemDecoration(CommonItemDecoration(spaceDp,0))
         }
     }

     /**
      * Selection is delegated to the single-argument isForViewType inherited from ZisDefault.
      */
     override fun isForViewType(
         item: HajimiItemBean?,
         position: Int
     ): Boolean = isForViewType(item)

     override fun getItemViewLayoutId(): Int {
          return R.layout.item_hajimi_live
     }

     /**
      * Single-type adapter whose cells are all rendered by HajimiDanmuDelegate.
      */
     class HajimiDanmuAdapter(
         context: Context?,
         datas: List<HajimiLiveBean>,
         val listener: HajimiAdapterListener
     ): MultiItemTypeAdapter<HajimiLiveBean>(context, datas) {
         init {
             addItemViewDelegate(HajimiDanmuDelegate(context,listener))
         }
    }

    class HajimiDanmuDelegate(val context: Context?,val listener: HajimiAdapterListener): ItemViewDelegate<HajimiLiveBean> {

        private var animator: ValueAnimator? = null
        private var animator02: ValueAnimator? = null

        override fun convert(
            subHolder: ViewHolder,
            subT: HajimiLiveBean?,
            position: Int
        ) {
            val radioDps = context?.resources?.getDimensionPixelOffset(R.dimen.x_15_00)!!
            // Cell width fits about 5.5 cells into the screen width less x_15_00, then adds
            // x_2_00. For example, a 1080 px screen with a 45 px offset gives (1080 - 45) / 5.5 =
            // 188.18, truncated to 188, before x_2_00 is added. The same value sizes the square
            // image container.
            val paddingStart = (((ScreenSize.width - radioDps) / 5.5).toInt()) + context?.resources?.getDimensionPixelOffset(R.dimen.x_2_00)!!

            val rlImageView = subHolder.getView<RelativeLayout>(R.id.rl_image)
            val aivPortrait = subHolder.getView<AImageView>(R.id.aiv_portrait)
            val circleView1 = subHolder.getView<ImageView>(R.id.circle)
            val circleView2 = subHolder.getView<ImageView>(R.id.circle1)
            val circleView3 = subHolder.getView<ImageView>(R.id.circle2)
            subHolder.convertView.layoutParams.width = paddingStart
            rlImageView.layoutParams.width = paddingStart
            rlImageView.layoutParams.height = paddingStart

            val llTagView = subHolder.getView<ImageView>(R.id.iv_tag)
            // Live cells hide the static ring, animate circle1 and circle2, and always show the
            // tag. The tag uses the living image when isFav is set and the recommend-favorite
            // image otherwise, each with its own width.
            if (subT != null && subT.isLiving){  //正在直播
                startAni(circleView2, circleView3)
                llTagView.visibility = View.VISIBLE
                circleView1.visibility = View.INVISIBLE
                if (subT.isFav){
                    llTagView.setImageResource(R.mipmap.ic_hajimi_live_living)
                    llTagView.layoutParams.width = context?.resources?.getDimensionPixelOffset(R.dimen.x_30_67)!!
                    llTagView.layoutParams.height = context?.resources?.getDimensionPixelOffset(R.dimen.x_10_67)!!
                }else{
                    llTagView.setImageResource(R.mipmap.ic_hajimi_live_recommend_favorite)
                    llTagView.layoutParams.width = context?.resources?.getDimensionPixelOffset(R.dimen.x_39_33)!!
                    llTagView.layoutParams.height = context?.resources?.getDimensionPixelOffset(R.dimen.x_10_67)!!
                }
            } else{ //未直播
                circleView1.visibility = View.VISIBLE
                stopAni(circleView2, circleView3)
                if (subT != null && subT.isFav){
                    llTagView.visibility = View.GONE
                    llTagView.setImageResource(R.mipmap.ic_hajimi_live_favorite)
                    llTagView.layoutParams.width = context?.resources?.getDimensionPixelOffset(R.dimen.x_39_33)!!
                    llTagView.layoutParams.height = context?.resources?.getDimensionPixelOffset(R.dimen.x_10_67)!!
                }else{
                    llTagView.visibility = View.VISIBLE
                    llTagView.setImageResource(R.mipmap.ic_hajimi_live_recommend)
                    llTagView.layoutParams.width = context?.resources?.getDimensionPixelOffset(R.dimen.x_23_00)!!
                    llTagView.layoutParams.height = context?.resources?.getDimensionPixelOffset(R.dimen.x_10_67)!!
                }
            }

            var name = subHolder.getView<TextView>(R.id.tv_suject)

            // A null or empty avatar falls back to the default face image instead of loading one.
            if (TextUtils.isEmpty(subT?.avatar)){
                aivPortrait.setActualImageResource(R.mipmap.pic_default_face)
            }else{
                aivPortrait.showSmallImage(subT?.avatar)
            }
            name.paint.isFakeBoldText = true
            name.text = subT?.nickname
            // The listener receives the bean only when it is non-null, but the click is tracked
            // either way.
            subHolder.convertView.setOnClickListener{
                subT?.let {
                    listener.onClickHajimiLiveSchema(it)
                }
                ClickTracker.trackViewOnClick(it)
            }
        }

        override fun getItemViewLayoutId(): Int {
            return R.layout.item_hajimi_live_inner
        }

        /**
         * Every bean uses the same layout, so this delegate accepts any item.
         */
        override fun isForViewType(item: HajimiLiveBean?, position: Int): Boolean {
            return true
        }

        /**
         * The first view gets the pulsing alpha animator and the second gets the expanding ring;
         * convert passes circle1 and circle2 here.
         */
        private fun startAni(circleView1: ImageView, circleView2: ImageView) {
            // Each ring view keeps its own animator in a view tag, so rebinding the same view
            // returns early and every live item still gets its own pair.
            if ((circleView1.getTag(R.id.circle) as? ValueAnimator)?.isRunning == true &&
                (circleView2.getTag(R.id.circle) as? ValueAnimator)?.isRunning == true) {
                return
            }
            (circleView1.getTag(R.id.circle) as? ValueAnimator)?.cancel()
            (circleView2.getTag(R.id.circle) as? ValueAnimator)?.cancel()
            // Any leftover animator from a partly running pair has just been cancelled, so its
            // update listener stops writing to these views before the new pair starts.
            circleView1.visibility = View.VISIBLE
            circleView2.visibility = View.VISIBLE
            // Alpha climbs from 0.4 to 1.0 and back over each 1200 ms cycle, repeating forever at
            // a linear rate.
            val alphaAnimator =
                ValueAnimator.ofFloat(0.4f, 1.0f, 0.4f)?.apply {
                    duration = 1200
                    interpolator = LinearInterpolator()
                    repeatCount = ValueAnimator.INFINITE
                    addUpdateListener {
                        circleView1.alpha = (it.animatedValue as Float)
                    }
                }
            val scaleAnimator =
                ValueAnimator.ofFloat(100.0f, 110.0f)?.apply {
                    duration = 1200
                    interpolator = LinearInterpolator()
                    repeatCount = ValueAnimator.INFINITE
                    addUpdateListener {
                        val value = it.animatedValue as Float
                        // Scale runs from 1.0 to 1.1 while alpha rises from 0 at 100 to 0.4 at
                        // 105, then falls back to 0 at 110. For example, 102.5 gives 0.2 and 107.5
                        // also gives 0.2.
                        val alpha = if (value <= 105.0f) {
                            (value - 100.0f) / 5.0f * 0.4f
                        } else {
                            0.4f - (value - 105.0f) / 5.0f * 0.4f
                        }
                        circleView2.apply {
                            scaleX = value / 100.0f
                            scaleY = value / 100.0f
                            this.alpha = alpha
                        }
                    }

                }
            alphaAnimator?.start()
            scaleAnimator?.start()
            // Storing the animators on the views lets stopAni and later binds of the same recycled
            // views find them.
            circleView1.setTag(R.id.circle, alphaAnimator)
            circleView2.setTag(R.id.circle, scaleAnimator)
        }
        /**
         * Hides both animated rings and ends their stored animators. end() jumps each animator to
         * its final value, so the scale ring finishes at 1.1 scale with alpha 0.
         */
        private fun stopAni(circleView1: ImageView, circleView2: ImageView) {
            circleView1.visibility = View.INVISIBLE
            circleView2.visibility = View.INVISIBLE
            (circleView1.getTag(R.id.circle) as? ValueAnimator)?.end()
            (circleView2.getTag(R.id.circle) as? ValueAnimator)?.end()
            if(animator!=null){
                if (animator!!.isRunning) {
                    animator!!.end()
                }
            }
            if(animator02!=null){
                if (animator02!!.isRunning) {
                    animator02!!.end()
                }
            }
        }

    }
}
