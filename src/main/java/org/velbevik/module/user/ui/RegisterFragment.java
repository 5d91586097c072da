/*
 * Drives the phone registration form. SMS and voice code requests go through DataManager with this
 * fragment as the result listener, and each is tracked by its own ResultToken so onRecvResult can
 * tell which one returned. Registration checks the form and calls UserCenter.register. On success,
 * any favourite programs returned by DataManager are first favourited by id, then the optional
 * ResultReceiver is sent code 1, this fragment is popped and RegisterDetailFragment is pushed with
 * the new user. The resend countdown arrives as OpenEvents from SendCodeTimeLeftManager, and
 * onDestroy cancels pending tokens and unregisters.
 */
package org.velbevik.module.user.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velbevik.ajstatistics.StatisticManager;
import com.velbevik.ajstatistics.halfauto.IStat;
import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.FragmentAgent;
import com.dalvofen.ajframe.utils.MatcherPattern;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.view.dialogalert.NiftyDialogBuilder;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import com.example.ajhttp.retrofit.module.user.bean.LocUser;
import com.example.ajhttp.retrofit.module.user.bean.User;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.base.BaseFragment;
import org.velbevik.data.UserCenter;
import org.velbevik.dialogs.MyDialogUtil;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.event.SendCodeTimeLeftManager;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.http.OnResponse;
import org.velbevik.module.activity.ui.ExhibitionFragment;
import org.velbevik.myview.RegisterView;
import com.belnoro.android.base.utils.MD5;
import org.velbevik.utils.ToastUtil;

public class RegisterFragment extends BaseFragment implements OnRecvResultListener, OnOpenListener, RegisterView.onRegisterEventListener {

    private RegisterView registerView;
    /**
     * verifyRT, voiceVerifyRT and favoriteProgramRt are non-null only while their request is
     * pending; each is cleared when its result arrives and cancelled in onDestroy.
     */
    private ResultToken verifyRT;
    private ResultToken voiceVerifyRT;
    /**
     * Optional receiver taken from the "resultReceiver" argument; it is sent code 1 once
     * registration has moved on to the detail screen.
     */
    private ResultReceiver mRR;
    private ResultToken favoriteProgramRt;
    /**
     * Set from the register response and handed to RegisterDetailFragment.
     */
    private User user;
    private OnLoginEventListener loginEventListener;
    private IStat mStat;

    @SuppressLint("HandlerLeak")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStat = new LoginRegisterStat();
        // Registers for countdown events; onDestroy removes this listener, so the two calls must
        // stay paired.
        SendCodeTimeLeftManager.getinstance().setEventListener(this);
        // Any exception while reading the argument, including missing arguments, is logged, and
        // mRR stays null.
        try{
            if (getArguments().getParcelable("resultReceiver") != null){
                mRR = getArguments().getParcelable("resultReceiver");
            }
        }catch( Exception e ) {
            e.printStackTrace();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentAgent.pushOnCreateViewStackFragment(this);FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);FragmentAgent.pushOnCreateViewStackViewGroup(container);FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        registerView = new RegisterView(mContext);
        registerView.setListener(this);

