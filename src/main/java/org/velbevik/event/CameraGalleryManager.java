/*
 * Opens a local album picker screen by pushing one of two fragment types through the hosting
 * context. Both entry methods do the same setup. They reset the shared LocalImageHelper selection
 * state and store the remaining and maximum picture counts in it. They also pass the caller's
 * ResultReceiver in the fragment arguments so the picker can report back. The static count and
 * code fields are public and mutable; callers use them as limits and result codes.
 */
package org.velbevik.event;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;

import org.velbevik.callback.NavigateCallback;
import org.velbevik.module.community.ui.LocalAlbumDetailFragment;
import org.velbevik.module.download.view.LocalAlbumDetailDirectFragment;
import org.velbevik.utils.LocalImageHelper;

public class CameraGalleryManager {
    /**
     * Per-feature selection limits, meant to be passed as the size argument of the entry methods
     * below; topic posts allow up to 9 pictures.
     */
    public static int POST_TOPIC_MAX_COUNT = 9,POST_REPLY_MAX_COUNT=1,POST_MESSAGE_MAX_COUNT=1,UPLOAD_CORDOVA_MAX_COUNT=1;
    /**
     * Result and source codes, presumably delivered through the ResultReceiver; they are plain
     * mutable ints, not final constants.
     */
    public static int CAMERA_CODE = 0x01,GALLERY_CODE = 0x02,UPLOAD_SUCCESS=0x03,UPLOAD_NOTHING=0x04;


    /**
     * The context must implement NavigateCallback; otherwise the cast at the end throws
     * ClassCastException after the helper state has already been changed.
     */
    public static void enterCameraGalleryFragment(Context context, ResultReceiver resultReceiver, int size, int selectedSize){

        LocalAlbumDetailFragment fragment = new LocalAlbumDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("resultReceiver",resultReceiver);
        fragment.setArguments(bundle);
        // Clearing the checked items must come before the new limits are set, so earlier picks do
        // not count against this session.
        LocalImageHelper.getInstance().getCheckedItems().clear();
        // Remaining slots are the limit minus what the caller already holds; for example, size 9
        // with 2 selected leaves 7.
        LocalImageHelper.getInstance().setLefSize(size-selectedSize);
        LocalImageHelper.getInstance().setMaxSize(size);
        ((NavigateCallback)context).pushFragment(fragment,"选择图片");
    }

    /**
     * Same setup as enterCameraGalleryFragment, but it opens LocalAlbumDetailDirectFragment
     * instead.
     */
    public static void enterCameraGalleryFragmentDirect(Context context, ResultReceiver resultReceiver, int size, int selectedSize){

        LocalAlbumDetailDirectFragment fragment = new LocalAlbumDetailDirectFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("resultReceiver",resultReceiver);
        fragment.setArguments(bundle);
        LocalImageHelper.getInstance().getCheckedItems().clear();
        LocalImageHelper.getInstance().setLefSize(size-selectedSize);
        LocalImageHelper.getInstance().setMaxSize(size);
        ((NavigateCallback)context).pushFragment(fragment,"选择图片");
    }
}
