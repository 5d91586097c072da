/*
 * Debug screen that shows device data serialized to JSON with Gson, the current user's id and the
 * last uploaded log text, each read once when the view is built. A button asks the Collector
 * singleton to update its upload config; the labels are not refreshed afterwards.
 */
package org.velbevik.test;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnoro.android.base.collector.Collector;
import com.belnoro.android.base.collector.device.DeviceData;
import com.belnoro.android.base.common.BaseFragment2;
import com.belnoro.android.base.oss.OSSManager;
import com.belnoro.android.base.user.UserCenter;
import com.google.gson.Gson;
import com.quick.qt.analytics.autotrack.ClickTracker;

import org.velbevik.R;

public class TestInfoFragment extends BaseFragment2 {
    public static TestInfoFragment newInstance() {
        return new TestInfoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.framgnet_test_info, container, false);
        TextView tv_device_info = mView.findViewById(R.id.tv_device_info);
        TextView tv_user_info = mView.findViewById(R.id.tv_user_info);
        TextView tv_uploaded_log = mView.findViewById(R.id.tv_uploaded_log);
        mView.findViewById(R.id.btn_update_upload_config)
                .setOnClickListener(v -> {
                    Collector.getInstance().updateConfig();
                    ClickTracker.trackViewOnClick(v);
                });

        DeviceData deviceData = new DeviceData(mContext.getApplicationContext());
        // Gson serializes the DeviceData fields by reflection, so the label shows whatever fields
        // that object holds.
        tv_device_info.setText(new Gson().toJson(deviceData));
        // getUser() is dereferenced directly, so this line needs a user object in UserCenter.
        tv_user_info.setText(String.valueOf(UserCenter.getInstance().getUser().getUserId()));
        tv_uploaded_log.setText(OSSManager.getInstance().getLastUploadedLog());
        return mView;
    }
}
