/*
 * Shows a full-screen, top-anchored tool menu over the live room with options to change font size,
 * change skin, share, enter the program's community, or cancel. The constructor stores the live
 * info, a flag that hides the community entry, an input-hide callback and an OnCloseLMListener.
 * onCreateView binds the views, applies the visibility rules and the current skin colours. Every
 * option handled in onClick dismisses the dialog and may then open another dialog or action.
 * onStart sizes the window and chains the fragment's dismiss handling with the input-hide
 * callback.
 */
package org.velbevik.module.liveroom.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbevik.ajstatistics.StatisticManager;
import com.velbevik.ajstatistics.halfauto.IStat;
import com.belnoro.stat.agent.FragmentManagerAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.utils.StringUtils;
import com.example.ajhttp.retrofit.module.liveroom.bean.LiveInfo;
import com.example.ajhttp.retrofit.module.program.bean.Program;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.dialogs.BaseDialogFragment;
import org.velbevik.dialogs.ChangeSkinDialog;
import org.velbevik.event.EnterCommunitytManager;
import org.velbevik.module.input.ui.view.LiveRoomInputModuleViewV2;
import org.velbevik.module.liveroom.model.ILiveRoomImpl;
import org.velbevik.module.liveroom.model.bean.LiveRoomSkin;
import org.velbevik.liveroom.presenter.LiveRoomHelper;
import org.velbevik.module.liveroom.stat.LiveRoomStat;
import org.velbevik.module.share.LocalShareBean;
import org.velbevik.module.share.ShareControlManager;

/**
 * The ValidFragment lint check is suppressed because of the four-argument constructor. Its values
 * are kept only in fields, not in an arguments bundle. An instance created through the no-argument
 * constructor therefore has null live info and callbacks and a false hide flag.
 */
@SuppressLint("ValidFragment")
public class LiveRoomToolDialog extends BaseDialogFragment implements ShareControlManager.ShareClickCallBack{

    @Bind(R.id.tv_change_font)
    TextView tvChangeFont;

    @Bind(R.id.cancel_text)
    TextView cancelText;
    @Bind(R.id.share_text)
    TextView shareText;
    @Bind(R.id.enter_community)
    TextView enterCommunity;
    @Bind(R.id.enter_community_line)
    View enterCommunityLine;
    @Bind(R.id.change_skin_line)
    View changeSkinLine;
    @Bind(R.id.change_font_line)
    View changeFontLine;

    @Bind(R.id.live_room_tools_layout)
    RelativeLayout liveRoomToolsLayout;
    @Bind(R.id.live_room_tools_click)
    View liveRoomToolsClick;

    @Bind(R.id.change_skin)
    TextView changeSkin;

    private LiveInfo mLiveInfo;
    /**
     * When true, onCreateView hides the community entry and its divider.
     */
    private boolean mHideShowCommunity;
    private LiveRoomInputModuleViewV2.OnLiveRoomInputHideCallBack mCallBack;
    private OnCloseLMListener mLmListener;
    /**
     * Builds the parameter map for the change-skin click statistic. Both constructors create it,
     * so it is never null.
     */
    private IStat stat;

    public static LiveRoomToolDialog newInstance(LiveInfo liveInfo, boolean hideShowCommunity, LiveRoomInputModuleViewV2.OnLiveRoomInputHideCallBack callback, OnCloseLMListener lmListener) {
        return new LiveRoomToolDialog(liveInfo, hideShowCommunity, callback, lmListener);
    }

    public LiveRoomToolDialog() {
        stat = new LiveRoomStat();
    }

