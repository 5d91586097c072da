/*
 * Fragment for the about screen. It inflates the about layout, shows the installed version name
 * and turns taps on the info rows into web-page fragments. All rows share one onClick, which maps
 * the tapped view to a URL constant, resolves the /app/toLink route through ARouter and pushes the
 * resulting fragment. The filing text opens an HTML dialog instead, and the toolbar back button
 * pops this fragment. Every handler also reports the click to ClickTracker.
 */
package com.belnoro.android.feature.mine.setting.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belnoro.android.base.common.BaseFragment;
import com.belnoro.android.base.h5.CommonHtmlDialogFragment;
import com.belnoro.android.base.view.CustomToolBar;
import com.belnoro.android.feature.mine.R;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quick.qt.analytics.autotrack.ClickTracker;

/**
 * @desc 关于我们
 */

public class AboutFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Pages opened by the rows; each one asks for the page header through isShowHeader=true.
     */
    public static final String PRIVACY_LOCATION = "https://m.radio.example/about/privacy.html?isShowHeader=true";
    public static final String SERVER_LOCATION = "https://m.radio.example/about/terms.html?isShowHeader=true";
    public static final String COPYRIGHT_STATEMENT = "https://m.radio.example/about/copyright.html?isShowHeader=true";
    public static final String COPYRIGHT_COMPLAINT = "https://m.radio.example/about/complaints.html?isShowHeader=true";
    public static final String REPORT_LINK = "https://m.radio.example/about/net.html?isShowHeader=true";

    private RelativeLayout rlStatement;
    private RelativeLayout rlComplaint;
    private RelativeLayout rlServer;
    private RelativeLayout rlPrivacy;
    private RelativeLayout reportLayout;

    private TextView tvVersion;
    private TextView tvFilingText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout_ attributes on the layout's root are not applied.
        mView = inflater.inflate(R.layout.fragment_aboutus, null);

        CustomToolBar customBar = mView.findViewById(R.id.custom_bar);
        customBar.setLeftListener(v -> {
            popFragment();
            ClickTracker.trackViewOnClick(v);
        });

        rlStatement = mView.findViewById(R.id.copyright_statement);
        rlComplaint = mView.findViewById(R.id.copyright_complaint);
        rlServer = mView.findViewById(R.id.server);
        rlPrivacy = mView.findViewById(R.id.privacy);
        reportLayout = mView.findViewById(R.id.report_layout);

        tvFilingText = mView.findViewById(R.id.tv_filing_text);
        tvFilingText.setOnClickListener(v -> {
            CommonHtmlDialogFragment.newInstance("https://beian.miit.gov.cn", "").showAllowingStateLoss(mContext);
            ClickTracker.trackViewOnClick(v);
        });
        tvVersion = mView.findViewById(R.id.app_version);

        // The label reads "v" plus the package versionName, so version name 5.2.0 shows as v5.2.0.
        // If the lookup fails, the label keeps its layout text.
        try {
            tvVersion.setText("v" + getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        rlServer.setOnClickListener(this);
        rlPrivacy.setOnClickListener(this);
        rlStatement.setOnClickListener(this);
        rlComplaint.setOnClickListener(this);
        // tvVersion matches no branch in onClick, so a tap on it is only tracked.
        tvVersion.setOnClickListener(this);
        reportLayout.setOnClickListener(this);

        return mView;
    }

    @Override
    public void onClick(View v) {
        // The url stays empty when the view matches no row, and then nothing is pushed.
        String url = "";
        if (v == rlServer) {
            url = SERVER_LOCATION;
        } else if (v == rlPrivacy) {
            url = PRIVACY_LOCATION;
        } else if (v == rlStatement) {
            url = COPYRIGHT_STATEMENT;
        } else if (v == rlComplaint) {
            url = COPYRIGHT_COMPLAINT;
        } else if (v == reportLayout) {
            url = REPORT_LINK;
        }

        if (!TextUtils.isEmpty(url)) {
            // navigation returns an Object, so only a Fragment result is pushed; anything else,
            // null included, is ignored.
            Object fragment = ARouter.getInstance()
                    .build("/app/toLink")
                    .withString("url", url).withBoolean("isCommon", true)
                    .navigation();
            if (fragment instanceof Fragment) {
                pushFragment((Fragment) fragment);
            }
        }
        // Tracked for every click, including views that matched no row.
        ClickTracker.trackViewOnClick(v);
    }
}
