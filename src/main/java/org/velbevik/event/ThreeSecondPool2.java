package org.velbevik.event;

/**
 * The event on which the older community page turns its announcement line to the next
 * announcement (it carries nothing).
 */
public class ThreeSecondPool2 {
}
