/*
 * Works out whether one BaseFragment2 is actually visible from its hidden flag, user visible hint,
 * resumed state and its parent's visibility. Lifecycle calls arrive from the fragment and end in
 * dispatchSupportVisible. That method stores the result, sets the global media toggles for
 * top-level pages, closes the keyboard, calls onSupportVisible and can pass the result down to
 * visible BaseFragment2 children. mInvisibleWhenLeave survives through the saved-state bundle, so
 * a page that was already invisible when left does not announce itself again after restore.
 */
package com.belnoro.android.base.common

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.belnoro.android.support.frame.utils.Keyboard

/**
 * 处理Fragment可见性的类
 */
class BaseFragmentVisibleDelegate(private val mBaseFragment: BaseFragment2) {
    companion object {
        private const val FRAGMENTATION_STATE_SAVE_IS_INVISIBLE_WHEN_LEAVE = "fragmentation_invisible_when_leave"
    }
    /**
     * onActivityCreated, onResume and onPause clear this before dispatching so the change is not
     * pushed to children. Children get those lifecycle calls themselves. Each dispatch sets it
     * back to true.
     */
    private var mNeedDispatch = true
    /**
     * onResume dispatches only after a first visible dispatch. onDestroyView resets it, so a new
     * view's first appearance goes through onActivityCreated.
     */
    private var mIsFirstVisible = true
    private var isSupportVisible = false
    private var mInvisibleWhenLeave = false
    /**
     * Set when the fragment is made user-visible before it is resumed. onActivityCreated then
     * treats it as visible even without the hint, and onCreate skips restoring
     * mInvisibleWhenLeave.
     */
    private var mFixStatePagerAdapter = false

    /**
     * 当前Fragment是否对用户可见
     */
    fun isSupportVisible() = isSupportVisible

    fun onCreate(savedInstanceState: Bundle?) {
        if (savedInstanceState != null && !mFixStatePagerAdapter) {
            mInvisibleWhenLeave = savedInstanceState.getBoolean(FRAGMENTATION_STATE_SAVE_IS_INVISIBLE_WHEN_LEAVE)
        }
    }

    fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(FRAGMENTATION_STATE_SAVE_IS_INVISIBLE_WHEN_LEAVE, mInvisibleWhenLeave)
    }

    fun onActivityCreated(savedInstanceState: Bundle?) {
        // Example: a fragment that is not hidden, has hint true and has no parent dispatches true
        // here, with child propagation turned off.
        if (!mInvisibleWhenLeave && !mBaseFragment.isHidden && (mBaseFragment.userVisibleHint || mFixStatePagerAdapter)) {
            if (mBaseFragment.parentFragment == null || isFragmentVisible(mBaseFragment.parentFragment)) {
                mNeedDispatch = false
                dispatchSupportVisible(true)
            }
        }
    }

    fun onResume() {
        if (!mIsFirstVisible) {
            if (!isSupportVisible && !mInvisibleWhenLeave && isFragmentVisible(mBaseFragment)) {
                mNeedDispatch = false
                dispatchSupportVisible(true)
            }
        }
    }

    fun onPause() {
        // If the fragment is visible at pause, it reports false and clears the flag. Otherwise it
        // records that it left while invisible, so onResume will not show it.
        if (isSupportVisible && isFragmentVisible(mBaseFragment)) {
            mNeedDispatch = false
            mInvisibleWhenLeave = false
            dispatchSupportVisible(false)
        } else {
            mInvisibleWhenLeave = true
        }
    }

    fun onHiddenChanged(hidden: Boolean) {
        // Hidden changes before resume are left to onActivityCreated and onResume.
        if (mBaseFragment.isResumed) {
            dispatchSupportVisible(!hidden)
        }
    }

    fun onDestroyView() {
        mIsFirstVisible = true
        mFixStatePagerAdapter = false
    }

    fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // && binds tighter than ||, so this reads: resumed, or detached and becoming visible.
        if (mBaseFragment.isResumed || mBaseFragment.isDetached && isVisibleToUser) {
            if (!isSupportVisible && isVisibleToUser) {
                dispatchSupportVisible(true)
            } else if (isSupportVisible && !isVisibleToUser) {
                dispatchSupportVisible(false)
            }
        } else if (!mBaseFragment.isDetached && isVisibleToUser) {
            mInvisibleWhenLeave = false
            mFixStatePagerAdapter = true
        }
    }

    private fun dispatchSupportVisible(visible: Boolean) {
        isSupportVisible = visible
        if (visible) {
            // Only top-level pages that are not filtered change the global InputMediaToggle
            // settings.
            if (mBaseFragment.parentFragment == null && !mBaseFragment.isMediaFiltered()) {
                InputMediaToggle.getInstance().setMediaEnabled(mBaseFragment.isMediaEnabled())
            }
            if (mBaseFragment.parentFragment == null && !mBaseFragment.isMediaFiltered()) {
                InputMediaToggle.getInstance().setFloatAdvEnabled(mBaseFragment.isFloatAdvEnable())
            }
            if (mIsFirstVisible) {
                mIsFirstVisible = false
            }
        }
        //收起键盘
        Keyboard.close(mBaseFragment.view)
        mBaseFragment.onSupportVisible(visible)
        // A cleared flag uses up this one dispatch and skips the children.
        if (!mNeedDispatch) {
            mNeedDispatch = true
        } else {
            val childFragmentManager = mBaseFragment.childFragmentManager
            val childFragments = childFragmentManager.fragments
            for (child in childFragments) {
                // Hidden children, and children whose hint is false, keep their own state.
                if (child is BaseFragment2 && !child.isHidden && child.userVisibleHint) {
                    child.getVisibleDelegate().dispatchSupportVisible(visible)
                }
            }
        }
    }

    private fun isFragmentVisible(fragment: Fragment?): Boolean {
        // The !! throws on null. onActivityCreated tests parentFragment for null before calling
        // this.
        return !fragment!!.isHidden && fragment.userVisibleHint
    }
}
