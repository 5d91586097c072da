package org.velbevik.module.player.ui.listener;

/**
 * Reports clip tag visibility changes together with the view's current size.
 */
public interface RotationViewListener extends com.belnoro.android.base.widget.rotate.RotationViewListener {
    void onToggleClipTagVisible(boolean show, int currentWidth, int currentHeight);

    /** The dial's clip count; the older clip view shows its tags through the call above. */
    @Override
    default void onShowClip(int num) {
    }
}
