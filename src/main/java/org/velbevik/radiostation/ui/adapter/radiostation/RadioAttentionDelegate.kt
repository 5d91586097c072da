/*
 * Binds the favorites row, and collapses it when the favorites list is empty. It styles the title
 * for dark mode and shows either a "more" icon or the "换一换" controls, depending on favoriteCount.
 * A nested horizontal list of brands is built once and then updated through
 * updateProgramsAndPresenters. The bean's refreshType drives a spinner and a fade-in/fade-out
 * chain, and END_REFRESH is reset to NONE after one pass so it plays once. Play and jump clicks
 * from the nested adapter pass back through this class to the row listener.
 */
package org.velbevik.radiostation.ui.adapter.radiostation

import android.view.View
import android.view.animation.Animation
import android.view.animation.Animation.AnimationListener
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belnoro.android.base.bean.BrandBean
import com.belnoro.android.base.view.AutoRecyclerView
import com.belnoro.android.base.widget.CommonItemDecoration
import com.belnoro.android.feature.mine.newMine.model.bean.MineAttentionBean
import com.belnoro.android.feature.mine.newMine.model.bean.RefreshFavoriteType
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import org.velbevik.R
import org.velbevik.radiostation.model.localbean.LocalRadioBean
import org.velbevik.radiostation.ui.RadioStationListener

class RadioAttentionDelegate(listener: RadioStationListener?) : ZisDefault(listener), RadioAttentionAdapter.OnClickListener {

    /**
     * Built on the first bind into a list view and reused while that view holds it; later binds
     * there only swap its data, so the width passed in at that time is kept.
     */
    private var attentionAdapter: RadioAttentionAdapter? = null
    private var commonAdapter:CommonAdapter<*>? = null
    /**
     * Replaced each time a spin starts; it only holds the latest animation.
     */
    private var rotateAnimation: RotateAnimation? = null
    /**
     * Passed as the initial data list to every RadioAttentionAdapter this class creates.
     */
    private val mDatas = ArrayList<BrandBean>()

    companion object {
        // Used only to size items; the nested list is a horizontal linear list, not a grid.
        private const val SPAN_COUNT = 4
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_rec_radio_favorite
    }

    override fun convert(
        holder: ViewHolder,
        localRadioBean: LocalRadioBean,
        position: Int
    ) {
        super.convert(holder, localRadioBean, position)
        val layoutParams = holder.convertView.layoutParams
        // The cast throws if the row's parent is not a RecyclerView.
        val layoutParam = layoutParams as RecyclerView.LayoutParams
        if (ListUtil.exist(localRadioBean.attentionBean.favoriteList)) {
            layoutParam.height = RecyclerView.LayoutParams.WRAP_CONTENT
        } else {
            // An empty favorites list shrinks the row to one pixel instead of removing it.
            layoutParam.height = 1
        }
        val viewById = holder.getView<LinearLayout>(R.id.ll_more)
        viewById.setOnClickListener {
            if (listener != null) {
                listener?.onAdapterClickFavoriteMore()
            }
            ClickTracker.trackViewOnClick(it)
        }
        // 修改title的文案和样式
        val tvTitle = holder.getView<TextView>(R.id.tv_title)
        tvTitle.setTextColor(if (isDarkMode) -0x1 else -0x1000000)

        holder.setImageResource(
            R.id.iv_rec_more,
            if (isDarkMode) R.mipmap.dark_recommend_hotradio_more else R.mipmap.recommend_hotradio_more
        )
        tvTitle.text = localRadioBean.attentionBean.title
        if (tvTitle.paint != null) {
            tvTitle.paint.isFakeBoldText = true
        }
        // 判断是否显示[换一换]和更多icon
        if (localRadioBean.attentionBean.favoriteCount > 0) {
            viewById.contentDescription = "更多"
            holder.setVisible(R.id.tv_right, false)
            holder.setVisible(R.id.iv_exchange, false)
            holder.setVisible(R.id.iv_rec_more, true)
        } else {
            viewById.contentDescription = "换一换"
            holder.setVisible(R.id.tv_right, true)
            holder.setVisible(R.id.iv_exchange, true)
            holder.setVisible(R.id.iv_rec_more, false)
        }

        val recy = holder.getView<AutoRecyclerView>(R.id.auto_recy)
        val imageView = holder.getView<ImageView>(R.id.iv_refresh)
        when (localRadioBean.attentionBean.refreshType) {
            RefreshFavoriteType.START_REFRESH -> {
                // 开始旋转
                imageView.visibility = View.VISIBLE
                // A view with no animation counts as not started; the check stops a rebind during
                // START_REFRESH from restarting a spin already running.
                val hasStarted = imageView.animation?.hasStarted() ?: false
                if (!hasStarted) {
                    rotateAnimation = RotateAnimation(
                        0f, 359f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f
                    )
                    // One turn takes 700 ms and repeats until clearAnimation is called on
                    // END_REFRESH, on the default branch, or when the fade-out ends.
                    rotateAnimation?.duration = 700
                    rotateAnimation?.repeatCount = RotateAnimation.INFINITE
                    //匀速旋转
                    rotateAnimation?.interpolator = LinearInterpolator()
                    rotateAnimation?.repeatMode = Animation.RESTART
                    imageView.startAnimation(rotateAnimation)
                }
                updateProgramsAndPresenters(recy, localRadioBean.attentionBean)
            }
            RefreshFavoriteType.END_REFRESH -> {
                imageView.clearAnimation()
                imageView.visibility = View.GONE
                // Here the data is not updated directly: the fade-in runs first, and its end
                // triggers the data swap and the fade-out.
                startRecyFadeInAnimation(holder, localRadioBean)
                // Set to NONE right after starting the fades, so later rebinds take the default
                // branch and do not replay them.
                localRadioBean.attentionBean.refreshType = RefreshFavoriteType.NONE
            }
            else -> {
                imageView.clearAnimation()
                imageView.visibility = View.GONE
                //数据第一次来的时候
                updateProgramsAndPresenters(recy, localRadioBean.attentionBean)
            }
        }
    }


