/*
 * Shows a full-screen, undimmed tool menu over the live room with rows to change skin, enter the
 * community, change font and cancel. onCreateView inflates the layout and lets ButterKnife fill
 * the view fields through the generated binder. It then hides rows and colors them from the
 * current live room skin. Every click on a bound view arrives in onClick, which dismisses the menu
 * and may open a follow-up dialog or fragment, and the dismiss listener tells the input callback
 * that the menu went away.
 */
package org.velbevik.liveroom.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.belnoro.android.base.bean.LiveInfo;
import com.belnoro.android.base.common.BaseDialogFragment;
import com.belnoro.android.base.stat.StatisticManager;
import com.belnoro.android.base.stat.halfauto.IStat;
import com.belnoro.android.stat.agent.InflateAgent;
import com.analysys.allgro.plugin.ASMProbeHelp;

import org.velbevik.R;
import org.velbevik.brand.ui.ParentBrandHomeFragment;
import org.velbevik.liveroom.model.ILiveRoomImpl;
import org.velbevik.liveroom.model.localbean.LiveRoomSkin;
import org.velbevik.liveroom.presenter.LiveRoomHelper;
import org.velbevik.liveroom.stat.LiveRoomStat;
import org.velbevik.liveroom.ui.dialog.ChangeSkinDialog;
import org.velbevik.newliveroom.ui.input.view.LiveRoomInputModuleViewV2;

public class LiveRoomToolDialog extends BaseDialogFragment {
    /**
     * Package-private so the generated binder in this package can assign them; they are set in
     * onCreateView and cleared in onDestroyView.
     */
    View liveRoomToolsClick;
    LinearLayout liveRoomToolsLayout;
    TextView changeSkin;
    View changeSkinLine;
    TextView enterCommunity;
    View enterCommunityLine;
    TextView tvChangeFont;
    View changeFontLine;
    TextView cancelText;


    private LiveInfo mLiveInfo;
    private IStat stat;
    /**
     * When true, the community row and its divider are set to GONE; when false, both are shown.
     */
    private boolean mHideShowCommunity;
    private LiveRoomInputModuleViewV2.OnLiveRoomInputHideCallBack mCallBack;
    /**
     * Consulted only when the community row is tapped while isLMing() reports true.
     */
    private OnCloseLMListener mLmListener;

    public static LiveRoomToolDialog newInstance(LiveInfo liveInfo, boolean hideShowCommunity, LiveRoomInputModuleViewV2.OnLiveRoomInputHideCallBack callBack, OnCloseLMListener lmListener) {
        return new LiveRoomToolDialog(liveInfo, hideShowCommunity, callBack, lmListener);
    }

    /**
     * With this constructor mLiveInfo and both listeners stay null, so entering the community
     * returns at once and no dismiss callback runs.
     */
    public LiveRoomToolDialog() {
        stat = new LiveRoomStat();
    }

