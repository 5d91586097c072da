/*
 * Shows the media manager's current playlist in a list view and keeps it in step with playback.
 * The fragment listens to the view for sort, mode and item clicks, to the media manager, and to
 * EventBus. Most paths end in didPlayListChanged or an adapter refresh. Items that are secret or
 * auditionable play by relative offset. Other items show a toast and, for a logged-in user of a
 * paid group, open the order page.
 */
package org.velbevik.player.ui

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.base.extension.pushFragment
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.mediaagent.BaseAgent
import com.belnoro.android.base.mediaagent.audio.FeedListAgent
import com.belnoro.android.base.mediaagent.audio.PaidResourceGroupAgent
import com.belnoro.android.base.stat.analyse.AnalyseManager
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaManager
import com.alibaba.android.arouter.launcher.ARouter
import org.velbevik.player.model.PlayerModel
import org.velbevik.player.ui.adapter.PaidResourceFullPlayerListAdapter
import org.velbevik.player.ui.view.PaidResourceFullPlayerListView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class PaidResourcePlayerListFragment : BaseFragment2(), PaidResourceFullPlayerListView.ViewListener {

    // 根据播放列表
    private lateinit var adapter: PaidResourceFullPlayerListAdapter
    private lateinit var playListView: PaidResourceFullPlayerListView

    /**
     * Used as the offset when scrolling to the playing row. It stays 0 unless a caller sets it.
     */
    var headerHeight = 0

    companion object {
        fun newInstance(): PaidResourcePlayerListFragment {
            return PaidResourcePlayerListFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        adapter = PaidResourceFullPlayerListAdapter(context, this)
        // Registered here and unregistered in onDestroy, so events arrive for the fragment's whole
        // lifetime, not only while its view exists.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) : View? {
        //根据播放列表
        playListView = PaidResourceFullPlayerListView(requireContext())
        playListView.setAdapter(adapter)
        playListView.setListener(this)
        // Fills the list from the media context current at creation instead of waiting for a
        // change callback.
        didPlayListChanged(MediaManager.sharedInstance().mediaContext)
        return playListView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter.notifyDataSetChanged()
        // The media listener is tied to the view: it is added here and removed in onDestroyView.
        MediaManager.sharedInstance().addListener(this)
    }

    override fun onDestroyView() {
        MediaManager.sharedInstance().removeListener(this)
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPlayerModel.cancelAll()
        EventBus.getDefault().unregister(this)
    }

    //播放列表刷新
    override fun didPlayListChanged(context: MediaContext) {
        // Acts only when the current media is a PlayListItem. Otherwise the list and controls keep
        // their previous state.
        if (context != null && context.getCurrentMediaInfo() is PlayListItem) {
            val playlist = context.mediaAgent.playList
            // Replaces the adapter data with the agent's playlist, then mirrors mode and sort.
            // Sorting is locked for a FeedListAgent. Then it scrolls to the current item, offset
            // by headerHeight.
            adapter.setData(playlist)
            //切换模式
            playListView.setPlayModelUI(context.playMode)
            //切换正序倒序
            playListView.setPlaySortUI(context.reverseOrder)
            //禁制切换
            playListView.setCanNotChangeSort(context.mediaAgent is FeedListAgent<*>)
            //滚动到当前播放条目
            playListView.scrollToPosition(adapter.indexOf(context.getCurrentMediaInfo() as PlayListItem), headerHeight)
        }
    }

    override fun didStatusChanged(context: MediaContext) {
        adapter.notifyDataSetChanged()
        // Every status change redraws the rows. Only these two states also rebuild the list and
        // scroll.
        if (context.mediaStatus.state == 4096 || context.mediaStatus.state == 4102) {
            didPlayListChanged(context)
        }
    }

    override fun onClickPlaySort(reverseOrder: Boolean) {
        // The order changes first and the playlist is read afterwards, so the adapter gets the
        // reordered list.
        MediaManager.sharedInstance().changeReverseOrder(reverseOrder)
        val playList = MediaManager.sharedInstance().mediaContext.mediaAgent.playList
        adapter.setData(playList)
    }

    override fun onClickPlayMode(playMode: MediaContext.PlayMode?) {
        val context = MediaManager.sharedInstance().mediaContext
        MediaManager.sharedInstance().changePlayModel(playMode)
        EventBus.getDefault().post(MyEventBean(33))
        // The context is read before the mode changes. The mode control is updated only when an
        // agent with a playlist exists.
        if (context?.mediaAgent != null && context.mediaAgent.playList != null) {
            playListView.setPlayModelUI(playMode)
        }
    }

    override fun onItemPlayClick(listItem: PlayListItem?, position: Int) {
        // Playable when isSecret is true or canAudition equals "1". A null item takes the else
        // branch.
        if (listItem?.isSecret == true || listItem?.canAudition == "1") {
            if (listItem == null) {
                return
            }

            val current = BaseAgent.currentItem(MediaManager.sharedInstance().mediaContext)
            // Clicking the item that is already playing does nothing.
            if (current?.itemId == listItem.itemId) {
                return
            }
            //点击播放条目
            val context = MediaManager.sharedInstance().mediaContext
            // Finds the clicked item in the agent's list, shadowing the position argument, and
            // plays by offset from the current position. For example, clicking index 5 while 2
            // plays gives playOffset(3). An item not in the list is ignored.
            val position = context.mediaAgent.playList.indexOf(listItem)
            if (position >= 0) {
                MediaManager.sharedInstance().playOffset(position - MediaManager.sharedInstance().mediaContext.playPosition, true)
            }

        } else {
            ToastUtil.showToast(mContext, "该音频不支持试听")
            val context1 = MediaManager.sharedInstance().mediaContext
            if (context1?.mediaAgent is PaidResourceGroupAgent) {
                val paidResourceGroupAgent = context1.mediaAgent as PaidResourceGroupAgent
                // Only when checkLogin returns true is the user sent to ordering. Otherwise this
                // branch does nothing beyond the toast.
                if (UserCenter.getInstance().checkLogin()) {
                    val m = HashMap<String, Any>()
                    val referrerParam = paidResourceGroupAgent.referrer_param
                    if (referrerParam != null) {
                        // The referrer parameters are copied into a new map, so the tracked map is
                        // separate from the agent's.
                        m.putAll(referrerParam)
                    }
                    AnalyseManager.track("buy", m)

                    val fragment = ARouter.getInstance().build("/content/toPaidResourceOrder")
                            .withString("resourceId", paidResourceGroupAgent.paidResourceDetail?.good_id)
                            .withString("referrer_scene", StringUtils.getStringData(paidResourceGroupAgent.referrer_scene)).navigation()
                    // navigation() returns Any. Only a Fragment result is pushed, onto the current
                    // activity.
                    if (fragment is Fragment) {
                        val activity: Activity
                        activity = AppManager.getInstance().currentActivity
                        activity.pushFragment(fragment as Fragment)
                    }
                }
            }
        }
    }

    @Subscribe
    fun onEventMainThread(event: MyEventBean) {
        when (event.type) {
            // Only type 53 rebuilds the list. Other event types are ignored.
            53 -> {
                //更新播放列表
                didPlayListChanged(MediaManager.sharedInstance().mediaContext)
            }
            else -> {
            }
        }
    }

    /**
     * Created at construction despite where it is declared. Its cancelAll is called in onDestroy.
     */
    private val mPlayerModel = PlayerModel()
}
