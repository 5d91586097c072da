/*
 * Sets up Bugsnag crash reporting for an Android app, sending reports to the fixed ENDPOINT with
 * the uncaught-exception handler turned on; setEndpoint later sends reports to another address.
 */
package com.belnoro.ajcrash2;

import android.content.Context;

import com.bugsnag.android.Bugsnag;
import com.bugsnag.android.Configuration;

public class AjCrash2 {
    public static final String ENDPOINT = "http://up.crash-upload.example/v1/uploadCrash.php";

    public static void init(Context androidContext) {
        Configuration configuration = new Configuration("");
        configuration.setEndpoint(ENDPOINT);
        configuration.setEnableExceptionHandler(true);

        Bugsnag.init(androidContext,configuration);
    }

    public static void setEndpoint(String endpoint) {
        Bugsnag.setEndpoint(endpoint);
    }
}
