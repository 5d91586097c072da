/*
 * Renders a home-feed card that shows one of two rankings, presenters or users, picked by the
 * item's rank_type. The card has two tab labels, a "more" button and a horizontal RecyclerView.
 * The outer convert restyles the tabs and refills the shared dataList with up to three pages of
 * three entries. It then either attaches a new HajimiRankAdapter over that list or refreshes the
 * one already attached. HajimiRankDelegate_2 draws one page per item and numbers each slot from
 * the page position, and setData binds each entry according to its bean type. Every click is
 * reported through HajimiAdapterListener and passed to ClickTracker.
 */
package org.velbevik.recommendhome.ui.adapter.hajimidelegate

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.belnoro.android.base.extension.OssSizeType
import com.belnoro.android.base.view.CrownPortraitView
import com.belnoro.android.base.widget.layoutmanager.SafeLinearLayoutManager
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.StringUtils
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.recommendhome.model.bean.HajimiItemBean
import org.velbevik.recommendhome.ui.adapter.HomeHajimiAdapter
import org.velbevik.search.model.bean.RankBean

class HajimiRankDelegate(val listener: HomeHajimiAdapter.HajimiAdapterListener) : ZisDefault(listener) {
    /**
     * The adapter this delegate last attached; convert compares it with the RecyclerView's adapter
     * to choose between rebuilding and refreshing.
     */
    private var commonAdapter: HajimiRankAdapter? = null
    /**
     * Each inner list is one page of at most three ranked entries. This same list object is handed
     * to HajimiRankAdapter and refilled in place on every convert before the refresh.
     */
    private var dataList = ArrayList<ArrayList<Any>>()
    override fun getItemViewLayoutId(): Int {
        return R.layout.item_hajimi_rank
    }

    /**
     * Defers to ZisDefault's one-argument check, so this delegate claims items whose type from
     * HomeHajimiAdapter.getHajimiType is this class.
     */
    override fun isForViewType(item: HajimiItemBean?, position: Int): Boolean {
        return isForViewType(item)
    }

