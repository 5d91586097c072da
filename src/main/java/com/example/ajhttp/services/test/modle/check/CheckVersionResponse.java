/*
 * Response model that adds a single minAndroidVersion string to the fields of BaseResponse, with a
 * plain getter and setter.
 */
package com.example.ajhttp.services.test.modle.check;

import com.example.ajhttp.BaseResponse;

public class CheckVersionResponse extends BaseResponse {
    private String minAndroidVersion;

    public String getMinAndroidVersion() {
        return minAndroidVersion;
    }

    public void setMinAndroidVersion(String minAndroidVersion) {
        this.minAndroidVersion = minAndroidVersion;
    }
}
