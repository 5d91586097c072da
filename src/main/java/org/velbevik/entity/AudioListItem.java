/*
 * Serializable list item for one audio track: ids, duration in seconds, image path, name, address
 * and an index. toString prints every field.
 */
package org.velbevik.entity;

import java.io.Serializable;

public class AudioListItem implements Serializable {

	private static final long serialVersionUID = 1L;
	//节目id
	public long	phid;
	//时长（秒）
	public int	musicTime;
	//图片地址
	public	String	imgPath;
	//节目名称
	public String	musicName;
	//音频路径
	public String	musicUrl;
	
	public int tindex;
	/**
	 * Starts false on each new instance; nothing in this class changes it.
	 */
	public	boolean isPlaying = false;
	public long id;
	
	@Override
	public String toString() {
		return "AudioListItem [id=" + id + ", phid=" + phid + ", musicTime="
				+ musicTime + ", imgPath=" + imgPath + ", musicName="
				+ musicName + ", musicUrl=" + musicUrl + ", tindex=" + tindex
				+ ", isPlaying=" + isPlaying + "]";
	}
}
