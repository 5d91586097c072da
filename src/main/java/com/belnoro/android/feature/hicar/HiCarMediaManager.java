/*
 * Starts and stops HiCarMediaService according to whether a car connection is active. init must
 * run first: on API 28 and later it creates the CarConnectClient that isCarLifeConnect reads. It
 * then registers lifecycle and media-service listeners that route into startMedia and stopMedia,
 * and finally stores the current connection states in AppManager.
 */
package com.belnoro.android.feature.hicar;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.belnoro.android.base.manager.AppManager;
import com.belnoro.android.base.mediaplugin.NotificationPlugin;
import com.belnoro.android.base.utils.ContextUtil;
import com.hihonor.mcs.connect.CarConnectClientManager;
import com.hihonor.mcs.connect.api.connect.CarConnectClient;
import com.huawei.hicarsdk.eventmonitor.LifeCycleMonitorManager;
import com.huawei.hicarsdk.util.CommonUtils;

public class HiCarMediaManager {

    /**
     * Null until init runs on API 28 or later; isCarLifeConnect reads null as not connected.
     */
    private CarConnectClient carConnectClient;

    private static HiCarMediaManager mediaManager;

    public static HiCarMediaManager getInstance(){
        if (mediaManager == null){
            mediaManager = new HiCarMediaManager();
        }
        return mediaManager;
    }

    private HiCarMediaManager(){
    }

    public void init(final Context context){
        if (Build.VERSION.SDK_INT >= 28) {
            carConnectClient = CarConnectClientManager.getCarConnectKitClient(context, null);
        }

        LifeCycleMonitorManager.getInstance().registerLifeCycleListener(new LifeCycleMonitorManager.LifeCycleMonitorCallback() {
            @Override
            public void onHicarStart(Intent from) {
            }

            @Override
            public void onHicarStop(Intent from) {
                // Uses the Context given to init, not one supplied by the event.
                stopMedia(context);
            }
        }, context, null);

        // The plugin's service events pass their own Context, which shadows init's parameter
        // inside this listener.
        NotificationPlugin.sharedInstance().setMediaServiceLifeListener(new NotificationPlugin.MediaServiceLifeListener() {
            @Override
            public void onStartService(Context context) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    startMedia(context);
                }
            }

            @Override
            public void onStopService(Context context) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    stopMedia(context);
                }
            }
        });

        AppManager.getInstance().setCarLifePageName("org.velbevik.feature.rongyao.main.recommend.RecommendFragment");
        // Runs after the client is created above so isCarLifeConnect can see it; both flags are a
        // snapshot taken once at init.
        AppManager.getInstance().setCarLifeConnect(isCarLifeConnect());
        AppManager.getInstance().setHiCarServiceRun(isHiCarConnect());
    }

    public boolean isHiCarConnect(){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }

        return CommonUtils.checkRemoteServiceAlive(AppManager.getInstance().getApplication().getApplicationContext());
    }

    public boolean isCarLifeConnect(){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }

        return carConnectClient != null && carConnectClient.isConnectToAuto();
    }

    public void startMedia(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        // Starts only with a non-null Context, when ContextUtil.isWorked does not report the
        // service under its class name, and when either check passes; e.g. on API 26 only
        // isHiCarConnect can be true, since isCarLifeConnect needs API 28.
        if (context != null && !ContextUtil.isWorked(context, HiCarMediaService.class.getName()) && (isHiCarConnect() || isCarLifeConnect())) {
            Intent service = new Intent(context, HiCarMediaService.class);
            context.startService(service);
        }
    }

    public void stopMedia(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        // Stops only when isWorked reports the service, so repeated stop events add nothing.
        if (context != null && ContextUtil.isWorked(context, HiCarMediaService.class.getName())) {
            Intent service = new Intent(context, HiCarMediaService.class);
            context.stopService(service);
        }
    }
}
