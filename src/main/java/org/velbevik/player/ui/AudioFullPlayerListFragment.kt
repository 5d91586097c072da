/*
 * Shows the current play queue and keeps it in step with the shared MediaManager, the audio
 * download presenter and the server's like flags. onCreate builds the adapter and presenter, and
 * onCreateView wires the list view and registers for download callbacks. onViewCreated registers
 * for media callbacks, and onDestroyView removes both registrations. When the play list changes,
 * the adapter is reloaded from the media agent, the mode and sort controls are refreshed, the list
 * scrolls to the playing item, and then download state and like flags are re-read. Click handlers
 * send their work to MediaManager, CollectModel or the presenter, write the results onto the
 * PlayListItem objects the adapter holds, and then redraw the list.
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
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.support.frame.utils.Keyboard
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaInfo
import com.belnoro.media.MediaManager
import org.velbevik.player.listener.AudioViewListener
import org.velbevik.player.model.PlayerModel
import org.velbevik.player.model.bean.AudioFav
import org.velbevik.player.ui.adapter.FullPlayerListAdapter
import org.velbevik.player.ui.view.FullPlayerListView
import org.velbevik.topic.model.CollectModel
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList
import java.util.HashMap

/**
 * Acts as the list view's click listener and as the download presenter's view, so both user
 * actions and download progress arrive here.
 */
class AudioFullPlayerListFragment : BaseFragment2(), FullPlayerListView.ViewListener, IDownloadView<AudioTable> {
    private lateinit var playListView: FullPlayerListView
    lateinit var adapter: FullPlayerListAdapter
    private val mPlayerModel = PlayerModel()
    private val mCollectModel = CollectModel()
    private var listener: AudioViewListener? = null
    /**
     * Passed with the row index to scrollToPosition. It is public so the host can set it, and it
     * stays 0 unless assigned.
     */
    var headerHeight = 0
    /**
     * Last accepted like response, kept with audioFavIds so tryUpdateAudioFavList can skip a
     * request for the same set of items.
     */
    private var audioFavList: ArrayList<AudioFav>? = null

