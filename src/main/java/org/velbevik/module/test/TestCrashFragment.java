/*
 * Shows a screen of crash-test buttons. onCreateView pushes its arguments onto FragmentAgent,
 * inflates the layout without attaching it, binds the click handler with ButterKnife and returns
 * the view that FragmentAgent.onCreateView gives back; onDestroy unbinds.
 */
package org.velbevik.module.test;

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

public class TestCrashFragment extends BaseFragment {

    public static TestCrashFragment newInstance(){
        return new TestCrashFragment();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);int resource = R.layout.fragment_test_crash;
        InflateAgent.beginInflate(inflater,resource , container, false);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));

        ButterKnife.bind(this, mView);
        // Returns FragmentAgent's result rather than mView, and the four pop calls follow the four
        // pushes at the top of the method.
        View view=FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(), FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(), FragmentAgent.popOnCreateViewStackBundle());

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @OnClick({ R.id.button_java, R.id.button_native,R.id.button_cpp})
    public void test(View view) {
        switch (view.getId()) {
            case R.id.button_java:
                // An exception thrown from a click handler is not caught on the main thread, so
                // this button ends the app with it.
                throw new IllegalArgumentException("Argument was illegal or something");
            case R.id.button_native:
                break;
            case R.id.button_cpp:
                break;
        }
    }

}
