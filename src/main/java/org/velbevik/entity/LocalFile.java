package org.velbevik.entity;

import com.dalvofen.ajframe.utils.ImageUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One picture or video on the phone, as the older gallery and pickers show it; filled by
 * LocalImageHelper's scan of the media store.
 */
public class LocalFile implements Serializable {

	// 0: picture, 1: video
	private int fileType;
	// content uri of the picture
	private String originalUri;
	// uri the grid shows; the picture's own uri when no smaller one is known
	private String thumbnailUri;
	// file path of the video
	private String videoUrl;
	// mime type, e.g. image/gif
	private String imageType;
	private long size;
	// video length in ms
	private int duration;

	public int getFileType() {
		return fileType;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	public String getOriginalUri() {
		return originalUri == null ? "" : originalUri;
	}

	public void setOriginalUri(String originalUri) {
		this.originalUri = originalUri;
	}

	public String getThumbnailUri() {
		return thumbnailUri == null ? getOriginalUri() : thumbnailUri;
	}

	public void setThumbnailUri(String thumbnailUri) {
		this.thumbnailUri = thumbnailUri;
	}

	public String getVideoUrl() {
		return videoUrl == null ? "" : videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getImageType() {
		return imageType == null ? "" : imageType;
	}

	public void setImageType(String imageType) {
		this.imageType = imageType;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	/**
	 * A gif of 2M or more can't be uploaded.
	 */
	public boolean isGifOverSize() {
		return ImageUtils.isGifTypeByType(imageType) && size >= 2 * 1024 * 1024;
	}

	/**
	 * Where the same picture (or video) stands in the list, -1 when it is not there.
	 */
	public int getSameImagePosition(ArrayList<LocalFile> list) {
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				LocalFile other = list.get(i);
				if (other != null && fileType == other.fileType
						&& (fileType == 0 ? getOriginalUri().equals(other.getOriginalUri()) : getVideoUrl().equals(other.getVideoUrl()))) {
					return i;
				}
			}
		}
		return -1;
	}

	public boolean isSameImage(ArrayList<LocalFile> list) {
		return getSameImagePosition(list) != -1;
	}
}
