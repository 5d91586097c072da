/*
 * Opens the full-screen image pager for the files of a ContentAttach, starting at a given index. A
 * single shared instance is used for this.
 */
package org.velbevik.event;

import android.content.Context;
import android.os.Bundle;

import com.example.ajhttp.services.communuty.model.topiclist.ContentAttach;

import org.velbevik.callback.NavigateCallback;
import org.velbevik.image.ArgumentsType;
import org.velbevik.module.image.ImagePagerFragment;

public class EnterBigImage {

    /**
     * Created lazily on the first getinstance call; there is no locking, so first use is expected
     * on one thread.
     */
    private static EnterBigImage enterBigImage;
    private EnterBigImage(){

    }

    public static EnterBigImage getinstance(){

        if(enterBigImage == null)
            enterBigImage = new EnterBigImage();

        return enterBigImage;
    }


    /**
     * Puts contentAttach.files and the start index into the pager arguments. Any exception, such
     * as a null attachment or a context that is not a NavigateCallback, is caught, and nothing is
     * shown.
     */
    public void enterImage(Context context,ContentAttach contentAttach,int index){
        try {
            ImagePagerFragment fragment = new ImagePagerFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(ArgumentsType.EXTRA_IMAGE_INDEX, index);
            bundle.putSerializable(ArgumentsType.EXTRA_IMAGE_URLS, contentAttach.files);
            fragment.setArguments(bundle);

            ((NavigateCallback) context).pushFragment(fragment, "照片");
        }catch (Exception e){

        }
    }


}
