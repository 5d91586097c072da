/*
 * Draws a skin bitmap, looked up by name, scaled by a progress value that the owner supplies. Each
 * load of the bitmap also recomputes percent, so at progress 1 on a 1080-pixel-wide screen the
 * bitmap is drawn 90 pixels wide. onMeasure takes the width from the spec or the bitmap and makes
 * the height one and a half times that. onLayout caches the measured sizes, and onDraw uses them
 * for the scale pivot and the draw offset.
 */
package org.velbevik.myview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.velbevik.controller.SkinManager;
import com.belnoro.android.support.frame.utils.ScreenSize;

public class AnimRefreshFirstStepView extends ImageView {

    private Bitmap initialBitmap,scaledBitmap;
    private Bitmap endBitmap;
    private int measuredHeight, measuredWidth;

    private float mCurrentProgress;


    private float screenScale , percent ;

    public AnimRefreshFirstStepView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public AnimRefreshFirstStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AnimRefreshFirstStepView(Context context) {
        super(context);
        init(context);
    }


    /**
     * 重新加载刷新图标
     */
    public void resetRefreshImage(){
        initialBitmap = SkinManager.getInstance().getResourceBitmap(getContext(),"pullToRefreshImage");
        endBitmap = SkinManager.getInstance().getResourceBitmap(getContext(),"pullToRefreshImage");
        percent = (float) (90.0 / initialBitmap.getWidth()) ;
    }

    private void init(Context context){
        // This is the screen width relative to 1080; a 720-pixel screen gives about 0.667, so the
        // 90-pixel target becomes about 60.
        screenScale  = (float) ScreenSize.width / (float)1080 ;

        initialBitmap = SkinManager.getInstance().getResourceBitmap(context,"pullToRefreshImage");

        endBitmap = SkinManager.getInstance().getResourceBitmap(context,"pullToRefreshImage");


        percent = (float) (90.0 / initialBitmap.getWidth()) ;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec),
                (int)(measureWidth(widthMeasureSpec) * 1.5));
    }

    /**
     * EXACTLY uses the spec size, AT_MOST caps the bitmap width at the spec size, and UNSPECIFIED
     * uses the bitmap width alone. For example, a 120-pixel bitmap under AT_MOST 100 gives 100,
     * and onMeasure then sets the height to 150.
     */
    private int measureWidth(int widMeasureSpec){
        int specMode = MeasureSpec.getMode(widMeasureSpec);
        int specSize = MeasureSpec.getSize(widMeasureSpec);
        int result;
        if (specMode == MeasureSpec.EXACTLY){
            result = specSize;
        }else {
            result = endBitmap.getWidth();
            if (specMode == MeasureSpec.AT_MOST){
                result = Math.min(result,specSize);
            }
        }
        return result;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // These are cached for onDraw; before the first layout they are 0, so the pivot and the
        // draw offset sit at the top.
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);

        // At the initial progress of 0 the scale is zero and nothing shows; the pivot keeps the
        // left edge and the vertical middle fixed.
        canvas.scale(mCurrentProgress * percent * screenScale,
                mCurrentProgress * percent * screenScale, 0, measuredHeight / 2);

        canvas.drawBitmap(initialBitmap,
                0,
                (measuredHeight / 4),
                null);
    }

    /**
     * Only stores the value; the new scale appears on the next draw, which this method does not
     * request.
     */
    public void setCurrentProgress(float currentProgress){
        mCurrentProgress = currentProgress;
    }
}
