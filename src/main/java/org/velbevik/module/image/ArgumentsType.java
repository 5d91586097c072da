package org.velbevik.module.image;

/**
 * Argument keys used by the image fragments.
 */
public class ArgumentsType {

    /**
     * Bean of the image to display.
     */
    public static final String IMAGE_BEAN = "image_bean";

    /**
     * Image type.
     */
    public static final String IMAGE_TYPE = "image_type";

    /**
     * Index of the image.
     */
    public static final String IMAGE_INDEX = "image_index";

    /**
     * Image builder container
     */
    public static final String EXTRA_DATA = "image_builder";
}
