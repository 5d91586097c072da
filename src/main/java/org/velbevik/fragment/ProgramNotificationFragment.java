/*
 * Shows program notifications: a switch control and a message list, both injected by ButterKnife.
 * The layout is inflated once and kept across view recreation. It is bound on every onCreateView
 * and unbound in onDestroyView, and onDestroy drops it. As an InputMediaToggle.MediaResponse it
 * always reports media as disabled.
 */
package org.velbevik.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import org.velbevik.R;
import org.velbevik.adapter.ProgramMessageAdapter;
import org.velbevik.controller.InputMediaToggle;

public class ProgramNotificationFragment extends BaseFragment implements InputMediaToggle.MediaResponse, View.OnClickListener {

    @Bind(R.id.notification_switch_btn)
    ImageView notificationSwitchBtn;
    @Bind(R.id.program_message_list)
    ListView programMessageList;

    /**
     * Retained root view, so a recreated view hierarchy reuses the same inflated layout.
     */
    private View mView;

    /**
     * Declared but not assigned in this class.
     */
    private ProgramMessageAdapter mAapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(mView == null){
            mView = inflater.inflate(R.layout.fragment_program_notification,container,false);
        }
        // Binding runs on every call, even with a reused view, because onDestroyView unbinds and
        // clears the injected fields.
        ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onDestroyView() {
        // Detaches the retained view so the next onCreateView can hand it to a new container.
        if(mView.getParent() != null){
            ((ViewGroup)mView.getParent()).removeView(mView);
        }
        super.onDestroyView();
        ButterKnife.unbind(this);  // 当前代码是对应Fragment中unbind使用
    }
    @Override
    public void onDestroy() {
        // Clearing the view makes a new instance's first onCreateView inflate a fresh layout.
        mView = null;
        super.onDestroy();
    }

    @Override
    public boolean isMediaEnabled() {
        // Always reports media as disabled.
        return false;
    }

    @Override
    public void onClick(View v) {

    }
}
