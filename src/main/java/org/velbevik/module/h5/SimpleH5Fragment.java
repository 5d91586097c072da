package org.velbevik.module.h5;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.velbevik.base.BaseFragment;

/**
 * The older pages' web tab (the paid album's detail), the twin of the program's SimpleH5Fragment
 * on the older page base and H5WebView: either a url, or Base64-encoded HTML content handed in
 * through setData, possibly before the view exists.
 */
public class SimpleH5Fragment extends BaseFragment {

    private H5WebView webView;
    private String url;
    private String encodeContent;

    public static SimpleH5Fragment newInstance(String url, String encodeContent) {
        SimpleH5Fragment fragment = new SimpleH5Fragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("content", encodeContent);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            url = getArguments().getString("url", "");
            if (encodeContent == null) {
                encodeContent = getArguments().getString("content", "");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new H5WebView(getContext());
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else if (!TextUtils.isEmpty(encodeContent)) {
            webView.setData(encodeContent);
        }
        return webView;
    }

    /**
     * Shows the encoded HTML content; kept for the view when it does not exist yet.
     */
    public void setData(String encodeContent) {
        this.encodeContent = encodeContent;
        if (webView != null && !TextUtils.isEmpty(encodeContent)) {
            webView.setData(encodeContent);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
}
