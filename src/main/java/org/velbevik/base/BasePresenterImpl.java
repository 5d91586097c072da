package org.velbevik.base;

import android.content.Context;

/**
 * Base of the older presenters: made with the page's context or its view listener, driven by the
 * page through onResume and onDestroy.
 */
public class BasePresenterImpl<V extends BaseViewListener> implements BasePresenter {

    protected Context mContext;
    protected V mView;

    public BasePresenterImpl(Context context) {
        mContext = context;
    }

    public BasePresenterImpl(V view) {
        mView = view;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
        mView = null;
    }
}
