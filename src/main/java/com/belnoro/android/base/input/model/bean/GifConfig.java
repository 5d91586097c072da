/*
 * Serializable record for one GIF entry: a numeric id, a name, and paths to a GIF and a PNG image;
 * GifManager stores lists of these as JSON.
 */
package com.belnoro.android.base.input.model.bean;

import java.io.Serializable;

public class GifConfig implements Serializable {
	private int gifId;
	private String gifName;
	private String gifImgPath;
	private String pngImgPath;

	public int getGifId() {
		return gifId;
	}

	public void setGifId(int gifId) {
		this.gifId = gifId;
	}

	/**
	 * Each string getter returns "" instead of null, so unset fields read as empty.
	 */
	public String getGifName() {
		return gifName == null ? "" : gifName;
	}

	public void setGifName(String gifName) {
		this.gifName = gifName;
	}

	public String getGifImgPath() {
		return gifImgPath == null ? "" : gifImgPath;
	}

	public void setGifImgPath(String gifImgPath) {
		this.gifImgPath = gifImgPath;
	}

	public String getPngImgPath() {
		return pngImgPath == null ? "" : pngImgPath;
	}

	public void setPngImgPath(String pngImgPath) {
		this.pngImgPath = pngImgPath;
	}
}
