/*
 * Shows a two-option sex picker, preselects the option from the string passed in its arguments,
 * lets the user toggle it and, on confirm, sends the choice to the account service. The int field
 * type is the shared state: onCreate seeds it from the argument, the male and female clicks change
 * it, and changeSex and its callback read it. On success the caller's ResultReceiver gets the
 * index with result code 2 and the fragment pops itself; on error it shows a toast and also pops.
 * Views are bound in onCreateView, pending account requests are cancelled in onDestroyView and the
 * bindings are cleared in onDestroy.
 */
package org.velbevik.user.ui;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnoro.android.base.bean.AppConfig;
import com.belnoro.android.base.common.BaseFragment;
import com.belnoro.android.base.darkMode.DarkModeManager;
import com.belnoro.android.base.manager.AppManager;
import com.belnoro.android.base.utils.ScreenUtil;
import com.belnoro.android.feature.login.model.AccountModel;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.util.HashMap;

import org.velbevik.R;

public class SelectSexFragment extends BaseFragment implements View.OnClickListener {
    /**
     * 0 means male and 1 means female; the default of 0 is kept when the incoming string matches
     * neither.
     */
    private int type = 0;
    /**
     * Stays null when the fragment was created without arguments or with a null receiver, and then
     * no result is delivered.
     */
    private ResultReceiver receiver1;
    /**
     * Holds the incoming label at first; changeSex overwrites it with the value actually sent.
     */
    private String sex;
    private AccountModel accountModel;
    // Views below are bound by SelectSexFragment$$ViewBinder
    TextView commonRightButton;

    TextView commonTitle;

    ImageView maleImageView;

    ImageView femaleImageView;

    RelativeLayout rlBar;

    ImageView backImgView;

    TextView manText;

    View manLine;

    TextView femaleText;

    View femaleLine;
    /**
     * 获取SelectSexFragment实例的方法
     */
    public static SelectSexFragment newInstance(ResultReceiver r, String sexTextView) {
        // The keys "receiver" and "sexTextView" must match the ones read back in onCreate.
        SelectSexFragment fragment = new SelectSexFragment();
        Bundle args = new Bundle();
        args.putParcelable("receiver", r);
        args.putString("sexTextView", sexTextView);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            receiver1 = getArguments().getParcelable("receiver");
            sex = getArguments().getString("sexTextView");
        }
        // A null label or any label other than "男" or "女" leaves type at 0.
        if(sex!=null){
            if(sex.equals("男")){
                type = 0;
            }else if(sex.equals("女")){
                type = 1;
            }
        }
        // Created once per fragment, so a recreated view keeps using the same model.
        accountModel = new AccountModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_select_sex, null);
        ButterKnife.bind(this, mView);
        // The cast requires rl_bar's parent in fragment_select_sex to be a LinearLayout; otherwise
        // it throws ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlBar.getLayoutParams();
        // Pushes the bar below the status bar; the params come from the freshly inflated view, so
        // the height is added only once per view.
        params.topMargin += ScreenSize.getStatusHeight(mContext);
        commonRightButton.setVisibility(View.VISIBLE);
        // The checkmark follows type, so anything other than "女", including null, shows male,
        // the value that would be saved.
        if (type == 0) {
            femaleImageView.setVisibility(View.GONE);
            maleImageView.setVisibility(View.VISIBLE);
        } else {
            femaleImageView.setVisibility(View.VISIBLE);
            maleImageView.setVisibility(View.GONE);
        }

        // Skin colours and images are read once here, when the view is created.
        mView.setBackgroundColor(DarkModeManager.getInstance().currentSkin.getBackgroundColor());
        maleImageView.setImageResource(DarkModeManager.getInstance().currentSkin.getSelectionPromptImgResId());
        femaleImageView.setImageResource(DarkModeManager.getInstance().currentSkin.getSelectionPromptImgResId());
        commonTitle.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        backImgView.setImageResource(DarkModeManager.getInstance().currentSkin.getBackImgResId());
        commonRightButton.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());

        manText.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        manLine.setBackgroundColor(DarkModeManager.getInstance().currentSkin.getLineColor());
        femaleText.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
        femaleLine.setBackgroundColor(DarkModeManager.getInstance().currentSkin.getLineColor());
        return mView;
    }

    @Override
    public void onSupportVisible(boolean isResume) {
        super.onSupportVisible(isResume);
        // While visible, status-bar contrast follows the dark-mode setting; when hidden it is
        // reset to the non-dark style. The current activity may be null, so both branches check
        // it.
        if (isResume) {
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
        super.onDestroyView();
        // Cancels requests still pending on accountModel once the view is gone, so their callbacks
        // do not touch destroyed views.
        accountModel.cancelAll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Fields are nulled only here; if the view is recreated first, onCreateView rebinds them
        // over the old ones.
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        // The ids handled here are the four given listeners in the binder; any other view falls
        // through to default.
        switch (v.getId()) {
            case R.id.common_back:
                popFragment();
                break;
            case R.id.common_right_button:
                changeSex();
                break;
            case R.id.female:
                type = 1;
                femaleImageView.setVisibility(View.VISIBLE);
                maleImageView.setVisibility(View.GONE);
                break;
            case R.id.male:
                type = 0;
                maleImageView.setVisibility(View.VISIBLE);
                femaleImageView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Runs for every click, including back and confirm.
        ClickTracker.trackViewOnClick(v);
    }

    private void changeSex() {

        // type is only ever 0 or 1, so sex is always set; for example, type 1 sends the map {t:
        // "s", s: "女"}.
        if (type == 0) {
            sex = "男";
        } else if (1 == type) {
            sex = "女";
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("t", "s");
        params.put("s", sex);
        accountModel.changeUserDetail(params, new AjCallback<String>() {

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                if (receiver1 != null) {
                    Bundle bundle = new Bundle();
                    // The caller receives the int index, not the label.
                    bundle.putInt("sex", type);
                    receiver1.send(2, bundle);
                }
                popFragment();
            }

            @Override
            public void onError(String errno, String msg) {
                super.onError(errno, msg);
                // An empty or null server message falls back to a fixed text; the fragment pops
                // even on failure.
                ToastUtil.showToast(getActivity(), TextUtils.isEmpty(msg) ? "修改性别失败" : msg);
                popFragment();
            }
        });

    }
}
