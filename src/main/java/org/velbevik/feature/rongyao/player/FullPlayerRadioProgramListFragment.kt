/*
 * Shows the program schedule of the frequency that is playing, highlights the entry airing now,
 * and keeps an auto-music indicator in step with the track playing in that program. startLoad
 * registers as a looper listener on the FrequencyAgent and requests the schedule. The response
 * fills programList and passes the agent's current program to onCurrentPlayItem, which builds
 * rows, records the matching one in mCurrentPlayData and starts a handler loop. That loop calls
 * getProgramMusic every 30 seconds to refill musicList, and showOrHideProgramMusic checks that
 * list against the clock on each progress callback. onDestroy cancels requests, drops queued
 * messages and unregisters the listener.
 */
package org.velbevik.feature.rongyao.player

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belnoro.android.base.bean.FreqProgramList
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.bean.Program
import com.belnoro.android.base.mediaagent.audio.FrequencyAgent
import com.belnoro.android.base.mediaagent.audio.FrequencyLooper
import com.belnoro.android.base.stat.analyse.extension.pageLoaded
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.feature.rongyao.R
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.bean.Result
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaManager
import com.quick.qt.analytics.autotrack.ClickTracker
import java.lang.ref.WeakReference
import org.velbevik.feature.rongyao.api.MediaModel
import org.velbevik.feature.rongyao.player.bean.MusicInfo
import org.velbevik.feature.rongyao.player.bean.PlayListData
import org.velbevik.feature.rongyao.player.bean.PlayListDataType

class FullPlayerRadioProgramListFragment : FullPlayerBaseListFragment(), FrequencyLooper.Listener {

    companion object {
        /**
         * Automatic page start and stop tracking is turned off, and the page load is reported by
         * pageLoaded in onCurrentPlayItem.
         */
        fun newInstance(): FullPlayerRadioProgramListFragment {
            val fragment = FullPlayerRadioProgramListFragment()
            fragment.isAutoTrackPageStop = false
            fragment.isAutoTrackPageStart = false
            return fragment
        }
        const val GET_PROGRAM_MUSIC = 0x1001

        /**
         * Delay in milliseconds between music fetches: 30 * 1000 = 30000.
         */
        const val GET_PROGRAM_MUSIC_DELAY :Long = 30*1000
    }

    /**
     * Replaced as a whole by each non-empty music response and scanned by showOrHideProgramMusic.
     */
    private val musicList = ArrayList<MusicInfo>()
    private val programList = ArrayList<Program>()

