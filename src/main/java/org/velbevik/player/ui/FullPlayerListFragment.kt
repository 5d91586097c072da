/*
 * Shows the current playback queue as a list and keeps it in step with the shared MediaManager.
 * Playback callbacks reload the adapter from the media agent's play list, copy play mode and sort
 * order into the view, scroll to the playing item, then refresh the download and favourite flags
 * stored on each PlayListItem. Row clicks come back through FullPlayerListView.ViewListener and
 * become MediaManager calls, collect requests or download toggles. The download presenter and
 * MediaManager listeners are registered with the view and removed in onDestroyView, while model
 * requests are cancelled in onDestroy.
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
import com.belnoro.media.MediaManager
import com.quick.qt.analytics.autotrack.ClickTracker

import org.velbevik.player.model.PlayerModel
import org.velbevik.player.model.bean.AudioFav
import org.velbevik.player.ui.adapter.FullPlayerListAdapter
import org.velbevik.player.ui.view.FullPlayerListView
import org.velbevik.player.ui.view.FullPlayerView
import org.velbevik.topic.model.CollectModel
import org.greenrobot.eventbus.EventBus

class FullPlayerListFragment : BaseFragment2(), FullPlayerListView.ViewListener, IDownloadView<AudioTable> {

    private lateinit var playListView: FullPlayerListView

    private lateinit var adapter: FullPlayerListAdapter

    private val mPlayerModel = PlayerModel()
    private val mCollectModel = CollectModel()

    private var mPresenter: IAudioDownloadPresenterImpl? = null

    /**
     * audioFavList and audioFavIds cache the last favourite lookup that was applied;
     * tryUpdateAudioFavList compares the list size and the comma-joined id string against them to
     * skip a repeat request.
     */
    private var audioFavList: ArrayList<AudioFav>? = null

    private var audioFavIds: String? = null

    private var listener: FullPlayerView.ViewListener? = null

    /**
     * Holds the clear-queue confirmation so a showing one can be cancelled before a new one is
     * built, and so onDestroyView can dismiss it.
     */
    private var dialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        audioFavList = ArrayList()
        // The paid-album flag is read once, from whatever item is current at creation; with no
        // current item it is false.
        adapter = FullPlayerListAdapter(context, this, BaseAgent.currentItem(MediaManager.sharedInstance().mediaContext)?.isPaidAlbum ?: false)
        mPresenter = IAudioDownloadPresenterImpl(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        playListView = FullPlayerListView(context).apply {
            setAdapter(this@FullPlayerListFragment.adapter)
            setListener(this@FullPlayerListFragment)
        }
        // Pairs with removeListener in onDestroyView, so download callbacks are registered only
        // while playListView exists.
        mPresenter?.addListener(this)
        return playListView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter.notifyDataSetChanged()
        // MediaManager is listened to only after the view exists, because its callbacks write to
        // playListView.
        MediaManager.sharedInstance().addListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mPresenter?.removeListener()
        MediaManager.sharedInstance().removeListener(this)
        dialog?.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending favourite and collect requests are cancelled here, after the view has already
        // been destroyed.
        mPlayerModel.cancelAll()
        mCollectModel.cancelAll()
    }

    /**
     * 播放列表发生变化
     */
    override fun didPlayListChanged(mediaContext: MediaContext) {
        mediaContext?.let { mediaContext ->
            if (mediaContext.currentMediaInfo is PlayListItem) {
                val playList = mediaContext.mediaAgent.playList
                adapter.setData(playList)
                playListView.setPlayModelUI(mediaContext.playMode)
                playListView.setPlaySortUI(mediaContext.reverseOrder)
                // Sort changes are locked for a FeedListAgent, the same agent type for which
                // onClickPlayMode ignores mode changes.
                playListView.setCanNotChangeSort(mediaContext.mediaAgent is FeedListAgent<*>)
                playListView.scrollToPosition(adapter.indexOf((mediaContext.currentMediaInfo as PlayListItem)), 0)
                // Download state is seeded after setData so it lands on the new rows; the
                // favourite fetch follows and may be skipped by its cache check.
                initDownState()
                //拉取状态
                tryUpdateAudioFavList()
            }
        }
    }

    override fun didStatusChanged(mediaContext: MediaContext) {
        // Only these two state codes trigger a full rebuild; every other status change just
        // redraws the existing rows.
        if (mediaContext.mediaStatus.state == 4102 || mediaContext.mediaStatus.state == 4096) {
            didPlayListChanged(mediaContext)
        }
        adapter.notifyDataSetChanged()
    }

    override fun onClickPlaySort(reverseOrder: Boolean) {
        // The order change is applied in MediaManager first and the agent's list is then re-read;
        // if that list is empty the adapter keeps its old rows.
        MediaManager.sharedInstance().changeReverseOrder(reverseOrder)
        MediaManager.sharedInstance().mediaContext?.let {
            if (ListUtil.exist(it.mediaAgent.playList)) {
                val playList = it.mediaAgent.playList
                adapter.setData(playList)
            }
        }
    }

    override fun onClickPlayMode(playMode: MediaContext.PlayMode?) {
        MediaManager.sharedInstance().mediaContext?.let {
            //FeedListAgent 不允许修改播放模式
            if (it.mediaAgent !is FeedListAgent<*>) {
                // The mode is stored on the context, sent to MediaManager and announced with event
                // 33 on EventBus; the view's mode UI changes only when the play list is non-empty.
                it.playMode = playMode
                MediaManager.sharedInstance().changePlayModel(playMode)
                EventBus.getDefault().post(MyEventBean(33))
                if (ListUtil.exist(it.mediaAgent.playList)) {
                    playListView.setPlayModelUI(playMode)
                }
            }
        }
    }

    override fun onItemPlayClick(playListItem: PlayListItem, position: Int) {
        var mediaContext = MediaManager.sharedInstance().mediaContext
        if (mediaContext != null && playListItem != null) {
            val currentItem = BaseAgent.currentItem(mediaContext)
            // Tapping the item already playing, matched by getPhId, does nothing.
            if (currentItem != null && currentItem.getPhId() == playListItem.getPhId()) {
                return
            }
            val indexOf = mediaContext.mediaAgent?.playList?.indexOf(playListItem) ?: -1
            if (indexOf >= 0) {
                // playOffset takes a relative step: tapping row 5 while row 2 plays passes 5 - 2 =
                // 3.
                MediaManager.sharedInstance().playOffset(position - mediaContext.playPosition, true)
            }
        }
    }

    override fun onItemFavClick(playListItem: PlayListItem, position: Int) {
        playListItem ?: return
        // Without a login the keyboard is closed and no request is sent.
        if (!UserCenter.getInstance().checkLogin()) {
            Keyboard.close(playListView)
            return
        }
        // The action sent is the inverse of isFav, 1 to add and 0 to remove; isFav flips only in
        // onResponse, so on error the flag is unchanged and picks the matching failure message.
        mCollectModel.collect(playListItem.getPhId(), playListItem.topicId, playListItem.topicType, if (!playListItem.isFav) 1 else 0,
                object : AjCallback<Any>() {
                    override fun onResponse(obj: Any?) {
                        if (playListItem.isFav) {
                            playListItem.isFav = false
                            ToastUtil.showToast(context, "取消收藏成功")
                        } else {
                            playListItem.isFav = true
                            ToastUtil.showToast(context, "收藏成功")
                        }
                        adapter.notifyDataSetChanged()
                    }

                    override fun onError(error: String?, message: String?) {
                        ToastUtil.showToast(context, if (playListItem.isFav) "取消收藏失败" else "收藏失败")
                    }
                })
    }

    override fun onItemDownLoadClick(playListItem: PlayListItem, position: Int) {
        playListItem?.let {
            // The row's download state is not changed here; updateDownload sets it from the
            // presenter's records.
            mPresenter?.toggleTask(it)
        }
    }

    override fun onItemDeleteClick(playListItem: PlayListItem, position: Int) {
        val mediaContext = MediaManager.sharedInstance().mediaContext
        val datas = adapter.getDatas()
        // Deleting the only remaining row asks to clear the whole queue instead of deleting by
        // position.
        if (datas != null && datas.size == 1) {
            if (dialog != null && dialog!!.isShowing) {
                dialog!!.cancel()
            }

            dialog = DialogBuilder.create(context)
                    .setCanceledOnTouchOutside(true)
                    .setMessageText("清空当前播放列表?")
                    .setConfirmText("确认")
                    .setOnConfirmListener(View.OnClickListener {
                        // On confirm the agent's list is cleared, media input disabled, playback
                        // stopped and this fragment popped, then the click is reported to
                        // ClickTracker.
                        mediaContext.mediaAgent?.playList?.clear()
                        InputMediaToggle.getInstance().setMediaEnabled(false)
                        MediaManager.sharedInstance().stop()
                        popFragment()
                        ClickTracker.trackViewOnClick(it)
                    })
                    .setCancelText("取消")
                    .buildNormal()
            dialog?.show()
        } else {
            // The item is looked up in the agent's list, not the adapter, and deleted by that
            // index; the adapter is reloaded from the agent's list even when no match was found.
            if (mediaContext != null && mediaContext.currentMediaInfo is PlayListItem) {
                val indexOf = mediaContext.mediaAgent?.playList?.indexOf(playListItem) ?: -1
                if (indexOf >= 0) {
                    MediaManager.sharedInstance().deleteForPosition(indexOf)
                }
                playListView.setPlayModelUI(mediaContext.playMode)
                adapter.setData(mediaContext.mediaAgent.playList)
            }
        }

    }

    /**
     * Fetches like state for items flagged isCanShowInPlayList, only for a logged-in user. If ids
     * 11,12,13 were applied last time and the list still holds 11,12,13, both the size check and
     * the id string match and no request is made.
     */
    private fun tryUpdateAudioFavList() {
        val mediaContext = MediaManager.sharedInstance().mediaContext
        mediaContext?.let {
            if (UserCenter.getInstance().isLogin) {
                val playList = mediaContext.mediaAgent.playList
                //过滤需要显示的数据
                val list = playList?.filter {
                    (it is PlayListItem && it.isCanShowInPlayList)
                }
                //如果列表有变化才去拉取接口
                val ids = list?.joinToString(",") { (it as PlayListItem).getPhId().toString() }
                if (audioFavList?.size == list?.size && audioFavIds == ids) {
                    return
                }
                // Builds the same comma-joined id string as ids, which is what the request sends.
                val builder = StringBuilder()
                list?.forEach {
                    if (builder.isNotEmpty()) {
                        builder.append(",")
                    }
                    builder.append((it as PlayListItem).getPhId())
                }
                mPlayerModel.getAudioLikeByIds(builder.toString(), object : AjCallback<ArrayList<AudioFav>>() {
                    override fun onResponse(audioFavs: ArrayList<AudioFav>?) {
                        // A response is applied only when its length equals the filtered list, and
                        // entries are matched by index, so the n-th like state goes to the n-th
                        // sent id. The cache is updated only here, so a failed or short response
                        // lets the next call retry.
                        if (audioFavs != null && audioFavs.size == list?.size) {
                            audioFavList = audioFavs
                            audioFavIds = ids
                            list.forEachIndexed { index, itemInfo ->
                                val audioFav = audioFavs[index]
                                if (itemInfo is PlayListItem && audioFav != null) {
                                    itemInfo.isFav = audioFav.isLike
                                }
                            }
                            adapter.notifyDataSetChanged()
                        }
                    }
                })
            }
        }
    }


    override fun onDownloadUpdate(audio: AudioTable?, downloadMap: HashMap<String, AudioTable>) {
        updateDownload(audio, downloadMap)
    }

    override fun onStatusUpdate(audio: AudioTable?, downloadMap: HashMap<String, AudioTable>) {
        updateDownload(audio, downloadMap)
    }

    /**
     * Rows are matched to download records by shareUrl; a record lacking values falls back to
     * status 0 and progress 0f, and rows with no entry keep their previous state.
     */
    private fun updateDownload(audio: AudioTable?, downloadMap: HashMap<String, AudioTable>) {
        val datas = adapter.getDatas()
        datas?.filter { it is PlayListItem }?.forEach {
            it as PlayListItem
            if (downloadMap.containsKey(it.shareUrl)) {
                val table = downloadMap[it.shareUrl]
                it.downState = table?.downloadStatus ?: 0
                it.downProcess = table?.progress ?: 0f
            }
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Seeds each row from the presenter's record for its shareUrl; with no record downState is
     * reset to 0 while downProcess is left as it was.
     */
    private fun initDownState() {
        val datas = adapter.getDatas()
        datas?.filter { it is PlayListItem }?.forEach {
            it as PlayListItem
            val audioTable = mPresenter?.getAudioByUrl(it.shareUrl)
            if (audioTable == null) {
                it.downState = 0
            } else {
                it.downProcess = audioTable.progress
                it.downState = audioTable.downloadStatus
            }
        }
    }

    fun setListener(listener: FullPlayerView.ViewListener?) {
        this.listener = listener
    }

    companion object {

        /**
         * The listener is set on the new instance through setListener, as a field, not through the
         * arguments bundle.
         */
        fun newInstance(listener: FullPlayerView.ViewListener?): FullPlayerListFragment {
            var fullPlayerListFragment = FullPlayerListFragment()
            fullPlayerListFragment.setListener(listener)
            return fullPlayerListFragment
        }
    }
}
