/*
 * Header for the pull-to-refresh list, placing an image, a loading animation and a tip text in
 * layout boxes scaled from a 1080-wide base. The position factor set by the list becomes the top
 * padding, which shifts every child and adds to the measured height. At -1 the header therefore
 * measures zero height, and at 0 it shows in full with the extra top padding. A position change
 * also picks the tip text, while setOnRefreshing shows and runs or hides and stops the loading
 * animation. Two helpers build arrow drawables from paths with stacked indicator bars.
 */
package org.velbevik.framework.view;

import android.content.Context;

import com.belnoro.android.base.framework.view.ProgressIndicatorView;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

/**
 * 下拉刷新的头部布局，包括一张图片、一个加载动画和一句文字。该组件可以提示用户通过下拉操作刷新数据。
 * 
 */
class SmallRefreshHeader extends ViewGroup {
    // 控件布局型
  private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(
          1080, 200, 1080, 325, 0, 0,
          ViewLayout.CW);
  // 图像布局型
  private ViewLayout imageLayout = standardLayout
          .createChildLT(640, 200, 220, 0, ViewLayout.LT
                  | ViewLayout.SLT | ViewLayout.CW);
  // 加载动画布局型
  private ViewLayout loadingLayout = standardLayout.createChildLT(70, 70, 180,
          100, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
  // 文字布局型
  private ViewLayout tipLayout = standardLayout.createChildLT(630, 70, 225,
          100, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
  // 图像部分
  private ImageView imageView;
  // 加载动画
  private ImageView loadingImage;
  // 加载动画动画
  private AnimationDrawable loadingAnimation;
  // 文字
  private TextView tipText;

  /**
   * Turns half a turn about the view's centre, from 0 to -180 degrees, over 200 ms at constant
   * speed, and holds the end angle afterwards.
   */
  private RotateAnimation arrowAnimation;

  /**
   * Runs from -180 back to 0 with the same pivot, timing and held end angle.
   */
  private RotateAnimation reverseArrowAnimation;
    // 下拉位置
    private float position = -1;
    // 下拉高度基准
    private int topExtendPadding = 20;
    // 是否颠倒箭头
    private boolean reverseArrow = false;

    // 布局大小变化
    private boolean sizeChanged = false;
    // 是否刷新中
    private boolean onRefreshing = false;

    /**
     * Read as an ARGB value, -1 is opaque white; it is passed as given to the loading animation
     * and the arrow gradient.
     */
    private int tint = -1;

    /**
     * 构造函数
     * 
     * @param context
     *            所属的语境。
     */
    public SmallRefreshHeader(Context context) {
        this(context, -1);
    }

    /**
     * 构造函数
     * 
     * @param context
     *            所属的语境。
     */
    public SmallRefreshHeader(Context context, int tint) {
        super(context);
        this.tint = tint;
        imageView = new ImageView(context);
        imageView.setImageBitmap(null);
        // CENTER_CROP fills the image box and crops whatever overflows its aspect ratio.
        imageView.setScaleType(ScaleType.CENTER_CROP);
        addView(imageView);

        loadingImage = new ImageView(context);
        loadingAnimation = ProgressIndicatorView.buildAnimationDrawable(90,
                150, this.tint);
        loadingImage.setImageDrawable(loadingAnimation);
        // Stays hidden until setOnRefreshing(true).
        loadingImage.setVisibility(View.INVISIBLE);
        addView(loadingImage);

        tipText = new TextView(context);
        tipText.setTextColor(Color.BLACK);
        tipText.setGravity(Gravity.CENTER);
        addView(tipText);

        arrowAnimation = new RotateAnimation(0, -180,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        arrowAnimation.setInterpolator(new LinearInterpolator());
        arrowAnimation.setDuration(200);
        arrowAnimation.setFillAfter(true);

        reverseArrowAnimation = new RotateAnimation(-180, 0,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        reverseArrowAnimation.setInterpolator(new LinearInterpolator());
        reverseArrowAnimation.setDuration(200);
        reverseArrowAnimation.setFillAfter(true);
    }

    /**
     * 设置顶部拉伸距离。
     * 
     * @param distance
     *            拉伸距离。
     */
    public void setTopExtendPadding(int distance) {
        this.topExtendPadding = distance;
        // Passes reload true, so layout and text are redone even when the position is unchanged.
        setPosition(position, true);
    }

    /**
     * 设置头部位置。
     * 
     * @param position
     *            头部位置因子，范围在[-1,n]。取值范围影响组件位置，当值为负数时，头部处于隐藏状态。
     */
    public void setPosition(float position) {
        setPosition(position, false);
    }

    /**
     * 设置头部位置。
     * 
     * @param position
     *            头部位置因子，范围在[-1,n]。取值范围影响组件位置，当值为负数时，头部处于隐藏状态。
     */
    public void setPosition(float position, boolean reload) {
        // Layout and tip text are redone only when forced, after a size change seen in onMeasure,
        // or when the factor differs; the padding is always recomputed.
        reload = reload || sizeChanged || (position != this.position);
        this.position = position;
        // With a content height of 200 and an extend padding of 20: -1 gives -200, which hides the
        // content, 0 gives 20 and 0.5 gives 130.
        int height = (int) (standardLayout.height * this.position + topExtendPadding
                * (this.position + 1));
        // Only the top padding is set, so bottom padding stays 0 and onMeasure adds just the top
        // value to the content height.
        this.setPadding(0, height, 0, 0);
        if (reload) {
            this.requestLayout();
            sizeChanged = false;
            // 显示文字
            if (onRefreshing) {
                // The refreshing text wins over the others; otherwise 0 and above asks the user to
                // release to refresh, and below 0 asks them to pull down.
                tipText.setText("正在刷新，请稍后");
            } else if (this.position >= 0) {
                if (!reverseArrow) {
                    reverseArrow = true;
                }
                tipText.setText("松开即可刷新");
            } else if (this.position < 0) {
                if (reverseArrow) {
                    reverseArrow = false;
                }
                tipText.setText("下拉可以刷新");
            }
        }
    }

    public void setOnRefreshing(boolean refreshing) {
        this.onRefreshing = refreshing;
        tipText.setText("正在刷新，请稍后");
        loadingImage.setVisibility(onRefreshing ? View.VISIBLE
                : View.INVISIBLE);
        if (onRefreshing) {
            // The frame animation runs only while refreshing, so it uses no frames while the
            // header is idle.
            loadingAnimation.start();
        } else {
            loadingAnimation.stop();
        }
    }

    public float getPosition() {
        return this.position;
    }

    public int getContentHeight() {
        // Content height in pixels after scaling, without padding; the list divides drag distance
        // by it to get the position factor.
        return standardLayout.height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are used directly, whatever the measure mode.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightBak = standardLayout.height;
        // Child boxes are scaled from this parent, so they keep their base offsets, such as the
        // loading box at x 180 next to the text at x 225.
        standardLayout.scaleToBounds(width, height);
        imageLayout.scaleToBounds(standardLayout);
        loadingLayout.scaleToBounds(standardLayout);
        tipLayout.scaleToBounds(standardLayout);
        // A new content height changes the padding formula, so sizeChanged makes the next
        // setPosition request a layout again.
        if (heightBak != standardLayout.height) {
            sizeChanged = true;
        }
        setPosition(position);

        // The text is 70% of the scaled tip row height, in pixels.
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, tipLayout.height * 0.7f);
        tipLayout.measureView(tipText);

        imageLayout.measureView(imageView);

        loadingLayout.measureView(loadingImage);

        // With top padding included, position -1 reports a height of 0, and the height grows as
        // the position rises.
        this.setMeasuredDimension(standardLayout.width, standardLayout.height
                + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Each child is offset by the top padding, so a position change slides the whole content.
        int top = getPaddingTop();

        imageLayout.layoutView(imageView, 0, top);

        loadingLayout.layoutView(loadingImage, 0, top);

        tipLayout.layoutView(tipText, 0, top);
    }

    /**
     * 建立带指示条的箭头图形。
     * 
     * @return 生成的图形，包含一个箭头和若干指示条。是一个 {@link LayerDrawable} 。
     */
    protected Drawable buildMiddleArrowShape() {
        // On a 36 by 80 canvas the arrow points down: its tip is at (17.5, 80), its head widens to
        // the full width at y 56, and an 18-wide shaft rises to y 51.
        int dw = 36;
        int dh = 80;
        int bh = 10;// 指示器高度
        int bm = 6;// 指示器与箭头的间距
        float cp = 35 / 2.0f;// 尖端到y轴距离
        float o = 18 / 2.0f;// 到边缘距离

        int r = dw;
        int b = dh;// 箭头尖端位置
        int bc = 3;// 指示器个数

        Path path = new Path();
        path.moveTo(cp, b);
        path.lineTo(0, 56);
        path.lineTo(o, 56);
        path.lineTo(o, 51);
        path.lineTo(r - o, 51);
        path.lineTo(r - o, 56);
        path.lineTo(r, 56);
        path.lineTo(cp, b);

        PathShape ps = new PathShape(path, dw, dh);
        ShapeDrawable sd = new ShapeDrawable(ps);
        sd.setIntrinsicWidth(dw);
        sd.setIntrinsicHeight(dh);
        sd.setBounds(new Rect(0, 0, dw, dh));
        sd.setPadding(new Rect(0, 0, 0, 0));
        Paint sdPaint = sd.getPaint();
        // The arrow is opaque black, unlike the fading bars above it.
        sdPaint.setColor(0xFF000000);
        sdPaint.setStyle(Paint.Style.FILL);
        sdPaint.setAntiAlias(true);

        Drawable[] drawables = new Drawable[bc + 1];
        drawables[0] = sd;

        // Black at falling alpha, so the bars fade as they get further from the arrow.
        int[] sColors = { 0xDD000000, 0x99000000, 0x55000000 };

        // 下面进行指示器动画的处理（伪）
        int bb = 51 - bm;
        // Bars are 10 high with bottoms at 45, 29 and 13, 16 apart; each is its own layer, so each
        // can take its own colour.
        for (int i = 0; i < bc; i++) {
            Path bp = new Path();
            bp.addRect(o, bb - bh, r - o, bb, Direction.CCW);
            PathShape ps1 = new PathShape(bp, dw, dh);
            ShapeDrawable sd1 = new ShapeDrawable(ps1);
            sd1.setIntrinsicWidth(dw);
            sd1.setIntrinsicHeight(dh);
            sd1.setBounds(new Rect(0, 0, dw, dh));
            sd1.setPadding(new Rect(0, 0, 0, 0));
            Paint sdPaint1 = sd1.getPaint();
            sdPaint1.setColor(sColors[i]);
            sdPaint1.setStyle(Paint.Style.FILL);
            sdPaint1.setAntiAlias(true);
            drawables[i + 1] = sd1;
            bb -= 16;
        }

        // Layer 0 is the arrow, and layers 1 to 3 are the bars from nearest to farthest.
        return new LayerDrawable(drawables);
    }

    /**
     * 建立带指示条的大箭头图形，使用渐变着色。
     * 
     * @return 生成的图形，是一个 {@link ShapeDrawable} 。
     */
    protected Drawable buildLargeArrowShape() {
        // Same 36 by 80 canvas, but here the tip is at y 70, the head base at y 52 and the shaft
        // rises to y 34.
        int dw = 36;
        int dh = 80;
        int bh = 4;// 指示器高度
        int bm = 4;// 指示器与箭头的间距
        float cp = 35 / 2.0f;// 尖端到y轴距离
        float o = 18 / 2.0f;// 到边缘距离

        int r = dw;
        int b = dh - 10;// 箭头尖端位置
        int bc = 2;// 指示器个数

        Path path = new Path(); // 设置一个空的Path
        path.moveTo(cp, b);
        path.lineTo(0, 52);
        path.lineTo(o, 52);
        path.lineTo(o, 34);
        path.lineTo(r - o, 34);
        path.lineTo(r - o, 52);
        path.lineTo(r, 52);
        path.lineTo(cp, b);

        // 下面进行指示器动画的处理（伪）
        int bb = 34 - bm;
        // Two 4-high bars with bottoms at 30 and 22 join the arrow's own path, so all parts share
        // one paint and one gradient.
        for (int i = 0; i < bc; i++) {
            path.addRect(o, bb - bh, r - o, bb, Direction.CCW);
            bb -= 8;
        }

        path.close(); // 封闭当前线条

        PathShape ps = new PathShape(path, dw, dh);
        ShapeDrawable sd = new ShapeDrawable(ps);
        sd.setIntrinsicWidth(dw);
        sd.setIntrinsicHeight(dh);
        sd.setBounds(new Rect(0, 0, dw, dh));
        sd.setPadding(new Rect(0, 0, 0, 0));
        Paint sdPaint = sd.getPaint();
        sdPaint.setStyle(Paint.Style.FILL);
        sdPaint.setAntiAlias(true);

        // Vertical gradient from the tint with its alpha cleared at the top to the full tint at
        // 77.5% of the height (62 of 80), then solid to the bottom.
        Shader mShader = new LinearGradient(0, 0, 0, dh, new int[] { tint&0x00FFFFFF, tint, tint },
                new float[] { 0, 0.775f, 1 }, TileMode.CLAMP);
        sdPaint.setShader(mShader);
        return sd;
    }

}
