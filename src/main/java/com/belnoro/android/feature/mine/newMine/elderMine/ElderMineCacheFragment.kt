/*
 * Shows a tabbed cache screen: four text tabs are built in code, and tapping one changes which of
 * four child download fragments is visible in the container, while a text line compares used
 * download space with free storage. The child fragments are created once in onCreate and kept in
 * list in the same order as titleArray, so one tab index picks both a label and a fragment.
 * currTypeIndex is the shared state that links tab styling, the shown fragment and refresh.
 * onCreateView reads list and mPresenter, so it depends on onCreate having run first.
 */
package com.belnoro.android.feature.mine.newMine.elderMine

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.common.InputMediaToggle
import com.belnoro.android.base.download.presenter.IAudioDownloadPresenter
import com.belnoro.android.base.download.presenter.IAudioDownloadPresenterImpl
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.base.utils.SDUtils
import com.belnoro.android.feature.mine.R
import com.belnoro.android.feature.mine.download.ui.DownLoadBaseFragment
import com.belnoro.android.feature.mine.download.ui.DownloadAlbumFragment
import com.belnoro.android.feature.mine.download.ui.DownloadReviewFragment
import com.belnoro.android.feature.mine.download.ui.DownloadVoiceFragment
import com.belnoro.android.feature.mine.download.ui.DownloadingListFragment
import com.belnoro.android.feature.mine.download.ui.MyDownloadListener
import com.belnoro.android.feature.mine.download.ui.view.DownLoadVoiceBottomView
import com.belnoro.android.feature.mine.newMine.ui.IMineContentFragment
import com.belnoro.android.support.frame.utils.ListUtil
import com.quick.qt.analytics.autotrack.ClickTracker

class ElderMineCacheFragment : BaseFragment2(), IMineContentFragment {

    /**
     * Positions must line up with list: the tab built for titleArray[i] shows list[i].
     */
    private val titleArray = arrayOf("专辑", "回听", "声音", "缓存中")
    /**
     * Looked up from mView on every access, so it works only after onCreateView has assigned
     * mView.
     */
    private val llTag: LinearLayout get() = mView.findViewById(R.id.ll_tag)
    /**
     * Starts at 0, so the first tab and the first fragment are selected when the view is first
     * built.
     */
    private var currTypeIndex = 0
    /**
     * Filled by initHeadScrollView in tab order, so an index here matches both titleArray and
     * list.
     */
    private val viewArray: ArrayList<TextView> = ArrayList()


    /**
     * Set only through newInstance; if it is null, the safe call below drops edit-mode events.
     */
    private var mineCacheListener: MineCacheListener? = null
    //下载专辑
    private var downloadAlbumFragment: DownloadAlbumFragment? = null
    //下载回听
    private var downloadReviewFragment: DownloadReviewFragment? = null
    //下载声音
    private var downloadVoiceFragment: DownloadVoiceFragment? = null
    //下载缓存中
    private var downloadingListFragment: DownloadingListFragment? = null
    //剩余内存
    private val mTvRemainedMemory: TextView get() = mView.findViewById(R.id.tv_remained_memory)

    private var list: ArrayList<DownLoadBaseFragment> = ArrayList()

