/*
 * Shows a full-screen player for the currently active media agent, picking a multi-window,
 * portrait or landscape view and rebuilding it on each configuration change. Binding wires the
 * view's click listener, fills in the cover image and title, adds a list fragment chosen by agent
 * type, and registers the activity with the shared MediaManager for callbacks. Each status
 * callback redoes that binding if the active agent has changed, refreshes the list on two
 * particular states, and refreshes the play status every time. onDestroy undoes the registration,
 * and closing stops playback while going back only finishes the activity.
 */
package org.velbevik.feature.rongyao.player

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.common.InputMediaToggle
import com.belnoro.android.base.listener.ActivityGroupInterface
import com.belnoro.android.base.mediaagent.BaseAgent
import com.belnoro.android.base.mediaagent.audio.AlbumAgent
import com.belnoro.android.base.mediaagent.audio.FrequencyAgent
import com.belnoro.android.base.mediaagent.audio.HotRadioFlowAgent
import com.belnoro.android.base.mediaplugin.RecentPlayPlugin
import com.belnoro.android.base.utils.AJPlayBackListen
import com.belnoro.android.feature.rongyao.R
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.media.IMediaListener
import com.belnoro.media.MediaAgent
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaManager
import com.jeremyliao.liveeventbus.LiveEventBus
import org.velbevik.feature.rongyao.base.BaseActivity
import org.velbevik.feature.rongyao.ext.EventTag
import org.velbevik.feature.rongyao.player.view.FullPlayerViewLand
import org.velbevik.feature.rongyao.player.view.FullPlayerViewMulti
import org.velbevik.feature.rongyao.player.view.FullPlayerViewPor

class FullPlayerActivity : BaseActivity(), IMediaListener, FullPlayerViewPor.FullPlayerEventListener, ActivityGroupInterface {

    /**
     * Fragment currently in the list container, kept so the next binding can remove it before
     * adding a replacement and list fragments do not pile up.
     */
    private var addFragment : FullPlayerBaseListFragment? = null

    override fun getProgressInterval(): Long {
        return 1000L
    }

    /**
     * Multi-window mode is checked first, so a portrait request in multi-window still gets the
     * multi-window view, and any orientation other than portrait gets the landscape view.
     */
    override fun getLayoutView(): View {
        return when {
            ScreenSize.isInMultiWindowMode -> FullPlayerViewMulti(mContext)
            requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT -> FullPlayerViewPor(mContext)
            else -> FullPlayerViewLand(mContext)
        }
    }

    /**
     * The whole content view is rebuilt, with screen size updated just before that. Binding passes
     * true so the new list fragment receives isOrientation set.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        ScreenSize.updateScreenSize(this)
        mView = getLayoutView()
        setContentView(mView)
        binds(true)
    }

    override fun binds() {
        binds(false)
    }

    /**
     * Only the portrait view receives this activity as its click listener. MediaManager
     * registration comes after setPlayItem, so the view is filled before the activity is added as
     * a listener.
     */
    fun binds(isOrientation: Boolean) {
        when {
            mView is FullPlayerViewPor -> (mView as FullPlayerViewPor).setListener(this)
        }
        setPlayItem(isOrientation)
        MediaManager.sharedInstance().addListener(this)
    }

    /**
     * Balances the addListener in binds so the shared MediaManager stops calling into this
     * finished activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        MediaManager.sharedInstance().removeListener(this)
    }

    override fun getActivityGroupTag(): String? {
        return "ACTIVITY_GROUP_CAR"
    }

    /**
     * Unlike going back, this clears recent-play info, stops playback, empties and destroys the
     * agent, hides the media toggle, stops the timer and posts a PlayerStatusChanged(false, false)
     * event before finishing.
     */
    private fun stopPlay() {
        RecentPlayPlugin.sharedInstance().clearStoredInfo()
        MediaManager.sharedInstance().stop()
        MediaManager.sharedInstance().getMediaContext()?.mediaAgent?.getPlayList()?.clear()
        MediaManager.sharedInstance().getMediaContext()?.mediaAgent?.onDestroy()
        InputMediaToggle.getInstance().resetMediaVisible(false)
        AJPlayBackListen.getInstance().stopTimer()
        LiveEventBus.get(EventTag.PlayerStatusChanged::class.java).post(EventTag.PlayerStatusChanged(false, false))
        finish()
    }

    /**
     * Agent the view and list fragment were last built for; didStatusChanged compares against it
     * to decide whether to rebind.
     */
    var currentAgent : MediaAgent? = null
    var listFragment : FullPlayerBaseListFragment? = null

