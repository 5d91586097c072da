/*
 * Turns the raw map from the Alipay pay call into three string fields read through getters; only
 * the three known keys are copied and any other key is ignored.
 */
package com.belnoro.android.support.social.pay.ali;

import android.text.TextUtils;

import java.util.Map;

/**
 * The map Alipay's PayTask returns: resultStatus (9000 paid, 8000 being confirmed, 6001
 * cancelled, ...), result and memo.
 */
public class AliResult {
    private String resultStatus;
    private String result;
    private String memo;

    /**
     * A null map leaves all three fields null, so each getter may return null. TextUtils.equals
     * also handles a null key without throwing.
     */
    public AliResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        // A field that is null prints as the text null inside its braces.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
