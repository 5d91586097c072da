/*
 * Stand-in for the JPush scenarios SDK's JScenarios (geofence scenarios from the push host, not
 * served): init and query do nothing, so the callbacks are never called.
 */
package cn.jpush.android.scenarios.api;

import android.content.Context;

public class JScenarios {
    private JScenarios() {
    }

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
        }

        public static class Scenarios {
            public String fenceId;
        }
    }
}
