package org.velbevik.myview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import org.velbevik.R;

/**
 * Holds the spacer of the older screens' music bar, the player bar shown at the bottom while
 * something is in the play list (the bar itself is the player's own view).
 */
public final class MusicView {

    private MusicView() {
    }

    /**
     * A list footer as tall as the music bar, so a list's last row can scroll clear of the bar;
     * lists hide it while nothing is in the play list.
     */
    public static class PlaceHolderView extends View {

        public PlaceHolderView(Context context) {
            super(context);
            setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    context.getResources().getDimensionPixelOffset(R.dimen.y_48_00)));
        }
    }
}
