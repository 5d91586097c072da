/*
 * Shows the header of an audio album detail screen: a cover image, a blurred backdrop, the title,
 * a view count, the play state, a row of listener avatars and a collapsible content body. It
 * shares an AudioViewModel with its parent fragment. refresh asks that view model for the detail,
 * and two LiveData observers store the result in audioDetail and rebind the views. A full load
 * also sends a reward action, while a dynamic refresh only rebinds. The play icon and label are
 * rebuilt from AlbumAgent each time the media manager reports a status change, and that listener
 * is only registered while the fragment is visible.
 */
package com.belnoro.android.feature.content.audio.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.belnoro.android.base.album.ui.ImagePagerFragment
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.darkMode.DarkModeManager
import com.belnoro.android.base.extension.ossBuilder
import com.belnoro.android.base.mediaagent.audio.AlbumAgent
import com.belnoro.android.base.user.RewardManager
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.base.widget.layoutmanager.ScrollForbiddenLinearLayoutManager
import com.belnoro.android.feature.content.R
import com.belnoro.android.feature.content.audio.model.entity.AudioDetail
import com.belnoro.android.feature.content.audio.viewmodel.AudioViewModel
import com.belnoro.android.feature.content.base.ui.IBaseContentFragment
import com.belnoro.android.feature.content.common.ui.AudioAlbumContentDetailView
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.OssUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaManager
import com.facebook.drawee.drawable.ScalingUtils
import com.quick.qt.analytics.autotrack.ClickTracker
import java.util.Locale

