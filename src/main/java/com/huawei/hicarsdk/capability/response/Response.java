/*
 * Carries a result code and description; subclasses such as MediaStatus read both from a reply
 * bundle under the ERROR_CODE and ERROR_DES keys.
 */
package com.huawei.hicarsdk.capability.response;

/**
 * 请求结果
 */
public class Response {
    public static final String ERROR_CODE = "errorCode";
    public static final String ERROR_DES = "errorDes";

    private int mErrorCode;
    private String mErrorDesc;

    public Response(int errorCode, String errorDesc) {
        mErrorCode = errorCode;
        mErrorDesc = errorDesc;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorDesc() {
        return mErrorDesc;
    }
}
