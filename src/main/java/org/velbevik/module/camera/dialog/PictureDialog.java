package org.velbevik.module.camera.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * The older album page's wait dialog while the pictures are read.
 */
public class PictureDialog extends Dialog {

    public PictureDialog(Context context) {
        super(context);
        setCancelable(false);
        setContentView(new ProgressBar(context));
    }
}
