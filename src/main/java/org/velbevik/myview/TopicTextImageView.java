package org.velbevik.myview;

import android.content.Context;

import java.util.ArrayList;

import org.velbevik.entity.TextImage;
import org.velbevik.event.OnOpenListener;

/**
 * A topic's content blocks (text and pictures, as a reply's); its audio blocks are kept in
 * audioTextImages (null when the topic has none), and the item's event listener and the playing
 * audio are handed in by the topic item views.
 */
public class TopicTextImageView extends ReplyTextImageView {

	public ArrayList<TextImage> audioTextImages;
	private OnOpenListener eventListener;
	private int audioPosition = -1;
	private int playingPhid;

	public TopicTextImageView(Context context) {
		super(context);
	}

	public void setEventListener(OnOpenListener eventListener) {
		this.eventListener = eventListener;
	}

	/**
	 * Shows the blocks; maxImages is how many pictures a topic shows in the list.
	 */
	public void setTexts(ArrayList<TextImage> textImages, int maxImages) {
		audioTextImages = null;
		ArrayList<TextImage> shown = new ArrayList<TextImage>();
		int images = 0;
		for (TextImage textImage : textImages) {
			if ("audio".equals(textImage.type)) {
				if (audioTextImages == null) {
					audioTextImages = new ArrayList<TextImage>();
				}
				audioTextImages.add(textImage);
			} else if (!"img".equals(textImage.type) || images++ < maxImages) {
				shown.add(textImage);
			}
		}
		setTexts(shown);
	}

	public void setAudioChanged(int position, int phid) {
		audioPosition = position;
		playingPhid = phid;
	}

	public void setAudioChanged(int phid) {
		playingPhid = phid;
	}
}
