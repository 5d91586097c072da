/*
 * Builds a pull-to-refresh header whose content slides in from above as a pull position changes.
 * Three children are placed by ViewLayout boxes drawn on a 1080x200 design grid: an image, an
 * animated loading indicator and a centred tip label. On each measure the boxes are rescaled to
 * the parent width. setPosition then turns the position into a top padding, and onLayout shifts
 * every child down by that padding. setOnRefreshing shows the indicator and starts its animation.
 * Two helper methods draw arrow shapes as drawables; the larger one is coloured with the tint.
 */
package com.belnoro.android.base.framework.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

class SmallRefreshHeader extends ViewGroup {
	/**
	 * Child boxes are in design units relative to this box. The loading icon (70x70 at 180,100)
	 * sits just left of the tip label (630x70 at 225,100).
	 */
	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080,200, 1080,325,0,0,ViewLayout.CW);
	private ViewLayout imageLayout   = standardLayout.createChildLT(640,200,220,0,ViewLayout.LT|ViewLayout.SLT|ViewLayout.CW);
	private ViewLayout loadingLayout = standardLayout.createChildLT(70,70,180,100,ViewLayout.LT|ViewLayout.SLT|ViewLayout.CW);
	private ViewLayout tipLayout     = standardLayout.createChildLT(630,70,225,100,ViewLayout.LT|ViewLayout.SLT|ViewLayout.CW);

	private RotateAnimation arrowAnimation;
	private RotateAnimation reverseArrowAnimation;
	private ImageView imageView;
	private ImageView loadingImage;
	private AnimationDrawable loadingAnimation;
	private TextView tipText;

	/**
	 * A position of -1 gives a top padding equal to minus the content height, so the header starts
	 * fully hidden above its own bounds.
	 */
	private float position = -1;
	private int topExtendPadding = 20;
	private boolean reverseArrow = false;
	private boolean sizeChanged  = false;
	private boolean onRefreshing = false;

	/**
	 * The tint is passed to the loading animation and used by buildLargeArrowShape. The default -1
	 * is the int 0xFFFFFFFF, opaque white.
	 */
	private int tint = -1;

	public SmallRefreshHeader(Context context) {
		this(context,-1);
	}

	public SmallRefreshHeader(Context context,int tint) {
		super(context); this.tint = tint;

		imageView = new ImageView(context);
		imageView.setImageBitmap(null);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(imageView);

		loadingImage = new ImageView(context);
		loadingAnimation = ProgressIndicatorView.buildAnimationDrawable(90,150,this.tint);
		loadingImage.setImageDrawable(loadingAnimation);
		loadingImage.setVisibility(INVISIBLE);
		addView(loadingImage);

		tipText = new TextView(context);
		tipText.setTextColor(Color.BLACK);
		tipText.setGravity(Gravity.CENTER);
		addView(tipText);

		arrowAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		arrowAnimation.setInterpolator(new LinearInterpolator());
		arrowAnimation.setDuration(200);
		arrowAnimation.setFillAfter(true);

		reverseArrowAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		reverseArrowAnimation.setInterpolator(new LinearInterpolator());
		reverseArrowAnimation.setDuration(200);
		reverseArrowAnimation.setFillAfter(true);
	}

	public void setTopExtendPadding(int size) {
		// Forces a re-layout so the new padding takes effect even when the position is unchanged.
		topExtendPadding = size; setPosition(position,true);
	}

	public void setPosition(float position) {
		setPosition(position,false);
	}

	public void setPosition(float pos,boolean forceRender) {
		// Compared before position is overwritten. Padding is still refreshed below even when
		// nothing changed.
		boolean poschan = (sizeChanged || pos != position || forceRender);

		position = pos;
		// With height 200 and padding 20: -1 gives -200 (hidden), 0 gives 20, and 0.5 gives 100 +
		// 30 = 130. The int cast truncates toward zero.
		int top = (int)(position * standardLayout.height + (1 + position) * topExtendPadding);
		setPadding(0, top, 0, 0);

		if(!poschan) return;

		// The flag set by onMeasure is cleared here, so later calls with the same position skip
		// the relayout and text update.
		requestLayout(); sizeChanged = false;

		// While refreshing, the refreshing message wins over the pull-direction messages.
		// Otherwise position zero or above shows the release prompt and below zero shows the pull
		// prompt.
		if(onRefreshing) {
			tipText.setText("正在刷新，请稍后");
		}else if(position >= 0) {
			if(!reverseArrow) {
				reverseArrow = true;
			}
			tipText.setText("松开即可刷新");
		}else if(position < 0) {
			if(reverseArrow) {
				reverseArrow = false;
			}
			tipText.setText("下拉可以刷新");
		}
	}

	public void setOnRefreshing(boolean refreshing) {
		onRefreshing = refreshing;
		// The refreshing message is also written when refreshing turns off. It stays until a
		// setPosition call that detects a change rewrites it.
		tipText.setText("正在刷新，请稍后");
		loadingImage.setVisibility(onRefreshing? VISIBLE: INVISIBLE);
		if(onRefreshing) {
			loadingAnimation.start();
		}else{
			loadingAnimation.stop();
		}
	}

	public float getPosition() {
		return position;
	}
	
	public int getContentHeight() {
		return standardLayout.height;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int parentWidth  = MeasureSpec.getSize(widthMeasureSpec);
		int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
		int oldHeight = standardLayout.height;

		// Children are rescaled from the new standard box. This must happen before setPosition so
		// the padding uses the new height.
		standardLayout.scaleToBounds(parentWidth,parentHeight);
		imageLayout.scaleToBounds(standardLayout);
		loadingLayout.scaleToBounds(standardLayout);
		tipLayout.scaleToBounds(standardLayout);

		// A height change must redo padding and text even if the position is the same.
		if(oldHeight != standardLayout.height) {
			sizeChanged = true;
		}

		setPosition(position);

		// Text size is 70% of the scaled tip box height, in pixels.
		tipText.setTextSize(TypedValue.COMPLEX_UNIT_PX,tipLayout.height * 0.70f);
		tipLayout.measureView(tipText);
		imageLayout.measureView(imageView);
		loadingLayout.measureView(loadingImage);
		// The measured height includes the padding, so it can be below the content height, for
		// example 0 at position -1.
		setMeasuredDimension(standardLayout.width, standardLayout.height + getPaddingTop() + getPaddingBottom());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// A negative padding moves all children above the top edge.
		int offset = getPaddingTop();
		imageLayout.layoutView(imageView, 0, offset);
		loadingLayout.layoutView(loadingImage, 0, offset);
		tipLayout.layoutView(tipText, 0, offset);
	}

	/**
	 * Draws a down-pointing arrowhead in a 36x80 viewport with its tip at (17.5,80). The head
	 * spans x 0..36 at y 56, and a short stem runs 9..27 wide from y 56 up to 51. Three fading
	 * bars are layered above it.
	 */
	protected Drawable buildMiddleArrowShape() {
		float bodyw = 35/2.0f;
		float body1 = 80;
		float barsW = 18/2.0f;
		float body2 = body1 * 56 / 80;
		float body3 = body1 * 51 / 80;
		float arrwx = bodyw + 0.5f;
		float bodyh = body1 + 0;

		Path path = new Path();
		path.moveTo(bodyw,bodyh);
		path.lineTo(0,       body2);
		path.lineTo(barsW,   body2);
		path.lineTo(barsW,   body3);
		path.lineTo(arrwx*2 - barsW,body3);
		path.lineTo(arrwx*2 - barsW,body2);
		path.lineTo(arrwx*2, body2);
		path.lineTo(bodyw,   bodyh);

		PathShape pathShape = new PathShape(path,arrwx*2,bodyh);
		ShapeDrawable shapeDrawable = new ShapeDrawable(pathShape);
		shapeDrawable.setIntrinsicWidth(36);
		shapeDrawable.setIntrinsicHeight(80);
		shapeDrawable.setBounds(new Rect(0,0,36,80));
		shapeDrawable.setPadding(new Rect(0,0,0,0));

		Paint shapePaint = shapeDrawable.getPaint();
		shapePaint.setColor(0xff000000);
		shapePaint.setStyle(Paint.Style.FILL);
		shapePaint.setAntiAlias(true);

		Drawable[] drawables = new Drawable[4];
		drawables[0] = shapeDrawable;

		int BAR1 = 45;
		int[] colors = new int[] { 0xdd000000, 0x99000000, 0x55000000 };
		// Bars end at y 45, 29 and 13, each 10 tall and 9..27 wide. Their alpha falls from dd to
		// 55 going upward.
		for(int i=0,j=BAR1;i<3;i++,j-=16) {
			Path bars = new Path();
			bars.addRect(barsW,j-10,arrwx*2-barsW,j,Path.Direction.CCW);

			PathShape barsShape = new PathShape(bars,arrwx*2,bodyh);
			ShapeDrawable bar1Draw = new ShapeDrawable(barsShape);
			bar1Draw.setIntrinsicWidth(36);
			bar1Draw.setIntrinsicHeight(80);
			bar1Draw.setBounds(new Rect(0,0,36,80));
			bar1Draw.setPadding(new Rect(0,0,0,0));

			Paint barsPaint = bar1Draw.getPaint();
			barsPaint.setColor(colors[i]);
			barsPaint.setStyle(Paint.Style.FILL);
			barsPaint.setAntiAlias(true);
			drawables[i + 1] = bar1Draw;
		}

		return new LayerDrawable(drawables);
	}

	/**
	 * Draws a single path with its tip at (17.5,70), shoulders at y 52 and a stem up to y 34.
	 */
	protected Drawable buildLargeArrowShape() {
		float bodyw = 35/2.0f;
		float body1 = 70;
		float body2 = 52;
		float body3 = 34;
		float barsW = 18/2.0f;
		float BAR1 = 30;
		float arrwx = bodyw + 0.5f;
		float bodyh = 80;
		
		Path path = new Path();
		path.moveTo(bodyw,body1);
		path.lineTo(0,body2);
		path.lineTo( barsW,         body2);
		path.lineTo( barsW,         body3 );
		path.lineTo( arrwx*2-barsW, body3);
		path.lineTo( arrwx*2-barsW, body2);
		path.lineTo( arrwx*2,       body2);
		path.lineTo( bodyw,         body1);

		int BARD = 4;
		int GAPY = 4;
		// Adds two bars 4 tall ending at y 30 and 22, so they span 26..30 and 18..22. They are
		// added into the same path as the arrow.
		for(float i=0,j=BAR1;i<2;i++,j-=GAPY*2) {
			path.addRect(barsW,j-BARD,arrwx*2-barsW,j,Path.Direction.CCW);
		}
		path.close();

		PathShape pathShape = new PathShape(path,arrwx*2,bodyh);
		ShapeDrawable shapeDrawable = new ShapeDrawable(pathShape);
		shapeDrawable.setIntrinsicWidth(36);
		shapeDrawable.setIntrinsicHeight(80);
		shapeDrawable.setBounds(new Rect(0,0,36,80));
		shapeDrawable.setPadding(new Rect(0,0,0,0));

		Paint shapePaint = shapeDrawable.getPaint();
		shapePaint.setStyle(Paint.Style.FILL);
		shapePaint.setAntiAlias(true);

		// The gradient runs from the tint with zero alpha at the top to the full tint at 77.5% of
		// 80 (y 62). The shape is solid below that.
		int color1 = tint & 0x00FFFFFF;
		int color2 = tint;
		int color3 = tint;
		shapePaint.setShader(new LinearGradient(0,0,0,bodyh,
			new int[]{color1,color2,color3},new float[]{0,0.775f,1},
			Shader.TileMode.CLAMP));

		return shapeDrawable;
	}
}
