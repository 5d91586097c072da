package org.velbevik.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import org.velbevik.callback.NavigateCallback;

/**
 * Base of the older screens: keeps the host context, pushes and pops pages through the host's
 * NavigateCallback, and reports each change of the page's visibility to onSupportVisible (visible =
 * resumed, not hidden, visible to the user, and inside a visible parent). A page with a presenter
 * keeps it in mPresenter and drives it itself.
 */
public class BaseFragment<T extends BasePresenter> extends Fragment implements BaseViewListener {

    protected T mPresenter;

    protected Context mContext;
    /** The page's root view, kept by the subclass that inflates it. */
    protected View mView;
    /** The host activity and the manager the page's dialogs are shown in, kept from onAttach. */
    protected FragmentActivity mActivity;
    protected FragmentManager mFragmentManager;

    private boolean mIsSupportVisible;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
        mFragmentManager = mActivity != null ? mActivity.getSupportFragmentManager() : getFragmentManager();
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchSupportVisible(computeVisible());
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchSupportVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dispatchSupportVisible(computeVisible());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        dispatchSupportVisible(computeVisible());
    }

    @Override
    public void onDestroyView() {
        dispatchSupportVisible(false);
        super.onDestroyView();
    }

    private boolean computeVisible() {
        if (!isResumed() || isHidden() || !getUserVisibleHint()) {
            return false;
        }
        Fragment parent = getParentFragment();
        if (parent instanceof BaseFragment) {
            return ((BaseFragment) parent).isSupportVisible();
        }
        return parent == null || (!parent.isHidden() && parent.getUserVisibleHint());
    }

    private void dispatchSupportVisible(boolean visible) {
        if (visible == mIsSupportVisible) {
            return;
        }
        mIsSupportVisible = visible;
        onSupportVisible(visible);
        // Child pages follow their parent's visibility.
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof BaseFragment) {
                    BaseFragment page = (BaseFragment) child;
                    page.dispatchSupportVisible(visible && page.computeVisible());
                }
            }
        }
    }

    /**
     * Whether the page is currently shown to the user.
     */
    public boolean isSupportVisible() {
        return mIsSupportVisible;
    }

    /**
     * Called on every change of the page's visibility to the user.
     */
    protected void onSupportVisible(boolean isVisible) {
    }

    /**
     * Back key handed to the page first; true when the page consumed it.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * The mini player shown or hidden, and its danmu bar; told to the pages registered with the
     * older InputMediaToggle.
     */
    public void onPlayerToggle(Boolean isVisible) {
    }

    public void onDanmuToggle(Boolean isVisible) {
    }

    /**
     * Whether the mini player may show over this page.
     */
    public boolean isMediaEnabled() {
        return false;
    }

    public void pushFragment(Fragment fragment, String title) {
        ((NavigateCallback) getActivity()).pushFragment(fragment, title);
    }

    public void pushFragment(Fragment fragment) {
        pushFragment(fragment, "");
    }

    public void popFragment() {
        if (getActivity() instanceof NavigateCallback) {
            ((NavigateCallback) getActivity()).popFragment();
        }
    }
}
