/*
 * Builds ImagePagerFragment arguments and pushes the fragment through the context, which must
 * implement NavigateCallback. Either method can be used: one shows a single network URL with a
 * placeholder, and one shows a caller-supplied list starting at an index. Both use the
 * ArgumentsType keys for the index and the image list.
 */
package org.velbevik.event;

import android.content.Context;
import android.os.Bundle;

import com.example.ajhttp.services.communuty.model.topiclist.ImageOptions;

import java.util.ArrayList;

import org.velbevik.callback.NavigateCallback;
import org.velbevik.image.ArgumentsType;
import org.velbevik.module.image.ImagePagerFragment;

public class EnterImagePagerManager {
    /**
     * Wraps the single URL in a one-element ImageOptions list, so the pager index is always 0.
     * placeHolderId is stored under EXTRA_IMAGE_DEFAULT, which the list variant never sets.
     */
    public static void enterImagePagerNet(Context context,String url,int placeHolderId){
        ArrayList<ImageOptions> list = new ArrayList<>();
        ImageOptions imageOptions = new ImageOptions();
        imageOptions.url = url;
        list.add(imageOptions);
        ImagePagerFragment fragment = new ImagePagerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ArgumentsType.EXTRA_IMAGE_INDEX, 0);
        bundle.putInt(ArgumentsType.EXTRA_IMAGE_DEFAULT, placeHolderId);
        bundle.putSerializable(ArgumentsType.EXTRA_IMAGE_URLS, list);
        fragment.setArguments(bundle);
        ((NavigateCallback)context).pushFragment(fragment,"照片");
    }

    /**
     * The caller is responsible for keeping index within the list bounds; it is passed through
     * unchecked.
     */
    public static void enterImagePager(Context context,int index,ArrayList<ImageOptions> list){
        ImagePagerFragment fragment = new ImagePagerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ArgumentsType.EXTRA_IMAGE_INDEX, index);
        bundle.putSerializable(ArgumentsType.EXTRA_IMAGE_URLS, list);
        fragment.setArguments(bundle);
        ((NavigateCallback)context).pushFragment(fragment,"照片");
    }
}
