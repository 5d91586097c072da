/*
 * Declares one callback, onUpSuccess, which receives a path string.
 */
package org.velbevik.module.user.ui.listener;

public interface OnPhotoUpLoadListener {

    public void onUpSuccess(String path);

}
