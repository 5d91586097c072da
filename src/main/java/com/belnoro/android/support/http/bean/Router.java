package com.belnoro.android.support.http.bean;

import java.util.HashMap;

/**
 * router.json: for each test environment, the host each release host is sent to.
 */
public class Router {
	public HashMap<String, String> test;
	public HashMap<String, String> dev;
	public HashMap<String, String> uat;
}
