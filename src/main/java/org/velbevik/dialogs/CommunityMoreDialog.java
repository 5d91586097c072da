/*
 * Shows a bottom-anchored, full-width action sheet for one Program with five entries: send a gift,
 * open the program form, share, send a private message and cancel. The program is passed to the
 * constructor and kept only in a field. ButterKnife binds the TextViews in onCreateView and
 * unbinds them in onDestroyView. Each click is reported to ClickAgent first. The entry then acts
 * through the host's NavigateCallback, InputFragmentManager, EventBus or ShareControlManager, and
 * most entries then dismiss the sheet. When sharing goes through ShareControlManager, this dialog
 * registers as its callback so onShareClick can record the chosen target in StatisticManager.
 */
package org.velbevik.dialogs;

import android.annotation.SuppressLint;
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
import com.dalvofen.ajframe.utils.ListUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.example.ajhttp.retrofit.module.program.bean.Program;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.data.UserCenter;
import org.velbevik.event.ShareEvent;
import org.velbevik.module.community.ui.MessageListFragment;
import org.velbevik.module.community.ui.ProgramFormFragment;
import org.velbevik.module.input.InputFragmentManager;
import org.velbevik.module.share.LocalShareBean;
import org.velbevik.module.share.ShareControlManager;
import org.velbevik.module.user.ui.LoginFragment;
import com.belnoro.android.support.frame.utils.ToastUtil;
import org.greenrobot.eventbus.EventBus;

@SuppressLint("ValidFragment")
public class CommunityMoreDialog extends DialogFragment implements ShareControlManager.ShareClickCallBack {
    /**
     * These fields are filled by the generated ViewBinder from community_more_dialog and are null
     * outside the bind and unbind window.
     */
    @Bind(R.id.send_gift)
    TextView sendGift;
    @Bind(R.id.program_list)
    TextView programList;
    @Bind(R.id.share_text)
    TextView shareText;
    @Bind(R.id.private_message)
    TextView privateMessage;
    @Bind(R.id.cancle_text)
    TextView cancleText;
    /**
     * Held only in this field; it is never written to the arguments Bundle.
     */
    private Program mProgram;

    public static CommunityMoreDialog newInstance(Program program) {
        return new CommunityMoreDialog(program);
    }

    public CommunityMoreDialog(Program program) {
        mProgram = program;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Window setup matches CommunityActivityDialog except that gravity is BOTTOM, so the sheet
        // sits at the lower edge.
        Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        //无标题
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //触摸外面可取消
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });

        // 获取window对象
        Window window = dialog.getWindow();
        // 获取LayoutParams对象
        WindowManager.LayoutParams lp = window.getAttributes();
        // 设置dialog的位置在底部
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        return dialog;
    }

    //onstart()中设置dialog宽高
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            // MATCH_PARENT width with WRAP_CONTENT height makes the sheet span the screen but only
            // as tall as its rows, rising from the bottom.
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Unlike a null root, passing container with attachToRoot false keeps the layout root's
        // params while leaving attachment to the fragment; the pop calls on the next line return
        // exactly these four values.
        InflateAgent.beginInflate(inflater, R.layout.community_more_dialog, container, false);
        View mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        // Binding must come before the listeners below, which dereference the bound fields.
        ButterKnife.bind(this, mView);
        // A tap on the root's own area, outside any child that handles clicks, closes the sheet.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                dismiss();
            }
        });
        sendGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                // With no program the tap does nothing and the sheet stays open.
                if (mProgram != null) {
                    // A logged-out user gets a toast and the login screen, and the sheet closes
                    // without opening the gift input.
                    if (!UserCenter.getInstance().isLogin()) {
                        ToastUtil.showToast(getActivity(), "请先登录");
                        ((NavigateCallback) getActivity()).pushFragment(new LoginFragment(), "");
                        dismiss();
                        return;
                    }
                    // When the program has a non-null first slider image, that image is passed
                    // with programId; otherwise the call gets R.mipmap.pic_default, with programId
                    // as its last argument.
                    if (mProgram.getProgramSlider().size() > 0 && mProgram.getProgramSlider().get(0) != null) {
                        InputFragmentManager.getinstance().showInputGift(0, 0, mProgram.programId,mProgram.getProgramSlider().get(0));
                    } else {
                        InputFragmentManager.getinstance().showInputGift(0, R.mipmap.pic_default, 0, mProgram.programId);
                    }
                    // The gift tap is logged against the program id, converted to a string, under
                    // the label gift.
                    StatisticManager.getInstance().pushCommunityHomeId(StringUtils.getStringData(mProgram.programId), "gift");
                    dismiss();
                }
            }
        });
        privateMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                // A logged-in user gets the message list for this program, anyone else gets the
                // login screen, and the sheet closes either way.
                if (UserCenter.getInstance().isLogin()) {
                    ((NavigateCallback) getActivity()).pushFragment(MessageListFragment.newInstance(mProgram.programId, StringUtils.getStringData(mProgram.name)), "");
                } else {
                    ((NavigateCallback) getActivity()).pushFragment(new LoginFragment(), "");
                }
                dismiss();
            }
        });
        shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                // Content programs are shared by posting a ShareEvent for whichever EventBus
                // subscriber handles it; other programs go through ShareControlManager.
                if (mProgram.isContent()) {
                    EventBus.getDefault().post(new ShareEvent());
                } else {
                    ShareControlManager shareControlManager = ShareControlManager.getInstance();
                    // Registering this dialog before sharing lets onShareClick record which target
                    // the user picks.
                    shareControlManager.setShareClickCallBack(CommunityMoreDialog.this);
                    shareControlManager.
                            ShareProgramBarrage(ShareControlManager.SHARE_PROGRAM, "", mProgram);
                }
                dismiss();
            }
        });
        programList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                // s stays empty unless ListUtil.exist reports entries; for example a slider of [a,
                // b] gives a.
                String s = "";
                if (ListUtil.exist(mProgram.programSlider)) {
                    s = mProgram.programSlider.get(0);
                }
                ((NavigateCallback) getActivity()).pushFragment(ProgramFormFragment.
                        newInstance(mProgram.programId, mProgram.producer, s, false), "");
                dismiss();
            }
        });
        cancleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                dismiss();
            }
        });
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once the view is destroyed the bound fields are set to null, so they no longer hold the
        // old TextViews.
        ButterKnife.unbind(this);
    }

    @Override
    public void onShareClick(LocalShareBean localShareBean) {
        StatisticManager.getInstance().
                pushCommunityShare(ShareControlManager.getInstance().getShareOut(localShareBean));
    }
}
