package org.velbevik.cordova;

import android.webkit.CookieManager;

import com.example.ajhttp.retrofit.AjRetrofit;

import org.velbevik.framework.net.HTTPConnection;
import org.apache.cordova.ICordovaCookieManager;
import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;

/**
 * Static helpers that copy the app's HTTP cookies into the web view and rewrite URLs through the
 * Retrofit host mapping.
 */
public class CDVUtils {

    /**
     * Writes the same cookie string to both the a and m hosts. When findHost returns null, a fixed
     * fallback host is used instead. A null manager does nothing.
     */
    public static void resetCookie(ICordovaCookieManager cookieManager){
        if(cookieManager != null){
            String hostA = AjRetrofit.getInstance().findHost("a.belnoro.com");
            String hostM = AjRetrofit.getInstance().findHost("m.belnoro.com");
            hostA = hostA == null?"a.host.example":hostA;
            hostM = hostM == null?"m.host.example":hostM;
            // setCookie takes one cookie a call, so each name=value pair is set on its own.
            for (String cookie : resetCookieDomain(HTTPConnection.getCookie("cookie")).split(";")) {
                cookieManager.setCookie(hostA, cookie);
                cookieManager.setCookie(hostM, cookie);
            }
        }

    }

    /**
     * Same steps as the Cordova overload, but for the platform CookieManager.
     */
    public static void resetCookie(CookieManager cookieManager){
        if(cookieManager != null){
            String hostA = AjRetrofit.getInstance().findHost("a.belnoro.com");
            String hostM = AjRetrofit.getInstance().findHost("m.belnoro.com");
            hostA = hostA == null?"a.host.example":hostA;
            hostM = hostM == null?"m.host.example":hostM;
            // setCookie takes one cookie a call, so each name=value pair is set on its own.
            for (String cookie : resetCookieDomain(HTTPConnection.getCookie("cookie")).split(";")) {
                cookieManager.setCookie(hostA, cookie);
                cookieManager.setCookie(hostM, cookie);
            }
        }

    }

    /**
     * Joins each cookie as name=value followed by ";", so two cookies a=1 and
     * b=2 give "a=1;b=2;". A null store, or a store with no cookies, gives an empty string.
     */
    public static String resetCookieDomain(CookieStore cookieStore){
        StringBuilder stringBuilder = new StringBuilder();
        if(cookieStore!=null){
            for(Cookie c:cookieStore.getCookies()){
                stringBuilder.append(c.getName())
                        .append("="+c.getValue())
                        .append(";");
            }
        }

        return stringBuilder.toString();
    }

    /**
     * Returns the remapped URL only when replaceHost gives a non-empty result that differs from
     * the input. Otherwise the input is returned unchanged, and null stays null.
     */
    public static String getRemapUrl(String url){
        if(url == null){
            return null;
        }
        String temp = AjRetrofit.getInstance().replaceHost(url);

        if(temp != null && temp.length()>0 && !temp.equals(url)){
            return temp;
        }

        return url;
    }
}
