package org.velbevik.fragment;

/**
 * Told when a reply has been posted (or its posting ended).
 */
public interface onPostOverListener {
	void onPostOver();
}