    /**
     * super.convert must run first because it sets mContext, which every mContext!! below depends
     * on.
     */
    override fun convert(holder: ViewHolder, t: HajimiItemBean?, position: Int) {
        super.convert(holder, t, position)
        val tvPresenter = holder.getView<TextView>(R.id.tv_presenter)
        tvPresenter.paint.isFakeBoldText = true
        val tvUser = holder.getView<TextView>(R.id.tv_user)
        tvUser.paint.isFakeBoldText = true
        val ivPresenter = holder.getView<ImageView>(R.id.iv_presenter)
        val ivUser = holder.getView<ImageView>(R.id.iv_user)
        val ivMore = holder.getView<ImageView>(R.id.iv_more)
        // A rank_type of 0 selects presenters, and any other value, including a null item, selects
        // users. The active tab is fully opaque at x_15_00 with its indicator visible. The other
        // tab is half opaque at x_13_00, and its indicator is INVISIBLE, so it still holds its
        // space.
        if (t?.rank_type == 0) {
            tvPresenter.alpha = 1f
            tvPresenter.setTextSize(
                TypedValue.COMPLEX_UNIT_PX, mContext!!.resources.getDimensionPixelOffset(
                    R.dimen.x_15_00
                ).toFloat()
            )
            tvUser.alpha = 0.5f
            tvUser.setTextSize(
                TypedValue.COMPLEX_UNIT_PX, mContext!!.resources.getDimensionPixelOffset(
                    R.dimen.x_13_00
                ).toFloat()
            )
            ivPresenter.visibility = View.VISIBLE
            ivUser.visibility = View.INVISIBLE
        } else {
            tvPresenter.alpha = 0.5f
            tvPresenter.setTextSize(
                TypedValue.COMPLEX_UNIT_PX, mContext!!.resources.getDimensionPixelOffset(
                    R.dimen.x_13_00
                ).toFloat()
            )
            tvUser.alpha = 1f
            tvUser.setTextSize(
                TypedValue.COMPLEX_UNIT_PX, mContext!!.resources.getDimensionPixelOffset(
                    R.dimen.x_15_00
                ).toFloat()
            )
            ivPresenter.visibility = View.INVISIBLE
            ivUser.visibility = View.VISIBLE
        }
        // This is posted so that it runs after layout, when tvPresenter.right is known. The
        // indicator's left margin is the label's right edge minus x_11_00, so it overlaps the
        // label's end; a right edge of 200px and x_11_00 of 30px give a margin of 170px.
        tvPresenter.post {
            val params = ivPresenter.layoutParams as RelativeLayout.LayoutParams
            params.leftMargin = tvPresenter.right - mContext!!.resources.getDimensionPixelOffset(
                R.dimen.x_11_00
            )
            ivPresenter.requestLayout()
        }
        tvUser.post {
            val params = ivUser.layoutParams as RelativeLayout.LayoutParams
            params.leftMargin = tvUser.right - mContext!!.resources.getDimensionPixelOffset(
                R.dimen.x_11_00
            )
            ivUser.requestLayout()
        }
        val rvHajimiRank = holder.getView<RecyclerView>(R.id.rv_hajimi_rank)
        // The chosen list is cut into pages of three, and at most three pages are kept, so at most
        // nine entries appear. Ten entries give pages of 3, 3 and 3 with the tenth dropped, and
        // four entries give pages of 3 and 1. A null list leaves dataList empty.
        if (t?.rank_type == 0) {
            dataList.clear()
            if (t != null && t!!.presenterRank != null && t!!.presenterRank!!.list != null) {
                dataList.addAll(
                    t!!.presenterRank!!.list!!.chunked(3).take(3)
                        .map { ArrayList<Any>(it) })
            }
        } else {
            dataList.clear()
            if (t != null && t!!.userRank != null && t!!.userRank!!.list != null) {
                dataList.addAll(
                    t!!.userRank!!.list!!.chunked(3).take(3)
                        .map { ArrayList<Any>(it) })
            }
        }
        // The tabs only report an index to the listener, 0 for presenters and 1 for users; the
        // switch and the rebind happen outside this delegate.
        tvPresenter.setOnClickListener {
            listener.onClickHajimiRankChange(0)
            ClickTracker.trackViewOnClick(it)
        }
        tvUser.setOnClickListener {
            listener.onClickHajimiRankChange(1)
            ClickTracker.trackViewOnClick(it)
        }
        // Opens the detail schema of the ranking currently shown, but only when
        // StringUtils.isEmptyData says it is not empty. The click is tracked either way.
        ivMore.setOnClickListener {
            if (t?.rank_type == 0) {
                if (!StringUtils.isEmptyData(t?.presenterRank?.schema)) {
                    listener.onClickHajimiRankDetailSchema(t?.presenterRank?.schema!!)
                }
            } else {
                if (!StringUtils.isEmptyData(t?.userRank?.schema)) {
                    listener.onClickHajimiRankDetailSchema(t?.userRank?.schema!!)
                }
            }
            ClickTracker.trackViewOnClick(it)
        }
        // A new horizontal layout manager and adapter are created when the RecyclerView has no
        // adapter or holds one other than this delegate's latest. Otherwise dataList has already
        // been refilled above, so notifying the existing adapter is enough.
        if (rvHajimiRank.adapter == null || rvHajimiRank.adapter != commonAdapter) {
            val layoutManager: LinearLayoutManager = SafeLinearLayoutManager(mContext)
            layoutManager.orientation = RecyclerView.HORIZONTAL
            rvHajimiRank.layoutManager = layoutManager
            commonAdapter = HajimiRankAdapter(mContext, dataList, listener)
            rvHajimiRank.adapter = commonAdapter
            // The cast assumes the default SimpleItemAnimator. Turning off change animations and
            // setting their duration to zero means that pages rebound by notifyDataSetChanged
            // update without an animated transition.
            if (rvHajimiRank.itemAnimator != null) {
                (rvHajimiRank.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
                    false
                (rvHajimiRank.itemAnimator as SimpleItemAnimator).changeDuration = 0
            }
        } else {
            commonAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Every page goes through HajimiRankDelegate_2, the only delegate this adapter registers.
     */
    class HajimiRankAdapter(
        context: Context?,
        datas: List<ArrayList<Any>>?,
        val listener: HomeHajimiAdapter.HajimiAdapterListener
    ) :
        MultiItemTypeAdapter<ArrayList<Any>>(context, datas) {

        init {
            addItemViewDelegate(HajimiRankDelegate_2(context, listener))
        }
    }

    class HajimiRankDelegate_2(
        val context: Context?,
        val listener: HomeHajimiAdapter.HajimiAdapterListener
    ) :
        ItemViewDelegate<ArrayList<Any>> {
        override fun getItemViewLayoutId(): Int {
            return R.layout.item_hajimi_rank_inner
        }

        /**
         * Always true, because this is the adapter's sole view type.
         */
        override fun isForViewType(item: ArrayList<Any>?, position: Int):  Boolean {
            return true
        }

        override fun convert(
            subHolder: ViewHolder,
            subT: ArrayList<Any>?,
            position: Int
        ) {
            // Each page is 1/2.5 of the screen width, so two and a half pages fit on screen; a
            // 1080px screen gives 432px pages.
            subHolder.convertView.layoutParams.width = (ScreenSize.width / 2.5).toInt()
            val llOne: LinearLayout = subHolder.getView(R.id.ll_one)
            val ivOne: ImageView = subHolder.getView(R.id.iv_one)
            val aivOne: CrownPortraitView = subHolder.getView(R.id.aiv_one)
            val tvOne: TextView = subHolder.getView(R.id.tv_one)
            tvOne.paint.isFakeBoldText = true

            val llTwo: LinearLayout = subHolder.getView(R.id.ll_two)
            val ivTwo: ImageView = subHolder.getView(R.id.iv_two)
            val aivTwo: CrownPortraitView = subHolder.getView(R.id.aiv_two)
            val tvTwo: TextView = subHolder.getView(R.id.tv_two)
            tvTwo.paint.isFakeBoldText = true

            val llThree: LinearLayout = subHolder.getView(R.id.ll_three)
            val ivThree: ImageView = subHolder.getView(R.id.iv_three)
            val aivThree: CrownPortraitView = subHolder.getView(R.id.aiv_three)
            val tvThree: TextView = subHolder.getView(R.id.tv_three)
            tvThree.paint.isFakeBoldText = true
            // Slots are shown according to page size: size 1 shows the first slot, size 2 the
            // first two, and any other size all three. Unused slots stay INVISIBLE so pages keep
            // the same layout. A slot's rank is position*3 plus its slot number, so the second
            // slot of page 1 is rank 5.
            if (ListUtil.size(subT) == 1) {
                llOne.visibility = View.VISIBLE
                ivOne.setImageResource(getNumberImage(position * 3 + 1))
                setNumberSize(subHolder.convertView.context, position * 3 + 1, ivOne)
                setData(llOne, subT!![0], aivOne, tvOne)
                llTwo.visibility = View.INVISIBLE
                llThree.visibility = View.INVISIBLE
            } else if (ListUtil.size(subT) == 2) {
                llOne.visibility = View.VISIBLE
                ivOne.setImageResource(getNumberImage(position * 3 + 1))
                setNumberSize(subHolder.convertView.context, position * 3 + 1, ivOne)
                setData(llOne, subT!![0], aivOne, tvOne)
                llTwo.visibility = View.VISIBLE
                ivTwo.setImageResource(getNumberImage(position * 3 + 2))
                setNumberSize(subHolder.convertView.context, position * 3 + 2, ivTwo)
                setData(llTwo, subT[1], aivTwo, tvTwo)
                llThree.visibility = View.INVISIBLE
            } else {
                llOne.visibility = View.VISIBLE
                ivOne.setImageResource(getNumberImage(position * 3 + 1))
                setNumberSize(subHolder.convertView.context, position * 3 + 1, ivOne)
                setData(llOne, subT!![0], aivOne, tvOne)
                llTwo.visibility = View.VISIBLE
                ivTwo.setImageResource(getNumberImage(position * 3 + 2))
                setNumberSize(subHolder.convertView.context, position * 3 + 2, ivTwo)
                setData(llTwo, subT[1], aivTwo, tvTwo)
                llThree.visibility = View.VISIBLE
                ivThree.setImageResource(getNumberImage(position * 3 + 3))
                setNumberSize(subHolder.convertView.context, position * 3 + 3, ivThree)
                setData(llThree, subT[2], aivThree, tvThree)
            }
        }

        /**
         * Binds one slot by the entry's runtime type. A user entry shows the VIP mark when
         * brandIsVip is "1", and its click is only tracked. A presenter entry never shows the
         * mark, and its click sends user_id as a string to the listener. Any other type leaves the
         * slot's views as they were.
         */
        private fun setData(
            llContainer: LinearLayout,
            any: Any,
            aivImage: CrownPortraitView,
            tvName: TextView
        ) {
            when (any) {
                is RankBean.UserRankBean -> {
                    aivImage.showImage(any.img_path, any.brandIsVip == "1", false, OssSizeType.NONE)
                    tvName.text = any.name
                    llContainer.setOnClickListener {
                        ClickTracker.trackViewOnClick(it)
                    }
                }
                is RankBean.PresenterRankBean -> {
                    aivImage.showImage(any.img_path, false, false, OssSizeType.NONE)
                    tvName.text = any.name
                    llContainer.setOnClickListener {
                        listener.onClickHajimiRankPresenter(any.user_id.toString())
                        ClickTracker.trackViewOnClick(it)
                    }
                }
            }
        }

        /**
         * Ranks 1 to 3 get the larger badge size, x_14_33 by x_18_00, and every other rank gets
         * x_12_33 by x_17_33. The new sizes are written into the existing layoutParams during
         * binding.
         */
        private fun setNumberSize(context: Context, position: Int, ivNumber: ImageView) {
            if (position == 1 || position == 2 || position == 3) {
                ivNumber.layoutParams.width =
                    context.resources.getDimensionPixelOffset(R.dimen.x_14_33)
                ivNumber.layoutParams.height =
                    context.resources.getDimensionPixelOffset(R.dimen.x_18_00)
            } else {
                ivNumber.layoutParams.width =
                    context.resources.getDimensionPixelOffset(R.dimen.x_12_33)
                ivNumber.layoutParams.height =
                    context.resources.getDimensionPixelOffset(R.dimen.x_17_33)
            }
        }

        /**
         * Maps ranks 1 to 8 to their own badge, and every other value falls to the nine badge.
         * Rank 9 is the highest that three pages of three can reach.
         */
        private fun getNumberImage(pos: Int): Int {
            return when (pos) {
                1 -> R.mipmap.ic_hajimi_rank_one
                2 -> R.mipmap.ic_hajimi_rank_two
                3 -> R.mipmap.ic_hajimi_rank_three
                4 -> R.mipmap.ic_hajimi_rank_four
                5 -> R.mipmap.ic_hajimi_rank_five
                6 -> R.mipmap.ic_hajimi_rank_six
                7 -> R.mipmap.ic_hajimi_rank_seven
                8 -> R.mipmap.ic_hajimi_rank_eight
                else -> R.mipmap.ic_hajimi_rank_nine
            }
        }
    }
}
