/*
 * Edits the user's personal introduction and saves it with a "change_user_detail" request.
 * newInstance packs the current text and a ResultReceiver into the arguments, and onCreate reads
 * them back. onCreateView builds the view once, fills the field and opens the keyboard. The save
 * button sends the text. onRecvResult matches the reply to pendingToken and, on success, sends the
 * new text to the receiver and closes.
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
import org.velbevik.callback.NavigateCallback;
import org.velbevik.dialogs.MyDialogUtil;
import org.velbevik.entity.Point;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import com.belnoro.android.support.frame.utils.Keyboard;
import org.velbevik.utils.NameLengthFilter;
import org.velbevik.utils.ToastUtil;

public class ProfileFragment extends BaseFragment implements
    OnRecvResultListener {
  @Bind(R.id.common_title)
  TextView commonTitle;

  @Bind(R.id.profile)
  EditText profileEditText;

  @Bind(R.id.common_right_button)
  TextView commonRightButton;

  private static String TITLE = "个人简介";

  private static String RIGHT_BUTTON = "保存";

  private String mProfile;

  private View view;

  private ResultReceiver receiver;
  private ResultToken pendingToken;

  /**
   * The text goes under "gerenjianjie" and the callback under "profile"; onCreate reads the same
   * keys, so they must change together.
   */
  public static ProfileFragment newInstance(String profile, ResultReceiver callback) {
    ProfileFragment profileFragment = new ProfileFragment();
    Bundle bundle = new Bundle();
    bundle.putString("gerenjianjie", profile);
    bundle.putParcelable("profile", callback);
    profileFragment.setArguments(bundle);
    return profileFragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    receiver = getArguments().getParcelable("profile");
    // A missing text argument becomes "", so the field starts empty.
    mProfile = getArguments().getString("gerenjianjie", "");
    super.onCreate(savedInstanceState);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    FragmentAgent.pushOnCreateViewStackFragment(this);
    FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
    FragmentAgent.pushOnCreateViewStackViewGroup(container);
    FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
    // Setup runs only on the first inflation; later calls reuse the cached view along with the
    // text typed so far.
    if (view == null) {
      InflateAgent.beginInflate(inflater, R.layout.profile, container, false);
      view = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
      ButterKnife.bind(this, view);

      commonTitle.setText(TITLE);
      profileEditText.setText(mProfile);

      commonRightButton.setVisibility(View.VISIBLE);
      commonRightButton.setText(RIGHT_BUTTON);

      profileEditText.setFilters(new InputFilter[] { new NameLengthFilter(300) });

      profileEditText.requestFocus();
      // Focus goes to the field, and the keyboard is opened 100 ms later.
      Keyboard.openDelay(profileEditText, 100);
    }
    return FragmentAgent.onCreateView(view, FragmentAgent.popOnCreateViewStackFragment(), FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(), FragmentAgent.popOnCreateViewStackBundle());
  }

  @Override
  public void onDestroyView() {
    // The keyboard is closed before the cached view is detached from its parent; detaching lets
    // the next onCreateView add the view to a new container.
    Keyboard.close(view);
    if (view.getParent() != null)
      ((ViewGroup)view.getParent()).removeView(view);
    super.onDestroyView();
  }

  @Override
  public void onDestroy() {
    if (pendingToken != null) {
      pendingToken.cancel();
      pendingToken = null;
    }
    if (receiver != null) {
      receiver = null;
    }
    super.onDestroy();
  }

  @Override
  public void onRecvResult(Result<?> result, ResultToken resultToken) {
    if (resultToken == pendingToken) {
      pendingToken = null;
      // A failed save shows the server message or a default text and closes through the activity.
      // The activity must implement NavigateCallback, or the cast throws.
      if (!result.getSuccess()) {
        ToastUtil.showToast(getActivity(), (result.hasMessage() ? result.getMessage() : "修改个人简介失败"));
        ((NavigateCallback)getActivity()).popFragment();
      } else {
        try {
          Point point = (Point)result.getMeta().get("point");
          MyDialogUtil.pointToast(getActivity(), point);
        } catch (Exception e) {
          e.printStackTrace();
        }
        // 个人简介修改后需要通知上一页面更新
        if (receiver != null) {
          Bundle bundle = new Bundle();
          bundle.putString("profile_content", profileEditText.getText().toString());
          // Code 8 carries the text under "profile_content", read from the field when the reply
          // arrives.
          receiver.send(8, bundle);
          popFragment();
        }
      }
    }

  }

  @OnClick({R.id.common_back, R.id.common_right_button})
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.common_back:
        popFragment();
        break;

      case R.id.common_right_button:
        HashMap<String, Object> param = new HashMap<String, Object>();
        // The whole field text is sent untrimmed under "i", with "t" set to "i"; the stored token
        // lets onRecvResult handle only this request's reply.
        param.put("t", "i");
        param.put("i", profileEditText.getText().toString());
        pendingToken = DataManager.getInstance().getData("change_user_detail",
            this, param);
        break;
    }
  }
}
