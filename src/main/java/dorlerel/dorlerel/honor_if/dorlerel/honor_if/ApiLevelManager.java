/*
 * Holds the minimum service API level for each named API and answers whether the connected service
 * meets it; the client's own level is the highest of those minimums, and at least 1.
 */
package dorlerel.dorlerel.honor_if.dorlerel.honor_if;

import android.text.TextUtils;

import dorlerel.dorlerel.honor_if.dorlerel.honor_case.AutoLog;
import dorlerel.dorlerel.honor_if.dorlerel.honor_try.AutoRemoteServiceBinder;

import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;

public class ApiLevelManager {
    public static final String TAG = "dorlerel";
    public static final ConcurrentHashMap<String, Integer> API_LEVELS = new ConcurrentHashMap();

    public static volatile ApiLevelManager instance;
    public int apiLevel = -1;

    static {
        API_LEVELS.put("map_base", 1);
        API_LEVELS.put("connect_base", 1);
        API_LEVELS.put("media_base", 1);
    }

    public ApiLevelManager() {
        this.apiLevel = computeApiLevel();
    }

    public static ApiLevelManager getInstance() {
        if (instance == null) {
            synchronized (ApiLevelManager.class) {
                if (instance == null) {
                    instance = new ApiLevelManager();
                }
            }
        }
        return instance;
    }

    public final int computeApiLevel() {
        // With all three entries at 1 this yields 1; the static block fills the map first, so
        // Collections.max never sees it empty.
        return Math.max(Collections.max(API_LEVELS.values()), 1);
    }

    public boolean isSupported(String apiName) {
        if (TextUtils.isEmpty(apiName)) {
            AutoLog.error(TAG, "invalid param, apiName is empty");
            return false;
        }

        // apiName should be a key of API_LEVELS. Before any connection the binder level is -1, so
        // -1 >= 1 is false and every API reads as unsupported.
        return AutoRemoteServiceBinder.getInstance().apiLevel >= API_LEVELS.get(apiName);
    }
}
