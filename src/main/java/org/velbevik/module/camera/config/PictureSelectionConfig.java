package org.velbevik.module.camera.config;

/**
 * The older album page's shared choices: what it lists (mimeType, 1 pictures), whether one or
 * several are picked (selectionMode, 1 one), whether GIFs are listed, and the video length bounds
 * in seconds.
 */
public class PictureSelectionConfig {

    public int mimeType;
    public int selectionMode = 2;
    public boolean isGif;
    public int videoMaxSecond;
    public int videoMinSecond;

    private static PictureSelectionConfig instance;

    public static PictureSelectionConfig getInstance() {
        if (instance == null) {
            instance = new PictureSelectionConfig();
        }
        return instance;
    }
}
