/*
 * Chooses a server environment from the app version name and, for non-release environments, maps
 * request host names to replacement hosts read from the router.json asset. The constructor sets
 * the environment and loads the table once; getHost looks a host up in the table for the current
 * environment. changeRouterType rotates the environment at run time but never reloads the table,
 * so a helper built without one keeps returning hosts unchanged.
 */
package com.example.ajhttp.retrofit;

import android.content.Context;

import com.belnoro.android.base.utils.FileUtils;
import com.example.ajhttp.retrofit.bean.Router;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

class RouterHelper {

    /**
     * changeRouterType cycles these in order TEST, DEV, UAT, NONE and back to TEST.
     */
    private enum RouterType{
        TEST,DEV,UAT,NONE
    }

    private RouterType mRouterType = RouterType.NONE;
    private Router mRouter;

    RouterHelper(Context context, String versionName) {
        // A null or empty name leaves NONE with no table; "test" is checked first, so a name
        // containing both "test" and "dev" counts as TEST.
        if (versionName != null && versionName.length() > 0) {
            if (versionName.contains("test")) {
                mRouterType = RouterType.TEST;
                mRouter = loadRouter(context);
            } else if (versionName.contains("dev")) {
                mRouterType = RouterType.DEV;
                mRouter = loadRouter(context);
            }else if (versionName.contains("uat")) {
                mRouterType = RouterType.UAT;
                mRouter = loadRouter(context);
            }else{
                mRouterType = RouterType.NONE;
            }
        }
    }

    void changeRouterType() {
        switch (mRouterType){
            case TEST:
                mRouterType = RouterType.DEV;
                break;
            case DEV:
                mRouterType = RouterType.UAT;
                break;
            case UAT:
                mRouterType = RouterType.NONE;
                break;
            case NONE:
                mRouterType = RouterType.TEST;
                break;
        }
    }

    boolean isTest() {
        return mRouterType == RouterType.TEST;
    }

    boolean isDev() {
        return mRouterType == RouterType.DEV;
    }

    String getRouterName() {
        // NONE keeps this default label, shown for the release environment.
        String name = "正式版";
        switch (mRouterType){
            case TEST:
                name = "TEST";
                break;
            case DEV:
                name = "DEV";
                break;
            case UAT:
                name = "UAT";
                break;
        }
        return name;
    }

    private Router loadRouter(Context context) {
        Router router = null;
        // 获取json串
        String jsonStr = FileUtils.getStringFromAssistFile(context, "router.json");
        // Json串结构的泛型类型
        Type type = new TypeToken<Router>() {}.getType();
        try {
            GsonBuilder gb = new GsonBuilder();
            Gson gson = gb.create();
            // Any parse error is caught and printed, leaving router null.
            router = gson.fromJson(jsonStr, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return router;
    }

    String getHost(String originHost) {
        if (mRouter != null && mRouterType != null && originHost != null) {
            switch (mRouterType) {
                case TEST:
                case DEV:
                    // TEST and DEV both read the test table; a host with no entry gives null.
                    return mRouter.getTest() != null ? mRouter.getTest().get(originHost) : null;
                case UAT:
                    return mRouter.getUat() != null ? mRouter.getUat().get(originHost) : null;
                default:
                    return null;
            }
        } else {
            // With no table loaded, or a null host, the host comes back unchanged.
            return originHost;
        }
    }

}
