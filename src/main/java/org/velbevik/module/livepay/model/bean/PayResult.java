/*
 * Splits the answer on ";" and picks each part's value by its key.
 */
package org.velbevik.module.livepay.model.bean;

import android.text.TextUtils;

/**
 * The pay SDK's answer string, "resultStatus={..};result={..};memo={..}", split into its parts.
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        // For a null or empty answer every field stays null; a key missing from the answer also
        // leaves its field null.
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String resultParam : rawResult.split(";")) {
            // resultStatus must be tested before result, because "resultStatus=..." also starts
            // with "result".
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = valueOf(resultParam, "resultStatus");
            } else if (resultParam.startsWith("result")) {
                result = valueOf(resultParam, "result");
            } else if (resultParam.startsWith("memo")) {
                memo = valueOf(resultParam, "memo");
            }
        }
    }

    private String valueOf(String content, String key) {
        String prefix = key + "={";
        int end = content.lastIndexOf("}");
        // For "memo={ok}" the prefix "memo={" is 6 long and the last "}" is at 8, giving "ok"; a
        // part without the prefix or closing brace gives "".
        return content.startsWith(prefix) && end >= prefix.length() ? content.substring(prefix.length(), end) : "";
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
