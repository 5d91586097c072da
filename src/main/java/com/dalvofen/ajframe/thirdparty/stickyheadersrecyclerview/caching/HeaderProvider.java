package com.dalvofen.ajframe.thirdparty.stickyheadersrecyclerview.caching;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * An interface for classes that want to provide header views for a sticky header decoration.
 */
public interface HeaderProvider {
	/**
	 * Provides a header {@link android.view.View} for the item at this position.
	 * @param position The position.
	 * @return The view which will be used as the header for this position.
	 */
	View getHeader(RecyclerView parent, int position);

	/**
	 * Drops cached header views so they are created again on the next request.
	 */
	void invalidate();
}
