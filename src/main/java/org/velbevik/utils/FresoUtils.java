package org.velbevik.utils;

/**
 * The older callers' name for the program's {@link com.belnoro.android.support.frame.utils.ImageUtils},
 * which holds what they call of Fresco (isImageInMemory).
 */
public class FresoUtils extends com.belnoro.android.support.frame.utils.ImageUtils {
}
