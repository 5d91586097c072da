/*
 * Builds a login screen as a vertical, white LinearLayout: it inflates the login layout into
 * itself, binds the child views through ButterKnife and turns taps into calls on an
 * onLoginEventListener set by the host. Two forms share the screen, a plain form with name and
 * password fields and a cached-account form showing a stored user's name and portrait with its own
 * password field. setNormalUI, setCacheUI and the common_login tap switch between them by
 * visibility and move the third-party row by changing its top padding. The login tap reads
 * credentials from whichever form is visible. Eye buttons toggle password masking and report
 * clicks to StatisticManager, and a sliding check is shown when a stored timestamp is under a
 * minute old.
 */
package org.velbevik.user.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnoro.android.base.bean.User;
import com.belnoro.android.base.stat.StatisticManager;
import com.belnoro.android.base.stat.halfauto.IStat;
import com.belnoro.android.base.widget.slider.SlidingView;
import com.belnoro.android.stat.agent.InflateAgent;
import com.belnoro.android.support.frame.utils.Keyboard;
import com.belnoro.android.support.frame.utils.SPUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.android.support.social.share.PlatformType;
import com.belnoro.android.support.social.share.SocialApi;

import org.velbevik.R;
import org.velbevik.user.stat.LoginRegisterStat;

public class LoginView extends LinearLayout {

    /**
     * The view fields are package-private so that LoginView$$ViewBinder in the same package can
     * assign them, and they are null until init binds them and again after unbind.
     */
    LinearLayout commonLoginLayout;
    ImageView loginClose;
    TextView loginRegister;
    EditText loginUserName;
    EditText loginPasswordName;
    ImageView loginPasswordView;
    ImageView cacheLoginPasswordView;
    TextView login;
    TextView forgetPassWord;
    TextView commonLoginText;
    ImageView weixinLogin;
    ImageView weiboLogin;
    ImageView qqLogin;
    AImageView cacheUserPortrait;
    TextView cacheUserName;
    EditText cacheLoginPasswordName;
    LinearLayout cacheLoginLayout;
    LinearLayout thirdLoginLayout;
    SlidingView slidingView;

    /**
     * While this is null, onViewClicked returns at once, so every tap is ignored.
     */
    private onLoginEventListener listener;

    /**
     * Turns the pipe-separated event strings into the maps passed to StatisticManager.statClick.
     */
    private IStat mStat;

    /**
     * This is the preference key whose stored millisecond time init compares against the clock to
     * decide the slider's first visibility.
     */
    public static final String SHOW_SLIDER = "show_slider";

    /**
     * 60 × 1000 = 60,000 ms, that is, one minute.
     */
    private static final long SHOW_SLIDER_TIME = 60 * 1000;


    public void setListener(onLoginEventListener listener) {
        this.listener = listener;
    }

    /**
     * Each constructor runs init, so the layout is inflated and bound no matter how the view is
     * created.
     */
    public LoginView(Context context) {
        super(context);
        init(context);
    }

    public LoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        mStat = new LoginRegisterStat();

        setBackgroundColor(Color.WHITE);
        setOrientation(LinearLayout.VERTICAL);

