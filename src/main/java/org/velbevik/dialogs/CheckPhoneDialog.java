/*
 * Shows a dialog that the user cannot cancel, which verifies a phone number: the user asks for a
 * text or voice code, types it, and submits mobile and code for certification. onViewClicked sends
 * the four clickable views to showWarning, sendTextCode, sendVoiceCode or certify, and each of
 * these calls the shared CertifyModel with an AjCallback. The resend cooldown goes through
 * SendCodeTimeLeftManager: sendTextCode hands it 60, and onOpen repaints the code button from the
 * events it delivers to this registered listener. On success the mobile is stored in UserCenter,
 * the OnAuthenticationListener is told, and the dialog dismisses itself.
 */
package org.velbevik.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.view.dialogalert.NiftyDialogBuilder;
import com.example.ajhttp.retrofit.AjCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.data.UserCenter;
import org.velbevik.entity.Point;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.event.SendCodeTimeLeftManager;
import org.velbevik.module.user.model.CertifyModel;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.ToastUtil;

public class CheckPhoneDialog extends BaseDialogFragment implements OnOpenListener {
    @Bind(R.id.authentication_close)
    ImageView authenticationClose;
    @Bind(R.id.authentication_mobile)
    EditText authenticationMobile;
    @Bind(R.id.authentication_code)
    EditText authenticationCode;
    @Bind(R.id.authentication_code_click)
    TextView authenticationCodeClick;
    @Bind(R.id.authentication_voice_text)
    TextView authenticationVoiceText;
    @Bind(R.id.authentication_finish)
    TextView authenticationFinish;
    /**
     * Created in onCreate and told to cancelAll in onDestroy; the request methods need onCreate to
     * have run first, or they throw NullPointerException.
     */
    private CertifyModel mCertifyModel;
    /**
     * setListener and setAuthenticationListener both store into this one field, so the later call
     * wins; it may stay null, and every use checks for that.
     */
    private OnAuthenticationListener listener;
    /**
     * Holds the current warning so that showWarning can tell whether one is already on screen.
     */
    private NiftyDialogBuilder builder;
    public static final String USER_TYPE = "1";
    public static final String TOPIC_TYPE = "2";
    public static final String REPLY_TYPE = "3";
    public static final String COMMENT_TYPE = "4";
    public static final String DANMU_TYPE = "5";

