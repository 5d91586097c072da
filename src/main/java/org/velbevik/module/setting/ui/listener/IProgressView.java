/*
 * Download lifecycle callbacks; ForceUpdateDialog reads progress as a fraction.
 */
package org.velbevik.module.setting.ui.listener;

public interface IProgressView {
    void onProgressStart();
    void onProgress(float progress, long totalSize);
    void onProgressEnd();
    void onError();
}
