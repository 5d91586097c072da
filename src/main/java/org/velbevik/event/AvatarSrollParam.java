/*
 * Holds two integer constants: a local avatar scroll size and a local avatar size.
 */
package org.velbevik.event;

public class AvatarSrollParam {
    public static final int lOCAL_AVATAR_SCROLL_SIZE = 2;
    public static final int lOCAL_AVATAR_SIZE = 3;

}
