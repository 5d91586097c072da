/*
 * Shows the live room's tools menu as a full-screen, undimmed dialog anchored at the top, with
 * rows for changing skin, entering the community, changing font and cancelling. onCreateView binds
 * the views, hides rows according to the flag and the presenter role, and colours them from the
 * current skin. Every tap arrives in onClick, which branches on the view id and dismisses.
 * Dismissal runs the fragment's own onDismiss and then notifies the optional input-hide callback.
 * Only instances built through newInstance or the four-argument constructor carry a LiveInfo and
 * listeners.
 */
package org.velbevik.liveroom.ui.dialog;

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
import com.quick.qt.analytics.autotrack.ClickTracker;

import org.velbevik.R;
import org.velbevik.brand.ui.ParentBrandHomeFragment;
import org.velbevik.liveroom.model.ILiveRoomImpl;
import org.velbevik.liveroom.model.localbean.LiveRoomSkin;
import org.velbevik.liveroom.presenter.LiveRoomHelper;
import org.velbevik.liveroom.ui.LrChangeTextFontDialog;
import org.velbevik.newliveroom.stat.LiveRoomStat;

public class LiveRoomToolDialog extends BaseDialogFragment {
    View liveRoomToolsClick;
    LinearLayout liveRoomToolsLayout;
    //更换皮肤
    TextView changeSkin;

    //更换皮肤分割线
    View changeSkinLine;
    //进入社区
    TextView enterCommunity;

    //进入社区分割线
    View enterCommunityLine;


    //更换字体
    TextView tvChangeFont;

    //更换字体分割线
    View changeFontLine;


    //取消
    TextView cancelText;

    /**
     * When true, the community row and its separator are hidden.
     */
    private boolean mHideShowCommunity;


    /**
     * Supplies the program id for the community page; when it is null, entering the community does
     * nothing.
     */
    private LiveInfo mLiveInfo;


    public static LiveRoomToolDialog newInstance(LiveInfo liveInfo, boolean mHideShowCommunity, OnLiveRoomInputHideCallBack callBack, OnCloseLMListener listener) {
        return new LiveRoomToolDialog(liveInfo, mHideShowCommunity, callBack, listener);
    }

    private IStat stat;

    private OnLiveRoomInputHideCallBack mCallBack;

    private OnCloseLMListener mLmListener;

    /**
     * Leaves mLiveInfo null, mHideShowCommunity false and both listeners null, so the community
     * row shows but tapping it only dismisses.
     */
    public LiveRoomToolDialog() {
        stat = new LiveRoomStat();
    }

    public LiveRoomToolDialog(LiveInfo liveInfo, boolean mHideShowCommunity, OnLiveRoomInputHideCallBack callBack, OnCloseLMListener listener) {
        this.mLiveInfo = liveInfo;
        this.mHideShowCommunity = mHideShowCommunity;
        mCallBack = callBack;
        mLmListener = listener;
        stat = new LiveRoomStat();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Top gravity anchors the window at the top of the screen; onStart later stretches it to
        // fill the screen.
        final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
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

        dialog.getWindow().setWindowAnimations(
                R.style.BottomIn);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.dimAmount = 0f;
        // Setting this listener replaces the one the dialog fragment registered. It therefore
        // calls the fragment's onDismiss itself before notifying mCallBack.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                LiveRoomToolDialog.this.onDismiss(dialogInterface);
                if (mCallBack != null) {
                    mCallBack.onInputViewHide();
                }

            }
        });
        dialog.getWindow().setAttributes(params);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_liveroom_tool, container, false);
        ButterKnife.bind(this, view);
        // Both community views follow mHideShowCommunity, and the skin row plus its separator are
        // hidden for the presenter. A presenter with the community hidden therefore sees only the
        // font and cancel rows.
        enterCommunityLine.setVisibility(mHideShowCommunity ? View.GONE : View.VISIBLE);
        enterCommunity.setVisibility(mHideShowCommunity ? View.GONE : View.VISIBLE);
        changeSkin.setVisibility(ILiveRoomImpl.getInstance().isPresenter() ? View.GONE : View.VISIBLE);
        changeSkinLine.setVisibility(ILiveRoomImpl.getInstance().isPresenter() ? View.GONE : View.VISIBLE);

        LiveRoomSkin skin = ILiveRoomImpl.getInstance().getLiveRoomSkinWithDefault();
        // Cancel gets its own background colour, while the other rows share the dialog background,
        // text and line colours.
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
        // Nulls the bound view fields once the view is gone, so none of them may be touched after
        // this point.
        ButterKnife.unbind(this);
    }

    /**
     * Reached through the binder's listeners for the five clickable views; an unmatched id only
     * reaches the click tracker.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_text:
            case R.id.live_room_tools_click:
                dismiss();
                break;
            case R.id.enter_community:
                // While isLMing is true and a listener is present, the tap calls
                // mLmListener.onCloseLM instead of opening the community. In both cases the menu
                // then dismisses.
                if (ILiveRoomImpl.getInstance().isLMing() && mLmListener != null) {
                    mLmListener.onCloseLM();
                } else {
                    enterCommunity();
                }

                dismiss();
                break;

            case R.id.tv_change_font:

                // The menu is dismissed first, then the font dialog opens with the current font
                // size type from the skin manager.
                dismiss();
                LrChangeTextFontDialog.newInstance(ILiveRoomImpl.getInstance().getLrSkinManager().getFontSizeType()).show(getFragmentManager(), "");
                break;

            case R.id.change_skin:
                // This row only records a click statistic and dismisses; no skin change happens
                // here.
                StatisticManager.getInstance().statClick(stat.getMaps("2.1.3|3.\u6362\u80a4\u529f\u80fd|cli|live|toolpop|list|changeskin|changeskin|phid,tid"));
                dismiss();
                break;
            default:
                break;

        }
        // Runs for every tap, after the branch's own action.
        ClickTracker.trackViewOnClick(view);
    }

    public interface OnLiveRoomInputHideCallBack {
        void onInputViewHide();
    }

    /**
     * Pops back when LiveRoomHelper.checkBackStack reports true for the empty tag; otherwise it
     * pushes the brand home page for this program id. mContext must be a FragmentActivity for the
     * cast to succeed.
     */
    private void enterCommunity() {
        if (mLiveInfo == null) {
            return;
        }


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
