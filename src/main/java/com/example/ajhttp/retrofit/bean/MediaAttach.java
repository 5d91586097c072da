package com.example.ajhttp.retrofit.bean;

import com.belnoro.android.base.bean.MediaOptions;

import java.util.ArrayList;

/**
 * The older callers' name for {@link com.belnoro.android.base.bean.MediaAttach}, which holds the class.
 */
public class MediaAttach extends com.belnoro.android.base.bean.MediaAttach {

	public MediaAttach(String t, ArrayList<MediaOptions> files) {
		super(t, files);
	}

	public MediaAttach() {
		super();
	}
}