    private val tvLoadFailRetry: TextView? by lazy{
        view?.findViewById<TextView?>(R.id.tvLoadFailRetry)
    }
    private val rvPlayList: RecyclerView? by lazy {
        view?.findViewById<RecyclerView?>(R.id.rvPlayList)
    }
    /**
     * Stays null until onCreate, so the calls on it are null-safe.
     */
    private var handler: MainThreadHandler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handler = MainThreadHandler(this)
    }

    override fun binds() {
        super.binds()
        tvLoadFailRetry?.setOnClickListener {
            startLoad()
            ClickTracker.trackViewOnClick(it)
        }
    }

    override fun startLoad() {
        // Loading runs only when a FrequencyAgent is playing, and in any other case the view is
        // left unchanged.
        if (getCurrentAgent() is FrequencyAgent) {
            showLoading()
            (getCurrentAgent() as FrequencyAgent).addFrequencyLooperListener(this)
            mediaPresenter.getRadioPlayList(
                (getCurrentAgent() as FrequencyAgent).frequencyId,
                object : AjCallback<FreqProgramList?>() {
                    override fun onResponse(t: FreqProgramList?) {
                        super.onResponse(t)
                        programList.clear()
                        if (ListUtil.exist(t?.list)) {
                            // Earlier rows are cleared first, so each call shows the schedule
                            // exactly once.
                            t?.list?.let { programList?.addAll(it) }
                            // The agent's current schedule picks the row that is highlighted in
                            // the freshly filled list.
                            onCurrentPlayItem((getCurrentAgent() as FrequencyAgent).getProgramSchedule())
                        } else {
                            showEmpty()
                        }
                    }

                    override fun onError(result: Result<FreqProgramList?>?) {
                        super.onError(result)
                        showError()
                    }

                })

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        mediaPresenter.cancelAll()
        handler?.removeCallbacksAndMessages(null)
        // Unregistering here stops looper callbacks from reaching a destroyed fragment.
        if (getCurrentAgent() is FrequencyAgent) {
            (getCurrentAgent() as FrequencyAgent).removeFrequencyLooperListener(this)
        }

    }

    private var mediaPresenter: MediaModel = MediaModel()
    fun getProgramMusic() {
        if (mCurrentPlayData?.phId!! == 0L) {
            return
        }
        val map: HashMap<String, Any> = HashMap()
        map["ph_id"] = mCurrentPlayData?.phId.toString()
        mediaPresenter.getProgramMusic(
            map,
            object : AjCallback<ArrayList<MusicInfo>?>() {
                override fun onResponse(t: ArrayList<MusicInfo>?) {
                    super.onResponse(t)
                    // A null or empty response keeps the previous tracks and leaves the indicator
                    // unchanged.
                    if (ListUtil.exist(t)) {
                        musicList!!.clear()
                        t?.let { musicList!!.addAll(it) }
                        showOrHideProgramMusic()
                    }
                }

                // Errors are ignored, because the handler loop asks again on its next 30-second
                // tick anyway.
                override fun onError(result: Result<ArrayList<MusicInfo>?>?) {
                    super.onError(result)

                }

            })
    }


    override fun onCurrentPlayItem(current: Program?) {
        if (view == null) {
            return
        }
        // Rows are built only while the current media is a PlayListItem, and otherwise the list
        // keeps its old contents.
        if (MediaManager.sharedInstance().mediaContext?.currentMediaInfo !is PlayListItem) {
            return
        }
        val playListData = ArrayList<PlayListData>()
        if (!ListUtil.exist(programList)) {
            showEmpty()
            return
        }
        // Reset so that when no row matches, mCurrentPlayData stays null and music polling is not
        // started.
        mCurrentPlayData = null
        var choicePos = -1;
        for (index in 0 until programList.size) {
            val program = programList[index]
            // Both id and schedule must match, so a program that airs twice highlights only the
            // slot that is playing.
            val choice =
                (current != null && current.programId == program.programId && current.schedule == program.schedule);
            val data = PlayListData(
                program.phId,
                program.programId,
                program.name,
                program.schedule,
                PlayListDataType.PLAY_DATA_PROGRAM,
                index,
                choice
            )
            playListData.add(data)
            if (choice) {
                choicePos = index
                mCurrentPlayData = data
            }
        }
        playListAdapter.setList(playListData)
        playListAdapter.notifyItemRangeChanged(0, playListData.size)
        finishLoading()
        // Scrolling happens only on the first load, and choicePos stays -1 when nothing matched.
        if (isFirstLoad()) {
            setFirstLoad(false)
            rvPlayList?.post {
                smoothToPosition(choicePos)
            }

        }
        // Removing pending messages first keeps a single polling chain, and each call restarts it
        // at once.
        handler?.removeMessages(GET_PROGRAM_MUSIC)
        if (mCurrentPlayData != null && mCurrentPlayData!!.phId > 0) {
            handler?.sendEmptyMessage(GET_PROGRAM_MUSIC)
        }

        rvPlayList?.post {
            doTopGradualEffect()
        }
        pageLoaded(referInfo)
    }

    override fun onFailure() {
        showError()
    }

    fun showOrHideProgramMusic() {
        var find = false
        // The scan runs from the end, so if intervals overlap, the last listed track that covers
        // now wins.
        for (index in (musicList.size - 1) downTo 0) {
            val program = musicList?.get(index)

            if (program != null) {
                // Seconds, the same unit as musicOnUnix. Both bounds are strict: a track with
                // musicOnUnix 1000 and duration 180 is shown only for now from 1001 to 1179.
                var now = TimeUtils.now() / 1000;
                if (program.musicOnUnix < now && program.musicOnUnix + program.duration > now) {
                    fullListener?.onAutoMusicShowOrHide(true, program.audioDiscern)
                    find = true
                    break
                }
            }
        }
        // With no covering track, the indicator is hidden with an empty string.
        if (!find) {
            fullListener?.onAutoMusicShowOrHide(false, "")
        }
    }

    /**
     * Each progress callback re-checks the cached tracks without fetching, so the indicator
     * follows the clock between fetches.
     */
    override fun didProgressChanged(mediaContext: MediaContext) {
        showOrHideProgramMusic()
    }

    override fun getProgressInterval(): Long {
        return 1000
    }

    /**
     * Handler() binds to the looper of the thread that creates it, here onCreate. The
     * WeakReference keeps delayed messages from holding the fragment.
     */
    class MainThreadHandler(fullPlayerRadioProgramListFragment : FullPlayerRadioProgramListFragment): Handler() {
        private val ref = WeakReference<FullPlayerRadioProgramListFragment>(fullPlayerRadioProgramListFragment)
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // A message is rescheduled only while the fragment is still referenced. The chain ends
            // when the fragment is collected or when onDestroy clears the messages.
            if(msg?.what == GET_PROGRAM_MUSIC && ref?.get() != null) {
                ref?.get()?.getProgramMusic()
                sendEmptyMessageDelayed(GET_PROGRAM_MUSIC,GET_PROGRAM_MUSIC_DELAY)
            }
        }

    }
}
