package org.velbevik.module.community.model;

import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.AjRetrofit;
import com.example.ajhttp.retrofit.module.community.CommunityServiceImpl;
import com.example.ajhttp.retrofit.module.community.bean.ProgramDetail;
import com.example.ajhttp.retrofit.module.program.bean.Program;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.velbevik.entity.ActiveStatus;

import retrofit2.Call;

/**
 * A program's community for the older pages, over the older community service: the program, its
 * running activities, its week's schedule and one program's detail. A new request of a kind
 * cancels the one of that kind still running; cancelAll stops them all.
 */
public class CommunityModel {

    private final CommunityServiceImpl mService = AjRetrofit.getInstance().createCommunityService();

    private Call mCallGetProgram;
    private Call mCallGetActiveStatus;
    private Call mCallGetProgramListByWeek;
    private Call mCallGetProgramDetailById;

    public void getProgram(long programId, AjCallback<Program> callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("p", String.valueOf(programId));
        cancel(mCallGetProgram);
        mCallGetProgram = mService.getProgram(map, callback);
    }

    public void getActiveStatus(long programId, AjCallback<ArrayList<ActiveStatus>> callback) {
        cancel(mCallGetActiveStatus);
        mCallGetActiveStatus = mService.getActiveStatus(programId, callback);
    }

    /** The producer's programs on the weekday given. */
    public void getProgramListByWeek(String producer, int week, AjCallback<List<Program>> callback) {
        cancel(mCallGetProgramListByWeek);
        mCallGetProgramListByWeek = mService.getProgramListByWeek(producer, week, callback);
    }

    public void getProgramDetailById(long programId, AjCallback<ProgramDetail> callback) {
        cancel(mCallGetProgramDetailById);
        mCallGetProgramDetailById = mService.getProgramDetailById(programId, callback);
    }

    public void cancelAll() {
        cancel(mCallGetProgram);
        cancel(mCallGetActiveStatus);
        cancel(mCallGetProgramListByWeek);
        cancel(mCallGetProgramDetailById);
    }

    private void cancel(Call call) {
        if (call != null) {
            call.cancel();
        }
    }
}
