/*
 * Stand-in for the JPush SDK's DActivity, the activity the push host starts to wake the app: a
 * plain activity that finishes nothing itself.
 */
package cn.jpush.android.service;

import android.app.Activity;

public class DActivity extends Activity {
}
