/*
 * Sizes and places child views by rescaling a layout written in design pixels to the space the
 * container actually gets. The container keeps its own ScaleCalc built from its attributes.
 * ScaleLayout.LayoutParams turn each child's XML attributes into a ScaleCalc measured against the
 * container's design bounds. On measure the container first rescales its own ScaleCalc to the
 * measure specs, then rescales each child's ScaleCalc to that new size and measures the child with
 * it; onLayout places children from the same objects, so measure must run before layout.
 * ScaleCalcs made by the numeric constructors keep a copy of their design values in baseScaleCalc,
 * and the instance scaleToBounds methods always start from that copy, so repeated passes do not
 * compound rounding.
 */
package com.belnoro.android.base.framework.view.scale;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;

import com.belnoro.android.base.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 按比例缩放子布局大小与位置的容器
 */
@RemoteViews.RemoteView
public class ScaleLayout extends ViewGroup {

    /**
     * Tag for the Log.i call made by the attribute constructor when the debug attribute is "true".
     */
    protected static String logTag = "ScaleLayout";

    /**
     * Set only from the debug attribute, compared case-insensitively with "true"; when set, the
     * constructor logs the view's resource name and its ScaleCalc.
     */
    protected boolean debug = false;
    /**
     * Resource entry name of this view's id, filled only in debug mode; stays null when
     * getResourceName throws, for example for a view without an id.
     */
    protected String viewId = null;
    /**
     * The container's own ScaleCalc: the constructor sets its design size and bounds, measureScale
     * rescales it to the measured size, every child is scaled against its current size, and its
     * left/top offsets shift all children in layoutChild.
     */
    public ScaleCalc sc;

    /**
     * Per-child parameters holding a ScaleCalc that gives the child's margins and size in the
     * parent's design pixels; measureChild and layoutChild read sc, while the inherited
     * width/height only serve to detect WRAP_CONTENT.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        /**
         * Styleable indices for one axis in a fixed order: size, leading margin, trailing margin,
         * then the scale_* size that replaces the first entry when present; vParamsBase uses the
         * same order for the vertical axis.
         */
        public static final Integer[] hParamsBase = { R.styleable.Scale_Layout_android_layout_width,
                        R.styleable.Scale_Layout_android_layout_marginLeft,
                        R.styleable.Scale_Layout_android_layout_marginRight,
                        R.styleable.Scale_Layout_scale_width };
        public static final Integer[] vParamsBase = { R.styleable.Scale_Layout_android_layout_height,
                        R.styleable.Scale_Layout_android_layout_marginTop,
                        R.styleable.Scale_Layout_android_layout_marginBottom,
                        R.styleable.Scale_Layout_scale_height };

        /**
         * Child layout relative to the parent's design bounds; measureChild rewrites it in place
         * on each pass, and getScaleCalc exposes it.
         */
        public ScaleCalc sc;

        /**
         * Builds params in code from an existing ScaleCalc, passing its width and height to the
         * base class; the ScaleCalc is stored as given, so later rescaling changes the caller's
         * object.
         */
        public LayoutParams(ScaleCalc sc) {
            super(sc.width, sc.height);
            this.sc = sc;
        }

        /**
         * Parses a child's attributes into a ScaleCalc against boundsWidth x boundsHeight, the
         * parent's design size. On each axis any two of size, leading margin and trailing margin
         * fix the third, and with both margins present the size attribute is ignored. A size of
         * "-1" (match_parent) takes the whole bound, and "-2" (wrap_content) takes the fitted size
         * from base_width/base_height, or 0 when those are not both set.
         */
        public LayoutParams(Context c, AttributeSet attrs, int boundsWidth, int boundsHeight) {
            super(c, attrs);

            TypedArray ta = c.obtainStyledAttributes(attrs, R.styleable.Scale_Layout, 0, 0);
            // left right width 中少于两个且没有width时抛异常
            int left = 0, top = 0, width = 0, height = 0, right = 0, bottom = 0;
            // These count how many of size, leading margin and trailing margin are set on each
            // axis for the check further down.
            int vCount = 0, hCount = 0;
            // Working copies, so that a scale_width or scale_height value can replace the android
            // size attribute without altering the shared static arrays.
            Integer[] hParams = new Integer[] { hParamsBase[0], hParamsBase[1], hParamsBase[2] };
            Integer[] vParams = new Integer[] { vParamsBase[0], vParamsBase[1], vParamsBase[2] };
            // When scale_width is present it becomes the size source, so it also counts toward the
            // two-of-three rule below.
            if (ta.hasValue(hParamsBase[3])) {
                hParams[0] = hParamsBase[3];
            }
            if (ta.hasValue(vParamsBase[3])) {
                vParams[0] = vParamsBase[3];
            }
            // left right width
            for (int i = 0; i < 3; i++) {
                if (ta.hasValue(hParams[i])) {
                    hCount++;
                }
            }
            // top bottom height
            for (int i = 0; i < 3; i++) {
                if (ta.hasValue(vParams[i])) {
                    vCount++;
                }
            }
            // Rejects an axis that has no size and not both margins, since the missing value could
            // not be derived; for example, only marginLeft set on the horizontal axis throws here.
            if (hCount < 2 && !ta.hasValue(hParams[0]))
                throw new RuntimeException("Scale_Layout horizontal values < 2 and no width");
            if (vCount < 2 && !ta.hasValue(vParams[0]))
                throw new RuntimeException("Scale_Layout vertical values < 2 and no height");

            ScaleCalc baseScaleCalc = null;

            // Scale flag from a scale_flag string such as "lt|slt|cs", otherwise
            // DEFAULT_SCALE_FLAG; it drives both the wrap_content helper below and the child's own
            // ScaleCalc.
            int defScaleFlag = ScaleCalc.DEFAULT_SCALE_FLAG;
            if (ta.hasValue(R.styleable.Scale_Layout_scale_flag))
                defScaleFlag = parseScaleFlagStr(ta.getString(R.styleable.Scale_Layout_scale_flag));

            // With both base_width and base_height set, builds a helper that fits that design box
            // into the bounds under the scale flag, and "-2" sizes use its result. With the
            // default flag, base 200x100 in bounds 720x1280 scales by the smaller ratio 3.6 to
            // 720x360. The second scaleToBounds resets the helper's bounds to that fitted size.
            if (ta.hasValue(R.styleable.Scale_Layout_base_width) && ta.hasValue(R.styleable.Scale_Layout_base_height)) {
                int w = ta.getDimensionPixelSize(R.styleable.Scale_Layout_base_width, 0);
                int h = ta.getDimensionPixelSize(R.styleable.Scale_Layout_base_height, 0);
                baseScaleCalc = ScaleCalc.createViewLayoutWithBoundsLT(w, h, w, h, 0, 0, defScaleFlag);
                baseScaleCalc.scaleToBounds(boundsWidth, boundsHeight);
                baseScaleCalc.scaleToBounds(baseScaleCalc.getWidth(), baseScaleCalc.getHeight());
            }
            // Only the literal strings "-1" and "-2" mark match_parent and wrap_content here; any
            // other value leaves width at 0 and is read as a pixel dimension in the branches
            // below.
            if (ta.hasValue(hParams[0])) {
                String value = ta.getString(hParams[0]);
                if (value.equalsIgnoreCase("-1")) {
                    width = -1;
                } else if (value.equalsIgnoreCase("-2")) {
                    width = -2;
                }
            }
            if (ta.hasValue(vParams[0])) {
                String value = ta.getString(vParams[0]);
                if (value.equalsIgnoreCase("-1")) {
                    height = -1;
                } else if (value.equalsIgnoreCase("-2")) {
                    height = -2;
                }
            }
            // Both margins set: width is what remains, e.g. bounds 720 with margins 20 and 40
            // gives width 660, whatever the size attribute says.
            if (ta.hasValue(hParams[1]) && ta.hasValue(hParams[2])) {
                // left right width
                left = ta.getDimensionPixelSize(hParams[1], 0);
                right = ta.getDimensionPixelSize(hParams[2], 0);
                width = boundsWidth - left - right;
            } else if (!ta.hasValue(hParams[2])) {
                // left width
                left = ta.hasValue(hParams[1]) ? ta.getDimensionPixelSize(hParams[1], 0) : 0;
                // Left-anchored case (trailing margin absent, leading margin defaulting to 0): -1
                // takes the full bound, -2 the helper's width or 0, anything else the pixel size,
                // and the right margin takes the rest.
                if (width == -1) {
                    width = boundsWidth;
                } else if (width == -2) {
                    if (baseScaleCalc != null)
                        width = baseScaleCalc.getWidth();
                    else
                        width = 0;
                } else
                    width = ta.getDimensionPixelSize(hParams[0], 0);
                right = boundsWidth - width - left;
            } else {
                // right width
                if (width == -1) {
                    width = boundsWidth;
                } else if (width == -2) {
                    if (baseScaleCalc != null)
                        width = baseScaleCalc.getWidth();
                    else
                        width = 0;
                } else {
                    width = ta.getDimensionPixelSize(hParams[0], 0);
                }
                right = ta.getDimensionPixelSize(hParams[2], 0);
                // Right-anchored case: the left margin is derived, e.g. bounds 720, width 100 and
                // marginRight 20 give left 600.
                left = boundsWidth - width - right;
            }

            // The vertical axis follows the horizontal rules with top, bottom and height against
            // boundsHeight.
            if (ta.hasValue(vParams[1]) && ta.hasValue(vParams[2])) {
                top = ta.getDimensionPixelSize(vParams[1], 0);
                bottom = ta.getDimensionPixelSize(vParams[2], 0);
                height = boundsHeight - top - bottom;
            } else if (!ta.hasValue(vParams[2])) {
                top = ta.hasValue(vParams[1]) ? ta.getDimensionPixelSize(vParams[1], 0) : 0;
                if (height == -1) {
                    height = boundsHeight;
                } else if (height == -2) {
                    if (baseScaleCalc != null)
                        height = baseScaleCalc.getHeight();
                    else
                        height = 0;
                } else
                    height = ta.getDimensionPixelSize(vParams[0], 0);
                bottom = boundsHeight - height - top;
            } else {
                if (height == -1) {
                    height = boundsHeight;
                } else if (height == -2) {
                    if (baseScaleCalc != null)
                        height = baseScaleCalc.getHeight();
                    else
                        height = 0;
                } else {
                    height = ta.getDimensionPixelSize(vParams[0], 0);
                }
                bottom = ta.getDimensionPixelSize(vParams[2], 0);
                top = boundsHeight - height - bottom;
            }

            // Fractional placement attributes default to NaN, which ScaleCalc treats as unset; a
            // non-NaN base also forces top or left anchoring inside the ScaleCalc constructor.
            float vertical_base = ta.getFloat(R.styleable.Scale_Layout_vertical_base, Float.NaN);
            float vertical_offset = ta.getFloat(R.styleable.Scale_Layout_vertical_offset, Float.NaN);
            float horizontal_base = ta.getFloat(R.styleable.Scale_Layout_horizontal_base, Float.NaN);
            float horizontal_offset = ta.getFloat(R.styleable.Scale_Layout_horizontal_offset, Float.NaN);

            // Recycled only after the last attribute read, since a recycled TypedArray must not be
            // read again.
            ta.recycle();

            // The ScaleCalc constructor recomputes bounds as leading margin + size + trailing
            // margin, which equals boundsWidth and boundsHeight in each branch above.
            sc = new ScaleCalc(width, height, left, top, right, bottom, vertical_base, vertical_offset, horizontal_base,
                            horizontal_offset, defScaleFlag);
        }