    private var audioFavIds: String? = null
    private var mPresenter: IAudioDownloadPresenterImpl? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        audioFavList = ArrayList<AudioFav>()
        val playListItem = BaseAgent.currentItem(MediaManager.sharedInstance().mediaContext)
        // The paid flag comes from the item playing when the fragment is created, and is false
        // when nothing is playing. It is fixed for the adapter's lifetime.
        adapter = FullPlayerListAdapter(context, this, playListItem?.isPaidAlbum ?: false)
        mPresenter = IAudioDownloadPresenterImpl(context)
    }

    public override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        playListView = FullPlayerListView(context).also { it ->
            it.setAdapter(adapter)
            it.setListener(this)
        }
        // Balanced by removeListener in onDestroyView, so download callbacks stop once the view is
        // gone.
        mPresenter?.addListener(this)
        return playListView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only redraws whatever the adapter already holds. The list contents are loaded in
        // didPlayListChanged.
        adapter.notifyDataSetChanged()
        // Registered after the view exists because the media callbacks touch playListView. It is
        // removed in onDestroyView.
        MediaManager.sharedInstance().addListener(this)
    }

    public override fun onDestroyView() {
        super.onDestroyView()
        mPresenter?.removeListener()
        MediaManager.sharedInstance().removeListener(this)
        // Closes any open clear-list confirmation so it does not outlive the view.
        dialog?.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels pending like and collect requests started by tryUpdateAudioFavList and
        // onItemFavClick.
        mPlayerModel.cancelAll()
        mCollectModel.cancelAll()

    }

    override fun didPlayListChanged(mediaContext: MediaContext) {
        val mediaInfo = mediaContext?.currentMediaInfo
        if (mediaContext == null || mediaInfo == null) {
            return
        }
        // The list is refreshed only when the current media is a PlayListItem. Other media leave
        // the shown list as it was.
        if (mediaInfo is PlayListItem) {
            adapter.setData(mediaContext.mediaAgent.playList)
            playListView.setPlayModelUI(mediaContext.playMode)
            playListView.setPlaySortUI(mediaContext.reverseOrder)
            // Sorting is locked for a FeedListAgent. onClickPlayMode ignores mode changes for the
            // same agent type.
            playListView.setCanNotChangeSort((mediaContext.mediaAgent is FeedListAgent<*>))
            val index = adapter.indexOf(mediaInfo)
            playListView.scrollToPosition(index, headerHeight)
            // Both of these calls run after setData, because initDownState walks the adapter's
            // data and the like lookup walks the same play list.
            initDownState()
            tryUpdateAudioFavList()
        }
    }

    override fun didStatusChanged(mediaContext: MediaContext) {
        // For these two states the whole list is rebuilt. For every status change the rows are
        // redrawn.
        if (mediaContext.mediaStatus.state == 4102 || mediaContext.mediaStatus.state == 4096) {
            didPlayListChanged(mediaContext)
        }
        adapter.notifyDataSetChanged()
    }

    override fun onClickPlaySort(reverseOrder: Boolean) {
        // The order is reversed in MediaManager first, and the adapter is then reloaded from the
        // agent's list. An empty list leaves the adapter untouched.
        MediaManager.sharedInstance().changeReverseOrder(reverseOrder)
        val mediaContext = MediaManager.sharedInstance().mediaContext ?: return
        if (ListUtil.exist(mediaContext.mediaAgent.playList)) {
            adapter.setData(mediaContext.mediaAgent.playList)
        }
    }

    override fun onClickPlayMode(playMode: MediaContext.PlayMode?) {
        val mediaContext = MediaManager.sharedInstance().mediaContext ?: return
        if (mediaContext.mediaAgent is FeedListAgent<*>) {
            return
        }
        MediaManager.sharedInstance().changePlayModel(playMode)
        // Posted on the default EventBus so other subscribers learn that the play mode changed.
        EventBus.getDefault().post(MyEventBean(33))
        if (ListUtil.exist(mediaContext.mediaAgent.playList)) {
            playListView.setPlayModelUI(playMode)
        }
    }

    override fun onItemPlayClick(playListItem: PlayListItem, position: Int) {
        val mediaContext = MediaManager.sharedInstance().mediaContext
        if (mediaContext == null || playListItem == null) {
            return
        }
        val currentItem = BaseAgent.currentItem(mediaContext)
        if (currentItem != null) {
            // Tapping the item that is already playing does nothing, so playback is not restarted.
            if (currentItem.getPhId() == playListItem.getPhId()) {
                return
            }
        }
        var index: Int = mediaContext.mediaAgent.playList?.indexOf(playListItem) ?: -1
        if (index >= 0) {
            // playOffset takes a step relative to playPosition. For example, if playPosition is 2
            // and the tapped item sits at 5, the offset is 3; if it sits at 0, the offset is -2.
            MediaManager.sharedInstance().playOffset(index - mediaContext.playPosition, true)
        }
    }

    override fun onItemFavClick(playListItem: PlayListItem, position: Int) {
        if(playListItem == null){
            return
        }
        // Without a login no request is sent and only the keyboard is closed.
        if (!UserCenter.getInstance().checkLogin()) {
            Keyboard.close(playListView)
            return
        }
        mCollectModel.collect(
                playListItem.getPhId(),
                playListItem.topicId,
                playListItem.topicType,
                if (playListItem.isFav) 0 else 1,
                object : AjCallback<Any>() {
                    override fun onResponse(t: Any?) {
                        // The flag is flipped only after the server accepts the change.
                        if (playListItem.isFav) {
                            playListItem.setFav(false)
                            ToastUtil.showToast(context, "取消收藏成功")
                        } else {
                            playListItem.setFav(true)
                            ToastUtil.showToast(context, "收藏成功")
                        }
                        adapter.notifyDataSetChanged()
                    }

                    override fun onError(code: String?, msg: String?) {
                        // The flag is unchanged on failure, so true here means a removal failed
                        // and false means an add failed.
                        ToastUtil.showToast(context, if (playListItem.isFav) "取消收藏失败" else "收藏失败")
                    }
                }
        )
    }

    override fun onItemDownLoadClick(playListItem: PlayListItem, position: Int) {
        if (playListItem != null) {
            // The presenter decides what toggling means for this item's download task.
            mPresenter?.toggleTask(playListItem)
        }
    }

    override fun onItemDeleteClick(playListItem: PlayListItem, position: Int) {
        val mediaContext = MediaManager.sharedInstance().mediaContext
        val datas = adapter.getDatas()
        // When only one item is left, the list is not trimmed. Instead a confirmation clears it,
        // stops playback, disables media input and pops this fragment.
        if (datas?.size == 1) {
            // Cancels an earlier dialog so that only one is showing at a time.
            if (dialog?.isShowing == true)  {
                dialog?.cancel()
            }
            dialog = DialogBuilder.create(context)
                    .setCanceledOnTouchOutside(true)
                    .setMessageText("清空当前播放列表?")
                    .setConfirmText("确认")
                    .setOnConfirmListener {
                        mediaContext.mediaAgent.playList.clear()
                        InputMediaToggle.getInstance().setMediaEnabled(false)
                        MediaManager.sharedInstance().stop()
                        popFragment()
                    }.setCancelText("取消").buildNormal()
            dialog?.show()
        }else if (mediaContext == null || mediaContext.currentMediaInfo == null) {
            return
        }else  {
            // The index is looked up in the agent's play list rather than taken from the click
            // position. The mode UI and the adapter are then reloaded from the list after the
            // deletion.
            val index = mediaContext.mediaAgent.playList?.indexOf(playListItem) ?: -1
            if (index >= 0) {
                MediaManager.sharedInstance().deleteForPosition(index)
            }
            playListView.setPlayModelUI(mediaContext.playMode)
            adapter.setData(mediaContext.mediaAgent.playList)
        }
    }

    private fun tryUpdateAudioFavList() {
        val mediaContext = MediaManager.sharedInstance().mediaContext
        if (mediaContext == null || !UserCenter.getInstance().isLogin) {
            return
        }
        // Only PlayListItems with isCanShowInPlayList are kept, and their ids are joined in list
        // order. For example, ids 11, 12 and 13 give "11,12,13".
        val list = mediaContext.mediaAgent?.playList?.filter { it is PlayListItem && it.isCanShowInPlayList }
        val ids = StringBuilder()
        list?.forEach {
            if (ids.isNotEmpty())
                ids.append(",")
            if (it is PlayListItem) {
                ids.append(it.getPhId())
            }
        }
        // Skips the request when the cached fav list was fetched for these same ids.
        if (audioFavList?.size == list?.size && audioFavIds == ids.toString()) {
            return
        }

        // The response is matched by position: the nth AudioFav sets the nth item's flag. If 3 ids
        // are sent and 2 results come back, the whole response is ignored and the cache is left as
        // it was.
        mPlayerModel.getAudioLikeByIds(ids.toString(), object : AjCallback<ArrayList<AudioFav>>() {
            override fun onResponse(audioFavs: ArrayList<AudioFav>?) {
                audioFavs?.let {
                    val likeSize = it.size
                    if (list == null || list.size != likeSize) {
                        return
                    }
                    // The cache is updated only when a response is accepted, so a rejected one
                    // leads to another request next time.
                    audioFavList = it
                    audioFavIds = ids.toString()
                    list.forEachIndexed { index, info ->
                        val audioFav = it.get(index)
                        if (info is PlayListItem && audioFav != null) {
                            info.setFav(audioFav.isLike)
                        }
                    }
                    adapter.notifyDataSetChanged()
                }
            }
        })
    }

    /**
     * Shared by onItemDeleteClick, which replaces it, and onDestroyView, which dismisses it.
     */
    private var dialog: Dialog? = null

    fun setListener(listener: AudioViewListener) {
        this.listener = listener
    }

    companion object {
        /**
         * Sets the listener before the fragment is returned. The listener is only stored in this
         * class.
         */
        fun newInstance(listener: AudioViewListener): org.velbevik.player.ui.AudioFullPlayerListFragment {
            val fragment = AudioFullPlayerListFragment()
            fragment.setListener(listener)
            return fragment
        }
    }

    private fun updateDownload(item: AudioTable?, map: HashMap<String, AudioTable>) {
        // Items are matched to the map by shareUrl. Items missing from the map keep their previous
        // state and progress.
        val datas = adapter.getDatas()
        datas?.forEach { info ->
            if (info is PlayListItem) {
                if (map.containsKey(info.shareUrl)) {
                    val audio = map[info.shareUrl]
                    info.setDownState(audio?.downloadStatus ?: 0)
                    info.setDownProcess(audio?.progress ?: 0f)
                }
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Reads each item's state from the presenter. An item with no record gets state 0 and keeps
     * its old progress. This method does not trigger a redraw itself.
     */
    private fun initDownState() {
        val datas = adapter.getDatas()
        datas?.forEach { info ->
            if (info is PlayListItem) {
                val audio = mPresenter?.getAudioByUrl(info.shareUrl)
                if (audio == null) {
                    info.setDownState(0)

                } else {
                    info.setDownProcess(audio.progress)
                    info.setDownState(audio.downloadStatus)
                }
            }
        }
    }

    /**
     * Progress and status callbacks both rescan the whole adapter through updateDownload.
     */
    override fun onDownloadUpdate(item: AudioTable?, map: HashMap<String, AudioTable>) {
        updateDownload(item, map)
    }

    override fun onStatusUpdate(item: AudioTable?, map: HashMap<String, AudioTable>) {
        updateDownload(item, map)
    }
}
