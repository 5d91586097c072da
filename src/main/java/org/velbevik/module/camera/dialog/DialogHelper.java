package org.velbevik.module.camera.dialog;

import android.app.Dialog;
import android.content.Context;

import com.belnoro.android.base.dialog.DialogBuilder;
import com.belnoro.android.base.utils.FileUtils;

import org.velbevik.dialogs.OnSimpleSelectListener;

/**
 * The older picture pages' dialogs: the warning before a video goes up over a mobile network (its
 * size in MB), which tells the listener yes or no. Only one is open at a time.
 */
public class DialogHelper {

    private Dialog mDialog;

    public void showNetWarnDialog(Context context, String path, final OnSimpleSelectListener listener) {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = DialogBuilder.create(context).setMessageText(String.format("当前非Wi-Fi环境，上传视频将会耗费约%sM的流量，确认是否上传", FileUtils.getFileSize(path)))
                .setConfirmText("确认").setOnConfirmListener(view -> {
                    if (listener != null) {
                        listener.onYes();
                    }
                })
                .setCancelText("取消").setOnCancelListener(view -> {
                    if (listener != null) {
                        listener.onNo();
                    }
                })
                .buildNormal();
        mDialog.show();
    }
}
