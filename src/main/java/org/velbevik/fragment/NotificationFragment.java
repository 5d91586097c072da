/*
 * Shows the notification settings screen, whose four controls are injected by ButterKnife. The
 * inflated view is cached across view recreation and is bound again on every onCreateView, after
 * being unbound in onDestroyView. A click on the program layout pushes ProgramNotificationFragment
 * through the host activity, which must implement NavigateCallback.
 */
package org.velbevik.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.controller.InputMediaToggle;

/**
 * 通知设置
 *
 */
public class NotificationFragment extends BaseFragment implements InputMediaToggle.MediaResponse,View.OnClickListener {

    private View mView;
    @Bind(R.id.notification_switch_btn)ImageView notificationSwitchBtn;
    @Bind(R.id.notification_clock_layout) RelativeLayout notificationClockLayout;
    @Bind(R.id.notification_message_layout) RelativeLayout notificationMessageLayout;
    @Bind(R.id.notification_program_layout) RelativeLayout notificationProgramLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only the first call inflates; later calls reuse the cached view, whose parent was
        // removed in onDestroyView.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragemnt_notification, container, false);
        }
        // Binding runs on every call because onDestroyView unbinds the fields even though the view
        // itself is kept.
        ButterKnife.bind(this,mView);
        setContextView(this, mView);
        return mView;

    }

    @Override
    public boolean isMediaEnabled() {
        return false;
    }

    @Override
    public void onDestroyView() {
        if (mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        super.onDestroyView();
        // Fields are nulled after the view is detached, so they stay valid for the rest of the
        // teardown.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        mView = null;
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        // Only the program layout id is handled; clicks on any other view do nothing.
        switch (v.getId()){
            case R.id.notification_program_layout:
                ProgramNotificationFragment fragment = new ProgramNotificationFragment();
                String title = "节目消息推送";
                ((NavigateCallback) getActivity()).pushFragment(fragment, title);
                break;
        }
    }
}
