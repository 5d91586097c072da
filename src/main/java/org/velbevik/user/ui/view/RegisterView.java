/*
 * Shows the registration form: phone number, verification code and password, a register button,
 * four protocol links, an agreement checkbox and a voice-code link. init inflates the layout,
 * binds the fields, styles the links and attaches one text watcher to each input. The watchers
 * keep three filled-in flags that decide the register button's look and clickability. Every bound
 * click arrives at onViewClicked, which closes the keyboard and hands the current field values to
 * the onRegisterEventListener set by setListener. The public setters null-check their fields, so
 * they do nothing once unBind has cleared them.
 */
package org.velbevik.user.ui.view;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnoro.android.base.stat.StatisticManager;
import com.belnoro.android.base.stat.halfauto.IStat;
import com.belnoro.android.stat.agent.InflateAgent;
import com.belnoro.android.support.frame.utils.Keyboard;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.StringUtils;

import org.velbevik.R;
import org.velbevik.user.stat.LoginRegisterStat;

public class RegisterView extends RelativeLayout {

    /**
     * These package-private fields are filled by the view binder's bind and set to null by unBind.
     */
    ImageView loginClose;
    TextView registerTeleText;
    EditText registerTele;
    EditText registerCode;
    TextView registerCodeButton;
    EditText registerPasswordName;
    ImageView registerPasswordView;
    LinearLayout commonLoginLayout;
    TextView register;
    TextView voiceText;
    CircleCheckView protocolChoice;
    TextView serverProtocol;
    TextView personalProtocol;
    TextView copyrightProtocol;
    TextView complaintProtocol;
    ImageView clearMobile;

    /**
     * These three values tag each MyTextWatcher with the field it watches; any value other than
     * code or password is treated as the phone field.
     */
    private static int TELEPHONE_TYPE = 0;
    private static int CODE_TYPE = 1;
    private static int PASSWORD_TYPE = 2;

    // true once telephone, code and password are all filled in
    private boolean isValue = false;
    /**
     * Each flag is true while its field holds text that StringUtils.isEmptyData does not count as
     * empty.
     */
    private boolean isTelephoneValue = false;
    private boolean isCodeValue = false;
    private boolean isPasswordValue = false;

    /**
     * Supplies the event maps passed to StatisticManager when the password visibility is toggled.
     */
    private IStat mStat;

    /**
     * Callbacks for every user action on the form; text is read from the fields when the click
     * happens, not cached.
     */
    public interface onRegisterEventListener {
        void onGetCodeClick(String telephone);

        /**
         * isBox carries the agreement checkbox state, and the other arguments are the raw texts of
         * the phone, code and password fields.
         */
        void onRegisterClick(boolean isBox, String telephone, String code, String pwd);

        void onVoiceCodeClick(String telephone);

        void onSeverProtocolClick();

        void onComplaintClick();

        void onPersonalProtocolClick();

        void onCopyrightClick();

        void onCloseClick();
    }

