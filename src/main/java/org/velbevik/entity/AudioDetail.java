/*
 * Holds a play flag, image path, live address and intro text for audio.
 */
package org.velbevik.entity;

public class AudioDetail {
	public boolean isPlay;
	public String imgPath;
	public String liveUrl;
	public String audioIntro;
}
