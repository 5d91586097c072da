/*
 * Builds a shared rounded-rectangle background with a thin border, sized to the screen.
 * getInstance returns one lazily created instance. init must run before buildBorderRectBackground,
 * because init stores the Context and scales the corner layout that the builder reads.
 */
package org.velbevik.framework.controller;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.DisplayMetrics;

import java.lang.ref.WeakReference;

import org.velbevik.R;
import org.velbevik.framework.view.ViewLayout;

public class GlobalStyle {
    private static GlobalStyle instance;
    private WeakReference<Context> contextRef;
    private int screenWidth;
    private int screenHeight;

    /**
     * Supplies the corner radius: init scales this layout to the screen size, and
     * buildBorderRectBackground takes its width as the radius for every corner.
     */
    private ViewLayout cornerLayout = ViewLayout.createViewLayoutWithBoundsLT(
            10,
            10,
            1080,
            10,
            0,
            0,
            ViewLayout.CW);

    private GlobalStyle(){

    }

    public static GlobalStyle getInstance(){
        if (instance==null){
            instance = new GlobalStyle();
        }
        return instance;
    }

    /**
     * Only a weak reference to the Context is kept, so this singleton does not hold the Context
     * alive.
     */
    public void init(Context context){
        this.contextRef = new WeakReference<Context>(context);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        cornerLayout.scaleToBounds(screenWidth, screenHeight);
    }

    /**
     * Stacks two layers. The bottom layer is a filled rounded rectangle in the background color.
     * The top layer is the same outline with an inner rounded cut-out inset by `insert` on each
     * side, which leaves a ring in the border color drawn over the fill.
     */
    public Drawable buildBorderRectBackground() {
        // This is the border thickness in pixels; with 1 the ring is 1 pixel wide on every side.
        float insert = 1;
        Context context = this.contextRef.get();
        int cornerSize = cornerLayout.getWidth();

        RoundRectShape roundRectShape = new RoundRectShape(getCornerRad(cornerSize),null,null);
        ShapeDrawable drawable = new ShapeDrawable(roundRectShape);
        drawable.getPaint().setColor(context.getResources().getColor(R.color.color_background_home_item));
        drawable.getPaint().setStyle(Paint.Style.FILL);

        RoundRectShape epRoundRectShape=new RoundRectShape(getCornerRad(cornerSize),
                 new RectF(insert,insert,insert,insert), getCornerRad(cornerSize));
        ShapeDrawable epDrawable=new ShapeDrawable(epRoundRectShape);
        epDrawable.getPaint().setColor(context.getResources().getColor(R.color.color_home_border));
        epDrawable.getPaint().setStyle(Paint.Style.FILL);

        return new LayerDrawable(new Drawable[]{drawable,epDrawable});
    }

    /**
     * RoundRectShape takes eight radii, an x and y pair for each of the four corners; filling all
     * eight with `size` gives equal circular corners.
     */
    private  float[] getCornerRad(float size) {
        float[] r = new float[8];
        for (int i = 0; i<8; i++ ) {
            r[i] = size;
        }
        return r;
    }
}
