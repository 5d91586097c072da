package org.velbevik.event;

/**
 * Posted on the event bus when a share is done, so the pages that wait for it refresh.
 */
public class ShareEvent {
}
