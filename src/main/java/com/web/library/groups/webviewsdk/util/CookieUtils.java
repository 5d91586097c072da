/*
 * Expires the WebView cookies stored for a URL. clearCookies reads the cookie header and takes
 * each cookie name. It rewrites each name with an empty value and a past expiry on every domain
 * variant that getCookieDomains builds from the host. On API 21 and above it then flushes the
 * store.
 */
package com.web.library.groups.webviewsdk.util;

import android.net.Uri;
import android.os.Build;
import android.webkit.CookieManager;

import java.util.HashSet;

public final class CookieUtils {

    @SuppressWarnings("deprecation")
    public static void clearCookies(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        if (cookieManager == null) {
            return;
        }

        // Below API 11, a leading dot is stripped from the url before the lookup.
        if ((Build.VERSION.SDK_INT < 11) && (url.startsWith("."))) {
            url = url.substring(1);
        }

        String cookies = cookieManager.getCookie(url);
        if (cookies != null) {
            String[] cookieArray = cookies.split(";");
            for (String cookie : cookieArray) {
                // Only the part before the first '=' is kept, so "a=1" yields "a".
                String cookieValue = cookie.split("=")[0];
                HashSet<String> cookieDomains = getCookieDomains(url);
                for (String domain : cookieDomains) {
                    cookieManager.setCookie(domain, cookieValue + "=; Expires=Wed, 31 Dec 2015 23:59:59 GMT");
                }
            }
            if (Build.VERSION.SDK_INT >= 21) {
                cookieManager.flush();
            }
        }
    }

    private static HashSet<String> getCookieDomains(String url) {
        HashSet<String> set = new HashSet<>();
        Uri uri = Uri.parse(url);
        String domain = uri.getHost();
        set.add(domain);
        set.add("." + domain);
        // A second dot marks a subdomain, so the parent suffix is added too: "a.b.com" yields
        // "a.b.com", ".a.b.com" and ".b.com", while "b.com" yields only the first two.
        if (domain.indexOf(".") != domain.lastIndexOf(".")) {
            set.add(domain.substring(domain.indexOf('.')));
        }
        return set;
    }

}
