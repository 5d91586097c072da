/*
 * Shows a points dialog with a frame animation and closes it three seconds later through a handler
 * message; showing again restarts the timer. When the dialog closes and the point marks a rank
 * change (isRank 1), the user's rank is updated and a full-screen level-up dialog opens. Its click
 * view closes it and fires the callback; otherwise the callback fires at once. The callback is
 * cleared after it runs, so each one fires at most once.
 */
package org.velbevik.myview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnoro.stat.agent.ClickAgent;

import org.velbevik.R;
import org.velbevik.data.UserCenter;
import org.velbevik.entity.Point;

public class IntegralDialog implements DialogInterface.OnDismissListener {
	public interface OnDismissListener{
		void onDismiss();
	}
	private int FLAG_DISMISS = 1;
	Context context;
	public Dialog dialog;
	private ImageView imageView;
	private TextView animIntergralTextview;
	private AnimationDrawable adim = null;
	private Point point;
	OnDismissListener mOnDismissListener;
	/**
	 * Created with no Looper argument, so it runs on the constructing thread's looper; this object
	 * must be built on a thread that has one.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == FLAG_DISMISS) {
				dismiss();
			}
		}
	};

	public IntegralDialog(Context con) {
		this.context = con;
		dialog = new Dialog(context, R.style.dialog);
		dialog.setOnDismissListener(this);
		dialog.setContentView(R.layout.dialog_integral_layout);
		imageView = (ImageView) dialog
				.findViewById(R.id.dialog_img_integral);
		animIntergralTextview = (TextView) dialog
				.findViewById(R.id.anim_intergral_textview);
		// The layout's image background must be an AnimationDrawable, or this cast throws.
		adim = (AnimationDrawable) imageView.getBackground();
	}

	public void show(Point mpoint) {
		try {
			this.point = mpoint;
			// A null point throws here; the catch prints the exception and the dialog is not
			// shown.
			animIntergralTextview.setText("+" + point.points);
			dialog.show();
			adim.start();

			// Drops a pending dismiss so the three-second delay counts from this latest show.
			if (mHandler.hasMessages(FLAG_DISMISS)) {
				mHandler.removeMessages(FLAG_DISMISS);
			}
			Message msg = mHandler.obtainMessage();
			msg.what = FLAG_DISMISS;
			mHandler.sendMessageDelayed(msg, 3000);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The points earned by a gift sent to the program; the gift itself went with its request.
	 */
	public void showAndSendGift(org.velbevik.entity.Program program, Point mpoint, int eggFlowerType) {
		show(mpoint);
	}

	/**
	 * Both steps check state first, so calling it when already closed does nothing; closing the
	 * dialog triggers onDismiss below.
	 */
	public void dismiss() {
		if (adim != null && adim.isRunning())
			adim.stop();
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}

	@Override
	public void onDismiss(DialogInterface arg0) {
		try {
			if (point.isRank == 1) {
				UserCenter.getInstance().getSimpleUser().userRank = String
						.valueOf(point.rank);
				showLevelUp(context, point);
				return;
			}

			if (mOnDismissListener != null)
			{
				mOnDismissListener.onDismiss();
				mOnDismissListener=null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setOnDismissListener(OnDismissListener l) {
		this.mOnDismissListener = l;
	}

	public void setOnDissMissListener(final org.velbevik.controller.DialogDissMissManager l) {
		setOnDismissListener(l == null ? null : new OnDismissListener() {
			@Override
			public void onDismiss() {
				l.dissMissed();
			}
		});
	}
 
	private void showLevelUp(Context context, Point point) {
		
		if (point != null) {
			try {
				
				final Dialog sendDialog;
				sendDialog = new Dialog(context, R.style.dialog);
				// Neither back nor an outside touch closes the level-up dialog, so only its click
				// view ends it and fires the callback.
				sendDialog.setCanceledOnTouchOutside(false);
				sendDialog.setCancelable(false);
				//点击dialog以外区域，不消失
				MyGrageUpView myGrageUpView = new MyGrageUpView(context,point);
				myGrageUpView.clickview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ClickAgent.onClick(this, v);
						sendDialog.dismiss();
						if (mOnDismissListener != null){
							mOnDismissListener.onDismiss();
                            mOnDismissListener=null;
                        }
					}
				});
				
				sendDialog.setContentView(myGrageUpView);
				Window window = sendDialog.getWindow();
				WindowManager.LayoutParams lp = window.getAttributes();
				lp.gravity = Gravity.CENTER;
				 lp.width=WindowManager.LayoutParams.MATCH_PARENT;
				 lp.height=WindowManager.LayoutParams.MATCH_PARENT;
				window.setAttributes(lp);
				sendDialog.show();
				
				Animation scaleAnim = AnimationUtils.loadAnimation(
						context, R.anim.ani);
				myGrageUpView.startAnimation(scaleAnim);
				
			} catch (Resources.NotFoundException e) {
				// Only a missing resource is caught here; other exceptions propagate to onDismiss,
				// whose catch prints them.
				e.printStackTrace();
			}
		}
	}

}
