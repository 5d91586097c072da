/*
 * Shows the mobile number used for certification and, when asked to, a continue button; both come
 * from the arguments set by newInstance. onCreate reads the arguments, and onCreateView inflates
 * the layout through the InflateAgent and FragmentAgent stacks, binds the views and fills them.
 * Either button pops the fragment. When the fragment is destroyed, any listener registered with
 * setListener gets onCheckResult, whichever way the screen was left.
 */
package org.velbevik.module.user.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.InflateAgent;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.data.UserCenter;

public class AuthenticationFragment extends BaseFragment {

    @Bind(R.id.common_back)
    ImageView commonBack;
    @Bind(R.id.authentication_mobile)
    TextView authenticationMobile;
    @Bind(R.id.authentication_click)
    TextView authenticationClick;

    private boolean isShowContinue;

    private String mobile;

    private UserCenter.OnCheckUserCertifyListener listener;

    /**
     * Create the fragment through this factory. onCreate calls getArguments() with no null check,
     * so a fragment built without arguments would throw there.
     */
    public static AuthenticationFragment newInstance(boolean isShowContinue, String mobile) {
        AuthenticationFragment fragment = new AuthenticationFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowContinue", isShowContinue);
        bundle.putString("mobile", mobile);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShowContinue = getArguments().getBoolean("isShowContinue", false);
        // A missing mobile defaults to "", so the label then reads "联系方式：" with nothing after it.
        mobile = getArguments().getString("mobile", "");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Each of these four pushes is matched by a pop in the return statement below, so the two
        // lists must stay in the same order and count.
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        InflateAgent.beginInflate(inflater, R.layout.authentication_layout,null);
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
        // Binding must follow inflation, because the @Bind fields are still null until this call
        // fills them from mView.
        ButterKnife.bind(this, mView);
        authenticationMobile.setText(String.format("联系方式：%s", mobile));
        // GONE rather than INVISIBLE, so a hidden continue button takes up no space in the layout.
        authenticationClick.setVisibility(isShowContinue ? View.VISIBLE : View.GONE);
        return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // If setListener was never called, nothing is told that the screen closed.
        if (listener != null) {
            listener.onCheckResult();
        }
    }

    @OnClick({R.id.common_back, R.id.authentication_click})
    public void onViewClicked(View view) {
        // Both ids lead to popFragment, so the continue button only leaves the screen here.
        switch (view.getId()) {
            case R.id.common_back:
                popFragment();
                break;
            case R.id.authentication_click:
                popFragment();
                break;
        }
    }

    /**
     * Must be called before the fragment is destroyed for onCheckResult to arrive. A second call
     * replaces the earlier listener.
     */
    public void setListener(UserCenter.OnCheckUserCertifyListener listener) {
        this.listener = listener;
    }
}
