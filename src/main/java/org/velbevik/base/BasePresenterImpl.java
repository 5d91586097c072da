package org.velbevik.base;

import android.content.Context;

import rx.Subscription;

/**
 * Base of the older presenters: made with the page's context or its view listener, driven by the
 * page through onResume and onDestroy; destroy also cancels the one request it tracks.
 */
public class BasePresenterImpl<V extends BaseViewListener> implements BasePresenter {

    protected Context mContext;
    protected V mView;
    protected Subscription mSubscription;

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
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mView = null;
    }
}
