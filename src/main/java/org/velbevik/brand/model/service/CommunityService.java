/*
 * Declares two Retrofit GET endpoints for programs: a weekly listing whose query comes entirely
 * from the caller's map, and a detail lookup that sends the program id under the key p.
 */
package org.velbevik.brand.model.service;

import com.belnoro.android.base.bean.Program;
import com.belnoro.android.support.http.bean.Result;

import java.util.List;
import java.util.Map;

import org.velbevik.brand.model.bean.ProgramDetail;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface CommunityService{
    @GET("v32/get_program_list_by_week.php")
    Call<Result<List<Program>>> getProgramListByWeek(@QueryMap Map<String, Object> params);

    @GET("v5/get_program_detail_by_id.php")
    Call<Result<ProgramDetail>> getProgramDetailById(@Query("p") long programId);

}