    /**
     * Does nothing unless an agent is active and its current media is a PlayListItem, so the
     * previous view contents and fragment stay in place otherwise.
     */
    private fun setPlayItem(isOrientation: Boolean = false) {
        currentAgent = BaseAgent.currentAgent()
        if (currentAgent != null && currentAgent!!.getCurrentMediaInfo() is PlayListItem) {
            var playItem : PlayListItem = currentAgent!!.getCurrentMediaInfo()!! as PlayListItem
            val isHotRadio = currentAgent is HotRadioFlowAgent
            val isAlbum = currentAgent is AlbumAgent
            val isFrequency = currentAgent is FrequencyAgent

            /**
             * 绑定
             */
            var imgPath: String? = ""
            var name: String? = ""
            var bundle = Bundle()

            when {
                isHotRadio -> {
                    listFragment = FullPlayerPlayListFragment.newInstance()
                    // Agent-level values win when non-empty. For example, an empty imgPath with
                    // the item's showImage set gives the item's image, while a non-empty
                    // hotRadioName replaces the item's showName.
                    imgPath = if (TextUtils.isEmpty((currentAgent as HotRadioFlowAgent).imgPath)) playItem.showImage else (currentAgent as HotRadioFlowAgent).imgPath
                    name = if (TextUtils.isEmpty((currentAgent as HotRadioFlowAgent).hotRadioName)) playItem.showName else (currentAgent as HotRadioFlowAgent).hotRadioName

                    // 设置简介内容
                    (mView as FullPlayerViewPor).showOrHideMusic(true,StringUtils.getStringData((currentAgent as HotRadioFlowAgent).hotRadioIntro))

                }
                // Album agents use their own image and subject with no fallback to the item, so
                // empty values pass through unchanged.
                isAlbum -> {
                    listFragment = FullPlayerPlayListFragment.newInstance()
                    imgPath = (currentAgent as AlbumAgent).imgPath
                    name = (currentAgent as AlbumAgent).subject
                }
                isFrequency -> {
                    // The radio program list reports when a music title should show or hide, and
                    // this listener forwards that to the portrait view.
                    listFragment = FullPlayerRadioProgramListFragment.newInstance()
                    listFragment?.setFullListener(object : FullPlayerBaseListFragment.FullPlayerListener{
                        override fun onAutoMusicShowOrHide(isShow: Boolean, musicName: String) {
                            (mView as FullPlayerViewPor).showOrHideMusic(isShow, musicName)
                        }
                    })
                    imgPath = if (TextUtils.isEmpty((currentAgent as FrequencyAgent).frequencyImg)) playItem.showImage else (currentAgent as FrequencyAgent).frequencyImg
                    name = if (TextUtils.isEmpty((currentAgent as FrequencyAgent).frequencyName)) playItem.showName else (currentAgent as FrequencyAgent).frequencyName
                }
                else -> {
                    listFragment = FullPlayerPlayListFragment.newInstance()
                    imgPath = playItem.showImage
                    name = playItem.showName
                }
            }

            (mView as FullPlayerViewPor).setPlayItem(imgPath, name)

            // Both arguments are set before the fragment is added. referInfo comes from the base
            // activity.
            bundle.putBoolean("isOrientation", isOrientation)
            bundle.putSerializable("referInfo",referInfo)
            listFragment?.arguments = bundle

            /**
             * add
             */
            addFragment?.let { fragment ->
                supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
            }

            // The new fragment goes into rlList and becomes the one removed on the next binding.
            // commitAllowingStateLoss on both transactions avoids the exception commit throws
            // after state has been saved, but the change may then not be restored.
            listFragment?.let { fragment ->
                supportFragmentManager.beginTransaction().add(R.id.rlList, fragment).commitAllowingStateLoss()
                addFragment = listFragment
            }

        }
    }

    private fun setPlayList(mediaContext : MediaContext) {
        (mView as FullPlayerViewPor).setPlayList(mediaContext)
    }

    private fun setPlayStatus(mediaContext : MediaContext) {
        (mView as FullPlayerViewPor).setPlayStatus(mediaContext)
    }

    /**
     * Left empty, so progress callbacks change nothing on this screen.
     */
    override fun didProgressChanged(mediaContext: MediaContext?) {
    }

    override fun didStatusChanged(mediaContext: MediaContext) {

        // A different active agent means the cover, title and list fragment are stale. setPlayItem
        // also updates currentAgent, so the rebuild runs once per switch.
        if (BaseAgent.currentAgent() != currentAgent) {
            setPlayItem()
        }

        // The play list is refreshed only when the state equals one of these two codes, whereas
        // play status is refreshed on every callback.
        if (mediaContext.mediaStatus.state == 4102
                || mediaContext.mediaStatus.state == 4096) {
            setPlayList(mediaContext)
        }
        setPlayStatus(mediaContext)
    }

    /**
     * Back only leaves the screen and playback continues, while close runs stopPlay to end
     * playback as well.
     */
    override fun onClickBack() {
        finish()
    }

    override fun onClickClose() {
        stopPlay()
    }

    override fun onClickPlayNext() {
        MediaManager.sharedInstance().playNext()
    }

    override fun onClickPlayPrevious() {
        MediaManager.sharedInstance().playPrevious()
    }

    /**
     * Toggles the agent of the current media context. With no context or agent, nothing happens.
     */
    override fun onClickPlayControl() {
        MediaManager.sharedInstance()?.getMediaContext()?.mediaAgent?.let { mediaAgent ->
            MediaManager.sharedInstance().toggle(mediaAgent)
        }
    }

}
