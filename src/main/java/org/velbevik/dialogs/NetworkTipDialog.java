/*
 * Dialog that asks whether to keep using mobile data when WiFi is off. setType picks the message
 * from the kind of action, and the two buttons report the answer through onClickListener as true
 * or false before closing the dialog.
 */
package org.velbevik.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belnoro.stat.agent.ClickAgent;

import org.velbevik.R;

public class NetworkTipDialog extends Dialog implements View.OnClickListener {
	private static String AUDIO_HINT_TEXT = "当前无WIFI,是否允许使用流量继续播放";

	private static String DOWNLOAD_HINT_TEXT = "当前无WIFI,是否允许使用流量继续离线缓存";

	private static String FLOW_HINT_TEXT = "当前无WIFI,是否允许使用流量";

	/**
	 * The five type constants only select the message in setType. getType returns the last value
	 * set.
	 */
	public static final int PLAY_STREAM = 0;

	public static final int PLAY_AUDIO = 1;

	public static final int DOWNLIAD = 2;

	public static final int DOWNLIAD_PLAY_STREAM = 3;

	public static final int DOWNLIAD_PLAY_AUDIO = 4;

	TextView continueView;

	TextView cancelView;

	TextView msgText;

	onClickListener mListener;

	int mType;

	public NetworkTipDialog(Context context,
                            onClickListener mListener) {
		super(context, R.style.dialog);
		// The content view has to be set before initView, because initView looks its views up in
		// this layout.
		setContentView(R.layout.connection_change_diaglog);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);

		this.mListener = mListener;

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
		// The two play types share the playback message, and the two combined types share the
		// general data message. Any other value stores the type but leaves the text as it was.
		switch (mType) {
		case PLAY_AUDIO:
		case PLAY_STREAM:
			msgText.setText(AUDIO_HINT_TEXT);
			break;

		case DOWNLIAD:
			msgText.setText(DOWNLOAD_HINT_TEXT);
			break;
		case DOWNLIAD_PLAY_STREAM:
		case DOWNLIAD_PLAY_AUDIO:
			msgText.setText(FLOW_HINT_TEXT);
			break;
		}

	}

	public int getType() {
		return mType;
	}

	public interface onClickListener {
		public void onClick(boolean isContinue);
	}

	/**
	 * ClickAgent sees the click first. Both buttons dismiss the dialog even when no listener is
	 * set.
	 */
	@Override
	public void onClick(View v) {
		ClickAgent.onClick(this,v);
		if (v == continueView) {
			if (mListener != null) {
				mListener.onClick(true);
			}
			dismiss();
		} else if (v == cancelView) {
			if (mListener != null) {
				mListener.onClick(false);
			}
			dismiss();
		}

	}

}
