/*
 * Builds the About screen: it inflates the layout through the stat agents, fills the version line,
 * and makes the legal and report rows clickable. Each row opens its page in a new pushed
 * ExhibitionFragment. The FragmentAgent push calls at the start of onCreateView are read back by
 * the pop calls in its return statement. That pairing means anything added in between must leave
 * those agent stacks balanced.
 */
package org.velbevik.module.setting.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.InflateAgent;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.module.activity.ui.ExhibitionFragment;
import org.velbevik.myview.CustomToolBar;

public class AboutFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout rlStatement;
    private RelativeLayout rlComplaint;
    private RelativeLayout rlServer;
    private RelativeLayout rlPrivacy;
    private RelativeLayout reportLayout;
    private TextView tvVersion;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle bundle) {
        // stat agent tracks the view creation and the layout inflate
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(bundle);
        // beginInflate records the inflater, the layout and a null root. The pops on the next line
        // read them back in that order. With no root, the inflated tree is returned unattached and
        // becomes mView.
        InflateAgent.beginInflate(inflater, R.layout.aboutus, null);
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
        // The toolbar's left button pops this fragment off the fragment stack rather than
        // finishing the activity.
        CustomToolBar toolBar = (CustomToolBar) mView.findViewById(R.id.custom_bar);
        toolBar.setLeftListener(new CustomToolBar.OnToolBarLeftListener() {
            @Override
            public void OnLeftClick() {
                popFragment();
            }
        });
        rlStatement = (RelativeLayout) mView
                .findViewById(R.id.copyright_statement);
        rlComplaint = (RelativeLayout) mView
                .findViewById(R.id.copyright_complaint);
        rlServer = (RelativeLayout) mView.findViewById(R.id.server);
        rlPrivacy = (RelativeLayout) mView.findViewById(R.id.privacy);
        reportLayout = (RelativeLayout) mView.findViewById(R.id.report_layout);
        tvVersion = (TextView) mView.findViewById(R.id.app_version);
        // The text is "v", then the installed versionName, two spaces, and a string resource. For
        // versionName "2.3.1" it starts "v2.3.1  ". If the package lookup throws, the exception is
        // only printed and the text keeps whatever the layout gave it.
        try {
            tvVersion.setText("v"
                    + getActivity()
                    .getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(),
                            0).versionName + "  " + getResources().getString(R.string.ajmdtiaokuan));

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // All six views share this fragment as listener, so onClick must tell them apart.
        rlServer.setOnClickListener(this);
        rlPrivacy.setOnClickListener(this);
        rlStatement.setOnClickListener(this);
        rlComplaint.setOnClickListener(this);
        tvVersion.setOnClickListener(this);
        reportLayout.setOnClickListener(this);
        return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The click is recorded first, then the view is matched by identity against the stored
        // fields. A view with no branch, such as the version text, is only recorded.
        ClickAgent.onClick(this, v);
        if (v == rlServer) {
            // Each branch pushes a web page fragment for a fixed page address, with a fixed title
            // passed to pushFragment.
            pushFragment(ExhibitionFragment.newInstance("http://m.portal.example/about/terms.html?isShowHeader=true"), "服务协议");
        } else if (v == rlPrivacy) {
            pushFragment(ExhibitionFragment.newInstance("http://m.portal.example/about/privacy.html?isShowHeader=true"), "隐私条款");
        } else if (v == rlStatement) {
            pushFragment(ExhibitionFragment.newInstance("http://m.portal.example/about/copyright.html?isShowHeader=true"), "版权声明");
        } else if (v == rlComplaint) {
            pushFragment(ExhibitionFragment.newInstance("http://m.portal.example/about/complaints.html?isShowHeader=true"), "侵权投诉指引");
        } else if (v == reportLayout) {
            pushFragment(ExhibitionFragment.newInstance("http://m.portal.example/about/net.html?isShowHeader=true"), "互联网违法和不良信息举报指引");
        }
    }
}
