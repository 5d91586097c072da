/*
 * Edits the user's nickname, starting from the value and ResultReceiver passed to newInstance.
 * Pressing save sends a change_user_detail request through DataManager, keeps its token in rr and
 * records the submitted text in sentNick. onRecvResult accepts only the response whose token
 * matches rr. On failure it shows a toast and closes the screen; on success it reports the new
 * nickname to the receiver, updates the cached user and shows any point reward. The inflated view
 * is kept across view recreation and is detached from its old parent in onDestroyView.
 */
package org.velbevik.module.user.ui;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.InflateAgent;

import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.data.UserCenter;
import org.velbevik.dialogs.MyDialogUtil;
import org.velbevik.entity.Point;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import com.belnoro.android.support.frame.utils.Keyboard;
import org.velbevik.utils.NameLengthFilter;
import org.velbevik.utils.ToastUtil;

public class NickNameFragment extends BaseFragment implements OnRecvResultListener {
    @Bind(R.id.common_right_button)
    TextView commonRightButton;
    @Bind(R.id.common_title)
    TextView commonTitle;
    @Bind(R.id.nickname_edit)
    EditText nickname_edit;
    /**
     * Inflated once per fragment instance and returned again on later onCreateView calls, so edits
     * typed in the field survive recreation of the view.
     */
    private View view;
    private ResultReceiver receiver;
    private static String TITLE = "昵称设置";
    private static String RIGHT_BUTTON = "保存";
    /**
     * Token of the one request in flight, or null. Replies carrying any other token are ignored,
     * so a second save press, which replaces rr, makes the first reply invisible.
     */
    private ResultToken rr;
    private String sentNick;
    /**
     * Nickname at open time, compared with the field so that saving an unchanged name sends
     * nothing.
     */
    private String nickString;

    /**
     * The argument keys written here must match the ones read back in onCreate.
     */
    public static NickNameFragment newInstance(String nicknamenickname, ResultReceiver nick_change) {
        NickNameFragment nickNameFragment = new NickNameFragment();
        Bundle args = new Bundle();
        args.putString("nicknamenickname", nicknamenickname);
        args.putParcelable("nick_change", nick_change);
        nickNameFragment.setArguments(args);
        return nickNameFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The arguments are read before super.onCreate. A missing nickname becomes the empty
        // string, and a missing receiver leaves receiver null, which only skips the success
        // callback.
        receiver = getArguments().getParcelable("nick_change");
        nickString = getArguments().getString("nicknamenickname", "");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // These four pushes are matched, in the same order, by the pops passed to
        // FragmentAgent.onCreateView at the return, so both ends have to change together.
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        if (view == null) {
            // beginInflate records the inflater, layout, root and attach flag, which the pops hand
            // back to inflate; attachToRoot is false because the fragment system adds the view
            // itself.
            InflateAgent.beginInflate(inflater, R.layout.nick_name, container, false);
            view = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                    .inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
            ButterKnife.bind(this, view);
            commonTitle.setText(TITLE);
            commonRightButton.setVisibility(View.VISIBLE);
            commonRightButton.setText(RIGHT_BUTTON);
            nickname_edit.setText(nickString);
            // The field's filters are replaced by a single NameLengthFilter constructed with a
            // limit of 16.
            nickname_edit.setFilters(new InputFilter[]{new NameLengthFilter(16)});
            nickname_edit.requestFocus();
            // Focus is requested first so the keyboard opened after the delay of 100 targets this
            // field.
            Keyboard.openDelay(nickname_edit, 100);
        }
        return FragmentAgent.onCreateView(view, FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());
    }

    @Override
    public void onDestroyView() {
        // Closes the keyboard while the view is still attached.
        Keyboard.close(view);
        // A view can have only one parent, so the cached view is removed here; otherwise returning
        // it from the next onCreateView would fail when it is added to a new container.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Cancels the pending save and clears the token, so no reply is handled after destruction.
        if (rr != null) {
            rr.cancel();
            rr = null;
        }
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override
    public void onRecvResult(Result<?> result, ResultToken token) {
        // A token other than rr belongs to a cancelled or superseded request.
        if (token == rr) {
            rr = null;
            if (!result.getSuccess()) {
                // A server message is preferred over the fixed fallback text, and the screen
                // closes after either.
                ToastUtil.showToast(getActivity(), result.hasMessage() ? result.getMessage() : "修改昵称失败");
                popFragment();
            } else {
                // The receiver gets result code 9 with the key "nickname". Without a receiver, the
                // cache is still updated but the screen stays open.
                if (receiver != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("nickname", sentNick);
                    receiver.send(9, bundle);
                    popFragment();
                }
                // The cached user takes the value that was sent, not later edits in the field.
                UserCenter.getInstance().getSimpleUser().nick = sentNick;
                // Any exception here, such as missing meta or a value that is not a Point, is
                // printed and swallowed, so the save still counts as successful.
                try {
                    Point point = (Point) result.getMeta().get("point");
                    MyDialogUtil.pointToast(getActivity(), point);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @OnClick({R.id.common_right_button, R.id.common_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back:
                popFragment();
                break;
            case R.id.common_right_button:
                // An empty field only shows a toast; no request is made.
                if (nickname_edit.getText().toString().equals("")) {
                    ToastUtil.showToast(getActivity(), "昵称不能为空");
                    break;
                }
                // Example: opened with "abc". Pressing save with "abc" still in the field does
                // nothing and the screen stays open; with "abd" it sends t=n and n=abd.
                if (!nickname_edit.getText().toString().equals(nickString)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("t", "n");
                    sentNick = nickname_edit.getText().toString();
                    params.put("n", sentNick);
                    rr = DataManager.getInstance().getData("change_user_detail", this, params);
                }
                break;
        }
    }

}
