/*
 * Shows a privacy-consent dialog that cannot be cancelled and that requires a checkbox to be
 * ticked before agreeing. Back key, outside touch and cancel are all blocked. The exit button
 * notifies the listener and ends the process. The agree button, once the box is ticked, clears the
 * first-install flag and notifies the listener. Two clickable spans in the consent text open the
 * policy pages in an HTML dialog, and the listener is cleared in onDestroyView.
 */
package org.velbevik.user.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnoro.android.base.common.BaseDialogFragment;
import com.belnoro.android.base.h5.CommonHtmlDialogFragment;
import com.belnoro.android.base.manager.AppManager;
import com.belnoro.android.base.stat.quicktracking.QuickTrackingManager;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.frame.view.ATextView;
import com.quick.qt.analytics.autotrack.ClickTracker;

import org.velbevik.R;

public class PrivacyClauseDialog extends BaseDialogFragment {
    TextView agreeTextView;
    ImageView ivReadImage;
    ATextView readTextView;
    TextView exitTextView;
    ImageView ivContentImage;

    /**
     * The agree path does not dismiss this dialog, so closing it is left to whoever implements
     * onClickSure.
     */
    public interface SurePrivacyClauseListener {
        public void onClickSure();
        public void onClickDenied();
    }
    /**
     * Kept only in a plain field, not in the arguments, so it is not restored if the system
     * recreates the dialog.
     */
    private SurePrivacyClauseListener listener;

    /**
     * Checkbox state; it starts unticked and flips on each tap of ivReadImage.
     */
    private Boolean isSelected = false;

    private boolean isFirst = true;

    public static PrivacyClauseDialog newInstance(SurePrivacyClauseListener listener, boolean isFirst) {
        PrivacyClauseDialog dialog = new PrivacyClauseDialog();
        dialog.setListener(listener);
        dialog.setIsFirst(isFirst);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Set here because onCreateDialog runs before onCreateView, which uses mContext for
        // toasts, colours and dimensions.
        mContext = getContext();
        Dialog dialog = new Dialog(mContext, R.style.dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // swallow the back key so the dialog can only be closed through its buttons
        dialog.setOnKeyListener((di, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            } else {
                return false;
            }
        });
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.dialog_privacy_clause, container, false);
        ButterKnife.bind(this, mView);

        // Flips the tick state and swaps the icon to match, so the icon always shows isSelected.
        ivReadImage.setOnClickListener(v -> {
            isSelected = !isSelected;
            ivReadImage.setImageResource(isSelected
                    ? R.mipmap.open_live_selected_icon
                    : R.mipmap.open_live_unselected_icon);
            ClickTracker.trackViewOnClick(v);
        });

        // Notifies the listener, dismisses the dialog, lets the tracking manager handle process
        // end, and then terminates the app with System.exit(0).
        exitTextView.setOnClickListener( v-> {
            if (listener != null) {
                listener.onClickDenied();
            }
            dismissAllowingStateLoss();
            QuickTrackingManager.onKillProcess(AppManager.getInstance().getApplication());
            System.exit(0);
            ClickTracker.trackViewOnClick(v);
        });

        agreeTextView.setOnClickListener( v-> {
            // With the box unticked, agreeing only shows a toast, and the dialog stays open.
            if (!isSelected) {
                ToastUtil.showToast(mContext, "请先阅读并勾选同意协议选框");
            } else {
                // The first-install flag is cleared before the listener runs, so the listener
                // already sees it as false.
                AppManager.getInstance().setFirstInstall(false);
                if (listener != null) {
                    listener.onClickSure();
                }
            }
            ClickTracker.trackViewOnClick(v);
        });
        // A transparent highlight keeps the links from showing a coloured background when pressed.
        readTextView.setHighlightColor(mContext.getResources().getColor(R.color.trans));
        readTextView.setText("我已阅读并同意《隐私政策》和《用户服务协议》全文。");
        // The span bounds are character offsets into the text set just above, so changing that
        // text means moving both ranges.
        readTextView.setClickableSpan(7, 13, R.color.privacy_text_color, v -> {
            CommonHtmlDialogFragment.newInstance("https://m.app.example/about/privacy.html?isShowHeader=true","隐私政策").showAllowingStateLoss(mContext);
            ClickTracker.trackViewOnClick(v);
        });
        readTextView.setClickableSpan(14, 22, R.color.privacy_text_color, v->{
            CommonHtmlDialogFragment.newInstance("https://m.app.example/about/terms.html?isShowHeader=true","服务协议").showAllowingStateLoss(mContext);
            ClickTracker.trackViewOnClick(v);
        });

        // The width is the screen width minus a fixed dimension, and the height keeps a 1.34524
        // ratio; for example, a width of 900 gives (int) 1210.716 = 1210.
        ivContentImage.getLayoutParams().width = ScreenSize.width - mContext.getResources().getDimensionPixelOffset(R.dimen.x_108_00);
        ivContentImage.getLayoutParams().height = (int)(ivContentImage.getLayoutParams().width * 1.34524F);

        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Releases the caller's callback together with the views; any later button tap finds a
        // null listener and skips the call.
        listener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Null is accepted, because every use of listener checks for null first.
     */
    public void setListener(SurePrivacyClauseListener listener) {
        this.listener = listener;
    }

    public void setIsFirst(boolean isFirst) {
        this.isFirst = isFirst;
    }

}
