/*
 * A registration form built as a RelativeLayout. init inflates the layout, binds its views through
 * ButterKnife, styles the agreement links and the voice-code hint, and attaches one text watcher
 * to each of the phone, code and password fields. The watchers keep three "has text" flags, and
 * they switch the register button's look and clickability when all three together change.
 * onViewClicked handles the form's taps: a few it handles in place, and the rest it passes to the
 * onRegisterEventListener with the current field text. unBind clears the bound fields, and the
 * public setters and getMobile check for null before they touch a field.
 */
package org.velbevik.myview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbevik.ajstatistics.StatisticManager;
import com.velbevik.ajstatistics.halfauto.IStat;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.utils.StringUtils;

import org.velbevik.R;
import org.velbevik.module.user.ui.LoginRegisterStat;
import org.velbevik.user.ui.view.CircleCheckView;
import com.belnoro.android.support.frame.utils.Keyboard;
import com.belnoro.android.support.frame.utils.ScreenSize;

public class RegisterView extends RelativeLayout {

    @Bind(R.id.login_close)
    ImageView loginClose;
    @Bind(R.id.register_tele_text)
    TextView registerTeleText;
    @Bind(R.id.register_tele)
    EditText registerTele;
    @Bind(R.id.register_code)
    EditText registerCode;
    @Bind(R.id.register_code_button)
    TextView registerCodeButton;
    @Bind(R.id.register_password_name)
    EditText registerPasswordName;
    @Bind(R.id.register_password_view)
    ImageView registerPasswordView;
    @Bind(R.id.common_login_layout)
    LinearLayout commonLoginLayout;
    @Bind(R.id.register)
    TextView register;
    @Bind(R.id.register_voice_text)
    TextView voiceText;
    @Bind(R.id.protocol_choice)
    CircleCheckView protocolChoice;
    @Bind(R.id.server_protocol)
    TextView serverProtocol;
    @Bind(R.id.personal_protocol)
    TextView personalProtocol;
    @Bind(R.id.copyright_protocol)
    TextView copyrightProtocol;
    @Bind(R.id.complaint_protocol)
    TextView complaintProtocol;
    @Bind(R.id.edt_mobile_clear)
    ImageView clearMobile;

    /**
     * When this is null, onViewClicked ignores every tap, including the ones it would handle
     * itself, such as clearing the phone field.
     */
    private onRegisterEventListener listener;
    /**
     * Each flag is true while its field holds non-empty text, as judged by
     * StringUtils.isEmptyData.
     */
    private boolean isTelephoneValue;
    private boolean isCodeValue;
    private boolean isPasswordValue;
    /**
     * The last combined state put on the register button; it starts false, so the first time all
     * three fields hold text the button switches to the enabled look.
     */
    private boolean isValue;
    /**
     * Turns the fixed click strings into the maps that StatisticManager records when the password
     * eye is tapped.
     */
    private IStat mStat;

    public void setListener(onRegisterEventListener listener) {
        this.listener = listener;
    }

    public RegisterView(Context context) {
        super(context);
        init(context);
    }

