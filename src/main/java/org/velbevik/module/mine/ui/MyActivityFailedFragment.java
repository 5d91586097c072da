/*
 * Shows an activity failure screen with the message from the "failedMessage" argument, the
 * logged-in user's avatar, and hour, minute and second fields fed by countdown events. The view is
 * inflated and its children looked up once, then cached in view until onDestroy. The avatar,
 * message text, button listener and TimeLeftManager registration are applied again on every
 * onCreateView. The back button reports result code 1 through the optional ResultReceiver from the
 * "receiver" argument before popping; the top back image only pops. Countdown values arrive in
 * onOpen once the fragment has registered as TimeLeftManager's listener.
 */
package org.velbevik.module.mine.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.utils.AvatarUrl;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.view.AImageView;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.data.UserCenter;
import org.velbevik.entity.LeftTime;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.event.TimeLeftManager;

public class MyActivityFailedFragment extends BaseFragment implements View.OnClickListener, OnOpenListener {
    private View view;
    private AImageView userIconImageView;
    private ImageView backImageView;
    private TextView leftTimeView, messageTextView;
    private Button backButton;
    private String message;
    private ResultReceiver receiver;
    private TextView hourTextView, minuteTextView, secondTextView;
    private LinearLayout leftTimeLayout;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments from the creator; without them getArguments() returns null and this
        // throws. A missing message later shows as empty text.
        message = getArguments().getString("failedMessage");
        // May be null, in which case the back button pops without notifying anyone.
        receiver = (ResultReceiver) getArguments().getParcelable("receiver");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stat agent hooks record the arguments and wrap the inflation
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        // The view survives onDestroyView, so returning from the back stack skips inflation and
        // the findViewById lookups.
        if (view == null) {
            InflateAgent.beginInflate(inflater, R.layout.activity_result_failed_layout, container, false);
            view = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                    .inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
            userIconImageView = (AImageView) view.findViewById(R.id.user_icon);
            backImageView = (ImageView) view.findViewById(R.id.activity_failed_top_back);
            backImageView.setOnClickListener(this);
            messageTextView = (TextView) view.findViewById(R.id.failed_textview);
            hourTextView = (TextView) view.findViewById(R.id.hour);
            minuteTextView = (TextView) view.findViewById(R.id.minute);
            secondTextView = (TextView) view.findViewById(R.id.second);
            backButton = (Button) view.findViewById(R.id.back_activity);
            leftTimeView = (TextView) view.findViewById(R.id.activity_failed_name);
            leftTimeLayout = (LinearLayout) view.findViewById(R.id.activity_failed_linearlayout);
            // The countdown label and row start hidden, and no code in this class makes them
            // visible.
            leftTimeView.setVisibility(View.GONE);
            leftTimeLayout.setVisibility(View.GONE);
        }
        // The avatar loads only for a logged-in user with a non-empty imgPath; otherwise the
        // layout's default image remains.
        if (UserCenter.getInstance().isLogin()) {
            if (!StringUtils.isEmptyData(UserCenter.getInstance().getUser().imgPath)) {
                userIconImageView.setImageUrl(AvatarUrl.avatarUrlBuild(UserCenter.getInstance().getUser().imgPath, 200, 200, 70, "jpg"));
            }
        }
        messageTextView.setText(null == message ? "" : message);
        backButton.setOnClickListener(this);
        // Registered on each view creation so that countdown events are routed to onOpen.
        TimeLeftManager.getinstance().setEventListener(this);
        return FragmentAgent.onCreateView(view, FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Detaches the cached view so it can be attached to a new container when onCreateView
        // returns it again.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // After this, the next creation inflates and looks up every view again.
        view = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        ClickAgent.onClick(this, v);
        // Compares view references rather than ids, so only the exact instances found in
        // onCreateView match.
        if (v == backButton) {
            if (null != receiver) {
                // Sent before popFragment, so the receiver is told even though this fragment is
                // removed right after.
                receiver.send(1, null);
            }
            ((NavigateCallback) getActivity()).popFragment();
        } else if (v == backImageView) {
            ((NavigateCallback) getActivity()).popFragment();
        }
    }


    @Override
    public void onOpen(OpenEvent event) {
        // The data is cast to LeftTime, so an event of this type carrying any other data throws
        // ClassCastException.
        if (event.getType() == 19) {
            // 活动倒计时
            String hours = ((LeftTime) event.getData()).hourString.toString();
            String minutes = ((LeftTime) event.getData()).minuteString.toString();
            String seconds = ((LeftTime) event.getData()).secondString.toString();

            // The text views stay null until the first onCreateView, so events that arrive earlier
            // are dropped instead of being written.
            if (hourTextView != null && minuteTextView != null && secondTextView != null) {
                hourTextView.setText(hours);
                minuteTextView.setText(minutes);
                secondTextView.setText(seconds);
            }
        }

    }

}
