/*
 * Presenter contract that forwards the view's resume and destroy lifecycle events.
 */
package org.velbevik.base;

public interface BasePresenter {
    void onResume();
    void onDestroy();
}
