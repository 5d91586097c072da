package rtc.sdk.internal.core.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON helper of the RTC SDK copy: puts a value into an object without a checked exception. A
 * put that JSONObject refuses (a null key, a NaN or infinite number) is logged and skipped.
 */
public final class JsonUtils {
    private static final String TAG = "JsonUtils";

    private JsonUtils() {
    }

    public static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            RtcLog.w(TAG, "put " + key + " failed: " + e.getMessage());
        }
    }
}
