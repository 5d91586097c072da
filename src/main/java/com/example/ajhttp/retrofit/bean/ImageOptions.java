package com.example.ajhttp.retrofit.bean;

/**
 * The older callers' name for {@link com.belnoro.android.base.bean.ImageOptions}, which holds the class.
 */
public class ImageOptions extends com.belnoro.android.base.bean.ImageOptions {

	public ImageOptions() {
		super();
	}

	public ImageOptions(String url) {
		super(url);
	}

	public ImageOptions(String url, int duration) {
		super(url, duration);
	}

	public ImageOptions(String url, String subject, int phid) {
		super(url, subject, phid);
	}

	public ImageOptions(String url, boolean isEmptyImage) {
		super(url, isEmptyImage);
	}
}
