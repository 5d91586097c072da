/*
 * Keeps at most one player detail popup and one warning dialog for a context and closes them on
 * request. showPlayerDetail closes both before opening a new popup, while showWarnDialog leaves an
 * open popup in place.
 */
package org.velbevik.player.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.belnoro.android.base.dialog.DialogBuilder;
import com.belnoro.android.base.listener.OnSelectListener;

import org.velbevik.player.model.bean.AudioInfo;

public class PopupManager {

    private final Context mContext;
    private Dialog mDialog;
    private PopupWindow mPopupWindow;

    public PopupManager(Context context) {
        this.mContext = context;
    }

    /**
     * Fields are nulled after dismissing so a later call won't dismiss the same objects twice.
     */
    public void dismissAll() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    public void showPlayerDetail(int lc[], View view, AudioInfo.ClipInfo item, PlayerDetailPopup.OnFullPlayerClickListener listener) {
        // Closes the previous popup and any dialog even when lc is invalid, in which case nothing
        // new is shown.
        dismissAll();
        if (lc != null && lc.length >= 2) {
            mPopupWindow = new PlayerDetailPopup(mContext);
            ((PlayerDetailPopup) mPopupWindow).show(lc, view, item, listener);
        }
    }

    public void showWarnDialog(String title, String comfirm, String cancel, OnSelectListener listener) {
        // While a dialog is showing, a new warning is ignored and the first dialog's listener
        // stays in effect.
        if (null != mDialog && mDialog.isShowing()) {
            return;
        }
        mDialog = DialogBuilder.create(mContext)
                .setMessageText(title)
                .setConfirmText(comfirm)
                .setOnConfirmListener(view -> {
                    if (null != listener) {
                        listener.onYes();
                    }
                })
                .setCancelText(cancel)
                .setOnCancelListener(view -> {
                    if (null != listener) {
                        listener.onNo();
                    }
                })
                .buildNormal();
        mDialog.show();
    }

}