    //下载
    private var mPresenter: IAudioDownloadPresenter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = IAudioDownloadPresenterImpl(mContext)
        // The voice and in-progress fragments share this listener: while edit mode is on, input
        // media is disabled and the host is told, and each download update rewrites the space
        // line.
        val listener: MyDownloadListener = object : MyDownloadListener {
            override fun onToggleEditMode(isEditMode: Boolean, downLoadVoiceBottomView: DownLoadVoiceBottomView) {
                InputMediaToggle.getInstance().setMediaEnabled(!isEditMode)
                mineCacheListener?.onToggleEditMode(isEditMode, downLoadVoiceBottomView)
            }

            override fun onDownloadUpdate() {
                updateMemorySize()
            }
        }
        downloadAlbumFragment = DownloadAlbumFragment.newInstance(true)
        downloadReviewFragment = DownloadReviewFragment.newInstance(true)
        downloadVoiceFragment = DownloadVoiceFragment.newInstance(listener, true)
        downloadingListFragment = DownloadingListFragment.newInstance(listener, true)
        // The add order fixes which tab index maps to which fragment.
        list.add(downloadAlbumFragment!!)
        list.add(downloadReviewFragment!!)
        list.add(downloadVoiceFragment!!)
        list.add(downloadingListFragment!!)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_elder_mine_cache_layout, container, false)
        initHeadScrollView()
        setCurrentFragment()
        updateMemorySize()
        return mView
    }

    /**
     * 显示当前Fragment
     */
    private fun setCurrentFragment() {
        // Does nothing when currTypeIndex has no entry in list.
        if (ListUtil.exist(list, currTypeIndex)) {
            val f = list[currTypeIndex]
            val ft = childFragmentManager.beginTransaction()
            // If an instance is already attached under its class name, it is removed and added
            // again in the same transaction rather than only shown.
            if (null != childFragmentManager.findFragmentByTag(f.javaClass.simpleName)) {
                ft.remove(f)
            }
            ft.add(R.id.rl_container, f, f.javaClass.simpleName)
            // Hides every attached fragment, then show makes the selected one the only visible
            // child.
            for (hideFragment in childFragmentManager.fragments) {
                ft.hide(hideFragment)
            }
            ft.show(f)
            // Lets the switch go through even after state has been saved, though the change may
            // then be lost on restore.
            ft.commitAllowingStateLoss()
            updateMemorySize()

        }
    }

    override fun refresh() {
        // Runs the interface's default refresh first, then refreshes only the visible child.
        super<IMineContentFragment>.refresh()
        if (ListUtil.exist(list, currTypeIndex)) {
            list[currTypeIndex].refresh()
        }
    }

    /**
     * 点击tab
     */
    private fun clickTab(index: Int) {
        // Tapping the tab that is already selected starts no transaction and no scroll.
        if (currTypeIndex == index) {
            return
        }
        currTypeIndex = index
        // Restyles every tab so that only the selected one has the choice background.
        viewArray.forEachIndexed { iIndex, it ->
            it.background = mContext.resources.getDrawable(if (iIndex == currTypeIndex) R.drawable.bg_collect_tag_choice else R.drawable.bg_collect_tag_common)
        }
        setCurrentFragment()
        if (ListUtil.exist(list, currTypeIndex)) {
            // The newly shown list starts at its top instead of at an earlier scroll position.
            list[currTypeIndex].scrollToTop()
        }
    }


    private fun initHeadScrollView() {
        // Clearing keeps TextViews from an earlier view out of the array, so its indexes still
        // match the tabs.
        viewArray.clear()
        for (i in titleArray.indices) {
            val textView = TextView(mContext).apply {
                setTextColor(mContext.resources.getColor(R.color.standard_2))
                setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.resources.getDimensionPixelOffset(R.dimen.x_13_33).toFloat())
                gravity = Gravity.CENTER
                background = mContext.resources.getDrawable(if (i == currTypeIndex) R.drawable.bg_collect_tag_choice else R.drawable.bg_collect_tag_common)
                text = titleArray[i]
            }
            // Each listener captures its own i, so tab i always selects index i.
            textView.setOnClickListener {
                clickTab(i)
                ClickTracker.trackViewOnClick(it)
            }
            val layoutParams = LinearLayout.LayoutParams(mContext.resources.getDimensionPixelOffset(R.dimen.x_59_67), mContext.resources.getDimensionPixelOffset(R.dimen.x_30_00)).apply {
                // Only the first tab has no left margin, which spaces the tabs evenly from the
                // row's start.
                leftMargin = if (i == 0) 0 else mContext.resources.getDimensionPixelOffset(R.dimen.x_10_00)
            }
            llTag.addView(textView, layoutParams)
            viewArray.add(textView)
        }
    }

    private fun updateMemorySize() {
        // The !! depends on onCreate having set mPresenter.
        val usedSize = "已占用" + NumberUtil.sizeExchange(mPresenter!!.usedMemorySize)
        val otherSize = " / 可用空间" + NumberUtil.sizeExchange(SDUtils.getAvailableSize())
        val allSize = usedSize + otherSize
        val ssb = SpannableString(allSize)
        // The boundary is usedSize.length: if the used part is 10 characters long, the first color
        // covers 0 to 10 and the second covers 10 to the end.
        ssb.setSpan(ForegroundColorSpan(Color.parseColor("#333333")), 0, usedSize.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        ssb.setSpan(ForegroundColorSpan(Color.parseColor("#7b333333")), usedSize.length, ssb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        mTvRemainedMemory.text = ssb
    }

    interface MineCacheListener {
        fun onToggleEditMode(isEditMode: Boolean, downLoadVoiceBottomView: DownLoadVoiceBottomView)
    }


    companion object {
        /**
         * The only path that sets mineCacheListener.
         */
        fun newInstance(mineCacheListener: MineCacheListener): ElderMineCacheFragment {
            val elderMineCacheFragment = ElderMineCacheFragment()
            elderMineCacheFragment.mineCacheListener = mineCacheListener
            return elderMineCacheFragment
        }
    }
}