    public LiveRoomToolDialog(LiveInfo liveInfo, boolean hideShowCommunity, LiveRoomInputModuleViewV2.OnLiveRoomInputHideCallBack callBack, OnCloseLMListener lmListener) {
        this.mLiveInfo = liveInfo;
        this.mHideShowCommunity = hideShowCommunity;
        this.mCallBack = callBack;
        this.mLmListener = lmListener;
        stat = new LiveRoomStat();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Top gravity here, together with the full-size width and height set in onStart, makes the
        // window cover the screen from its top edge.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.TOP;
        window.setAttributes(wl);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        dialog.getWindow().setWindowAnimations(R.style.BottomIn);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.dimAmount = 0;
        // A listener set here replaces the one DialogFragment registers on its dialog, so this
        // fragment's own onDismiss is called first to keep its dismissal handling, and only then
        // is mCallBack told.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                LiveRoomToolDialog.this.onDismiss(dialog);
                if (mCallBack != null) {
                    mCallBack.onInputViewHide();
                }
            }
        });
        dialog.getWindow().setAttributes(lp);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        InflateAgent.beginInflate(inflater, R.layout.dialog_liveroom_tool, container, false);
        View view = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        ButterKnife.bind(this, view);
        enterCommunityLine.setVisibility(mHideShowCommunity ? View.GONE : View.VISIBLE);
        enterCommunity.setVisibility(mHideShowCommunity ? View.GONE : View.VISIBLE);
        changeSkin.setVisibility(ILiveRoomImpl.getInstance().isPresenter() ? View.GONE : View.VISIBLE);
        changeSkinLine.setVisibility(ILiveRoomImpl.getInstance().isPresenter() ? View.GONE : View.VISIBLE);
        // The cancel row gets its own cancel color, the other three rows share the dialog
        // background and text colors, and the dividers use the line color.
        LiveRoomSkin skin = ILiveRoomImpl.getInstance().getLiveRoomSkinWithDefault();
        cancelText.setBackgroundColor(skin.getLrMoreCancelColor());
        cancelText.setTextColor(skin.getDialogTextColor());
        tvChangeFont.setBackgroundColor(skin.getDialogBgColor());
        tvChangeFont.setTextColor(skin.getDialogTextColor());
        enterCommunity.setBackgroundColor(skin.getDialogBgColor());
        enterCommunity.setTextColor(skin.getDialogTextColor());
        changeSkin.setBackgroundColor(skin.getDialogBgColor());
        changeSkin.setTextColor(skin.getDialogTextColor());
        changeFontLine.setBackgroundColor(skin.getDialogLineColor());
        changeSkinLine.setBackgroundColor(skin.getDialogLineColor());
        enterCommunityLine.setBackgroundColor(skin.getDialogLineColor());
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Called by the binder's listeners for the five clickable ids. Every branch dismisses this
     * dialog, and the skin and font branches then show their own dialog through the fragment
     * manager.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.live_room_tools_click:
            case R.id.cancel_text:
                dismiss();
                break;
            case R.id.change_skin:
                // The pipe-separated key is turned into a parameter map by stat and reported as a
                // click before the skin dialog opens.
                StatisticManager.getInstance().statClick(stat.getMaps("2.1.3|3.\u6362\u80a4\u529f\u80fd|cli|live|toolpop|list|changeskin|changeskin|phid,tid"));
                dismiss();
                ChangeSkinDialog.newInstance().show(getFragmentManager(), "");
                break;
            case R.id.enter_community:
                // While isLMing() is true and a listener exists, the tap asks that listener to
                // close the session instead of opening the community; with no listener it falls
                // through to enterCommunity.
                if (ILiveRoomImpl.getInstance().isLMing() && mLmListener != null) {
                    mLmListener.onCloseLM();
                } else {
                    enterCommunity();
                }
                dismiss();
                break;
            case R.id.tv_change_font:
                dismiss();
                LrChangeTextFontDialog.newInstance(ILiveRoomImpl.getInstance().getLrSkinManager().getFontSizeType()).show(getFragmentManager(), "");
                break;
        }
        // Any Throwable from click tracking is swallowed, so it cannot undo or interrupt the click
        // handling above.
        try {
            ASMProbeHelp.getInstance().trackViewOnClick(view, false);
        } catch (Throwable t) {
        }
    }

    private void enterCommunity() {
        if (mLiveInfo == null)
            return;
        // mContext must be a FragmentActivity here. When checkBackStack reports true for its
        // fragment manager, the top fragment is popped; otherwise a brand home fragment for the
        // program id is pushed.
        if (LiveRoomHelper.checkBackStack(((FragmentActivity) mContext).getSupportFragmentManager(), "")) {
            popFragment();
        } else {
            pushFragment(ParentBrandHomeFragment.newInstance().setProgramId(mLiveInfo.programId));
        }
    }

    public interface OnCloseLMListener {
        void onCloseLM();
    }
}
