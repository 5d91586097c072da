/*
 * Renders the header of a podcast album detail screen: cover with play button, title, zone label,
 * play count, episode count, listener avatars and intro. Topic ids come from the fragment
 * arguments, and the AudioViewModel is either injected by newInstance or taken from the parent
 * fragment's scope in onCreate. initObserver runs in onCreateView, so vm must be set before then.
 * Loading a detail triggers a full bind plus a reward action, a refresh rebinds only the visible
 * fields, and the list count supplies a fallback episode count. The play icon follows AlbumAgent
 * state and is updated from MediaManager callbacks only while the fragment is visible.
 */
package com.belnoro.android.feature.content.audio.ui

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.mediaagent.audio.AlbumAgent
import com.belnoro.android.base.router.SchemaPath
import com.belnoro.android.base.user.RewardManager
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.feature.content.R
import com.belnoro.android.feature.content.audio.model.entity.AudioDetail
import com.belnoro.android.feature.content.audio.viewmodel.AudioViewModel
import com.belnoro.android.feature.content.base.ui.IBaseContentFragment
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.OssUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaManager
import com.facebook.drawee.drawable.ScalingUtils
import com.quick.qt.analytics.autotrack.ClickTracker

class PodcastAlbumDetailHeaderFragment : BaseFragment2(), IBaseContentFragment {


  var topicId: String? = null
  var topicType: String? = null
  var phId: String? = null
  var vm: AudioViewModel? = null

  var audioDetail: AudioDetail? = null
  /**
   * Last positive value seen on ldAlbumAudioListCount; bindEpisodeCount uses it when audioCount
   * parses to zero or less, and it stays 0 until such a value arrives.
   */
  private var listTotalFallback = 0

  /**
   * These lazy lookups resolve against mView, so none of them may be touched before onCreateView
   * assigns it.
   */
  private val rlCover: RelativeLayout by lazy {
    mView.findViewById(R.id.rl_podcast_cover)
  }
  private val aivCover: AImageView by lazy {
    mView.findViewById(R.id.aiv_podcast_cover)
  }
  private val ivPlay: ImageView by lazy {
    mView.findViewById(R.id.iv_podcast_cover_play)
  }

  private val tvTitle: TextView by lazy {
    mView.findViewById(R.id.tv_podcast_header_title)
  }
  private val tvZone: TextView by lazy {
    mView.findViewById(R.id.tv_podcast_header_zone)
  }

  private val tvPlayCount: TextView by lazy {
    mView.findViewById(R.id.tv_podcast_play_count)
  }
  private val tvPlayHint: TextView by lazy {
    mView.findViewById(R.id.tv_podcast_play_hint)
  }
  private val tvEpisode: TextView by lazy {
    mView.findViewById(R.id.tv_podcast_episode)
  }
  private val tvUpdateHint: TextView by lazy {
    mView.findViewById(R.id.tv_podcast_update_hint)
  }

  private val rlListen: RelativeLayout by lazy {
    mView.findViewById(R.id.rl_podcast_listen)
  }
  private val tvListenHint: TextView by lazy {
    mView.findViewById(R.id.tv_podcast_listen_hint)
  }

  private val rlIntro: RelativeLayout by lazy {
    mView.findViewById(R.id.rl_podcast_intro)
  }
  private val tvIntro: TextView by lazy {
    mView.findViewById(R.id.tv_podcast_intro)
  }

  override val isSupportAnalysys: Boolean
    get() = false

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    arguments?.let {
      topicId = it.getString("topicId")
      topicType = it.getString("topicType")
      phId = it.getString("phId")
    }
    // Scoping to the parent fragment shares one AudioViewModel with it; a vm injected by
    // newInstance wins, but after recreation only the arguments come back, so the parent's model
    // is used.
    if (vm == null) vm = parentFragment?.let { ViewModelProvider(it).get(AudioViewModel::class.java) }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    // mView must be assigned before the lazy views below are read.
    mView = inflater.inflate(R.layout.fragment_podcast_album_detail_header, container, false)

    tvTitle.paint.isFakeBoldText = true
    tvPlayCount.paint.isFakeBoldText = true
    tvEpisode.paint.isFakeBoldText = true

    rlCover.setOnClickListener {
      onClickPlay()
      ClickTracker.trackViewOnClick(it)
    }
    ivPlay.setOnClickListener {
      onClickPlay()
      ClickTracker.trackViewOnClick(it)
    }
    rlIntro.setOnClickListener {
      onClickIntro()
      ClickTracker.trackViewOnClick(it)
    }
    tvZone.setOnClickListener {
      onClickZone()
      ClickTracker.trackViewOnClick(it)
    }

