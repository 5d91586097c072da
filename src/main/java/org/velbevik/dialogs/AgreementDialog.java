/*
 * Shows the agreement page in a WebView with accept and decline buttons, and reports the outcome
 * through Listener. newInstance packs the user and a parameter map into the arguments, and
 * onCreateView reads them back and wires the buttons. Accepting calls the user service, which is
 * created in onViewCreated and so exists before any click. Its callback marks the user as accepted
 * and calls onAgree, or calls onReject on error. Declining swaps this dialog for a confirmation
 * dialog that leads to onReread or onReject.
 */
package org.velbevik.dialogs;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.view.dialogalert.NiftyDialogBuilder;
import com.example.ajhttp.retrofit.AjCallback2;
import com.example.ajhttp.retrofit.AjRetrofit;
import com.example.ajhttp.retrofit.bean.SerializableMap;
import com.example.ajhttp.retrofit.module.user.UserServiceImpl;
import com.example.ajhttp.retrofit.module.user.bean.User;

import java.util.Map;

import org.velbevik.R;
import com.belnoro.android.support.frame.utils.ToastUtil;

public class AgreementDialog extends BaseDialogFragment {
    /**
     * Fixed page address; it goes through AjRetrofit.replaceHost before loading.
     */
    private final String agreementURL = "http://m.agreement-host.example/about/agreement.html";

    private Listener mListener;
    /**
     * Both are read from the arguments in onCreateView and handed to onAgree after a successful
     * update.
     */
    private User mCheckUser;
    private Map<String, Object> mCheckParam;

    private UserServiceImpl mLoginService;

    /**
     * Returns this so the call can be chained onto newInstance. The listener is a plain field and
     * is not in the arguments, so a recreated fragment has none.
     */
    public AgreementDialog setListener(Listener listener) {
        this.mListener = listener;
        return this;
    }

    public static AgreementDialog newInstance(User user, Map<String, Object> param) {
        AgreementDialog fragment = new AgreementDialog();
        Bundle args = new Bundle();
        args.putSerializable("checkUser", user);
        // Map is not Serializable, so the parameters are wrapped in SerializableMap to fit in the
        // Bundle.
        args.putSerializable("checkParam", new SerializableMap(param));
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        InflateAgent.beginInflate(inflater, R.layout.dialog_agreement, container, false);
        // The inflate call takes the values handed to beginInflate, read back through the pop
        // calls, and its result goes through endInflate.
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        mCheckUser = (User) getArguments().getSerializable("checkUser");
        SerializableMap serializableMap = (SerializableMap) getArguments().getSerializable("checkParam");
        // With no entry, mCheckParam stays null and onAgree receives null.
        if (serializableMap != null)
            mCheckParam = serializableMap.getMap();

        WebView webView = (WebView) mView.findViewById(R.id.web_view);
        webView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
        webView.loadUrl(AjRetrofit.getInstance().replaceHost(agreementURL));
        webView.setFocusable(false);

        TextView tvYes = (TextView) mView.findViewById(R.id.tv_yes);
        TextView tvNo = (TextView) mView.findViewById(R.id.tv_no);

        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAgent.onClick(this, view);
                // The request is started and the dialog closes at once; the result arrives later
                // through the callback set up in update.
                update();
                dismiss();
            }
        });
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAgent.onClick(this, view);
                showConfirmDialog();
            }
        });
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created here rather than in onCreateView; the click handlers that call update can only
        // fire after this runs.
        mLoginService = AjRetrofit.getInstance().createUserService();
    }

    private void update() {
        mLoginService.updateUserAgreement(new AjCallback2() {
            @Override
            public void onSuccess() {
                // The accept flag is set to 1 on the local user before it is passed on. With no
                // user, success reaches no listener.
                if (mCheckUser != null) {
                    mCheckUser.setAcceptAgreement(1);
                    if (mListener != null)
                        mListener.onAgree(mCheckUser, mCheckParam);
                }
            }

            @Override
            public void onError(String code, String msg) {
                // An error shows the server message and is reported as a refusal.
                ToastUtil.showToast(getContext(), msg);
                if (mListener != null)
                    mListener.onReject();
            }
        });
    }

    private void showConfirmDialog() {
        dismiss();
        final NiftyDialogBuilder builder = new NiftyDialogBuilder(getContext());
        builder
                .withTitle("Modal Dialog")
                .withMessage("如果不同意《阿基米德服务协议》《阿基米德隐私条款》《阿基米德侵权投诉指引》更新内容，将退出阿基米德。")
                .withDuration(700)
                .withButton2Text("重新阅读")
                .withButton1Text("退出")
                .isCancelableOnTouchOutside(false)
                .setButton2Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickAgent.onClick(this, v);
                        builder.dismiss();
                        // Rereading only closes the confirmation; bringing the agreement back is
                        // left to onReread.
                        if (mListener != null)
                            mListener.onReread();
                    }
                })
                .setButton1Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickAgent.onClick(this, v);
                        // Exit reports onReject before both dialogs are closed.
                        if (mListener != null)
                            mListener.onReject();
                        builder.dismiss();
                        dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * onAgree follows a successful update, onReject follows an error or the exit button, and
     * onReread follows the reread button.
     */
    public interface Listener {
        void onAgree(User checkUser, Map<String, Object> checkParam);

        void onReject();

        void onReread();
    }
}
