/*
 * Runs the app update check through a service taken from the AjRetrofit singleton and keeps only
 * the latest request's Call.
 */
package com.belnoro.android.feature.mine.setting.model;

import com.belnoro.android.base.common.BaseModel;
import com.belnoro.android.feature.mine.setting.model.bean.UpdateInfo;
import com.belnoro.android.feature.mine.setting.model.service.UpdateServiceImpl;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;

import retrofit2.Call;

public class UpdateModel extends BaseModel<UpdateServiceImpl> {
    private UpdateServiceImpl mService;
    private Call mCallForceUpdate;

        public UpdateModel(){
        mService=AjRetrofit.getInstance().getServiceImpl(UpdateServiceImpl.class);
    }

    public void requestUpdate(AjCallback<UpdateInfo> ajCallback) {
        // The previous call is cancelled before a new one starts, so a repeated check replaces the
        // earlier request; the returned Call is kept so cancelAll can stop it.
        cancel(mCallForceUpdate);
        mCallForceUpdate = mService.update(ajCallback);
    }

    @Override
    public void cancelAll() {
        cancel(mCallForceUpdate);
    }
}
