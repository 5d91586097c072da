package org.velbevik.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.dalvofen.ajframe.app.navigation.NavigationInfo;
import com.dalvofen.ajframe.app.navigation.NavigationStack;

/**
 * Host of the older pages (support-library fragments): keeps the context and a presenter that it
 * tells of resume and destroy.
 */
public abstract class BaseFragmentActivity<T extends BasePresenter> extends FragmentActivity implements BaseViewListener {

    protected T mPresenter;
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    /**
     * The title the page was pushed with; a host that keeps titles gives them, others "".
     */
    public String getFragmentTitle(Fragment fragment) {
        return "";
    }

    /**
     * True only if the current page is an older base fragment and it took the back press.
     */
    public boolean onFragmentBackPressed() {
        NavigationInfo info = NavigationStack.getInstance(this).getCurrentNavigationInfo();
        Fragment fragment = info == null ? null : info.getFragment();
        return fragment instanceof BaseFragment && ((BaseFragment) fragment).onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
