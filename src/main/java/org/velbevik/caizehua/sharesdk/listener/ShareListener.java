/*
 * Callbacks for the outcome of a share request, tagged with the platform type.
 */
package org.velbevik.caizehua.sharesdk.listener;

import org.velbevik.caizehua.sharesdk.PlatformType;

public interface ShareListener {
    void onComplete(PlatformType platformType);
    void onError(PlatformType platformType, String error);
    void onCancel(PlatformType platformType);
}