    public static CheckPhoneDialog newInstance() {
        return new CheckPhoneDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // mContext is filled here because the toasts in sendTextCode, sendVoiceCode and certify
        // read it.
        mContext = getContext();
        Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.setCanceledOnTouchOutside(false);
        // Neither an outside touch nor the back key cancels the dialog, so within this class the
        // ways out are the warning's give-up button or a successful certification.
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key, so the default cancel never runs; the
                // key's down and up events both reach here, and showWarning's isShowing check
                // stops the second one from opening another warning.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    showWarning();
                    return true;
                } else {
                    return false;
                }
            }
        });
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is registered here, not in onCreateView, so time-left events can come while
        // no view exists; onOpen's null check covers that gap.
        SendCodeTimeLeftManager.getinstance().setEventListener(this);
        mCertifyModel = new CertifyModel();
    }

    private void setVoiceText() {
        // setFlags replaces the whole flag set, so this removes the underline that onCreateView
        // set on the voice text and keeps antialiasing.
        authenticationVoiceText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        authenticationVoiceText.getPaint().setAntiAlias(true);
        SpannableString spannableString = new SpannableString("5分钟内您将到收一条语音来电，请注意接听");
        // After a voice code is sent, the whole notice is drawn at the single scale size 32
        // instead of the two sizes set in onCreateView.
        spannableString.setSpan(new AbsoluteSizeSpan(ScreenSize.getScaleSizePx(32)), 0
                , spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        authenticationVoiceText.setText(spannableString);
    }

    public CheckPhoneDialog setListener(OnAuthenticationListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        InflateAgent.beginInflate(inflater, R.layout.dialog_user_authentication, container, false);
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        ButterKnife.bind(this, mView);
        // Underline plus antialiasing makes the voice text look like a link; setVoiceText later
        // swaps this flag set out.
        authenticationVoiceText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        authenticationVoiceText.getPaint().setAntiAlias(true);
        SpannableString spannableString = new SpannableString("仍未收到短信验证码？点击接听 语音验证码");
        // The span boundary 15 falls just after the space, so the first 15 characters use scale
        // size 32 and the rest use the larger 38; the boundary has to move if the string changes.
        spannableString.setSpan(new AbsoluteSizeSpan(ScreenSize.getScaleSizePx(32)), 0
                , 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(ScreenSize.getScaleSizePx(38)), 15
                , spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        authenticationVoiceText.setText(spannableString);
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls every bound field, and onOpen's null check on authenticationCodeClick
        // relies on this once the view is gone.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This removal pairs with the registration in onCreate, so no time-left event reaches the
        // fragment after it is destroyed.
        SendCodeTimeLeftManager.getinstance().removeEventListener(this);
        mCertifyModel.cancelAll();
    }

    @Override
    public void onOpen(OpenEvent event) {
        // Events can come after onDestroyView and before onDestroy; a null button means the views
        // are unbound, so the event is dropped.
        if (event == null || authenticationCodeClick == null) {
            return;
        }
        switch (event.getType()) {
            case 23:
                // Type 23 events carry an Integer time left. A positive value such as 42 locks the
                // button and shows "42s"; 0 or less unlocks it, shows the voice option and puts
                // back the retry label.
                int timeLeft = (Integer) event.getData();
                if (timeLeft <= 0) {
                    authenticationVoiceText.setVisibility(View.VISIBLE);
                    authenticationCodeClick.setClickable(true);
                    authenticationCodeClick.setText("重新获取");
                } else {
                    authenticationCodeClick.setClickable(false);
                    authenticationCodeClick.setText(timeLeft + "s");
                }
                break;
            default:
                break;
        }
    }

    private void showWarning() {
        // A new warning is built only when none exists or the previous one is no longer showing,
        // so repeated back presses or close taps never stack warnings.
        if (builder == null || !builder.isShowing()) {
            builder = new NiftyDialogBuilder(getContext());
            builder.withTitle("Modal Dialog")
                    .withMessage("放弃验证手机号码，将无法在阿基米德中进行发帖留言等操作。")
                    .withDuration(700)
                    .withButton2Text("点错了")
                    .withButton1Text("放弃认证")
                    .isCancelableOnTouchOutside(false)
                    .setButton2Click(new View.OnClickListener() {
                        // This button only closes the warning and leaves verification open.
                        @Override
                        public void onClick(View v) {
                            ClickAgent.onClick(this, v);
                            builder.dismiss();
                        }
                    })
                    .setButton1Click(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The other button gives up: the verification dialog is dismissed
                            // first, then the warning itself.
                            ClickAgent.onClick(this, v);
                            CheckPhoneDialog.this.dismiss();
                            builder.dismiss();
                        }
                    })
                    .show();
        }
    }

    @OnClick({R.id.authentication_close, R.id.authentication_code_click,
            R.id.authentication_voice_text, R.id.authentication_finish})
    public void onViewClicked(View view) {
        // Each id in the annotation has a case; any other id falls through and does nothing.
        switch (view.getId()) {
            case R.id.authentication_close:
                showWarning();
                break;
            case R.id.authentication_code_click:
                sendTextCode();
                break;
            case R.id.authentication_voice_text:
                //发送语音验证码
                sendVoiceCode();
                break;
            case R.id.authentication_finish:
                //验证手机号码
                certify();
                break;
        }
    }

    public CheckPhoneDialog setAuthenticationListener(OnAuthenticationListener listener) {
        this.listener = listener;
        return this;
    }

    private void sendTextCode() {
        // The trimmed mobile must not be empty before a code is requested; no format check is made
        // here.
        if (StringUtils.isEmptyData(authenticationMobile.getText().toString().trim())) {
            ToastUtil.showToast(mContext, "请输入手机号");
        } else {
            String mobile = authenticationMobile.getText().toString().trim();
            mCertifyModel.certifyVerifyCode(mobile, new AjCallback<String>() {
                @Override
                public void onError(String code, String msg) {
                    super.onError(code, msg);
                    ToastUtil.showToast(getActivity(), msg);
                }

                @Override
                public void onResponse(String data) {
                    super.onResponse(data);
                    // On success the button is locked at once and stays locked until onOpen gets a
                    // time left of 0 or less; a failed request leaves it clickable.
                    authenticationCodeClick.setClickable(false);
                    // 60 goes to the shared manager as the start of the countdown that onOpen
                    // displays.
                    SendCodeTimeLeftManager.getinstance().setLeftTime(60);
                    ToastUtil.showToast(getActivity(), "发送成功，请在手机上查看");
                }
            });
        }
    }

    private void sendVoiceCode() {
        String mobile = authenticationMobile.getText().toString().trim();
        mCertifyModel.certifyVoiceCode(mobile, new AjCallback<String>() {
            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);
                ToastUtil.showToast(mContext, msg);
            }

            @Override
            public void onResponse(String data) {
                super.onResponse(data);
                // Success only rewrites the voice text into the call notice; the code button and
                // countdown stay as they are.
                setVoiceText();
                ToastUtil.showToast(mContext, "语音验证码已发送，请注意查收");
            }
        });
    }

    private void certify() {
        final String mobile = authenticationMobile.getText().toString().trim();
        String code = authenticationCode.getText().toString().trim();
        // The mobile is checked before the code, so with both empty only the mobile prompt
        // appears.
        if (StringUtils.isEmptyData(mobile)) {
            ToastUtil.showToast(mContext, "请输入手机号");
        } else if (StringUtils.isEmptyData(code)) {
            ToastUtil.showToast(mContext, "请输入验证码");
        } else {
            mCertifyModel.certifyUser(mobile, code, new AjCallback<String>() {
                @Override
                public void onResponse(String data, HashMap<String, Object> meta) {
                    super.onResponse(data);
                    // The cached user's mobile is updated only if a simple user exists, but
                    // login() and the listener run either way.
                    if (UserCenter.getInstance().getSimpleUser() != null) {
                        UserCenter.getInstance().getSimpleUser().mobile = mobile;
                    }
                    UserCenter.getInstance().login();
                    if (listener != null) {
                        listener.OnAuthenticationSuccess(mobile);
                    }
                    if (meta != null && meta.containsKey("point")) {
                        Point point = null;
                        Object object = meta.get("point");
                        try {
                            // The meta value has no fixed type, so it is turned back into JSON and
                            // parsed as Point; any failure leaves point null.
                            String json = new Gson().toJson(object);
                            point = new Gson().fromJson(json, new TypeToken<Point>() {
                            }.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (point == null) {
                            // When a "point" entry is present but cannot be parsed, the dialog is
                            // dismissed and this returns early without a point toast.
                            CheckPhoneDialog.this.dismiss();
                            return;
                        }
                        // A reward toast appears only for a positive points count; zero or less
                        // closes the dialog without one.
                        if (point.points > 0) {
                            MyDialogUtil.pointToast(mContext, point, null);
                        }
                    }
                    CheckPhoneDialog.this.dismiss();
                }

                @Override
                public void onError(String code, String msg) {
                    super.onError(code, msg);
                    // Error code 1175, compared case-insensitively, is handled like success except
                    // that no points are parsed or shown.
                    if (StringUtils.getStringData(code).equalsIgnoreCase("1175")) {
                        if (UserCenter.getInstance().getSimpleUser() != null) {
                            UserCenter.getInstance().getSimpleUser().mobile = mobile;
                        }
                        UserCenter.getInstance().login();
                        if (listener != null) {
                            listener.OnAuthenticationSuccess(mobile);
                        }
                        CheckPhoneDialog.this.dismiss();
                    } else {
                        // Any other error leaves the dialog open so the user can try again.
                        ToastUtil.showToast(getActivity(), msg);
                    }
                }
            });
        }
    }

    /**
     * Implemented by the caller to receive the verified mobile; it is called on success and on
     * error code 1175.
     */
    public interface OnAuthenticationListener {
        void OnAuthenticationSuccess(String mobile);
    }
}
