/*
 * Shows a small popup with an earned points count and closes it automatically 2500 ms later
 * through a handler message. A static flag keeps a second popup from showing while one is up; show
 * sets it, and onDismiss or a failing show clears it. When the dismissed popup's point has isRank
 * equal to 1, onDismiss opens a full-screen level-up dialog with an image chosen from point.rank.
 * It then stores that rank on the current user through UserCenter and saves.
 */
package com.belnoro.android.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnoro.android.base.R;
import com.belnoro.android.base.bean.Point;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.base.utils.ContextUtil;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class IntegralDialog implements DialogInterface.OnDismissListener {

    private final static int FLAG_DISMISS = 1;
    /**
     * Static, so at most one points dialog shows across all instances; it is reset in
     * onDismiss or when showing fails.
     */
    private static boolean isShown = false;
    private final Context context;
    private final Dialog integralDialog;
    private final TextView tvGrade;
    /**
     * Posts the delayed automatic dismissal and holds this object only weakly.
     */
    private final MyHandler mHandler;
    private Dialog sendDialog;
    /**
     * Kept from show so that onDismiss can read isRank and rank.
     */
    private Point point;


    /**
     * Nothing shows for zero or negative points or when ContextUtil.isHonorActivity reports the
     * context; any exception, such as a null point, is printed and dropped.
     */
    public static void tryShow(final Context context, final Point point) {
        try {
            if (point.points > 0) {
                if (!ContextUtil.isHonorActivity(context)) {
                    IntegralDialog dialog = new IntegralDialog(context);
                    dialog.show(point);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public IntegralDialog(Context ctx) {
        this.context = ctx;
        integralDialog = new Dialog(ctx, R.style.dialog);
        integralDialog.setOnDismissListener(this);
        integralDialog.setContentView(R.layout.dialog_integral);
        if (integralDialog.getWindow() != null) {
            WindowManager.LayoutParams lp = integralDialog.getWindow().getAttributes();
            // The popup gets fixed pixel dimensions from resources rather than a screen-relative
            // width.
            lp.width = ctx.getResources().getDimensionPixelSize(R.dimen.x_290_00);
            lp.height = ctx.getResources().getDimensionPixelSize(R.dimen.x_132_67);
            integralDialog.getWindow().setAttributes(lp);
        }
        tvGrade = integralDialog.findViewById(R.id.tv_grade);
        mHandler = new MyHandler(this);
    }

    public void show(Point point) {
        if (isShown) {
            return;
        }

        try {
            // The flag is raised first; if any later step throws, the catch clears it so a later
            // call can show again.
            isShown = true;
            this.point = point;
            // Points are formatted with a fixed locale, so the digits do not depend on the device
            // language.
            tvGrade.setText(String.format(Locale.CHINA, "%d", this.point.points));
            integralDialog.show();

            // A pending dismissal from an earlier show is dropped, so the new popup gets its full
            // 2500 ms.
            if (mHandler.hasMessages(FLAG_DISMISS)) {
                mHandler.removeMessages(FLAG_DISMISS);
            }
            Message msg = mHandler.obtainMessage();
            msg.what = FLAG_DISMISS;
            mHandler.sendMessageDelayed(msg, 2500);
        } catch (Exception ex) {
            isShown = false;
            ex.printStackTrace();
        }
    }

    public void dismiss() {
        try {
            // The isShowing check makes the delayed handler message a no-op when the popup was
            // already closed.
            if (integralDialog != null && integralDialog.isShowing()) {
                integralDialog.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        try {
            isShown = false;
            // Level-up runs only when isRank equals 1; its dialog is opened before the new rank is
            // written and saved.
            if (point.isRank == 1) {
                showLevelUp(point);
                UserCenter.getInstance().getUser().userRank = String.valueOf(point.rank);
                UserCenter.getInstance().save();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The level-up dialog cannot be cancelled by back or outside touch, so tapping its view is the
     * only way to close it. It fills the window, and if the window is null it is never shown.
     */
    private void showLevelUp(Point point) {
        if (point == null) return;
        try {
            sendDialog = new Dialog(context, R.style.dialog);
            sendDialog.setCanceledOnTouchOutside(false);
            sendDialog.setCancelable(false);
            final MyGrageUpView view = new MyGrageUpView(context, point);
            view.setOnClickListener(view1 -> {
                sendDialog.dismiss();

                ClickTracker.trackViewOnClick(view1);
            });
            sendDialog.setContentView(view);
            Window window = sendDialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(lp);
                sendDialog.show();
                view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.ani));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Full-window layout holding one image that is sized and placed by dimension resources.
     */
    private static class MyGrageUpView extends RelativeLayout {

        public ImageView imageView;

        public MyGrageUpView(Context context, Point point) {
            super(context);
            imageView = new ImageView(context);
            int resImage = R.mipmap.user_grade_qingtong;
            // Example: rank 3 picks user_grade_huangjin; ranks 0 and 1, any rank outside 0 to 5,
            // and a null point all keep user_grade_qingtong.
            if (point != null) {
                switch (point.rank) {
                    case 0:
                        resImage = R.mipmap.user_grade_qingtong;
                        break;
                    case 1:
                        resImage = R.mipmap.user_grade_qingtong;
                        break;
                    case 2:
                        resImage = R.mipmap.user_grade_baiyin;
                        break;
                    case 3:
                        resImage = R.mipmap.user_grade_huangjin;
                        break;
                    case 4:
                        resImage = R.mipmap.user_grade_zijin;
                        break;
                    case 5:
                        resImage = R.mipmap.user_grade_heijin;
                        break;
                    default:
                        break;
                }
            }
            imageView.setImageResource(resImage);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams params = new LayoutParams(
                    context.getResources().getDimensionPixelSize(R.dimen.x_191_00),
                    context.getResources().getDimensionPixelSize(R.dimen.x_230_00)
            );
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // The image sits centred horizontally and is pushed down from the top by a dimension
            // offset instead of being centred vertically.
            params.topMargin = context.getResources().getDimensionPixelSize(R.dimen.x_200_00);
            addView(imageView, params);
        }
    }

    /**
     * The no-arg Handler binds to the looper of the constructing thread, so the dismissal runs on
     * that thread.
     */
    static class MyHandler extends Handler {

        /**
         * The weak reference lets the dialog object be collected while a delayed message is
         * pending; after collection the message is ignored.
         */
        private final WeakReference<IntegralDialog> dialogWeakReference;

        private MyHandler(IntegralDialog dialog) {
            super();
            dialogWeakReference = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == FLAG_DISMISS) {
                if (dialogWeakReference.get() != null) {
                    dialogWeakReference.get().dismiss();
                }
            }
        }
    }
}
