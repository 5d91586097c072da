package com.example.ajhttp.retrofit.bean;

/**
 * The older callers' name for {@link com.belnoro.android.base.bean.MediaOptions}, which holds the class.
 */
public class MediaOptions extends com.belnoro.android.base.bean.MediaOptions {

	public MediaOptions() {
		super();
	}

	public MediaOptions(String url) {
		super(url);
	}

	public MediaOptions(String url, String duration) {
		super(url, duration);
	}
}
