/*
 * Shows a small popup with the points just earned and closes it after 2.5 seconds. If the
 * dismissed popup's Point has isRank == 1, it then opens a full-screen level-up dialog and writes
 * the new rank into the current user. The static isShown flag is shared by every instance, so
 * while any popup is up, further show calls do nothing. The flag is cleared on dismiss, or if show
 * throws. The timed close goes through MyHandler, which holds this object only weakly.
 */
package org.velbevik.user.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnoro.android.base.bean.Point;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.stat.agent.ClickAgent;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.Locale;

import org.velbevik.R;
import org.velbevik.myview.MyGrageUpView;

public class IntegralDialog implements DialogInterface.OnDismissListener {

    /**
     * The message code that MyHandler treats as "dismiss now".
     */
    private static final int FLAG_DISMISS = 1;

    /**
     * Static, so it blocks overlapping popups across all instances, not just this one.
     */
    private static boolean isShown = false;

    private Context context;

    private Dialog dialog;

    private Dialog sendDialog;

    private TextView tvGrade;

    private Point point;

    private MyHandler mHandler;

    public IntegralDialog(Context context) {
        this.context = context;
        dialog = new Dialog(this.context, R.style.dialog);
        dialog.setOnDismissListener(this);
        dialog.setContentView(R.layout.dialog_integral_layout);
        if (dialog.getWindow() != null) {
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            attributes.width = this.context.getResources().getDimensionPixelSize(R.dimen.x_290_00);
            attributes.height = this.context.getResources().getDimensionPixelSize(R.dimen.x_132_67);
            dialog.getWindow().setAttributes(attributes);
        }
        tvGrade = (TextView) dialog.findViewById(R.id.tv_grade);
        mHandler = new MyHandler(this);
    }

    public void show(Point point) {
        // A second call while a popup is up is dropped, along with its Point.
        if (isShown) return;
        try {
            isShown = true;
            this.point = point;
            tvGrade.setText(String.format(Locale.CHINA, "%d", this.point.points));
            dialog.show();
            // Any pending dismiss is removed first, so the 2500 ms timer always counts from this
            // show.
            if (mHandler.hasMessages(FLAG_DISMISS)) {
                mHandler.removeMessages(FLAG_DISMISS);
            }
            Message message = mHandler.obtainMessage();
            message.what = FLAG_DISMISS;
            mHandler.sendMessageDelayed(message, 2500);
        } catch (Exception e) {
            // Resetting the flag here keeps a failed show from blocking every later popup.
            isShown = false;
            e.printStackTrace();
        }
    }

    public void dismiss() {
        try {
            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        try {
            isShown = false;
            if (point.isRank == 1) {
                showLevelUp(context, point);
                if (UserCenter.getInstance().realUser() != null) {
                    // The rank is kept as text, e.g. rank 3 becomes "3".
                    UserCenter.getInstance().realUser().userRank = String.valueOf(point.rank);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showLevelUp(Context context, Point point) {
        if (point == null) return;
        try {
            sendDialog = new Dialog(context, R.style.dialog);
            // Back presses and outside touches cannot close it; only tapping the view does.
            sendDialog.setCanceledOnTouchOutside(false);
            sendDialog.setCancelable(false);
            // The Point is turned into the entity Point by writing it to JSON and parsing it back,
            // so only fields whose names match carry over.
            MyGrageUpView gradeUpView = new MyGrageUpView(context, new Gson().fromJson(new Gson().toJson(point), org.velbevik.entity.Point.class));
            gradeUpView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    sendDialog.dismiss();
                }
            });
            sendDialog.setContentView(gradeUpView);
            Window dialogWindow = sendDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;//设置居中显示
            lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
            lp.height = LinearLayout.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
            sendDialog.show();
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.ani);
            gradeUpView.startAnimation(animation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The class is static and holds a WeakReference, so a queued message does not keep the dialog
     * object reachable. If the object has already been collected, the message is ignored.
     */
    static class MyHandler extends Handler {

        private WeakReference<IntegralDialog> dialogWeakReference;

        private MyHandler(IntegralDialog dialog) {
            dialogWeakReference = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == FLAG_DISMISS) {
                if (null != dialogWeakReference && null != dialogWeakReference.get()) {
                    dialogWeakReference.get().dismiss();
                }
            }
        }
    }
}
