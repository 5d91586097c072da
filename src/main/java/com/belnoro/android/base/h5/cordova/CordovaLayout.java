/*
 * A FrameLayout that hosts a Cordova web view and implements CordovaWebView, mostly by forwarding
 * each call to an inner CordovaWebViewImpl and returning false or null while none exists. init
 * must run first: it builds the CordovaContext, reads config.xml preferences and plugins, creates
 * the engine and adds its view. Page state lives in pageStatus: loadUrl and reload set it to
 * started, and CordovaContext.onMessage advances it as Cordova reports page events, keeping the
 * layout hidden until a finish that follows a start. Taps on images in decoded HTML reach the
 * ViewListener through a JavaScript bridge.
 */
package com.belnoro.android.base.h5.cordova;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.belnoro.android.base.bean.ImageOptions;
import com.belnoro.android.base.manager.HttpRouter;
import com.belnoro.android.base.utils.HtmlUtil;
import com.belnoro.android.support.frame.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaResourceApi;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.ICordovaCookieManager;
import org.apache.cordova.PluginEntry;
import org.apache.cordova.PluginManager;
import org.apache.cordova.PluginResult;
import org.apache.cordova.engine.SystemWebView;

public class CordovaLayout extends FrameLayout implements CordovaWebView {

    public static final String ABOUT_BLANK = "about:blank";
    /**
     * Name under which this layout is exposed to page script; it must match the literal in init
     * and the window.imagelistner call in JS_OPEN_IMAGE.
     */
    public static final String IMAGE_LISTENER = "imagelistner";

    /** 页面结束 */
    public static final String ON_PAGE_FINISHED = "onPageFinished";
    /** 页面开启 */
    public static final String ON_PAGE_STARTED = "onPageStarted";
    /** 访问错误 */
    public static final String ON_RECEIVED_ERROR = "onReceivedError";
    /** 执行退出操作 */
    public static final String EXIT = "exit";

    /**
     * Prefix that turns a script into something WebView.loadUrl can run, as callJSFunc uses it.
     */
    public static final String JS_FUNC_PREFIX = "javascript:";

    protected CordovaPreferences cordovaPreferences;
    protected ArrayList<PluginEntry> pluginEntries;
    protected CordovaWebViewImpl cordovaWebViewImpl;

    private ViewListener listener;
    protected SystemWebView webView;
    /**
     * Created in init and shared with the host through CordovaInterfaceSetter; it is null before
     * init, so each callback that uses it checks for null first.
     */
    protected CordovaContext cordovaInterface;

    /**
     * 标示当前页面状态
     */
    public String pageStatus;

    /**
     * Read only at the end of init, so it must be set before init for the web view to request
     * focus.
     */
    public boolean needRequestFocus = false;


    public CordovaLayout(Context context) {
        super(context);
    }

