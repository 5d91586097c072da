package com.belnoro.android.base.stat;

import com.belnoro.android.base.common.BaseModel;
import com.belnoro.android.support.http.AjRetrofit;

import java.util.HashMap;

/**
 * Sends the app's own stat records (share, play time) through StatisticServiceImpl.
 */
public class StatModel extends BaseModel<StatisticServiceImpl> {

    public StatModel() {
        mService = AjRetrofit.getInstance().getServiceImpl(StatisticServiceImpl.class);
    }

    public void pushStatNew(HashMap<String, Object> params) {
        if (mService != null) {
            mService.pushStatNew(params);
        }
    }
}
