/*
 * Base fragment that passes each lifecycle and visibility callback to a lazily built
 * BaseFragmentVisibleDelegate, which works out when the page is really shown to the user and calls
 * back onSupportVisible. Page statistics (pageStart, pageLoaded, pageStop) run at fixed lifecycle
 * points and on visibility changes, each behind its own flag. Navigation helpers hand off to
 * Context extensions through mContext, which onAttach sets, so they need an attached fragment. The
 * media listener methods supply defaults that the delegate reads when a top-level page becomes
 * visible.
 */
package com.belnoro.android.base.common

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.belnoro.android.base.extension.getCurrentFragment
import com.belnoro.android.base.extension.popFragment
import com.belnoro.android.base.extension.pushFragment
import com.belnoro.android.base.manager.PathRouter
import com.belnoro.android.base.stat.analyse.extension.pageLoaded
import com.belnoro.android.base.stat.analyse.extension.pageStart
import com.belnoro.android.base.stat.analyse.extension.pageStop
import com.belnoro.android.support.frame.utils.Keyboard
import com.belnoro.media.IMediaListener
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaManager
import com.quick.qt.analytics.autotrack.FragmentTracker

abstract class BaseFragment2 : Fragment(), IMediaListener, InputMediaToggle.MediaResponse {
    protected lateinit var mActivity: Activity
    /**
     * The JvmName renames keep the generated property accessors from clashing with the
     * hand-written getMView and setMView on the JVM.
     */
    @get:JvmName("getMViewProperty") @set:JvmName("setMViewProperty")
    protected lateinit var mView: View
    // Subclasses written against the Java form of this class reach the view through these.
    fun getMView(): View = mView
    fun setMView(view: View) { mView = view }
    lateinit var mContext: Context
    /**
     * 判断view是否初始化完成
     */
    fun isViewInitialized() = ::mView.isInitialized
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host context is not an Activity.
        mActivity = context as Activity
        mContext = context
    }

    @JvmField var notSupportAnalysys = false
    open val isSupportAnalysys get() = !notSupportAnalysys

    /**
     * By default pageLoaded is off and pageStart and pageStop are on. onCreate, onResume,
     * onDestroy and onSupportVisible check these flags.
     */
    @JvmField var isAutoTrackPageLoaded = false
    @JvmField var isAutoTrackPageStart = true
    @JvmField var isAutoTrackPageStop = true
    override fun onDetach() {
        super.onDetach()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        getVisibleDelegate().onSaveInstanceState(outState);
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        getVisibleDelegate().onActivityCreated(savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getVisibleDelegate().onCreate(savedInstanceState)
        // PathRouter.inject runs after the delegate has restored its saved state.
        PathRouter.inject(this)
        if (isAutoTrackPageStart) {
            pageStart()
        }
    }

    override fun onResume() {
        super.onResume()
        getVisibleDelegate().onResume()
        Keyboard.close(view)
        if (isAutoTrackPageLoaded)  pageLoaded()
        FragmentTracker.trackFragmentResume(this);
    }

    override fun onPause() {
        super.onPause()
        getVisibleDelegate().onPause()
        Keyboard.close(view)
        FragmentTracker.trackFragmentPause(this);
    }

    override fun onDestroyView() {
        super.onDestroyView()
        getVisibleDelegate().onDestroyView()
        // After the view is destroyed, this fragment gets no more media callbacks.
        MediaManager.sharedInstance().removeListener(this)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        getVisibleDelegate().onHiddenChanged(hidden)
        FragmentTracker.trackOnHiddenChanged(this, hidden);
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        getVisibleDelegate().setUserVisibleHint(isVisibleToUser)
        FragmentTracker.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isAutoTrackPageStop) pageStop()
    }

    private var mVisibleDelegate: BaseFragmentVisibleDelegate? = null
    /**
     * 当前Fragment是否对用户可见
     */
    fun isSupportVisible(): Boolean = getVisibleDelegate().isSupportVisible()
    /**
     * 获取 BaseFragmentVisibleDelegate 对象
     */
    fun getVisibleDelegate(): BaseFragmentVisibleDelegate {
        // Whichever lifecycle callback runs first creates the delegate, so every later call shares
        // one instance and its state.
        if (mVisibleDelegate == null) {
            mVisibleDelegate = BaseFragmentVisibleDelegate(this)
        }
        return mVisibleDelegate!!
    }
    /**
     * 获取父Fragment或者自身
     */
    fun getParentFragmentOrSelf() = parentFragment ?: this
    /**
     * 获取当前展示的Fragment
     */
    fun getCurrentFragment() = mContext.getCurrentFragment()
    /**
     * push Fragment
     */
    fun pushFragment(fragment: Fragment, title: String) {
        mContext.pushFragment(fragment, title)
    }

    fun pushFragment(fragment: Fragment) {
        mContext.pushFragment(fragment)
    }
    /**
     * pop Fragment
     */
    fun popFragment() {
        // Unlike the push helpers, this does nothing if the fragment was never attached.
        if (::mContext.isInitialized) {
            mContext.popFragment()
        }
    }

    /**
     * pop and push Fragment
     */
    fun popAndPushFragment(fragment: Fragment) {
        // The current fragment is popped before the new one is pushed, so the new one takes the
        // top place. The push still needs mContext.
        popFragment()
        pushFragment(fragment)
    }

    /**
     * dispatch back key to fragments
     */
    open fun onBackPressed(): Boolean {
        return false
    }
    /**
     * The delegate calls this on every visibility change. A fragment that becomes visible reports
     * pageStart, and one that turns invisible reports pageStop, each only if its flag is set.
     */
    open fun onSupportVisible(isVisible: Boolean) {
        if (isVisible) {
            if (isAutoTrackPageStart) pageStart()
        } else {
            if (isAutoTrackPageStop) pageStop()
        }
    }

    override fun getProgressInterval(): Long {
        return 1000
    }
    override fun didStatusChanged(mediaContext: MediaContext) {
        // As in InputMediaToggle and RadioStationFragment: a play list is taken up when its item is
        // prepared (4102) or starts playing (4096); this media framework sends no separate event.
        if (mediaContext.mediaStatus.state == 4102 || mediaContext.mediaStatus.state == 4096) {
            // Subclasses see only these two states. The default didPlayListChanged does nothing.
            didPlayListChanged(mediaContext)
        }
    }

    /** The play list changed; pages that show it override this. */
    open fun didPlayListChanged(mediaContext: MediaContext) {
    }
    /// Hide floating AD
    override fun isFloatAdvEnable(): Boolean {
        return false
    }

    /// mini media player visibility
    override fun isMediaEnabled(): Boolean {
        // The delegate passes these defaults to InputMediaToggle when a top-level, unfiltered page
        // becomes visible. So by default each such page turns off the mini player and the floating
        // ad.
        return false
    }

    /// 是否过滤媒体
    override fun isMediaFiltered(): Boolean {
        return false
    }

    override fun didProgressChanged(mediaContext: MediaContext) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTracker.onFragmentViewCreated(this, view, savedInstanceState)
    }
}