    public RegisterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RegisterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors end here, so the view is filled whether it is created in code or from
     * XML.
     */
    private void init(Context context) {
        mStat = new LoginRegisterStat();
        setBackgroundColor(Color.WHITE);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The inflater, resource and root are read back from InflateAgent after beginInflate, in
        // that order, and used for the inflate call; the view that endInflate returns is what
        // ButterKnife binds against.
        InflateAgent.beginInflate(inflater, R.layout.register_layout_new, this);
        LayoutInflater mLayoutInflater = InflateAgent.popLayoutInflater();
        int mResource = InflateAgent.popResource();
        ViewGroup mRoot = InflateAgent.popRoot();
        View mView = mLayoutInflater.inflate(mResource, mRoot);
        View view = InflateAgent.endInflate(mView);
        // Binding must come before the styling below, since every field used after this line comes
        // from it.
        ButterKnife.bind(this, view);

        // setFlags replaces the paint's whole flag set with just the underline flag, which is why
        // anti-aliasing is switched back on right after.
        serverProtocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        serverProtocol.getPaint().setAntiAlias(true);//抗锯齿
        personalProtocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        personalProtocol.getPaint().setAntiAlias(true);//抗锯齿
        copyrightProtocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        copyrightProtocol.getPaint().setAntiAlias(true);//抗锯齿
        complaintProtocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        complaintProtocol.getPaint().setAntiAlias(true);//抗锯齿

        voiceText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        voiceText.getPaint().setAntiAlias(true);//抗锯齿
        SpannableString spannableString = new SpannableString("仍未收到短信验证码？点击接听 语音验证码");
        // Characters 0 to 14 get the size that ScreenSize scales from 32 and the rest get the size
        // scaled from 38; index 15 is the split point in this exact literal, so a change to the
        // text must move that index too.
        spannableString.setSpan(new AbsoluteSizeSpan(ScreenSize.getScaleSizePx(32)), 0, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置字体（绝对大小）
        spannableString.setSpan(new AbsoluteSizeSpan(ScreenSize.getScaleSizePx(38)), 15, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置字体（绝对大小）
        voiceText.setText(spannableString);

        // Each watcher carries the type constant that tells afterTextChanged which flag to update.
        registerTele.addTextChangedListener(new MyTextWatcher(TELEPHONE_TYPE));
        registerCode.addTextChangedListener(new MyTextWatcher(CODE_TYPE));
        registerPasswordName.addTextChangedListener(new MyTextWatcher(PASSWORD_TYPE));
    }

    /**
     * Inner (non-static) class so it can write the outer flags and reach the register and
     * clearMobile views.
     */
    class MyTextWatcher implements TextWatcher {

        public int type;

        public MyTextWatcher(int type) {
            this.type = type;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (type == CODE_TYPE) {
                isCodeValue = !StringUtils.isEmptyData(s.toString());
            } else if (type == PASSWORD_TYPE) {
                isPasswordValue = !StringUtils.isEmptyData(s.toString());
            } else {
                // Any type other than code or password lands here, so TELEPHONE_TYPE is the
                // default branch; the clear icon shows only while the phone field has text.
                clearMobile.setVisibility(StringUtils.isEmptyData(s.toString()) ? View.GONE : View.VISIBLE);
                isTelephoneValue = !StringUtils.isEmptyData(s.toString());
            }
            // The button is restyled only when the combined value flips, for example when the
            // third field gets its first character, not on every keystroke.
            if (isValue != (isTelephoneValue && isCodeValue && isPasswordValue)) {
                isValue = isTelephoneValue && isCodeValue && isPasswordValue;
                register.setBackgroundResource(isValue ? R.drawable.login_orange_back : R.drawable.login_gray_back);
                register.setTextColor(isValue ? Color.parseColor("#333333") : Color.parseColor("#ffffff"));
                // Emptying a field makes the button unclickable again; a tap on it before the
                // first edit reaches the listener, which refuses empty fields.
                register.setClickable(isValue);
            }
        }

    }

    /**
     * The id list matches the eleven views that the binder wires to this method.
     */
    @OnClick({R.id.edt_mobile_clear, R.id.register_voice_text, R.id.login_close, R.id.register_code_button, R.id.register_password_view, R.id.register, R.id.protocol_choice, R.id.server_protocol, R.id.personal_protocol, R.id.copyright_protocol, R.id.complaint_protocol})
    public void onViewClicked(View view) {
        if (listener != null) {
            // The keyboard closes before each action, and the clear and password cases reopen it
            // on their own field.
            Keyboard.close(this);
            switch (view.getId()) {
                // Empties the phone field, which makes its watcher hide this icon and clear
                // isTelephoneValue, then gives the field focus and opens the keyboard.
                case R.id.edt_mobile_clear:
                    registerTele.setText("");
                    registerTele.setFocusable(true);
                    registerTele.setFocusableInTouchMode(true);
                    registerTele.requestFocus();
                    Keyboard.open(registerTele);
                    break;
                case R.id.register_voice_text:
                    listener.onVoiceCodeClick(registerTele.getText().toString());
                    break;
                case R.id.login_close:
                    listener.onCloseClick();
                    break;
                case R.id.register_code_button:
                    listener.onGetCodeClick(registerTele.getText().toString());
                    break;
                case R.id.register_password_view:
                    // Only an input type exactly equal to the VISIBLE_PASSWORD text type counts as visible. Any
                    // other value, including the initial type, switches to visible on the first
                    // tap.
                    if (registerPasswordName.getInputType() == (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT)) {
                        // Moves from visible text back to masked input and shows the icon_eye
                        // image; the branch below does the opposite with icon_closeeye.
                        registerPasswordName.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                        registerPasswordView.setImageResource(R.mipmap.icon_eye);
                        StatisticManager.getInstance().statClick(mStat.getMaps("2.1.8|1.查看密码|click|register|second|bar|eyeClo|ept|ept"));
                    } else {
                        registerPasswordName.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                        registerPasswordView.setImageResource(R.mipmap.icon_closeeye);
                        StatisticManager.getInstance().statClick(mStat.getMaps("2.1.8|1.查看密码|click|register|second|bar|eyeOpen|ept|ept"));
                    }
                    //将焦点放在密码输入框
                    registerPasswordName.setFocusable(true);
                    registerPasswordName.setFocusableInTouchMode(true);
                    registerPasswordName.requestFocus();
                    Keyboard.open(registerPasswordName);
                    break;
                case R.id.register:
                    // Passes the agreement check state along with the raw field text; no check on
                    // the agreement or the input happens here.
                    listener.onRegisterClick(protocolChoice.isChoice(), registerTele.getText().toString(), registerCode.getText().toString(), registerPasswordName.getText().toString());
                    break;
                case R.id.protocol_choice:
                    // The checkbox flips its own state; the listener learns of it only through
                    // isChoice at register time.
                    protocolChoice.setChoice();
                    break;
                case R.id.server_protocol:
                    listener.onSeverProtocolClick();
                    break;
                case R.id.personal_protocol:
                    listener.onPersonalProtocolClick();
                    break;
                case R.id.copyright_protocol:
                    listener.onCopyrightClick();
                    break;
                case R.id.complaint_protocol:
                    listener.onComplaintClick();
                    break;
            }
        }
    }

    /**
     * After this the bound fields are null, and only setCodeButtonEnable, setVoiceText and
     * getMobile check for that.
     */
    public void unBind() {
        ButterKnife.unbind(this);
    }

    /**
     * Used for the countdown on the code button: text is shown in either state, and enabling it
     * also reveals the voice-code hint.
     */
    public void setCodeButtonEnable(boolean isEnable, String text) {
        if (registerCodeButton != null) {
            if (isEnable) {
                // Disabling does not hide voiceText again; once shown, it stays visible.
                voiceText.setVisibility(View.VISIBLE);
            }
            registerCodeButton.setClickable(isEnable);
            registerCodeButton.setText(text);
        }
    }

    public void setVoiceText() {
        if (voiceText != null) {
            // Replacing the flags with only ANTI_ALIAS_FLAG drops the underline that init set, and
            // the new text is all one size scaled from 32.
            voiceText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            voiceText.getPaint().setAntiAlias(true);//抗锯齿
            SpannableString spannableString = new SpannableString("5分钟内您将到收一条语音来电，请注意接听");
            spannableString.setSpan(new AbsoluteSizeSpan(ScreenSize.getScaleSizePx(32)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置字体（绝对大小）
            voiceText.setText(spannableString);
        }
    }

    /**
     * Static and non-final, so these shared values could be reassigned; the watchers compare
     * against them each time.
     */
    private static int TELEPHONE_TYPE = 0, CODE_TYPE = 1, PASSWORD_TYPE = 2;

    /**
     * Implemented by the host; every method except onCloseClick and the four agreement links
     * receives the phone text as typed.
     */
    public interface onRegisterEventListener {
        void onCloseClick();

        void onGetCodeClick(String mobile);

        void onRegisterClick(boolean isChoice, String mobile, String code, String password);

        void onVoiceCodeClick(String mobile);

        void onSeverProtocolClick();

        void onPersonalProtocolClick();

        void onCopyrightClick();

        void onComplaintClick();
    }

    /**
     * Returns an empty string once unBind has cleared the field.
     */
    public String getMobile() {
        return registerTele != null ? registerTele.getText().toString() : "";
    }
}
