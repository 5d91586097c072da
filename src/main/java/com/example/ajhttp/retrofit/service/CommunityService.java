/*
 * Declares program queries for the community menu: weekly lists by cname and week, detail by id, a
 * program by arbitrary query map, and active status.
 */
package com.example.ajhttp.retrofit.service;

import com.example.ajhttp.retrofit.bean.Result;
import com.example.ajhttp.retrofit.module.community.bean.ProgramDetail;
import com.example.ajhttp.retrofit.module.program.bean.Program;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.velbevik.entity.ActiveStatus;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * "社区菜单"项目网络请求服务类
 */
public interface CommunityService {
	@GET("v5/get_program_list_by_week.php")
	Call<Result<List<Program>>> getProgramListByWeek(@Query("cname") String cname, @Query("w") int w);

	@GET("v5/get_program_detail_by_id.php")
	Call<Result<ProgramDetail>> getProgramDetailById(@Query("p") long p);

	@GET("v14/get_program.php")
	Call<Result<Program>> getProgram(@QueryMap Map<String, Object> map);

	/** The program's running activities, as the older community page's data source asks for them. */
	@GET("get_active_status.php")
	Call<Result<ArrayList<ActiveStatus>>> getActiveStatus(@Query("p") long p);

}
