package com.belnoro.android.base.h5;

import android.os.Bundle;

import org.velbevik.feature.rongyao.main.HtmlDialogFragment;

/**
 * A web page (privacy clause, agreements) in a dialog: the car screen's HtmlDialogFragment, under
 * the name and package its callers here use.
 */
public class CommonHtmlDialogFragment extends HtmlDialogFragment {

	public static CommonHtmlDialogFragment newInstance(String url, String title) {
		CommonHtmlDialogFragment fragment = new CommonHtmlDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("title", title);
		fragment.setArguments(bundle);
		return fragment;
	}
}
