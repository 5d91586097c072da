/*
 * Shows the player's current queue as a scrollable list and keeps it in step with playback. binds
 * registers the fragment as a media listener and onDestroyView removes it. On two player states,
 * didStatusChanged calls setPlayList, which turns the active agent's PlayListItem entries into
 * rows, marks the one matching the playing media's phId, and switches between loading, error,
 * empty and content views. Tapping a row plays it by an offset from the current play position.
 * smoothMoveToPosition brings a row to the top of the list, using a scroll listener to finish
 * moves to rows that are not yet laid out.
 */
package org.velbevik.feature.rongyao.player

import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.mediaagent.audio.HotRadioFlowAgent
import com.belnoro.android.base.stat.analyse.extension.pageLoaded
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.feature.rongyao.R
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.media.IMediaListener
import com.belnoro.media.MediaAgent
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaInfo
import com.belnoro.media.MediaManager
import com.quick.qt.analytics.autotrack.ClickTracker
import org.velbevik.feature.rongyao.api.MediaModel
import org.velbevik.feature.rongyao.player.adapter.TopLayoutManager
import org.velbevik.feature.rongyao.player.bean.PlayListData
import org.velbevik.feature.rongyao.player.bean.PlayListDataType

class FullPlayerPlayListFragment : FullPlayerBaseListFragment(), IMediaListener {

   private var mediaModel: MediaModel? = null

   override fun binds() {
      super.binds()
      mediaModel = MediaModel()
      rvPlayList?.run {
         layoutManager = TopLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
         setHasFixedSize(true)
      }
      initScrollListener()
      playListAdapter.setOnItemClickListener { adapter, view, position ->
         MediaManager.sharedInstance().mediaContext?.run {
            // Tapping the row that is already playing does nothing.
            if (playPosition == position) return@setOnItemClickListener
         }
         // The player moves by a relative offset: tapping row 5 while row 2 plays calls
         // playOffset(3, true).
         MediaManager.sharedInstance().playOffset(position - MediaManager.sharedInstance().mediaContext.playPosition, true)
      }
      tvLoadFailRetry?.setOnClickListener {
         showLoading()
         // Retries with currentAgent, which setPlayList stores whenever it builds a list from an
         // active context.
         MediaManager.sharedInstance().play(currentAgent)
         ClickTracker.trackViewOnClick(it)
      }
      MediaManager.sharedInstance().addListener(this)
   }

   override fun onDestroyView() {
      super.onDestroyView()
      MediaManager.sharedInstance().removeListener(this)
   }

   override fun onDestroy() {
      super.onDestroy()
      mediaModel?.cancelAll()
   }

   override fun didStatusChanged(mediaContext: MediaContext) {
      // The list is rebuilt only for these two player states
      if (mediaContext.mediaStatus.state == 4102 || mediaContext.mediaStatus.state == 4096) {
         setPlayList(mediaContext)
      }
   }

   /**
    * Each view is looked up once, on first access, from the fragment's root view.
    */
   private val rvPlayList by lazy { view?.findViewById<RecyclerView>(R.id.rvPlayList) }

   private val llPlayLoadFailLayout by lazy { view?.findViewById<LinearLayout>(R.id.llPlayLoadFailLayout) }

   private val tvLoadFailRetry by lazy { view?.findViewById<TextView>(R.id.tvLoadFailRetry) }

   /**
    * mShouldScroll and mToPosition hold a scroll that smoothMoveToPosition could not finish
    * because the target row was below the attached children; the scroll listener runs it on the
    * next scroll state change.
    */
   private var mShouldScroll: Boolean = false
   private var mToPosition: Int = 0

