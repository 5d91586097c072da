/*
 * Header fragment for a hot radio page. It shows the name, intro and image of a HotRadioHead and
 * keeps the play/pause icon and its label in step with playback. Setting hotRadioId registers the
 * fragment as a MediaManager listener, so didStatusChanged redraws the button, and onDestroyView
 * unregisters it. setData stores the head and redraws from the current media context. A tap on the
 * image is passed on to the Callback.
 */
package org.velbevik.hotradio.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.mediaagent.BaseAgent
import com.belnoro.android.base.mediaagent.audio.FeedListAgent
import com.belnoro.android.base.mediaagent.audio.HotRadioAgent
import com.belnoro.android.base.mediaagent.audio.HotRadioFlowAgent
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaManager
import com.belnoro.android.stat.agent.InflateAgent
import com.belnoro.android.support.frame.view.AImageView
import org.velbevik.R
import org.velbevik.hotradio.model.HotRadioHead

open class HotRadioHeadFragment : BaseFragment2() {


    /**
     * Receives taps on the image. When it is null, a tap does nothing.
     */
    var callback: Callback? = null

    private var hotRadioHead: HotRadioHead? = null

    var hotRadioId: String? = null
        set(value) {
            field = value
            // Each assignment calls addListener, and only onDestroyView calls removeListener.
            MediaManager.sharedInstance().addListener(this)
        }

    /**
     * These views are looked up from mView on first access, so none may be read before
     * onCreateView assigns mView.
     */
    private val aivImage: AImageView by lazy { mView.findViewById<AImageView>(R.id.aiv_image) }
    private val ivPlay: ImageView by lazy { mView.findViewById<ImageView>(R.id.iv_play) }
    private val playWord: TextView by lazy { mView.findViewById<TextView>(R.id.play_word) }
    private val tvTitle: TextView by lazy { mView.findViewById<TextView>(R.id.tv_title) }
    private val tvDescription: TextView by lazy { mView.findViewById<TextView>(R.id.tv_description) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflater, layout and a null root are pushed into InflateAgent and then popped back
        // to inflate the view. Because the root is null, the view is not attached to a parent
        // here.
        InflateAgent.beginInflate(
                inflater,
                R.layout.fragment_hot_radio_head,
                null
        )
        val view = InflateAgent.endInflate(
                InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot())
        )
        // mView must be set before aivImage is used below, because its lazy lookup reads mView.
        mView = view

        aivImage.setOnClickListener {
            callback?.onClickPlayHotRadio()
        }

        tvTitle.paint.isFakeBoldText = true

        return mView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        MediaManager.sharedInstance().removeListener(this)
    }

    /**
     * A null head is still stored and leaves the views unchanged, but the play state is redrawn
     * anyway.
     */
    fun setData(data: HotRadioHead?) {
        hotRadioHead = data
        data?.let {
            tvTitle.text = it.name
            tvDescription.text = it.intro
            aivImage.showMiddleImage(it.img_path)
            ivPlay.visibility = View.VISIBLE
        }

        radioHeadPlayStatus(MediaManager.sharedInstance().getMediaContext())
    }

    fun radioHeadPlayStatus(mediaContext: MediaContext?) {

        // In playback mode "2" the state comes from HotRadioFlowAgent. In any other mode,
        // FeedListAgent is asked whether this id is playing in the given context.
        if (hotRadioHead?.playback_mode == "2") {
            // While the current agent is a HotRadioAgent, this header always shows play.
            if (BaseAgent.baseAgent(mediaContext) is HotRadioAgent) {
                ivPlay.setImageResource(R.mipmap.aj_audio_play_icon)
                playWord.setText(R.string.tb_play)
            }else{
                ivPlay.setImageResource(if (!HotRadioFlowAgent.isPlay(hotRadioId)) {
                    R.mipmap.aj_audio_play_icon
                } else {
                    R.mipmap.aj_audio_pause_icon
                })
                playWord.setText(if (HotRadioFlowAgent.isPlay(hotRadioId)) R.string.tb_pause else R.string.tb_play)
            }

        } else {
            ivPlay.setImageResource(if (!FeedListAgent.isPlay(hotRadioId, mediaContext)) {
                R.mipmap.aj_audio_play_icon
            } else {
                R.mipmap.aj_audio_pause_icon
            })
            playWord.setText(if (FeedListAgent.isPlay(hotRadioId, mediaContext)) R.string.tb_pause else R.string.tb_play)
        }
    }

    /**
     * MediaManager calls this on playback changes while the fragment is registered.
     */
    override fun didStatusChanged(mediaContext: MediaContext) {
        radioHeadPlayStatus(mediaContext)
    }

    interface Callback {
        fun onClickPlayHotRadio()
    }
}
