/*
 * A WebView that shows Base64-encoded HTML, reports its rendered content height to a Callback,
 * forwards image taps from the page, can block drag scrolling and can round its corners.
 * setEncodeContent loads the page with baseUrl and clears isPageFinished. 200 ms after each load
 * finishes, the view is measured, the height goes to onGetContentHeight, and a script gives each
 * img an onclick that reaches onClickWebImage through the jsCallJavaObj bridge. Once
 * isPageFinished is set, size changes that alter the measured height report it again. baseUrl and
 * the callback need to be set before content is loaded.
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

import com.belnoro.android.base.manager.AppManager;
import com.belnoro.utils.ExceptionUtil;

public class AudioReviewContentWebView extends WebView implements View.OnTouchListener {

    public AudioReviewContentWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AudioReviewContentWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public AudioReviewContentWebView(Context context) {
        this(context, null);
        init();
    }

    /**
     * Receives heights and image taps. It may be null, and each use checks for that.
     */
    private Callback callback;
    /**
     * Set true by the delayed measure after a load and false by setEncodeContent. onSizeChanged
     * reports heights only while it is true.
     */
    private volatile boolean isPageFinished;
    /**
     * Last height sent to onGetContentHeight, compared in onSizeChanged so an unchanged height is
     * not reported again.
     */
    private int oldHeight;

    private void init() {
        // JavaScript is turned off only when the release string contains "4.4.2" and the model
        // contains "SCH-I959". Everywhere else it is on, which the image click script and bridge
        // need.
        getSettings().setJavaScriptEnabled(!Build.VERSION.RELEASE.contains("4.4.2") ||
                !Build.MODEL.contains("SCH-I959"));
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        getSettings().setBuiltInZoomControls(false); // 屏蔽Zoom按钮
        getSettings().setPluginState(WebSettings.PluginState.ON);   // 能够正常显示Flash
        getSettings().setUserAgentString(AppManager.getInstance().mUserAgent);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Lets a secure page load insecure subresources. The setting exists only from API 21.
            getSettings().setMixedContentMode( WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 页面加载完成后获取Webview高度
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Measuring with UNSPECIFIED for both dimensions asks the WebView for
                            // its full content size rather than its laid-out size. The measure
                            // runs 200 ms after the finish event.
                            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                            int height = view.getMeasuredHeight();
                            isPageFinished = true;
                            oldHeight = height;
                            if (callback != null) {
                                callback.onGetContentHeight(AudioReviewContentWebView.this, height);
                            }
                            // This has to run after each load, because a new document replaces the
                            // elements that held the handlers.
                            setWebImageClick(view);
                        } catch (Throwable throwable) {
                            // Any error from measuring, the callback or the script is passed to
                            // ExceptionUtil instead of escaping the posted task.
                            ExceptionUtil.exceptionThrow(throwable);
                        }
                    }
                }, 200);
            }
        });
        // Exposed to page script as window.jsCallJavaObj, and the @JavascriptInterface annotation
        // on the implementing method makes showBigImg callable. WebView invokes bridge methods on
        // its own background thread, so onClickWebImage is not called on the main thread.
        addJavascriptInterface(new JsCallJavaObj() {
            @JavascriptInterface
            public void showBigImg(String src) {
                if (callback != null) {
                    callback.onClickWebImage(src);
                }
            }
        }, "jsCallJavaObj");

        setFocusable(false);
        // Touches reach onTouch first, which swallows moves when isScrollEnable is false.
        setOnTouchListener(this);

        paint1 = new Paint();
        paint1.setColor(Color.WHITE);
        paint1.setAntiAlias(true);
        // DST_OUT clears the destination wherever this paint draws, so the corner paths become
        // transparent. Only the paint's alpha matters, not its white colour. paint2 then draws the
        // finished bitmap with normal blending.
        paint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        paint2 = new Paint();
        paint2.setXfermode(null);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // This measure updates the measured height to the content height, which is then compared
        // with oldHeight. The repeat measure and report are posted to run after the current layout
        // pass, and nothing is reported before the first load finishes.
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
     * Runs a javascript: URL on this view that sets onclick on every img present at that moment,
     * so images added later get no handler. Each click passes the image's src to showBigImg.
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
        // The text is decoded with DEFAULT Base64 flags and turned into a String with the platform
        // default charset. The null MIME type leaves WebView to use text/html. isPageFinished is
        // cleared so onSizeChanged stays quiet until the new page finishes. If decoding throws,
        // for example on bad Base64, the view is hidden.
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

    /**
     * Base URL for relative links in loaded content. It must be set before setEncodeContent to
     * take effect, and null is allowed.
     */
    public String baseUrl;

    @Override
    public void destroy() {
        // Loads an empty page and clears history, then detaches from the parent before the WebView
        // itself is destroyed.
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
     * When false, ACTION_MOVE events are consumed before the WebView sees them, so dragging does
     * not scroll. Down and up events still pass through.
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
     * Corner radius in pixels. Zero or less turns off the rounded-corner drawing in draw.
     */
    private float vRadius = 0;
    private Paint paint1, paint2;
    private int vWidth;
    private int vHeight;
    /**
     * Scroll offsets captured at the start of draw and read by the four corner methods to place
     * each corner.
     */
    private int x, y;

    public void setRadius(float radius) {
        this.vRadius = radius;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached so that draw can skip the rounding path until the view has a measured size.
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
        // The bitmap is sized scroll plus view size, and the corners are offset by the scroll, so
        // they frame the region from (scrollX, scrollY) to the bitmap's far corner. For example, a
        // 400 by 300 view scrolled down 1000 gets a 400 by 1300 bitmap with corners framing y 1000
        // to 1300. ARGB_8888 keeps the alpha needed for the erased corners.
        Bitmap webBitmap = Bitmap.createBitmap(x + vWidth, y + vHeight, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(webBitmap);
        super.draw(c);
        drawLeftUp(c);
        drawRightUp(c);
        drawLeftDown(c);
        drawRightDown(c);
        canvas.drawBitmap(webBitmap, 0, 0, paint2);
        // A new bitmap is created and recycled on every frame.
        webBitmap.recycle();
    }

    /**
     * 绘制左上角小弧
     */
    private void drawLeftUp(Canvas canvas) {
        // The path runs from (x, y+r) up to the corner and right to (x+r, y), then follows the
        // circle inside the 2r box from its top point (-90 degrees) counterclockwise by 90 to its
        // left point. The closed shape is the sliver between the corner and the arc. With r = 20
        // it lies within a 20 by 20 square.
        Path path = new Path();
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
        // Starts on the left edge r above the bottom, goes to the corner and r along the bottom
        // edge, then arcs clockwise from the circle's bottom point (90 degrees) to its left point
        // (180).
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
        // Starts r left of the bottom-right corner, goes to the corner and up by r, then arcs
        // clockwise from the circle's right point (0 degrees) to its bottom point (90).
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
        // Starts r below the top-right corner, goes up to the corner and left by r, then arcs
        // clockwise from the circle's top point (-90 degrees) to its right point (0).
        path.moveTo(x + vWidth, y + vRadius);
        path.lineTo(x + vWidth, y);
        path.lineTo(x + vWidth - vRadius, y);
        RectF rectF = new RectF(x + vWidth - vRadius * 2, y, x + vWidth, y + vRadius * 2);
        path.arcTo(rectF, -90, 90);
        path.close();
        canvas.drawPath(path, paint1);
    }
}
