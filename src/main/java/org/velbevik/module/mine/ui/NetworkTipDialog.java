/*
 * Asks whether to go on over mobile data when there is no Wi-Fi. The constructor sets the layout
 * and a wrap-content window, then binds the two buttons. setType chooses the message. Continue
 * reports true and cancel reports false to the listener, and then either one dismisses the dialog.
 */
package org.velbevik.module.mine.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import org.velbevik.R;

public class NetworkTipDialog extends Dialog implements View.OnClickListener {

	TextView continueView;
	TextView cancelView;
	TextView msgText;
	private static String AUDIO_HINT_TEXT = "当前无WIFI,是否允许使用流量继续播放";
	private static String DOWNLOAD_HINT_TEXT = "当前无WIFI,是否允许使用流量继续下载";
	private static String FLOW_HINT_TEXT = "当前无WIFI,是否允许使用流量";

	/**
	 * Both play types share the playback hint, DOWNLIAD uses the download hint, and the two
	 * download-and-play types use the general data hint.
	 */
	public static final int PLAY_STREAM = 0;
	public static final int PLAY_AUDIO = 1;
	public static final int DOWNLIAD = 2;
	public static final int DOWNLIAD_PLAY_STREAM = 3;
	public static final int DOWNLIAD_PLAY_AUDIO = 4;
	int mType;

	public interface onClickListener {
		public void onClick(boolean result);
	}

	onClickListener mListener;

	public NetworkTipDialog(Context context, onClickListener listener) {
		super(context, R.style.dialog);
		// The content must be set before initView, because findViewById searches it.
		setContentView(R.layout.connection_change_diaglog);
		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams dialogWindowAttr = dialogWindow
				.getAttributes();
		dialogWindowAttr.width = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindowAttr.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(dialogWindowAttr); // 更新dialogWindowAttr到window
		mListener = listener;
		initView();
	}

	public void initView() {
		continueView = (TextView) findViewById(R.id.connection_changed_dialog_continue);
		cancelView = (TextView) findViewById(R.id.connection_changed_dialog_cancel);
		msgText = (TextView) findViewById(R.id.connection_changed_dialog_msg);
		continueView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
	}

	public void setType(int type) {
		mType = type;
		// Any other value is still stored for getType but leaves the message as the layout set it.
		switch (mType) {
		case PLAY_STREAM:
		case PLAY_AUDIO:
			msgText.setText(AUDIO_HINT_TEXT);
			break;
		case DOWNLIAD:
			msgText.setText(DOWNLOAD_HINT_TEXT);
			break;
		case DOWNLIAD_PLAY_AUDIO:
		case DOWNLIAD_PLAY_STREAM:
			msgText.setText(FLOW_HINT_TEXT);
			break;
		}
	}

	public int getType() {
		return mType;
	}

	@Override
	public void onClick(View v) {
		// Clicks from any other view are ignored; the listener may be null, and the dialog is
		// dismissed either way.
		if (v == continueView) {
			if (mListener != null)
				mListener.onClick(true);
			dismiss();
		} else if (v == cancelView) {
			if (mListener != null)
				mListener.onClick(false);
			dismiss();
		}
	}
}
