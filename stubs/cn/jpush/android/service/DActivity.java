/*
 * Stand-in for the JPush SDK's DActivity, the activity the SDK opens to wake the app. The app's
 * subclass only logs around the lifecycle; here it is a plain Activity that finishes at once, as
 * the SDK's does once its work is done.
 */
package cn.jpush.android.service;

import android.app.Activity;
import android.os.Bundle;

public class DActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
