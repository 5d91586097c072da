// Stand-in for the BGAQRCode-Android library (cn.bingoogolapple.qrcode), written from the app's callers.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A scanner view. There is no camera here: startCamera shows a dark preview area and, while
 * spotting, the view draws the scan frame; frames given to scanFrame (the camera's work on a
 * device) are decoded by the subclass and a found code goes to the Delegate, after which spotting
 * stops until startSpot is called again.
 */
public abstract class QRCodeView extends RelativeLayout {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mFrame = new Rect();
    private Delegate mDelegate;
    private boolean mCameraOn;
    private boolean mSpotting;
    private boolean mShowRect;

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStrokeWidth(Math.max(2f, 2 * getResources().getDisplayMetrics().density));
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /** Opens the (stand-in) camera: the preview area turns dark. */
    public void startCamera() {
        mCameraOn = true;
        setBackgroundColor(Color.BLACK);
        invalidate();
    }

    public void stopCamera() {
        stopSpotAndHiddenRect();
        mCameraOn = false;
        setBackgroundColor(Color.TRANSPARENT);
        invalidate();
    }

    /** Starts looking for a code in the frames. */
    public void startSpot() {
        if (!mCameraOn) {
            startCamera();
        }
        mSpotting = true;
    }

    public void startSpotAndShowRect() {
        startSpot();
        mShowRect = true;
        invalidate();
    }

    public void stopSpotAndHiddenRect() {
        mSpotting = false;
        mShowRect = false;
        invalidate();
    }

    /** Stops everything; the view is not used after this. */
    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    /**
     * One camera frame: while spotting it is decoded, and a code found is reported to the
     * delegate on the main thread (spotting then stops). Returns the text found, or null.
     */
    public String scanFrame(Bitmap frame) {
        if (!mSpotting || frame == null) {
            return null;
        }
        final String result = processBitmap(frame);
        if (result != null) {
            mSpotting = false;
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mDelegate != null) {
                        mDelegate.onScanQRCodeSuccess(result);
                    }
                }
            });
        }
        return result;
    }

    /** The text of the code in the picture, or null. */
    protected abstract String processBitmap(Bitmap bitmap);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mShowRect) {
            int size = Math.min(getWidth(), getHeight()) * 2 / 3;
            int left = (getWidth() - size) / 2;
            int top = (getHeight() - size) / 2;
            mFrame.set(left, top, left + size, top + size);
            canvas.drawRect(mFrame, mFramePaint);
        }
    }

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }
}
