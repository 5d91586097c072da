/*
 * Maps a URL through the HttpRouter singleton's replaceUrl. Null input returns null, and a null,
 * empty or unchanged replacement falls back to the input URL.
 */
package com.belnoro.android.base.h5.util;

import com.belnoro.android.base.manager.HttpRouter;

public class CDVUtils {
    public static String getRemapUrl(String url) {
        if( url == null ) {
            return null;
        }
        String ureplace = HttpRouter.getInstance().replaceUrl(url);
        if( ureplace == null || ureplace.length() <= 0 || ureplace.equals(url))
            return url;
        return ureplace;
    }
}
