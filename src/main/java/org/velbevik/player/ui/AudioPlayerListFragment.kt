/*
 * Shows the player's current queue as a list and keeps it in step with the shared MediaManager.
 * Each play-list change reloads the adapter, restores download states from the download presenter
 * and, for a logged-in user, looks up favourite flags over the network. Row clicks from
 * FullPlayerListView come back through the ViewListener methods, which act on MediaManager and
 * then reload or redraw the adapter. Download progress arrives through IDownloadView and is copied
 * onto items matched by share URL. Favourite lookups are answered by
 * AudioPlayerListFragmentAudioFavListCallback, which writes the fragment's cache fields and the
 * items' fav flags.
 */
package org.velbevik.player.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.common.InputMediaToggle
import com.belnoro.android.base.dialog.DialogBuilder
import com.belnoro.android.base.download.audio.table.AudioTable
import com.belnoro.android.base.download.presenter.IAudioDownloadPresenterImpl
import com.belnoro.android.base.download.presenter.IDownloadView
import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.base.mediaagent.BaseAgent
import com.belnoro.android.base.mediaagent.audio.FeedListAgent
import com.belnoro.android.base.stat.quicktracking.QtPageInfo
import com.belnoro.android.base.stat.quicktracking.QtTopicMapper
import com.belnoro.android.base.stat.quicktracking.QuickTrackingManager
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.support.frame.utils.Keyboard
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaInfo
import com.belnoro.media.MediaManager
import com.quick.qt.analytics.autotrack.ClickTracker

import java.util.ArrayList
import java.util.HashMap

