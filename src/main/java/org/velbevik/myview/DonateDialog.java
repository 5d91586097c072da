/*
 * Shows a dialog playing a frame animation from one of two layouts chosen by type, then closes it
 * on a timer. show starts the dialog, the animation and a background thread. Every two seconds the
 * thread posts a message to a Handler, which calls dismiss; dismiss stops the animation, closes
 * the dialog and clears flag so the thread's loop ends.
 */
package org.velbevik.myview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import org.velbevik.R;

public class DonateDialog {
    Context context;
    /**
     * Keeps the timer loop running; only dismiss sets it false.
     */
    private boolean flag = true;
    private int type;
    private int FLAG_DISMISS = 1;

    public DonateDialog(Context con, int type) {
        this.context = con;
        this.type = type;
        dialog = new Dialog(context, R.style.dialog);
        mDialog = dialog;
        // Type 1 uses the default animated layout and type 2 the sad one; both casts require the
        // ImageView's background to be an AnimationDrawable.
        if (type == 1) {
            dialog.setContentView(R.layout.dialog_image_layout);
            imageView = (ImageView) dialog.findViewById(R.id.dialog_img);
            adim = (AnimationDrawable) imageView.getBackground();
        } else if (type == 2) {
            dialog.setContentView(R.layout.dialog_image_layout_sad);
            imageView = (ImageView) dialog.findViewById(R.id.dialog_img_sad);
            adim = (AnimationDrawable) imageView.getBackground();
        }
    }

    private AnimationDrawable adim = null;
    /**
     * The dialog is static, so each new DonateDialog replaces it; each instance shows and
     * dismisses its own dialog through mDialog.
     */
    public static Dialog dialog;
    private Dialog mDialog;
    ImageView imageView;

    public void show() {
        mDialog.show();
        adim.start();
        // A Thread can be started only once, so a second show on the same instance throws
        // IllegalThreadStateException.
        mThread.start();
    }


    public void hide() {
        // hide leaves the timer thread running, so the next message still dismisses the dialog.
        adim.stop();
        mDialog.hide();
    }

    public void dismiss() {
        adim.stop();
        mDialog.dismiss();
        // The loop checks flag only after its sleep and send, so it can post one more message
        // before exiting.
        flag = false;
    }

    //定时关闭
    private Thread mThread = new Thread() {
        @Override
        public void run() {
            super.run();
            while (flag) {
                try {
                    // The first dismiss arrives about two seconds after show.
                    Thread.sleep(2000);
                    Message msg = mHandler.obtainMessage();
                    msg.what = FLAG_DISMISS;
                    mHandler.sendMessage(msg);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private View view;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the DonateDialog, so
     * handleMessage runs there rather than on the timer thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == FLAG_DISMISS) {
                DonateDialog.this.dismiss();
            }
        }
    };
}
