/*
 * Shows a transparent, undimmed banner pinned to the top of the screen that explains why a
 * permission is wanted. The permission type travels in the fragment arguments and is read back in
 * onCreate. onCreateView inflates the layout and fills the text through showHintText, and onStart
 * positions the window. On a configuration change the fragment dismisses itself and, if it has a
 * listener, shows a fresh copy and hands it to that listener so the owner can track the visible
 * one.
 */
package com.belnoro.android.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnoro.android.base.R;
import com.belnoro.android.base.common.BaseDialogFragment;
import com.belnoro.android.base.dialog.PermissionDialog.AJPermissionType;
import com.belnoro.android.support.frame.utils.ScreenSize;

public class PermissionDialogFragment extends BaseDialogFragment {

    private AJPermissionType permissionType;
    private LinearLayout llTop;

    private TextView topTitle, topSubTitle;
    /**
     * Kept only as a field, not in the arguments, so a copy rebuilt from its arguments alone has
     * no listener and will not re-show itself.
     */
    private OnConfigChangeListener listener;

    public static PermissionDialogFragment newInstance(AJPermissionType type, OnConfigChangeListener listener) {
        PermissionDialogFragment dialogFragment = new PermissionDialogFragment();
        Bundle bundle = new Bundle();
        // The key must match the one read in onCreate, spelling included.
        bundle.putSerializable("perssionType", type);
        dialogFragment.listener = listener;
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is assumed non-null, so instances must come from newInstance. This runs
        // before onCreateView, which needs the type for showHintText.
        this.permissionType = (AJPermissionType) getArguments().getSerializable("perssionType");
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                // The window is pinned to the top and its width is the screen width minus x_20_00,
                // so 1080px minus a 20px dimension gives 1060px.
                attributes.gravity = Gravity.TOP;
                attributes.width = ScreenSize.width - getResources().getDimensionPixelOffset(R.dimen.x_20_00);
                attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                attributes.dimAmount = 0;//背景不变暗
                window.setAttributes(attributes);
            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The old copy is dismissed even without a listener, in which case nothing replaces it.
        // With a listener, the new copy gets the same type and listener and is shown before the
        // listener hears of it.
        this.dismissAllowingStateLoss();
        if (listener != null) {
            PermissionDialogFragment fragment = newInstance(this.permissionType, listener);
            fragment.showAllowingStateLoss(mContext);
            listener.onConfigurationChanged(fragment);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestWindowFeature has to run before the dialog's content is set, which is why it
        // happens here. The transparent background lets the layout draw its own.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置对话框背景为透明
        View view = inflater.inflate(R.layout.aj_permission_topview, container, false);
        llTop = view.findViewById(R.id.ll_top);
        // The cast requires ll_top's parent to be a LinearLayout. The margin is set on the
        // existing params object, so it takes effect at layout time.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llTop.getLayoutParams();
        layoutParams.topMargin = getTopMargin();
        topTitle = view.findViewById(R.id.perTop_title);
        topSubTitle = view.findViewById(R.id.perTop_message);
        showHintText();
        return view;
    }

    /**
     * Adds x_10_00, plus twice the status bar height when an Activity context is in multi-window
     * mode on API 24 or later. For example, a 60px bar and a 10px dimension give 130px in
     * multi-window mode and 10px otherwise.
     */
    private int getTopMargin() {
        int topMargin = 0;
        if (Build.VERSION.SDK_INT >= 24 && mContext instanceof Activity && ((Activity) mContext).isInMultiWindowMode()) {
            topMargin = ScreenSize.getStatusHeight() * 2;
        }
        topMargin += getResources().getDimensionPixelOffset(R.dimen.x_10_00);
        return topMargin;
    }

    /**
     * Camera, microphone and storage share one title and pick their hint by nested comparison:
     * storage first, then camera, otherwise microphone. This must run after topTitle and
     * topSubTitle are found.
     */
    public void showHintText() {
        String title = "", hint = "";
        switch (permissionType) {
            case AJLocationPermission:
                title = "位置权限使用说明";
                hint = "用于为您匹配本地广播电台节目";
                break;
            case AJDevicePermission:
                title = "设备权限使用说明";
                hint = "识别您的网络状态，提供更优的播放收听体验";
                break;
            case AJCameraPermission:
            case AJMicrophonePermission:
            case AJStoragePermission:
                title = "设备权限使用说明";
                hint = permissionType == AJPermissionType.AJStoragePermission ? "用于修改头像，上传照片，保存图片等功能使用" :
                        permissionType == AJPermissionType.AJCameraPermission ? "用于更换头像，扫一扫等相关的功能使用" :
                                "用于发布录制音频相关功能使用";
                break;
            case AJNotificationPermission:
                title = "通知服务未开启";
                hint = "用于推送，闹钟，系统播放条等功能使用";
                break;
        }
        topTitle.setText(title);
        topSubTitle.setText(hint);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Receives the replacement fragment after a configuration change, so the receiver can swap its
     * stored reference.
     */
    public interface OnConfigChangeListener {
        void onConfigurationChanged(PermissionDialogFragment dialogFragment);
    }
}