    // Observers bind to viewLifecycleOwner, so they are dropped with the view and re-added on each
    // onCreateView.
    initObserver()

    return mView
  }

  override fun onSupportVisible(isVisible: Boolean) {
    super.onSupportVisible(isVisible)
    if (isVisible) {
      // The listener is registered only while visible, so didStatusChanged refreshes the play icon
      // only then.
      MediaManager.sharedInstance().addListener(this)
    } else {
      MediaManager.sharedInstance().removeListener(this)
    }
  }

  /**
   * Does nothing when vm is null, which is the case unless it was set before the view was created,
   * e.g. through newInstance, or taken from the parent fragment in onCreate.
   */
  override fun initObserver() {
    vm?.ldDetailSuccess?.observe(viewLifecycleOwner, {
      this.audioDetail = vm?.ldDetailSuccess?.value as AudioDetail
      onRefreshSuccess()
    })

    vm?.refreshDetailSuccess?.observe(viewLifecycleOwner, {
      this.audioDetail = vm?.refreshDetailSuccess?.value as AudioDetail
      onRefreshDynamicSuccess()
    })

    vm?.ldAlbumAudioListCount?.observe(viewLifecycleOwner, { integer ->
      if (integer != null && integer > 0) {
        // Zero, negative or null counts are ignored, keeping any earlier fallback.
        listTotalFallback = integer
        bindEpisodeCount()
      }
    })
  }

  override fun refresh() {
    // Results arrive through ldDetailSuccess, which stores the detail and calls onRefreshSuccess.
    vm?.getAudioDetail(topicId, topicType, phId)
  }

  override fun onRefreshSuccess() {
    // The reward action (actionType 2 with this topicId) fires only on a full detail load, not on
    // refreshDetailSuccess.
    onRefreshDynamicSuccess()
    audioDetail?.let {
      val params = HashMap<String, Any?>()
      params["actionType"] = 2
      params["topicId"] = StringUtils.getStringData(it.topicId)
      RewardManager.getInstance().doRewardAction(params)
    }
  }

  override fun onRefreshDynamicSuccess() {
    val data = audioDetail ?: return

    // The cover is requested through OssUtil at one third of the screen width, in webp format.
    val url = OssUtil.build(data.imgPath, ScreenSize.width / 3, 0, 80, "webp")
    aivCover.setImageUrl(url)
    aivCover.setAllowAni(false)

    tvTitle.text = data.subject ?: ""

    // Falls back from brand nick to producer to programName, skipping a blank nick or producer; a
    // blank programName is caught by the check below.
    val zoneText = data.brand_info?.nick?.takeIf { it.isNotBlank() }
        ?: data.producer?.takeIf { it.isNotBlank() }
        ?: data.programName
        ?: ""
    // The top margin is set only when the label shows, so a hidden zone leaves no gap.
    if (zoneText.isNotBlank()) {
      tvZone.visibility = View.VISIBLE
      tvZone.text = zoneText
      (tvZone.layoutParams as RelativeLayout.LayoutParams).topMargin =
        resources.getDimensionPixelOffset(R.dimen.x_6_00)
    } else {
      tvZone.visibility = View.GONE
      tvZone.text = ""
      (tvZone.layoutParams as RelativeLayout.LayoutParams).topMargin = 0
    }

    // viewCount is parsed to an int before formatting, and a blank formatted result shows as "0".
    tvPlayCount.text = NumberUtil.getViewCountW(NumberUtil.stringToInt(data.viewCount))
      .ifBlank { "0" }
    tvPlayHint.text = "播放量"
    tvPlayHint.visibility = View.VISIBLE

    bindEpisodeCount()

    bindListen(data)

    bindIntro(data)

    updatePlay()
  }

  private fun bindEpisodeCount() {
    val data = audioDetail
    val from = NumberUtil.stringToInt(data?.audioCount)
    // Example: audioCount "12" gives "12期"; audioCount null or "0" with a fallback of 30 gives
    // "30期".
    val count = if (from > 0) from else listTotalFallback.coerceAtLeast(0)
    val raw = "${count}期"
    val spannable = SpannableString(raw)
    spannable.setSpan(
      AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.x_21_00)),
      0,
      raw.length,
      Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    // raw always ends with 期, so this span covers only its last character; for "12期" the digits
    // span indices 0 to 2 and 期 spans 2 to 3.
    val qiIdx = raw.indexOf("期")
    if (qiIdx >= 0) {
      spannable.setSpan(
        AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.x_12_00)),
        qiIdx,
        qiIdx + 1,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
      )
    }
    tvEpisode.text = spannable
    tvUpdateHint.visibility = View.VISIBLE
  }

  private fun bindListen(data: AudioDetail) {
    // The row shows only when viewCount parses above 10 and listenedList passes ListUtil.exist.
    val show = NumberUtil.stringToInt(data.viewCount) > 10 && ListUtil.exist(data.listenedList)
    if (!show) {
      rlListen.visibility = View.GONE
      tvListenHint.visibility = View.GONE
      // Avatars are cleared on both paths, so a rebind never stacks duplicate views.
      rlListen.removeAllViews()
      return
    }

    rlListen.visibility = View.VISIBLE
    tvListenHint.visibility = View.VISIBLE
    rlListen.removeAllViews()

    // At most three avatars; the non-null assertion relies on the exist check above.
    val list = data.listenedList!!.take(3)
    val size = resources.getDimensionPixelOffset(R.dimen.x_17_33)
    // margin is the step between avatar left edges, the avatar size minus an x_6_00 overlap; with
    // size 52 and overlap 18 the step is 34, and three avatars need 52 + 2 × 34 = 120 pixels.
    val margin = size - resources.getDimensionPixelOffset(R.dimen.x_6_00)
    val border = resources.getDimensionPixelOffset(R.dimen.x_1_00).toFloat()

    // The cast requires rlListen's parent in the layout to be a LinearLayout.
    val params = rlListen.layoutParams as LinearLayout.LayoutParams
    params.width = size + margin * (list.size - 1)
    params.height = size
    rlListen.layoutParams = params

    // Overlapping avatars are added last-to-first so the first one ends up on top
    for (idx in list.indices.reversed()) {
      val view = AImageView(mContext)
      view.hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
      view.hierarchy.setPlaceholderImage(
        R.mipmap.pic_default,
        ScalingUtils.ScaleType.CENTER_CROP
      )
      view.hierarchy.setOverlayImage(
        ContextCompat.getDrawable(
          mContext,
          R.color.standard_overlay
        )
      )
      // A radius of half the size rounds each avatar into a circle with a white border.
      view.roundingBorderWidth(size / 2.0f, border, Color.WHITE)
      val lp = RelativeLayout.LayoutParams(size, size)
      // Avatar idx starts idx steps from the left, matching the width computed above.
      lp.leftMargin = idx * margin
      rlListen.addView(view, lp)
      view.showSmallImage(list[idx])
    }
  }

  private fun bindIntro(data: AudioDetail) {
    val intro = data.recommend_word?.trim().orEmpty()

    if (intro.isBlank()) {
      rlIntro.visibility = View.GONE
      tvIntro.text = ""
      return
    }

    rlIntro.visibility = View.VISIBLE
    tvIntro.text = intro
  }

  private fun onClickPlay() {
    val data = audioDetail
    if (data != null) {
      // Playback goes through the view model; a click before the detail loads does nothing.
      vm?.playAudio(data)
    }
  }

  private fun onClickZone() {
    // Only brand_info's schema is opened, so a zone label taken from producer or programName leads
    // nowhere on click.
    val schema = audioDetail?.brand_info?.schema
    if (!schema.isNullOrBlank()) {
      SchemaPath.schemaResponse(context, schema)
    }
  }

  /**
   * Switches the parent to its program detail tab only when the parent is a
   * PodcastAlbumDetailFragment.
   */
  private fun onClickIntro() {
    (parentFragment as? PodcastAlbumDetailFragment)?.selectProgramDetailTab()
  }

  override fun didStatusChanged(mediaContext: MediaContext) {
    updatePlay()
  }

  private fun updatePlay() {
    val data = audioDetail
    // Uses the loaded detail's phId, not the argument; ic_play_pause_new shows while AlbumAgent
    // reports it playing, ic_playing_new otherwise.
    val isPlay = AlbumAgent.isPlay(NumberUtil.stringToLong(data?.phId))
    ivPlay.setImageResource(if (isPlay) R.mipmap.ic_play_pause_new else R.mipmap.ic_playing_new)
  }

  companion object {
    /**
     * Sets the fields directly and also writes the ids into arguments, so onCreate re-reads the
     * same values and they survive recreation, while vm lives only in the field.
     */
    fun newInstance(
      vm: AudioViewModel?,
      topicId: String?,
      topicType: String?,
      phId: String?
    ): PodcastAlbumDetailHeaderFragment {
      return PodcastAlbumDetailHeaderFragment().also {
        it.vm = vm
        it.topicId = topicId
        it.topicType = topicType
        it.phId = phId
        it.arguments = Bundle().apply {
          putString("topicId", topicId)
          putString("topicType", topicType)
          putString("phId", phId)
        }
      }
    }
  }
}
