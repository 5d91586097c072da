/*
 * Builds a vertical stack of horizontal rows of SearchItemView tag cells, at most five children
 * per row, with a SearchTopView title heading the first row when a title is given. setTags fills
 * one row and calls itself for the next while rows come out full. Every cell reports opens to this
 * view, which sends each one on to the single listener set by setEventListener as a new event with
 * this view as its source.
 */
package org.velbevik.myview;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.entity.Tag;
import org.velbevik.event.EventListenerManager;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import com.belnoro.android.support.frame.utils.ScreenSize;

public class ClassificationItemView extends LinearLayout implements OnOpenListener {

	private EventListenerManager<OnOpenListener> listener = new EventListenerManager<OnOpenListener>();

	public ClassificationItemView(Context context, ArrayList<Tag> tags, String string) {
		super(context);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The margins are 35, 80 and 35 on the left, top and right, multiplied by ScreenSize.scale
		// and truncated to ints.
		layoutParams.setMargins((int) (ScreenSize.scale * 35.0), (int) (ScreenSize.scale * 80.0),
				(int) (ScreenSize.scale * 35.0), 0);
		setOrientation(LinearLayout.VERTICAL);
		setLayoutParams(layoutParams);
		setBackgroundColor(getResources().getColor(R.color.messsage_background));
		setTags(string, tags, 0);
	}

	public void setTags(String string, ArrayList<Tag> tags, int indexs) {
		LinearLayout linearLayout = new LinearLayout(getContext());
		linearLayout.setOrientation(HORIZONTAL);
		// The title must be non-null; when present it counts toward the five children, so the
		// first row then holds only four tags.
		if (!string.equalsIgnoreCase("")) {
			linearLayout.addView(new SearchTopView(getContext(), string));
		}
		// With a title and nine tags, the first row gets the title and tags 0 to 3, the second
		// gets tags 4 to 8, and the third call, starting at index 9, adds nothing.
		while (indexs < tags.size() && linearLayout.getChildCount() != 5) {
			SearchItemView searchItemView = new SearchItemView(getContext(), tags.get(indexs), tags.size(), indexs);
			searchItemView.setEventListener(this);
			linearLayout.addView(searchItemView);
			indexs++;
		}
		// A row with no children is left out, so the final empty call adds no blank row.
		if (linearLayout.getChildCount() > 0) {
			addView(linearLayout);
		}
		// The next row is built only after a full row, which ends the recursion once the tags run
		// out.
		if (linearLayout.getChildCount() == 5) {
			setTags("", tags, indexs);
		}
	}

	/**
	 * Any earlier listener is removed first, so only one listener gets the events.
	 */
	public void setEventListener(OnOpenListener listener) {
		this.listener.removeAllEventListener();
		this.listener.addEventListener(listener);
	}

	@Override
	public void onOpen(OpenEvent event) {
		// The event is built again with this view as its source, keeping the type, id and data of
		// the cell's event.
		listener.dispatchEvent("onOpen", new OpenEvent(this, event.getType(), event.getId(), event.getData()));
	}
}
