/*
 * A WebView for HTML, given as Base64 through setEncodeContent or as plain text through
 * setContent. It reports its content height to a Callback, forwards image taps from the page, can
 * block drag scrolling, round its corners and apply dark colours. After each page finishes, it may
 * run a dark-colour script, then runs a posted measure whose height goes to onGetContentHeight and
 * a script that routes img clicks through the jsCallJavaObj bridge to onClickWebImage. The finish
 * handler, the loaders and onSizeChanged share isPageFinished and oldHeight, and onSizeChanged
 * re-reports the height only after a load has finished. baseUrl, the callback and dark mode need
 * to be set before loading.
 */
package com.belnoro.android.base.h5.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belnoro.android.base.bean.AppConfig;
import com.belnoro.android.base.darkMode.DarkModeManager;
import com.belnoro.android.base.manager.AppManager;

public class ContentWebView extends WebView implements View.OnTouchListener {

    /**
     * Once true, each page finish applies dark body colours whenever AppConfig reports dark mode.
     * No shown code sets it back to false.
     */
    public boolean isShowDarkMode;

    public ContentWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContentWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ContentWebView(Context context) {
        this(context, null);
        init();
    }

    /**
     * Sets the flag and at once paints the view background with the current skin's background
     * colour. The page body colours change only at the next page finish, so this needs to be
     * called before content is loaded.
     */
    public void setIsShowDarkMode() {
        this.isShowDarkMode = true;
        this.setBackgroundColor(DarkModeManager.getInstance().currentSkin.getBackgroundColor());
    }

    /**
     * Target of height and image-tap events. It may be null, and each call site checks for that.
     */
    private Callback callback;
    /**
     * Cleared by setEncodeContent and setContent, and set by the posted measure after a page
     * finishes. It gates height reports in onSizeChanged.
     */
    private volatile boolean isPageFinished;
    /**
     * Most recent height sent to the callback, so onSizeChanged can skip a report when the height
     * is unchanged.
     */
    private int oldHeight;

