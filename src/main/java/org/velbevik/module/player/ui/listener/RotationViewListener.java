package org.velbevik.module.player.ui.listener;

/**
 * Reports clip tag visibility changes together with the view's current size.
 */
public interface RotationViewListener {
    void onToggleClipTagVisible(boolean show, int currentWidth, int currentHeight);
}
