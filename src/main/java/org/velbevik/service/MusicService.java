/*
 * Android service that drives the shared FMPlayer for a client that talks to it through
 * ResultReceivers. A start intent carries the client's receiver under "rr". The service answers
 * with code 1 and its own receiver, backRR, to which the client sends command codes 3 to 8 along
 * with a "cmd_id". Player status changes go back through rr with code 2, carrying a clone of the
 * PlayStatus and the last command ID. A phone-state receiver registered in onCreate pauses
 * playback when a call rings and resumes it on hang-up.
 */
package org.velbevik.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.telephony.TelephonyManager;

import com.belnoro.FMPlayer;
import com.belnoro.IMediaEventListener;
import com.belnoro.PlayStatus;

/**
 * 此播放节目
 * 
 */
public class MusicService extends Service implements IMediaEventListener {
	/**
	 * 外部命令ID
	 */
	public static final String KEY_CMD_ID = "cmd_id";
	/**
	 * 外部命令关键字
	 */
	public static final String KEY_CMD = "cmd";
	/**
	 * Binder模式
	 */
	public class NatureBinder extends Binder {
		/**
		 * Returned through onBind, so a bound client can call play, seek and the other methods on
		 * this instance directly.
		 */
		public MusicService getService() {
			return MusicService.this;
		}
	}

	/**
	 * 播放命令
	 */
	public static final int CODE_CMD_PLAY = 3;
	/**
	 * 停止命令
	 */
	public static final int CODE_CMD_STOP = 4;
	/**
	 * 暂停命令
	 */
	public static final int CODE_CMD_PAUSE = 5;
	/**
	 * 继续命令
	 */
	public static final int CODE_CMD_RESUME = 6;
	/**
	 * 切换 命令
	 */
	public static final int CODE_CMD_TOGGLE = 7;
	/**
	 * 拖动命令
	 */
	public static final int CODE_CMD_SEEK = 8;

	/**
	 * 使用的CMD ID
	 */
	private static int CMD_ID = 0;

	/**
	 * 获得下一个CMD ID
	 * 
	 * @return
	 */
	static public int getNextCMDId() {
		// Post-increment returns the current value and then advances the static counter, so the
		// first call gives 0 and getCMDId then gives 1.
		return CMD_ID++;
	}

	/**
	 * 获得 CMD ID
	 * 
	 * @return
	 */
	static public int getCMDId() {
		return CMD_ID;
	}

	/**
	 * Client receiver taken from the start intent's "rr" extra; every play-status update is sent
	 * to it.
	 */
	private ResultReceiver rr;

	/**
	 * Receiver this service creates and hands to the client; command codes sent to it are
	 * dispatched to the playback methods.
	 */
	private ResultReceiver backRR;

	/**
	 * ID of the last command received through backRR, attached to each status update; it is 0
	 * until a command arrives, or when a command lacks "cmd_id".
	 */
	private int currentCMDId = 0;
	
	/**
	 * 返回结果的命令ID播放状态
	 */
	public static final int CODE_DATA_PS = 2;
	/**
	 * 返回结果的命令ID请求
	 */
	public static final int CODE_DATA_RR = 1;

	@Override
	public void onCreate() {
		FMPlayer.getInstance().addPlayStatusListener(this);
		// 注册一个监听电话状态的广播接收者
		phoneStatReceiver = new MyPhoneStatReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.PHONE_STATE");
		filter.addAction("android.intent.action.NEW_OUTGOING_CALL");
		this.registerReceiver(phoneStatReceiver, filter);
		super.onCreate();
	}

	// 电话状态接收者
	private MyPhoneStatReceiver phoneStatReceiver;

