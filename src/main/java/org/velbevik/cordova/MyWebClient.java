package org.velbevik.cordova;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.ajhttp.retrofit.bean.ImageOptions;

import java.util.ArrayList;

import org.velbevik.callback.NavigateCallback;

/**
 * The older pages' web client for html text: once a page is loaded, a tap on one of its images
 * has the host open the images of that text (set with setImageList) at that image, and the
 * callback, when set, is told the content's height.
 */
public class MyWebClient extends WebViewClient {

    private static final String JS_OPEN_IMAGE = "javascript:(function(){var objs = document.getElementsByTagName(\"img\"); for(var i=0;i<objs.length;i++)  {    objs[i].onclick=function()      {          window.imagelistner.openImage(this.src);      }  }})()";

    private Context mContext;
    private ArrayList<ImageOptions> mImageList;
    private Callback mCallback;

    public MyWebClient(Context context) {
        mContext = context;
    }

    public void setImageList(ArrayList<ImageOptions> imageList) {
        mImageList = imageList;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public void onPageFinished(final WebView view, String url) {
        super.onPageFinished(view, url);
        view.loadUrl(JS_OPEN_IMAGE);
        if (mCallback != null) {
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
    }

    /** The page's content height, once it is loaded (the description views fold by it). */
    public interface Callback {
        void onGetContentHeight(WebView view, int height);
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
