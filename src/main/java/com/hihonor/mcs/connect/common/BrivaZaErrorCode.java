package com.hihonor.mcs.connect.common;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The class of auto kit error code.
 *
 */
public class BrivaZaErrorCode {
    /**
     * Success for binding service
     */
    public static final int ERROR_CODE_BIND_SUCCESS = 0;

    /**
     * invalid param
     */
    public static final int ERROR_CODE_INVALID_PARAM = 1;

    /**
     * bind null binder
     */
    public static final int ERROR_CODE_NULL_BINDING = 2;

    /**
     * bind null service binder
     */
    public static final int ERROR_CODE_NULL_SERVICE_BINDER = 3;

    /**
     * auto not running
     */
    public static final int ERROR_CODE_AUTO_NOT_RUNNING = 4;

    /**
     * binding died
     */
    public static final int ERROR_CODE_BINGING_DIED = 5;

    /**
     * bind time out
     */
    public static final int ERROR_CODE_BIND_TIME_OUT = 6;

    /**
     * service is binding
     */
    public static final int ERROR_CODE_SERVICE_IS_BINDING = 7;

    /**
     * auto version not support
     */
    public static final int ERROR_CODE_AUTO_VERSION_NOT_SUPPORT = 9;

    /**
     * bind fail with no permission
     */
    public static final int ERROR_CODE_BIND_FAIL = 10;

    /**
     * error msg for invalid param
     */
    public static final String ERROR_MSG_INVALID_PARAM = "invalid param";

    /**
     * error msg for bind null binder
     */
    public static final String ERROR_MSG_NULL_BINDING = "bind service return null binder";

    /**
     * error msg for bind null service binder
     */
    public static final String ERROR_MSG_NULL_SERVICE_BINDER = "remote service binder is null";

    /**
     * error msg for success for binding service
     */
    public static final String ERROR_MSG_BIND_SUCCESS = "service connect success";

    /**
     * error msg for auto service not running
     */
    public static final String ERROR_MSG_AUTO_NOT_RUNNING = "honor auto not connected";

    /**
     * error msg for service is binding
     */
    public static final String ERROR_MSG_SERVICE_IS_BINDING = "service is binding";

    /**
     * error msg for service died
     */
    public static final String ERROR_MSG_BINGING_DIED = "service died";

    /**
     * error msg for bind time out
     */
    public static final String ERROR_MSG_BIND_TIME_OUT = "service timeout";

    /**
     * error msg for auto version not support
     */
    public static final String ERROR_MSG_AUTO_VERSION_NOT_SUPPORT = "honor auto version too low, not support";

    /**
     * error msg for bind fail with no permission
     */
    public static final String ERROR_MSG_BIND_FAIL = "service start fail with no permission";

    private static final String TAG = "BrivaZaErrorCode";

    /**
     * This map is the single source for both directions of lookup, so every code and message pair
     * must be added in the static block below.
     */
    private static final Map<Integer, String> ERROR_CODE_CONVERT_TO_MSG_MAP = new HashMap<>();

    static {
        // Messages must stay distinct; a reverse lookup of a duplicate message would return
        // whichever entry the HashMap iterates first.
        ERROR_CODE_CONVERT_TO_MSG_MAP.put(ERROR_CODE_BIND_SUCCESS, ERROR_MSG_BIND_SUCCESS);
        ERROR_CODE_CONVERT_TO_MSG_MAP.put(ERROR_CODE_INVALID_PARAM, ERROR_MSG_INVALID_PARAM);
        ERROR_CODE_CONVERT_TO_MSG_MAP.put(ERROR_CODE_NULL_BINDING, ERROR_MSG_NULL_BINDING);
        ERROR_CODE_CONVERT_TO_MSG_MAP.put(ERROR_CODE_NULL_SERVICE_BINDER, ERROR_MSG_NULL_SERVICE_BINDER);
        ERROR_CODE_CONVERT_TO_MSG_MAP.put(ERROR_CODE_AUTO_NOT_RUNNING, ERROR_MSG_AUTO_NOT_RUNNING);
        ERROR_CODE_CONVERT_TO_MSG_MAP.put(ERROR_CODE_BINGING_DIED, ERROR_MSG_BINGING_DIED);
        ERROR_CODE_CONVERT_TO_MSG_MAP.put(ERROR_CODE_BIND_TIME_OUT, ERROR_MSG_BIND_TIME_OUT);
        ERROR_CODE_CONVERT_TO_MSG_MAP.put(ERROR_CODE_SERVICE_IS_BINDING, ERROR_MSG_SERVICE_IS_BINDING);
        ERROR_CODE_CONVERT_TO_MSG_MAP.put(ERROR_CODE_AUTO_VERSION_NOT_SUPPORT, ERROR_MSG_AUTO_VERSION_NOT_SUPPORT);
        ERROR_CODE_CONVERT_TO_MSG_MAP.put(ERROR_CODE_BIND_FAIL, ERROR_MSG_BIND_FAIL);
    }

    private BrivaZaErrorCode() {
    }

    /**
     * conver auto error string to error code.
     *
     * @param errorStr error string from auto kit sdk
     * @return error code
     */
    public static int convertStrToErrorCode(String errorStr) {
        return getErrorCodeByMsg(errorStr);
    }

    private static int getErrorCodeByMsg(String msg) {
        // Null, empty or unknown messages all fall back to ERROR_CODE_BIND_FAIL, so a missing
        // message cannot be told apart from a real bind failure.
        if (!TextUtils.isEmpty(msg) && ERROR_CODE_CONVERT_TO_MSG_MAP.containsValue(msg)) {
            // The reverse lookup is a linear scan of the map. The get() cannot fail because
            // containsValue has just confirmed a match.
            return ERROR_CODE_CONVERT_TO_MSG_MAP.entrySet()
                .stream()
                .filter(map -> map.getValue().equals(msg))
                .findFirst()
                .get()
                .getKey();
        } else {
            return ERROR_CODE_BIND_FAIL;
        }
    }

    /**
     * get error msg by error code.
     *
     * @param errorCode The error Code
     * @return String The error msg
     */
    public static String getErrorMsgByCode(int errorCode) {
        return ERROR_CODE_CONVERT_TO_MSG_MAP.get(errorCode);
    }
}