	/**
	 * Pauses playback when a call rings and resumes it on hang-up, but only if it was playing when
	 * the ring began.
	 */
	class MyPhoneStatReceiver extends BroadcastReceiver {
		// 是否是播放状态
		private boolean inPlayingFlag = false;
		// 是否是响铃或者通话记录
		private boolean incomingFlag = false;

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
				// 去电
				this.incomingFlag = false;
				intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
			} else if (intent.getAction().equals("android.intent.action.PHONE_STATE")) {
				// 当电话状态发生改变时调用的方法
				TelephonyManager tm = (TelephonyManager) context
						.getSystemService(Service.TELEPHONY_SERVICE);
				switch (tm.getCallState()) {
				// 来电响铃
					case TelephonyManager.CALL_STATE_RINGING: {
						incomingFlag = true;
						// 如果此时是播放状态
						inPlayingFlag = FMPlayer.getInstance().isPlaying();
						if (inPlayingFlag) {
							// 此时让当前播放暂停
							FMPlayer.getInstance().pause();
						}
						break;
					}
					// 电话挂断
					case TelephonyManager.CALL_STATE_IDLE: {
						// 恢复播放之前暂停的媒体
						if (inPlayingFlag) {
							FMPlayer.getInstance().resume();
						}
						// Cleared so that a later idle broadcast without a new ring does not
						// resume playback again.
						inPlayingFlag = false;
						break;
					}
					// 接听
					case TelephonyManager.CALL_STATE_OFFHOOK: {
						if (incomingFlag) {
						}
						break;
					}
				}
			}
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		try {
			Bundle bundle = null;

			// Without an intent or extras the method returns 0 and leaves rr and backRR as they
			// were.
			if (intent != null)
				bundle = intent.getExtras();

			if (bundle == null)
				return 0;

			rr = (ResultReceiver) bundle.getParcelable("rr");

			backRR = new ResultReceiver(null) {
				@Override
				protected void onReceiveResult(int resultCode, Bundle resultData) {
					// Stored before dispatch, so status updates sent after this command carry its
					// ID.
					currentCMDId = resultData.getInt("cmd_id", 0);
					// Codes match CODE_CMD_*; any other code only updates currentCMDId.
					switch (resultCode) {
					case CODE_CMD_PLAY:

						play(resultData.getString("url"), resultData.getLong("programId"), resultData.getLong("startTime"));

						break;
					case CODE_CMD_STOP:
						stop();
						break;
					case CODE_CMD_PAUSE:
						pause();
						break;
					case CODE_CMD_RESUME:
						resume();
						break;
					case CODE_CMD_TOGGLE:
						toggle();
						break;
					case CODE_CMD_SEEK:

						seek(resultData.getLong("time"));
						break;
					}
				}
			};

			bundle = new Bundle();

			bundle.putParcelable("rr", backRR);

			// Code 1 is CODE_DATA_RR; the client finds backRR under "rr" in the reply.
			rr.send(1, bundle);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}

		return 0;
	}

	@Override
	public void onDestroy() {
		stop();
		FMPlayer.getInstance().removePlayStatusListener(this);
		unregisterReceiver(phoneStatReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new NatureBinder();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Unbinding stops playback even though the service itself may still be started.
		FMPlayer.getInstance().stop();
		return super.onUnbind(intent);
	}

	/**
	 * 听电台或者节目的开始播放此节目
	 */
	public void play(String url, long programId, long startTime) {
		FMPlayer.getInstance().play(url, programId,  startTime);
	}

	/**
	 * 停止播放电台节目
	 */
	public void stop() {
		FMPlayer.getInstance().stop();
	}

	/**
	 * 拖动播放
	 */
	public void seek(long seekTime) {
		FMPlayer.getInstance().seek(seekTime);
	}

	public void pause() {
		FMPlayer.getInstance().pause();
	}

	public void resume() {
		FMPlayer.getInstance().resume();
	}

	/**
	 * 播放暂停播放切换
	 */
	public void toggle() {
		FMPlayer.getInstance().togglePause();
	}

	@Override
	public void onPlayStatusUpdated(PlayStatus playStatus) {
		// Updates are dropped until a start command has supplied rr.
		if (rr != null) {
			Bundle bundle = new Bundle();

			bundle.putInt("cmd_id", currentCMDId);

			bundle.putParcelable("ps", playStatus.clone());

			rr.send(CODE_DATA_PS, bundle);

		}
	}

}
