package org.velbevik.module.input.ui.callback;

/**
 * Handed to the live room input panel, which keeps it; the panel calls nothing on it.
 */
public interface onGiftRewardCallback {
}
