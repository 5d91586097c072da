/*
 * Connects the full-screen player screen to network models and the share dialog. Each request
 * method forwards to one of five model instances owned by the presenter, passing the caller's
 * AjCallback straight through so results arrive there. Like and collect requests are sent only
 * after the login check passes. favoriteBrand and share read the currently playing item from the
 * shared MediaManager context instead of taking it as an argument. onDestroy calls cancelAll,
 * which cancels on all five models.
 */
package org.velbevik.player.presenter

import android.content.Context

import com.belnoro.android.base.bean.AudioText
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.common.BasePresenterImpl
import com.belnoro.android.base.download.model.AudioModel
import com.belnoro.android.base.mediaagent.BaseAgent
import com.belnoro.android.base.share.presenter.ShareManager
import com.belnoro.android.base.share.ui.ShareCustomFragment
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.feature.mine.favorite.model.FavoriteModel
import com.belnoro.android.support.http.AjCallback
import com.belnoro.media.MediaInfo
import com.belnoro.media.MediaManager

import org.velbevik.player.model.AudioTextModel
import org.velbevik.player.model.PlayerModel
import org.velbevik.player.model.bean.AudioInfo
import org.velbevik.topic.model.CollectModel

/**
 * 全屏播放器界面逻辑处理
 */
class FullPlayerPresenter(context: Context) : BasePresenterImpl(context) {


    private val mAudioModel: AudioModel = AudioModel()
    private val mCollectModel: CollectModel = CollectModel()
    private val mPlayerModel: PlayerModel = PlayerModel()
    private val mFavoriteModel = FavoriteModel()
    private val mAudioTextModel = AudioTextModel()// 语音转文字

    /**
     * Parent teardown runs first, then cancelAll is called on every model.
     */
    override fun onDestroy() {
        super.onDestroy()
        cancelAll()
    }


    /**
     * When the login check fails, no request is sent and ajCallback is never invoked; isLike and
     * topicType go to the model unchanged.
     */
    fun likeAudio(phId: Long, isLike: Int, topicType: Int, ajCallback: AjCallback<String>) {
        if (UserCenter.getInstance().checkLogin()) {
            mAudioModel?.likeAudio(phId, isLike, topicType, ajCallback)
        }
    }

    /**
     * Same login gate as likeAudio; the model takes action after the ids, so its argument order
     * differs from this method's.
     */
    fun clickCollectTopic(action: Int, phId: Long, topicId: Long, topicType: Int, callback: AjCallback<Any>?) {
        if (UserCenter.getInstance().checkLogin()) {
            mCollectModel?.collect(phId, topicId, topicType, action, callback)
        }
    }

    /**
     * Favorites the brand of what is playing now; if the media context or its agent is missing, or
     * the current item is not a PlayListItem, nothing is sent and callback is not called.
     */
    fun favoriteBrand(callback: AjCallback<String>?) {
        var currentMediaInfo: MediaInfo? = null
        if (MediaManager.sharedInstance().mediaContext != null && MediaManager.sharedInstance().mediaContext.mediaAgent != null) {
            currentMediaInfo = MediaManager.sharedInstance().mediaContext.mediaAgent.currentMediaInfo
        }
        if (currentMediaInfo is PlayListItem) {
            val item = MediaManager.sharedInstance().mediaContext?.mediaAgent?.currentMediaInfo as PlayListItem

            // brandId and programId come from the playing item; the third argument is always 1.
            mFavoriteModel!!.fav(item.brandId, item.programId, 1, callback)
        }
    }


    /**
     * No login check here, unlike the like and collect calls.
     */
    fun getAudioText(phId: Long, callback: AjCallback<AudioText>?) {
        mAudioTextModel!!.getAudioText(phId, callback)
    }

    /**
     * Forwards phId, type and programId unchanged; type may be null.
     */
    fun getAudioInfoById(phId: Long, type: String?, programId: Long, callback: AjCallback<AudioInfo>?) {
        mPlayerModel!!.getAudioInfoById(phId, type, programId, callback)
    }

    /**
     * 分享方法
     */
    fun share(onShareCompleteEventListener: ShareCustomFragment.OnShareCompleteEventListener?, onSharePlatformResultListener: ShareCustomFragment.OnSharePlatformResultListener? = null, onShareChannelClickListener: ShareCustomFragment.OnShareChannelClickListener? = null) {
        val item = BaseAgent.currentItem(MediaManager.sharedInstance().mediaContext)
        val baseItem = BaseAgent.currentItem(MediaManager.sharedInstance().mediaContext)

        // Share content comes from the current item with argument 0; it is null when there is no
        // current item.
        val shareMedia = baseItem?.getShareMedia(0)
        // Only when liveType is 1 is the Weibo text rebuilt through ShareManager, with its flag
        // set to true.
        if (item != null && item.liveType == 1 && shareMedia != null) {
            shareMedia.shareWeiboContent = ShareManager.getInstance().getWbContent(shareMedia, true)
        }
        // Topic id falls back to 0 when there is no current item; the live flag is true only when
        // current media info exists and reports isLive true; the dialog is shown against mContext
        // with state loss allowed.
        ShareCustomFragment.newInstance()
                .setShareMedia(shareMedia)
                .setShowCardType(5)
                .setHintString("长按识别图中二维码收听")
                .setTopicId(BaseAgent.currentItem(MediaManager.sharedInstance().mediaContext)?.topicId ?: 0L)
                .setIsLive(if (MediaManager.sharedInstance().mediaContext?.mediaAgent?.currentMediaInfo != null) MediaManager.sharedInstance().mediaContext?.mediaAgent?.currentMediaInfo?.isLive == true else false)
                .setShareCompleteEventListener(onShareCompleteEventListener)
                .setSharePlatformResultListener(onSharePlatformResultListener)
                .setShareChannelClickListener(onShareChannelClickListener)
                .showAllowingStateLoss(mContext)

    }

    /**
     * Public so callers can cancel requests before onDestroy; onDestroy calls it as well.
     */
    public fun cancelAll() {
        mAudioModel?.cancelAll()
        mCollectModel?.cancelAll()
        mPlayerModel?.cancelAll()
        mFavoriteModel?.cancelAll()
        mAudioTextModel?.cancelAll()
    }
}
