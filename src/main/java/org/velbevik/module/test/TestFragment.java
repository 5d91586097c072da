/*
 * A test menu screen whose buttons open the driving mode activity or push a network test, a web
 * exhibition page or the crash test fragment. onCreateView inflates and binds it the same way as
 * the other fragments here, through FragmentAgent and InflateAgent, and onDestroy unbinds.
 */
package org.velbevik.module.test;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.InflateAgent;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.module.activity.ui.ExhibitionFragment;
import org.velbevik.module.player.ui.DrivingModeActivity;

public class TestFragment extends BaseFragment {
    public static TestFragment newInstance(){
        return new TestFragment();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);int resource = R.layout.fragment_test;
        InflateAgent.beginInflate(inflater,resource , container, false);
        // Inflated without attaching, since the fragment manager adds the returned view to the
        // container.
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));

        // Binding routes all five button ids to test below.
        ButterKnife.bind(this, mView);
        View view=FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(), FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(), FragmentAgent.popOnCreateViewStackBundle());

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.btn_net, R.id.btn_driver, R.id.btn_recorder, R.id.btn_video , R.id.btn_crash})
    public void test(View view) {
        // Each id opens one screen; fragments go through pushFragment with an empty second
        // argument.
        switch (view.getId()) {
            case R.id.btn_driver:
                startActivity(new Intent(mContext, DrivingModeActivity.class));
                break;
            case R.id.btn_net:
                pushFragment (TestNetFragment.newInstance() , "");
                break;
            case R.id.btn_recorder:
                // ExhibitionFragment is given a fixed page address.
                pushFragment (ExhibitionFragment.newInstance("http://m.radio.example/app.library/source/dev.html") , "");
                break;
            case R.id.btn_crash:
                pushFragment ( TestCrashFragment.newInstance() , "");
                break;
            case R.id.btn_video:
                break;
        }
    }
}
