/*
 * Wraps OkHttpUtils GET requests: the callback tells the listener before sending, parses the JSON
 * "data" member of the body with a shared Gson into the requested response class, and reports
 * success or failure to the listener. Also holds a static agent string and a sample call that runs
 * a version check through RemoteServiceFactory.
 */
package com.example.ajhttp;

import android.content.Context;

import com.belnoro.android.support.frame.utils.L;
import com.example.ajhttp.services.RemoteServiceListener;
import com.example.ajhttp.services.test.modle.check.CheckVersionRequest;
import com.example.ajhttp.services.test.modle.check.CheckVersionResponse;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class AJHttpService {

	/**
	 * Set and read only through the static accessors; the request code here does not use it.
	 */
	private static String agent;
	private final static String ROOT_URL_ONE = "http://a.radio.example/v6";
	private static Map<String, String> params = new HashMap<String, String>();
	private static Gson gson=new Gson();

	/**
	 * The params argument shadows the static map. The listener sees PreStart first, then either
	 * failue or okData followed by ok.
	 */
	public void get(final String url, Map<String, String> params, final Class<? extends BaseResponse> responseClassType,
					final RemoteServiceListener<BaseResponse> listener) {


		OkHttpUtils
				.get()
				.url(url)
				.params(params)
				.build()
				.execute(new Callback<BaseResponse>(){

					@Override
					public void onBefore(Request request) {
						super.onBefore(request);
						listener.PreStart();
					}

					@Override
					public BaseResponse parseNetworkResponse(Response response ) throws Exception {
						// The body can be read only once, so it is kept in a string for both
						// logging and parsing.
						String string = response.body().string();
						L.d("AJHttpService parseNetworkResponse response:" + response);
						L.d("AJHttpService parseNetworkResponse string:" + string);
						// For a body {"code":0,"data":{"a":1}}, getString returns the text
						// {"a":1}, which Gson maps onto responseClassType; a body that is not JSON
						// or lacks "data" throws here.
						return gson.fromJson(new JSONObject(string).getString("data"),responseClassType);
					}

					@Override
					public void onError(Call call, Exception e) {
						L.d("AJHttpService e:" + e);
						// Every failure reports code 0 with the exception text.
						listener.failue(0, e.toString());
					}

					@Override
					public void onResponse(BaseResponse string) {
						L.d("AJHttpService  onResponse string:");
						// Both listener hooks receive the same parsed object.
						listener.okData(string);
						listener.ok(string);
					}

					@Override
					public void onAfter() {
						super.onAfter();
					}
				});
	}

	/**
	 * Sends a check-version request with market "ww" through the test service and logs the minimum
	 * Android version from the result.
	 */
	public static void testModule(Context context){
		CheckVersionRequest reauestcheck = new CheckVersionRequest();
		reauestcheck.setMarket("ww");
		RemoteServiceFactory.getInstance().getShoppingService(context).getCheck(reauestcheck, new RemoteServiceListener<CheckVersionResponse>() {
			@Override
			public void PreStart() {
				super.PreStart();
			}
			@Override
			public void okData(CheckVersionResponse checkVersionResponse) {
				super.okData(checkVersionResponse);
				L.d("AJHttpService checkVersionResponse getMinAndroidVersion:" + checkVersionResponse.getMinAndroidVersion());
			}

		});
	}
	public static void tetstRetrofit(){
	}

	public static String getAgent() {
		return agent;
	}

	public static void setAgent(String agent) {
		AJHttpService.agent = agent;
	}
}
