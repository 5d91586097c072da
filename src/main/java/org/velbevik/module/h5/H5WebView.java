/*
 * WebView that renders base64-encoded HTML and hands the images found in it to its client. Every
 * constructor applies the same settings and installs a MyWebClient as both the page client and a
 * script object.
 */
package org.velbevik.module.h5;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Base64;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.velbevik.cordova.MyWebClient;
import org.velbevik.utils.HtmlUtil;

public class H5WebView extends WebView {
    private MyWebClient mWebClient;

    public H5WebView(Context context) {
        super(context);
        initSetting();
    }

    public H5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSetting();
    }

    public H5WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSetting();
    }

    private void initSetting() {
        WebSettings settings = getSettings();
        // JavaScript stays off only for this one release and model pair.
        if (Build.VERSION.RELEASE.contains("4.4.2") && Build.MODEL.contains("SCH-I959")) {
            settings.setJavaScriptEnabled(false);
        } else {
            settings.setJavaScriptEnabled(true);
        }
        settings.setBuiltInZoomControls(false);
        settings.setPluginState(WebSettings.PluginState.ON);

        mWebClient = new MyWebClient(getContext());
        setWebViewClient(mWebClient);
        // Page scripts reach the client's JsObject under the name imagelistner.
        addJavascriptInterface(mWebClient.new JsObject(), "imagelistner");
        setFocusable(false);
    }

    public void setData(String data) {
        String result;
        try {
            // A decode failure is caught below and only printed, so the previous page stays
            // loaded.
            result = new String(Base64.decode(data, Base64.DEFAULT));
            mWebClient.setImageList(HtmlUtil.getHtmlImage(result));
            // Loads with a null base URL and a null MIME type; the image list has already been set
            // on the client before loading.
            loadDataWithBaseURL(null, result, null, "utf-8", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
