/*
 * Manages the player screen's popups and dialogs. It holds at most one popup window, one
 * NiftyDialog builder and one progress dialog for a context. Each popup show method first calls
 * dismissAll, so a new popup replaces any open popup and dialog. showWarnDialog keeps an open
 * dialog instead. showDialog replaces the previous dialog, and skips itself if the user ticked its
 * "don't remind" box for the same tag.
 */
package org.velbevik.module.player.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.view.dialogalert.NiftyDialogBuilder;
import com.example.ajhttp.retrofit.module.player.bean.AudioInfo;

import java.util.HashMap;

import org.velbevik.dialogs.OnSelectListener;

/**
 * 弹出管理类
 */
public class PopupManager {
    private PopupWindow mPopupWindow;
    private NiftyDialogBuilder mDialogBuilder;
    private Context mContext;
    /**
     * Records, per tag, whether the dialog's checkbox was last left checked. dismissAll clears it,
     * so these choices last only until the next popup is shown.
     */
    private HashMap<String, Boolean> mDialogStateMap = new HashMap<String, Boolean>();
    private ProgressDialog mProgressDialog;
    
    public PopupManager(Context context){
        mContext = context;
    }

    //*************************** 公共处理 ******************************
    /**
     * 关闭所有弹出
     */
    public void dismissAll(){
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
        if (mDialogBuilder != null) {
            mDialogBuilder.dismiss();
            mDialogBuilder = null;
        }
        // The progress dialog is closed but its reference is kept, and the remembered checkbox
        // choices are dropped as well.
        dismissProgressDialog();
        mDialogStateMap.clear();
    }

    //*************************** 业务处理 ******************************
    /**
     * 剪辑(单条)帮助
     */
    public void showPlayerClipHelp(View anchor) {
        dismissAll();
        mPopupWindow = new AudioClipHelperPopup(mContext);
        ((AudioClipHelperPopup)mPopupWindow).show(anchor);
    }

    /**
     * 更多
     */
    public void showFullPlayerMore(View anchor, AudioInfo audioInfo, boolean isCollapse, FullPlayerMorePopup.OnClickListener listener){
        dismissAll();
        // A null audioInfo shows nothing, though any open popup or dialog was already closed
        // above.
        if(audioInfo!=null){
            mPopupWindow = new FullPlayerMorePopup(mContext);
            ((FullPlayerMorePopup)mPopupWindow).show(anchor, audioInfo.getLikeCount(), audioInfo.getFavCount(),
                    audioInfo.isLike(), audioInfo.isFav(), isCollapse, listener);
        }
    }

    /**
     * 来自XXX
     */
    public void showPlayerDetail(int[] anchorLocation, View anchor, AudioInfo.ClipInfo clipInfo, PlayerDetailPopup.OnFullPlayerClickListener listener) {
        dismissAll();
        if (anchorLocation == null || anchorLocation.length < 2) {
            return;
        }
        mPopupWindow = new PlayerDetailPopup(mContext);
        ((PlayerDetailPopup)mPopupWindow).show(anchorLocation, anchor, clipInfo, listener);
    }


	
	/**
	 * 错误提示（断开连接、无法播放等）
	 */
	public void showWarnDialog(String message, String leftBtnStr, String rightBtnStr, final OnSelectListener listener) {
		// If a NiftyDialog from this manager is still showing, this call is dropped rather than
		// replacing it.
		if (mDialogBuilder != null && mDialogBuilder.isShowing()) {
			return;
		}
		mDialogBuilder = new NiftyDialogBuilder(mContext);
		// An empty label hides its button. Button 2 takes the left label and calls onYes; button 1
		// takes the right label and calls onNo.
		if (TextUtils.isEmpty(leftBtnStr)) {
			mDialogBuilder.setButton2TextVisibility(false);
		} else {
			mDialogBuilder.withButton2Text(leftBtnStr);
		}
		if (TextUtils.isEmpty(rightBtnStr)) {
			mDialogBuilder.setButton1TextVisibility(false);
		} else {
			mDialogBuilder.withButton1Text(rightBtnStr);
		}

		// Neither back nor a touch outside closes this dialog; only its buttons do.
		mDialogBuilder.withMessage(message).withDuration(700).isCancelableOnTouchOutside(false).isCancelable(false)
				.setButton2Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
						ClickAgent.onClick(this, v);
                        if (listener != null) {
							listener.onYes();
						}
                        mDialogBuilder.dismiss();
                    }
                }).setButton1Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
						ClickAgent.onClick(this, v);
                        if (listener != null) {
							listener.onNo();
						}
                        mDialogBuilder.dismiss();
                    }
                }).show();
	}
	
	/**
	 * 进度
	 */
	public void showProgressDialog(String title, String message){
		// Only one progress dialog at a time: a call while one is showing is ignored, even with a
		// new title or message.
		if (mProgressDialog == null || !mProgressDialog.isShowing()) {
			mProgressDialog = ProgressDialog.show(mContext, title, message);
		}
	}

	/**
	 * The reference is kept, so a later showProgressDialog finds it not showing and creates a new
	 * one.
	 */
	public void dismissProgressDialog(){
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

    /**
     * 提示框
     */
    public void showDialog(final String tag, final String message, final String yes, final String no, final boolean isCheckbox, final OnSelectListener listener) {
        // Unlike showWarnDialog, any earlier dialog is closed before the new one is considered.
        if(mDialogBuilder!=null){
            mDialogBuilder.dismiss();
        }
        // If the box was ticked for this tag, no dialog appears and onYes fires at once, as if the
        // user had confirmed.
        if(isCheckbox && getDialogState(tag)){
            if(listener!=null){
				listener.onYes();
			}
            return;
        }
        mDialogBuilder = new NiftyDialogBuilder(mContext);
        if(!TextUtils.isEmpty(tag)){
			// The tag doubles as the title and is only shown when it is non-empty.
			mDialogBuilder.withTitleVisible(tag);
		}
        mDialogBuilder.withMessage(message)
                .withDuration(700)
                .withButton2Text(yes)
                .withButton1Text(no)
				.withCheckBoxText(isCheckbox ? "不再提醒我" : null)
				.isCancelableOnTouchOutside(true)
				.isCancelable(false)
                .setButton2Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
						ClickAgent.onClick(this, v);
                        if(listener!=null){
							listener.onYes();
						}
                        mDialogBuilder.dismiss();
                    }
                })
                .setButton1Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
						ClickAgent.onClick(this, v);
                        if(listener!=null){
							listener.onNo();
						}
                        mDialogBuilder.dismiss();
                    }
                })
                .setCheckBoxClick(new View.OnClickListener() {
                    @Override
					public void onClick(View v) {
						ClickAgent.onClick(this, v);
                        // Saved on every toggle, before either button is pressed. Ticking the box
                        // and then choosing no still skips the dialog next time.
                        mDialogStateMap.put(tag, ((CheckBox)v).isChecked());
                    }
                })
        .show();
    }
    private boolean getDialogState(String tag) {
        // A tag that was never stored gives false, so the dialog is shown.
        return mDialogStateMap.get(tag)!=null ? mDialogStateMap.get(tag) : false;
    }
}
