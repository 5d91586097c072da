package org.velbevik.brand.ui.event;

/**
 * Posted on the EventBus once a post (topic or vote) has been sent, whatever the result, so that
 * lists showing the brand's topics reload.
 */
public class ResetEvent {
}
