/*
 * Runs the sign-up screen. It builds a scrolling RegisterView over a blurred background, checks
 * the form, asks DataManager for a verification code and for registration, and handles the replies
 * in onRecvResult. Each request keeps its ResultToken in a field. Replies are routed by comparing
 * the incoming token by identity with those fields, which are cleared when the reply arrives and
 * cancelled in onDestroy. The resend countdown lives in the SendCodeTimeLeftManager singleton,
 * which outlives the view; this fragment starts it after a code is sent and redraws the button
 * from its tick events. After a successful sign-up the user is logged in, the favourite program
 * list is uploaded, and the optional ResultReceiver from the arguments is sent code 1 before the
 * fragment pops itself.
 */
package org.velbevik.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.velbevik.R;
import org.velbevik.activity.MyApplication;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.controller.InputMediaToggle;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.data.UserCenter;
import org.velbevik.entity.Point;
import org.velbevik.entity.Program;
import org.velbevik.entity.User;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.event.PushClickData;
import org.velbevik.event.SendCodeTimeLeftManager;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import com.belnoro.android.base.utils.MD5;
import org.velbevik.myview.RegisterView;
import org.velbevik.utils.BitmapChange;
import org.velbevik.utils.MatcherPattern;
import org.velbevik.utils.MyToastUtil;

