package com.example.ajhttp.retrofit.bean;

import com.belnoro.android.base.bean.ImageOptions;

import java.util.ArrayList;

/**
 * The older callers' name for {@link com.belnoro.android.base.bean.ContentAttach}, which holds the class.
 */
public class ContentAttach extends com.belnoro.android.base.bean.ContentAttach {

	public ContentAttach() {
		super();
	}

	// the older callers hold their files as the older ImageOptions; the list itself is kept
	@SuppressWarnings("unchecked")
	public ContentAttach(String t, ArrayList<? extends ImageOptions> files) {
		super(t, (ArrayList<ImageOptions>) files);
	}
}
