/*
 * A base fragment whose view is a shell layout with a themed background, a loading image and a web
 * error view. Subclasses call tryShowErrorView when loading fails. Clicking the error view hides
 * it, shows the loader again and calls checkJump, the retry hook that subclasses override.
 */
package com.belnoro.android.base.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belnoro.android.base.R;
import com.belnoro.android.base.darkMode.DarkModeManager;
import com.belnoro.android.base.view.WebErrorView;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;

public abstract class ShellFragment extends BaseFragment2 {

    private FrameLayout bgView;
    private WebErrorView mWebErrorView;
    private AImageView aivLoading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_shell, container, false);
        bgView = mView.findViewById(R.id.shell_bg);
        mWebErrorView = mView.findViewById(R.id.web_error_view);
        aivLoading = mView.findViewById(R.id.aiv_loading);
        aivLoading.setLocalRes(R.mipmap.ic_loading);
        // The background colour is read from the dark-mode skin once, at creation, so a later skin
        // change does not repaint it here.
        bgView.setBackgroundColor(DarkModeManager.getInstance().currentSkin.getBackgroundColor());
        return mView;
    }

    /**
     * The null checks cover calls made before onCreateView has looked up the views.
     */
    protected void tryShowErrorView() {
        if (aivLoading != null) {
            aivLoading.setVisibility(View.GONE);
        }
        if (mWebErrorView != null) {
            mWebErrorView.showErrorImage();
            mWebErrorView.setOnClickListener(v -> {
                if (aivLoading != null) {
                    aivLoading.setVisibility(View.VISIBLE);
                }
                if (mWebErrorView != null) {
                    mWebErrorView.setVisibility(View.GONE);
                }
                checkJump();
                ClickTracker.trackViewOnClick(v);
            });
        }
    }

    /**
     * The default does nothing, so unless a subclass overrides it, a retry click only brings back
     * the loader.
     */
    protected void checkJump() {}
}
