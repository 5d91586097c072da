package com.belnoro.android.base.crop;

/**
 * Posted on the EventBus once a cropped image is uploaded; carries the uploaded image's path (URL).
 */
public class CropEvent {

    private final String imagePath;

    public CropEvent(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }
}
