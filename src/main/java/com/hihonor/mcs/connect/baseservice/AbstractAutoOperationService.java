package com.hihonor.mcs.connect.baseservice;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.text.TextUtils;

import com.hihonor.mcs.connect.event.CarConnectionStatusCallback;

import dorlerel.dorlerel.honor_if.dorlerel.honor_case.AutoLog;
import brivaza.connect.aidl.event.HonorAutoEventMgrBinder;

/**
 * Auto integration operation service.
 *
 */
public abstract class AbstractAutoOperationService extends Service implements CarConnectionStatusCallback {
    /** Service binder */
    public HonorAutoEventMgrBinder binder;

    /**
     * Constructor AbstractAutoOperationService
     */
    public AbstractAutoOperationService() {
        // The binder is made when the service object is constructed, so every bind on this service
        // gets the same object.
        this.binder = new AutoEventBinder(this);
    }

    /**
     * Check the sign from auto by the package name of the caller uid.
     *
     * @param autoOperationService {@link AbstractAutoOperationService}
     * @param autoUid host uid from auto
     * @return true: correct sign, false: invalid sign.
     */
    public static boolean checkSign(AbstractAutoOperationService autoOperationService, int autoUid) {
        // This needs a service that has already been attached to a context; called earlier,
        // getApplicationContext() is not usable.
        PackageManager packageManager = autoOperationService.getApplicationContext().getPackageManager();
        if (packageManager == null) {
            return false;
        }
        // getNameForUid may return null for an unknown uid, and TextUtils.equals then yields
        // false. For a shared uid the returned name is not a bare package name, so the check
        // fails.
        String pkgName = packageManager.getNameForUid(autoUid);
        AutoLog.info("AbstractAutoOperationService ", "checkSign, pkgName: " + pkgName);
        // Only a caller whose uid resolves to exactly this package passes.
        return TextUtils.equals("com.hihonor.auto", pkgName);
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * The event binder handed to Honor Auto: HonorAutoEventMgrBinder checks the caller and calls
     * this service's connect callbacks through it.
     */
    public static class AutoEventBinder extends HonorAutoEventMgrBinder {
        public final AbstractAutoOperationService service;

        public AutoEventBinder(AbstractAutoOperationService service) {
            this.service = service;
        }
    }
}
