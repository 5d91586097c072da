/*
 * Activity opened when a MiPush system notification is tapped: it shows its own layout, turns the
 * notification's extra map into an AliPushData and hands it to the shared PushManager.
 */
package org.velbevik.push;

import android.os.Bundle;

import com.alibaba.sdk.android.push.MiPushSystemNotificationActivity;

import java.util.Map;

import org.velbevik.R;
import org.velbevik.push.bean.AliPushData;

public class XiaoMiPushActivity extends MiPushSystemNotificationActivity {
    static final String TAG = "XiaoMiPushActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaomi_push);
    }

    @Override
    protected void onMiPushSysNoticeOpened(String s, String s1, Map<String, String> map) {
        AliPushData aliPushData = AliPushData.newInstance(map);
        PushManager.getInstance().disposePushResult(this, aliPushData, true);

        // Closes itself right after handing off the push.
        finish();
    }


}
