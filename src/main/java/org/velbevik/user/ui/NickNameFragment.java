/*
 * Lets the user edit their nickname and save it to the server. The starting text comes from the
 * arguments or, if they lack it, from the user held in UserCenter. Saving goes through
 * AccountModel. On success it reports the new nickname to the caller's receiver with code 9,
 * updates and stores the local user, and closes the screen. Both button clicks reach onClick,
 * which the view binder wires up.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnoro.android.base.common.BaseFragment;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.base.utils.MaxLengthFilter;
import com.belnoro.android.feature.login.model.AccountModel;
import com.belnoro.android.support.frame.utils.Keyboard;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.util.HashMap;

import org.velbevik.R;

/**
 * 昵称设置界面
 */
public class NickNameFragment extends BaseFragment {
    private static final String TITLE = "昵称设置";
    private static final String RIGHT_BUTTON = "保存";

    EditText nickname_edit;

    TextView commonTitle;

    TextView commonRightButton;

    RelativeLayout rlBar;


    private String nickString;

    /**
     * The receiver may be null; changeNickName skips the report in that case but still updates the
     * local user.
     */
    public static NickNameFragment newInstance(String nick, ResultReceiver receiver) {
        NickNameFragment fragment = new NickNameFragment();
        Bundle bundle = new Bundle();
        bundle.putString("nickname", nick);
        bundle.putParcelable("nick_change", receiver);
        fragment.setArguments(bundle);
        return fragment;
    }

    private ResultReceiver receiver;
    private AccountModel accountModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // The UserCenter fallback below applies only when arguments exist but lack the
            // nickname key; with no arguments at all, nickString stays unset.
            if (getArguments().containsKey("nick_change")) {
                receiver = getArguments().getParcelable("nick_change");
            }
            if (getArguments().containsKey("nickname")) {
                // Bundle.getString with a default returns that default when the stored value is
                // null.
                nickString = getArguments().getString("nickname", "");
            } else {
                nickString = UserCenter.getInstance().getUser().nick;
                nickString = StringUtils.getStringData(nickString);
            }
        }
        accountModel = new AccountModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_nick_name, container, false);
        ButterKnife.bind(this, mView);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rlBar.getLayoutParams();
        lp.topMargin += ScreenSize.getStatusHeight(mContext);
        commonTitle.setText(TITLE);
        commonRightButton.setVisibility(View.VISIBLE);
        commonRightButton.setText(RIGHT_BUTTON);
        nickname_edit.setText(nickString);
        // Input length is capped by MaxLengthFilter at 16, counted however that filter counts.
        nickname_edit.setFilters(new InputFilter[]{new MaxLengthFilter(16)});

        nickname_edit.requestFocus();
        // Focuses the field and opens the keyboard after a 100 ms delay, so editing can start
        // right away.
        Keyboard.openDelay(nickname_edit, 100);

        return mView;
    }

    @Override
    public void onDestroyView() {
        // Closes the keyboard before the views go, so it does not stay open over the previous
        // screen.
        Keyboard.close(mView);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    /**
     * Dispatches on view id; every click is tracked, including ids that match no case.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back:
                popFragment();
                break;
            case R.id.common_right_button:
                changeNickName();
                break;
            default:
                break;
        }
        ClickTracker.trackViewOnClick(v);

    }

    private void changeNickName() {
        // Two early exits: empty text shows a toast, and text equal to nickString returns
        // silently. For example, if nickString is "Ann" and the field still holds "Ann", no
        // request is sent and the screen stays open.
        if (nickname_edit.getText().toString().equals("")) {
            ToastUtil.showToast(getActivity(), "昵称不能为空");
            return;
        } else if (nickname_edit.getText().toString().equals(nickString)) {
            return;
        }

        final String newNick = nickname_edit.getText().toString();
        HashMap<String, Object> params = new HashMap<>();
        params.put("t", "n");
        params.put("n", newNick);

        accountModel.changeUserDetail(params, new AjCallback<String>() {
            @Override
            public void onResponse(String res) {
                super.onResponse(res);

                if(receiver != null){
                    Bundle bundle = new Bundle();
                    // The text sent with the request is what gets reported and saved. Edits
                    // made while the request runs are not.
                    bundle.putString("nickname", newNick);
                    receiver.send(9, bundle);
                }
                // The local user changes only after the server accepts the change, and save keeps
                // the new nick across restarts.
                UserCenter.getInstance().getUser().nick = newNick;
                UserCenter.getInstance().save();
                // Pops only if the view still exists, since the user may have left the screen
                // while the request ran.
                if (getView() != null) {
                    popFragment();
                }
            }

            @Override
            public void onError(String status, String msg) {
                super.onError(status, msg);
                // Shows the server's message, or a fixed fallback when it is empty; the screen
                // then closes, so the typed text is lost.
                ToastUtil.showToast(mContext, TextUtils.isEmpty(msg) ? "修改昵称失败" : msg);
                if (getView() != null) {
                    popFragment();
                }
            }
        });
    }
}