public class RegisterFragment extends Fragment implements OnRecvResultListener,
        View.OnClickListener, ViewTreeObserver.OnScrollChangedListener, InputMediaToggle.MediaResponse,
        View.OnFocusChangeListener, OnOpenListener {

    /**
     * Root returned from onCreateView. It is built once and reused, so a later onCreateView hands
     * back the same ScrollView until onDestroy clears it.
     */
    private ViewGroup view;
    private ScrollView scrollView;
    private RegisterView registerView;
    /**
     * Token of the pending registration request; while it is non-null, register() ignores further
     * submits.
     */
    private ResultToken rt;
    /**
     * Token of the pending verification-code request. Every send replaces it, so the reply to an
     * earlier send matches no field and is ignored.
     */
    private ResultToken verifyRT;
    /**
     * Token of the request that uploads favourite program ids after sign-up; its reply closes the
     * screen.
     */
    private ResultToken favoriteProgramRt;
    /**
     * Optional receiver taken from the arguments. It is sent result code 1 when registration
     * finishes and the fragment leaves.
     */
    private ResultReceiver rr;

    @SuppressLint("HandlerLeak")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the view exists, so tick events can arrive while registerView is still
        // null; onOpen checks for that.
        SendCodeTimeLeftManager.getinstance().setEventListener(RegisterFragment.this);
        // With no arguments, getArguments() returns null and the call throws; the catch leaves rr
        // null.
        try {
            if (getArguments().getParcelable("resultReceiver") != null) {
                rr = getArguments().getParcelable("resultReceiver");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only on the first call. Later calls skip straight to refreshing the
        // send-code button from the shared countdown.
        if (view == null) {
            scrollView = new ScrollView(getActivity());
            scrollView.setVerticalScrollBarEnabled(false);

            registerView = new RegisterView(getActivity());
            scrollView.addView(registerView);
            view = scrollView;
            try {
                // The blurred background is built only above SDK level 16. Older levels, and any
                // failure while decoding or blurring, fall back to the plain image.
                if (Build.VERSION.SDK_INT > 16) {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.login_bg);
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    // 设置想要的大小
                    float scaleWidth = .25f;
                    float scaleHeight = .25f;
                    // 取得想要缩放的matrix参数
                    Matrix matrix = new Matrix();
                    matrix.postScale(scaleWidth, scaleHeight);
                    // Scaling by a quarter before blurring shrinks the work: a 1080 by 1920 image
                    // becomes 270 by 480, then is blurred with radius 25.
                    Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                    view.setBackgroundDrawable(BitmapChange.blurDrawable(bitmap2, 25));
                } else {
                    view.setBackgroundDrawable(getResources().getDrawable(
                            R.mipmap.login_bg));
                }
            } catch (Exception e) {
                view.setBackgroundDrawable(getResources().getDrawable(
                        R.mipmap.login_bg));
            }
            // Focus changes on these four fields toggle their hint views in onFocusChange; the
            // code field has no hint.
            registerView.userNameView.editText
                    .setOnFocusChangeListener(RegisterFragment.this);
            registerView.telephoneView.editText
                    .setOnFocusChangeListener(RegisterFragment.this);
            registerView.passwordView.editText
                    .setOnFocusChangeListener(RegisterFragment.this);
            registerView.inviteView.editText
                    .setOnFocusChangeListener(RegisterFragment.this);

            registerView.sendCodeButton.setOnClickListener(this);
            registerView.registerButton.setOnClickListener(this);
            registerView.agreementView.setOnClickListener(this);
            registerView.agreementView2.setOnClickListener(this);
            registerView.copyRightStatementView.setOnClickListener(this);
            registerView.backImageView.setOnClickListener(this);
        }
        // The countdown may still be running from an earlier visit, because the manager outlives
        // this view, so the button is rebuilt from its remaining time. Zero or less restores the
        // clickable get-code label; otherwise the button stays disabled and shows the seconds left
        // at a different text size.
        if (SendCodeTimeLeftManager.getinstance().getLeftTime() <= 0) {
            registerView.sendCodeButton.setClickable(true);
            registerView.sendCodeButton.setTextSize(0,
                    TextSizeManager.getInstance().getTextSizePX(4));
            registerView.sendCodeButton.setText("获取验证码");
        } else {
            SendCodeTimeLeftManager.getinstance().setLeftTime(
                    SendCodeTimeLeftManager.getinstance().getLeftTime());
            registerView.sendCodeButton.setClickable(false);
            registerView.sendCodeButton.setTextSize(0,
                    TextSizeManager.getInstance().getTextSizePX(6));
            registerView.sendCodeButton.setText(SendCodeTimeLeftManager.getinstance().getLeftTime() + "秒后重新获取");
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page tracking, paired with the calls in onPause.
        MobclickAgent.onResume(getActivity());
        MobclickAgent.onPageStart("Register");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
        MobclickAgent.onPageEnd("Register");
    }

    @Override
    public void onDestroyView() {
        // The cached view is detached from its old container because onCreateView may return the
        // same instance again, and a view that still has a parent cannot be added to another.
        if (view.getParent() != null) {
            ((ViewGroup) ((ViewGroup) view.getParent())).removeView(view);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // This fragment is the listener for all three requests and for the countdown, so each
        // pending token is cancelled and nulled and the countdown listener is removed.
        view = null;
        if (rt != null) {
            rt.cancel();
        }
        rt = null;
        if (verifyRT != null) {
            verifyRT.cancel();
        }
        verifyRT = null;
        if (favoriteProgramRt != null) {
            favoriteProgramRt.cancel();
        }
        favoriteProgramRt = null;

        SendCodeTimeLeftManager.getinstance().removeEventListener(this);
        super.onDestroy();
    }

    @Override
    public void onRecvResult(Result<?> result, ResultToken resultToken) {
        // Replies are matched to their request by token identity. Each branch nulls its field
        // first, so a new request of the same kind can start.
        if (resultToken == rt) {
            rt = null;
            // On failure the stored plain password is cleared and the server code picks the
            // message. Codes 1006, 1020 and 1007 each have their own text; any other code gets a
            // general error.
            if (!result.getSuccess()) {
                MyApplication.loginPassword = "";
                String msg = "";
                if (result.getCode().equalsIgnoreCase("1006")) {
                    msg = "用户名已存在";
                } else if (result.getCode().equalsIgnoreCase("1020")) {
                    msg = "验证码错误";
                } else if (result.getCode().equalsIgnoreCase("1007")) {
                    msg = "用户名不符合规则，请重新输入";
                } else {
                    msg = "用户名、密码或手机号码错误，请重新注册";
                }
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            } else {
                MobclickAgent.onEvent(getActivity(), "Register-Success");
                Toast.makeText(getActivity(), "注册成功", Toast.LENGTH_SHORT).show();
                // 推送打点
                PushClickData.pushUserPageData("register", "", 0, "", "");
                try {
                    // Any exception while reading or showing the awarded points is only printed,
                    // so the login below still runs.
                    Point point = (Point) result.getMeta().get("point");
                    MyToastUtil.pointToast(getActivity(), point);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                User user = (User) result.getData();
                // A successful reply without a user object only shows the toasts, and the screen
                // stays open.
                if (user != null) {
                    // The plain password kept by register() is copied onto the user before logging
                    // in with it.
                    user.password = MyApplication.loginPassword;
                    UserCenter.getInstance().loginAtOtherPlace(user);
                    // The favourite list is read straight from the returned token, with no
                    // listener. A non-empty list has its program ids joined with commas (ids 12,
                    // 40 and 7 give "12,40,7") and is sent with f set to 1, and the screen closes
                    // only when that reply arrives.
                    ResultToken rt = DataManager.getInstance().getData(
                            "get_favorite_program_list", null, null);
                    ArrayList<Program> list = (ArrayList<Program>) rt
                            .getResult().getData();
                    if (list != null && list.size() > 0) {
                        StringBuilder sb = new StringBuilder();
                        Iterator<Program> it = list.iterator();
                        while (it.hasNext()) {
                            Program program = it.next();
                            if (sb.length() > 0) {
                                sb.append(",");
                            }
                            sb.append(program.programId);
                        }
                        HashMap<String, Object> param = new HashMap<String, Object>();
                        param.put("ids", sb.toString());
                        param.put("f", "1");
                        favoriteProgramRt = DataManager.getInstance()
                                .getData("favorite_program_by_ids",
                                        RegisterFragment.this, param);
                    } else {
                        // With no favourites to upload, the caller is told and the screen closes
                        // at once.
                        if (rr != null) {
                            rr.send(1, null);
                        }
                        ((NavigateCallback) getActivity()).popFragment();
                    }
                }
            }
        } else if (resultToken == verifyRT) {
            verifyRT = null;
            if (!result.getSuccess()) {
                String msg = result.getMessage();
                // A failure with an empty or blank message shows nothing.
                if (msg == null || msg.equals("") || msg.trim().length() <= 0) {
                    return;
                }
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            } else {
                // Starts the 60 second countdown that keeps the send button disabled.
                Run();
                MobclickAgent.onEvent(getActivity(), "register2");
                String msg = "验证码已发送，请注意查收";
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        } else if (resultToken == favoriteProgramRt) {
            // The upload's outcome is not checked: success and failure both notify the caller and
            // close the screen.
            favoriteProgramRt = null;
            if (rr != null) {
                rr.send(1, null);
            }
            ((NavigateCallback) getActivity()).popFragment();
        }

    }

    @Override
    public void onClick(View v) {
        // Every tap first hides the soft keyboard.
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // The phone number must match the mobile pattern before a code is requested.
        if (v == registerView.sendCodeButton) {
            String mobile = registerView.telephoneView.getText();
            if (!MatcherPattern.isMobileLeagle(mobile)) {
                Toast.makeText(getActivity(), "手机号码格式错误",
                        Toast.LENGTH_SHORT).show();
                return;
            } else {
                sendVerifyCode(mobile);
            }
        } else if (v == registerView.registerButton) {
            // Checks run in a fixed order and stop at the first failure, each showing one toast:
            // the agreement box, then an empty user name, phone, code or password, then the user
            // name and password formats. The invite code is optional and is passed as typed.
            if (!registerView.agreemenButton.isCheck) {
                Toast.makeText(getActivity(),
                        "您必须同意隐私条款才能注册使用，谢谢", Toast.LENGTH_SHORT)
                        .show();
            } else if (registerView.userNameView.getText().equals("")) {
                Toast.makeText(getActivity(), "请输入用户名", Toast.LENGTH_SHORT)
                        .show();
            } else if (registerView.telephoneView.getText().equals("")) {
                Toast.makeText(getActivity(), "请输入手机号码",
                        Toast.LENGTH_SHORT).show();
            } else if (registerView.codeView.getText().equals("")) {
                Toast.makeText(getActivity(), "请验证码", Toast.LENGTH_SHORT)
                        .show();
            } else if (registerView.passwordView.getText().equals("")) {
                Toast.makeText(getActivity(), "请输入密码", Toast.LENGTH_SHORT)
                        .show();
            } else if (!MatcherPattern.isUserNameLeagle(registerView.userNameView
                    .getText())) {
                Toast.makeText(getActivity(), "用户名格式不正确", Toast.LENGTH_SHORT)
                        .show();
            } else if (!MatcherPattern.isPasswordLeagle(registerView.passwordView
                    .getText())) {
                Toast.makeText(getActivity(), "密码格式不正确", Toast.LENGTH_SHORT)
                        .show();
            } else {
                register(registerView.userNameView.getText(),
                        registerView.passwordView.getText(),
                        registerView.telephoneView.getText(),
                        registerView.codeView.getText(),
                        registerView.inviteView.getText());
            }
        } else if (v == registerView.agreementView) {
            // Each of the three legal links opens in an ExhibitionFragment, pushed with its title
            // and with the page address in the "link" argument.
            String title = "服务协议";
            ExhibitionFragment exhibitionFragment = new ExhibitionFragment();
            Bundle bundle = new Bundle();
            bundle.putString("link",
                    "http://m.radio-app.example/about/terms.html?isShowHeader=true");
            exhibitionFragment.setArguments(bundle);
            ((NavigateCallback) getActivity()).pushFragment(exhibitionFragment,
                    title);
        } else if (v == registerView.agreementView2) {
            String title = "隐私条款";
            ExhibitionFragment exhibitionFragment = new ExhibitionFragment();
            Bundle bundle = new Bundle();
            bundle.putString("link",
                    "http://m.radio-app.example/about/privacy.html?isShowHeader=true");
            exhibitionFragment.setArguments(bundle);
            ((NavigateCallback) getActivity()).pushFragment(exhibitionFragment,
                    title);
        } else if (v == registerView.backImageView) {
            ((NavigateCallback) getActivity()).popFragment();
        } else if (v == registerView.copyRightStatementView) {
            String title = "版权声明";
            ExhibitionFragment exhibitionFragment = new ExhibitionFragment();
            Bundle bundle = new Bundle();
            bundle.putString("link",
                    "http://m.radio-app.example/about/copyright.html?isShowHeader=true");
            exhibitionFragment.setArguments(bundle);
            ((NavigateCallback) getActivity()).pushFragment(exhibitionFragment,
                    title);
        }
    }

    private void register(String userName, String password, String phone,
                          String code, String inviteCode) {
        // While a registration is pending, a second submit is ignored. The plain password is
        // stored for the login after success and cleared on failure; only its MD5 hash is sent,
        // under "p".
        if (rt == null) {
            MyApplication.loginPassword = password;
            HashMap<String, Object> param = new HashMap<String, Object>();
            param.put("u", userName);
            param.put("p", MD5.md5Encode(password));
            param.put("m", phone);
            param.put("vc", code);
            param.put("l", "1");
            param.put("regcode", inviteCode);
            rt = DataManager.getInstance().getData("register_v3",
                    RegisterFragment.this, param);
        }
    }

    /**
     * There is no pending check here. Each call replaces verifyRT, so only the newest request's
     * reply is handled.
     */
    private void sendVerifyCode(String phone) {
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("m", phone);
        verifyRT = DataManager.getInstance().getData("send_verify_code",
                RegisterFragment.this, param);
    }

    /**
     * Scroll changes need no handling on this screen.
     */
    @Override
    public void onScrollChanged() {
    }

    /**
     * Always answers false to the media toggle.
     */
    @Override
    public boolean isMediaEnabled() {
        return false;
    }

    // 计时器
    private void Run() {
        // The button is disabled at once. The manager's tick events then drive the seconds label
        // in onOpen and re-enable the button when they reach zero.
        registerView.sendCodeButton.setClickable(false);
        SendCodeTimeLeftManager.getinstance().setLeftTime(60);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Each watched field shows its hint view only while it has focus.
        if (v == registerView.userNameView.editText) {
            if (hasFocus) {
                registerView.namehinView.setVisibility(View.VISIBLE);
            } else {
                registerView.namehinView.setVisibility(View.GONE);
            }
        } else if (v == registerView.telephoneView.editText) {
            if (hasFocus) {
                registerView.telephoneHintView.setVisibility(View.VISIBLE);
            } else {
                registerView.telephoneHintView.setVisibility(View.GONE);
            }
        } else if (v == registerView.passwordView.editText) {
            if (hasFocus) {
                registerView.passWordHintView.setVisibility(View.VISIBLE);
            } else {
                registerView.passWordHintView.setVisibility(View.GONE);
            }
        } else if (v == registerView.inviteView.editText) {
            if (hasFocus) {
                registerView.inviteHintView.setVisibility(View.VISIBLE);
            } else {
                registerView.inviteHintView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onOpen(OpenEvent event) {
        // 23: countdown tick for the verify code button
        if (event.getType() == 23) {
            // Tick data is the seconds remaining, as an Integer. registerView may still be null if
            // ticks arrive before onCreateView has run.
            int leftTime = (Integer) event.getData();
            if (leftTime <= 0) {
                if (registerView != null && registerView.sendCodeButton != null) {
                    registerView.sendCodeButton.setClickable(true);
                    registerView.sendCodeButton.setText("获取验证码");
                    registerView.sendCodeButton.setTextSize(0,
                            TextSizeManager.getInstance().getTextSizePX(4));
                }
            } else {
                if (registerView != null && registerView.sendCodeButton != null) {
                    registerView.sendCodeButton.setClickable(false);
                    registerView.sendCodeButton.setTextSize(0,
                            TextSizeManager.getInstance().getTextSizePX(6));
                    registerView.sendCodeButton.setText(leftTime + "秒后重新获取");
                }
            }
        }
    }
}
