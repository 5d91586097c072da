/*
 * Issues the community program requests asynchronously through Retrofit. Each method builds a
 * CommunityService proxy from HttpUtil.getRetrofit with the same base URL, obtains a typed Call,
 * and enqueues it with a BaseCallback that wraps both the call and the caller's AjCallback, so the
 * result reaches the caller through that callback and not through the return value. The returned
 * Call lets the caller keep a handle on the request. It stays null if an exception is thrown
 * before the Call is created, and any exception is only printed, with no callback notification
 * from this code.
 */
package com.example.ajhttp.retrofit.module.community;

import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.auth.util.HttpUtil;
import com.example.ajhttp.retrofit.base.BaseCallback;
import com.example.ajhttp.retrofit.base.BaseServiceImpl;
import com.example.ajhttp.retrofit.bean.Result;
import com.example.ajhttp.retrofit.module.community.bean.ProgramDetail;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import com.example.ajhttp.retrofit.service.CommunityService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.velbevik.entity.ActiveStatus;

import retrofit2.Call;

public class CommunityServiceImpl extends BaseServiceImpl {

    /**
     * The param map goes unchanged to CommunityService.getProgram, and the Result<Program>
     * response is handled by BaseCallback together with ajCallback.
     */
    public Call getProgram(Map<String, Object> param, AjCallback<Program> ajCallback) {
        String url = "http://api.example";
        Call<Result<Program>> call = null;
        try {
            call = HttpUtil.getRetrofit(url)
                    .create(CommunityService.class)
                    .getProgram(param);
            // enqueue returns at once, so the Call returned below may still be in flight when the
            // caller receives it.
            call.enqueue(new BaseCallback<Program>(call, ajCallback));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return call;
    }

    /**
     * cname and w are passed straight to the service; nothing here checks the range of w or
     * whether cname is null.
     */
    public Call getProgramListByWeek(String cname, int w, AjCallback<List<Program>> ajCallback) {
        String url = "http://api.example";
        Call<Result<List<Program>>> call = null;
        try {
            call = HttpUtil.getRetrofit(url)
                    .create(CommunityService.class)
                    .getProgramListByWeek(cname, w);
            call.enqueue(new BaseCallback<List<Program>>(call, ajCallback));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return call;
    }

    /**
     * Requests one program's detail by id, and the response is decoded as a ProgramDetail.
     */
    public Call getProgramDetailById(long programId, AjCallback<ProgramDetail> ajCallback) {
        String url = "http://api.example";
        Call<Result<ProgramDetail>> call = null;
        try {
            call = HttpUtil.getRetrofit(url)
                    .create(CommunityService.class)
                    .getProgramDetailById(programId);
            call.enqueue(new BaseCallback<ProgramDetail>(call, ajCallback));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return call;
    }

    /**
     * The response is decoded as an ArrayList of ActiveStatus entries for the given programId.
     */
    public Call getActiveStatus(long programId, AjCallback<ArrayList<ActiveStatus>> ajCallback) {
        String url = "http://api.example";
        Call<Result<ArrayList<ActiveStatus>>> call = null;
        try {
            call = HttpUtil.getRetrofit(url)
                    .create(CommunityService.class)
                    .getActiveStatus(programId);
            call.enqueue(new BaseCallback<ArrayList<ActiveStatus>>(call, ajCallback));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return call;
    }

}
