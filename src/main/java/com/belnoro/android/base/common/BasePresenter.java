/*
 * Presenter lifecycle contract that the base fragment and activity call on resume and on destroy.
 */
package com.belnoro.android.base.common;

public interface BasePresenter {

    void onResume();
    void onDestroy();
}
