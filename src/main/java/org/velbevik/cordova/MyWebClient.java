package org.velbevik.cordova;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.ajhttp.retrofit.bean.ImageOptions;

import java.util.ArrayList;

import org.velbevik.callback.NavigateCallback;

/**
 * The older pages' web client for html text: once a page is loaded, a tap on one of its images
 * has the host open the images of that text (set with setImageList) at that image.
 */
public class MyWebClient extends WebViewClient {

    private static final String JS_OPEN_IMAGE = "javascript:(function(){var objs = document.getElementsByTagName(\"img\"); for(var i=0;i<objs.length;i++)  {    objs[i].onclick=function()      {          window.imagelistner.openImage(this.src);      }  }})()";

    private Context mContext;
    private ArrayList<ImageOptions> mImageList;

    public MyWebClient(Context context) {
        mContext = context;
    }

    public void setImageList(ArrayList<ImageOptions> imageList) {
        mImageList = imageList;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        view.loadUrl(JS_OPEN_IMAGE);
    }

    public class JsObject {

        @JavascriptInterface
        public void openImage(String img) {
            if (mImageList == null || !(mContext instanceof NavigateCallback)) {
                return;
            }
            int position = 0;
            for (int i = 0; i < mImageList.size(); i++) {
                if (mImageList.get(i).url.equalsIgnoreCase(img)) {
                    position = i;
                }
            }
            final int pos = position;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ((NavigateCallback) mContext).openImages(mImageList, pos);
                }
            });
        }
    }
}