    private void init() {
        // JavaScript is disabled only when the release contains "4.4.2" and the model contains
        // "SCH-I959". The dark script, image handlers and bridge all need it on.
        getSettings().setJavaScriptEnabled(!Build.VERSION.RELEASE.contains("4.4.2") ||
                !Build.MODEL.contains("SCH-I959"));
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        getSettings().setBuiltInZoomControls(false); // 屏蔽Zoom按钮
        getSettings().setPluginState(WebSettings.PluginState.ON);   // 能够正常显示Flash
        getSettings().setUserAgentString(AppManager.getInstance().mUserAgent);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // From API 21, lets a secure page pull in insecure resources. Older versions lack this
            // setting.
            getSettings().setMixedContentMode( WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Both the per-view flag and the app-wide dark setting must be on. The script then
                // sets the body background and text colour after each load. evaluateJavascript
                // needs API 19.
                if(isShowDarkMode && AppConfig.get().isDarkMode()){
                    view.evaluateJavascript(
                            "document.body.style.backgroundColor = '#191923';" +
                                    "document.body.style.color = '#FFFFFF';", null);
                }

                // 页面加载完成后获取Webview高度
                view.post(() -> {
                    // Posted with no delay, so the height is read on a later main-thread turn.
                    // Measuring with UNSPECIFIED gives the full content height. There is no try
                    // around this task, so an exception from the callback is thrown on the main
                    // thread.
                    view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                    int height = view.getMeasuredHeight();
                    isPageFinished = true;
                    oldHeight = height;
                    if (callback != null) {
                        callback.onGetContentHeight(ContentWebView.this, height);
                    }
                    // Needs to run after every load, because the new document's img elements carry
                    // no handlers.
                    setWebImageClick(view);
                });
            }

        });
        // Page script reaches this object as window.jsCallJavaObj, and only the annotated
        // showBigImg is callable from it. WebView calls it on a background thread, so
        // onClickWebImage runs off the main thread.
        addJavascriptInterface(new JsCallJavaObj() {
            @JavascriptInterface
            public void showBigImg(String src) {
                if (callback != null) {
                    callback.onClickWebImage(src);
                }
            }
        }, "jsCallJavaObj");

        setFocusable(false);
        // onTouch sees every touch first, so it can drop drag moves when scrolling is disabled.
        setOnTouchListener(this);

        paint1 = new Paint();
        paint1.setColor(Color.WHITE);
        paint1.setAntiAlias(true);
        // DST_OUT erases what is under the painted shape, so only the paint's alpha matters.
        // paint2 copies the finished offscreen bitmap with ordinary blending.
        paint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        paint2 = new Paint();
        paint2.setXfermode(null);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Measures the content height at once to compare with oldHeight. The new height is
        // measured again and reported in a posted task, and only once a load has finished.
        measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        if (isPageFinished) {
            // 尺寸变化后再次获取webview高度
            if (oldHeight != getMeasuredHeight()) {
                post(() -> {
                    measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                    final int height = getMeasuredHeight();
                    oldHeight = height;
                    if (callback != null) {
                        callback.onGetContentHeight(this, height);
                    }
                });
            }
        }
    }

    /**
     * Loads a javascript: URL on this view that gives each img already in the document an onclick
     * calling showBigImg with its src. Images inserted afterwards are not covered.
     */
    private void setWebImageClick(WebView webView) {
        // 为网页上的图片设置点击事件
        String method =
                "javascript:(function(){" +
                        "var imgs=document.getElementsByTagName(\"img\");" +
                        "for(var i=0;i<imgs.length;i++)" +
                        "{" +
                        "imgs[i].onclick=function(){" +
                        "window.jsCallJavaObj.showBigImg(this.src);" +
                        "}" +
                        "}" +
                        "})()";
        loadUrl(method);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /*设置编码后的HTML文本*/
    public void setEncodeContent(String contentEncode) {
        // Decodes with DEFAULT Base64 flags and builds the String with the platform default
        // charset, and a null MIME type lets WebView use text/html. Clearing isPageFinished stops
        // onSizeChanged reports until the new page finishes. Any exception, such as malformed
        // Base64, hides the view.
        try {
            byte[] bytes = Base64.decode(contentEncode, android.util.Base64.DEFAULT);
            String content = new String(bytes);
            loadDataWithBaseURL(baseUrl, content, null, "utf-8", null);
            isPageFinished = false;
        } catch (Exception e) {
            setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    /*设置未编码的HTML文本*/
    public void setContent(String content) {
        try {
            // Same flow as setEncodeContent but loads the given HTML text without the Base64 step.
            loadDataWithBaseURL(baseUrl, content, null, "utf-8", null);
            isPageFinished = false;
        } catch (Exception e) {
            setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    /**
     * Base URL that relative links in the content resolve against. It is read at load time, so it
     * must be set first, and it may be null.
     */
    public String baseUrl;

    @Override
    public void destroy() {
        // An empty page is loaded and history cleared, then the view is removed from its parent
        // before the WebView itself is destroyed.
        loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        clearHistory();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        super.destroy();
    }

    public interface Callback {
        void onClickWebImage(String src);
        void onGetContentHeight(WebView self, int height);
    }

    private interface JsCallJavaObj {
        void showBigImg(String src);
    }

    /**
     * When false, move events are swallowed so the page cannot be dragged, while down and up
     * events still reach the WebView.
     */
    public boolean isScrollEnable = true;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (!isScrollEnable) {
                //滚动事件，禁用
                return true;
            }
        }
        return false;
    }

    /**
     * Corner radius in pixels. Values of zero or less make draw fall straight through to the
     * normal WebView drawing.
     */
    private float vRadius = 0;
    private Paint paint1, paint2;
    private int vWidth;
    private int vHeight;
    /**
     * Scroll position saved by draw so the corner methods can place their paths around the visible
     * area.
     */
    private int x, y;

    public void setRadius(float radius) {
        this.vRadius = radius;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Saved so draw can tell whether the view has been measured yet.
        vWidth = getMeasuredWidth();
        vHeight = getMeasuredHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        if (vWidth == 0 || vHeight == 0 || vRadius <= 0) {
            super.draw(canvas);
            return;
        }
        x = getScrollX();
        y = getScrollY();
        // The bitmap spans from the origin to scroll plus view size, and the corners sit at the
        // scroll offset. For example, a 360 by 640 view scrolled down 200 gets a 360 by 840 bitmap
        // with corners around y 200 to 840. The ARGB_8888 format keeps the transparency of the
        // erased corners, and the bitmap is recycled after each frame.
        Bitmap webBitmap = Bitmap.createBitmap(x + vWidth, y + vHeight, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(webBitmap);
        super.draw(c);
        drawLeftUp(c);
        drawRightUp(c);
        drawLeftDown(c);
        drawRightDown(c);
        canvas.drawBitmap(webBitmap, 0, 0, paint2);
        webBitmap.recycle();
    }

    /**
     * 绘制左上角小弧
     */
    private void drawLeftUp(Canvas canvas) {
        Path path = new Path();
        // Goes from (x, y+r) up to the top-left corner and over to (x+r, y), then arcs
        // counterclockwise from the circle's top (-90 degrees) to its left (180). Closing the path
        // yields the corner sliver that paint1 erases.
        path.moveTo(x, y + vRadius);
        path.lineTo(x, y);
        path.lineTo(x + vRadius, y);
        RectF rectF = new RectF(x, y, x + vRadius * 2, y + vRadius * 2);
        path.arcTo(rectF, -90, -90);
        path.close();
        canvas.drawPath(path, paint1);
    }

    /**
     * 绘制左下角小弧
     */
    private void drawLeftDown(Canvas canvas) {
        Path path = new Path();
        // From r above the bottom on the left edge down to the corner and r along the bottom, then
        // clockwise from the circle's bottom (90 degrees) to its left (180).
        path.moveTo(x, y + vHeight - vRadius);
        path.lineTo(x, y + vHeight);
        path.lineTo(x + vRadius, y + vHeight);
        RectF rectF = new RectF(x, y + vHeight - vRadius * 2, x + vRadius * 2, y + vHeight);
        path.arcTo(rectF, 90, 90);
        path.close();
        canvas.drawPath(path, paint1);
    }

    /**
     * 绘制右下角小弧
     */
    private void drawRightDown(Canvas canvas) {
        Path path = new Path();
        // From r left of the bottom-right corner to the corner and up by r, then clockwise from
        // the circle's right (0 degrees) to its bottom (90).
        path.moveTo(x + vWidth - vRadius, y + vHeight);
        path.lineTo(x + vWidth, y + vHeight);
        path.lineTo(x + vWidth, y + vHeight - vRadius);
        RectF rectF = new RectF(x + vWidth - vRadius * 2, y + vHeight - vRadius * 2, x + vWidth,
                y + vHeight);
        path.arcTo(rectF, 0, 90);
        path.close();
        canvas.drawPath(path, paint1);
    }

    /**
     * 绘制右上角小弧
     */
    private void drawRightUp(Canvas canvas) {
        Path path = new Path();
        // From r below the top-right corner up to the corner and left by r, then clockwise from
        // the circle's top (-90 degrees) to its right (0).
        path.moveTo(x + vWidth, y + vRadius);
        path.lineTo(x + vWidth, y);
        path.lineTo(x + vWidth - vRadius, y);
        RectF rectF = new RectF(x + vWidth - vRadius * 2, y, x + vWidth, y + vRadius * 2);
        path.arcTo(rectF, -90, 90);
        path.close();
        canvas.drawPath(path, paint1);
    }
}
