/*
 * Stand-in for the JPush scenarios (geo-fence) SDK, written from the app's callers: init at start,
 * a query by fence id, and the callback base with its fence info and scenario types. No fence
 * host answers here, so no callback comes.
 */
package cn.jpush.android.scenarios.api;

import android.content.Context;

public class JScenarios {

    public static void init(Context context) {
    }

    public static void query(Context context, String fenceId) {
    }

    public abstract static class JCallBack {

        public void onFenceIdInfo(Context context, int code, String fenceId, String fenceName, FenceIdInfo info) {
        }

        public void onScenarios(Context context, Scenarios scenarios, int code, String message) {
        }

        public static class FenceIdInfo {
            public String fenceId;
            public String fenceName;
            public String info;
        }

        public static class Scenarios {
            public String fenceId;
            public String fenceName;
        }
    }
}
