/*
 * Fragment base that forwards onResume and onDestroy to the presenter held in mPresenter, after
 * the superclass callback has run. Subclasses assign mPresenter, and a null presenter is skipped.
 */
package com.belnoro.android.base.common;

public abstract class BaseFragment<T extends BasePresenter> extends BaseFragment2 {

    protected T mPresenter;

    @Override
    public void onResume() {
        super.onResume();
        safelyResume(mPresenter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        safelyDestroy(mPresenter);
    }

    private void safelyDestroy(BasePresenter presenter) {
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    private void safelyResume(BasePresenter presenter) {
        if (presenter != null) {
            presenter.onResume();
        }
    }
}