        return FragmentAgent.onCreateView(registerView,FragmentAgent.popOnCreateViewStackFragment(),FragmentAgent.popOnCreateViewStackLayoutInflater(),FragmentAgent.popOnCreateViewStackViewGroup(),FragmentAgent.popOnCreateViewStackBundle());
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view is unbound here but set to null only in onDestroy, so showLoginDialog's null
        // check does not catch an unbound view.
        registerView.unBind();
    }

    @Override
    public void onDestroy() {
        registerView = null;
        UserCenter.getInstance().cancelRegister();
        if (verifyRT != null){
            verifyRT.cancel();
            verifyRT = null;
        }
        if (voiceVerifyRT != null){
            voiceVerifyRT.cancel();
            voiceVerifyRT = null;
        }
        if (favoriteProgramRt != null){
            favoriteProgramRt.cancel();
            favoriteProgramRt = null;
        }

        SendCodeTimeLeftManager.getinstance().removeEventListener(this);
        super.onDestroy();
    }

    @Override
    public void onRecvResult(Result<?> result, ResultToken resultToken) {
        // Tokens are matched by identity. Each branch clears its own token before acting, so the
        // result is treated as no longer pending.
        if (resultToken == verifyRT){
            verifyRT = null;
            if (result.getSuccess()){
                // Starts a 60-second countdown; its ticks come back to onOpen as type 23 events.
                SendCodeTimeLeftManager.getinstance().setLeftTime(60);
                ToastUtil.showToast(mContext,"验证码已发送，请注意查收");
            } else {
                // Code 1026 also opens the login dialog, and the server message is shown as a
                // toast in either case.
                if (StringUtils.getStringData(result.getCode()).equalsIgnoreCase("1026")){
                    showLoginDialog();
                }
                ToastUtil.showToast(mContext,result.getMessage());
            }
        } else if (resultToken == favoriteProgramRt){
            favoriteProgramRt = null;
            if (mRR != null){
                mRR.send(1, null);
            }
            popFragment();
            pushFragment(RegisterDetailFragment.newInstance(user));
        } else if (resultToken == voiceVerifyRT){
            voiceVerifyRT = null;
            if (result.getSuccess()){
                // A voice code only changes the view's text and does not start the resend
                // countdown.
                registerView.setVoiceText();
                ToastUtil.showToast(mContext,"语音验证码已发送，请注意查收");
            } else {
                if (StringUtils.getStringData(result.getCode()).equalsIgnoreCase("1026")){
                    showLoginDialog();
                }
                ToastUtil.showToast(mContext,result.getMessage());
            }
        }
    }

    public void setLoginEventListener(OnLoginEventListener loginEventListener) {
        this.loginEventListener = loginEventListener;
    }

    /**
     * Illegal when the byte length from StringUtils is below 4 or above 16, or when the pattern
     * check fails. For example, a name of byte length 3 is rejected without the pattern being
     * checked.
     */
    private boolean isUsernameIllegal(String userName){
        return StringUtils.getStringByte(userName) < 4 || StringUtils.getStringByte(userName) > 16 || !MatcherPattern.isUserNameLegal(userName);
    }

    private void register(final String password, String telephone, String verifyCode){
        // The plain password is kept in UserCenter, while the request carries only its MD5 hash
        // under "p".
        UserCenter.getInstance().loginPassword = password;
        HashMap<String,Object> param = new HashMap<String,Object>();
        param.put("p", MD5.md5Encode(password));
        param.put("m", telephone);
        param.put("vc", verifyCode);
        param.put("l", "1");
        param.put("regcode", "");

        UserCenter.getInstance().register(param, new OnResponse<LocUser>() {
            @Override
            public void onSuccess(LocUser locUser, Object flag) {
                StatisticManager.getInstance().pushLoginRegisterStatistics("register","join","1");
                StatisticManager.getInstance().pushRegisterView();
                ToastUtil.showToast(mContext,"注册成功");
                try {
                    // A failure here, such as a missing point, is only logged, so registration
                    // still proceeds.
                    MyDialogUtil.pointToast(mContext, locUser.getPoint());

                }catch ( Exception e ){
                    e.printStackTrace();
                }
                user = locUser.getUser();
                // No listener is passed and the result is read at once, so this call is expected
                // to return its data without waiting.
                ResultToken rt = DataManager.getInstance().getData("get_favorite_program_list", null, null);
                ArrayList<Program> programs = (ArrayList<Program>) rt.getResult().getData();
                if (programs != null && programs.size() > 0){
                    // Joins program ids with commas and no trailing comma; ids 12, 34 and 56 give
                    // "12,34,56".
                    StringBuilder sb = new StringBuilder();
                    for (Program program : programs)
                    {
                        if (sb.length()>0){
                            sb.append(",");
                        }
                        sb.append(program.programId);
                    }
                    HashMap<String,Object> param = new HashMap<>();
                    param.put("ids", sb.toString());
                    param.put("f", "1");
                    // The reply reaches onRecvResult's favoriteProgramRt branch, which does the
                    // same receiver notify and navigation as the else branch below.
                    favoriteProgramRt = DataManager.getInstance().getData("favorite_program_by_ids", RegisterFragment.this, param);
                } else {
                    if (mRR != null){
                        mRR.send(1, null);
                    }
                    popFragment();
                    pushFragment(RegisterDetailFragment.newInstance(user));
                }

            }

            @Override
            public void onFailure(String code, String message) {
                // Code 1026 opens the login dialog. Every failure logs the join statistic with "0"
                // and shows the message.
                if (StringUtils.getStringData(code).equalsIgnoreCase("1026")){
                    showLoginDialog();
                }
                StatisticManager.getInstance().pushLoginRegisterStatistics("register", "join", "0");
                ToastUtil.showToast(mContext,message);
            }
        });
    }

    private void showLoginDialog(){
        // Returns when the view is already gone, because the message and the login callback both
        // read the mobile number from it.
        if (registerView == null){
            return;
        }
        final NiftyDialogBuilder builder = new NiftyDialogBuilder(getContext());
        builder.withTitle("Modal Dialog")
                .withMessage(String.format("手机号码+86 %s已经注册，可以通过密码直接登录", registerView.getMobile()))
                .withDuration(700)
                .withButton2Text("登录")
                .withButton1Text("取消")
                .isCancelableOnTouchOutside(false)
                .setButton2Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickAgent.onClick(this, v);
                        builder.dismiss();
                        // The cached user is dropped before the mobile number is handed to the
                        // login listener, and this fragment is then popped.
                        UserCenter.getInstance().removeCacheUser();
                        if (loginEventListener != null){
                            loginEventListener.onLoginEvent(registerView.getMobile());
                        }
                        popFragment();
                    }
                }).setButton1Click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                builder.dismiss();
            }
        }).show();
    }

    private void sendVerifyCode(String mobile){
        HashMap<String,Object> param = new HashMap<>();
        param.put("m", mobile);
        verifyRT = DataManager.getInstance().getData("send_verify_code", this, param);
    }

    private void sendVoiceVerifyCode(String mobile){
        HashMap<String,Object> param = new HashMap<>();
        param.put("m", mobile);
        // Unlike the SMS request, the voice request also sends "type" as 0.
        param.put("type", 0);
        voiceVerifyRT = DataManager.getInstance().getData("voice_verify_code", this, param);
    }




    @Override
    public void onOpen(OpenEvent event) {
        // countdown of the verification code resend button
        if (event.getType() == 23){
            // The event data must be an Integer for this cast to work. A value of 0 or below
            // re-enables the button; for example, 42 disables it and shows "42s".
            int timeLeft = (int) event.getData();
            if (timeLeft <= 0){
                if (registerView != null){
                    registerView.setCodeButtonEnable(true, "重新获取");
                }
            } else {
                if (registerView != null){
                    registerView.setCodeButtonEnable(false, timeLeft+"s");
                }
            }
        }
    }

    @Override
    public void onCloseClick() {
        popFragment();
    }

    @Override
    public void onGetCodeClick(String mobile) {
        // The statistic is pushed before the mobile number is checked, so an invalid number is
        // counted too.
        StatisticManager.getInstance().pushLoginRegisterStatistics("register", "verify");
        if (!MatcherPattern.isMobileLegal(mobile)){
            ToastUtil.showToast(mContext, "手机号码格式错误");
        } else {
            sendVerifyCode(mobile);
        }
    }

    @Override
    public void onRegisterClick(boolean isCheck, String telephone, String code, String password) {
        StatisticManager.getInstance().statClick(mStat.getMaps("2.1.8|1.注册|click|register|center|bar|register|pinfor|ept"));
        // Only the first failing check is reported. Each failure pushes the join statistic with
        // "2" and shows a toast; register runs only when every check passes.
        if (!isCheck){
            StatisticManager.getInstance().pushLoginRegisterStatistics("register", "join", "2");
            ToastUtil.showToast(mContext,"您必须同意隐私条款才能注册使用，谢谢");
        } else if (StringUtils.isEmptyData(telephone)){
            StatisticManager.getInstance().pushLoginRegisterStatistics("register", "join", "2");
            ToastUtil.showToast(mContext,"请输入手机号码");
        } else if (StringUtils.isEmptyData(code)){
            StatisticManager.getInstance().pushLoginRegisterStatistics("register", "join", "2");
            ToastUtil.showToast(mContext,"请输入验证码");
        } else if (StringUtils.isEmptyData(password)){
            StatisticManager.getInstance().pushLoginRegisterStatistics("register", "join", "2");
            ToastUtil.showToast(mContext,"请输入密码");
        } else if (!MatcherPattern.isPasswordLegal(password)){
            StatisticManager.getInstance().pushLoginRegisterStatistics("register", "join", "2");
            ToastUtil.showToast(mContext,"密码格式错误,输入6-20位字符的密码（须由数字和英文字母组成）");
        } else {
            register(password, telephone, code);
        }
    }

    @Override
    public void onSeverProtocolClick() {
        // Each protocol link opens an ExhibitionFragment on a fixed page, with its own back-stack
        // title.
        pushFragment(ExhibitionFragment.newInstance("http://m.portal.example/about/terms.html?isShowHeader=true"), "服务协议");
    }

    @Override
    public void onPersonalProtocolClick() {
        pushFragment(ExhibitionFragment.newInstance("http://m.portal.example/about/privacy.html?isShowHeader=true"), "隐私条款");
    }

    @Override
    public void onCopyrightClick() {
        pushFragment(ExhibitionFragment.newInstance("http://m.portal.example/about/copyright.html?isShowHeader=true"), "版权声明");
    }

    @Override
    public void onComplaintClick() {
        pushFragment(ExhibitionFragment.newInstance("http://m.portal.example/about/complaints.html?isShowHeader=true"), "侵权申诉指引");
    }

    @Override
    public void onVoiceCodeClick(String mobile) {
        // Same check as onGetCodeClick but with no statistic pushed; a valid number sends a voice
        // code instead of an SMS.
        if (!MatcherPattern.isMobileLegal(mobile)){
            ToastUtil.showToast(mContext, "手机号码格式错误");
        } else {
            sendVoiceVerifyCode(mobile);
        }
    }


    /**
     * Called with the mobile number from the view when the user picks login in the
     * already-registered dialog.
     */
    public interface OnLoginEventListener{
        void onLoginEvent(String mobile);
    }
}
