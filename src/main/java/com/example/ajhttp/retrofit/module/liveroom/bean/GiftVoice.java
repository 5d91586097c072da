/*
 * Serializable holder for a gift's voice clip address, animation image address and play duration;
 * getters return fields unchanged, so unset strings read as null and the duration as 0.
 */
package com.example.ajhttp.retrofit.module.liveroom.bean;

import java.io.Serializable;

public class GiftVoice implements Serializable {
	private String voiceUrl;// 语音播放地址
	private String gifImgPath;// 播放动画地址
	private int duration;// 播放时长
	
	public GiftVoice() {
	}

	public String getVoiceUrl() {
		return voiceUrl;
	}

	public void setVoiceUrl(String voiceUrl) {
		this.voiceUrl = voiceUrl;
	}

	public String getGifImgPath() {
		return gifImgPath;
	}

	public void setGifImgPath(String gifImgPath) {
		this.gifImgPath = gifImgPath;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

}
