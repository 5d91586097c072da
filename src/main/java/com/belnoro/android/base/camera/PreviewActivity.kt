/*
 * Plays the video described by an AlbumFile intent extra on a VideoView surface through a
 * MediaPlayer owned by this activity, with a progress bar and play and close buttons. start
 * launches it, init checks the file and registers for surface events, surfaceCreated starts
 * playback and surfaceDestroyed releases the player. A Handler polls the position once a second
 * while the player exists.
 */
package com.belnoro.android.base.camera

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.VideoView

import com.belnoro.android.base.R
import com.belnoro.android.base.album.AlbumFile
import com.belnoro.android.base.common.BaseActivity
import com.belnoro.android.base.view.LoadingProgress
import com.belnoro.android.support.frame.utils.ScreenSize
import com.quick.qt.analytics.autotrack.ClickTracker

import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference

class PreviewActivity : BaseActivity(), SurfaceHolder.Callback {

    companion object {
        private const val TIME_CODE = 0X01

        @JvmStatic
        fun start(context: Context?, albumFile: AlbumFile?) {
            if (context != null) {
                val intent = Intent(context, PreviewActivity::class.java)
                if (albumFile != null) {
                    intent.putExtra("albumFile", albumFile)
                }
                context.startActivity(intent)
            }
        }
    }

    private val mVideoView by lazy { findViewById<VideoView>(R.id.video_view) }
    private val mIvClose by lazy { findViewById<ImageView>(R.id.iv_close) }
    private val mIvPlay by lazy { findViewById<ImageView>(R.id.iv_play) }
    private val mLoading by lazy { findViewById<LoadingProgress>(R.id.loading) }
    private val progressBar by lazy { findViewById<ProgressBar>(R.id.bottom_progressbar) }

    private var mMediaPlayer: MediaPlayer? = null
    private var albumFile: AlbumFile? = null

    /**
     * Holds the activity weakly so pending delayed progress messages do not keep a finished
     * activity reachable. Handler() binds to the looper of the creating thread, here the main
     * thread via the field initializer.
     */
    private class MyHandler(act: PreviewActivity) : Handler() {
        private val ref = WeakReference(act)
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                TIME_CODE -> {
                    ref.get()?.handleProgressMessage()
                }
            }
        }
    }

    private val handler = MyHandler(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.fragment_camera_preview)
        init()
    }

    private fun init() {
        albumFile = intent.getSerializableExtra("albumFile") as AlbumFile?
        val filePath = albumFile?.path
        // Existence is checked on path even when playback later uses uri. An early return here
        // installs no surface callback or click listeners, so nothing plays and the close button
        // does nothing.
        if (albumFile == null || filePath == null || !File(filePath).exists()) {
            return
        }
        if (albumFile!!.duration != 0L) {
            progressBar.max  = albumFile!!.duration.toInt()
        }
        mVideoView.holder?.addCallback(this)
        mIvClose.setOnClickListener { view ->
            finish()
            ClickTracker.trackViewOnClick(view)
        }
        mIvPlay.setOnClickListener { view ->
            playVideo()
            ClickTracker.trackViewOnClick(view)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        handler.removeCallbacksAndMessages(null)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        playVideo()
    }


    override fun surfaceDestroyed(holder: SurfaceHolder) {
        stopVideo()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {

    }

    private fun updateVideoViewSize(videoWidth: Float, videoHeight: Float) {
        // Only landscape videos are resized. For 1920x1080 on a 1080-wide screen the height is
        // 1080 / 1920 * 1080 = 607.5, truncated to 607 and centred in the parent; portrait and
        // square videos keep the layout's size.
        if (videoWidth > videoHeight) {
            val height = (videoHeight / videoWidth * ScreenSize.width).toInt()
            val videoViewParams = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height)
            videoViewParams.addRule(RelativeLayout.CENTER_IN_PARENT)
            mVideoView.layoutParams = videoViewParams
        }
    }

    fun playVideo() {
        mLoading.visibility = View.VISIBLE
        mIvPlay.visibility = View.GONE
        try {
            // The player is reused across plays; reset returns it to the idle state that
            // setDataSource requires.
            mMediaPlayer = mMediaPlayer ?: MediaPlayer()

            mMediaPlayer!!.reset()

            // Within this class playVideo is reached only through the listeners and surface
            // callback that init installs after its null check, so albumFile is set here.
            val albumFile = albumFile!!
            if (!TextUtils.isEmpty(albumFile.uri)) {
                // Uri不为空时使用Uri播放
                mMediaPlayer!!.setDataSource(this, Uri.parse(albumFile.uri))
            } else {
                // 否则使用Path播放
                mMediaPlayer!!.setDataSource(albumFile.path)
            }
            mMediaPlayer!!.setSurface(mVideoView.holder.surface)
            mMediaPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
            mMediaPlayer!!.setOnVideoSizeChangedListener { mp, width, height ->
                updateVideoViewSize(
                        mMediaPlayer!!.videoWidth.toFloat(),
                        mMediaPlayer!!.videoHeight.toFloat())
            }
            mMediaPlayer!!.setOnCompletionListener {
                // Posted to the VideoView's thread before touching views; progress jumps to the
                // full duration and the polling loop is stopped.
                mVideoView.post {
                    mIvPlay.visibility = View.VISIBLE
                    progressBar.progress = albumFile.duration.toInt()
                }
                handler.removeCallbacksAndMessages(null)
            }
            mMediaPlayer!!.setOnPreparedListener {
                mLoading.visibility = View.GONE
                mMediaPlayer!!.start()
            }
            // prepareAsync returns at once and the prepared listener starts playback, while the
            // progress loop below begins immediately.
            mMediaPlayer!!.prepareAsync()
            handler.sendEmptyMessage(TIME_CODE)
        } catch (e: IOException) {
            e.printStackTrace()
            mLoading.visibility = View.GONE
            mIvPlay.visibility = View.VISIBLE
        }
    }

    fun stopVideo() {
        if (mMediaPlayer != null) {
            // Listeners are cleared first so no callback runs on a released player. Nulling the
            // field ends the progress loop at its next tick and makes playVideo create a new
            // player.
            mMediaPlayer!!.setOnVideoSizeChangedListener(null)
            mMediaPlayer!!.setOnPreparedListener(null)
            mMediaPlayer!!.setOnCompletionListener(null)
            mMediaPlayer!!.stop()
            mMediaPlayer!!.release()
            mMediaPlayer = null
        }
    }

    private fun handleProgressMessage() {
        if (mMediaPlayer != null) {
            progressBar.progress = mMediaPlayer!!.currentPosition
            // One tick per second; the loop ends when stopVideo nulls the player or when
            // completion or onDestroy clears the queue.
            handler.sendEmptyMessageDelayed(TIME_CODE, 1000)
        }
    }
}
