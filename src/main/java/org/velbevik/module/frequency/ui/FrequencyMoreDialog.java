/*
 * Shows a dialog for one channel with three actions: share, private message and cancel.
 * newInstance puts the channel into the arguments, onCreate reads it back into mChannelInfo, and
 * the click handlers set up in onCreateView use it. Private message goes through the host
 * activity, cast to NavigateCallback, to the channel's message list when the user is logged in and
 * to the login screen otherwise. Share hands the channel to the shared ShareControlManager with
 * this dialog registered as its click callback. Every action, and a tap on the root view, ends by
 * dismissing the dialog.
 */
package org.velbevik.module.frequency.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velbevik.ajstatistics.StatisticManager;
import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.example.ajhttp.retrofit.module.frequency.bean.ChannelInfo;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.data.UserCenter;
import org.velbevik.module.community.ui.MessageListFragment;
import org.velbevik.module.share.LocalShareBean;
import org.velbevik.module.share.ShareControlManager;
import org.velbevik.module.user.ui.LoginFragment;

/**
 * The channel travels in the arguments, so the framework can recreate the dialog through its
 * public no-arg constructor after a rotation or a process restart.
 */
public class FrequencyMoreDialog extends DialogFragment implements ShareControlManager.ShareClickCallBack {

    /**
     * This is the only way to create the dialog. The channel is kept in the arguments, so it is
     * read back when the system recreates the fragment.
     */
    public static FrequencyMoreDialog newInstance(ChannelInfo channelInfo) {
        FrequencyMoreDialog dialog = new FrequencyMoreDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("channelInfo", channelInfo);
        dialog.setArguments(bundle);
        return dialog;
    }

    public FrequencyMoreDialog() {
    }

    @Bind(R.id.share_text)
    TextView shareText;

    @Bind(R.id.private_message)
    TextView privateMessage;

    @Bind(R.id.cancle_text)
    TextView cancleText;

    private ChannelInfo mChannelInfo;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog must be built with newInstance, because getArguments is null for a bare
        // constructor call and this line would then throw.
        mChannelInfo = (ChannelInfo) getArguments().getSerializable("channelInfo");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The window is styled, has no title and sits at the bottom of the screen, and a touch
        // outside it cancels the dialog.
        Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            // The window is widened here, after the dialog exists, so it spans the full screen
            // width while its height follows the content.
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // beginInflate records the inflater, layout, root and attach flag, and the pop calls on
        // the next line hand them back to the real inflate call, so the two statements must stay
        // together and in this order.
        InflateAgent.beginInflate(inflater, R.layout.dialog_frequency_more, container, false);
        View mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        // The bound fields are null until this call, so it has to come before any listener is set
        // on them.
        ButterKnife.bind(this, mView);

        // The root covers the space around the buttons, so a tap there closes the dialog like
        // cancel does.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                FrequencyMoreDialog.this.dismiss();
            }
        });

        privateMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                // Both branches push a new fragment with an empty tag, and only the logged-in
                // branch reads the program id and channel name from mChannelInfo.
                if(UserCenter.getInstance().isLogin()){
                    ((NavigateCallback)getActivity()).pushFragment(MessageListFragment.newInstance(mChannelInfo.getProgramId(),mChannelInfo.getChanneName()),"");
                }else{
                    ((NavigateCallback)getActivity()).pushFragment(new LoginFragment(),"");
                }

                FrequencyMoreDialog.this.dismiss();
            }
        });
        shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                // The callback is set before ShareFrequency runs so that a chosen share target is
                // reported back through onShareClick.
                ShareControlManager shareControlManager = ShareControlManager.getInstance();
                shareControlManager.setShareClickCallBack(FrequencyMoreDialog.this);
                shareControlManager.ShareFrequency(mChannelInfo);
                FrequencyMoreDialog.this.dismiss();
            }
        });
        cancleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                FrequencyMoreDialog.this.dismiss();
            }
        });
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields so they no longer point at the destroyed view.
        ButterKnife.unbind(this);
    }

    @Override
    public void onShareClick(LocalShareBean shareBean) {
        // Maps the chosen share entry through the share manager and pushes the result to the
        // community share statistics.
        StatisticManager.getInstance().pushCommunityShare(ShareControlManager.getInstance().getShareOut(shareBean));
    }
}
