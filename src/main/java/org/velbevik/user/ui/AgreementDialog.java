/*
 * Dialog that shows the service agreement page in a WebView and asks the user to accept it. The
 * user being checked arrives through the fragment arguments. Accepting reports to the server
 * through UserServiceImpl and, on success, marks that user as accepted before handing it to the
 * Listener. Declining opens a second dialog whose buttons lead to onReread or onReject. The
 * Listener is optional, and every call to it is guarded by a null check.
 */
package org.velbevik.user.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.belnoro.android.base.bean.User;
import com.belnoro.android.base.common.BaseDialogFragment;
import com.belnoro.android.base.dialog.DialogBuilder;
import com.belnoro.android.base.manager.AppManager;
import com.belnoro.android.base.manager.UserServiceImpl;
import com.belnoro.android.stat.agent.InflateAgent;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;
import com.belnoro.android.support.http.bean.SerializableMap;

import java.util.Map;

import org.velbevik.R;

public class AgreementDialog extends BaseDialogFragment {

    private User mCheckUser;
    private Map<String, Object> mCheckParam;
    private Listener mListener;
    private UserServiceImpl mLoginService;
    private static final String agreementURL = "http://m.radio-app.example/about/agreement.html";//用户服务协议


    public static AgreementDialog newInstance(User checkUser) {
        AgreementDialog dialog = new AgreementDialog();
        Bundle args = new Bundle();
        args.putSerializable("checkUser", checkUser);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // beginInflate, the four pop calls and endInflate wrap one ordinary inflate of the layout;
        // keep them together as a single sequence.
        InflateAgent.beginInflate(inflater, R.layout.dialog_agreement, container, false);
        View view = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        this.mView = view;
        if (getArguments() != null) {
            mCheckUser = (User) getArguments().getSerializable("checkUser");
            // checkParam is optional, and without it mCheckParam stays null.
            SerializableMap serializableMap = (SerializableMap) getArguments().getSerializable("checkParam");
            if (serializableMap != null) {
                mCheckParam = serializableMap.getMap();
            }
        }
        WebView webView = view.findViewById(R.id.web_view);
        // A fully transparent background lets the dialog's own background show behind the page.
        webView.setBackgroundColor(0x00000000);
        // The agreement address is passed through the router helper's replaceUrl before it loads.
        webView.loadUrl(AppManager.getInstance().getRouterHelper().replaceUrl(agreementURL));
        webView.setFocusable(false);
        TextView tvYes = view.findViewById(R.id.tv_yes);
        TextView tvNo = view.findViewById(R.id.tv_no);
        // Accepting starts the request and dismisses at once, so the listener hears the outcome
        // later from the response callback.
        tvYes.setOnClickListener(v -> {
            update();
            dismiss();
        });
        // Declining closes this dialog before opening the confirmation, so only one dialog is on
        // screen.
        tvNo.setOnClickListener(v -> {
            dismiss();
            showConfirmDialog();
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The service is fetched here, after the view exists and before the buttons can be tapped,
        // so update finds it already set.
        this.mLoginService = AjRetrofit.getInstance().getServiceImpl(UserServiceImpl.class);
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    public AgreementDialog setListener(Listener listener) {
        this.mListener = listener;
        return this;
    }

    private void update() {
        mLoginService.updateUserAgreement(new AjCallback() {
            @Override
            public void onResponse(Object result) {
                // With no checkUser the success is silent: nothing is marked and the listener is
                // not called.
                if (AgreementDialog.this.mCheckUser != null) {
                    AgreementDialog.this.mCheckUser.setAcceptAgreement(1);
                    if (mListener != null)
                        mListener.onAgree(AgreementDialog.this.mCheckUser);
                }
            }

            @Override
            public void onError(String errorCode, String errorString) {
                ToastUtil.showToast(AgreementDialog.this.getContext(), errorString);
                if (mListener != null)
                    mListener.onReject();
            }
        });
    }

    private void showConfirmDialog() {
        DialogBuilder.create(getContext())
                .setMessageText("如果不同意《阿基米德服务协议》《阿基米德隐私条款》《阿基米德侵权投诉指引》更新内容，将退出阿基米德。")
                .setConfirmText("重新阅读")
                .setOnConfirmListener(view -> {
                    if (mListener != null)
                        mListener.onReread();
                })
                .setCancelText("退出")
                .setOnCancelListener(view -> {
                    if (mListener != null)
                        mListener.onReject();
                }).buildNormal().show();
    }

    public interface Listener {

        void onAgree(User CheckUser);//同意

        void onReread();//重新阅读

        void onReject();//退出

    }
}
