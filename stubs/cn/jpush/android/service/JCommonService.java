/*
 * Stand-in for the JPush SDK's JCommonService, the service the SDK binds to keep its connection.
 * Here nothing binds to it and it offers no binder.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
