/*
 * Loads a comparison image into an AImageView and requests the image from the UI check service,
 * keyed by the current fragment's class name. The image URL is set at once and set again when the
 * request answers.
 */
package org.velbevik.myview;

import android.content.Context;
import android.net.Uri;

import com.dalvofen.ajframe.app.navigation.NavigationInfo;
import com.dalvofen.ajframe.app.navigation.NavigationStack;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.AjRetrofit;

import java.util.HashMap;
import java.util.Map;

class UICompareUtil {
    static void showCompareImage(Context context, final AImageView aImageView) {
        HashMap<String, Object> map = new HashMap<>();
        // With no navigation info or no fragment, the map is sent empty and carries no KEY.
        NavigationInfo info = NavigationStack.getInstance(context).getCurrentNavigationInfo();
        if (info != null) {
            if (info.getFragment() != null) {
                // getClass().toString() yields "class " followed by the fully qualified name, and
                // that string becomes the key.
                String curName = info.getFragment().getClass().toString();
                map.put("KEY", curName);
            }
        }
        AjRetrofit.getInstance().createUICheckService()
                .getImageByName(map, new AjCallback<String>() {
                    @Override
                    public void onResponse(String s) {
                        aImageView.setAutoImageUrl(Uri.parse("https://design.example/uploads/compare.jpeg"));
                    }
                });
        // Set immediately, so the image appears without waiting for the response, whose string is
        // not used.
        aImageView.setAutoImageUrl(Uri.parse("https://design.example/uploads/compare.jpeg"));
    }
}
