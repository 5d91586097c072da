/*
 * Test screen that decodes a chosen audio file into waveform data with WaveformSampler and draws
 * it in a WaveformView at an adjustable zoom level. A path comes from shared preferences when the
 * view is created, or from a content picker reached through a microphone-then-storage permission
 * chain. loadFromFile decodes asynchronously and reports progress up to 90%. On SAMPLER_THREAD it
 * then precomputes gains for every zoom level (90–100%), and on MAIN_THREAD it sets the zoom
 * bounds and draws. Seek bar and button zooms change `scale` and redraw, reading gains from
 * frameGainsCache or computing them on a miss.
 */
package org.velbevik.test

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.SeekBar
import android.widget.TextView
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.dialog.PermissionDialog.AJPermissionType
import com.belnoro.android.base.dialog.PermissionManager
import com.belnoro.android.base.dialog.PermissionManager.PermissionFeedBackListener
import com.belnoro.android.base.extension.getPath
import com.belnoro.android.base.mediaagent.audio.VoiceAgent
import com.belnoro.android.base.utils.SPUtil
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.support.frame.utils.L
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.media.IMediaListener
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaManager
import com.quick.qt.analytics.autotrack.ClickTracker
import org.velbevik.R
import org.velbevik.audioclip.MAIN_THREAD
import org.velbevik.audioclip.SAMPLER_THREAD
import org.velbevik.audioclip.WaveformSampler
import org.velbevik.audioclip.proto.WaveformFileOuter
import org.velbevik.audioclip.ui.view.WaveformView
import kotlin.math.max

/**
 * Acts as its own click listener and permission callback, and reports media as enabled to the base
 * fragment.
 */
