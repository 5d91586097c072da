/*
 * Shows an upload progress view in a dialog that treats the back key as cancelling the upload.
 * Pressing back shows a toast, cancels the dialog and reports failure to the optional OnResponse
 * listener. Touches outside the dialog do not close it.
 */
package org.velbevik.myview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.dalvofen.ajframe.listener.OnResponse;

import org.velbevik.module.input.ui.view.UpLoadingView;
import com.belnoro.android.support.frame.utils.ToastUtil;

public class UploadDialog extends Dialog {
    private UpLoadingView upLoadingView;
    private OnResponse listener;

    public UploadDialog(Context context, int themeResId) {
        super(context, themeResId);
        initDialog();
    }

    public void setListener(OnResponse listener) {
        this.listener = listener;
    }

    private void initDialog() {
        upLoadingView = new UpLoadingView(getContext());
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only KEYCODE_BACK is consumed; every other key returns false and keeps its
                // default handling.
                boolean rt = false;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        ToastUtil.showToast(getContext(), "取消图片上传");
                        cancel();
                        // listener is optional; without one, the failure callback is skipped.
                        if (listener != null) listener.onFailure();
                        rt = true;
                        break;
                }
                return rt;
            }
        });
        setContentView(upLoadingView);
        setCanceledOnTouchOutside(false);
    }
}
