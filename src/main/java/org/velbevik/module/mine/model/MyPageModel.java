/*
 * Fetches the user's home page data and sends the sign action through the my-page service, keeping
 * one handle per request kind so a repeat call or cancelAll can stop the earlier one.
 */
package org.velbevik.module.mine.model;

import android.text.TextUtils;

import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.AjRetrofit;
import com.example.ajhttp.retrofit.module.mypage.bean.UserHome;

import java.util.HashMap;

import org.velbevik.base.BaseModel;
import org.velbevik.data.UserCenter;
import org.velbevik.framework.data.FavoriteProgramDS;

import retrofit2.Call;

public class MyPageModel extends BaseModel
{
	private Call myCall;
	private Call signCall;

	public MyPageModel()
	{
	}

	public void getUserHome(final AjCallback<UserHome> callback) {

		HashMap<String, Object> params = new HashMap<>();
		// Logged in sends login_status 1 with ids "0"; logged out sends 0 with the cached favorite
		// program ids.
		if (UserCenter.getInstance().isLogin()) {
			params.put("login_status", 1);
			params.put("ids","0");
		} else {
			params.put("login_status", 0);
			String cacheList = FavoriteProgramDS.getInstance().getProgramIds();
			if (!TextUtils.isEmpty(cacheList)) {
				params.put("ids",cacheList);
			}else{//default value
				params.put("ids","1");
			}
		}

		// The params map is built before the earlier home call is handed to cancel and replaced.
		cancel(myCall);
		myCall =  AjRetrofit.getInstance().createMyPageServiceImpl().getUserHome(params,callback);
	}

	public void sign(final AjCallback<String> callback)
	{
		cancel(signCall);
		signCall = AjRetrofit.getInstance().createMyPageServiceImpl().sign(callback);
	}
	/**
	 * Stops both kinds of request, the home call and the sign call.
	 */
	@Override
	public void cancelAll()
	{
		cancel(myCall);
		cancel(signCall);
	}
}