class TestWaveformFragment: BaseFragment2(), IMediaListener, View.OnClickListener,
        PermissionFeedBackListener {

    override fun isMediaEnabled(): Boolean = true

    /**
     * These lazy lookups resolve against mView, so none may be touched before setMView runs in
     * onCreateView.
     */
    private val waveView: WaveformView by lazy { mView.findViewById<WaveformView>(R.id.waveview) }
    private val tvZoomLevel: TextView by lazy { mView.findViewById<TextView>(R.id.tv_zoom_level) }
    private val btnReload: Button by lazy { mView.findViewById<Button>(R.id.btn_reload) }
    private val btnLoad: Button by lazy { mView.findViewById<Button>(R.id.btn_load) }
    private val btnPlay: Button by lazy { mView.findViewById<Button>(R.id.btn_play) }
    private val tvFilePath: TextView by lazy { mView.findViewById<TextView>(R.id.tv_file_path) }
    private val btnZoomOut: Button by lazy { mView.findViewById<Button>(R.id.btn_zoom_out) }
    private val btnZoomIn: Button by lazy { mView.findViewById<Button>(R.id.btn_zoom_in) }
    private val btnDeleteLocal: Button by lazy { mView.findViewById<Button>(R.id.btn_delete_local) }
    private val btnDeleteRemote: Button by lazy { mView.findViewById<Button>(R.id.btn_delete_remote) }
    private val sbZoom: SeekBar by lazy { mView.findViewById<SeekBar>(R.id.sb_zoom) }
    private val btnDeleteCurrent: Button by lazy { mView.findViewById<Button>(R.id.btn_delete_current) }


    /**
     * Path of the file being shown, persisted under SP_LAST_FILE_PATH so it is reloaded on the
     * next onCreateView.
     */
    private var localFilePath: String? = null
    private val waveformSampler: WaveformSampler = WaveformSampler()
    private var waveformFile: WaveformFileOuter.WaveformFileData? = null
    /**
     * Current zoom level; it is both the key into frameGainsCache and the level passed to
     * getFrameGains.
     */
    private var scale: Int = 0
    private var maxScale: Int = 0
    private var minScale: Int = 0
    /**
     * Gains per zoom level from minScale to maxScale, built off the main thread and assigned only
     * via MAIN_THREAD.
     */
    private var frameGainsCache: SparseArray<ByteArray?>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_test_waveform, null);
        // Must precede every lazy view access below.
        setMView(view)

        // A non-empty saved path starts decoding right away, before the listeners are attached.
        localFilePath = SPUtil.readString(SP_LAST_FILE_PATH)
        if (!TextUtils.isEmpty(localFilePath)){
            loadFromFile(localFilePath)
        }
        tvFilePath.text = localFilePath
        sbZoom.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Maps progress 0–100 linearly onto minScale..maxScale with integer division, e.g.
                // min 3, max 30, progress 50 gives 3 + 27*50/100 = 16.
                scale = minScale + (maxScale - minScale) * seekBar.progress / 100
                waveformFile?.let { updateWaveViewScale(it) }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // The drag is tracked once, as a click, when the touch ends.
                ClickTracker.trackViewOnClick(seekBar)
            }
        })
        btnReload.setOnClickListener(this)
        btnLoad.setOnClickListener(this)
        btnPlay.setOnClickListener(this)
        btnZoomOut.setOnClickListener(this)
        btnZoomIn.setOnClickListener(this)
        btnDeleteLocal.setOnClickListener(this)
        btnDeleteRemote.setOnClickListener(this)
        btnDeleteCurrent.setOnClickListener(this)
        return mView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        waveformSampler.release()
    }

    /**
     * Any RESULT_OK result with a data URI is treated as the picker result; the request code is
     * not checked.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            data?.data?.also { uri ->
                localFilePath = uri.getPath(mContext)
                tvFilePath.text = localFilePath
                loadFromFile(localFilePath)
                ToastUtil.showToast(mContext, localFilePath);
                SPUtil.write(SP_LAST_FILE_PATH, localFilePath!!);
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_reload -> {
                loadFromFile(localFilePath)
            }
            R.id.btn_load -> {
                loadAudio()
            }
            R.id.btn_play -> {
                togglePlay()
            }
            R.id.btn_zoom_out -> {
                // Zoom out stops at 1 rather than minScale and zoom in has no upper bound; levels
                // outside the cached range are computed on demand in updateWaveViewScale.
                if (scale > 1) {
                    scale -= 1
                    waveformFile?.let { updateWaveViewScale(it) }
                }
            }
            R.id.btn_zoom_in -> {
                scale += 1
                waveformFile?.let { updateWaveViewScale(it) }
            }
            R.id.btn_delete_local -> {
            }
            R.id.btn_delete_remote -> {
            }
            R.id.btn_delete_current -> {
                deleteCurrent()
            }
            else -> {
            }
        }
        // Every click is tracked, including ids whose branch does nothing.
        ClickTracker.trackViewOnClick(v)
    }

    private fun deleteCurrent() {
        val mc: MediaContext = MediaManager.sharedInstance().mediaContext ?: return
        mc.currentMediaInfo?.qualityItem?.url?.apply {
            if (isNotBlank()) {

            }
        }
    }

    /**
     * Storage grant opens the picker; microphone grant moves on to request storage; any denial or
     * other type shows a failure toast.
     */
    override fun permissionGranted(permissionType: AJPermissionType?, granted: Boolean) {
        when {
            granted && permissionType == AJPermissionType.AJStoragePermission -> {
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                // Any MIME type is accepted, limited to content that can be opened as a stream.
                intent.type = "*/*"
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                startActivityForResult(intent, 1)
            }

            granted && permissionType == AJPermissionType.AJMicrophonePermission -> {
                PermissionManager.getInstance()
                    .hasOperationPermisson(AJPermissionType.AJStoragePermission, this)
            }
            else -> {
                ToastUtil.showToast(mContext, "加载失败")
            }
        }
    }

    private fun loadAudio() {
        // The manager needs the context set before the first permission check.
        PermissionManager.getInstance().setContext(mContext)
        PermissionManager.getInstance()
            .hasOperationPermisson(AJPermissionType.AJMicrophonePermission, this)

    }

    /**
     * fileName must be non-null. Decode progress 0..1 is scaled to 0–90% (0.5 shows 45%), and
     * anything above 1 shows 90%. On completion, the cache is built on SAMPLER_THREAD before the
     * view is initialised on MAIN_THREAD.
     */
    private fun loadFromFile(fileName: String?) {
        val now = System.currentTimeMillis()
        btnReload.setText("刷新")
        // Releases the sampler's earlier state before a new decode starts.
        waveformSampler.release()
        waveformSampler.decodeAsync(fileName!!, fileName, {
            if (it > 1) {
                btnLoad.setText("加载:90%")
            } else {
                btnLoad.setText("加载:${(it * 90).toInt()}%")
            }
        }, {
            SAMPLER_THREAD.submit {
                initFrameGainsCache(it)
                MAIN_THREAD.post {
                    initWaveformView(it, now)
                }
            }
        })
    }

    /**
     * A null result leaves the previous waveform and bounds untouched. The bounds come from
     * duration: 300 gives maxScale 30 and minScale 3, while 5 gives max(0.5, 1) = 1 and max(0, 1)
     * = 1.
     */
    private fun initWaveformView(wff: WaveformFileOuter.WaveformFileData?, now: Long) {
        if (wff == null) {
            return
        }
        waveformFile = wff
        btnLoad.setText("加载:100%")
        waveView.visibility = View.VISIBLE
        maxScale = max(wff.duration / 10, 1f).toInt()
        minScale = max(maxScale / 10, 1)
        scale = minScale

        updateWaveViewScale(wff, true)
        // Appends the elapsed milliseconds since loadFromFile began and the frame gain count to
        // the reload button label.
        btnReload.setText(
            "${btnReload.text}，耗时：${System.currentTimeMillis() - now}ms:${wff.frameGains?.size()}"
        )
    }

    /**
     * Runs on SAMPLER_THREAD and repeats initWaveformView's bound formulas, so the cache keys
     * cover exactly the zoom range it sets.
     */
    private fun initFrameGainsCache(wff: WaveformFileOuter.WaveformFileData?) {
        if (wff == null) {
            return
        }
        val now = TimeUtils.now()
        L.d("Waveform:initFrameGainsCache start")
        val cache = SparseArray<ByteArray?>()
        val maxScale = max(wff.duration / 10, 1f).toInt()
        val minScale = max(maxScale / 10, 1)
        // Precompute the gains of every zoom level, reporting progress from 90% to 100%
        for (level in minScale .. maxScale) {
            cache.put(
                level,
                waveformSampler.getFrameGains(wff, level)
            )
            // Progress is (level − min)/(max − min)*10 + 90, truncated; with min 3, max 30 and
            // level 16 that gives 94%.
            MAIN_THREAD.post {
                btnLoad.setText("加载:${
                    ((level - minScale) / (maxScale - minScale).toFloat() * 10 + 90).toInt()
                }%")
            }
        }
        // The cache is posted before loadFromFile posts initWaveformView, so it is published on
        // the main thread where updateWaveViewScale reads it.
        MAIN_THREAD.post {
            frameGainsCache = cache
        }
        L.d("Waveform:initFrameGainsCache end:${TimeUtils.now() - now}")

    }

    /**
     * Uses the cached gains for `scale` and falls back to getFrameGains on a miss. Only on init
     * does it fix the view's min and max height from the first level's gains, so later zoom levels
     * draw within those bounds.
     */
    private fun updateWaveViewScale(wff: WaveformFileOuter.WaveformFileData, isInit: Boolean = false) {
        val now = TimeUtils.now()
        L.d("Waveform:updateWaveViewScale start")
        var frameGains = frameGainsCache!![scale]
        if (frameGains == null){
            frameGains = waveformSampler.getFrameGains(wff, scale)
        }
        L.d("Waveform:updateWaveViewScale middle:${TimeUtils.now() - now}")
        if (isInit) {
            waveView.minHeight = frameGains?.minOrNull() ?: 0
            waveView.maxHeight = frameGains?.maxOrNull() ?: 0
            // Labels show the zoom bounds next to the height bounds taken from the gains.
            btnZoomOut.text = "减一($minScale)(${waveView.minHeight})"
            btnZoomIn.text = "加一($maxScale)(${waveView.maxHeight})"
        }
        waveView.setScaledData(frameGains)
        tvZoomLevel.text = "$scale"

        L.d("Waveform:updateWaveViewScale end:${TimeUtils.now() - now}")

    }

    /**
     * Builds a fresh agent each call, with a one-item playlist whose liveUrl is the local path,
     * and hands it to MediaManager.toggle.
     */
    private fun togglePlay() {
        val voiceAgent = VoiceAgent()
        val item = PlayListItem()
        item.liveUrl = localFilePath
        voiceAgent.playList = arrayListOf<PlayListItem>().apply { add(item) }
        MediaManager.sharedInstance().toggle(voiceAgent)
    }

    companion object {
        /**
         * Preference key for the last chosen file path, read in onCreateView and written after a
         * successful pick.
         */
        private const val SP_LAST_FILE_PATH = "SP_LAST_FILE_PATH"
        @JvmStatic
        fun newInstance(): TestWaveformFragment {
            return TestWaveformFragment()
        }
    }

}