    /**
     * While this is null, onViewClicked ignores every click, including the local actions for the
     * checkbox, the password eye and the clear button.
     */
    private onRegisterEventListener listener;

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
     * All three constructors call this, so every instance gets its layout, bound fields and
     * watchers, whether built in code or from XML.
     */
    private void init(Context context) {
        mStat = new LoginRegisterStat();

        setBackgroundColor(Color.WHITE);
        InflateAgent.beginInflate(LayoutInflater.from(context),R.layout.register_layout_new,this);
        // Binding must follow inflation because the fields are looked up by id in the inflated
        // views; every field used below is null until this line.
        ButterKnife.bind(this, InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot())));

        // setFlags replaces all paint flags with the underline flag, and anti-aliasing is then
        // turned back on separately.
        serverProtocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        serverProtocol.getPaint().setAntiAlias(true);

        personalProtocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        personalProtocol.getPaint().setAntiAlias(true);

        copyrightProtocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        copyrightProtocol.getPaint().setAntiAlias(true);

        complaintProtocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        complaintProtocol.getPaint().setAntiAlias(true);

        voiceText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        voiceText.getPaint().setAntiAlias(true);
        SpannableString sp = new SpannableString("仍未收到短信验证码？点击接听 语音验证码");
        // The text has 20 characters, so 0 to 15 covers the question, the call-to-action and the
        // space at 32 scaled pixels, and 15 to 20 makes the five-character voice-code label larger
        // at 38.
        sp.setSpan(new AbsoluteSizeSpan(ScreenSize.getScaleSizePx(32)), 0, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(ScreenSize.getScaleSizePx(38)), 15, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        voiceText.setText(sp);

        // One watcher per field; each watcher's type decides which flag it updates.
        registerTele.addTextChangedListener(new MyTextWatcher(TELEPHONE_TYPE));
        registerCode.addTextChangedListener(new MyTextWatcher(CODE_TYPE));
        registerPasswordName.addTextChangedListener(new MyTextWatcher(PASSWORD_TYPE));
    }

    /**
     * Recomputes the form's completeness after every edit; only afterTextChanged does any work.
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

        /**
         * Only the watched field's flag is updated, and the other two keep the values from their
         * own last edits.
         */
        @Override
        public void afterTextChanged(Editable s) {
            if (type == CODE_TYPE) {
                isCodeValue = !StringUtils.isEmptyData(s.toString());
            } else if (type == PASSWORD_TYPE) {
                isPasswordValue = !StringUtils.isEmptyData(s.toString());
            } else {
                // The clear button is shown only while the phone field has text, so setText("")
                // from the clear button hides it again.
                clearMobile.setVisibility(StringUtils.isEmptyData(s.toString()) ? View.GONE : View.VISIBLE);

                isTelephoneValue = !StringUtils.isEmptyData(s.toString());
            }
            // For example, with the phone and code filled in, typing the first password character
            // makes b true, so the button turns orange with dark text and becomes clickable.
            boolean b = isTelephoneValue && isCodeValue && isPasswordValue;
            // The button's appearance is updated only when completeness flips, not on every
            // keystroke.
            if (isValue != b) {
                isValue = isTelephoneValue && isCodeValue && isPasswordValue;
                register.setBackgroundResource(isValue ? R.drawable.login_orange_back : R.drawable.login_gray_back);
                register.setTextColor(Color.parseColor(isValue ? "#333333" : "#ffffff"));
                register.setClickable(isValue ? true : false);
            }
        }
    }

    /**
     * Called by the view binder's click listeners for each clickable view; the switch selects the
     * action by the clicked view's id.
     */
    public void onViewClicked(View view) {
        if (listener == null) {
            return;
        }
        // The keyboard is closed before any action; the password and clear cases open it again on
        // their own field.
        Keyboard.close(this);
        switch (view.getId()) {
            case R.id.complaint_protocol:
                listener.onComplaintClick();
                break;
            case R.id.personal_protocol:
                listener.onPersonalProtocolClick();
                break;
            case R.id.copyright_protocol:
                listener.onCopyrightClick();
                break;
            case R.id.login_close:
                listener.onCloseClick();
                break;
            case R.id.register_code_button:
                listener.onGetCodeClick(registerTele.getText().toString());
                break;
            case R.id.register_voice_text:
                listener.onVoiceCodeClick(registerTele.getText().toString());
                break;
            case R.id.register:
                // Register passes the checkbox state along without checking it, so the listener
                // decides what an unticked agreement means.
                listener.onRegisterClick(protocolChoice.isChoice(), registerTele.getText().toString(), registerCode.getText().toString(), registerPasswordName.getText().toString());
                break;
            case R.id.server_protocol:
                listener.onSeverProtocolClick();
                break;
            case R.id.protocol_choice:
                // Only the checkbox's own state changes here; the listener is not told until
                // register is clicked.
                protocolChoice.setChoice();
                break;
            case R.id.register_password_view:
                // TYPE_TEXT_VARIATION_VISIBLE_PASSWORD is the shown state and
                // TYPE_TEXT_VARIATION_PASSWORD the masked state. Any other
                // starting type is switched to visible.
                if (registerPasswordName.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                    registerPasswordName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    registerPasswordView.setImageResource(R.mipmap.icon_closeeye);
                    StatisticManager.getInstance().statClick(mStat.getMaps("2.1.8|1.查看密码|click|register|second|bar|eyeClo|ept|ept"));

                } else {
                    registerPasswordName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    registerPasswordView.setImageResource(R.mipmap.icon_eye);
                    StatisticManager.getInstance().statClick(mStat.getMaps("2.1.8|1.查看密码|click|register|second|bar|eyeOpen|ept|ept"));
                }
                // Focus is returned to the password field after the input type changes, and the
                // keyboard is reopened on it.
                registerPasswordName.setFocusable(true);
                registerPasswordName.setFocusableInTouchMode(true);
                registerPasswordName.requestFocus();
                Keyboard.open(registerPasswordName);
                break;
            case R.id.edt_mobile_clear:
                // Setting empty text runs the phone watcher, which hides the clear button, clears
                // isTelephoneValue and greys the register button if the form was complete.
                registerTele.setText("");
                registerTele.setFocusable(true);
                registerTele.setFocusableInTouchMode(true);
                registerTele.requestFocus();
                Keyboard.open(registerTele);
                break;
            default:
                break;
        }

    }

    /**
     * After this call the fields are null, the null-checked setters below do nothing and getMobile
     * returns an empty string.
     */
    public void unBind(){
        ButterKnife.unbind(this);
    }

    /**
     * noteText becomes the button label in both states.
     */
    public void setCodeButtonEnable(boolean isEnable, String noteText) {
        if (registerCodeButton != null) {
            // Enabling also reveals the voice-code link, but disabling leaves its visibility
            // unchanged.
            if(isEnable){
                voiceText.setVisibility(View.VISIBLE);
            }
            registerCodeButton.setClickable(isEnable);
            registerCodeButton.setText(noteText);
        }
    }

    /**
     * Restores the button to clickable with the label for requesting a verification code.
     */
    public void reSetCodeButton() {
        if (registerCodeButton != null) {
            registerCodeButton.setClickable(true);
            registerCodeButton.setText("获取验证码");
        }

    }

    /**
     * Replaces the voice-code link with a notice about an incoming voice call.
     */
    public void setVoiceText() {
        if (voiceText != null) {
            // Setting only the anti-alias flag removes the underline that init added, so the
            // notice is not drawn as a link.
            voiceText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            voiceText.getPaint().setAntiAlias(true);
            SpannableString sp = new SpannableString("5分钟内您将到收一条语音来电，请注意接听");
            // The whole notice uses the smaller 32 scaled-pixel size, unlike the two sizes used in
            // init.
            sp.setSpan(new AbsoluteSizeSpan(ScreenSize.getScaleSizePx(32)), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            voiceText.setText(sp);
        }
    }

    /**
     * Sets the label of the register button to the given string.
     */
    public void setRegisterText(String mobile) {
        if (register != null) {
            register.setText(mobile);
        }
    }

    /**
     * The clear button's visibility follows enable here, whatever the field holds; the next edit
     * of the phone field sets it again from the text.
     */
    public void setMobileEnable(boolean enable){
        if(registerTele != null) {
            registerTele.setEnabled(enable);
        }
        if(clearMobile != null){
            clearMobile.setVisibility(enable ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Setting the text runs the phone watcher, so the clear button and the register button's state
     * follow the new number; a null mobile leaves the field unchanged.
     */
    public void setMobile(String mobile){
        if(registerTele != null && mobile!= null) {
            registerTele.setText(mobile);
        }
    }

    /**
     * Returns the phone field's current text, or an empty string once the fields have been
     * unbound.
     */
    public String getMobile(){
        if(registerTele != null){
            return registerTele.getText().toString();
        }else {
            return "";
        }
    }
}
