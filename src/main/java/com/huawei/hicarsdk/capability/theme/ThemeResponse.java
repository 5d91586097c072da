/*
 * Carries either an error code with its description or, with error code 0 and an empty
 * description, the resolved theme; the error constructor leaves the theme null.
 */
package com.huawei.hicarsdk.capability.theme;

import com.huawei.hicarsdk.capability.response.Response;

/**
 * theme response
 */
public class ThemeResponse extends Response {

    private ThemeConfig mThemeConfig;

    public ThemeResponse(int errorCode, String errorDes) {
        super(errorCode, errorDes);
    }

    public ThemeResponse(ThemeConfig config) {
        super(0, "");
        mThemeConfig = config;
    }

    public ThemeConfig getThemeConfig() {
        return mThemeConfig;
    }

}
