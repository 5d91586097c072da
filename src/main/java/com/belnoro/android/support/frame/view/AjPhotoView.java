/*
 * Loads an image URI into the PhotoDraweeView through a new Fresco controller that reuses the
 * current one and autoplays animations. The width and height of each intermediate and final image
 * are passed to the inherited update. The optional OnResponse hears only the final result:
 * onSuccess with the image info, or onFailure.
 */
package com.belnoro.android.support.frame.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.belnoro.android.support.frame.listener.OnResponse;
import com.belnoro.android.support.frame.thirdparty.photodraweeview.PhotoDraweeView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;

public class AjPhotoView extends PhotoDraweeView {
    public AjPhotoView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public AjPhotoView(Context context) {
        super(context);
    }

    public AjPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AjPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * callBack may be null. Intermediate failures are not reported to it, and onSuccess can get
     * null info, in which case update is skipped.
     */
    public void setPhotoUri(Uri uri, OnResponse<ImageInfo> callBack) {
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setCallerContext(getContext())
                .setUri(uri)
                .setOldController(this.getController())
                .setAutoPlayAnimations(true)
                .setControllerListener(new BaseControllerListener<ImageInfo>() {

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        super.onFailure(id, throwable);
                        if (callBack != null) {
                            callBack.onFailure();
                        }
                    }

                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                        super.onFinalImageSet(id, imageInfo, anim);

                        if (imageInfo != null) {
                            update(imageInfo.getWidth(), imageInfo.getHeight());
                        }

                        if (callBack != null) {
                            callBack.onSuccess(imageInfo);
                        }
                    }

                    @Override
                    public void onIntermediateImageFailed(String id, Throwable throwable) {
                        super.onIntermediateImageFailed(id, throwable);
                    }

                    @Override
                    public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
                        // Intermediate images also go to update, so it sees each size before the
                        // final one arrives.
                        super.onIntermediateImageSet(id, imageInfo);
                        if (imageInfo != null) {
                            update(imageInfo.getWidth(), imageInfo.getHeight());
                        }
                    }
                })
                .build();

        setController(controller);
    }

}
