/*
 * Answers every broadcast it receives by interrupting the audio helper's playback, if one exists,
 * and posting a PhoneEventEnity on the default EventBus. It then records the incoming number while
 * the phone is ringing. Outgoing calls are told apart by the broadcast action, all others by the
 * current call state.
 */
package org.velbevik.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.belnoro.radio.RadioManager;

import org.greenrobot.eventbus.EventBus;

public class PhoneBroadcastReceiver extends BroadcastReceiver {
	/**
	 * An empty marker event; subscribers react to its type alone.
	 */
	public class PhoneEventEnity {

	}

	private static final String TAG = "message";

	/**
	 * Static, so the values survive across receiver instances.
	 */
	private static boolean mIncomingFlag = false;

	// 来电号码
	private static String mIncomingNumber = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (RadioManager.getInstance().getAudioHelper() != null) {
			// 来电时中断声音播放
			RadioManager.getInstance().getAudioHelper().interruptedAudio();
		}
		EventBus.getDefault().post(new PhoneEventEnity());

		if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
			// 如果是去电（拨出）
			mIncomingFlag = false;
			String phoneNumber = intent
					.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
		} else {
			// 来电
			TelephonyManager tManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			switch (tManager.getCallState()) {
				case TelephonyManager.CALL_STATE_RINGING:
					mIncomingNumber = intent
							.getStringExtra("incoming_number");

					break;

				case TelephonyManager.CALL_STATE_OFFHOOK:
					// 当前接通电话
					if (mIncomingFlag) {

					}

					break;

				case TelephonyManager.CALL_STATE_IDLE:
					// 来电未接通或来电挂断
					if (mIncomingFlag) {

					}

					break;
			}
		}
	}

}