        // inflation goes through InflateAgent so it can be tracked
        InflateAgent.beginInflate(LayoutInflater.from(context), R.layout.layout_login, this);
        View contentView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot()));

        // This must come before the focus listeners and visibility calls below, which use the
        // bound fields and would throw on null.
        ButterKnife.bind(this, contentView);

        // Gaining focus opens the soft keyboard after a 200 delay, and losing focus does nothing.
        loginUserName.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus)
                Keyboard.openDelay(view, 200);
        });
        loginPasswordName.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus)
                Keyboard.openDelay(view, 200);
        });
        cacheLoginPasswordName.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus)
                Keyboard.openDelay(view, 200);
        });

        // INVISIBLE rather than GONE keeps the icon's space, so the other third-party icons keep
        // their positions when the app is not installed.
        boolean hasWX = SocialApi.get().isInstalled(PlatformType.WEIXIN);
        weixinLogin.setVisibility(hasWX ? View.VISIBLE : View.INVISIBLE);

        boolean hasQQ = SocialApi.get().isInstalled(PlatformType.QQ);
        qqLogin.setVisibility(hasQQ ? View.VISIBLE : View.INVISIBLE);

        // the slider stays visible for a minute after it was last requested
        long lastTime = SPUtil.readLong(SHOW_SLIDER);
        // For example, a stored time 30,000 ms ago gives 30,000 > 60,000, false, so the slider is
        // VISIBLE; a time 90,000 ms ago gives GONE.
        long currentTime = System.currentTimeMillis();
        slidingView.setVisibility((currentTime - lastTime) > SHOW_SLIDER_TIME ? View.GONE : View.VISIBLE);
        // On success only the slider's label text changes, and a failed slide leaves the view
        // untouched.
        slidingView.setOnVerifyListener(new SlidingView.OnVerifyListener() {
            @Override
            public void success() {
                slidingView.setTextContent("验证成功");
            }

            @Override
            public void fail() {

            }
        });
    }

    public boolean isNeedSlide() {
        return slidingView.isNeedSlide();
    }

    /**
     * This is the shared tap handler installed by the binder, and it dispatches on the id of the
     * tapped view.
     */
    public void onViewClicked(View view) {
        if (listener == null) return;

        switch (view.getId()) {
            case R.id.login_close:
                listener.onCloseClick();
                break;
            case R.id.login:
                String uName, pwdStr;
                // The source of the credentials follows visibility: the plain form when
                // commonLoginLayout is shown, otherwise the cached name and cached password. The
                // text is passed on without any check, so empty strings reach onLoginClick.
                if (commonLoginLayout.getVisibility() == View.VISIBLE) {
                    uName = loginUserName.getText().toString();
                    pwdStr = loginPasswordName.getText().toString();
                } else {
                    uName = cacheUserName.getText().toString();
                    pwdStr = cacheLoginPasswordName.getText().toString();
                }
                listener.onLoginClick(uName, pwdStr);
                break;
            case R.id.forget_password:
                listener.onForgetPasswordClick();
                break;
            case R.id.login_register:
                listener.onRegisterClick();
                break;
            case R.id.qq_login:
                listener.onQQLoginClick();
                break;
            // This does the same switch to the plain form as setNormalUI's first four steps, with
            // the same 550 scaled padding, and also tells the listener.
            case R.id.common_login:
                commonLoginLayout.setVisibility(View.VISIBLE);
                commonLoginText.setVisibility(View.GONE);
                cacheLoginLayout.setVisibility(View.GONE);
                listener.onCommonLoginClick();
                thirdLoginLayout.setPadding(0, ScreenSize.getScaleSizePx(550), 0, 0);
                break;
            case R.id.weixin_login:
                listener.onWXLoginClick();
                break;
            case R.id.weibo_login:
                listener.onWBLoginClick();
                break;
            case R.id.login_password_view:
                int loginType = loginPasswordName.getInputType();
                // TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_VISIBLE_PASSWORD is
                // the shown state; any other type is treated as masked and switched to visible.
                if (loginType == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)){
                    loginPasswordName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    loginPasswordView.setImageResource(R.mipmap.icon_closeeye);
                    StatisticManager.getInstance().statClick(mStat.getMaps("2.1.8|1.查看密码|click|login|second|bar|eyeClo|ept|ept"));
                }else {
                    // This sets the text class together with the visible-password variation, so a
                    // later tap takes the masking branch.
                    loginPasswordName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    loginPasswordView.setImageResource(R.mipmap.icon_eye);
                    StatisticManager.getInstance().statClick(mStat.getMaps("2.1.8|1.查看密码|click|login|second|bar|eyeOpen|ept|ept"));
                }
                // Focus returns to the password field after the input type changes, and gaining
                // focus opens the keyboard through the listener set in init.
                loginPasswordName.requestFocus();
                break;
            // This mirrors the login_password_view case for the cached-account password field and
            // uses the same statistic strings.
            case R.id.cache_login_password_view:
                int cacheType = cacheLoginPasswordName.getInputType();
                if (cacheType == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)){
                    cacheLoginPasswordName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    cacheLoginPasswordView.setImageResource(R.mipmap.icon_closeeye);
                    StatisticManager.getInstance().statClick(mStat.getMaps("2.1.8|1.查看密码|click|login|second|bar|eyeClo|ept|ept"));
                }else {
                    cacheLoginPasswordName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    cacheLoginPasswordView.setImageResource(R.mipmap.icon_eye);
                    StatisticManager.getInstance().statClick(mStat.getMaps("2.1.8|1.查看密码|click|login|second|bar|eyeOpen|ept|ept"));
                }
                cacheLoginPasswordName.requestFocus();
                break;
            default:
                break;
        }
    }

    /**
     * Afterwards the bound fields are null, so calls such as showSlider or setCacheUI would throw
     * until the view is bound again.
     */
    public void unbind()
    {
        ButterKnife.unbind(this);
    }

    /**
     * The null check lets this run safely after unbind. Moving the selection to the text length
     * puts the cursor at the end, so for "alice" it sits at index 5.
     */
    public void updateName(String userName) {
        EditText edName = loginUserName;
        if (edName != null) {
            edName.setText(userName);
            edName.setSelection(edName.getText().length());
        }
    }

    /**
     * This shows the slider whatever the stored timestamp says and calls backZero on it.
     */
    public void showSlider()
    {
        slidingView.setVisibility(View.VISIBLE);
        slidingView.backZero();
    }

    /**
     * A null or empty uName keeps whatever the name field already holds. With needBind, the name
     * becomes read-only and the register and third-party options are hidden; bindOnly only picks
     * which of the two button labels is shown.
     */
    public void setNormalUI(String uName, boolean needBind, boolean bindOnly) {
        commonLoginLayout.setVisibility(VISIBLE);
        commonLoginText.setVisibility(GONE);
        cacheLoginLayout.setVisibility(GONE);
        thirdLoginLayout.setPadding(0, ScreenSize.getScaleSizePx(550), 0, 0);

        if (!TextUtils.isEmpty(uName)) {
            loginUserName.setText(uName);
        }

        if (needBind) {
            loginUserName.setEnabled(false);
            thirdLoginLayout.setVisibility(GONE);
            loginRegister.setVisibility(GONE);
            login.setText(bindOnly ? "绑定账户" : "绑定账户并登录");
            commonLoginText.setVisibility(GONE);
        }
    }

    /** The older login page's form: the plain login form holding the mobile given (if any). */
    public void resetUI(String mobile) {
        setNormalUI(mobile, false, false);
    }

    /**
     * A null user switches the layout but leaves the previous name and portrait in place. The
     * cached form uses 450 scaled padding instead of 550 because the third-party row sits at a
     * different height.
     */
    public void setCacheUI(User user) {
        commonLoginLayout.setVisibility(GONE);
        commonLoginText.setVisibility(VISIBLE);
        cacheLoginLayout.setVisibility(VISIBLE);
        if (user != null) {
            cacheUserName.setText(user.getUsername());
            cacheUserPortrait.showSmallImage(user.getImgPath());
        }
        thirdLoginLayout.setPadding(0, ScreenSize.getScaleSizePx(450), 0, 0);
    }

    /**
     * Each method matches one tapped id in onViewClicked, and onCommonLoginClick fires after the
     * view has already switched to the plain form.
     */
    public interface onLoginEventListener {
        void onCloseClick();

        void onLoginClick(String userName, String password);

        void onRegisterClick();

        void onForgetPasswordClick();

        void onQQLoginClick();

        void onWXLoginClick();

        void onWBLoginClick();

        void onCommonLoginClick();
    }
}
