package org.velbevik.framework.net;

import com.example.ajhttp.retrofit.AjRetrofit;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

import java.util.HashMap;
import java.util.List;

import okhttp3.Cookie;

/**
 * The older HTTP layer's cookie stores, by name. The older AjRetrofit's jar holds the cookies that
 * login sets; updateCookie copies them into the store named "cookie", which the web pages read
 * through getCookie to sign their requests in; clearCookie empties every store at logout.
 */
public class HTTPConnection {
    private static final HashMap<String, CookieStore> sStores = new HashMap<String, CookieStore>();

    public static synchronized CookieStore getCookie(String name) {
        CookieStore store = sStores.get(name);
        if (store == null) {
            store = new BasicCookieStore();
            sStores.put(name, store);
        }
        return store;
    }

    public static synchronized void updateCookie() {
        List<Cookie> cookies = AjRetrofit.getInstance().getCookieJar().getCookieStore().getCookies();
        CookieStore store = getCookie("cookie");
        store.clear();
        for (Cookie cookie : cookies) {
            BasicClientCookie copy = new BasicClientCookie(cookie.name(), cookie.value());
            copy.setDomain(cookie.domain());
            copy.setPath(cookie.path());
            store.addCookie(copy);
        }
    }

    public static synchronized void clearCookie() {
        for (CookieStore store : sStores.values()) {
            store.clear();
        }
    }
}
