/*
 * Shows a brand home page that lays its own top bar, with back and share buttons skinned by the
 * current dark-mode skin, over the inherited list layout and moves the list down below that bar.
 * newInstance stores the brand id, the video flag and, if a bundle is given, program and channel
 * ids. addHeadFragment reads the sort stored for this brand and hands it to the head fragment.
 * When the user picks a new sort, the handler stores it, passes it to the view model and reloads
 * the list. Play clicks go straight to the view model, and getBrandHeadBean builds a placeholder
 * from the stored ids until a real header bean exists.
 */
package org.velbevik.brand.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.belnoro.android.base.bean.AppConfig
import com.belnoro.android.base.bean.BrandTopic
import com.belnoro.android.base.darkMode.DarkModeManager
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.share.ui.ShareCustomFragment
import com.belnoro.android.base.utils.SPUtil
import com.belnoro.android.base.utils.ScreenUtil
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.social.share.ShareMedia
import org.velbevik.R
import org.velbevik.brand.model.bean.BrandHeadBean
import java.util.Locale

class BrandHomeNetWorkFragment : BrandHomeListFragment() {

    private var programId: String? = null

    private var channelId: String? = null

    private var isVideo = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the flag is already false while the base class's onCreate
        // runs.
        isUploadVideoLog = false
        super.onCreate(savedInstanceState)
        adapter?.isNetWorkSKin = true
        // The adapter and the view model get the same sort value so the list starts in one order.
        adapter.sort = sort
        viewModel.sort = sort
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = super.onCreateView(inflater, container, savedInstanceState)!!
        refreshLayout.setHeaderRefreshCommon()
        brandBg.visibility = View.GONE
        // The bar is inflated without a parent and added to mView, so the base layout's root must
        // be a RelativeLayout or the cast throws ClassCastException.
        val rootView = inflater.inflate(R.layout.layout_network_brand_bar, null)
        rootView.setBackgroundColor(DarkModeManager.getInstance().currentSkin.getBackgroundColor())
        (mView as RelativeLayout).addView(
            rootView,
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
        )
        // The bar is drawn from the top of the screen, so padding it by the status bar height
        // keeps its buttons below the status bar.
        rootView.setPadding(0, ScreenSize.getStatusHeight(mContext), 0, 0)
        rootView.findViewById<ImageView>(R.id.iv_back)
            .setImageResource(DarkModeManager.getInstance().currentSkin.getBrandBackImgResId())
        rootView.findViewById<ImageView>(R.id.iv_share)
            .setImageResource(DarkModeManager.getInstance().currentSkin.getBrandShareImgResId())
        rootView.findViewById<View>(R.id.iv_back).setOnClickListener {
            popFragment()
        }
        rootView.findViewById<View>(R.id.iv_share).setOnClickListener {
            // Before the header bean has loaded, tapping share does nothing.
            if (brandHeadBean != null)
                ShareCustomFragment.newInstance()
                    .setShareMedia(brandHeadBean!!.shareInfo.getShareMedia(0))
                    .setBrandId(brandHeadBean!!.brandId)
                    .setProgramId(brandHeadBean!!.programId)
                    .setShowCardType(2)
                    .setHintString("长按识别图中二维码关注")
                    .setShareCompleteEventListener(object : ShareCustomFragment.OnShareCompleteEventListener {
                        override fun onShareComplete(
                            shareChannel: String?,
                            shareStyle: String?,
                            shareMedia: ShareMedia?
                        ) {
                            // Share completion is reported through the analytics extension with
                            // the channel and style the dialog returns.
                            trackShareBrandHome(shareChannel, shareStyle)
                        }
                    }).showAllowingStateLoss(mContext!!)
        }
        // The top margin is the x_48_00 bar height plus the status bar height, so the list starts
        // just under the overlaid bar instead of behind it.
        val params = refreshLayout.layoutParams as RelativeLayout.LayoutParams
        params.topMargin =
            mContext!!.resources.getDimensionPixelOffset(R.dimen.x_48_00) + ScreenSize.getStatusHeight(
                mContext
            )
        refreshLayout.layoutParams = params
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundColor(DarkModeManager.getInstance().currentSkin.getBackgroundColor())
        aivLoading.visibility = View.VISIBLE
    }

    override fun onSupportVisible(isVisible: Boolean) {
        super.onSupportVisible(isVisible)
        // While visible, the status bar contrast follows dark mode, and when hidden it is set back
        // to false; the window is null if there is no current activity.
        if (isVisible) {
            val window = AppManager.getInstance().currentActivity?.window
            ScreenUtil.changeStatusBarContrastStyle(window, AppConfig.get().isDarkMode)
        } else {
            ScreenUtil.changeStatusBarContrastStyle(AppManager.getInstance().currentActivity?.window, false)
        }
    }

    override fun addHeadFragment() {
        headFragment = BrandHomeNetWorkHeadFragment.newInstance(brandId, isVideo)
        // The key is the prefix plus the brand id, so brand 42 gives "BrandSort42". It is
        // formatted with a fixed locale, and a brand with nothing stored reads 0.
        val key = String.format(Locale.CHINA, "%s%d", BRAND_SORT, brandId)
        sort = SPUtil.readInt(key, 0)
        headFragment.sort = sort
        // Writes the new sort under the same per-brand key and updates the view model. It shows
        // the loader before refreshList so the reload is visible.
        headFragment.setBrandHeadListener {
            val key = String.format(Locale.CHINA, "%s%d", BRAND_SORT, brandId)
            SPUtil.write(key, it)
            viewModel.sort = it
            aivLoading.visibility = View.VISIBLE
            refreshList()
        }
        // The header fragment is attached through the parent fragment's child manager when there
        // is a parent.
        adapter.addHeader(getParentFragmentOrSelf().childFragmentManager, headFragment)
    }

    override fun onClickPlayAudio(item: BrandTopic?) {
        viewModel.onClickPlayAudio(item)
    }

    override fun onClickPlayAlbum(item: BrandTopic?) {
        viewModel.onClickPlayAlbum(item)
    }

    override fun didClickSpeechPlay(topic: BrandTopic?, position: Int) {
        viewModel.onClickPlaySpeech(topic)
    }

    override fun onClickPlayAudioList(item: BrandTopic?) {
        // A null item is ignored, and the view model gets the whole adapter list along with the
        // item.
        if (item == null) return

        viewModel.onClickPlayAudioList(item, adapter.datas)
    }

    override fun isMediaEnabled(): Boolean {
        return true
    }

    /**
     * Each call without a loaded header returns a fresh placeholder that is not stored. Its
     * program and channel ids come from parsing the stored strings with NumberUtil.stol.
     */
    fun getBrandHeadBean(): BrandHeadBean {
        if (brandHeadBean == null) {
            val placeholder = BrandHeadBean()
            placeholder.brandId = brandId
            placeholder.programId = NumberUtil.stol(programId)
            placeholder.setChannelId(NumberUtil.stol(channelId))
            return placeholder
        }
        return brandHeadBean!!
    }

    fun setProgramId(programId: String?) {
        this.programId = programId
    }

    fun setChannelId(channelId: String?) {
        this.channelId = channelId
    }

    /**
     * Private, so the video flag is set only through newInstance.
     */
    private fun setIsVideo(isVideo: Boolean) {
        this.isVideo = isVideo
    }

    companion object {
        const val BRAND_SORT = "BrandSort"

        @JvmStatic
        fun newInstance(brandId: Long, isVideo: Boolean, bundle: Bundle?): BrandHomeNetWorkFragment {
            val fragment = BrandHomeNetWorkFragment()
            fragment.setBrandId(brandId)
            fragment.setIsVideo(isVideo)
            if (bundle != null) {
                fragment.setProgramId(bundle.getString("programId"))
                fragment.setChannelId(bundle.getString("channelId"))
            }
            return fragment
        }
    }
}
