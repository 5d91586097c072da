/*
 * Binds a feed row of hot radio stations as a ViewPager on top and a horizontal, snapping
 * RecyclerView of names below. Both views loop by repeating the list 1000 times and starting in
 * copy 500. They stay in step through the shared scrollIndex: when either one settles, it moves
 * the other to the same adapter position. The isTopScroll and isBottomScroll flags record which
 * side started a move, so the follow-up scroll is not sent back. When the name strip settles it
 * also updates choiceIndex and currentItem, highlights that name and, after a delay, asks the
 * listener to play the station.
 */
package org.velbevik.recommendhome.ui.adapter.delegates

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.belnoro.android.base.bean.AppConfig
import com.belnoro.android.base.bean.HotRadioItem
import com.belnoro.android.base.mediaagent.audio.FeedListAgent
import com.belnoro.android.base.widget.layoutmanager.LeftLayoutManager
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.view.StartLinearSnapHelper
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.recommendhome.model.bean.FeedItem
import org.velbevik.recommendhome.ui.adapter.FeedListAdapter

class HotRadioCategoryDelegate(adapterListener: FeedListAdapter.AdapterListener?): ZisDefault(adapterListener),
    HotRadioPageAdapter.OnClickListener {

	var autoScrollViewPager: ViewPager? = null
	/**
	 * Index into the real list, from 0 to size - 1; it survives rebinds unless the list size
	 * changes.
	 */
	var choiceIndex = 0//选中index
	/**
	 * Adapter position in the repeated range, shared by both views, so a pager page and a strip
	 * item with the same number are the same station.
	 */
	var scrollIndex = 0//滑动index
	var currentItem: HotRadioItem? = null
	/**
	 * Set when the pager starts a move of the strip, so that the strip's idle handler does not
	 * move the pager back.
	 */
	var isTopScroll = false//是否顶部滑动
	/**
	 * Set when the strip starts a move of the pager, so that the pager's idle handler does not
	 * move the strip again.
	 */
	var isBottomScroll = false//是否底部滑动
	private var list: List<HotRadioItem>? = null
	private var recyclerView: RecyclerView? = null
	var hotRadioAdapter: HotRadioAdapter? = null
	private var hotRadioPageAdapter: HotRadioPageAdapter? = null

	companion object {
		/**
		 * Lists with fewer than this many stations are not bound at all.
		 */
		private const val COUNT = 5
	}

	override fun getItemViewLayoutId(): Int {
		return R.layout.item_rec_home_hot_radio_category
	}

	override fun onClickHeadImgView(pos: Int) {
		// pos is used as given to index list.
		var item = list?.get(pos)
		if (mAdapterListener != null && item != null) {
			mAdapterListener.onClickPlayHotRadio(item)
		}
	}

	override fun onClickIntro(pos: Int) {
		// pos is ignored; a click only goes through once a station has been chosen.
		if (mAdapterListener != null && currentItem != null) {
			mAdapterListener.onHotStationClickMoreListener("")
		}
	}

	override fun convert(holder: ViewHolder, t: FeedItem?, position: Int) {
		super.convert(holder, t, position)
		val tempList = t?.hot_radio_list
		// A missing item or a short list leaves the row as it was last bound.
		if (t == null || ListUtil.size(tempList) < COUNT) return
		if (autoScrollViewPager?.adapter != null) {
			hotRadioPageAdapter?.notifyDataSetChanged()
		}
		// A new list size could leave the old index out of range, so the choice starts over at the
		// first station.
		if (list?.size != tempList?.size) {
			choiceIndex = 0
		}
		//开始自动滚动代码
		if (equals(list, tempList) && autoScrollViewPager == holder.getView<ViewPager>(R.id.hot_radio_view_pager)) return
		holder.setOnClickListener(R.id.iv_right, {
			if (mAdapterListener != null) {
				mAdapterListener.onHotStationClickMoreListener("")
			}
		})

		var resId = R.mipmap.ic_hot_station

		if (AppConfig.get().isRedHomeSkin()) {
			resId = R.mipmap.ic_hot_station_red
		}

		holder.getView<ImageView>(R.id.iv_icon)?.setImageResource(resId)
		//从中间位置开始，可左右循环滚动
		val position = 500 * tempList!!.size + choiceIndex
		autoScrollViewPager = holder.getView<ViewPager>(R.id.hot_radio_view_pager)
		hotRadioPageAdapter = HotRadioPageAdapter(tempList, 1000 * tempList.size, this)
		autoScrollViewPager?.adapter = hotRadioPageAdapter
		autoScrollViewPager?.setCurrentItem(position, true)
		currentItem = tempList[choiceIndex]
		// Removes listeners left from earlier binds, so only one syncs the strip.
		autoScrollViewPager?.clearOnPageChangeListeners()
		autoScrollViewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
			override fun onPageScrollStateChanged(state: Int) {
				if (state == ViewPager.SCROLL_STATE_IDLE) {
					// The pager settled on the page it already had, so there is nothing to pass
					// on, and any move begun by the strip is over.
					if (autoScrollViewPager?.currentItem == null || autoScrollViewPager?.currentItem == scrollIndex) {
						isBottomScroll = false
						return
					}
					scrollIndex = autoScrollViewPager?.currentItem!!
					if (!isBottomScroll) {
						isTopScroll = true
						recyclerView?.smoothScrollToPosition(scrollIndex)
					}
					isBottomScroll = false
				}
			}

			override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
			}

			override fun onPageSelected(position: Int) {
			}
		})

		list = tempList
		setHotRadioArray(holder, list as ArrayList<HotRadioItem>)

	}

	/**
	 * Two lists match only if they have the same size and every pair at the same index has equal
	 * id, intro, image path, schema, live URL, name and playback mode.
	 */
	private fun equals(list1: List<HotRadioItem>?, list2: List<HotRadioItem>?): Boolean {
		if (list1?.size != list2?.size) {
			return false
		}
		var i = 0
		list1?.forEach {
			val item2 = list2?.get(i)
			if (!StringUtils.equals(it.hot_radio_id, item2?.hot_radio_id)) {
				return false
			}
			if (!StringUtils.equals(it.intro, item2?.intro)) {
				return false
			}
			if (!StringUtils.equals(it.img_path, item2?.img_path)) {
				return false
			}
			if (!StringUtils.equals(it.schema, item2?.schema)) {
				return false
			}
			if (!StringUtils.equals(it.live_url, item2?.live_url)) {
				return false
			}
			if (!StringUtils.equals(it.name, item2?.name)) {
				return false
			}
			if (!StringUtils.equals(it.playback_mode, item2?.playback_mode)) {
				return false
			}
			i++
		}
		return true
	}

	private fun setHotRadioArray(holder: ViewHolder?, arrayList: ArrayList<HotRadioItem>) {
		var recyclerView = holder?.getView<RecyclerView>(R.id.auto_recy)
		// Resets listeners from an earlier bind, so the new snap helper and the single scroll
		// listener below are the only ones on this view.
		recyclerView?.onFlingListener = null
		recyclerView?.clearOnScrollListeners()
		StartLinearSnapHelper().attachToRecyclerView(recyclerView)
		this.recyclerView = recyclerView
		val manager = LeftLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
		recyclerView?.layoutManager = manager
		recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
			override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
				super.onScrollStateChanged(recyclerView, newState)
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {//停止滚动
					//左对齐
					val firstPosition = manager.findFirstCompletelyVisibleItemPosition()
					val currentPosition = manager.findFirstVisibleItemPosition()
					// -1 means no item is fully visible. Equal positions mean the first item sits
					// flush at the left edge, so the snap has finished.
					if (firstPosition != -1) {
						if (firstPosition == currentPosition) {
							// Maps the repeated position back to the list; position 3007 with 6
							// stations gives station 1.
							val position = firstPosition % arrayList.size
							if (choiceIndex == position) return
							choiceIndex = position
							currentItem = arrayList[choiceIndex]
							scrollIndex = firstPosition
							if (!isTopScroll) {
								isBottomScroll = true
								autoScrollViewPager?.setCurrentItem(scrollIndex, true)
							}
							isTopScroll = false
							if (mAdapterListener != null && currentItem != null) {
								hotRadioAdapter?.setCurrentItem(currentItem)
								hotRadioAdapter?.notifyDataSetChanged()
								// The delay lets the highlight update first. Play is not asked for
								// when that station is already the one the agent holds.
								holder?.convertView?.postDelayed({
									if (!FeedListAgent.isSame(currentItem?.hot_radio_id)) {
										mAdapterListener.onClickPlayHotRadio(currentItem)
									}
								}, 200)
							}
						}
					}
				}
			}

			override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
				super.onScrolled(recyclerView, dx, dy)
			}
		})

		hotRadioAdapter = HotRadioAdapter(mContext, arrayList)
		hotRadioAdapter?.setCurrentItem(currentItem)
		hotRadioAdapter?.itemClick = {
			recyclerView?.smoothScrollToPosition(it)
		}
		recyclerView?.adapter = hotRadioAdapter
		// Uses the same start formula as the pager, so both views begin on the same station.
		scrollIndex = 500 * arrayList.size + choiceIndex
		manager.scrollToPosition(scrollIndex)
	}

	class HotRadioAdapter(context: Context?, data: ArrayList<HotRadioItem>): MultiItemTypeAdapter<HotRadioItem>(context, data) {

		var itemClick: ((Int) -> Unit)? = null
		private var currentItem: HotRadioItem? = null

		init {
			addItemViewDelegate(object : ItemViewDelegate<HotRadioItem> {
				override fun convert(holder: ViewHolder?, t: HotRadioItem?, position: Int) {
					// Item data is read through position modulo the list size, not from t, because
					// positions run over the repeated range.
					val positionIndex = position % mDatas!!.size
					val tv = holder?.getView<TextView>(R.id.tv_name)
					val item = mDatas!![positionIndex]
					tv?.text = item?.name
					// Stations are matched by id; the chosen one is drawn bold at full opacity and
					// the others at half opacity.
					if (item?.hot_radio_id == currentItem?.hot_radio_id) {
						tv?.paint?.isFakeBoldText = true
						tv?.alpha = 1f
					} else {
						tv?.alpha = 0.5f
						tv?.paint?.isFakeBoldText = false
					}
					holder?.convertView?.setOnClickListener {
						// Passes the repeated position, so the strip scrolls to this copy rather
						// than jumping to the first one.
						itemClick?.invoke(position)
					}
				}

				override fun getItemViewLayoutId(): Int {
					return R.layout.item_rec_home_hot_radio_category_sub
				}

				override fun isForViewType(item: HotRadioItem?, position: Int): Boolean {
					return true
				}
			})
		}

		fun setCurrentItem(currentItem: HotRadioItem?) {
			this.currentItem = currentItem
		}

		//循环滚动，数据重复1000次
		override fun getItemCount(): Int {
			return mDatas!!.size * 1000
		}

		override fun getItemViewType(position: Int): Int {
			// View type is asked for with the wrapped index, so the delegate manager only sees
			// real list positions.
			val positionIndex = position % mDatas!!.size
			return if (!useItemViewDelegateManager()) super.getItemViewType(positionIndex) else mItemViewDelegateManager.getItemViewType(mDatas[positionIndex], positionIndex)
		}

		override fun onBindViewHolder(holder: ViewHolder, position: Int) {
			val positonIndex = position % mDatas!!.size
			convert(holder, mDatas!![positonIndex])
		}

	}

}
