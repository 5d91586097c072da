/*
 * Single-method callback that passes a content string together with an Android Context to its
 * implementer.
 */
package org.velbevik.callback;

import android.content.Context;

public interface SystemCopyCallback {
    void systemCopy(String content, Context context);
}
