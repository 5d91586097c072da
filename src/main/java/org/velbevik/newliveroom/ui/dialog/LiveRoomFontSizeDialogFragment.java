/*
 * Shows a full-screen dialog for picking one of three live room font sizes, numbered 1 for small,
 * 2 for middle and 3 for big. The chosen type turns its circle black and the other two gray, and
 * each change goes to the LiveRoomStyleListener passed to newInstance. The starting type comes
 * from the arguments and goes through the same selection path when the view is built, so the
 * listener also hears it once when the dialog opens. Taps on the outer areas close the dialog, and
 * a tap on the panel background does nothing.
 */
package org.velbevik.newliveroom.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.belnoro.android.base.common.BaseDialogFragment;
import com.belnoro.android.base.view.CircleView;
import com.quick.qt.analytics.autotrack.ClickTracker;

import org.velbevik.R;

public class LiveRoomFontSizeDialogFragment extends BaseDialogFragment {


    /**
     * The three circles are set by the view binder and are non-null only between ButterKnife.bind
     * in onCreateView and unbind in onDestroyView.
     */
    CircleView smallCircle;

    CircleView middleCircleView;

    CircleView bigCircleView;

    private LiveRoomStyleDialogFragment.LiveRoomStyleListener fontListener;
    /**
     * Last type applied by selectFontSizeType; it is 0 until the first call and is not reset when
     * the view is rebuilt.
     */
    private int mSelectedFontSizeType;

    /**
     * The type goes into the arguments, while the listener is kept only on the instance.
     */
    public static LiveRoomFontSizeDialogFragment newInstance(int mSelectedFontSizeType, LiveRoomStyleDialogFragment.LiveRoomStyleListener fontListener) {
        LiveRoomFontSizeDialogFragment fragment = new LiveRoomFontSizeDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("selectedFontSizeType", mSelectedFontSizeType);
        fragment.setArguments(bundle);
        fragment.setListener(fontListener);
        return fragment;
    }

    private void setListener(LiveRoomStyleDialogFragment.LiveRoomStyleListener fontListener) {
        this.fontListener = fontListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Fills mContext, inherited from BaseDialogFragment, before the dialog is made.
        mContext = getContext();
        Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null || dialog.getWindow() == null) return;
        // The bottom-in animation is set each time the dialog starts, and the window is then made
        // to fill the screen.
        dialog.getWindow().setWindowAnimations(R.style.BottomIn);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        //设置窗口的背景透明度 0为透明，1为黑色，通过设置背景透明度去控制背景弹窗的灰色
        params.dimAmount = 0.0f;
        dialog.getWindow().setAttributes(params);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View liveFontSizeView = inflater.inflate(R.layout.live_room_font_size_layout, container, false);
        ButterKnife.bind(this, liveFontSizeView);

        // getInt returns 0 when the key is missing; 0 equals the starting mSelectedFontSizeType,
        // so nothing is painted and the listener is not called. For a stored 2, the middle circle
        // turns black and onClickFontSize(2) fires while the dialog opens.
        int currentFontSizeType = getArguments().getInt("selectedFontSizeType");
        selectFontSizeType(currentFontSizeType);

        return liveFontSizeView;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // The two outer areas close the dialog without changing the size.
            case R.id.live_room_font_size_view:
            case R.id.rl_container:
                dismiss();
                break;
            case R.id.live_room_small_bg:
                selectFontSizeType(1);
                break;
            case R.id.live_room_middle_bg:
                selectFontSizeType(2);
                break;
            case R.id.live_room_big_bg:
                selectFontSizeType(3);
                break;
            case R.id.live_room_font_size_bg://空白处，啥也不干
                break;
            // Every id the binder wires has its own case, so this branch runs only if onClick
            // receives some other view, and it then picks the small size.
            default:
                selectFontSizeType(1);
                break;
        }
        ClickTracker.trackViewOnClick(v);
    }

    private void selectFontSizeType(int fontSizeType) {

        if (mSelectedFontSizeType == fontSizeType) {//重复点击无效
            return;
        }

        mSelectedFontSizeType = fontSizeType;

        // All three circles go gray first and then only the chosen one turns black; a type outside
        // 1 to 3 leaves all three gray but is still stored and reported.
        smallCircle.setColor(getResources().getColor(R.color.line_gray_color));
        middleCircleView.setColor(getResources().getColor(R.color.line_gray_color));
        bigCircleView.setColor(getResources().getColor(R.color.line_gray_color));

        switch (fontSizeType) {
            case 1:
                smallCircle.setColor(getResources().getColor(R.color.black));
                break;
            case 2:
                middleCircleView.setColor(getResources().getColor(R.color.black));
                break;
            case 3:
                bigCircleView.setColor(getResources().getColor(R.color.black));
                break;
        }

        // invalidate makes each circle redraw with its new color.
        smallCircle.invalidate();
        middleCircleView.invalidate();
        bigCircleView.invalidate();

        //设置文字大小
        // fontListener is null after the system recreates the dialog.
        if (fontListener != null) fontListener.onClickFontSize(fontSizeType);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the three circle fields through the binder's unbind once the view is gone.
        ButterKnife.unbind(this);
    }
}
