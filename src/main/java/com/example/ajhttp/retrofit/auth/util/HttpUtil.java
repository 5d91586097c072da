/*
 * Keeps one Retrofit per base URL in each of two maps, one plain and one with the RxJava call
 * adapter, so later requests for the same URL reuse it; each one is built on the client from
 * genericClient.
 */
package com.example.ajhttp.retrofit.auth.util;

import com.belnoro.android.support.http.AjRetrofit;
import com.belnoro.android.support.http.converter.MGsonConverterFactory;
import com.belnoro.android.support.http.converter.NoBodyConvertFactory;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * Retrofit objects for the older services, which name the full base URL. They share the program's
 * client ({@link AjRetrofit#client(long, String)}) and its converters.
 */
public class HttpUtil {

	/** Connect and read timeout, as the program's default. */
	private static final long TIMEOUT_MILLS = 10000;

	/**
	 * Keyed by the exact base URL string, so two spellings of one host get separate entries; this
	 * class never removes an entry.
	 */
	private static final Map<String, Retrofit> sRetrofits = new HashMap<>();
	private static final Map<String, Retrofit> sRxRetrofits = new HashMap<>();

	public static OkHttpClient genericClient() {
		return AjRetrofit.getInstance().client(TIMEOUT_MILLS, null);
	}

	/**
	 * Synchronized so the lookup and the put happen together; without the lock, two threads could
	 * each build a Retrofit for one URL.
	 */
	public static synchronized Retrofit getRetrofit(String baseUrl) {
		Retrofit retrofit = sRetrofits.get(baseUrl);
		if (retrofit == null) {
			// Retrofit asks converter factories in the order they were added, so
			// NoBodyConvertFactory gets the first chance before the Gson one.
			retrofit = new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(NoBodyConvertFactory.create()).addConverterFactory(MGsonConverterFactory.create()).client(genericClient()).build();
			sRetrofits.put(baseUrl, retrofit);
		}
		return retrofit;
	}

	public static synchronized Retrofit getRxRetrofit(String baseUrl) {
		Retrofit retrofit = sRxRetrofits.get(baseUrl);
		if (retrofit == null) {
			retrofit = new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(NoBodyConvertFactory.create()).addConverterFactory(MGsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).client(genericClient()).build();
			sRxRetrofits.put(baseUrl, retrofit);
		}
		return retrofit;
	}
}
