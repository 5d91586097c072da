/*
 * Shows the forgot-password form inside a ScrollView and hands user actions to a host through
 * ForgetPasswordEventListener. Each constructor calls init, which inflates the layout into this
 * view, binds the widgets and starts watching the mobile field. Clicks arrive in onViewClicked and
 * are forwarded as plain strings read from the inputs. The host drives the get-code button through
 * setTimeText, switches the voice line with setVoiceText, and calls unBind when it is done.
 */
package org.velbevik.module.user.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.utils.StringUtils;

import org.velbevik.R;
import com.belnoro.android.support.frame.utils.ScreenSize;

/**
 * 忘记密码
 *
 */
public class ForgetPasswordView extends ScrollView {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.edt_mobile_hint)
    TextView edtMobileHint;
    @Bind(R.id.edt_mobile_clear)
    ImageView edtMobileClear;
    @Bind(R.id.btn_commit)
    Button btnCommit;
    @Bind(R.id.edt_mobile)
    EditText mEdtMobile;
    @Bind(R.id.edt_code)
    EditText mEdtCode;
    @Bind(R.id.btn_get_code)
    TextView mBtnGetCode;
    @Bind(R.id.edt_new_pwd)
    EditText mEdtNewPwd;
    @Bind(R.id.edt_confirm_pwd)
    EditText mEdtConfirmPwd;

    /**
     * Serves both as the link to request a voice code and as the notice shown after one is
     * requested; see setVoiceText.
     */
    @Bind(R.id.register_voice_text)
    TextView voiceText;

    /**
     * Can stay null, and then every click is ignored, including the clear button.
     */
    private ForgetPasswordEventListener listener;

    public void setListener(ForgetPasswordEventListener listener) {
        this.listener = listener;
    }

    public ForgetPasswordView(Context context) {
        super(context);
        init(context);
    }

    public ForgetPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ForgetPasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.WHITE);
        View mView;
        // The inflater, the layout id and this view are pushed by beginInflate and popped straight
        // back into inflate, and endInflate receives the inflated view.
        InflateAgent.beginInflate(LayoutInflater.from(context), R.layout.fragment_forget_password, this);
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
        // Must follow inflation, because the binder looks up each id inside mView and fails on any
        // that is missing.
        ButterKnife.bind(this, mView);

        // The form starts with the underlined request prompt, not the notice.
        setVoiceText(false);

        mEdtMobile.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void afterTextChanged(Editable s) {
                // Hides the clear icon while the field is empty, e.g. right after the clear button
                // sets its text to an empty string.
                edtMobileClear.setVisibility(StringUtils.isEmptyData(s.toString()) ? View.GONE : View.VISIBLE);
            }
        });
    }

    public void setVoiceText(boolean isCheck) {
        if (isCheck) {
            // setFlags replaces all paint flags, so this also removes the underline that the false
            // branch sets.
            voiceText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            voiceText.getPaint().setAntiAlias(true);// 抗锯齿

            SpannableString spannableString = new SpannableString("5分钟内您将到收一条语音来电，请注意接听");
            spannableString.setSpan(new AbsoluteSizeSpan(ScreenSize.getScaleSizePx(32)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            voiceText.setText(spannableString);
        } else {
            voiceText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            voiceText.getPaint().setAntiAlias(true);// 抗锯齿

            SpannableString spannableString = new SpannableString("仍未收到短信验证码？点击接听 语音验证码");
            // Characters 0 to 15 are the question plus "点击接听 " and get the smaller scaled size of
            // 32. The last five characters, "语音验证码", get 38, so these indexes only fit this exact
            // 20-character string.
            spannableString.setSpan(new AbsoluteSizeSpan(ScreenSize.getScaleSizePx(32)), 0, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(ScreenSize.getScaleSizePx(38)), 15, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            voiceText.setText(spannableString);
        }
    }

    @OnClick({R.id.iv_back, R.id.edt_mobile_clear, R.id.btn_get_code, R.id.register_voice_text, R.id.btn_commit})
    public void onViewClicked(View view) {
        // Every case, even clearing the field, needs a listener.
        if (this.listener != null) {
            switch (view.getId()) {
                case R.id.iv_back:
                    this.listener.onBackClick();
                    break;
                case R.id.edt_mobile_clear:
                    // Setting empty text fires the watcher from init, which hides the clear icon,
                    // and focus then goes back to the field.
                    mEdtMobile.setText("");
                    mEdtMobile.requestFocus();
                    break;
                case R.id.btn_get_code:
                    listener.onGetCodeClick(mEdtMobile.getText().toString());
                    break;
                case R.id.register_voice_text:
                    listener.onVoiceCodeClick(mEdtMobile.getText().toString());
                    break;
                case R.id.btn_commit:
                    // Passes the raw field text with no check that the fields are filled or that
                    // the two passwords match, so the listener has to validate them.
                    listener.onResetPasswordClick(mEdtMobile.getText().toString(), mEdtCode.getText().toString(), mEdtNewPwd.getText().toString(), mEdtConfirmPwd.getText().toString());
                    break;
            }
        }
    }

    public void unBind() {
        // After this the bound fields are null. Only setTimeText checks for that, while
        // setVoiceText and clicks still expect the fields to be bound.
        ButterKnife.unbind(this);
    }

    public void setTimeText(boolean isClickAble, String value) {
        // The null check makes this a no-op after unBind.
        if (mBtnGetCode != null) {
            if (isClickAble) {
                // Passing true reveals the voice link, and this method never hides it again.
                voiceText.setVisibility(VISIBLE);
            }
            mBtnGetCode.setClickable(isClickAble);
            // The value goes through StringUtils.getStringData before it is shown.
            mBtnGetCode.setText(StringUtils.getStringData(value));
        }
    }

    /**
     * The phone, code and password arguments are the field text exactly as typed, read at click
     * time.
     */
    public interface ForgetPasswordEventListener {
        void onBackClick();

        void onGetCodeClick(String phone);

        void onVoiceCodeClick(String phone);

        void onResetPasswordClick(String phone, String code, String password, String confirmPsd);


    }
}
