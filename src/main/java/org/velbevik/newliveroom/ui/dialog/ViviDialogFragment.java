/*
 * Shows a full-width, undimmed bottom dialog with an image and two tap areas, all sized at run
 * time from the screen width. newInstance attaches a LiveRoomViviListener. A tap on the close area
 * calls liveRoomViviClose and a tap on the sure area calls liveRoomViviClick, and both then
 * dismiss even if the host's state has already been saved. The listener is dropped in onDestroy.
 */
package org.velbevik.newliveroom.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belnoro.android.base.common.BaseDialogFragment;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.quick.qt.analytics.autotrack.ClickTracker;

import org.velbevik.R;

public class ViviDialogFragment extends BaseDialogFragment {
    private ImageView headImgView;
    private View closeView;//关闭
    private View sureView;//确定

    /**
     * Held only in a field, so it is absent after the system recreates the fragment; both click
     * paths check it for null.
     */
    private LiveRoomViviListener listener;

    /**
     * liveRoomViviClose reports the close area and liveRoomViviClick reports the sure area; either
     * one is followed by dismissal.
     */
    public interface LiveRoomViviListener {
        void liveRoomViviClose();

        void liveRoomViviClick();
    }

    public void setlistener(LiveRoomViviListener listener) {
        this.listener = listener;
    }

    public static ViviDialogFragment newInstance(LiveRoomViviListener listener) {
        ViviDialogFragment dialogFragment = new ViviDialogFragment();
        dialogFragment.setlistener(listener);
        return dialogFragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            // Width comes from ScreenSize in pixels rather than MATCH_PARENT.
            layoutParams.width = ScreenSize.width;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.dimAmount = 0.0f;
            dialog.getWindow().setAttributes(layoutParams);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // A transparent window background, so only the inflated layout is drawn.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        View view = inflater.inflate(R.layout.live_room_vivi_layout, container, false);
        headImgView = view.findViewById(R.id.iv_image);
        closeView = view.findViewById(R.id.view_close);
        // The sizes set below all derive from the image width, which is the screen width minus
        // x_20_00. With an image width of 1000, the height is 1000*795/1065 = 746, the sure area
        // is 1000/1.2 = 833 wide and 166 high, its bottom margin is 66, and the close area is 166
        // square. The margin cast requires sureView's parent to be a RelativeLayout.
        sureView = view.findViewById(R.id.view_sure);

        //设置图片的宽
        headImgView.getLayoutParams().width = ScreenSize.width - mContext.getResources().getDimensionPixelSize(R.dimen.x_20_00);
        //根据比例设置图片的高
        headImgView.getLayoutParams().height = (int) (headImgView.getLayoutParams().width * 795.0 / 1065.0);

        //设置按钮的宽
        sureView.getLayoutParams().width = (int) (headImgView.getLayoutParams().width / 1.2);
        //设置按钮的高
        sureView.getLayoutParams().height = (int) (sureView.getLayoutParams().width * 0.2);
        //设置按钮margin
        ((RelativeLayout.LayoutParams) sureView.getLayoutParams()).bottomMargin = (int) (sureView.getLayoutParams().height * 0.4);

        //设置关闭按钮
        closeView.getLayoutParams().width = headImgView.getLayoutParams().width / 6;
        // Same integer sixth of the image width as the width, so the close area stays square.
        closeView.getLayoutParams().height = headImgView.getLayoutParams().width / 6;

        // The listener runs first, then dismissAllowingStateLoss closes the dialog even after the
        // host's state has been saved.
        closeView.setOnClickListener(v -> {
            if (listener != null) {
                listener.liveRoomViviClose();
            }
            dismissAllowingStateLoss();
            ClickTracker.trackViewOnClick(v);
        });

        // Same order as the close area, but reports liveRoomViviClick.
        sureView.setOnClickListener(v -> {
            if (listener != null) {
                listener.liveRoomViviClick();
            }
            dismissAllowingStateLoss();
            ClickTracker.trackViewOnClick(v);
        });

        return view;
    }

    @Override
    public void onDestroy() {
        // Cleared before super.onDestroy, so the fragment no longer holds the listener and any
        // later tap finds it null.
        listener = null;
        super.onDestroy();
    }
}
