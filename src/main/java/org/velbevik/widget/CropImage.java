/*
 * Shows an image with a square crop selection over it that the user can drag by its inside or
 * resize from its four corner handles, with everything outside the selection shaded. The displayed
 * image bounds (dst) are recomputed from the image matrix, and the selection (clipArea) is kept
 * inside them; on the first draw after init or setBitmap the selection is reset to a centered
 * square. A touch-down records which corner or the interior was hit in recFlag and copies the
 * selection to downArea; each move rebuilds the selection from downArea, and touch-up clears the
 * press. getClipRect scales the selection into another rectangle's size.
 */
package org.velbevik.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.velbevik.R;
import com.belnoro.android.support.frame.utils.ScreenSize;

public class CropImage extends ImageView {

    private Rect srcRect = new Rect();
    /**
     * Displayed image area in view coordinates, refreshed by buildMaxArea; every move and resize
     * is clamped to it.
     */
    private RectF dst = new RectF();
    /**
     * Current selection in view coordinates; the handles, the mask and getClipRect are all derived
     * from it.
     */
    private RectF clipArea = new RectF();
    /**
     * Copy of the selection taken at touch-down; each move or resize step starts again from it, so
     * steps don't pile up.
     */
    private RectF downArea = new RectF();
    private Paint mPaint = null;
    private Paint nPaint = null;
    /**
     * Pointer position at touch-down, truncated to whole pixels; moveImage offsets the selection
     * by the distance from here.
     */
    private float dx = 0;
    private float dy = 0;

    private float dxo = 0;
    private float dyo = 0;

    private boolean touchFlag = false;
    private boolean cutFlag = false;
    /**
     * Side bits: a corner press combines one horizontal and one vertical bit (LT = L|T = 5, RB =
     * R|B = 10), and all four bits together mean a move of the whole selection.
     */
    private static final int PRESS_MASK = 0x000f;
    private static final int PRESS_L = 0x0001;
    private static final int PRESS_R = 0x0002;
    private static final int PRESS_T = 0x0004;
    private static final int PRESS_B = 0x0008;
    private static final int PRESS_H_MASK = 0x0003;
    private static final int PRESS_V_MASK = 0x000c;
    private static final int PRESS_LT = 0x0005;
    private static final int PRESS_RT = 0x0006;
    private static final int PRESS_LB = 0x0009;
    private static final int PRESS_RB = 0x000a;
    /**
     * Press flags of the current gesture, -1 between gestures; ACTION_MOVE only reaches the
     * handlers while touchFlag is set, which happens only after a hit test assigned this.
     */
    private int recFlag = -1;

    /**
     * Defers the selection setup to onDraw, where the image matrix of the laid-out view can be
     * read.
     */
    private boolean firstFlag = false;

    /**
     * Half the side of each square corner handle, scaled by ScreenSize.scale.
     */
    private float recSize;
    private RectF recLT = new RectF();
    private RectF recRT = new RectF();
    private RectF recLB = new RectF();
    private RectF recRB = new RectF();

    /**
     * Field and resource names cross over here and onDraw crosses them back: the image from
     * bitmap_lt is drawn at the top-left corner, bitmap_lb at bottom-left, bitmap_rt at top-right
     * and bitmap_rb at bottom-right.
     */
    Bitmap bitmapLT = BitmapFactory.decodeResource(getResources(), R.mipmap.bitmap_lb);
    Bitmap bitmapRT = BitmapFactory.decodeResource(getResources(), R.mipmap.bitmap_rb);
    Bitmap bitmapLB = BitmapFactory.decodeResource(getResources(), R.mipmap.bitmap_lt);
    Bitmap bitmapRB = BitmapFactory.decodeResource(getResources(), R.mipmap.bitmap_rt);

    /**
     * Four shaded strips around the selection, rebuilt by resetMaskArea before each draw.
     */
    private RectF maskRectL = new RectF();
    private RectF maskRectR = new RectF();
    private RectF maskRectT = new RectF();
    private RectF maskRectB = new RectF();

    /**
     * Alpha 0x7f is about half opacity, applied to the paint's default black.
     */
    private static final int MASK_AREA_ALPHA = 0x7f;
    private Paint maskAreaPaint = null;