import org.velbevik.player.model.PlayerModel
import org.velbevik.player.model.bean.AudioFav
import org.velbevik.player.ui.adapter.FullPlayerListAdapter
import org.velbevik.player.ui.view.FullPlayerListView
import org.velbevik.topic.model.CollectModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class AudioPlayerListFragment : BaseFragment2(),
    FullPlayerListView.ViewListener,
    IDownloadView<AudioTable> {

    /**
     * Assigned in onCreateView, so it must exist before any callback that touches it runs; the
     * MediaManager listener is added only in onViewCreated, after it is set.
     */
    private lateinit var playListView: FullPlayerListView
    lateinit var adapter: FullPlayerListAdapter
    /**
     * Offset passed to scrollToPosition with the current item's index; it stays 0 unless a caller
     * sets it.
     */
    var headerHeight = 0
    var listListener: AudioPlayerListListener? = null
    private var mPresenter: IAudioDownloadPresenterImpl? = null
    /**
     * Cache of the last accepted favourite lookup, written by the callback and compared with
     * audioFavIds in tryUpdateAudioFavList to skip a repeat request.
     */
    var audioFavList: ArrayList<AudioFav>? = null
    var audioFavIds: String? = null
    private var dialog: Dialog? = null
    private val mPlayerModel = PlayerModel()
    private val mCollectModel = CollectModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        audioFavList = ArrayList<AudioFav>()
        
        // The paid-album flag is read once from the item playing at creation, and falls back to
        // false when nothing is playing.
        adapter = FullPlayerListAdapter(context, this, BaseAgent.currentItem(MediaManager.sharedInstance().mediaContext)?.isPaidAlbum ?: false)
        mPresenter = IAudioDownloadPresenterImpl(context)
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        playListView = FullPlayerListView(context)
        playListView.setAdapter(adapter)
        playListView.setListener(this)

        mPresenter?.addListener(this)
        return playListView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fills the list from the current player state before registering, so the first view shows
        // the queue without waiting for a callback.
        didPlayListChanged(MediaManager.sharedInstance().mediaContext)
        adapter.notifyDataSetChanged()
        MediaManager.sharedInstance().addListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Mirrors addListener in onViewCreated; the confirm dialog is dismissed so it does not
        // outlive the view.
        MediaManager.sharedInstance().removeListener(this)
        mPresenter?.removeListener()
        dialog?.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Pending requests of both models are cancelled when the fragment is destroyed.
        mPlayerModel.cancelAll()
        mCollectModel.cancelAll()
    }

    @Subscribe
    fun onEventMainThread(event: MyEventBean) {
        // Only events of type 53 reload the list; every other event type is ignored.
        if (event.type == 53) {
            didPlayListChanged(MediaManager.sharedInstance().mediaContext)
        }
    }

    fun updateCollectState() {
        adapter.notifyDataSetChanged()
    }

    override fun didPlayListChanged(mediaContext: MediaContext) {
        // When the current item is not a PlayListItem, the list, sort and mode UI are left as they
        // are.
        if (mediaContext != null && mediaContext.currentMediaInfo is PlayListItem) {
            val mediaInfoList = mediaContext.mediaAgent.playList
            adapter.setData(mediaInfoList)
            playListView.setPlayModelUI(mediaContext.playMode)
            playListView.setPlaySortUI(mediaContext.reverseOrder)
            // Feed-list agents lock the sort order, matching the early return in onClickPlayMode.
            playListView.setCanNotChangeSort(mediaContext.mediaAgent is FeedListAgent<*>)
            playListView.scrollToPosition(adapter.indexOf(mediaContext.currentMediaInfo as PlayListItem), headerHeight)

            // Runs after setData because initDownState and tryUpdateAudioFavList read the freshly
            // loaded items.
            initDownState()
            tryUpdateAudioFavList()
        }
    }

    override fun didStatusChanged(mediaContext: MediaContext) {
        // Only these two status codes trigger a full reload; every other status change just
        // redraws the rows.
        if (mediaContext.mediaStatus.state == 4102 || mediaContext.mediaStatus.state == 4096) {
            didPlayListChanged(mediaContext)
        }
        adapter.notifyDataSetChanged()
    }

    override fun onClickPlaySort(reverseOrder: Boolean) {
        // The order is changed in MediaManager first, and the agent's play list is read afterwards
        // for the adapter.
        MediaManager.sharedInstance().changeReverseOrder(reverseOrder)
        val mediaContext = MediaManager.sharedInstance().mediaContext ?: return
        if (ListUtil.exist(mediaContext.mediaAgent.playList)) {
            val playList = mediaContext.mediaAgent.playList
            adapter.setData(playList)
        }
    }

    override fun onClickPlayMode(playMode: MediaContext.PlayMode?) {
        val mediaContext = MediaManager.sharedInstance().mediaContext ?: return
        // Play mode cannot be changed for feed lists, so neither MediaManager nor the UI is
        // touched.
        if (mediaContext.mediaAgent is FeedListAgent<*>) {
            return
        }
        MediaManager.sharedInstance().changePlayModel(playMode)
        // Broadcasts the mode change as event 33 for other subscribers.
        EventBus.getDefault().post(MyEventBean(33))
        if (ListUtil.exist(mediaContext.mediaAgent.playList)) {
            playListView.setPlayModelUI(playMode)
        }
    }

    override fun onItemPlayClick(playListItem: PlayListItem, position: Int) {
        val mediaContext = MediaManager.sharedInstance().mediaContext

        if (mediaContext != null && null != playListItem) {
            // 不能是当前正在播放的
            val current = BaseAgent.currentItem(mediaContext)
            // Clicking the item that is already playing does nothing.
            if (null == current || current.getPhId() != playListItem.getPhId()) {
                // 智能语音不做处理
                if (playListItem.audioType == PlayListItem.AudioType.INTELLIGENT_VOICE) {
                    return
                }
                // Gives -1 when the agent or list is null or the item is not in it, and then
                // nothing is played.
                val index = mediaContext.mediaAgent?.playList?.indexOf(playListItem) ?: -1
                if (index >= 0) {
                    QuickTrackingManager.trackHomeClick(QtTopicMapper.fromPlayListItem(playListItem), QtPageInfo.articleDetails())
                    // playOffset takes a step relative to the current position: with playPosition
                    // 2, tapping index 5 passes 3 and tapping index 0 passes -2.
                    MediaManager.sharedInstance().playOffset(index - mediaContext.playPosition, true)
                }
            }
        }
    }

    override fun onItemFavClick(playListItem: PlayListItem, position: Int) {
        if (playListItem == null) {
            return
        }
        // Without a login, the keyboard is closed and no request is sent.
        if (!UserCenter.getInstance().checkLogin()) {
            Keyboard.close(playListView)
            return
        }
        mCollectModel.collect(playListItem.getPhId(), playListItem.topicId, playListItem.topicType,
            if (!playListItem.isFav) 1 else 0, object : AjCallback<Any>() {
                override fun onResponse(t: Any?) {
                    // The flag is flipped only after the server succeeds; onError leaves it
                    // unchanged and picks its message from the unchanged flag.
                    if (playListItem.isFav) {
                        playListItem.isFav = false
                        ToastUtil.showToast(context, "取消收藏成功")
                    } else {
                        playListItem.isFav = true
                        ToastUtil.showToast(context, "收藏成功")
                    }
                    adapter.notifyDataSetChanged()
                    val mediaContext = MediaManager.sharedInstance().mediaContext
                    if (mediaContext != null && mediaContext.currentMediaInfo is PlayListItem) {
                        val currentMediaInfo = mediaContext.currentMediaInfo as PlayListItem?
                        if (currentMediaInfo?.topicId == playListItem.topicId && t != null) {
                            listListener?.collectStateChange(playListItem.isFav, t.toString())
                        }
                    }
                }

                override fun onError(code: String?, msg: String?) {
                    ToastUtil.showToast(context, if (playListItem.isFav) "取消收藏失败" else "收藏失败")
                }
            });
    }

    override fun onItemDownLoadClick(playListItem: PlayListItem, position: Int) {
        if (playListItem != null) {
            mPresenter?.toggleTask(playListItem)
        }
    }

    override fun onItemDeleteClick(playListItem: PlayListItem, position: Int) {
        val mediaContext = MediaManager.sharedInstance().mediaContext ?: return
        // Deleting the last remaining item opens a confirm dialog instead. Confirming clears the
        // list, disables media input, stops playback and closes this fragment.
        if (adapter.getDatas()?.size == 1) {
            //只剩一首时清空当前播放列表
            if (dialog?.isShowing == true) {
                dialog?.cancel()
            }

            dialog = DialogBuilder.create(context)
                .setCanceledOnTouchOutside(true)
                .setMessageText("清空当前播放列表?")
                .setConfirmText("确认")
                .setOnConfirmListener(View.OnClickListener { view ->
                    mediaContext.mediaAgent.playList.clear()
                    InputMediaToggle.getInstance().setMediaEnabled(false)
                    MediaManager.sharedInstance().stop()
                    popFragment()
                    ClickTracker.trackViewOnClick(view)
                })
                .setCancelText("取消")
                .buildNormal()

            dialog?.show()

        } else {
            if (mediaContext.currentMediaInfo is PlayListItem) {
                // The item is removed by its position in the agent's list; the mode UI and adapter
                // are then refreshed from that list.
                val index = mediaContext.mediaAgent?.playList?.indexOf(playListItem) ?: -1
                if (index >= 0) {
                    MediaManager.sharedInstance().deleteForPosition(index)
                }
                playListView.setPlayModelUI(mediaContext.playMode)
                adapter.setData(mediaContext.mediaAgent.playList)
            }
        }
    }

    private fun tryUpdateAudioFavList() {
        val mediaContext = MediaManager.sharedInstance().mediaContext
        if (mediaContext != null && UserCenter.getInstance().isLogin) {
            val mediaInfoList = mediaContext.mediaAgent.playList
            // Only PlayListItems that may be shown are looked up. Their ids are comma-joined in
            // list order, for example 11 and 12 give "11,12".
            val list = mediaInfoList?.filter { it is PlayListItem && it.isCanShowInPlayList }
            val ids = StringBuilder()
            list?.forEach {
                if (ids.isNotEmpty()) ids.append(",")
                ids.append((it as PlayListItem).getPhId())
            }
            // Skips the fav lookup when the cached list was fetched for these same ids.
            if (audioFavList?.size == list?.size && audioFavIds == ids.toString()) {
                return
            }
            // The filtered list goes to the callback so that each response entry can be matched to
            // an item by position.
            mPlayerModel.getAudioLikeByIds(ids.toString(), AudioPlayerListFragmentAudioFavListCallback(list, this))
        }
    }

    override fun onDownloadUpdate(item: AudioTable?, map: HashMap<String, AudioTable>) {
        updateDownload(item, map)
    }

    override fun onStatusUpdate(item: AudioTable?, map: HashMap<String, AudioTable>) {
        updateDownload(item, map)
    }

    private fun updateDownload(item: AudioTable?, map: HashMap<String, AudioTable>) {
        val datas = adapter.getDatas()
        datas?.filterIsInstance<PlayListItem>()?.forEach {
            // Items are matched by shareUrl. Items whose URL is absent keep their state, and a
            // null entry resets state and progress to 0.
            if (map.containsKey(it.shareUrl)) {
                val audioTable = map[it.shareUrl]
                it.setDownState(audioTable?.downloadStatus ?: 0)
                it.setDownProcess(audioTable?.progress ?: 0f)
            }
            adapter.notifyDataSetChanged()
        }
    }

    private fun initDownState() {
        val datas = adapter.getDatas()
        datas?.filterIsInstance<PlayListItem>()?.forEach {
            // Items with no download record get state 0, while their progress is left untouched.
            val audioTable = mPresenter?.getAudioByUrl(it.shareUrl)
            if (audioTable == null) {
                it.setDownState(0)
            } else {
                it.setDownProcess(audioTable.progress)
                it.setDownState(audioTable.downloadStatus)
            }
        }
    }

    /**
     * Implemented by the host to learn the favourite state and count of the playing item.
     */
    interface AudioPlayerListListener {
        fun collectStateChange(isCollect: Boolean, collectCount: String?)
    }

    companion object {
        fun newInstance(): AudioPlayerListFragment {
            return AudioPlayerListFragment()
        }
    }
}

/**
 * Treats response entry i as the favourite state of list item i, so a response is applied only
 * when both sizes are equal; otherwise it is dropped and the cache stays unchanged. On success it
 * stores the favourite list and the comma-joined ids, so a later tryUpdateAudioFavList with the
 * same ids returns early. Null entries and items that are not PlayListItems keep their flags.
 */
class AudioPlayerListFragmentAudioFavListCallback(
    private val list: List<MediaInfo?>?,
    private val fragment: AudioPlayerListFragment
) : AjCallback<ArrayList<AudioFav>>() {
    override fun onResponse(audioFavs: ArrayList<AudioFav>?) {
        audioFavs?.let {
            val size = it.size
            if (list != null && size == list.size) {
                fragment.audioFavList = it
                fragment.audioFavIds = list.joinToString(",") { item -> (item as PlayListItem).getPhId().toString() }
                for ((index, item) in list.withIndex()) {
                    val audioFav = it[index]
                    if (item is PlayListItem) {
                        audioFav?.let { fav ->
                            item.setFav(fav.isLike)
                        }
                    }
                }
                fragment.adapter.notifyDataSetChanged()
            }
        }
    }
}