   private fun initScrollListener() {
      rvPlayList?.run {
         addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
               super.onScrollStateChanged(recyclerView, newState)
               if (mShouldScroll) {
                  mShouldScroll = false
                  rvPlayList?.post {
                     smoothMoveToPosition(rvPlayList, mToPosition)
                  }
               }
            }
         })
      }
   }

   private fun setPlayList(mediaContext: MediaContext) {
      // For an inactive context the current rows are kept. An error shows the error view;
      // otherwise the loading view appears only while the agent's playlist has no entries.
      if (!mediaContext.isActive) {
         if (mediaContext.isError) {
            showError()
         } else if (!ListUtil.exist(mediaContext.mediaAgent?.playList)) {
            showLoading()
         }
         return
      }

      val agent: MediaAgent = mediaContext.mediaAgent ?: return
      currentAgent = agent
      val isHotRadioFlow = currentAgent is HotRadioFlowAgent
      val playListData = mutableListOf<PlayListData>()
      // Stays -1 when no entry matches the playing media.
      var selectPosition = -1
      currentAgent?.run {
         playList.run {
            for ((index, item) in playList.withIndex()) {
               if (item is PlayListItem) {
                  val isSameAudio = isSameAudio(item.phId)
                  // Hot radio flow and live items get an empty duration text; all other items get
                  // their duration in seconds, formatted by TimeUtils.
                  val playListItem = PlayListData(item.phId,
                     item.programId,
                     item.showName,
                     if (isHotRadioFlow || item.isLive) "" else TimeUtils.parsePlayTimeBySecond(item.duration),
                     PlayListDataType.PLAY_DATA_VOICE,
                     item.offset,
                     isSameAudio)
                  playListData.add(playListItem)
                  if (isSameAudio) {
                     selectPosition = index
                     mCurrentPlayData = playListItem
                  }
               }
            }
         }
      }
      playListAdapter.setList(playListData)
      // Only the first list built is scrolled to the playing row; later rebuilds do not move the
      // list.
      if (isFirstLoad) {
         isFirstLoad = false
         rvPlayList?.post {
            smoothMoveToPosition(rvPlayList, selectPosition)
         }
      }
      if (ListUtil.exist(playListData)) {
         finishLoading()
      } else {
         showEmpty()
      }
      rvPlayList?.post {
         doTopGradualEffect()
      }
      pageLoaded(getReferInfo())
   }

   private fun smoothMoveToPosition(mRecyclerView: RecyclerView?, position: Int) {
      mRecyclerView?.run {
         // Nothing is done while no child is attached; layout positions of the first and last attached
         // children bound the visible range.
         if (childCount == 0) return@run
         // Example: if attached rows run from 3 to 8, target 1 jumps or scrolls directly, target 5
         // scrolls by the top of child 2 so it reaches the top, and target 12 takes the two-pass
         // path.
         val firstItem: Int = getChildLayoutPosition(getChildAt(0))
         val lastItem: Int = getChildLayoutPosition(getChildAt(childCount - 1))
         if (position < firstItem) {
            // When isOrientation is true the list jumps without animation; otherwise it animates.
            if (isOrientation) {
               scrollToPosition(position)
            } else {
               smoothScrollToPosition(position)
            }
         } else if (position <= lastItem) {
            val movePosition = position - firstItem
            if (movePosition >= 0 && movePosition < childCount) {
               val top = getChildAt(movePosition).top
               if (isOrientation) {
                  scrollBy(0, top)
               } else {
                  smoothScrollBy(0, top)
               }
            }
         } else {
            // Target lies below the visible items: scroll there first, then align it on a second pass
            mToPosition = position
            mShouldScroll = true
            if (isOrientation) {
               scrollToPosition(position)
               // Once the jump has laid out the target, this second call finds it among the
               // attached children and aligns its top. Clearing mShouldScroll first keeps the
               // scroll listener from running the same move again.
               post {
                  mShouldScroll = false
                  smoothMoveToPosition(mRecyclerView, mToPosition)
               }
            } else {
               // The animated scroll changes scroll state, so the scroll listener makes the
               // aligning second call.
               smoothScrollToPosition(position)
            }
         }
      }
   }

   /**
    * Returns true only when the playing media info is a PlayListItem with this phId. It returns
    * false when there is no context, agent or media info.
    */
   private fun isSameAudio(phId: Long): Boolean {
      var mediaInfo: MediaInfo? = null
      val mediaContext = MediaManager.sharedInstance().mediaContext
      if (mediaContext != null) {
         val mediaAgent = mediaContext.mediaAgent
         if (mediaAgent != null) {
            mediaInfo = mediaAgent.currentMediaInfo
         }
      }
      return if (mediaInfo != null && mediaInfo is PlayListItem) {
         mediaInfo.phId == phId
      } else false
   }


   companion object {
      fun newInstance(): FullPlayerPlayListFragment {
         val fragment = FullPlayerPlayListFragment()
         // Automatic page start and stop tracking are turned off; setPlayList reports the page
         // load itself through pageLoaded.
         fragment.isAutoTrackPageStop = false
         fragment.isAutoTrackPageStart = false
         return fragment
      }
   }
}
