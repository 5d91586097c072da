/*
 * Wraps a map in a Serializable holder; the map is stored and returned as given, not copied.
 */
package com.belnoro.android.support.http.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * Carries a Map through a Bundle.
 */
public class SerializableMap implements Serializable {
	private Map<String, Object> map;

	public SerializableMap(Map<String, Object> map) {
		this.map = map;
	}

	public Map<String, Object> getMap() {
		return map;
	}

	public void setMap(Map<String, Object> map) {
		this.map = map;
	}
}
