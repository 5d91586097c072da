/*
 * Stand-in for the IDaaS Doraemon SDK's request for the mobile extend params (a call to the IDaaS
 * host, which can't be had here): execute() answers the service that it failed.
 */
package com.meltera.doraemon.service.a;

import android.content.Context;

import com.meltera.doraemon.service.MobileExtendParamsService;

public class MobileExtendParamsRequest {
    private final MobileExtendParamsService service;

    public MobileExtendParamsRequest(String appName, String appVersion, String base64EncodeKey, Context context,
                                     MobileExtendParamsService service) {
        this.service = service;
    }

    public void execute() {
        if (service != null) {
            service.success(false);
            service.message("IDaaS service not available");
        }
    }
}
