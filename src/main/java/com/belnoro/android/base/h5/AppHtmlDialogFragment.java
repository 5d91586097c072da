package com.belnoro.android.base.h5;

import android.os.Bundle;

/**
 * Full-screen dialog with one of the app's own web pages (level rules and the like): the page of
 * CommonHtmlDialogFragment, without a title.
 */
public class AppHtmlDialogFragment extends CommonHtmlDialogFragment {

    public static AppHtmlDialogFragment newInstance(String url) {
        AppHtmlDialogFragment fragment = new AppHtmlDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", "");
        fragment.setArguments(bundle);
        return fragment;
    }

    public AppHtmlDialogFragment() {
        super();
    }
}
