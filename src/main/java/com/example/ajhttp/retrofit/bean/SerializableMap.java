package com.example.ajhttp.retrofit.bean;

import java.util.Map;

/**
 * The older callers' name for {@link com.belnoro.android.support.http.bean.SerializableMap}, which
 * holds the class.
 */
public class SerializableMap extends com.belnoro.android.support.http.bean.SerializableMap {

	public SerializableMap(Map<String, Object> map) {
		super(map);
	}
}
