/*
 * Dialog fragment that supplies a plain translucent Dialog in onCreateDialog, supplies its content
 * through onCreateView, and stretches the window to full screen in onStart. Every click handler
 * first dismisses with dismissAllowingStateLoss, then calls the matching listener method when a
 * listener is set, and reports the click to ClickTracker. The listener is held only in a field set
 * by newInstance, so a fragment recreated by the system has none, and its buttons then just close
 * it.
 */
package com.belnoro.android.base.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belnoro.android.base.R;
import com.belnoro.android.base.common.BaseDialogFragment;
import com.quick.qt.analytics.autotrack.ClickTracker;

/**
 * Menu shown to a user who may manage a comment: delete it or report it. The dialog closes before
 * the listener is told which was chosen; cancel or a tap above the menu only closes it.
 */
public class CommentaryModuleDialog extends BaseDialogFragment {

    public interface CommentaryListener {
        void onDeleteOperation();

        void onReportOperation();
    }

    private CommentaryListener listener;

    public static CommentaryModuleDialog newInstance(CommentaryListener listener) {
        CommentaryModuleDialog dialog = new CommentaryModuleDialog();
        dialog.listener = listener;
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // mContext and mView are not declared here; they come from BaseDialogFragment and are
        // filled here and in onCreateView.
        mContext = getContext();
        Dialog dialog = new Dialog(mContext, R.style.Translucent_NoTitle);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // The size is set once the dialog is starting; MATCH_PARENT in both directions lets
            // top_view cover the screen area outside the menu.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.dialog_commentary_module, null);
        View.OnClickListener close = view -> {
            // dismissAllowingStateLoss lets a click close the menu even after the host has saved
            // its state, where dismiss would throw.
            dismissAllowingStateLoss();
            ClickTracker.trackViewOnClick(view);
        };
        mView.findViewById(R.id.top_view).setOnClickListener(close);
        mView.findViewById(R.id.tv_cancel).setOnClickListener(close);
        mView.findViewById(R.id.tv_delete).setOnClickListener(view -> {
            dismissAllowingStateLoss();
            // The menu closes before the listener runs, so a dialog opened by the listener is not
            // stacked under this one.
            if (listener != null) listener.onDeleteOperation();
            ClickTracker.trackViewOnClick(view);
        });
        mView.findViewById(R.id.tv_report).setOnClickListener(view -> {
            dismissAllowingStateLoss();
            if (listener != null) listener.onReportOperation();
            ClickTracker.trackViewOnClick(view);
        });
        return mView;
    }
}
