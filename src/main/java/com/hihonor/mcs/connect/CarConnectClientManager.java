package com.hihonor.mcs.connect;

import android.content.Context;

import com.hihonor.mcs.connect.api.connect.CarConnectClient;
import com.hihonor.mcs.connect.api.connect.ServiceConnectStatusListener;
import com.hihonor.mcs.connect.api.map.MapClient;
import com.hihonor.mcs.connect.api.media.MediaClient;

import dorlerel.dorlerel.honor_if.dorlerel.honor_for.CarConnectClientImpl;
import dorlerel.dorlerel.honor_if.dorlerel.honor_case.AutoLog;
import dorlerel.dorlerel.honor_if.dorlerel.honor_int.MapClientImpl;
import dorlerel.dorlerel.honor_if.dorlerel.honor_new.MediaClientImpl;

/**
 * The class of car connect client manager.
 * (get client)
 */
public class CarConnectClientManager {
    private static final String TAG = "CarConnectClientManager";

    /**
     * Get the car connect client instance.
     *
     * @param context Context
     * @param serviceConnectListener ServiceConnectStatusListener
     * @return CarConnectClient
     */
    public static CarConnectClient getCarConnectKitClient(
        Context context, ServiceConnectStatusListener serviceConnectListener) {
        // Every getter returns null for a null context, so callers must check the result.
        if (context == null) {
            AutoLog.error(TAG, "context is null");
            return null;
        }
        String clientTag = CarConnectClientImpl.TAG;
        // A new client is built on each call, so this lock only serializes construction and gives
        // no shared instance.
        synchronized (CarConnectClientImpl.class) {
            return new CarConnectClientImpl(context, serviceConnectListener);
        }
    }

    /**
     * Get the map client instance.
     *
     * @param context Context
     * @return MapClient
     */
    public static MapClient getMapClient(Context context) {
        if (context == null) {
            AutoLog.error(TAG, "context is null");
            return null;
        }
        // lazily create the shared instance
        if (MapClientImpl.instance == null) {
            synchronized (MapClientImpl.class) {
                if (MapClientImpl.instance == null) {
                    // The first caller's context is kept; later calls with another context get the
                    // same instance back.
                    MapClientImpl.instance = new MapClientImpl(context);
                }
            }
        }
        return MapClientImpl.instance;
    }

    /**
     * Get the media client instance.
     *
     * @param context Context
     * @return MediaClient
     */
    public static MediaClient getMediaClient(Context context) {
        if (context == null) {
            AutoLog.error(TAG, "context is null");
            return null;
        }
        // lazily create the shared instance
        if (MediaClientImpl.instance == null) {
            synchronized (MediaClientImpl.class) {
                if (MediaClientImpl.instance == null) {
                    MediaClientImpl.instance = new MediaClientImpl(context);
                }
            }
        }
        return MediaClientImpl.instance;
    }

}