    public LiveRoomToolDialog(LiveInfo liveInfo, boolean hideShowCommunity, LiveRoomInputModuleViewV2.OnLiveRoomInputHideCallBack callback, OnCloseLMListener lmListener){
        mLiveInfo = liveInfo;
        mHideShowCommunity = hideShowCommunity;
        mCallBack = callback;
        mLmListener = lmListener;
        stat = new LiveRoomStat();
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog has no title, is cancelled by an outside touch, and uses top gravity; onStart
        // later gives it full-screen width and height.
        Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.TOP;
        window.setAttributes(lp);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // The window's layout params are edited in place. The edits take effect only when
        // setAttributes writes them back, after the dismiss listener is set.
        dialog.getWindow().setWindowAnimations(R.style.BottomIn);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        // A dim amount of zero leaves the live room behind the full-screen window undarkened.
        layoutParams.dimAmount = 0f;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Forwarding to the fragment's own onDismiss keeps the normal DialogFragment
                // dismiss handling. The input-hide callback then runs on every dismissal, whether
                // it comes from a menu option or an outside touch.
                LiveRoomToolDialog.this.onDismiss(dialog);
                if(mCallBack!=null){
                    mCallBack.onInputViewHide();
                }
            }
        });
        dialog.getWindow().setAttributes(layoutParams);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        InflateAgent.beginInflate(inflater, R.layout.liveroom_tool_dialog, container, false);
        View mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        // Views must be bound before the visibility and colour calls below, which dereference the
        // bound fields. onDestroyView undoes the binding.
        ButterKnife.bind(this, mView);
        enterCommunityLine.setVisibility(mHideShowCommunity ? View.GONE:View.VISIBLE);
        enterCommunity.setVisibility(mHideShowCommunity ? View.GONE:View.VISIBLE);

        // The skin option and its divider are hidden when ILiveRoomImpl reports isPresenter, just
        // as the community entry and its divider follow mHideShowCommunity above.
        changeSkin.setVisibility(ILiveRoomImpl.getInstance().isPresenter()?View.GONE: View.VISIBLE);
        changeSkinLine.setVisibility(ILiveRoomImpl.getInstance().isPresenter()?View.GONE: View.VISIBLE);

        // Option rows use the dialog background colour, the cancel row uses its own cancel colour,
        // and the three dividers use the line colour. All come from the current skin or its
        // default.
        LiveRoomSkin skin = ILiveRoomImpl.getInstance().getLiveRoomSkinWithDefault();
        cancelText.setBackgroundColor(skin.getLrMoreCancelColor());
        cancelText.setTextColor(skin.getDialogTextColor());
        tvChangeFont.setBackgroundColor(skin.getDialogBgColor());
        tvChangeFont.setTextColor(skin.getDialogTextColor());
        shareText.setBackgroundColor(skin.getDialogBgColor());
        shareText.setTextColor(skin.getDialogTextColor());
        enterCommunity.setBackgroundColor(skin.getDialogBgColor());
        enterCommunity.setTextColor(skin.getDialogTextColor());
        changeSkin.setBackgroundColor(skin.getDialogBgColor());
        changeSkin.setTextColor(skin.getDialogTextColor());
        changeFontLine.setBackgroundColor(skin.getDialogLineColor());
        changeSkinLine.setBackgroundColor(skin.getDialogLineColor());
        enterCommunityLine.setBackgroundColor(skin.getDialogLineColor());

        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, so they stay null until onCreateView binds them again.
        ButterKnife.unbind(this);
    }

    @Override
    public void onShareClick(LocalShareBean shareBean) {
        // As the ShareControlManager share-click callback, records the value that getShareOut
        // derives from the bean as a community share statistic.
        StatisticManager.getInstance().pushCommunityShare(ShareControlManager.getInstance().getShareOut(shareBean));
    }

    @OnClick({R.id.share_text, R.id.change_skin, R.id.live_room_tools_click, R.id.cancel_text, R.id.tv_change_font,R.id.enter_community})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_change_font:{
                //改变字体大小
                dismiss();
                // The dialog is dismissed before the font dialog is shown, and the current font
                // size type from the skin manager is passed to the new dialog.
                int fontSize = ILiveRoomImpl.getInstance().getLrSkinManager().getFontSizeType();
                LrChangeTextFontDialog.newInstance(fontSize).show(getFragmentManager(), "");
                break;
            }
            case R.id.cancel_text:
            // The live_room_tools_click area and the cancel text both only dismiss.
            case R.id.live_room_tools_click:
                dismiss();
                break;
            case R.id.share_text:
                dismiss();
                // The dialog closes before sharing of the stored live info starts.
                ShareControlManager.getInstance().shareLiveRoom(mLiveInfo);
                break;
            case R.id.enter_community:
                // While ILiveRoomImpl reports isLMing and a listener is set, the listener's
                // onCloseLM runs instead of navigation. With no listener, the community is entered
                // even during LM. The dialog is dismissed after the action in both cases.
                if (ILiveRoomImpl.getInstance().isLMing() && mLmListener != null) {
                    mLmListener.onCloseLM();
                } else {
                    enterCommunity();
                }
                dismiss();
                break;
            case R.id.change_skin:
                //3.换肤功能
                StatisticManager.getInstance().statClick(stat.getMaps("2.1.3|3.\u6362\u80a4\u529f\u80fd|cli|live|toolpop|list|changeskin|changeskin|phid,topic,content"));
                dismiss();
                ChangeSkinDialog.newInstance().show(getFragmentManager(), "");

                break;
        }
    }

    /**
     * Lets the creator handle the enter-community option while ILiveRoomImpl reports isLMing.
     */
    public interface OnCloseLMListener {
        void onCloseLM();
    }

    /**
     * Does nothing without live info. mContext must be a FragmentActivity and getActivity a
     * NavigateCallback, or the casts fail. If LiveRoomHelper.checkBackStack returns true for the
     * support fragment manager and an empty string, the activity's popFragment is called.
     * Otherwise, a Program carrying the live info's program id and name is built, and the
     * community home is entered directly.
     */
    private void enterCommunity() {
        if (mLiveInfo != null) {
            // The FragmentManagerAgent before, peek and pop calls wrap the
            // getSupportFragmentManager call on the same activity.
            FragmentManagerAgent.beforeGetSupportFragmentManager((FragmentActivity) mContext);
            if (LiveRoomHelper.checkBackStack(FragmentManagerAgent.afterGetSupportFragmentManager(FragmentManagerAgent.peekGetSupportFragmentManagerStackFragmentActivity(),
                    FragmentManagerAgent.popGetSupportFragmentManagerStackFragmentActivity().getSupportFragmentManager()), "")) {
                ((NavigateCallback) getActivity()).popFragment();
            } else {
                Program program = new Program();
                program.programId = mLiveInfo.programId;
                program.name = StringUtils.getStringData(mLiveInfo.programName);
                EnterCommunitytManager.enterCommunityHomeDirect(getActivity(), program, false,true);
            }
        }
    }

}
