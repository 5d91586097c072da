/*
 * Shows a password-reset form inside a ScrollView and hands user actions to a
 * ForgetPasswordEventListener. Construction inflates the layout into this view and binds its
 * widgets, then sets the default voice-code prompt and a watcher that shows the clear-mobile icon
 * only while the mobile field has text. onViewClicked reads the current field contents and passes
 * them to the listener; only the clear icon is handled locally. The owner updates the code button
 * through setTimeText and reSetTimeText, may lock in a number with setFixedMobile, and calls
 * unBind when done, after which the null-guarded methods do nothing.
 */
package org.velbevik.user.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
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

import butterknife.ButterKnife;

import com.belnoro.android.stat.agent.InflateAgent;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.StringUtils;

import org.velbevik.R;

public class ForgetPasswordView extends ScrollView {

    EditText mEdtMobile;
    EditText mEdtCode;
    TextView mBtnGetCode;
    EditText mEdtNewPwd;
    EditText mEdtConfirmPwd;
    TextView voiceText;

    /**
     * Stays null until setListener is called; while it is null, every click, the clear icon
     * included, is ignored.
     */
    private ForgetPasswordEventListener listener;
    ImageView ivBack;
    Button btnCommit;
    TextView edtMobileHint;
    ImageView edtMobileClear;


    public void setListener(ForgetPasswordEventListener listener) {
        this.listener = listener;
    }

    public interface ForgetPasswordEventListener {
        void onGetCodeClick(String mobile);

        void onResetPasswordClick(String mobile, String authCode, String password, String re_password);

        void onVoiceCodeClick(String mobile);

        void onBackClick();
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

    /**
     * Inflation and binding must come before setVoiceText and addTextChangedListener, because
     * voiceText and mEdtMobile stay null until ButterKnife.bind runs.
     */
    private void init(Context context) {
        this.setBackgroundColor(Color.WHITE);
        InflateAgent.beginInflate(LayoutInflater.from(context),
                R.layout.fragment_forget_password, this);
        ButterKnife.bind(this, InflateAgent.endInflate(
                InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(),
                        InflateAgent.popRoot())));
        setVoiceText(false);
        /**
         * 当输入手机号后，edt_mobile右侧会出现界面删除手机号的钮
         */
        mEdtMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // GONE hides the icon without reserving space; text that StringUtils.isEmptyData
                // judges non-empty shows it.
                if (StringUtils.isEmptyData(str)) {
                    edtMobileClear.setVisibility(GONE);
                } else {
                    edtMobileClear.setVisibility(VISIBLE);
                }
            }
        });

    }

    /**
     * 根据是否有可发语音的状态，来切换文案及其样式
     */
    public void setVoiceText(boolean isVoiceCode) {
        if (isVoiceCode) {
            // 仅抗锯齿，去掉下划线
            voiceText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            // 抗锯齿
            voiceText.getPaint().setAntiAlias(true);

            String content = "5分钟内您将到收一条语音来电，请注意接听";
            SpannableString spanText = new SpannableString(content);
            spanText.setSpan(new AbsoluteSizeSpan(ScreenSize.getScaleSizePx(32)), 0, spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            voiceText.setText(spanText);
        } else {
            // 设置下划线
            voiceText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            // 抗锯齿
            voiceText.getPaint().setAntiAlias(true);
            String content = "仍未收到短信验证码？点击接听 语音验证码";
            SpannableString spanText = new SpannableString(content);
            // Indexes 0 to 14 cover the prompt up to and including the space after 点击接听 at size
            // 32, and the last five characters, 语音验证码, run from 15 to the end at size 38.
            spanText.setSpan(new AbsoluteSizeSpan(ScreenSize.getScaleSizePx(32)), 0, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanText.setSpan(new AbsoluteSizeSpan(ScreenSize.getScaleSizePx(38)), 15, spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            voiceText.setText(spanText);
        }
    }

    public void onViewClicked(View view) {
        // Returning before the switch also disables the clear icon when no listener is set.
        if (listener == null) return;
        switch (view.getId()) {

            case R.id.btn_get_code:

                this.listener.onGetCodeClick(mEdtMobile.getText().toString());

                break;
            case R.id.btn_commit:


                // The view does no checking, so empty or mismatched values reach the listener
                // exactly as typed.
                this.listener.onResetPasswordClick(mEdtMobile.getText().toString(), mEdtCode.getText()
                        .toString(), mEdtNewPwd.getText().toString(), mEdtConfirmPwd.getText().toString());
                break;
            case R.id.iv_back:

                this.listener.onBackClick();
                break;
            case R.id.register_voice_text:

                this.listener.onVoiceCodeClick(mEdtMobile.getText().toString());
                break;
            /*右侧清除手机号的按钮*/
            case R.id.edt_mobile_clear:
                // Setting empty text fires the watcher, which hides the clear icon; focus goes
                // back to the field for retyping.
                mEdtMobile.setText("");
                mEdtMobile.requestFocus();
                break;
        }

    }

    public void unBind() {
        ButterKnife.unbind(this);
    }

    public void setTimeText(boolean isClick, String text) {
        // mBtnGetCode is null before binding and after unBind, so the call is then ignored.
        if (null == mBtnGetCode) return;
        // Only a clickable state reveals voiceText; false leaves its visibility as it was.
        if(isClick){
            voiceText.setVisibility(VISIBLE);
        }
        mBtnGetCode.setClickable(isClick);
        mBtnGetCode.setText(StringUtils.getStringData(text));
    }

    public void reSetTimeText() {
        if (null == mBtnGetCode) return;
        mBtnGetCode.setClickable(true);
        mBtnGetCode.setText("获取验证码");
    }

    public void setFixedMobile(String mobile) {
        // A null or empty mobile leaves the field editable and unchanged.
        if(TextUtils.isEmpty(mobile)){
            return;
        }

        if(mEdtMobile!=null){
            // setText fires the watcher, which shows the clear icon, so the icon is hidden again
            // below.
            mEdtMobile.setText(mobile);
        }

        if(mEdtMobile!=null) {
            mEdtMobile.setEnabled(false);
        }
        if(edtMobileClear!=null) {
            edtMobileClear.setVisibility(GONE);
        }
    }
}
