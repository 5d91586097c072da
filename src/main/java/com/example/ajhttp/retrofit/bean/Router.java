package com.example.ajhttp.retrofit.bean;

import java.util.HashMap;

/**
 * The older callers' name for {@link com.belnoro.android.support.http.bean.Router}, which holds
 * the class.
 */
public class Router extends com.belnoro.android.support.http.bean.Router {

	public HashMap<String, String> getTest() {
		return test;
	}

	public HashMap<String, String> getDev() {
		return dev;
	}

	public HashMap<String, String> getUat() {
		return uat;
	}
}