    private fun startRecyFadeInAnimation(
        holder: ViewHolder,
        localRadioBean: LocalRadioBean
    ) {
        val recy = holder.getView<AutoRecyclerView>(R.id.auto_recy)
        val fadeInAnimation = AnimationUtils.loadAnimation(mContext, R.anim.favorite_fade_in)
        recy.animation = fadeInAnimation
        // When the fade-in ends, the fade-out starts with the holder and bean captured here.
        fadeInAnimation.setAnimationListener(object : AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                startRecyFadeOutAnimation(holder, localRadioBean)
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
    }

    private fun startRecyFadeOutAnimation(
        holder: ViewHolder,
        localRadioBean: LocalRadioBean
    ) {
        val recy = holder.getView<AutoRecyclerView>(R.id.auto_recy)
        // Data is swapped before the fade-out starts, so the new items are what fades.
        updateProgramsAndPresenters(recy, localRadioBean.attentionBean)
        val fadeOutAnimation = AnimationUtils.loadAnimation(mContext, R.anim.favorite_fade_out)
        recy.animation = fadeOutAnimation
        val imageView = holder.getView<ImageView>(R.id.iv_refresh)
        fadeOutAnimation.setAnimationListener(object : AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                imageView.clearAnimation()
                imageView.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })

    }

    /**
     * Forwards the nested adapter's callback to the row listener; with no listener it does
     * nothing.
     */
    override fun onClickPlay(brandBean: BrandBean) {
        if (listener != null) {
            listener?.onClickPlay(brandBean)
        }
    }

    override fun onJumpSchema(brandBean: BrandBean) {
        if (listener != null) {
            listener?.onJumpSchema(brandBean)
        }
    }

    /**
     * Reuses the adapter only when the recycler already holds it. If the new list fails
     * ListUtil.exist, the old items stay. One adapter is tracked per delegate, so binding into
     * another recycler builds a new one and drops reuse for the first.
     */
    private fun updateProgramsAndPresenters(
        recy: AutoRecyclerView,
        item: MineAttentionBean
    ) {
        // adapter如果已初始化，只修改data
        if (attentionAdapter != null && recy.adapter === attentionAdapter) {
            if (ListUtil.exist(item.favoriteList)) {
                attentionAdapter?.setData(item.favoriteList!!)
                attentionAdapter?.notifyDataSetChanged()
            }
            return
        }

        //初始化布局和adapter
        val dimensionLeft = recy.resources.getDimensionPixelOffset(R.dimen.x_14_00)
        val l = recy.resources.getDimensionPixelOffset(R.dimen.x_10_00).toFloat().toInt()
        val cols = SPAN_COUNT //收藏推荐固定4列

        //根据item数量计算每个元素的宽度
        val rightSpace = if ((item.favoriteList?.size ?: 0) > SPAN_COUNT) {
            //超过四个时两边padding14，按四个间距计算
            val dimensionRight = recy.resources.getDimensionPixelOffset(R.dimen.x_14_00)
            ((ScreenSize.width - dimensionLeft - dimensionRight - (l * SPAN_COUNT)) / cols)
        } else {
            //不超过四个时按三个间距计算
            val dimensionRight = recy.resources.getDimensionPixelOffset(R.dimen.x_14_00)
            ((ScreenSize.width - dimensionLeft - dimensionRight - (l * (SPAN_COUNT - 1))) / cols)
        }

        recy.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        // favoriteCount is fixed here along with the width, and later data-only updates keep both.
        attentionAdapter = RadioAttentionAdapter(mContext, mDatas, this, rightSpace, item.favoriteCount)
        if (ListUtil.exist(item.favoriteList)) {
            attentionAdapter?.setData(item.favoriteList!!)
        }
        recy.adapter = attentionAdapter
        // Added only when the recycler has no decoration, so rebuilding the adapter on the same
        // view does not stack spacing.
        if (recy.itemDecorationCount == 0) {
            recy.addItemDecoration(CommonItemDecoration(dimensionLeft, l))
        }
    }
}
