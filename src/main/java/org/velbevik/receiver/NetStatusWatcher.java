/*
 * Reacts to connectivity changes reported by a NetworkPresenter, with the instance registering
 * itself for all four callbacks as soon as it is built. On a switch from Wi-Fi to mobile data it
 * pauses live streaming, recorded audio and downloads unless mobile data use is allowed.
 * Permission comes either from a flag set this session or from the stored switch. It then shows a
 * NetworkTipDialog coded with what was paused, and onClick resumes the matching items and sets the
 * session flags. endWatch stops the presenter and drops the dialog.
 */
package org.velbevik.receiver;

import android.content.Context;

import com.belnoro.radio.RadioManager;

import org.velbevik.dialogs.NetworkTipDialog;
import org.velbevik.http.FileManager;
import org.velbevik.module.liveroom.model.ILiveRoomImpl;
import org.velbevik.module.setting.presenter.NetworkPresenter;
import org.velbevik.sharedpreferences.SP;
import org.velbevik.sharedpreferences.SPType;
import org.velbevik.utils.ToastUtil;

public class NetStatusWatcher implements
												NetworkPresenter.OnWifiConnectedListener,
													NetworkPresenter.OnOnlineListener,
													NetworkPresenter.OnOfflineListener,
													NetworkPresenter.OnNetChangeFrequentlyListener,
													NetworkTipDialog.onClickListener{
	/**
	 * These are session-only permissions that are only ever set to true, so once granted they last
	 * as long as this instance.
	 */
	private boolean isAudioflowPlay = false;
	private boolean isDownLoadflowPlay = false;
	
	private NetworkPresenter networkPresenter;
	
	private NetworkTipDialog mNetDialog;

	/**
	 * With a null context no dialog exists, so pauses still happen but the user is never asked.
	 */
	public NetStatusWatcher(Context context) {
		if (context != null){ 
			mNetDialog = new NetworkTipDialog(context, this); 
		} 
		startWatch();
	}
	
	public void allowAudioByFlow() {
		isAudioflowPlay = true;
	}
	
	public boolean isAllowAudioByFlow() {
		return isAudioflowPlay 
				|| SP.getInstance().readBoolean(SPType.FLOW_PLAY_SWITCH, false);
	}
	
	public void allowDownloadByFlow() {
		isDownLoadflowPlay = true;
	}
	
	public boolean isAllowDownLoadByFlow() {
		return isDownLoadflowPlay 
				|| SP.getInstance().readBoolean(SPType.FLOW_DOWNLOAD_SWITCH, false);
	}
	
	private void startWatch () {
		if (networkPresenter == null)
			networkPresenter = new NetworkPresenter();
		networkPresenter.setOnWifiConnectedListener(this);
		networkPresenter.setOnOnlineListener(this);
		networkPresenter.setOnOfflineListener(this);
		networkPresenter.setOnNetChangeFrequentlyListener(this);
		networkPresenter.observeConnectivity();
	}
	
	/**
	 * After this mNetDialog is null, so onWifiTo4G shows no further dialog.
	 */
	public void endWatch () {
		if (networkPresenter != null) {
			networkPresenter.onDestroy();
		}
		if (mNetDialog != null && mNetDialog.isShowing()) {
			mNetDialog.dismiss();
		}
		mNetDialog = null;
	}

	@Override
	public void onWifiConnected(boolean isWifiConnected) {
		if (isWifiConnected ) {
			if (existDownload()) {
				// 恢复所有的下载
				FileManager.getInstance().resumeAllDownload();
			}
		}
	}

	@Override
	public void onWifiTo4G() {
		// Local playback is excluded, so only non-local playing counts as a stream.
		boolean isPlayingStream = RadioManager.getInstance().isPlaying() && !RadioManager.getInstance().isLocalPlay();
		boolean isPlayingRecord = RadioManager.getInstance().getAudioHelper().isAudioPlay();
		boolean existDownload = existDownload();
		if (isPlayingStream || isPlayingRecord || existDownload) {
			boolean allowAudioRecordFlow = isAllowAudioByFlow();
			boolean allowDownloadByFlow = isAllowDownLoadByFlow();
			
			if (isPlayingStream && !allowAudioRecordFlow) {
				RadioManager.getInstance().pause(true);
			}
			if (isPlayingRecord && !allowAudioRecordFlow) {
				RadioManager.getInstance().getAudioHelper().pausePlayingAac();
			}

			// Allowed downloads are actively resumed on the switch, not just left as they were.
			if (existDownload) {
				if (!allowDownloadByFlow) {
					FileManager.getInstance().pauseAllDownload();
				} else {
					FileManager.getInstance().resumeAllDownload();
				}
			}
			
			// 提示类型: 0 直播流, 1 音频, 2 下载, 3 直播流和下载, 4 音频和下载
			int type = -1;
			
			// Stream plus download with neither allowed gives 3, and the same with recorded audio
			// gives 4. Audio allowed but downloads not falls through to 2. Downloads allowed but
			// audio not gives 0 for a stream or 1 for audio. When everything is allowed, type
			// stays -1 and no dialog appears.
			if (!allowAudioRecordFlow && !allowDownloadByFlow
					&& (isPlayingRecord || isPlayingStream) && existDownload) {
				if (isPlayingStream) {
					type = 3;
				} else {
					type = 4;
				}
			} else if (!allowAudioRecordFlow && (isPlayingRecord || isPlayingStream)) {
				if (isPlayingStream) {
					type = 0;
				} else{
					type = 1;
				}
			} else if (!allowDownloadByFlow && existDownload) {
				type = 2;
			}
			
			// The dialog cannot be dismissed by touch or back, so onClick is the only way out of
			// it.
			if (type != -1 && mNetDialog != null && !mNetDialog.isShowing()) {
				mNetDialog.setType(type);
				mNetDialog.setCanceledOnTouchOutside(false);
				mNetDialog.setCancelable(false);
				mNetDialog.show();
			}
		}
	}

	@Override
	public void onOnline() {
		// Without data permission nothing is resumed here; resuming on Wi-Fi happens in
		// onWifiConnected.
		if (existDownload() && isAllowDownLoadByFlow()) {
			FileManager.getInstance().resumeAllDownload();
		}
	}

	@Override
	public void onOffline() {
		ToastUtil.showToast("网络连接不给力，请检查下吧～");
	}

	@Override
	public void onNetChangeFrequently() {
		ToastUtil.showToast("网络异常，请检查您的网络设置");
	}

	private boolean existDownload() {
		return FileManager.getInstance().existDownload();
	}
	
	/**
	 * Also grants the session flag, so a later loss of Wi-Fi keeps downloads going.
	 */
	private void resumeDownload() {
		FileManager.getInstance().resumeAllDownload();
		allowDownloadByFlow();
	}
	
	private void resumePlayStream() {
		allowAudioByFlow();
		// A phone live room is resumed by toggling it; other streams resume through RadioManager.
		if( ILiveRoomImpl.getInstance().isPhone()){
			ILiveRoomImpl.getInstance().togglePlay();
		}else{
            RadioManager.getInstance().resume();
		}
	}
	
	private void resumePlayAudio() {
		allowAudioByFlow();
		RadioManager.getInstance().getAudioHelper().resumePlayingAac();
	}
	
	@Override
	public void onClick(boolean isContinue) {
		int type = mNetDialog.getType();
		if (isContinue) {
			// 切换成流量播放或者继续播放
			switch (type) {
			case 0:
				resumePlayStream();
				break;
			case 1:
				resumePlayAudio();
				break;
			case 2:
				resumeDownload();
				break;
			case 3:
				resumePlayStream();
				resumeDownload();
				break;
			case 4:
				resumePlayAudio();
				resumeDownload();
				break;
			}
		} else {
			// 点了暂停，播放的话要停止下
			if (type == 1 || type == 4) {
				// Only recorded audio is stopped here; a paused stream and paused downloads stay
				// paused.
				RadioManager.getInstance().getAudioHelper().stopPlayingAac();
			}
		}
		mNetDialog.dismiss();
	}
}
