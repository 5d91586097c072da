/*
 * Lets the user edit their nickname, capped at 16 characters, and submits it as a
 * "change_user_detail" request only when it is non-empty and differs from the starting value. The
 * starting text and a ResultReceiver come from the fragment arguments. On success the new nickname
 * is sent back through that receiver, stored in UserCenter's simple user and any awarded points
 * are shown. The fragment then pops itself when a receiver is present. On failure it shows a toast
 * and pops itself.
 */
package org.velbevik.fragment;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.util.LogUtils;

import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.controller.InputMediaToggle;
import org.velbevik.data.UserCenter;
import org.velbevik.entity.Point;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.utils.KeyBoard;
import org.velbevik.utils.MyToastUtil;
import com.belnoro.android.base.utils.MaxLengthFilter;

/**
 * 设置昵称
 */
public class NickNameFragment extends BaseFragment2 implements View.OnClickListener, InputMediaToggle.MediaResponse, OnRecvResultListener {
    private EditText nickname_edit;
    private String nickString;
    private TextView complete;
    /**
     * Taken from the "nick_change" argument; when null, a successful change does not pop this
     * fragment.
     */
    private ResultReceiver receiver;
    /**
     * Token of the pending change request; null when none is in flight.
     */
    private ResultToken rr;
    /**
     * Nickname captured when the request was sent, so later typing does not change what is saved
     * or reported.
     */
    private String sentNick;
    private View view;


    /**
     * Every text change, in any of the three callbacks, switches the complete button to the
     * new_white colour.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            complete.setTextColor(getResources().getColor(R.color.new_white));
            LogUtils.e("beforeTextChanged");
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            complete.setTextColor(getResources().getColor(R.color.new_white));
            LogUtils.e("onTextChanged");
        }

        @Override
        public void afterTextChanged(Editable s) {
            complete.setTextColor(getResources().getColor(R.color.new_white));
            LogUtils.e("afterTextChanged");
        }
    };

    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the arguments must already be set when the fragment is
        // created.
        receiver = getArguments().getParcelable("nick_change");
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built once and reused, so the listeners and the original nickname in
        // nickString are set only on the first call.
        if (view == null) {
            view = inflater.inflate(R.layout.nick_name, container, false);
            setContextView(this, view);
            nickname_edit = (EditText) view.findViewById(R.id.nickname_edit);
            nickname_edit.setText(getArguments().getString("nicknamenickname"));
            nickString = nickname_edit.getText().toString();
            InputFilter[] contentFilters = new InputFilter[1];
            // MaxLengthFilter caps the input at 16.
            contentFilters[0] = new MaxLengthFilter(16);
            nickname_edit.setFilters(contentFilters);
            complete = (TextView) view.findViewById(R.id.complete);
            complete.setOnClickListener(this);
            nickname_edit.addTextChangedListener(textWatcher);
            // Until the first edit, the button keeps the colour given by Integer.MAX_VALUE; the
            // text watcher replaces it.
            complete.setTextColor(Integer.MAX_VALUE);
        }
        return view;
    }


    @Override
    public boolean isMediaEnabled() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.complete:
                // An empty name shows a centred toast; an unchanged name falls through both
                // branches and sends nothing.
                if ((nickname_edit.getText().toString().equals("")) || (nickname_edit.getText().toString() == null)) {
                    Toast toast = Toast.makeText(getActivity(), "昵称不能为空", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else if (!nickname_edit.getText().toString().equals(nickString)) {
                    //提交昵称修改
                    HashMap<String, Object> param = new HashMap<String, Object>();
                    // The request uses "t" set to "n" and puts the new name under "n".
                    param.put("t", "n");// nick
                    sentNick = nickname_edit.getText().toString();
                    param.put("n", sentNick);// nick
                    rr = DataManager.getInstance().getData("change_user_detail", this,
                            param);
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // The keyboard is closed before the view is detached from its parent.
        KeyBoard.closKeyBoard(getActivity(), view);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Cancels a change still in flight so its answer does not reach a destroyed fragment.
        if (rr != null) {
            rr.cancel();
            rr = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRecvResult(Result<?> result, ResultToken resultToken) {
        // Only the answer to the current token is handled; rr is cleared first so a later submit
        // can start.
        if (resultToken == rr) {
            rr = null;
            if (!result.getSuccess()) {
                Toast.makeText(getActivity(), result.getMessage() == null ? "修改昵称失败" : result.getMessage(), Toast.LENGTH_SHORT).show();
                ((NavigateCallback)getActivity()).popFragment();
            } else {
                if (receiver != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("nickname", sentNick);
                    receiver.send(9, bundle);
                    ((NavigateCallback)getActivity()).popFragment();
                }
                // The local user's nick is updated on success whether or not a receiver was
                // supplied.
                UserCenter.getInstance().getSimpleUser().nick = sentNick;
                try {
                    // Points come from the result meta under "point"; if that lookup or the toast
                    // throws, the error is only printed and the nickname change still stands.
                    Point point = (Point) result.getMeta().get("point");
                    MyToastUtil.pointToast(getActivity(), point);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