        /**
         * Turns a "|"-separated list of flag names, trimmed and case-insensitive, into the OR of
         * their SCALE_FLAG_MAP values; "LT | slt | cs" yields LT|SLT|CS, the same as
         * DEFAULT_SCALE_FLAG. Any unknown name throws, including the empty name that an empty
         * string or a doubled separator produces.
         */
        public static int parseScaleFlagStr(String flagStr) {
            int flag = 0;
            String[] flags = flagStr.split("\\|");
            for (String f : flags) {
                f = f.trim().toLowerCase();
                if (!ScaleCalc.SCALE_FLAG_MAP.containsKey(f)) {
                    throw new RuntimeException(String.format("Scale_Layout scale flag error: %s", f));
                }
                flag |= ScaleCalc.SCALE_FLAG_MAP.get(f);
            }
            return flag;
        }
    }

    /**
     * Container made in code: a zero-size CONTAINER ScaleCalc, so without EXACTLY specs
     * measureScale reports only the padding.
     */
    public ScaleLayout(Context context) {
        super(context);
        sc = ScaleCalc.createViewLayoutWithBoundsLT(0, 0, 0, 0, 0, 0, ScaleCalc.CONTAINER);
    }

    public ScaleLayout(Context c, AttributeSet attrs) {
        this(c, attrs, 0);
    }

    /**
     * Reads the container's own design size. layout_width and layout_height are read as strings
     * and compared with "-1" and "-2"; scale_width/scale_height give a pixel size for match_parent
     * or wrap_content containers, and base_width/base_height give the design bounds children are
     * laid out against.
     */
    public ScaleLayout(Context c, AttributeSet attrs, int defStyle) {
        super(c, attrs, defStyle);

        TypedArray ta = c.obtainStyledAttributes(attrs, R.styleable.Scale_Layout, defStyle, 0);

        int width = 0, height = 0;

        String w = ta.getString(R.styleable.Scale_Layout_android_layout_width);
        String h = ta.getString(R.styleable.Scale_Layout_android_layout_height);

        if (w.equalsIgnoreCase("-1")) {
            width = -1;
        } else if (w.equalsIgnoreCase("-2")) {
            width = -2;
        } else
            width = ta.getDimensionPixelSize(R.styleable.Scale_Layout_android_layout_width, 0);

        if (h.equalsIgnoreCase("-1")) {
            height = -1;
        } else if (h.equalsIgnoreCase("-2")) {
            height = -2;
        } else
            height = ta.getDimensionPixelSize(R.styleable.Scale_Layout_android_layout_height, 0);

        // -1 marks an absent scale_* attribute; any non-negative value replaces the view size
        // below.
        int scaleWidth = -1, scaleHeight = -1;
        if (ta.hasValue(R.styleable.Scale_Layout_scale_width))
            scaleWidth = ta.getDimensionPixelSize(R.styleable.Scale_Layout_scale_width, -1);

        if (ta.hasValue(R.styleable.Scale_Layout_scale_height))
            scaleHeight = ta.getDimensionPixelSize(R.styleable.Scale_Layout_scale_height, -1);

        // Design bounds per axis: base_* when given; otherwise, for match_parent or wrap_content,
        // the scale_* size, which may still be -1; otherwise the fixed layout size.
        int baseWidth = 0, baseHeight = 0;
        if (ta.hasValue(R.styleable.Scale_Layout_base_width))
            baseWidth = ta.getDimensionPixelSize(R.styleable.Scale_Layout_base_width, 0);
        else if (width < 0)
            baseWidth = scaleWidth;
        else
            baseWidth = width;

        if (ta.hasValue(R.styleable.Scale_Layout_base_height))
            baseHeight = ta.getDimensionPixelSize(R.styleable.Scale_Layout_base_height, 0);
        else if (height < 0)
            baseHeight = scaleHeight;
        else
            baseHeight = height;

        // 通过scale_width, scale_height对view_width/height进行赋值
        int viewWidth = width, viewHeight = height;
        // Design size of the container: scale_* wins; otherwise match_parent takes the design
        // bound when that is non-zero; otherwise the layout value stays, which can be -1 or -2.
        // Example: match_parent with scale_width 720px and no base_width gives bounds 720 and view
        // width 720.
        if (scaleWidth >= 0)
            viewWidth = scaleWidth;
        else if (width == -1) {
            if (baseWidth != 0) {
                viewWidth = baseWidth;
            }
        }
        if (scaleHeight >= 0)
            viewHeight = scaleHeight;
        else if (height == -1) {
            if (baseHeight != 0) {
                viewHeight = baseHeight;
            }
        }

        // Containers default to CONTAINER (all four sides anchored, all margins scaled); children
        // default to DEFAULT_SCALE_FLAG instead.
        int scale_flag = ScaleCalc.CONTAINER;
        if (ta.hasValue(R.styleable.Scale_Layout_scale_flag))
            scale_flag = LayoutParams.parseScaleFlagStr(ta.getString(R.styleable.Scale_Layout_scale_flag));

        // Places the design box at the top-left of the design bounds, so the right margin is
        // baseWidth - viewWidth and the bottom margin is baseHeight - viewHeight, both 0 when the
        // view size equals the bounds.
        sc = ScaleCalc.createViewLayoutWithBoundsLT(viewWidth, viewHeight, baseWidth, baseHeight, 0, 0, scale_flag);

        if (ta.hasValue(R.styleable.Scale_Layout_debug))
            debug = "true".equalsIgnoreCase(ta.getString(R.styleable.Scale_Layout_debug));
        if (debug) {
            try {
                // getResourceName throws for an id with no resource entry; the exception is
                // dropped, so the only effect is that viewId stays null in the log line.
                viewId = c.getResources().getResourceName(getId());
            } catch (Exception e) {
            }
            Log.i(logTag, String.format("id: %s, sc: %s", viewId, sc.toString()));
        }

        ta.recycle();
    }

    /**
     * Own size first, because measureChild scales every child against sc's updated width and
     * height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureScale(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    /*
     * 根据具体的模式, 处理布局的大小
     * 若为EXACTLY, 则使用给定的高宽
     * 否则使用sc当前的高宽
     */
    protected void measureScale(int widthMeasureSpec, int heightMeasureSpec) {
        // Target size per axis: the spec size for EXACTLY; for AT_MOST and UNSPECIFIED the spec
        // size is ignored and sc's current scaled size is kept.
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize, heightSize;
        widthSize = widthSpecMode == MeasureSpec.EXACTLY ? parentWidth : sc.getWidth();
        heightSize = heightSpecMode == MeasureSpec.EXACTLY ? parentHeight : sc.getHeight();
        // Rescales from the design copy to the target, then again to the size that produced, so
        // sc's bounds end up equal to the container's computed size; with zero design margins the
        // second pass changes nothing.
        sc.scaleToBounds(widthSize, heightSize);
        sc.scaleToBounds(sc.getWidth(), sc.getHeight());
        // Padding is added around the scaled size instead of being taken out of it.
        setMeasuredDimension(getPaddingLeft() + sc.getWidth() + getPaddingRight(), getPaddingTop() + sc.getHeight()
                        + getPaddingBottom());
    }

    /*
     * 设置子布局的大小
     */
    @Override
    protected void measureChildren(int widthMeasureSpec, int heightMeasureSpec) {
        // Passes each child to measureChild with the container's specs, which the scaling there
        // does not use.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);
            measureChild(v, widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 按缩放后的尺寸测量子布局, wrap_content时记录子布局实际测量的尺寸
     */
    @Override
    protected void measureChild(View child, int widthMeasureSpec, int heightMeasureSpec) {
        // Rescales the child's design layout to the container's current size, measures the child
        // exactly at that size, or unbounded for wrap_content, and then stores the measured
        // wrap_content size as an offset so getWidth/getHeight and layout follow the child's real
        // size.
        LayoutParams lp;
        ViewGroup.LayoutParams lp0 = child.getLayoutParams();
        // Children with params of another class are neither measured here nor laid out in
        // layoutChild.
        if (!(lp0 instanceof LayoutParams))
            return;
        lp = (LayoutParams) lp0;
        // Recomputed from the child's design copy on every pass, so earlier results do not
        // accumulate; the size offsets recorded last pass are carried over with the copy.
        lp.sc.scaleToBounds(sc);
        // A nested ScaleLayout also rescales its own sc to this container's full size, not the
        // child's slot, before its onMeasure runs; with an EXACTLY spec its measureScale then
        // rescales it again.
        if (child instanceof ScaleLayout) {
            ((ScaleLayout) child).scaleToBound(sc.getWidth(), sc.getHeight());
        }
        int width = 0, height = 0;
        // WRAP_CONTENT (-2) in the inherited params gets an UNSPECIFIED spec so the child picks
        // its own size; any other value gets EXACTLY at the scaled size.
        if (lp.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            width = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        } else
            width = lp.sc.getWidthMeasureSpec();
        if (lp.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        } else
            height = lp.sc.getHeightMeasureSpec();

        child.measure(width, height);
        // setRealWidth stores measured minus scaled width as widthOffset, e.g. scaled 100 and
        // measured 130 give offset 30 and getWidth 130.
        if (lp.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            lp.sc.setRealWidth(child.getMeasuredWidth());
        }
        if (lp.height == ViewGroup.LayoutParams.WRAP_CONTENT)
            lp.sc.setRealHeight(child.getMeasuredHeight());
    }

    /**
     * Children are placed from the ScaleCalcs computed during measure; the left/top/right/bottom
     * arguments are passed along but not used for positioning.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);
            layoutChild(v, changed, left, top, right, bottom);
        }
    }

    /*
     * 按子布局的sc定位子布局, 并加上自身的padding与偏移
     */
    protected void layoutChild(View child, boolean changed, int left, int top, int right, int bottom) {
        LayoutParams lp;
        ViewGroup.LayoutParams lp0 = child.getLayoutParams();
        if (!(lp0 instanceof LayoutParams))
            return;
        lp = (LayoutParams) lp0;
        // Child coordinates are relative to this view: padding plus the container's own left/top
        // offset, plus the child's scaled left/top from its ScaleCalc.
        lp.sc.layoutView(child, getPaddingLeft() + sc.getLeftOffset(), getPaddingTop() + sc.getTopOffset());
    }

    /**
     * Returns null for a view whose params are not ScaleLayout.LayoutParams, including a view with
     * no params at all.
     */
    public static ScaleCalc getScaleCalc(View v) {
        if (!(v.getLayoutParams() instanceof LayoutParams))
            return null;
        return ((LayoutParams) v.getLayoutParams()).sc;
    }

    /**
     * Child attributes are parsed against the container's design bounds from baseScaleCalc, not
     * its current scaled size, so child XML values stay in design pixels.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs, sc.baseScaleCalc.boundsWidth, sc.baseScaleCalc.boundsHeight);
    }

    /*
     * 进行布局的缩放
     */
    public void scaleToBound(int parentWidth, int parentHeight) {
        // Only rescales sc; it does not request a new measure or layout.
        sc.scaleToBounds(parentWidth, parentHeight);
    }

    /**
     * 只接受本类的LayoutParams
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    /**
     * Pixel layout of one box inside a bounds rectangle: four margins plus width and height that
     * add up to the bounds on each axis, offsets for measured size and position, and optional
     * fractional placement. scaleToBounds maps the design copy in baseScaleCalc onto new bounds
     * according to scaleFlag, whose bits choose the anchored sides, which margins scale, how the
     * size scales and which measure margins scale against.
     */
    public static class ScaleCalc {

        /**
         * Bit groups of scaleFlag: DOCK_MASK for anchored sides, MARGIN_MASK for margin scaling,
         * RESIZE_MASK for SW, SH and SC. CW, CH, CS and CL also use bits 0x1000 to 0x8000 above
         * RESIZE_MASK, and the margin-base flags sit at 0x10000 to 0x80000 inside the 20 bits of
         * ALL_MASK.
         */
        public static int RESIZE_MASK = 0x0F00;
        public static int MARGIN_MASK = 0x00F0;
        public static int DOCK_MASK = 0x000F;
        public static int ALL_MASK = 0x000FFFFF;

        // detailed relative to self
        public static int LEFT = 0x0001;
        /**
         * Anchored sides: a set side keeps its margin and the opposite margin is derived; with
         * neither side of an axis set, the leading side (left or top) is used.
         */
        public static int TOP = 0x0002;
        public static int RIGHT = 0x0004;
        public static int BOTTOM = 0x0008;
        public static int LT = LEFT | TOP;
        public static int RT = RIGHT | TOP;
        public static int LB = LEFT | BOTTOM;
        public static int RB = RIGHT | BOTTOM;
        public static int LR = LEFT | RIGHT;
        public static int TB = TOP | BOTTOM;
        public static int FILL = LEFT | TOP | RIGHT | BOTTOM;
        public static int LTR = LEFT | TOP | RIGHT;
        public static int LBR = LEFT | BOTTOM | RIGHT;
        public static int TRB = TOP | RIGHT | BOTTOM;
        public static int TLB = TOP | LEFT | BOTTOM;

        // detailed scale flag
        public static int SL = 0x0010;
        /**
         * Margin scaling bits: a set bit scales that margin by the bounds ratio, a clear bit
         * copies the design margin unchanged.
         */
        public static int ST = 0x0020;
        public static int SR = 0x0040;
        public static int SB = 0x0080;
        public static int SAM = SL | ST | SR | SB;
        public static int SLT = SL | ST;
        public static int SLB = SL | SB;
        public static int SRT = SR | ST;
        public static int SRB = SR | SB;
        public static int SLR = SL | SR;
        public static int STB = ST | SB;
        public static int SLTR = SL | ST | SR;
        public static int SLBR = SL | SB | SR;
        public static int STRB = ST | SR | SB;
        public static int STLB = ST | SL | SB;

        // detailed size scale flag
        public static int SW = 0x0100;
        /**
         * SW and SH scale width or height by its own bounds ratio; SC keeps the aspect ratio
         * instead and takes precedence over SW and SH.
         */
        public static int SH = 0x0200;
        public static int SC = 0x0400;
        public static int SWH = SW | SH;
        /**
         * Each of these includes SC, so flagAvailable sees SC as set whenever one of them is; CW
         * scales by the width ratio, CH by the height ratio, CS by the smaller and CL by the
         * larger.
         */
        public static int CW = SC | 0x1000;
        public static int CH = SC | 0x2000;
        public static int CS = SC | 0x4000;
        public static int CL = SC | 0x8000;

        // detailed scale base
        public static int SHW = 0x00010000; // horizontal_margin_on_width
        /**
         * Measure that margins scale against: horizontal margins use the bounds width by default,
         * the box width with SHW or its height with SHH; vertical margins use the bounds height by
         * default, the box height with SVH or its width with SVW. When all four sides are
         * anchored, only SHH and SVW are checked, and there they select the bounds height or
         * width.
         */
        public static int SVW = 0x00080000; // vertical_margin_on_width
        public static int SHH = 0x00040000; // horizontal_margin_on_height
        public static int SVH = 0x00020000; // vertical_margin_on_height

        /**
         * Child default: left/top anchored, left/top margins scaled, size fitted by the smaller
         * bounds ratio with the aspect kept.
         */
        public static int DEFAULT_SCALE_FLAG = LT | SLT | CS;
        public static int SLTCW = LT | SLT | CW;

        // logical flag
        public static int CONTAINER = FILL | SAM;
        /**
         * Named combinations for XML via SCALE_FLAG_MAP; e.g. FLOAT_TOP anchors left, top and
         * right and scales those three margins.
         */
        public static final int FLOAT_TOP = LTR | SLTR;
        public static final int FLOAT_BOTTOM = LBR | SLBR;
        public static final int FLOAT_LEFT = TLB | STLB;
        public static final int FLOAT_RIGHT = TRB | STRB;
        public static final int LEFT_TOP = LT | SLT;
        public static final int LEFT_BOTTOM = LB | SLB;
        public static final int RIGHT_TOP = RT | SRT;
        public static final int RIGHT_BOTTOM = RB | SRB;
        public static final int WIDTH_SCALE = CW;
        public static final int HEIGHT_SCALE = CH;
        public static final int SMALL_SCALE = CS;
        public static final int LARGE_SCALE = CL;
        /**
         * Same values as SHW, SVW, SHH and SVH under longer names.
         */
        public static final int HORIZONTAL_MARGIN_ON_WIDTH = 0x00010000; // horizontal_margin_on_width
        public static final int VERTICAL_MARGIN_ON_WIDTH = 0x00080000; // vertical_margin_on_width
        public static final int HORIZONTAL_MARGIN_ON_HEIGHT = 0x00040000; // horizontal_margin_on_height
        public static final int VERTICAL_MARGIN_ON_HEIGHT = 0x00020000; // vertical_margin_on_height

        /**
         * Lower-case names accepted by parseScaleFlagStr, one for each single and combined flag
         * constant but none for the masks; made read-only once the static block has filled it.
         */
        public static final Map<String, Integer> SCALE_FLAG_MAP;
        static {
            Map<String, Integer> map = new HashMap<String, Integer>();

            map.put("left", LEFT);
            map.put("top", TOP);
            map.put("right", RIGHT);
            map.put("bottom", BOTTOM);
            map.put("lt", LT);
            map.put("rt", RT);
            map.put("lb", LB);
            map.put("rb", RB);
            map.put("lr", LR);
            map.put("tb", TB);
            map.put("fill", FILL);
            map.put("ltr", LTR);
            map.put("lbr", LBR);
            map.put("trb", TRB);
            map.put("tlb", TLB);
            map.put("sl", SL);
            map.put("st", ST);
            map.put("sr", SR);
            map.put("sb", SB);
            map.put("sam", SAM);
            map.put("slt", SLT);
            map.put("slb", SLB);
            map.put("srt", SRT);
            map.put("srb", SRB);
            map.put("slr", SLR);
            map.put("stb", STB);
            map.put("sltr", SLTR);
            map.put("slbr", SLBR);
            map.put("strb", STRB);
            map.put("stlb", STLB);
            map.put("sw", SW);
            map.put("sh", SH);
            map.put("sc", SC);
            map.put("swh", SWH);
            map.put("cw", CW);
            map.put("ch", CH);
            map.put("cs", CS);
            map.put("cl", CL);
            map.put("shw", SHW);
            map.put("svh", SVH);
            map.put("shh", SHH);
            map.put("svw", SVW);
            map.put("default_scale_flag", DEFAULT_SCALE_FLAG);
            map.put("sltcw", SLTCW);
            map.put("container", CONTAINER);
            map.put("float_top", FLOAT_TOP);
            map.put("float_bottom", FLOAT_BOTTOM);
            map.put("float_left", FLOAT_LEFT);
            map.put("float_right", FLOAT_RIGHT);
            map.put("left_top", LEFT_TOP);
            map.put("left_bottom", LEFT_BOTTOM);
            map.put("right_top", RIGHT_TOP);
            map.put("right_bottom", RIGHT_BOTTOM);
            map.put("width_scale", WIDTH_SCALE);
            map.put("height_scale", HEIGHT_SCALE);
            map.put("small_scale", SMALL_SCALE);
            map.put("large_scale", LARGE_SCALE);
            map.put("horizontal_margin_on_width", HORIZONTAL_MARGIN_ON_WIDTH);
            map.put("vertical_margin_on_width", VERTICAL_MARGIN_ON_WIDTH);
            map.put("horizontal_margin_on_height", HORIZONTAL_MARGIN_ON_HEIGHT);
            map.put("vertical_margin_on_height", VERTICAL_MARGIN_ON_HEIGHT);

            SCALE_FLAG_MAP = Collections.unmodifiableMap(map);
        }

        /**
         * Design-pixel geometry: on each axis, leading margin + size + trailing margin equals the
         * bounds after construction and after each scale. baseScaleCalc, set by the numeric
         * constructors, holds the creation-time values that the instance scaleToBounds methods
         * scale from; the offset and margin setters write to both objects.
         */
        public int leftMargin, topMargin, rightMargin, bottomMargin, width, height, boundsWidth, boundsHeight;

        /**
         * Pixel corrections on top of the scaled geometry: width/heightOffset hold measured minus
         * scaled size and left/topOffset shift the position; scaling copies them from the design
         * copy instead of recomputing them.
         */
        public int topOffset = 0, leftOffset = 0, widthOffset = 0, heightOffset = 0;

        /**
         * Fractional placement, NaN when unused; with a base, the leading margin becomes bounds ×
         * base, plus size × offset when the offset is set.
         */
        public float verticalBase = Float.NaN, verticalOffset = Float.NaN, horizontalBase = Float.NaN,
                        horizontalOffset = Float.NaN;

        /*
         * 初始化时赋值
         */
        public ScaleCalc baseScaleCalc = null;
        /**
         * Used by scaleToBounds when no flag is passed; setScaleFlag updates it on both this
         * object and baseScaleCalc.
         */
        public int scaleFlag = DEFAULT_SCALE_FLAG;

        /**
         * Leaves every field zero or NaN and baseScaleCalc null; the static scaleToBounds fills
         * such an object when it creates its result.
         */
        public ScaleCalc() {
        }

        public ScaleCalc(int width, int height) {
            this(width, height, 0, 0, 0, 0, DEFAULT_SCALE_FLAG);
        }

        public ScaleCalc(int width, int height, int scale_flag) {
            this(width, height, 0, 0, 0, 0, scale_flag);
        }

        public ScaleCalc(int width, int height, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
            this(width, height, leftMargin, topMargin, rightMargin, bottomMargin, DEFAULT_SCALE_FLAG);
        }

        public ScaleCalc(int width, int height, int leftMargin, int topMargin, int rightMargin, int bottomMargin,
                        int scale_flag) {
            this(width, height, leftMargin, topMargin, rightMargin, bottomMargin, Float.NaN, Float.NaN, Float.NaN,
                            Float.NaN, scale_flag);
        }

        public ScaleCalc(ScaleCalc baseScaleCalc) {
            this(baseScaleCalc, true);
        }

        /**
         * Copies geometry, offsets and flag. With deepClone the source's own baseScaleCalc is
         * copied one level deep, and that copy has no baseScaleCalc; without it the new object's
         * baseScaleCalc stays null, as in the design snapshots.
         */
        public ScaleCalc(ScaleCalc baseScaleCalc, boolean deepClone) {
            setFromLayout(baseScaleCalc);
            this.scaleFlag = baseScaleCalc.scaleFlag;

            if (deepClone) {
                if (baseScaleCalc.baseScaleCalc != null)
                    this.baseScaleCalc = new ScaleCalc(baseScaleCalc.baseScaleCalc, false);
            }
        }

        /**
         * Derives the trailing margins from the bounds, e.g. width 100 at left 20 in bounds 720
         * gives right margin 600; this overload uses DEFAULT_SCALE_FLAG.
         */
        public static ScaleCalc createViewLayoutWithBoundsLT(int width, int height, int boundsWidth, int boundsHeight,
                        int leftMarginOnParentLT, int topMarginOnParentLT) {
            return new ScaleCalc(width, height, // childW / childH
                            leftMarginOnParentLT, topMarginOnParentLT, // child / parent
                            boundsWidth - leftMarginOnParentLT - width, boundsHeight - topMarginOnParentLT - height);
        }

        public static ScaleCalc createViewLayoutWithBoundsLT(int width, int height, int boundsWidth, int boundsHeight,
                        int leftMarginOnParentLT, int topMarginOnParentLT, int scale_flag) {
            return new ScaleCalc(width, height, // childW / childH
                            leftMarginOnParentLT, topMarginOnParentLT, // child / parent
                            boundsWidth - leftMarginOnParentLT - width, boundsHeight - topMarginOnParentLT - height,
                            scale_flag);
        }

        /**
         * Like createViewLayoutWithBoundsLT, but also passes fractional bases and offsets, which
         * the constructor uses to force left or top anchoring.
         */
        public static ScaleCalc createViewLayoutWithBoundsBase(int width, int height, int boundsWidth,
                        int boundsHeight, int leftMarginOnParentLT, int topMarginOnParentLT, float verticalBase,
                        float verticalOffset, float horizontalBase, float horizontalOffset, int scale_flag) {
            return new ScaleCalc(width, height, // childW / childH
                            leftMarginOnParentLT, topMarginOnParentLT, // child / parent
                            boundsWidth - leftMarginOnParentLT - width, boundsHeight - topMarginOnParentLT - height,
                            verticalBase, verticalOffset, horizontalBase, horizontalOffset, scale_flag);
        }

        /**
         * Main constructor, where every numeric constructor ends; the bounds are derived from
         * margins and size rather than passed in.
         */
        public ScaleCalc(int width, int height, int leftMargin, int topMargin, int rightMargin, int bottomMargin,
                        float vertical_base, float vertical_offset, float horizontal_base, float horizontal_offset,
                        int scale_flag) {
            this.leftMargin = leftMargin;
            this.topMargin = topMargin;
            this.rightMargin = rightMargin;
            this.bottomMargin = bottomMargin;

            this.width = width;
            this.height = height;

            this.boundsWidth = leftMargin + width + rightMargin;
            this.boundsHeight = topMargin + height + bottomMargin;

            this.verticalBase = vertical_base;
            this.verticalOffset = vertical_offset;

            this.horizontalBase = horizontal_base;
            this.horizontalOffset = horizontal_offset;

            this.scaleFlag = scale_flag;
            // & binds tighter than |, so this keeps every bit except the dock and margin-scale
            // bits, keeps the left/right ones among those, then adds TOP and ST: a vertical base
            // always means top-anchored with a scaled top margin. The horizontal case below does
            // the same with LEFT and SL.
            if (!Float.isNaN(vertical_base)) {
                // has_vertical_base
                this.scaleFlag = this.scaleFlag & ((ALL_MASK ^ (DOCK_MASK | MARGIN_MASK)) | LR | SLR)
                                | ((TOP | ST) | ST);
            }
            if (!Float.isNaN(horizontal_base)) {
                // has_horizontal_base
                this.scaleFlag = this.scaleFlag & ((ALL_MASK ^ (DOCK_MASK | MARGIN_MASK)) | TB | STB)
                                | ((LEFT | SL) | SL);
            }

            // Snapshot of the finished values, including the adjusted flag; since deepClone is
            // false and this.baseScaleCalc is still null here, the snapshot has no base of its
            // own.
            this.baseScaleCalc = new ScaleCalc(this, false);

        }

        /**
         * Child factories: the child's bounds are this object's design width and height from
         * baseScaleCalc, not its current scaled size.
         */
        public ScaleCalc createChildLT(int width, int height, int leftMarginOnParentLT, int topMarginOnParentLT,
                        int scale_flag) {
            return createViewLayoutWithBoundsLT(width, height, baseScaleCalc.width, baseScaleCalc.height,
                            leftMarginOnParentLT, topMarginOnParentLT, scale_flag);
        }

        public ScaleCalc createChildBase(int width, int height, float vertical_base, float vertical_offset,
                        float horizontal_base, float horizontal_offset, int scale_flag) {
            return createViewLayoutWithBoundsBase(width, height, baseScaleCalc.width, baseScaleCalc.height, 0, 0,
                            vertical_base, vertical_offset, horizontal_base, horizontal_offset, scale_flag);
        }

        public ScaleCalc createChildBase(int width, int height, int leftMarginOnParentLT, int topMarginOnParentLT,
                        float vertical_base, float vertical_offset, float horizontal_base, float horizontal_offset,
                        int scale_flag) {
            return createViewLayoutWithBoundsBase(width, height, baseScaleCalc.width, baseScaleCalc.height,
                            leftMarginOnParentLT, topMarginOnParentLT, vertical_base, vertical_offset, horizontal_base,
                            horizontal_offset, scale_flag);
        }

        /**
         * Horizontal-base variant: the left margin starts at 0 because the base sets it, and the
         * vertical base and offset stay NaN; createChildBaseV below mirrors this for the top
         * margin.
         */
        public ScaleCalc createChildBaseH(int width, int height, int topMarginOnParentLT, float horizontal_base,
                        float horizontal_offset, int scale_flag) {
            return createViewLayoutWithBoundsBase(width, height, baseScaleCalc.width, baseScaleCalc.height, 0,
                            topMarginOnParentLT, Float.NaN, Float.NaN, horizontal_base, horizontal_offset, scale_flag);
        }

        public ScaleCalc createChildBaseV(int width, int height, int leftMarginOnParentLT, float vertical_base,
                        float vertical_offset, int scale_flag) {
            return createViewLayoutWithBoundsBase(width, height, baseScaleCalc.width, baseScaleCalc.height,
                            leftMarginOnParentLT, 0, vertical_base, vertical_offset, Float.NaN, Float.NaN, scale_flag);
        }

        /**
         * Leading edge with offsets. horizontalOffset × widthOffset shifts by part of the measured
         * growth, e.g. offset -0.5 with 30 px extra width moves left by 15, so a box centered by
         * its base stays centered.
         */
        public int getLeft() {
            int offset = 0;
            if (!Float.isNaN(horizontalOffset)) {
                offset = (int) (widthOffset * horizontalOffset);
            }
            // A box anchored only on the right also subtracts widthOffset to hold its right edge:
            // leftMargin 600, width 100 and measured 130 give widthOffset 30, left 570 and right
            // 700, the same right edge as before.
            return (flagAvailable(scaleFlag, LEFT) || !flagAvailable(scaleFlag, RIGHT)) ? leftMargin + offset + leftOffset : leftMargin - widthOffset
                            + offset + leftOffset;
        }

        /**
         * Vertical counterpart of getLeft, using heightOffset, verticalOffset and the TOP and
         * BOTTOM bits.
         */
        public int getTop() {
            int offset = 0;
            if (!Float.isNaN(verticalOffset)) {
                offset = (int) (heightOffset * verticalOffset);
            }
            return (flagAvailable(scaleFlag, TOP) || !flagAvailable(scaleFlag, BOTTOM)) ? topMargin + offset + topOffset : topMargin - heightOffset + offset
                            + topOffset;
        }

        /**
         * Right and bottom come from left/top plus the corrected size, not from the stored right
         * and bottom margins.
         */
        public int getRight() {
            return getLeft() + getWidth();
        }

        public int getBottom() {
            return getTop() + getHeight();
        }

        /**
         * EXACTLY spec at getWidth(), the scaled width plus widthOffset.
         */
        public int getWidthMeasureSpec() {
            return getWidthMeasureSpec(MeasureSpec.EXACTLY);
        }

        public int getWidthMeasureSpec(int mode) {
            return MeasureSpec.makeMeasureSpec(getWidth(), mode);
        }

        public int getHeightMeasureSpec() {
            return getHeightMeasureSpec(MeasureSpec.EXACTLY);
        }

        public int getHeightMeasureSpec(int mode) {
            return MeasureSpec.makeMeasureSpec(getHeight(), mode);
        }

        /**
         * Current scaled width over design width, computed in float, so a zero design width yields
         * Infinity or NaN rather than an exception.
         */
        public float getWidthScaleSize() {
            return (float) width / baseScaleCalc.width;
        }

        public float getHeightScaleSize() {
            return (float) height / baseScaleCalc.height;
        }

        /**
         * Scaled size plus the measured correction set by setRealHeight or setRealWidth.
         */
        public int getHeight() {
            return height + heightOffset;
        }

        public int getWidth() {
            return width + widthOffset;
        }

        public void layoutView(View v) {
            layoutView(v, 0, 0, new ScaleCalc[] {});
        }

        public void layoutView(View v, ScaleCalc baseLayout) {
            layoutView(v, 0, 0, new ScaleCalc[] { baseLayout });
        }

        public void layoutView(View v, int baseOffsetX, int baseOffsetY) {
            layoutView(v, baseOffsetX, baseOffsetY, new ScaleCalc[] {});
        }

        public void layoutView(View v, ScaleCalc... baseLayouts) {
            layoutView(v, 0, 0, baseLayouts);
        }

        /**
         * Lays the view out at its own left/top plus baseOffsetX/Y plus the left/top of each given
         * ScaleCalc, so a box can be placed inside nested scaled boxes; a null view is ignored.
         */
        public void layoutView(View v, int baseOffsetX, int baseOffsetY, ScaleCalc... baseLayouts) {
            if (v == null)
                return;
            int baseLeft = baseOffsetX, baseTop = baseOffsetY;
            for (ScaleCalc base : baseLayouts) {
                baseLeft += base.getLeft();
                baseTop += base.getTop();
            }
            v.layout(baseLeft + getLeft(), baseTop + getTop(), baseLeft + getRight(), baseTop + getBottom());
        }

        /**
         * Measures at the exact scaled size; an exception from measure is printed and swallowed
         * here, while the overload that takes modes lets it propagate.
         */
        public ScaleCalc measureView(View v) {
            if (v != null) {
                try {
                    v.measure(getWidthMeasureSpec(), getHeightMeasureSpec());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return this;
        }

        public ScaleCalc measureView(View v, int wMode, int hMode) {
            if (v != null) {
                v.measure(getWidthMeasureSpec(wMode), getHeightMeasureSpec(hMode));
            }
            return this;
        }

        /**
         * Rectangle in the same coordinates as getLeft/getTop; the overloads shift it by a point,
         * by a base ScaleCalc's left/top, or by both.
         */
        public Rect getRect() {
            return new Rect(getLeft(), getTop(), getRight(), getBottom());
        }

        public Rect getRect(int ox, int oy) {
            Rect r = getRect();
            r.offset(ox, oy);
            return r;
        }

        public Rect getRect(ScaleCalc baseLayout) {
            Rect r = getRect();
            r.offset(baseLayout.getLeft(), baseLayout.getTop());
            return r;
        }

        public Rect getRect(ScaleCalc baseLayout, int ox, int oy) {
            Rect r = getRect();
            r.offset(baseLayout.getLeft() + ox, baseLayout.getTop() + oy);
            return r;
        }

        public int getLeftOffset() {
            return leftOffset;
        }

        public int getTopOffset() {
            return topOffset;
        }

        /**
         * The offset setters write to both this object and baseScaleCalc, because rescaling copies
         * offsets from the design copy and would otherwise drop them.
         */
        public void setTopOffset(int topOffset) {
            this.topOffset = topOffset;
            this.baseScaleCalc.topOffset = topOffset;
        }

        public void setLeftOffset(int leftOffset) {
            this.leftOffset = leftOffset;
            this.baseScaleCalc.leftOffset = leftOffset;
        }

        public void setHeightOffset(int heightOffset) {
            this.heightOffset = heightOffset;
            this.baseScaleCalc.heightOffset = heightOffset;
        }

        public void setWidthOffset(int widthOffset) {
            this.widthOffset = widthOffset;
            this.baseScaleCalc.widthOffset = widthOffset;
        }

        /**
         * Records a real size as its difference from the scaled size, mirrored into baseScaleCalc
         * so it survives the next rescale; width and height themselves are unchanged.
         */
        public void setRealSize(int width, int height) {
            setRealWidth(width);
            setRealHeight(height);
        }

        public void setRealHeight(int height) {
            this.heightOffset = height - this.height;
            baseScaleCalc.heightOffset = this.heightOffset;
        }

        public void setRealWidth(int width) {
            this.widthOffset = width - this.width;
            baseScaleCalc.widthOffset = this.widthOffset;
        }

        /**
         * leftOffset becomes the requested left minus leftMargin, e.g. left 50 with margin 20
         * gives 30, mirrored into the design copy.
         */
        public void setRealLeft(int left) {
            this.leftOffset = left - leftMargin;
            baseScaleCalc.leftOffset = this.leftOffset;
        }

        /**
         * Margin, flag and fraction setters also change the design copy when it exists, so the new
         * value is the one that later scaling starts from.
         */
        public void setLeftMargin(int leftMargin) {
            this.leftMargin = leftMargin;
            if (baseScaleCalc != null)
                baseScaleCalc.leftMargin = leftMargin;
        }

        public void setRightMargin(int rightMargin) {
            this.rightMargin = rightMargin;
            if (baseScaleCalc != null)
                baseScaleCalc.rightMargin = rightMargin;
        }

        public void setTopMargin(int topMargin) {
            this.topMargin = topMargin;
            if (baseScaleCalc != null)
                baseScaleCalc.topMargin = topMargin;
        }

        public void setBottomMargin(int bottomMargin) {
            this.bottomMargin = bottomMargin;
            if (baseScaleCalc != null)
                baseScaleCalc.bottomMargin = bottomMargin;
        }

        public void setScaleFlag(int scaleFlag) {
            this.scaleFlag = scaleFlag;
            if (baseScaleCalc != null)
                baseScaleCalc.scaleFlag = scaleFlag;
        }

        public void setVerticalBase(float verticalBase) {
            this.verticalBase = verticalBase;
            if (baseScaleCalc != null)
                baseScaleCalc.verticalBase = verticalBase;
        }

        public void setVerticalOffset(float verticalOffset) {
            this.verticalOffset = verticalOffset;
            if (baseScaleCalc != null)
                baseScaleCalc.verticalOffset = verticalOffset;
        }

        public void setHorizontalBase(float horizontalBase) {
            this.horizontalBase = horizontalBase;
            if (baseScaleCalc != null)
                baseScaleCalc.horizontalBase = horizontalBase;
        }

        public void setHorizontalOffset(float horizontalOffset) {
            this.horizontalOffset = horizontalOffset;
            if (baseScaleCalc != null)
                baseScaleCalc.horizontalOffset = horizontalOffset;
        }

        /**
         * Meant for use after v has been measured, e.g. with measureView, so its measured size can
         * be stored as offsets.
         */
        public ScaleCalc saveMeasureSize(View v) {
            setRealSize(v.getMeasuredWidth(), v.getMeasuredHeight());
            return this;
        }

        public ScaleCalc saveMeasureWidth(View v) {
            setRealWidth(v.getMeasuredWidth());
            return this;
        }

        public ScaleCalc saveMeasureHeight(View v) {
            setRealHeight(v.getMeasuredHeight());
            return this;
        }

        @Override
        public String toString() {
            // Debug text; the horizontal base and offset and the left/top offsets are not
            // included.
            return String.format("w/h:%d,%d, l/r:%d,%d, t/b:%d,%d, bw/bh:%d,%d, wo:%d, ho:%d, vb/vo:%f,%f", width,
                            height, leftMargin, rightMargin, topMargin, bottomMargin, boundsWidth, boundsHeight,
                            widthOffset, heightOffset, verticalBase, verticalOffset);
        }

        /**
         * Scales the design copy into a new object sized to the given ScaleCalc's
         * getWidth/getHeight, then copies geometry and offsets back into this; scaleFlag and
         * baseScaleCalc stay as they were.
         */
        public ScaleCalc scaleToBounds(ScaleCalc baseScaleCalc) {
            setFromLayout(scaleToBounds(this.baseScaleCalc, baseScaleCalc.getWidth(), baseScaleCalc.getHeight(),
                            this.scaleFlag));
            return this;
        }

        /**
         * Same, but with a one-off flag; this.scaleFlag is not changed.
         */
        public ScaleCalc scaleToBounds(ScaleCalc baseScaleCalc, int scale_flag) {
            setFromLayout(scaleToBounds(this.baseScaleCalc, baseScaleCalc.getWidth(), baseScaleCalc.getHeight(),
                            scale_flag));
            return this;
        }

        /**
         * Writes straight into this object as dst rather than through a temporary; the result
         * matches the ScaleCalc overload because both start from baseScaleCalc.
         */
        public ScaleCalc scaleToBounds(int boundsWidth, int boundsHeight) {
            scaleToBounds(this.baseScaleCalc, this, boundsWidth, boundsHeight, this.scaleFlag);
            return this;
        }

        public ScaleCalc scaleToBounds(int boundsWidth, int boundsHeight, int scale_flag) {
            setFromLayout(scaleToBounds(this.baseScaleCalc, boundsWidth, boundsHeight, scale_flag));
            return this;
        }

        /**
         * Rescales each given ScaleCalc so that its bounds become this object's current size.
         */
        public void scaleChildLayouts(ScaleCalc... baseLayouts) {
            for (ScaleCalc base : baseLayouts) {
                base.scaleToBounds(this);
            }
        }

        /**
         * Changes only this object's width and height; baseScaleCalc and the bounds stay, so the
         * next scaleToBounds overwrites these values.
         */
        public void setSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        protected void setFromLayout(ScaleCalc layout) {
            setFromLayout(layout, true);
        }

        /**
         * Copies geometry and fractional values, and offsets only when baseLayoutIsClone is true;
         * scaleFlag and baseScaleCalc are not copied.
         */
        protected void setFromLayout(ScaleCalc layout, boolean baseLayoutIsClone) {
            /*
             * 以下为克隆的属性值
             */
            this.leftMargin = layout.leftMargin;
            this.topMargin = layout.topMargin;
            this.rightMargin = layout.rightMargin;
            this.bottomMargin = layout.bottomMargin;

            this.width = layout.width;
            this.height = layout.height;

            this.boundsWidth = layout.boundsWidth;
            this.boundsHeight = layout.boundsHeight;

            this.verticalBase = layout.verticalBase;
            this.verticalOffset = layout.verticalOffset;

            this.horizontalBase = layout.horizontalBase;
            this.horizontalOffset = layout.horizontalOffset;

            if (baseLayoutIsClone) {
                this.widthOffset = layout.widthOffset;
                this.heightOffset = layout.heightOffset;

                this.leftOffset = layout.leftOffset;
                this.topOffset = layout.topOffset;
            }
        }

        /**
         * Convenience overloads that take the bounds from dst's size and the flag from src; each
         * ends in the five-argument version with a fresh result object.
         */
        public static ScaleCalc scaleToBounds(ScaleCalc src, ScaleCalc dst) {
            return scaleToBounds(src, dst.getWidth(), dst.getHeight());
        }

        public static ScaleCalc scaleToBounds(ScaleCalc src, ScaleCalc dst, int scale_flag) {
            return scaleToBounds(src, dst.getWidth(), dst.getHeight(), scale_flag);
        }

        public static ScaleCalc scaleToBounds(ScaleCalc src, int boundsWidth, int boundsHeight) {
            return scaleToBounds(src, boundsWidth, boundsHeight, src.scaleFlag);
        }

        public static ScaleCalc scaleToBounds(ScaleCalc src, int boundsWidth, int boundsHeight, int scale_flag) {
            return scaleToBounds(src, null, boundsWidth, boundsHeight, scale_flag);
        }

        /**
         * Core scaling: maps src's design geometry from src's bounds to boundsWidth x boundsHeight
         * under scale_flag and stores it in dst, or in a new object when dst is null. The case is
         * chosen by which sides are anchored: all four, left and right only, top and bottom only,
         * or at most one side per axis.
         */
        public static ScaleCalc scaleToBounds(ScaleCalc src, ScaleCalc dst, int boundsWidth, int boundsHeight,
                        int scale_flag) {
            // A new result takes the flag, but an existing dst keeps its own scaleFlag; scale_flag
            // only drives this computation.
            if (dst == null) {
                dst = new ScaleCalc();
                dst.scaleFlag = scale_flag;
            }
            dst.boundsWidth = boundsWidth;
            dst.boundsHeight = boundsHeight;

            // Gives a fresh result a design copy of src, so the result can itself be rescaled
            // later.
            if (dst.baseScaleCalc == null)
                dst.baseScaleCalc = new ScaleCalc(src, false);

            dst.verticalBase = src.verticalBase;
            dst.verticalOffset = src.verticalOffset;

            dst.horizontalBase = src.horizontalBase;
            dst.horizontalOffset = src.horizontalOffset;

            // Offsets are copied rather than scaled, so a measured correction stays in pixels
            // across sizes.
            dst.widthOffset = src.widthOffset;
            dst.heightOffset = src.heightOffset;

            dst.leftOffset = src.leftOffset;
            dst.topOffset = src.topOffset;

            // Sides, size modes and margin options are read as booleans; flagAvailable needs every
            // bit of the tested constant, so CW counts only when SC is set as well.
            boolean hasLeftMargin = flagAvailable(scale_flag, LEFT), hasTopMargin = flagAvailable(scale_flag, TOP), hasRightMargin = flagAvailable(
                            scale_flag, RIGHT), hasBottomMargin = flagAvailable(scale_flag, BOTTOM);
            float vertical_base = src.verticalBase, vertical_offset = src.verticalOffset, horizontal_base = src.horizontalBase,
                            horizontal_offset = src.horizontalOffset;
            // 左右都未设置时按左对齐, 上下都未设置时按上对齐
            hasLeftMargin = hasLeftMargin || !hasRightMargin;
            hasTopMargin = hasTopMargin || !hasBottomMargin;

            // size scale flag
            boolean scaleWidth = flagAvailable(scale_flag, SW), scaleHeight = flagAvailable(scale_flag, SH), useContent = flagAvailable(
                            scale_flag, SC), valueWidth = flagAvailable(scale_flag, CW), valueHeight = flagAvailable(
                            scale_flag, CH), valueSmall = flagAvailable(scale_flag, CS), valueLarge = flagAvailable(
                            scale_flag, CL);
            // With no size mode named, the smaller ratio (CS) is used.
            if (!valueWidth && !valueHeight && !valueSmall && !valueLarge)
                valueSmall = true;

            // margin scale flag
            boolean scaleLeftMargin = flagAvailable(scale_flag, SL), scaleRightMargin = flagAvailable(scale_flag, SR), scaleTopMargin = flagAvailable(
                            scale_flag, ST), scaleBottomMargin = flagAvailable(scale_flag, SB);

            boolean marginHOnWidth = flagAvailable(scale_flag, SHW), marginVOnWidth = flagAvailable(scale_flag, SVW), marginHOnHeight = flagAvailable(
                            scale_flag, SHH), marginVOnHeight = flagAvailable(scale_flag, SVH);

            // All four sides anchored: margins scale and the size is the remainder. With SAM,
            // bounds 720x1280 to 1080x1920 turn margins of 20 into 30, giving width 1020 and
            // height 1860. Neither the design size nor SW, SH or SC is used in this case.
            if (hasLeftMargin && hasTopMargin && hasRightMargin && hasBottomMargin) {
                // left,top,right,bottom
                // get real value(px)
                int hSrcBoundsH = marginHOnHeight ? src.boundsHeight : src.boundsWidth;
                int hDstBoundsH = marginHOnHeight ? dst.boundsHeight : dst.boundsWidth;
                int vSrcBoundsW = marginVOnWidth ? src.boundsWidth : src.boundsHeight;
                int vDstBoundsW = marginVOnWidth ? dst.boundsWidth : dst.boundsHeight;
                dst.leftMargin = scaleLeftMargin ? scaleSize(src.leftMargin, hSrcBoundsH, hDstBoundsH)
                                : src.leftMargin;
                dst.rightMargin = scaleRightMargin ? scaleSize(src.rightMargin, hSrcBoundsH, hDstBoundsH)
                                : src.rightMargin;
                dst.topMargin = scaleTopMargin ? scaleSize(src.topMargin, vSrcBoundsW, vDstBoundsW)
                                : src.topMargin;
                dst.bottomMargin = scaleBottomMargin ? scaleSize(src.bottomMargin, vSrcBoundsW, vDstBoundsW)
                                : src.bottomMargin;

                dst.width = dst.boundsWidth - dst.leftMargin - dst.rightMargin;
                dst.height = dst.boundsHeight - dst.topMargin - dst.bottomMargin;
            } else if (hasLeftMargin && hasRightMargin) {
                // left,right
                // get real value(px)
                dst.leftMargin = scaleLeftMargin ? scaleSize(src.leftMargin, src.boundsWidth, dst.boundsWidth)
                                : src.leftMargin;
                dst.rightMargin = scaleRightMargin ? scaleSize(src.rightMargin, src.boundsWidth, dst.boundsWidth)
                                : src.rightMargin;
                dst.width = dst.boundsWidth - dst.leftMargin - dst.rightMargin;
                // Left and right anchored: width fills the space between the margins; with SC the
                // height follows the width to keep the aspect, e.g. 680x340 whose width becomes
                // 1020 gets height 510. Vertical placement then goes through calcVertical against
                // the bounds height, or the box height with SVH, or the box width with SVW.
                if (useContent) {
                    // 等比
                    dst.height = scaleSize(src.height, src.width, dst.width);
                } else {
                    dst.height = scaleHeight ? scaleSize(src.height, src.boundsHeight, dst.boundsHeight)
                                    : src.height;
                }
                // margin
                calcVertical(src, dst, marginVOnHeight ? src.height : marginVOnWidth ? src.width
                                : src.boundsHeight, marginVOnHeight ? dst.height : marginVOnWidth ? dst.width
                                : dst.boundsHeight, vertical_base, vertical_offset, hasTopMargin, scaleTopMargin,
                                scaleBottomMargin);
            } else if (hasTopMargin && hasBottomMargin) {
                // top,bottom
                // get real value(px)
                dst.topMargin = scaleTopMargin ? scaleSize(src.topMargin, src.boundsHeight, dst.boundsHeight)
                                : src.topMargin;
                dst.bottomMargin = scaleBottomMargin ? scaleSize(src.bottomMargin, src.boundsHeight, dst.boundsHeight)
                                : src.bottomMargin;
                dst.height = dst.boundsHeight - dst.topMargin - dst.bottomMargin;
                // Mirror of the previous case for top and bottom: height fills the space between
                // the margins and, with SC, the width follows it.
                if (useContent) {
                    // 等比
                    dst.width = scaleSize(src.width, src.height, dst.height);
                } else {
                    dst.width = scaleWidth ? scaleSize(src.width, src.boundsWidth, dst.boundsWidth) : src.width;
                }
                // margin
                calcHorizontal(src, dst,
                                marginHOnWidth ? src.width : marginHOnHeight ? src.height : src.boundsWidth,
                                marginHOnWidth ? dst.width : marginHOnHeight ? dst.height : dst.boundsWidth,
                                horizontal_base, horizontal_offset, hasLeftMargin, scaleLeftMargin,
                                scaleRightMargin);
            } else {
                // At most one side per axis anchored: the size is scaled first, then each axis is
                // placed from its anchored side.
                if (useContent) {
                    // CW scales both dimensions by the bounds-width ratio, CH alone by the
                    // bounds-height ratio; with both set, the width ratio is used.
                    if (valueWidth || valueHeight) {
                        // 按宽或高的边界比例等比缩放
                        int widthOn = valueWidth ? src.boundsWidth : src.boundsHeight;
                        int newWidthOn = valueWidth ? dst.boundsWidth : dst.boundsHeight;
                        dst.width = scaleSize(src.width, widthOn, newWidthOn);
                        dst.height = scaleSize(src.height, widthOn, newWidthOn);
                    } else {
                        int widthOn = src.boundsWidth;
                        int newWidthOn = dst.boundsWidth;
                        // wP is the bounds-height ratio and hP the bounds-width ratio. Example:
                        // design 200x100 in 720x1280 moved to 1080x1280 gives a width ratio of 1.5
                        // and a height ratio of 1.0; CS takes 1.0 and keeps 200x100, CL takes 1.5
                        // and gives 300x150. Equal ratios use the width ratio.
                        float wP = (float) dst.boundsHeight / src.boundsHeight, hP = (float) newWidthOn / widthOn;
                        // 按较小(CS)或较大(CL)的边界比例等比缩放
                        if ((valueSmall && wP < hP) || (valueLarge && wP > hP)) {
                            widthOn = src.boundsHeight;
                            newWidthOn = dst.boundsHeight;
                        }
                        dst.width = scaleSize(src.width, widthOn, newWidthOn);
                        dst.height = scaleSize(src.height, widthOn, newWidthOn);

                    }
                } else {
                    // Without SC each dimension scales by its own bounds ratio when SW or SH is
                    // set, and otherwise keeps its design pixels.
                    dst.width = scaleWidth ? scaleSize(src.width, src.boundsWidth, dst.boundsWidth) : src.width;
                    dst.height = scaleHeight ? scaleSize(src.height, src.boundsHeight, dst.boundsHeight) : src.height;

                }
                // Values that margins scale against, before and after scaling: the box size when
                // SHW/SHH or SVH/SVW are set, otherwise the bounds.
                int widthOn = marginHOnWidth ? src.width : marginHOnHeight ? src.height : src.boundsWidth;
                int newWidthOn = marginHOnWidth ? dst.width : marginHOnHeight ? dst.height : dst.boundsWidth;
                int heightOn = marginVOnHeight ? src.height : marginVOnWidth ? src.width : src.boundsHeight;
                int newHeightOn = marginVOnHeight ? dst.height : marginVOnWidth ? dst.width : dst.boundsHeight;
                calcHorizontal(src, dst, widthOn, newWidthOn, horizontal_base, horizontal_offset, hasLeftMargin,
                                scaleLeftMargin, scaleRightMargin);
                calcVertical(src, dst, heightOn, newHeightOn, vertical_base, vertical_offset, hasTopMargin,
                                scaleTopMargin, scaleBottomMargin);
            }
            // dst is returned whether it was passed in or created above.
            return dst;
        }

        /**
         * Places a box horizontally once dst.width is known. Left-anchored: the left margin scales
         * by baseOnNewValue/baseOnValue, or with a base becomes bounds × base plus width × offset,
         * e.g. bounds 1080, base 0.5, offset -0.5 and width 200 give 440, which centers the box.
         * Otherwise the right margin is scaled and the left is derived; the other margin always
         * takes the remainder.
         */
        public static void calcHorizontal(ScaleCalc src, ScaleCalc dst, float baseOnValue, float baseOnNewValue,
                        float horizontal_base, float horizontal_offset, boolean hasLeftMargin,
                        boolean scaleLeftMargin, boolean scaleRightMargin) {
            if (hasLeftMargin) {
                // left,width
                int absW = dst.width;
                if (Float.isNaN(horizontal_base)) {
                    dst.leftMargin = scaleLeftMargin ? scaleSize(src.leftMargin, baseOnValue, baseOnNewValue)
                                    : src.leftMargin;
                } else {
                    if (Float.isNaN(horizontal_offset)) {
                        dst.leftMargin = (int) (dst.boundsWidth * horizontal_base);
                    } else {
                        dst.leftMargin = (int) (dst.boundsWidth * horizontal_base + absW * horizontal_offset);
                    }
                }
                dst.rightMargin = dst.boundsWidth - dst.leftMargin - dst.width;
            } else {
                // right,width
                int absRightMargin = scaleRightMargin ? scaleSize(src.rightMargin, baseOnValue, baseOnNewValue)
                                : src.rightMargin;
                dst.rightMargin = absRightMargin;
                dst.leftMargin = dst.boundsWidth - absRightMargin - dst.width;
            }
        }

        /**
         * Vertical counterpart of calcHorizontal, using top, bottom and height against
         * boundsHeight.
         */
        public static void calcVertical(ScaleCalc src, ScaleCalc dst, float baseOnValue, float baseOnNewValue,
                        float vertical_base, float vertical_offset, boolean hasTopMargin,
                        boolean scaleTopMargin, boolean scaleBottomMargin) {
            if (hasTopMargin) {
                // top,height
                int absH = dst.height;
                if (Float.isNaN(vertical_base)) {
                    dst.topMargin = scaleTopMargin ? scaleSize(src.topMargin, baseOnValue, baseOnNewValue)
                                    : src.topMargin;
                } else {
                    if (Float.isNaN(vertical_offset)) {
                        dst.topMargin = (int) (dst.boundsHeight * vertical_base);
                    } else {
                        dst.topMargin = (int) (dst.boundsHeight * vertical_base + absH * vertical_offset);
                    }
                }
                dst.bottomMargin = dst.boundsHeight - dst.topMargin - dst.height;
            } else {
                // bottom,height
                int absDownMargin = scaleBottomMargin ? scaleSize(src.bottomMargin, baseOnValue, baseOnNewValue)
                                : src.bottomMargin;
                dst.bottomMargin = absDownMargin;
                dst.topMargin = dst.boundsHeight - absDownMargin - dst.height;
            }
        }

        /**
         * Rounds src × new / old to the nearest int. A zero old value gives NaN or ±Infinity in
         * float, which Math.round turns into 0 or Integer.MAX_VALUE/MIN_VALUE instead of throwing.
         */
        private static int scaleSize(float src, float boundsWidth, float newBoundsWidth) {
            return Math.round((src * newBoundsWidth / boundsWidth));
        }

        /**
         * True only when every bit of available is set in flag, so a combined constant such as LT
         * needs both LEFT and TOP.
         */
        private static boolean flagAvailable(int flag, int available) {
            return (flag & available) == available;
        }
    }

    /**
     * false means a child's pressed state shows at once rather than after the delay used for
     * scrolling containers.
     */
    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    /**
     * Reports this class's name to accessibility services instead of the generic ViewGroup name.
     */
    @Override
    public CharSequence getAccessibilityClassName() {
        return ScaleLayout.class.getName();
    }
}
