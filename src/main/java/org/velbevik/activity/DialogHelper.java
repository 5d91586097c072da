/*
 * Keeps at most one forced-update dialog and one optional update dialog per helper, both built on
 * the context given at construction. Each show method replaces an idle dialog with a new one for
 * the new info. If the current dialog reports it is downloading, that same dialog is shown again
 * and the new info is not used. dismissAll closes both dialogs but keeps the references.
 */
package org.velbevik.activity;

import android.app.Dialog;
import android.content.Context;

import com.example.ajhttp.retrofit.module.setting.bean.UpdateInfo;
import com.example.ajhttp.retrofit.module.setting.bean.UpdateInfo2;

import org.velbevik.module.setting.ui.UpdateDialog;
import org.velbevik.module.setting.ui.UpdateForceDialog;

public class DialogHelper {
    private UpdateForceDialog mUpdateForceDialog;
    private UpdateDialog mUpdateDialog;

    private Context mContext;

    public DialogHelper(Context context) {
        mContext = context;
    }

    public void showUpdateForceDialog(UpdateInfo info) {
        // The flag is set only when the current dialog is mid-download; then no new dialog is
        // built and the existing one is shown again.
        boolean hasNewInstance = false;
        if (null != mUpdateForceDialog) {
            if (!mUpdateForceDialog.isDownloading()) {
                mUpdateForceDialog.dismiss();
                mUpdateForceDialog = null;
            } else {
                hasNewInstance = true;
            }
        }
        if (!hasNewInstance) {
            mUpdateForceDialog = new UpdateForceDialog(mContext, info);
        }
        mUpdateForceDialog.show();
    }

    public void showUpdateDialog(UpdateInfo2 info) {
        boolean hasNewInstance = false;
        if (null != mUpdateDialog) {
            if (!mUpdateDialog.isDownloading()) {
                mUpdateDialog.dismiss();
                mUpdateDialog = null;
            } else {
                hasNewInstance = true;
            }
        }
        if (!hasNewInstance) {
            mUpdateDialog = new UpdateDialog(mContext, info);
        }
        mUpdateDialog.show();
    }

    /**
     * Both the forced-update dialog and the optional update dialog are dismissed here.
     */
    public void dismissAll() {
        dismiss(mUpdateForceDialog);
        dismiss(mUpdateDialog);
    }

    /**
     * Either dialog may never have been created, so a null reference is skipped.
     */
    private void dismiss(Dialog dialog) {
        if (null != dialog) {
            dialog.dismiss();
        }
    }
}
