/*
 * Activity opened from the push SDK's system notification. It shows the pay_result layout,
 * converts the notification's extra map into AliPushData, hands it to
 * AliPushAction.disposePushResult and then finishes itself.
 */
package org.velbevik.AliPush;

import android.os.Bundle;

import com.alibaba.sdk.android.push.MiPushSystemNotificationActivity;

import java.util.Map;

import org.velbevik.AliPush.bean.AliPushData;
import org.velbevik.R;

/**
 * Package: org.velbevik.AliPush
 */

public class XiaoMiPushActivity  extends MiPushSystemNotificationActivity {

    static final String TAG = "XiaoMiPushActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
    }

    @Override
    protected void onMiPushSysNoticeOpened(String title, String summary, Map<String, String> extMap) {

        AliPushAction.disposePushResult(this, AliPushData.newInstance(extMap));
        finish();
    }
}
