package org.velbevik.cordova;

import android.content.Context;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.ajhttp.retrofit.bean.ImageOptions;

import java.util.ArrayList;

/**
 * The older pages' client for the web views that show a rich-text description, written from their
 * callers: once a page has loaded it makes the page's pictures call the JsObject bound as
 * "imagelistner" and tells the callback the content's height; a tapped picture reaches the
 * callback with its place among the pictures that setImageList gave.
 */
public class MyWebClient extends WebViewClient {

    private static final String JS_OPEN_IMAGE = "javascript:(function(){var objs = document.getElementsByTagName(\"img\"); for(var i=0;i<objs.length;i++)  {    objs[i].onclick=function()      {          window.imagelistner.openImage(this.src);      }  }})()";

    private Callback mCallback;
    private ArrayList<ImageOptions> mImageList = new ArrayList<>();

    /** The page's context; the client keeps nothing of it. */
    public MyWebClient(Context context) {
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setImageList(ArrayList<ImageOptions> imageList) {
        mImageList = imageList == null ? new ArrayList<ImageOptions>() : imageList;
    }

    @Override
    public void onPageFinished(final WebView view, String url) {
        super.onPageFinished(view, url);
        view.loadUrl(JS_OPEN_IMAGE);
        view.post(new Runnable() {
            @Override
            public void run() {
                view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                if (mCallback != null) {
                    mCallback.onGetContentHeight(view, view.getMeasuredHeight());
                }
            }
        });
    }

    public interface Callback {
        void onGetContentHeight(WebView view, int height);

        /** A tapped picture: the page's pictures and its place among them (0 when not found). */
        default void onOpenImage(ArrayList<ImageOptions> images, int position) {
        }
    }

    /** Bound as "imagelistner": the page's pictures call openImage with their address. */
    public class JsObject {

        @JavascriptInterface
        public void openImage(String img) {
            int position = 0;
            for (int i = 0; i < mImageList.size(); i++) {
                if (mImageList.get(i) != null && img != null && img.equalsIgnoreCase(mImageList.get(i).url)) {
                    position = i;
                }
            }
            if (mCallback != null) {
                mCallback.onOpenImage(mImageList, position);
            }
        }
    }
}
