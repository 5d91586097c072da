/*
 * Paints a rounded white card with a thin border as its background and hosts one horizontal
 * separator line. During measure, the corner radius is taken from the scaled width of cLayout, and
 * the background drawable is rebuilt whenever that value changes. setSpPosition stores a vertical
 * offset that is written onto the separator's template on each measure, ahead of the layoutView
 * call in onLayout.
 */
package org.velbevik.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;
import android.view.ViewGroup;

import org.velbevik.framework.view.ViewLayout;

class DemandTopicItemBGView extends ViewGroup
{
	
	//布局模版
	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1060, 200, 1060, 200, 0, 0, ViewLayout.FILL);
	private ViewLayout spLayout = standardLayout.createChildLT(1060, 1, 0, 0, ViewLayout.LT|ViewLayout.SLT|ViewLayout.CW);
	private ViewLayout cLayout = standardLayout.createChildLT(10, 10, 0, 0, ViewLayout.LT|ViewLayout.SLT|ViewLayout.CW);
	
	private View sp;
	/**
	 * The corner radius, in pixels, of the background currently installed. It is -1 only until the
	 * constructor sets it to 10.
	 */
	private int cSize = -1;
	private int spPosition = 0;
	private int lineColor = 0xffe4e4e4;
	
	private int borderColor = 0xffdddddd;
	
	public DemandTopicItemBGView(Context context)
	{
		super(context);
		sp = new View(context);
		sp.setBackgroundColor(lineColor);
		this.addView(sp);

		cSize = 10;
		setBackgroundDrawable(getBGDrawable(cSize));
	}
	

	public void setSpPosition(int p)
	{
		spPosition = p;
	}

	@Override 
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		standardLayout.scaleToBounds(widthSize, heightSize);
		spLayout.scaleToBounds(standardLayout);
		spLayout.measureView(sp);
		// The offset is stored on the template after measuring, for use by layoutView in onLayout.
		spLayout.topOffset = spPosition;
		cLayout.scaleToBounds(standardLayout);
		// The drawable is rebuilt only when the scaled size differs. For example, if cLayout
		// scales to 15 pixels, cSize goes from 10 to 15 and a new background with 15-pixel corners
		// is set.
		if(cLayout.width != cSize)
		{
			cSize = cLayout.width;
			setBackgroundDrawable(getBGDrawable(cSize));
		}

		// The measured size is exactly the spec sizes, whatever their modes.
		setMeasuredDimension(widthSize, heightSize);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		spLayout.layoutView(sp);
	}
	
	/**
	 * RoundRectShape takes an x and a y radius for each of the four corners, hence eight equal
	 * values.
	 */
	private float []getRad(float size) {
        float[] outerRadius = new float[8];
        for(int i=0;i<8;++i)
        {
        	outerRadius[i] = size;
        }
       
        return outerRadius;
	}
	
	private Drawable getBGDrawable(int size)
	{
		float insert = 1.0f;
        RoundRectShape fillShape = new RoundRectShape(getRad(size), null, null); 

        ShapeDrawable fill = new ShapeDrawable(fillShape); 
        fill.getPaint().setColor(0xffffffff); 
        fill.getPaint().setStyle(Paint.Style.FILL);
        
        
        LayerDrawable d;
        // The inner rectangle is inset by insert (1 pixel) on every side and uses the same radii.
        // Because it is painted with fill style, only a 1-pixel rounded ring is drawn, and it is
        // layered above the white fill.
        RoundRectShape borderShape = new RoundRectShape(getRad(size), new RectF(insert,insert,insert,insert), getRad(size)); 
        ShapeDrawable border = new ShapeDrawable(borderShape); 
        border.getPaint().setColor(borderColor); 
        border.getPaint().setStyle(Paint.Style.FILL); 
        
        Drawable[] layerList = {fill, border}; 
        d = new LayerDrawable(layerList); 
		return d;
	}
}
