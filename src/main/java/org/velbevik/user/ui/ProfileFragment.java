/*
 * Lets the user edit and save their profile text. The starting text and an optional ResultReceiver
 * come from the arguments set by newInstance. onCreateView fills in the field, limits its length,
 * applies the dark-mode skin and opens the keyboard after a delay. Saving sends the text through
 * changeUserDetail. Success returns the new text to the receiver, and both success and failure pop
 * the fragment.
 */
package org.velbevik.user.ui;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnoro.android.base.bean.AppConfig;
import com.belnoro.android.base.common.BaseFragment;
import com.belnoro.android.base.darkMode.DarkModeManager;
import com.belnoro.android.base.manager.AppManager;
import com.belnoro.android.base.utils.MaxLengthFilter;
import com.belnoro.android.base.utils.ScreenUtil;
import com.belnoro.android.feature.login.model.AccountModel;
import com.belnoro.android.support.frame.utils.Keyboard;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.util.HashMap;

import org.velbevik.R;

public class ProfileFragment extends BaseFragment {
    TextView commonRightButton;
    EditText profileEditText;
    TextView commonTitle;
    RelativeLayout rlBar;
    ImageView backImgView;

    /**
     * Optional; read from the "fragment_profile" argument and set to null in onDestroy.
     */
    private ResultReceiver receiver;

    private String mProfile;
    private AccountModel accountModel;

    private final static String RIGHT_BUTTON = "保存";

    public ProfileFragment() {

    }

    /**
     * The argument keys used here must match the ones onCreate reads back.
     */
    public static ProfileFragment newInstance(String profile, ResultReceiver receiver) {
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        args.putString("gerenjianjie", profile);
        args.putParcelable("fragment_profile", receiver);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            receiver = getArguments().getParcelable("fragment_profile");
            // Falls back to "" when the key is missing or holds null, so setText never gets a null
            // profile.
            mProfile = getArguments().getString("gerenjianjie", "");
        }
        accountModel = new AccountModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated against the container without attaching, so the root's XML layout params apply.
        mView = inflater.inflate(R.layout.fragment_profile, container, false);
        mView.setBackgroundColor(DarkModeManager.getInstance().currentSkin.getBackgroundColor());
        ButterKnife.bind(this, mView);
        ((LinearLayout.LayoutParams) rlBar.getLayoutParams()).topMargin += ScreenSize.getStatusHeight(mContext);
        profileEditText.setText(mProfile);
        commonRightButton.setVisibility(View.VISIBLE);
        // Limits edits to 300 as MaxLengthFilter counts them. The filter is set after setText, so
        // the initial text is not cut by it.
        profileEditText.setFilters(new InputFilter[]{new MaxLengthFilter(300)});
        profileEditText.requestFocus();
        commonTitle.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        backImgView.setImageResource(DarkModeManager.getInstance().currentSkin.getBackImgResId());
        commonRightButton.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        profileEditText.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        // Opens the keyboard on the field after 100 ms, following the requestFocus call above.
        Keyboard.openDelay(profileEditText, 100);
        return mView;
    }

    @Override
    public void onSupportVisible(boolean visible) {
        super.onSupportVisible(visible);
        if (visible) {
            if (AppManager.INSTANCE.getCurrentActivity() != null) {
                ScreenUtil.changeStatusBarContrastStyle(AppManager.INSTANCE.getCurrentActivity().getWindow(), AppConfig.get().isDarkMode());
            }
        } else {
            if (AppManager.INSTANCE.getCurrentActivity() != null) {
                ScreenUtil.changeStatusBarContrastStyle(AppManager.INSTANCE.getCurrentActivity().getWindow(), false);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Closes the keyboard while mView is still valid, before the superclass tears the view
        // down.
        Keyboard.close(mView);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending requests, and the receiver reference is then dropped.
        accountModel.cancelAll();
        if (receiver != null) {
            receiver = null;
        }
    }

    /**
     * Not an OnClickListener override; the view binder's listeners call it for the back and
     * right-hand buttons, and any other id is only tracked.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back:
                popFragment();
                break;
            case R.id.common_right_button:
                changeProfile();
                break;
        }
        ClickTracker.trackViewOnClick(v);
    }

    /**
     * Sends the request type "t" as "i" and the field text under "i", for example
     * {"t":"i","i":"hello"}.
     */
    private void changeProfile() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("t", "i");
        params.put("i", profileEditText.getText().toString());

        accountModel.changeUserDetail(params, new AjCallback<String>() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                if (receiver != null) {
                    Bundle args = new Bundle();
                    // Reads the field again when the response arrives, so the reported text is
                    // whatever the field holds at that moment.
                    args.putString("profile_content", profileEditText.getText().toString());
                    // Returns code 8 with the text under "profile_content", then the fragment is
                    // popped.
                    receiver.send(8, args);
                }
                popFragment();
            }

            @Override
            public void onError(String err_code, String msg) {
                super.onError(err_code, msg);
                ToastUtil.showToast(mContext, TextUtils.isEmpty(msg) ? "修改个人简介失败" : msg);
                // Unlike on the tag screen, a failure also closes this screen after the toast.
                popFragment();
            }
        });

    }

}