class AudioAlbumDetailHeaderFragment : BaseFragment2(), AudioAlbumContentDetailView.Listener,
    IBaseContentFragment {
    /**
     * May be injected by newInstance. When it is still null, onCreate takes it from the parent
     * fragment's ViewModelProvider, so the header and its parent share one instance.
     */
    var vm: AudioViewModel? = null
    var audioDetail: AudioDetail? = null
    var topicId: String? = null
    var topicType: String? = null
    var phId: String? = null
    /**
     * These lazy lookups read mView on first access, so they may only be touched after
     * onCreateView has inflated the layout into mView.
     */
    private val aImageView by lazy { mView.findViewById<AImageView>(R.id.aiv_image) }
    private val aImageViewBlur by lazy { mView.findViewById<AImageView>(R.id.aiv_image_blur) }
    private val ivPlay by lazy { mView.findViewById<ImageView>(R.id.iv_play) }
    private val tvPlayWord by lazy { mView.findViewById<TextView>(R.id.tv_play_word) }
    private val tvAlbumSubject by lazy { mView.findViewById<TextView>(R.id.tv_album_subject) }
    private val tvTimeProducer by lazy { mView.findViewById<TextView>(R.id.tv_time_producer) }
    protected val contentDetailView by lazy { mView.findViewById<AudioAlbumContentDetailView>(R.id.view_content_detail) }
    protected val llListenContainer by lazy { mView.findViewById<LinearLayout>(R.id.ll_listen_container) }
    protected val llListen by lazy { mView.findViewById<RelativeLayout>(R.id.ll_listen) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading the ids back from arguments lets a fragment recreated by the system keep them;
        // newInstance writes both these fields and the Bundle.
        arguments?.let {
            topicId = it.getString("topicId")
            topicType = it.getString("topicType")
            phId = it.getString("phId")
        }
        // Without a parent fragment vm stays null, and every later vm?. call in this class then
        // does nothing.
        if (vm == null) vm = parentFragment?.let { ViewModelProvider(it).get(AudioViewModel::class.java) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // mView has to be assigned before any of the lazy view properties below is used.
        mView = inflater.inflate(
            R.layout.fragment_audio_album_detail_header,
            container, false
        )
        // A tap on the cover first starts playback through the view model, then reports the click
        // to ClickTracker.
        aImageView.setOnClickListener {
            onClickPlay()
            ClickTracker.trackViewOnClick(it)
        }
        aImageViewBlur.setPlaceholderImage(
            DarkModeManager.getInstance().currentSkin.picDefaultImgResId
        )
        tvAlbumSubject.setTextColor(DarkModeManager.getInstance().currentSkin.titleColor)
        tvAlbumSubject.paint.isFakeBoldText = true
        val layoutManager = ScrollForbiddenLinearLayoutManager(
            mContext,
            LinearLayoutManager.VERTICAL,
            false
        )
        layoutManager.isScrollEnabled = false
        // Collapse clicks from the detail view come back through onClickCollapse, because this
        // fragment is set as its listener.
        contentDetailView.setCanCollapse(true)
        contentDetailView.listener = this
        // The observers use viewLifecycleOwner, so they can only be registered once the view has
        // been created here.
        initObserver()
        return mView
    }

    /**
     * Adding the listener on visible and removing it on hidden keeps didStatusChanged from
     * updating the header while it is not shown.
     */
    override fun onSupportVisible(visible: Boolean) {
        super.onSupportVisible(visible)
        if (visible) {
            MediaManager.sharedInstance().addListener(this)
        } else {
            MediaManager.sharedInstance().removeListener(this)
        }
    }

    override fun initObserver() {
        // The emitted value is ignored and read back from the LiveData; the cast requires it to be
        // a non-null AudioDetail.
        vm?.ldDetailSuccess?.observe(viewLifecycleOwner) {
            audioDetail = vm?.ldDetailSuccess?.value as AudioDetail
            onRefreshSuccess()
        }
        // A dynamic refresh only rebinds the views, with no reward action.
        vm?.refreshDetailSuccess?.observe(viewLifecycleOwner) {
            audioDetail = vm?.refreshDetailSuccess?.value as AudioDetail
            onRefreshDynamicSuccess()
        }
    }

    override fun refresh() {
        // Nothing is returned here; the result arrives later through the observers set up in
        // initObserver.
        vm?.getAudioDetail(topicId, topicType, phId)
    }

    override fun onRefreshDynamicSuccess() {
        super.onRefreshDynamicSuccess()
        // When no detail has been loaded yet, nothing is bound.
        audioDetail?.run {
            // The backdrop is a square resize of one third of the screen width, blurred with (20,
            // 20). On a 1080 px screen that gives 360 by 360. The sharp cover is built by
            // OssUtil.build from the same width, 0, 80 and "webp".
            aImageViewBlur.setImageUrl(imgPath?.ossBuilder()?.resize(ScreenSize.width / 3, ScreenSize.width / 3)?.blur(20, 20)?.url)
            aImageView.setImageUrl(
                OssUtil.build(imgPath, ScreenSize.width / 3, 0, 80, "webp")
            )
            aImageView.setAllowAni(false)
            tvAlbumSubject.text = subject
            tvTimeProducer.text = NumberUtil.getViewCountW(NumberUtil.stringToInt(viewCount))
            // The count from getViewCountW is followed by the 阅 suffix and formatted with
            // Locale.CHINA.
            tvTimeProducer.text =String.format(
                Locale.CHINA,
                "%s阅",
                NumberUtil.getViewCountW(NumberUtil.stringToInt(viewCount))
            )
            // Inside run, phId resolves to the detail's own phId. When that id is playing, the
            // pause icon and the pause label are shown; otherwise the play ones are.
            val isPlay = AlbumAgent.isPlay(NumberUtil.stringToLong(phId))
            ivPlay.setImageResource(
                if (isPlay) R.mipmap.ic_play_pause_new else R.mipmap.ic_playing_new
            )
            tvPlayWord.setText(if (isPlay) R.string.tb_pause else R.string.tb_play)
            // The avatar row needs a non-empty listened list and a view count above 10. For
            // example, a count of "11" shows the row and "10" hides it.
            val isListenedListShow = ListUtil.exist(listenedList) && NumberUtil.stringToLong(
                viewCount
            ) > 10
            // Posting the work defers it until after layout, so the title height checked at the
            // end of the block reflects the subject just set.
            tvAlbumSubject.post {
                if (isListenedListShow) {
                    llListenContainer.visibility = View.VISIBLE
                    // Old avatars are removed first so that repeated refreshes do not stack new
                    // ones on top of them.
                    llListen.removeAllViews()
                    // Avatars are added from the last index down to 0. Each one is x_18_00 square
                    // and placed x_13_33 * i from the left, so they overlap. Index 2 sits at twice
                    // x_13_33, and index 0 is added last, at the left, drawn above the others.
                    for (i in listenedList?.size!! - 1 downTo 0) {
                        val aImageView = AImageView(mContext)
                        aImageView.getHierarchy()
                            .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                        aImageView.getHierarchy().setPlaceholderImage(
                            R.mipmap.pic_default,
                            ScalingUtils.ScaleType.CENTER_CROP
                        )
                        aImageView.getHierarchy()
                            .setOverlayImage(ContextCompat.getDrawable(mContext, R.color.standard_overlay))
                        aImageView.roundingBorderWidth(
                            mContext.resources.getDimensionPixelOffset(R.dimen.x_9_00).toFloat(),
                            mContext.resources.getDimensionPixelOffset(R.dimen.x_1_33).toFloat(),
                            resources.getColor(R.color.white)
                        )
                        val layoutParams = RelativeLayout.LayoutParams(
                            mContext.resources.getDimensionPixelOffset(R.dimen.x_18_00),
                            mContext.resources.getDimensionPixelOffset(R.dimen.x_18_00)
                        )
                        layoutParams.leftMargin =
                            mContext.resources.getDimensionPixelOffset(R.dimen.x_13_33) * i
                        llListen.addView(aImageView, layoutParams)
                        // The image is loaded only after the view has been added with its layout
                        // params.
                        aImageView.showSmallImage(listenedList!![i])
                    }
                } else {
                    llListenContainer.visibility = View.GONE
                }

                //根据标题高度重设收听列表的纵向位置
                if (tvAlbumSubject.height > mContext.resources
                        .getDimensionPixelOffset(R.dimen.x_70_00)
                ) {
                    (llListenContainer.layoutParams as RelativeLayout.LayoutParams).topMargin = mContext.resources
                        .getDimensionPixelOffset(R.dimen.x_4_00)
                    (llListenContainer.layoutParams as RelativeLayout.LayoutParams).removeRule(RelativeLayout.ALIGN_BOTTOM)
                    (llListenContainer.layoutParams as RelativeLayout.LayoutParams).addRule(
                        RelativeLayout.BELOW,
                        R.id.tv_time_producer
                    )
                } else {
                    (llListenContainer.layoutParams as RelativeLayout.LayoutParams).topMargin = 0
                    (llListenContainer.layoutParams as RelativeLayout.LayoutParams).removeRule(RelativeLayout.BELOW)
                    (llListenContainer.layoutParams as RelativeLayout.LayoutParams).addRule(
                        RelativeLayout.ALIGN_BOTTOM,
                        R.id.rl_audio
                    )
                }
            }
            contentDetailView.setBaseUrl(contentBaseUrl)
            contentDetailView.setContent(content)
        }
    }

    override fun onRefreshSuccess() {
        // The views are rebound before the reward action is sent. The action carries actionType 2
        // and topicId, with getStringData applied to topicId.
        onRefreshDynamicSuccess()
        audioDetail?.run {
            val params = HashMap<String, Any>()
            params["actionType"] = 2
            params["topicId"] = StringUtils.getStringData(topicId)
            RewardManager.getInstance().doRewardAction(params)
        }
    }

    /**
     * This is the MediaManager callback. It only arrives while the fragment is registered, which
     * is between visible and hidden.
     */
    override fun didStatusChanged(context: MediaContext) {
        updatePlay()
    }

    /**
     * Nothing happens until a detail has been loaded; the whole AudioDetail is handed to the view
     * model.
     */
    private fun onClickPlay() {
        audioDetail?.run {
            vm?.playAudio(this)
        }
    }

    private fun updatePlay() {
        // Uses the same play or pause mapping as onRefreshDynamicSuccess, but reads phId from the
        // loaded detail.
        val isPlay = AlbumAgent.isPlay(NumberUtil.stringToLong(audioDetail?.phId))
        ivPlay.setImageResource(if (isPlay) R.mipmap.ic_play_pause_new else R.mipmap.ic_playing_new)
        tvPlayWord.setText(if (isPlay) R.string.tb_pause else R.string.tb_play)
    }

    /**
     * Always false for this header.
     */
    override val isSupportAnalysys: Boolean get() {
        return false
    }

    override fun onClickCollapse() {
        // Only sets the flag in the shared view model; it is the code observing
        // ldOnClickContentCollapsed that reacts.
        vm?.ldOnClickContentCollapsed?.value = true
    }

    companion object {
        /**
         * The arguments are set as plain fields and kept in the arguments Bundle as well; vm is not
         * kept, and a header recreated by the system takes it again from its parent fragment.
         */
        fun newInstance(
            vm: AudioViewModel?,
            topicId: String?,
            topicType: String?,
            phId: String?
        ): AudioAlbumDetailHeaderFragment {
            val fragment = AudioAlbumDetailHeaderFragment()
            fragment.vm = vm
            fragment.topicId = topicId
            fragment.topicType = topicType
            fragment.phId = phId
            fragment.arguments = Bundle().apply {
                putString("topicId", topicId)
                putString("topicType", topicType)
                putString("phId", phId)
            }
            return fragment
        }
    }

    /**
     * Opens a pager with a single image at position 0. A null url goes through getStringData
     * before it is added to the list.
     */
    override fun onClickWebImage(url: String?) {
        val urls = java.util.ArrayList<String>()
        urls.add(StringUtils.getStringData(url))
        pushFragment(
            ImagePagerFragment.Builder()
                .setPagerPosition(0)
                .setUrls(urls)
                .create()
        )
    }
}
