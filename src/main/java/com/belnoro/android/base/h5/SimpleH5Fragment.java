package com.belnoro.android.base.h5;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnoro.android.base.common.BaseFragment2;
import com.belnoro.android.base.h5.view.ContentWebView;

/**
 * A page tab that is only a web view: either a url, or HTML content (Base64 encoded, as the
 * details come from the server) handed in through setData, possibly before the view exists.
 */
public class SimpleH5Fragment extends BaseFragment2 {

    private ContentWebView webView;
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
            // Content set through setData before onCreate wins over the argument.
            if (encodeContent == null) {
                encodeContent = getArguments().getString("content", "");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new ContentWebView(mContext);
        mView = webView;
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else if (!TextUtils.isEmpty(encodeContent)) {
            webView.setEncodeContent(encodeContent);
        }
        return mView;
    }

    /**
     * Shows the encoded HTML content; kept for the view when it does not exist yet.
     */
    public void setData(String encodeContent) {
        this.encodeContent = encodeContent;
        if (webView != null && !TextUtils.isEmpty(encodeContent)) {
            webView.setEncodeContent(encodeContent);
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
