/*
 * Starts the home screen's program and live-show requests. Each method builds a Retrofit service
 * from HttpUtil for its base URL and enqueues the request with a BaseCallback that wraps the call
 * and the caller's AjCallback. It then returns the call, or null if building it threw.
 * getMainProgram targets one base URL; the other two methods share a second one.
 */
package com.example.ajhttp.retrofit.module.program;

import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.auth.util.HttpUtil;
import com.example.ajhttp.retrofit.base.BaseCallback;
import com.example.ajhttp.retrofit.base.BaseServiceImpl;
import com.example.ajhttp.retrofit.bean.Result;
import com.example.ajhttp.retrofit.module.program.bean.ProgramBean;
import com.example.ajhttp.retrofit.module.program.bean.ProgramTag;
import com.example.ajhttp.retrofit.module.radiolive.bean.LiveShowBean;
import com.example.ajhttp.retrofit.service.HomeService;
import com.example.ajhttp.retrofit.service.RadioService;

import retrofit2.Call;

public class ProgramServiceImpl extends BaseServiceImpl {
    /**
     * 获取首页焦点图和推荐节目
     **/
    public Call getMainProgram(AjCallback<ProgramBean> callback, String latitude, String longitude) {
        String baseUrl = "http://a.radioapp.example";
        Call<Result<ProgramBean>> call = null;
        try {
            // latitude and longitude are passed as strings, in that order, to
            // HomeService.getMainProgram unchanged.
            call = HttpUtil.getRetrofit(baseUrl).create(HomeService.class).getMainProgram(latitude, longitude);
            call.enqueue(new BaseCallback<>(call, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }
    /**
     * 获取直播列表
     **/
    public Call queryLiveShowList(int currentPage, int pageSize, AjCallback<LiveShowBean> callback) {
        String baseUrl = "http://s.radioapp.example";
        Call<Result<LiveShowBean>> call = null;
        try {
            // The paging values go to RadioService.getLiveShowList unchanged. Here the callback is
            // the last parameter, while the other two methods take it first.
            call = HttpUtil.getRetrofit(baseUrl).create(RadioService.class).getLiveShowList(currentPage, pageSize);
            call.enqueue(new BaseCallback<>(call, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * 首页都根据标签获取节目
     */
    public Call getHomeProgram(AjCallback<ProgramTag> callback, String latitude, String longitude) {
        String baseUrl = "http://s.radioapp.example";
        Call<Result<ProgramTag>> call = null;
        try {
            // The HomeService method is named getProGram. Any exception is printed, and the method
            // returns null or the built call as the others do.
            call = HttpUtil.getRetrofit(baseUrl).create(HomeService.class).getProGram(latitude, longitude);
            call.enqueue(new BaseCallback<>(call, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }
}
