/*
 * Wraps four MyPageService endpoints (home data, sign-in, play history and history deletion) with
 * one shared pattern: build a Retrofit instance for a fixed base address, create the proxy, get
 * the call, and enqueue it with a BaseCallback holding the call and the caller's AjCallback. Each
 * method returns the call so it can be cancelled, and no state is kept between calls.
 */
package com.example.ajhttp.retrofit.module.mypage;

import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.auth.util.HttpUtil;
import com.example.ajhttp.retrofit.base.BaseCallback;
import com.example.ajhttp.retrofit.base.BaseServiceImpl;
import com.example.ajhttp.retrofit.bean.Result;
import com.example.ajhttp.retrofit.module.mypage.bean.PlayHistory;
import com.example.ajhttp.retrofit.module.mypage.bean.UserHome;
import com.example.ajhttp.retrofit.service.MyPageService;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Retrofit;

public class MyPageServiceImpl extends BaseServiceImpl {

	// 获取首页
	public Call getUserHome(HashMap<String, Object> params, AjCallback<UserHome> callback) {
		// Every method repeats this base address, so changing the host means editing all four.
		String apiUrl = "http://api.radio.example";
		Call<Result<UserHome>> call = null;
		try {
			Retrofit retrofit = HttpUtil.getRetrofit(apiUrl);
			MyPageService service = retrofit.create(MyPageService.class);
			// params goes to the service unchanged; nothing here checks its keys or values.
			call = service.getUserHome(params);
			call.enqueue(new BaseCallback<>(call, callback));
		} catch (Exception e) {
			// Any exception is only printed. The method then returns null if the call was not yet
			// created, so callers should null-check before cancelling.
			e.printStackTrace();
		}
		return call;
	}

	// 签到
	public Call sign(AjCallback<String> callback) {
		String apiUrl = "http://api.radio.example";
		Call<Result<String>> call = null;
		try {
			Retrofit retrofit = HttpUtil.getRetrofit(apiUrl);
			MyPageService service = retrofit.create(MyPageService.class);
			// sign takes no request data, and its response body is typed as a String inside
			// Result.
			call = service.sign();
			call.enqueue(new BaseCallback<>(call, callback));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return call;
	}

	// 获取播放历史
	public Call getPlayHistory(HashMap<String, Object> params, AjCallback<ArrayList<PlayHistory>> callback) {
		String apiUrl = "http://api.radio.example";
		Call<Result<ArrayList<PlayHistory>>> call = null;
		try {
			Retrofit retrofit = HttpUtil.getRetrofit(apiUrl);
			MyPageService service = retrofit.create(MyPageService.class);
			call = service.getHistoryList(params);
			call.enqueue(new BaseCallback<>(call, callback));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return call;
	}

	// 播放历史 删除
	public Call deleteHistory(HashMap<String, Object> params, AjCallback<String> callback) {
		String apiUrl = "http://api.radio.example";
		Call<Result<String>> call = null;
		try {
			Retrofit retrofit = HttpUtil.getRetrofit(apiUrl);
			MyPageService service = retrofit.create(MyPageService.class);
			call = service.deleteHistory(params);
			call.enqueue(new BaseCallback<>(call, callback));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return call;
	}

}