    public CordovaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CordovaLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        if (cordovaInterface != null && state instanceof Bundle) {
            cordovaInterface.restoreInstanceState((Bundle) state);
        }
    }

    /**
     * Preconditions: the context must be an Activity, and an AppCompatActivity for
     * CordovaContext's cast, and this layout must already have layout params, because their width
     * and height size the web view.
     */
    public void init(Context context) {
        Activity activity = (Activity) context;
        cordovaInterface = new CordovaContext(activity);

        // Registers the interface with the host activity when that activity accepts one;
        // handleDestroy clears it again.
        if (context instanceof CordovaInterfaceSetter) {
            ((CordovaInterfaceSetter) context).setCordovaInterface(cordovaInterface);
        }

        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(context);

        cordovaPreferences = parser.getPreferences();
        // Lets the activity's intent extras act as preferences alongside those read from
        // config.xml.
        cordovaPreferences.setPreferencesBundle(activity.getIntent().getExtras());

        pluginEntries = parser.getPluginEntries();

        // setHeaders later depends on the engine being this type; with any other engine, headers
        // are ignored.
        CordovaWebViewEngine engine = new HeaderSystemWebViewEngine(context, cordovaPreferences);
        cordovaWebViewImpl = new CordovaWebViewImpl(engine);
        cordovaWebViewImpl.clearCache();
        cordovaWebViewImpl.getView().setLayoutParams(new FrameLayout.LayoutParams(getLayoutParams().width, getLayoutParams().height));
        addView(cordovaWebViewImpl.getView());

        // 初始化cordova
        if (!cordovaWebViewImpl.isInitialized()) {
            cordovaWebViewImpl.init(cordovaInterface, pluginEntries, cordovaPreferences);
        }

        // Runs after Cordova init so the plugin manager exists and can be handed to the context.
        cordovaInterface.onCordovaInit(cordovaWebViewImpl.getPluginManager());

        // getView() returns the engine's view, and the cast expects that engine to build a
        // SystemWebView.
        webView = (SystemWebView)getView();
        webView.getSettings().setJavaScriptEnabled(true);
        //注入方法让js处理图片点击事件,  window.imagelistner 对着imagelistner 随便设置，下面的JavascriptInterface也对应
        webView.addJavascriptInterface(this, "imagelistner");
        // Mixed-content mode exists only from API 21. Compatibility mode lets a secure page load
        // some insecure content, much as a browser would.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (needRequestFocus) {
            webView.requestFocusFromTouch();
        }
    }

    /**
     * Name of the bridge method that JS_OPEN_IMAGE calls; it must match openImage below.
     */
    public static final String OPEN_IMAGE = "openImage";

    /**
     * 自动添加点击图片函数
     */
    public static final String JS_OPEN_IMAGE = "javascript:(function(){var objs = document.getElementsByTagName(\"img\"); for(var i=0;i<objs.length;i++)  {    objs[i].onclick=function()      {          window.imagelistner.openImage(this.src);      }  }})()";


    /**
     * Called from page script, which WebView runs on a background thread rather than the UI
     * thread. Only sources containing jpg, jpeg, png or gif, in any case, pass. The position is
     * the last mImageList entry whose url equals the source ignoring case, or 0 if none does.
     * Example: a list of a.jpg and B.png with source "b.PNG" gives position 1.
     */
    @JavascriptInterface
    public void openImage(String img) {
        if (img.toLowerCase().contains("jpg") || img.toLowerCase().contains("jpeg") || img.toLowerCase().contains("png") || img.toLowerCase().contains("gif")) {
            // mImageList is filled only by setEncodeContent, so taps on pages loaded by URL
            // produce no callback.
            if(mImageList == null){
                return;
            }
            int i = 0;
            for(int j = 0;j<mImageList.size();j++){
                if(mImageList.get(j).url.equalsIgnoreCase(img)){
                    i = j;
                }
            }
            if(listener != null){
                listener.onOpenImage(mImageList,i);
            }
        }
    }



    /**
     * Only records the request code on the interface; the intent and options are not read.
     */
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (cordovaInterface != null) {
            cordovaInterface.setActivityResultRequestCode(requestCode);
        }

    }

    /**
     * Passes results to the interface, which hands them to the plugin waiting on that request.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (cordovaInterface != null) {
            cordovaInterface.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * 调用JS方法
     * @param func
     */
    public void callJSFunc(String func) {
        // Does nothing before init, while webView is still null. For example, "page_refresh()"
        // becomes "javascript:page_refresh()" and runs in the current page.
        if(webView != null) {
            webView.loadUrl(JS_FUNC_PREFIX + func);
        }
    }

    /**
     * 刷新页面，逻辑由H5实现
     */
    public void pageRefresh() {
        // loadUrl calls this instead of loading again when it is asked for the page that has
        // already finished.
        callJSFunc("page_refresh()");
    }

    /**
     * 停止媒体播放，逻辑由H5实现
     */
    public void pageStopH5Player() {
        callJSFunc("page_stopH5Player()");
    }


    /**
     * 页面停留操作，逻辑由H5实现
     */
    public void pageStop() {
        callJSFunc("pageStop()");
    }
    private ArrayList<ImageOptions> mImageList;
    /**
     * The content is Base64 HTML. It is decoded with default flags into a string in the platform
     * charset, its images are collected for openImage, and the markup is loaded with no base URL.
     * Bad Base64 is printed and ignored, which leaves the earlier image list in place.
     */
    public void setEncodeContent(String content) {
        try {
            WebView webView = (WebView) getView();
            String html = new String(Base64.decode(content, 0));
            mImageList = HtmlUtil.getHtmlImage(html);
            webView.loadDataWithBaseURL(null, html, null, "utf-8", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The listener gets page events from CordovaContext and image taps from openImage; with null,
     * both are dropped.
     */
    public void setViewListener(ViewListener listener) {
        this.listener = listener;
    }

    public void setHeaders(HashMap<String, String> map) {
        // Headers apply only when the engine is HeaderSystemWebViewEngine; otherwise the call does
        // nothing.
        if (cordovaWebViewImpl != null && cordovaWebViewImpl.getEngine() instanceof HeaderSystemWebViewEngine) {
            HeaderSystemWebViewEngine engine = (HeaderSystemWebViewEngine) cordovaWebViewImpl.getEngine();
            engine.setHeader(map);
        }
    }

    /**
     * Besides setting the user agent, this turns on wide viewport and overview mode so pages fit
     * the screen width. It does nothing before init.
     */
    public void setUserAgent(String ua) {
        if (cordovaWebViewImpl != null && cordovaWebViewImpl.getView() instanceof WebView) {
            WebView webView = (WebView) cordovaWebViewImpl.getView();
            webView.getSettings().setUserAgentString(ua);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
        }
    }

    /**
     * What onMessage returns for a forwarded event becomes the return value of
     * CordovaContext.onMessage.
     */
    public interface ViewListener {
        /**
         * WebView中处理后的消息
         * @param action    对应的操作
         * @param params    对应的操作携带参数
         * @return  返回对应的操作结果
         */
        Object onMessage(String action, Object params);

        /**
         * images is the list built by setEncodeContent, and position is the index that openImage
         * chose.
         */
        void onOpenImage(ArrayList images, int position);
    }


    /**
     * cordova接口
     */
    public class CordovaContext extends CordovaInterfaceImpl {
        CordovaContext(Activity activity) {
            // Cordova 10 takes an AppCompatActivity; the app's activities are.
            super((AppCompatActivity) activity);
        }

        /**
         * Started, error and exit events hide the whole layout and record the event. A finish
         * counts only right after a start: it shows the layout, injects JS_OPEN_IMAGE and forwards
         * the event. The listener's return value goes back to Cordova; every other case returns
         * null.
         */
        @Override
        public Object onMessage(String id, Object data) {
            switch (id) {
                case ON_PAGE_STARTED:
                case ON_RECEIVED_ERROR:
                case EXIT: {
                    setVisibility(GONE);
                    pageStatus = id;
                    if(listener != null){
                        return listener.onMessage(id, data);
                    }
                    break;
                }
                case ON_PAGE_FINISHED: {
                    // This check drops a finish that did not follow a start, such as one after an
                    // error or a repeated finish, so the layout stays hidden.
                    if(TextUtils.equals(pageStatus,ON_PAGE_STARTED)) {
                        setVisibility(VISIBLE);
                        pageStatus = id;
                        // Injected on each finish because the new page's img elements have no
                        // click handlers yet.
                        webView.loadUrl(JS_OPEN_IMAGE);
                        if(listener != null){
                            return listener.onMessage(id, data);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
            return null;
        }

        /**
         * Takes a plain Activity and casts it; handleDestroy passes null, which the cast allows.
         */
        public void setActivity(Activity activity) {
            this.activity = (AppCompatActivity) activity;
        }
    }


    /**
     * Forwards the caller's arguments and does nothing until init has built the inner view.
     */
    @Override
    public void init(CordovaInterface cordovaInterface, List<PluginEntry> pluginEntries, CordovaPreferences preferences) {
        if (cordovaWebViewImpl != null) {
            cordovaWebViewImpl.init(cordovaInterface, pluginEntries, preferences);
        }
    }

    @Override
    public boolean isInitialized() {
        if (cordovaWebViewImpl != null) {
            return cordovaWebViewImpl.isInitialized();
        }

        return false;
    }

    @Override
    public View getView() {
        if (cordovaWebViewImpl != null) {
            return cordovaWebViewImpl.getView();
        }

        return null;
    }

    @Override
    public void loadUrlIntoView(String url, boolean recreatePlugins) {
        if (cordovaWebViewImpl != null) {
            cordovaWebViewImpl.loadUrlIntoView(url, recreatePlugins);
        }
    }

    @Override
    public void stopLoading() {
        if (cordovaWebViewImpl != null) {
            cordovaWebViewImpl.stopLoading();
        }
    }

    @Override
    public boolean canGoBack() {
        if (cordovaWebViewImpl != null) {
            return cordovaWebViewImpl.canGoBack();
        }

        return false;
    }

    @Override
    public void clearCache() {
        if (cordovaWebViewImpl != null) {
            cordovaWebViewImpl.clearCache();
        }
    }

    @Override
    public void clearCache(boolean b) {
        if (cordovaWebViewImpl != null) {
            cordovaWebViewImpl.clearCache(b);
        }
    }

    @Override
    public void clearHistory() {
        if (cordovaWebViewImpl != null) {
            cordovaWebViewImpl.clearHistory();
        }
    }

    @Override
    public boolean backHistory() {
        if (cordovaWebViewImpl != null) {
            return cordovaWebViewImpl.backHistory();
        }

        return false;
    }

    @Override
    public void handlePause(boolean keepRunning) {
        if (cordovaWebViewImpl != null) {
            cordovaWebViewImpl.handlePause(keepRunning);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (cordovaWebViewImpl != null) {
            cordovaWebViewImpl.onNewIntent(intent);
        }
    }

    @Override
    public void handleResume(boolean keepRunning) {
        if (cordovaWebViewImpl != null) {
            cordovaWebViewImpl.handleResume(keepRunning);
        }
    }

    /**
     * If a URL was loaded but the page is neither started nor finished, for example after an error
     * or exit event, the page is loaded again before Cordova's own start handling. Example: status
     * onReceivedError with a stored URL leads to loadUrl(url).
     */
    @Override
    public void handleStart() {
        if(!TextUtils.isEmpty(url)
                && !TextUtils.equals(pageStatus,ON_PAGE_STARTED)
                && !TextUtils.equals(pageStatus,ON_PAGE_FINISHED)) {
            loadUrl(url);
        }
        if (cordovaWebViewImpl != null) {
            cordovaWebViewImpl.handleStart();
        }
    }

    @Override
    public void handleStop() {
        if (cordovaWebViewImpl != null) {
            cordovaWebViewImpl.handleStop();
        }
    }

    /**
     * Order: first drop the activity reference, then destroy the web view, then unregister from
     * the host so that it keeps no stale interface.
     */
    @Override
    public void handleDestroy() {
        if (cordovaInterface != null) {
            cordovaInterface.setActivity(null);
        }

        if (cordovaWebViewImpl != null) {
            cordovaWebViewImpl.handleDestroy();
        }
        
        if (getContext() instanceof CordovaInterfaceSetter) {
            ((CordovaInterfaceSetter)getContext()).setCordovaInterface(null);
        }
    }

    @Override
    public void sendJavascript(String statement) {
        if (cordovaWebViewImpl != null) {
            cordovaWebViewImpl.sendJavascript(statement);
        }
    }

    @Override
    public void showWebPage(String url, boolean openExternal, boolean clearHistory, Map<String, Object> params) {
        if (cordovaWebViewImpl != null) {
            cordovaWebViewImpl.showWebPage(url, openExternal, clearHistory, params);
        }
    }

    @Override
    public boolean isCustomViewShowing() {
        if (cordovaWebViewImpl != null) {
            return cordovaWebViewImpl.isCustomViewShowing();
        }

        return false;
    }

    @Override
    public void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (cordovaWebViewImpl != null) {
            cordovaWebViewImpl.showCustomView(view, callback);
        }
    }

    @Override
    public void hideCustomView() {
        if (cordovaWebViewImpl != null) {
            cordovaWebViewImpl.hideCustomView();
        }
    }

    @Override
    public CordovaResourceApi getResourceApi() {
        if (cordovaWebViewImpl != null) {
            return cordovaWebViewImpl.getResourceApi();
        }

        return null;
    }

    @Override
    public void setButtonPlumbedToJs(int keyCode, boolean override) {
        if (cordovaWebViewImpl != null) {
            cordovaWebViewImpl.setButtonPlumbedToJs(keyCode, override);
        }
    }

    @Override
    public boolean isButtonPlumbedToJs(int keyCode) {
        if (cordovaWebViewImpl != null) {
            return cordovaWebViewImpl.isButtonPlumbedToJs(keyCode);
        }

        return false;
    }

    @Override
    public void sendPluginResult(PluginResult result, String callbackId) {
        if (cordovaWebViewImpl != null) {
            cordovaWebViewImpl.sendPluginResult(result, callbackId);
        }
    }

    @Override
    public PluginManager getPluginManager() {
        if (cordovaWebViewImpl != null) {
            return cordovaWebViewImpl.getPluginManager();
        }

        return null;
    }

    @Override
    public CordovaWebViewEngine getEngine() {
        if (cordovaWebViewImpl != null) {
            return cordovaWebViewImpl.getEngine();
        }

        return null;
    }

    @Override
    public CordovaPreferences getPreferences() {
        if (cordovaWebViewImpl != null) {
            return cordovaWebViewImpl.getPreferences();
        }

        return null;
    }

    @Override
    public ICordovaCookieManager getCookieManager() {
        if (cordovaWebViewImpl != null) {
            return cordovaWebViewImpl.getCookieManager();
        }

        return null;
    }

    /**
     * Last target that loadUrl accepted, after rewriting; reload and handleStart reuse it.
     */
    private String url;

    /**
     * Prefers the stored URL and falls back to the web view's URL only when none has been loaded.
     * Either value goes through HttpRouter.replaceUrl before it is returned.
     */
    @Override
    public String getUrl() {
        String currentUrl;
        if (TextUtils.isEmpty(url) && cordovaWebViewImpl != null) {
            currentUrl = cordovaWebViewImpl.getUrl();
        } else {
            currentUrl = url;
        }

        return HttpRouter.getInstance().replaceUrl(currentUrl);
    }

    @Override
    public void loadUrl(String target) {
        target = HttpRouter.getInstance().replaceUrl(target);
        //url替换https
        if(!TextUtils.isEmpty(target)  && StringUtils.getStringData(target).length()>5) {
            StringBuilder sb = new StringBuilder(target);
            String httpPrefix = target.substring(0,4);
            boolean isHttp = httpPrefix.equalsIgnoreCase("http");
            String httpsPrefix = target.substring(0,5);
            boolean isHttps = httpsPrefix.equalsIgnoreCase("https");
            if(!isHttps && isHttp){
                sb.replace(0,4,"https");
                target = sb.toString();
            }
        }
        if (TextUtils.equals(target, getUrl()) && TextUtils.equals(pageStatus, ON_PAGE_FINISHED)) {
            pageRefresh();
        } else {
            // The status is set before loading so that CordovaContext accepts the finish that
            // follows. The URL is stored even when no inner view exists yet.
            pageStatus = ON_PAGE_STARTED;
            if (cordovaWebViewImpl != null) {
                cordovaWebViewImpl.loadUrl(target);
            }
            url = target;
        }
    }

    @Override
    public Object postMessage(String id, Object data) {
        if (cordovaWebViewImpl != null) {
            return cordovaWebViewImpl.postMessage(id, data);
        }

        return null;
    }

    /** 重新加载页面 */
    public void reload() {
        // Loads the stored URL directly, skipping the https upgrade and the refresh check. The
        // status becomes started even when no activity exists and nothing loads.
        pageStatus = ON_PAGE_STARTED;
        if (cordovaWebViewImpl != null && cordovaInterface != null && cordovaInterface.getActivity() != null) {
            cordovaWebViewImpl.loadUrl(url);
        }
    }
}
