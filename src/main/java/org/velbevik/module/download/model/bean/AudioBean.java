/*
 * Pairs an AudioTable with two UI flags, isCheck and isPlay, which stay false until set; it holds
 * no logic.
 */
package org.velbevik.module.download.model.bean;

import org.velbevik.db.bean.AudioTable;

public class AudioBean {

	public boolean isCheck;
	public boolean isPlay;

	public AudioTable audioTable;

	public AudioBean() {
		super();
	}

	public AudioBean(AudioTable audioTable) {
		super();
		this.audioTable = audioTable;
	}

}
