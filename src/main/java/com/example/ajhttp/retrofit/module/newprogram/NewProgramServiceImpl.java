/*
 * Wraps five program endpoints of the ProgramService Retrofit interface so that callers get
 * results asynchronously through an AjCallback. Each method follows the same steps. It gets a
 * Retrofit instance from HttpUtil for the same base address, creates ProgramService, obtains a
 * Call typed as Result of the payload, and enqueues it with a BaseCallback that pairs the call
 * with the caller's callback. The Call is then returned as a handle on the request in flight.
 */
package com.example.ajhttp.retrofit.module.newprogram;

import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.auth.util.HttpUtil;
import com.example.ajhttp.retrofit.base.BaseCallback;
import com.example.ajhttp.retrofit.base.BaseServiceImpl;
import com.example.ajhttp.retrofit.bean.Result;
import com.example.ajhttp.retrofit.module.newprogram.bean.BocaiHistory;
import com.example.ajhttp.retrofit.module.newprogram.bean.ProgramClassify;
import com.example.ajhttp.retrofit.module.radiolive.bean.CategoryBean;
import com.example.ajhttp.retrofit.module.radiolive.bean.LiveShowListBean;
import com.example.ajhttp.retrofit.module.radiolive.bean.ScategoryItem;
import com.example.ajhttp.retrofit.service.ProgramService;

import java.util.ArrayList;

import retrofit2.Call;

public class NewProgramServiceImpl extends BaseServiceImpl {

    /**
     * 获取直播历史直播
     */
    public Call getLiveShowHistoryList(int page, int pageSize, AjCallback<ArrayList<ArrayList<LiveShowListBean>>> aJCallback) {
        String baseUrlStr = "http://api.radio.example";
        // Starts as null so something can still be returned after a failure. If anything in the
        // try block throws, the stack trace is printed and the method returns whatever was built
        // so far, which is null when the failure came before the call existed.
        Call<Result<ArrayList<ArrayList<LiveShowListBean>>>> call = null;
        try {
            // page and pageSize pass through unchecked. The payload is a list of lists, one inner
            // list per group of LiveShowListBean entries.
            call = HttpUtil.getRetrofit(baseUrlStr).create(ProgramService.class).getLiveShowHistoryList(page, pageSize);
            // enqueue is asynchronous, so this method returns before any response arrives and the
            // callback is the only place the result shows up.
            call.enqueue(new BaseCallback<>(call, aJCallback));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return call;
    }

    /**
     * 获得新版节目首页场景
     */
    public Call getProgramScene(AjCallback<ArrayList<ScategoryItem>> aJCallback) {
        String baseUrlStr = "http://api.radio.example";
        Call<Result<ArrayList<ScategoryItem>>> call = null;
        try {
            // Takes no parameters and yields the list of ScategoryItem scenes.
            call = HttpUtil.getRetrofit(baseUrlStr).create(ProgramService.class).getProgramScene();
            call.enqueue(new BaseCallback<>(call, aJCallback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * 获取节目列表分类
     */
    public Call getProgramClassify(AjCallback<ProgramClassify> aJCallback) {
        String baseUrlStr = "http://api.radio.example";
        Call<Result<ProgramClassify>> call = null;
        try {
            // The ProgramClassify payload carries both the classifications and the program list in
            // one response.
            call = HttpUtil.getRetrofit(baseUrlStr).create(ProgramService.class).getProgramClassify();
            call.enqueue(new BaseCallback<>(call, aJCallback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * 获取历史博彩信息
     */
    public Call getHistoryBocaiList(int page, int pageSize, AjCallback<BocaiHistory> aJCallback) {
        String baseUrlStr = "http://api.radio.example";
        Call<Result<BocaiHistory>> call = null;
        try {
            // Yields a BocaiHistory page whose getData flattens it for display.
            call = HttpUtil.getRetrofit(baseUrlStr).create(ProgramService.class).getHistoryBocaiList(page, pageSize);
            call.enqueue(new BaseCallback<>(call, aJCallback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * Fetches the default CategoryBean with the same build, create and enqueue steps as the other
     * methods.
     */
    public Call getDefaultCategory(AjCallback<CategoryBean> aJCallback) {
        String baseUrlStr = "http://api.radio.example";
        Call<Result<CategoryBean>> call = null;
        try {
            call = HttpUtil.getRetrofit(baseUrlStr).create(ProgramService.class).getDefaultCategory();
            call.enqueue(new BaseCallback<>(call, aJCallback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }
}
