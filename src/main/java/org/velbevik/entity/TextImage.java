/*
 * Serializable block of mixed content that is either text, held in content, or an image, described
 * by imageOptions.
 */
package org.velbevik.entity;

import com.belnoro.android.base.bean.ImageOptions;

import java.io.Serializable;

public class TextImage implements Serializable {
	private static final long serialVersionUID = 1L;

	public String content;
	/** image/text **/
	public String type;
	/** html/text **/
	public String textType;

	public ImageOptions imageOptions;

	public TextImage() {
	}

	/**
	 * Text blocks leave imageOptions null.
	 */
	public TextImage(final String text, final String type, final String textType) {
		super();
		this.content = text;
		this.type = type;
		this.textType = textType;
	}

	/**
	 * Image blocks get empty content and textType fixed to html; only imageOptions describes the
	 * picture.
	 */
	public TextImage(final ImageOptions imageOptions,
			final String type) {
		super();
		this.content = "";
		this.type = type;
		this.textType = "html";

		this.imageOptions = imageOptions;
	}
}
