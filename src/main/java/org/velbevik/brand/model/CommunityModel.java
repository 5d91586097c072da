/*
 * Fetches a brand's program data through a CommunityServiceImpl taken from AjRetrofit, keeping one
 * Call per request kind. Each request cancels the previous call of its kind before starting, so
 * only the newest week list and the newest detail request stay in flight. cancelAll cancels both.
 */
package org.velbevik.brand.model;

import com.belnoro.android.base.bean.Program;
import com.belnoro.android.base.common.BaseModel;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;

import java.util.HashMap;
import java.util.List;

import org.velbevik.brand.model.bean.ProgramDetail;
import org.velbevik.brand.model.service.CommunityServiceImpl;

import retrofit2.Call;

public class CommunityModel extends BaseModel<CommunityServiceImpl> {
    private Call mCallGetProgramListByWeek;
    private Call mCallGetProgramDetailById;

    public CommunityModel() {
        mService = AjRetrofit.getInstance().getServiceImpl(CommunityServiceImpl.class);
    }

    public void getProgramListByWeek(long brandId, int week,AjCallback<List<Program>> callback) {
        cancel(mCallGetProgramListByWeek);
        HashMap<String, Object> params = new HashMap<>();
        // The week number is sent under the key "w", together with brandId.
        params.put("w", week);
        params.put("brandId", brandId);
        mCallGetProgramListByWeek = mService.getProgramListByWeek(params, callback);
    }

    public void getProgramDetailById(long programId, AjCallback<ProgramDetail> callback) {
        cancel(mCallGetProgramDetailById);
        mCallGetProgramDetailById = mService.getProgramDetailById(programId, callback);
    }


    @Override
    public void cancelAll() {
        cancel(mCallGetProgramListByWeek);
        cancel(mCallGetProgramDetailById);
    }
}