    public CropImage(Context context) {
        super(context);
        // Only the code-created view forces CENTER_INSIDE; the XML constructor keeps the inflated
        // scale type.
        setScaleType(ScaleType.CENTER_INSIDE);
        init();
    }

    public CropImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public void init() {
        this.recSize = (float) (50 * ScreenSize.scale);
        // Touch handling starts enabled; with cutFlag false, ACTION_DOWN falls through to
        // ImageView.
        cutFlag = true;

        mPaint = new Paint();
        mPaint.setColor(Color.RED);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2);
        // clipArea is still empty here, so the handles sit at the origin until initClipInfo runs.
        setPressRecLoc();

        firstFlag = true;

        maskAreaPaint = new Paint();
        maskAreaPaint.setStyle(Paint.Style.FILL);
        maskAreaPaint.setAlpha(MASK_AREA_ALPHA);
    }

    public void setBitmap(Bitmap bmp) {
        srcRect.right = bmp.getWidth();
        srcRect.bottom = bmp.getHeight();
        this.setImageBitmap(bmp);
        // Makes the next draw recenter the selection on the new image.
        firstFlag = true;
    }

    /**
     * Centers a square whose side is half the shorter image side, truncated to an int. E.g. dst
     * (0, 100, 800, 700): side 300, left 0 + 250 = 250, right 800 - 250 = 550, top 100 + 150 =
     * 250, bottom 700 - 150 = 550.
     */
    public void initClipInfo() {
        buildMaxArea();
        clipArea = new RectF(dst);
        int sideSize = (int)(dst.width() > dst.height() ? dst.height() / 2.0f : dst.width() / 2.0f );
        clipArea.left += (dst.width() - sideSize) / 2.0f;
        clipArea.right -= (dst.width() - sideSize) / 2.0f;
        clipArea.top += (dst.height() - sideSize) / 2.0f;
        clipArea.bottom -= (dst.height() - sideSize) / 2.0f;
        setPressRecLoc();
    }

    /**
     * Scales the selection's offset from dst by the size ratio of large to dst; only large's width
     * and height are used. E.g. dst 400 wide, large 1600 wide gives xs = 4, so a selection
     * starting 50 px into dst and 100 px wide maps to x1 = 200, x2 = 600.
     */
    public RectF getClipRect(RectF large) {
        float xs = large.width() / dst.width();
        float ys = large.height() / dst.height();
        float x1 = (clipArea.left - dst.left) * xs;
        float x2 = x1 + (clipArea.right - clipArea.left ) * xs;
        float y1 = (clipArea.top - dst.top) * ys;
        float y2 = y1 + (clipArea.bottom - clipArea.top ) * ys;
        return new RectF(x1,y1,x2,y2);
    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true;
        mPaint.setColor(Color.RED);
        // dst and the handles are rebuilt on each press, since the view's layout may have changed
        // since the last gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN && cutFlag == true) {
            buildMaxArea();
            setPressRecLoc();

            dx = (int) event.getX();
            dy = (int) event.getY();

            touchFlag = false;
            // Corners are tested before the interior, so a press in a handle that overlaps the
            // selection resizes rather than moves.
            if (this.testResize(dx,dy)) {
                downArea.set(clipArea);
                touchFlag = true;
                mPaint.setColor(Color.RED);
                invalidate();
            } else if (this.testMove(dx, dy)) {
                downArea.set(clipArea);
                touchFlag = true;
                mPaint.setColor(Color.GREEN);
                invalidate();
            }
            // Returning false when nothing was hit declines the gesture, so the framework sends
            // this view no further events of it.
            result = touchFlag;
        }
        else if (touchFlag && event.getAction() == MotionEvent.ACTION_MOVE) {

            // moveImage acts only for the move flag and resizeImage only for corner flags, so at
            // most one of them changes the selection.
            if (moveImage(event.getX(), event.getY())) {
            } else if (resizeImage(event.getX(), event.getY())) {
            }
        }
        else {
            // On UP the press and touchFlag are cleared; every unhandled event, including DOWN
            // while cutFlag is false, goes to ImageView.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                recFlag = -1;
                invalidate();
                touchFlag = false;
            }
            result = super.onTouchEvent(event);
        }

        return result;
    }



    // Maps the drawable bounds through the image matrix to get the displayed image area.
    private void buildMaxArea() {
        Drawable d = getDrawable();

        Rect bounds = d.getBounds();
        Matrix mMatrix = getImageMatrix();
        float[] values = new float[9];
        mMatrix.getValues(values);
        // Matrix value indices 0 and 4 are the X and Y scale, 2 and 5 the X and Y translation;
        // rotation and skew are ignored. E.g. a 1000x500 drawable at scale 0.5 translated by (40,
        // 0) gives dst (40, 0, 540, 250).
        int w = Math.round(bounds.width() * values[0]);
        int h = Math.round(bounds.height() * values[4]);
        int x = (int) values[2];
        int y = (int) values[5];
        dst.left = x;
        dst.right = x+w;
        dst.top = y;
        dst.bottom = y+h;
    }

    /**
     * Clamps, squares up, clamps again, then squares down. E.g. downArea (100,100,300,300), dst
     * (0,0,400,330), RB dragged to (350,320): sides set to right 350, bottom 320; width 250 wins
     * so bottom becomes 350; clamped to 330; height 230 now wins so right becomes 100 + 230 = 330.
     */
    private boolean resizeImage(float x, float y) {
        boolean result = false;
        // Only corner flags pass: some side bits set, but not all four.
        if ((recFlag & PRESS_MASK) != 0 && (recFlag & PRESS_MASK) != PRESS_MASK) {
            RectF tmp = new RectF(downArea);

            // dxo/dyo are the press offset from the grabbed corner; they are subtracted from the
            // pointer here.
            float tmpL = checkPos(tmp, x - dxo, recFlag & PRESS_H_MASK);
            float tmpT = checkPos(tmp, y - dyo, recFlag & PRESS_V_MASK);

            setSidePos(tmp, tmpL, recFlag & PRESS_H_MASK);
            setSidePos(tmp, tmpT, recFlag & PRESS_V_MASK);
            float wd = tmp.width();
            float ht = tmp.height();
            // Stretch the shorter side to the longer one, moving only the grabbed side so the
            // opposite corner stays fixed.
            if (wd > ht) {
                setSize(tmp, tmp.width(), recFlag & PRESS_V_MASK);
            } else {
                setSize(tmp, tmp.height(), recFlag & PRESS_H_MASK);
            }

            // Stretching may push the grabbed side past the image, so it is read back and clamped
            // again.
            tmpL = getSidePos(tmp, recFlag & PRESS_H_MASK);
            tmpT = getSidePos(tmp, recFlag & PRESS_V_MASK);
            tmpL = checkPos(tmp, tmpL, recFlag & PRESS_H_MASK);
            tmpT = checkPos(tmp, tmpT, recFlag & PRESS_V_MASK);
            setSidePos(tmp, tmpL, recFlag & PRESS_H_MASK);
            setSidePos(tmp, tmpT, recFlag & PRESS_V_MASK);

            wd = tmp.width();
            ht = tmp.height();
            // Shrinking the longer side to the shorter one keeps the square within the clamped
            // bounds.
            if (wd < ht) {
                setSize(tmp,tmp.width(),recFlag & PRESS_V_MASK);
            } else {
                setSize(tmp,tmp.height(),recFlag & PRESS_H_MASK);
            }
            clipArea.set(tmp);

            setPressRecLoc();
            mPaint.setColor(Color.RED);
            invalidate();

            result = true;
        }

        return result;
    }

    /**
     * Shifts downArea by the pointer's travel since touch-down, so the selection keeps its size.
     * E.g. downArea (100,100,200,200) dragged by (-150, 0) in dst (0,0,400,400) gives left -50,
     * clamped to (0,100,100,200).
     */
    private boolean moveImage(float x, float y) {
        boolean result = false;
        if ((recFlag & PRESS_MASK) == PRESS_MASK) {
            RectF r = new RectF(downArea);
            r.left = r.left + (x - dx);
            r.right = r.left + downArea.width();
            r.top = r.top + (y - dy);
            r.bottom = r.top + downArea.height();
            // Each clamp shifts the whole selection back inside dst without changing its size.
            if (r.left < dst.left) {
                r.left = dst.left;
                r.right = r.left + downArea.width();
            }
            if (r.right > dst.right) {
                r.right = dst.right;
                r.left = r.right - downArea.width();
            }
            if (r.top < dst.top) {
                r.top = dst.top;
                r.bottom = r.top + downArea.height();
            }
            if (r.bottom > dst.bottom) {
                r.bottom = dst.bottom;
                r.top = r.bottom - downArea.height();
            }
            clipArea.set(r);
            setPressRecLoc();
            mPaint.setColor(Color.GREEN);
            invalidate();

            result = true;
        }
        return result;
    }

    /**
     * Sets every side whose bit is in f; callers pass one axis at a time through the H or V mask.
     */
    private void setSidePos(RectF r, float pos, int f) {
        if ((f & PRESS_L) == PRESS_L) {
            r.left = pos;
        }
        if ((f & PRESS_R) == PRESS_R) {
            r.right = pos;
        }
        if ((f & PRESS_T) == PRESS_T) {
            r.top = pos;
        }
        if ((f & PRESS_B) == PRESS_B) {
            r.bottom = pos;
        }
    }

    /**
     * Returns the first side present in f, checked in the order L, R, T, B, or 0 when f has none.
     */
    private float getSidePos(RectF r, int f) {
        if ((f & PRESS_L) == PRESS_L) {
            return r.left;
        }
        if ((f & PRESS_R) == PRESS_R) {
            return r.right;
        }
        if ((f & PRESS_T) == PRESS_T) {
            return r.top;
        }
        if ((f & PRESS_B) == PRESS_B) {
            return r.bottom;
        }
        return 0.0f;
    }

    private void setSizeOffset(RectF r, float pos, int f) {
        if ((f & PRESS_L) == PRESS_L) {
            r.left += pos;
        }
        if ((f & PRESS_R) == PRESS_R) {
            r.right += pos;
        }
        if ((f & PRESS_T) == PRESS_T) {
            r.top += pos;
        }
        if ((f & PRESS_B) == PRESS_B) {
            r.bottom += pos;
        }
    }

    /**
     * Moves the side named in f so that the extent along that axis becomes pos, keeping the
     * opposite side fixed.
     */
    private void setSize(RectF r, float pos, int f) {
        if ((f & PRESS_L) == PRESS_L) {
            r.left = r.right - pos;
        }
        if ((f & PRESS_R) == PRESS_R) {
            r.right = r.left + pos;
        }
        if ((f & PRESS_T) == PRESS_T) {
            r.top = r.bottom - pos;
        }
        if ((f & PRESS_B) == PRESS_B) {
            r.bottom = r.top + pos;
        }
    }

    // Clamps a side position to the image area, keeping at least 30px to the opposite side.
    private float checkPos(RectF r, float pos, int f) {
        float p = pos;
        // Only the first matching side bit is handled, and the minimum is measured from r's
        // opposite side: for L with r.right 300, a pos of 280 becomes 270.
        if ((f & PRESS_L) == PRESS_L) {
            if (p < dst.left) {
                p = dst.left;
            } else if (p > r.right - 30) {
                p = r.right - 30;
            }
        }
        else if ((f & PRESS_R) == PRESS_R) {
            if (p < r.left + 30) {
                p = r.left + 30;
            } else if (p > dst.right) {
                p = dst.right;
            }
        }
        else if ((f & PRESS_T) == PRESS_T) {
            if (p < dst.top) {
                p = dst.top;
            } else if (p > r.bottom - 30) {
                p = r.bottom - 30;
            }
        }
        else if ((f & PRESS_B) == PRESS_B) {
            if (p < r.top + 30) {
                p = r.top + 30;
            } else if (p > dst.bottom) {
                p = dst.bottom;
            }
        }
        return p;
    }

    /**
     * Handles are tested in the order LB, LT, RB, RT, so where they overlap on a small selection
     * the first match wins. dxo/dyo keep the grabbed corner from jumping to the finger; on a miss
     * recFlag is left as it was.
     */
    public boolean testResize(float x, float y) {
        boolean returnFlap = false;
        this.dxo = 0;
        this.dyo = 0;
        if (isInRect(x, y, recLB)) {
            recFlag = PRESS_LB;
            dxo = x - clipArea.left;
            dyo = y - clipArea.bottom;
            returnFlap = true;
        }
        else if(isInRect(x, y, recLT)) {
            recFlag = PRESS_LT;
            dxo     = x - clipArea.left;
            dyo     = y - clipArea.top;
            returnFlap = true;
        }
        else if(isInRect(x, y, recRB)) {
            recFlag = PRESS_RB;
            dxo     = x - clipArea.right;
            dyo     = y - clipArea.bottom;
            returnFlap = true;
        }
        else if(isInRect(x, y, recRT)) {
            recFlag = PRESS_RT;
            dxo     = x - clipArea.right;
            dyo     = y - clipArea.top;
            returnFlap = true;
        }
        return returnFlap;
    }

    public boolean testMove(float x, float y) {
        this.dxo = 0;
        this.dyo = 0;
        // The edges count as inside, as isInRect is inclusive.
        if (isInRect(x, y, clipArea)) {
            recFlag = PRESS_MASK;
            dxo     = x - clipArea.left;
            dyo     = y - clipArea.top;
            return true;
        }
        return false;
    }

    public boolean isInRect(float x, float y, RectF r) {
        if(x >= r.left &&
                x <= r.right &&
                y >= r.top &&
                y <=r.bottom) {
            return true;
        }
        return false;
    }

    /**
     * Each handle is a square of side 2 * recSize centered on a selection corner; this must run
     * after every clipArea change so that hit tests and drawing follow it.
     */
    private void setPressRecLoc(){
        recLT.set(clipArea.left - recSize,
                clipArea.top - recSize,
                clipArea.left + recSize,
                clipArea.top + recSize);
        recLB.set(clipArea.left - recSize,
                clipArea.bottom - recSize,
                clipArea.left + recSize,
                clipArea.bottom + recSize);
        recRT.set(clipArea.right - recSize,
                clipArea.top - recSize,
                clipArea.right + recSize,
                clipArea.top + recSize);
        recRB.set(clipArea.right - recSize,
                clipArea.bottom - recSize,
                clipArea.right + recSize,
                clipArea.bottom + recSize);
    }

    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // ImageView has already drawn above, so the image matrix read by initClipInfo is set.
        if (firstFlag) {
            initClipInfo();
            firstFlag = false;
            mPaint.setColor(Color.RED);
        }

        resetMaskArea();
        // The outline uses mPaint's color as the touch handlers left it, green while moving and
        // red otherwise; it is then switched to transparent for the handle rectangles.
        canvas.drawRect(clipArea, mPaint);
        mPaint.setColor(Color.TRANSPARENT);
        canvas.drawRect(recLT, mPaint);
        canvas.drawRect(recLB, mPaint);
        canvas.drawRect(recRT, mPaint);
        canvas.drawRect(recRB, mPaint);
        // Each handle image is drawn with its top-left at the top-left of its handle square; the
        // null paint means default drawing settings.
        canvas.drawBitmap(bitmapLB, clipArea.left - recSize, clipArea.top - recSize, nPaint);
        canvas.drawBitmap(bitmapLT, clipArea.left - recSize, clipArea.bottom - recSize, nPaint);
        canvas.drawBitmap(bitmapRB, clipArea.right - recSize, clipArea.top - recSize, nPaint);
        canvas.drawBitmap(bitmapRT, clipArea.right - recSize, clipArea.bottom - recSize, nPaint);
        // Drawn last, the mask darkens the image outside the selection.
        canvas.drawRect(maskRectL, maskAreaPaint);
        canvas.drawRect(maskRectR, maskAreaPaint);
        canvas.drawRect(maskRectT, maskAreaPaint);
        canvas.drawRect(maskRectB, maskAreaPaint);
    }

    /**
     * The left and right strips span the full height, while the top and bottom strips only span
     * the selection's width, so corners aren't shaded twice. E.g. view (0,0,500,400), selection
     * (100,100,300,300): left (0,0,100,400), right (300,0,500,400), top (100,0,300,100), bottom
     * (100,300,300,400).
     */
    public void resetMaskArea() {
        Rect imageViewRect = new Rect();
        this.getDrawingRect(imageViewRect);
        maskRectL.set(0,0,clipArea.left,imageViewRect.bottom);
        maskRectR.set(clipArea.right,0,imageViewRect.right,imageViewRect.bottom);
        maskRectT.set(clipArea.left,0,clipArea.right,clipArea.top);
        maskRectB.set(clipArea.left,clipArea.bottom,clipArea.right,imageViewRect.bottom);
    }
}
