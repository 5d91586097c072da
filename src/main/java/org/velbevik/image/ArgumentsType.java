/*
 * String keys for passing image data in bundles. In the code shown, the managers in the event
 * package write the EXTRA_ keys into ImagePagerFragment arguments.
 */
package org.velbevik.image;

public class ArgumentsType {
    public static final String STATE_POSITION = "state_position";
    public static final String IMAGE_URL= "image_url";
    public static final String IMAGE_TYPE= "image_type";

    /**
     * These three keys must match between the writer and ImagePagerFragment. Renaming one of them
     * breaks the image index, the image list or the placeholder handoff.
     */
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_DEFAULT = "image_default";
    public static final String EXTRA_IS_LIVE_ROOM = "isLiveRoom";
}
