/*
 * Lays out Android child views by rescaling geometry designed for one reference size to whatever
 * size the container actually gets. ScaleLayout reads its own design size and scale flags from
 * attributes into a ScaleCalc, and each child's LayoutParams builds another ScaleCalc from margin,
 * size and base attributes, resolved against the container's unscaled bounds. During onMeasure the
 * container first scales its own ScaleCalc to the measure specs, then scales every child's
 * ScaleCalc against that result and measures the child with exact specs, or unspecified ones for
 * wrap_content, recording measured sizes back as offsets. onLayout then places each child at the
 * rectangle its ScaleCalc computes, shifted by padding and the container's offsets. Every
 * ScaleCalc keeps an unscaled copy in baseScaleCalc, and each instance rescale starts from that
 * copy, so repeated passes do not compound rounding.
 */
package org.velbevik.framework.view.scale;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.velbevik.R;

/**
 * The RemoteView annotation lets RemoteViews inflate this view group. checkLayoutParams accepts
 * only the nested LayoutParams, and both measureChild and layoutChild skip any child whose params
 * are of another type, so such a child is neither measured nor placed by this container.
 */
@RemoteViews.RemoteView
public class ScaleLayout extends ViewGroup
{
    /**
     * Tag for the single debug log line written by the attribute constructor.
     */
    protected static String logTag = "ScaleLayout";
    /**
     * Set only from attribute index 19 when its string equals "true" in any case; while false,
     * viewId is never looked up and nothing is logged.
     */
    protected boolean debug = false;
    /**
     * Resource name of this view, filled only in debug mode and left null when the lookup throws.
     */
    protected String viewId = null;
    /**
     * Geometry of this container: its size is rescaled in measureScale, children's ScaleCalcs are
     * scaled against it in measureChild, its left and top offsets shift children in layoutChild,
     * and its base bounds become the parent size for attribute-built child params.
     */
    public ScaleCalc sc;

    /**
     * Code-built container with zero size and zero bounds under the CONTAINER flag; children later
     * inflated through generateLayoutParams would then resolve their margins against a 0 by 0
     * parent.
     */
    public ScaleLayout(Context context)
    {
        super(context);
        sc = ScaleCalc.createViewLayoutWithBoundsLT(0, 0, 0, 0, 0, 0, ScaleCalc.CONTAINER);
    }

    public ScaleLayout(Context context, AttributeSet attrs)
    {
        // Delegates with defStyle 0 so that all attribute parsing lives in the three-argument
        // constructor.
        this(context, attrs, 0);
    }

    public ScaleLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        // attributes are read by their index in R.styleable.Scale_Layout
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Scale_Layout, defStyle, 0);

        // Width and height are first read as strings so the special values "-1" and "-2" can be
        // told apart from ordinary dimensions before any pixel conversion happens.
        String wVal = a.getString(0);
        String hVal = a.getString(1);

        int lWidth = 0, lHeight = 0;

        // "-1" maps to MATCH_PARENT and "-2" to WRAP_CONTENT; anything else is converted as a
        // dimension, giving 0 when the attribute is absent. The height below follows the same
        // rule.
        if ("-1".equalsIgnoreCase(wVal))
        {
            lWidth = LayoutParams.MATCH_PARENT;
        }
        else if ("-2".equalsIgnoreCase(wVal))
        {
            lWidth = LayoutParams.WRAP_CONTENT;
        }
        else
        {
            lWidth = a.getDimensionPixelSize(0, 0);
        }

        if ("-1".equalsIgnoreCase(hVal))
        {
            lHeight = LayoutParams.MATCH_PARENT;
        }
        else if ("-2".equalsIgnoreCase(hVal))
        {
            lHeight = LayoutParams.WRAP_CONTENT;
        }
        else
        {
            lHeight = a.getDimensionPixelSize(1, 0);
        }

        // -1 marks "not given" for the override sizes at indices 8 and 9; any value of 0 or more
        // later replaces the width or height chosen above.
        int mWidth = -1, mHeight = -1;

        if (a.hasValue(8))
        {
            mWidth = a.getDimensionPixelSize(8, -1);
        }

        if (a.hasValue(9))
        {
            mHeight = a.getDimensionPixelSize(9, -1);
        }

        // Bounds width comes from index 6 when present; otherwise a match_parent or wrap_content
        // width, both negative, falls back to the index 8 size, which may still be -1, and a fixed
        // width serves as its own bounds. Example: a 200px width with no index 6 gives bWidth 200.
        int bWidth = 0, bHeight = 0;

        if (a.hasValue(6))
        {
            bWidth = a.getDimensionPixelSize(6, 0);
        }
        else if (lWidth < 0)
        {
            bWidth = mWidth;
        }
        else
        {
            bWidth = lWidth;
        }

        // Same fallback chain for the bounds height, using indices 7, 1 and 9.
        if (a.hasValue(7))
        {
            bHeight = a.getDimensionPixelSize(7, 0);
        }
        else if (lHeight < 0)
        {
            bHeight = mHeight;
        }
        else
        {
            bHeight = lHeight;
        }

        // Final width: an index 8 size wins; otherwise a match_parent width takes the bounds width
        // when that is nonzero. Example: width "-1" with index 6 at 720px gives lWidth 720 and
        // bWidth 720, so the right margin computed at creation is 0. A wrap_content width stays
        // -2.
        if (mWidth >= 0)
        {
            lWidth = mWidth;
        }
        else if (lWidth == LayoutParams.MATCH_PARENT && bWidth != 0)
        {
            lWidth = bWidth;
        }

        // Height takes the index 9 size when given and then replaces a match_parent height with a
        // nonzero bounds height.
        if (mHeight >= 0)
        {
            lHeight = mHeight;
        }
        if (lHeight == LayoutParams.MATCH_PARENT && bHeight != 0)
        {
            lHeight = bHeight;
        }

        // Without attribute 14 the container uses CONTAINER, which docks and spreads all four
        // sides; a flag string replaces that value entirely rather than adding bits to it.
        int scaleFlag = ScaleCalc.CONTAINER;

        if (a.hasValue(14))
        {
            String flagStr = a.getString(14);

            scaleFlag = LayoutParams.parseScaleFlagStr(flagStr);
        }

        // Left and top are 0, so the right and bottom margins come out as bounds minus size; the
        // constructor then snapshots this geometry as the base that every later measure pass
        // scales from.
        sc = ScaleCalc.createViewLayoutWithBoundsLT(lWidth, lHeight, bWidth, bHeight, 0, 0, scaleFlag);

        // Any string other than "true" leaves debug off.
        if (a.hasValue(19))
        {
            debug = "true".equalsIgnoreCase(a.getString(19));
        }

        if (debug)
        {
            // getResourceName throws when the id has no resource entry, for instance when no id is
            // set; the exception is dropped and viewId stays null, which only affects the log
            // line.
            try
            {
                viewId = context.getResources().getResourceName(getId());
            }
            catch (Exception e)
            {

            }
            Log.i(logTag, String.format("id: %s, sc: %s", viewId, sc.toString()));
        }

        // Recycled only after the last read, since a TypedArray may not be read once recycled.
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Order matters: measureScale updates sc to this pass's size first, and measureChild then
        // scales each child against that sc; swapping the calls would size children against the
        // previous pass.
        measureScale(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    protected void measureScale(int widthSpec, int heightSpec)
    {
        int w = MeasureSpec.getSize(widthSpec);
        int h = MeasureSpec.getSize(heightSpec);
        int wm = MeasureSpec.getMode(widthSpec);
        int hm = MeasureSpec.getMode(heightSpec);

        // Only an EXACTLY spec dictates the size; AT_MOST and UNSPECIFIED keep the size sc already
        // holds, so a container measured under wrap_content stays at its last scaled size.
        if (wm != MeasureSpec.EXACTLY)
        {
            w = sc.getWidth();
        }

        if (hm != MeasureSpec.EXACTLY)
        {
            h = sc.getHeight();
        }

        // Scales the base geometry into sc in place, with w and h as the new bounds and sc's own
        // flag deciding how margins and size follow.
        sc.scaleToBounds(w, h);

        // A second pass scales the base again, now using the size the first pass produced as the
        // bounds; when the base margins are zero, as with a match_parent container whose bounds
        // equal its size, this leaves the size unchanged.
        sc.scaleToBounds(sc.getWidth(), sc.getHeight());

        // Padding is added around the scaled size, so sc describes the content box and layoutChild
        // shifts every child by the same padding.
        setMeasuredDimension(sc.getWidth() + getPaddingLeft() + getPaddingRight(), sc.getHeight() + getPaddingTop()
            + getPaddingBottom());
    }

    @Override
    protected void measureChildren(int widthSpec, int heightSpec)
    {
        // Every child goes through measureChild with the container's specs, which measureChild
        // replaces for ScaleLayout params; unlike the platform version, GONE children are measured
        // as well.
        int cCount = getChildCount();

        for (int i = 0; i < cCount; i++)
        {
            View child = getChildAt(i);
            measureChild(child, widthSpec, heightSpec);
        }
    }

    @Override
    protected void measureChild(View child, int widthSpec, int heightSpec)
    {
        ViewGroup.LayoutParams lp = child.getLayoutParams();

        if (lp instanceof LayoutParams)
        {

            LayoutParams slp = (LayoutParams) lp;
            // Rebuilds the child's geometry from its base using this container's current width and
            // height, offsets included, as bounds and the child's own flag.
            slp.sc.scaleToBounds(sc);

            // A nested ScaleLayout also resizes its own sc to the slot just computed, so if it is
            // measured with an UNSPECIFIED spec below, its measureScale keeps this slot size
            // instead of an older one.
            if (child instanceof ScaleLayout)
            {
                ((ScaleLayout) child).scaleToBound(slp.sc.width, slp.sc.height);
            }

            // The check reads the width field inherited from ViewGroup.LayoutParams, not sc.width;
            // wrap_content gets an UNSPECIFIED spec so the child chooses its size, and any other
            // value gets an EXACTLY spec of the scaled width.
            if (slp.width == LayoutParams.WRAP_CONTENT)
            {
                widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            else
            {
                widthSpec = slp.sc.getWidthMeasureSpec();
            }

            if (slp.height == LayoutParams.WRAP_CONTENT)
            {
                heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            else
            {
                heightSpec = slp.sc.getHeightMeasureSpec();
            }

            child.measure(widthSpec, heightSpec);

            // The measured wrap_content size is stored as an offset on the child's ScaleCalc and
            // its base, so getWidth and getHeight return it and layoutChild uses it. Example:
            // scaled width 100 and measured width 130 give widthOffset 30.
            if (slp.width == LayoutParams.WRAP_CONTENT)
            {
                slp.sc.setRealWidth(child.getMeasuredWidth());
            }

            if (slp.height == LayoutParams.WRAP_CONTENT)
            {
                slp.sc.setRealHeight(child.getMeasuredHeight());
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // l, t, r and b are passed along but not used for placement, because view.layout takes
        // coordinates relative to this container.
        final int count = getChildCount();

        for (int i = 0; i < count; i++)
        {
            View child = getChildAt(i);
            layoutChild(child, changed, l, t, r, b);
        }
    }

    protected void layoutChild(View child, boolean changed, int l, int t, int r, int b)
    {
        ViewGroup.LayoutParams lp = child.getLayoutParams();

        if (lp instanceof LayoutParams)
        {
            LayoutParams slp = (LayoutParams) lp;
            // The child lands at its ScaleCalc rectangle shifted by this container's padding and
            // by its left and top offsets.
            slp.sc.layoutView(child, getPaddingLeft() + sc.getLeftOffset(), getPaddingTop() + sc.getTopOffset());
        }
    }

    /**
     * Returns the ScaleCalc a ScaleLayout child carries, or null for a view with params of another
     * type; it hands out the field itself, so edits to it show up in the next measure and layout.
     */
    public static ScaleCalc getScaleCalc(View view)
    {
        if (view.getLayoutParams() instanceof LayoutParams)
        {
            return ((LayoutParams) view.getLayoutParams()).sc;
        }

        return null;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs)
    {
        // Child attribute margins and sizes are resolved against the container's unscaled design
        // bounds rather than its current size; the measure pass scales them afterwards. Example:
        // design bounds 720 wide with start and end margins of 20 give a child width of 680 before
        // scaling.
        return new LayoutParams(getContext(), attrs, sc.baseScaleCalc.boundsWidth, sc.baseScaleCalc.boundsHeight);
    }

    /**
     * Rescales sc in place from its base to the given bounds; measureChild calls this on nested
     * containers.
     */
    public void scaleToBound(int w, int h)
    {
        sc.scaleToBounds(w, h);
    }

    @Override
    public boolean shouldDelayChildPressedState()
    {
        // Returning false makes the framework show a child's pressed state at once instead of
        // waiting to see whether a scroll begins.
        return false;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p)
    {
        return p instanceof LayoutParams;
    }

    @Override
    public CharSequence getAccessibilityClassName()
    {
        return ScaleLayout.class.getName();
    }

    /**
     * Carries one ScaleCalc per child; the attribute constructor turns margins and size into a
     * complete box inside the parent's design bounds, and the container rescales that ScaleCalc on
     * every measure.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams
    {
        public ScaleCalc sc;
        // Scale_Layout attribute indices: size, start margin, end margin, and a size attribute that overrides the first
        public static final Integer[] hParamsBase = {0, 2, 4, 8};
        public static final Integer[] vParamsBase = {1, 3, 5, 9};

        public LayoutParams(ScaleCalc sc)
        {
            // Keeps the given ScaleCalc object itself and takes the inherited width and height
            // from its current size, so a width of WRAP_CONTENT there makes measureChild treat the
            // child as wrap_content.
            super(sc.width, sc.height);
            this.sc = sc;
        }

        public LayoutParams(Context c, AttributeSet attrs, int pWidth, int pHeight)
        {
            super(c, attrs);
            // Reads the same styleable as the container, with no default style and no default
            // style resource.
            TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.Scale_Layout, 0, 0);

            // Working copies of the first three indices, so the size slot can be swapped below
            // without altering the shared static arrays.
            Integer[] hParams = new Integer[3];
            hParams[0] = hParamsBase[0];
            hParams[1] = hParamsBase[1];
            hParams[2] = hParamsBase[2];

            Integer[] vParams = new Integer[3];
            vParams[0] = vParamsBase[0];
            vParams[1] = vParamsBase[1];
            vParams[2] = vParamsBase[2];

            // When the index 8 or 9 size is present it becomes that axis's size source in place of
            // index 0 or 1.
            if (a.hasValue(hParamsBase[3]))
            {
                hParams[0] = hParamsBase[3];
            }
            if (a.hasValue(vParamsBase[3]))
            {
                vParams[0] = vParamsBase[3];
            }

            // Counts how many of size, start margin and end margin are set on each axis.
            int hCount = 0, vCount = 0;

            for (int i = 0; i < 3; i++)
            {
                if (a.hasValue(hParams[i]))
                {
                    hCount++;
                }
            }

            for (int i = 0; i < 3; i++)
            {
                if (a.hasValue(vParams[i]))
                {
                    vCount++;
                }
            }

            // An axis needs a size, or otherwise both margins; with no size and at most one margin
            // the missing value cannot be derived. Example: a lone start margin throws, while
            // start plus end passes.
            if (hCount < 2 && !a.hasValue(hParams[0]))
            {
                throw new RuntimeException("Scale_Layout horizontal values < 2 and no width");
            }

            if (vCount < 2 && !a.hasValue(vParams[0]))
            {
                throw new RuntimeException("Scale_Layout vertical values < 2 and no height");
            }

            int left = 0, top = 0, right = 0, bottom = 0, width = 0, height = 0;

            ScaleCalc baseSC = null;

            int wW = 0, wH = 0;

            // Children default to DEFAULT_SCALE_FLAG, which docks and spreads left and top and
            // keeps the aspect ratio at the smaller bounds ratio, unlike the container's CONTAINER
            // default.
            int scaleFlag = ScaleCalc.DEFAULT_SCALE_FLAG;

            if (a.hasValue(14))
            {
                String flagStr = a.getString(14);
                scaleFlag = parseScaleFlagStr(flagStr);
            }

            // With both indices 6 and 7, a box of that size is scaled into the parent's bounds
            // twice, as in measureScale, and its scaled width and height stand in for a
            // wrap_content size; without both, wW and wH stay 0.
            if (a.hasValue(6) && a.hasValue(7))
            {

                baseSC = ScaleCalc.createViewLayoutWithBoundsLT(a.getDimensionPixelSize(6,
                    0), a.getDimensionPixelSize(7, 0),
                    a.getDimensionPixelSize(6, 0),
                    a.getDimensionPixelSize(7, 0), 0, 0, scaleFlag);

                baseSC.scaleToBounds(pWidth, pHeight);

                baseSC.scaleToBounds(baseSC.getWidth(), baseSC.getHeight());

                wW = baseSC.getWidth();
                wH = baseSC.getHeight();
            }

            // "-1" and "-2" mark match_parent and wrap_content; any other size leaves width at 0
            // here and is read as a dimension in the branches below.
            if (a.hasValue(hParams[0]))
            {
                String wStr = a.getString(hParams[0]);
                if (wStr.equalsIgnoreCase("-1"))
                {
                    width = LayoutParams.MATCH_PARENT;
                }
                else if (wStr.equalsIgnoreCase("-2"))
                {
                    width = LayoutParams.WRAP_CONTENT;
                }
            }

            if (a.hasValue(vParams[0]))
            {
                String hStr = a.getString(vParams[0]);
                if (hStr.equalsIgnoreCase("-1"))
                {
                    height = LayoutParams.MATCH_PARENT;
                }
                else if (hStr.equalsIgnoreCase("-2"))
                {
                    height = LayoutParams.WRAP_CONTENT;
                }
            }

            // Both margins set: width is whatever the parent leaves, and a given size is ignored.
            // Example: parent 720 with start 20 and end 30 gives width 670.
            if (a.hasValue(hParams[1]) && a.hasValue(hParams[2]))
            {
                left = a.getDimensionPixelSize(hParams[1], 0);
                right = a.getDimensionPixelSize(hParams[2], 0);
                width = pWidth - left - right;
            }
            else if (!a.hasValue(hParams[2]))
            {
                // No end margin: the start margin defaults to 0, width comes from match_parent as
                // the whole parent, wrap_content as wW, or the dimension, and the end margin is
                // the remainder. Example: parent 720, start 20, size 100 give an end margin of
                // 600.
                if (a.hasValue(hParams[1]))
                {
                    left = a.getDimensionPixelSize(hParams[1], 0);
                }

                if (width == LayoutParams.MATCH_PARENT)
                {
                    width = pWidth;
                }
                else if (width == LayoutParams.WRAP_CONTENT)
                {
                    width = wW;
                }
                else
                {
                    width = a.getDimensionPixelSize(hParams[0], 0);
                }

                right = pWidth - width - left;
            }
            else
            {
                // Only the end margin: width is resolved the same way and the start margin becomes
                // the remainder, so the stored box keeps the given distance from the right edge.
                if (width == LayoutParams.MATCH_PARENT)
                {
                    width = pWidth;
                }
                else if (width == LayoutParams.WRAP_CONTENT)
                {
                    width = wW;
                }
                else
                {
                    width = a.getDimensionPixelSize(hParams[0], 0);
                }

                right = a.getDimensionPixelSize(hParams[2], 0);
                left = pWidth - width - right;
            }

            // Vertical axis uses the same three cases with top, bottom and height.
            if (a.hasValue(vParams[1]) && a.hasValue(vParams[2]))
            {
                top = a.getDimensionPixelSize(vParams[1], 0);
                bottom = a.getDimensionPixelSize(vParams[2], 0);
                height = pHeight - top - bottom;
            }
            else if (!a.hasValue(vParams[2]))
            {
                if (a.hasValue(vParams[1]))
                {
                    top = a.getDimensionPixelSize(vParams[1], 0);
                }

                if (height == LayoutParams.MATCH_PARENT)
                {
                    height = pHeight;
                }
                else if (height == LayoutParams.WRAP_CONTENT)
                {
                    height = wH;
                }
                else
                {
                    height = a.getDimensionPixelSize(vParams[0], 0);
                }

                bottom = pHeight - height - top;
            }
            else
            {
                if (height == LayoutParams.MATCH_PARENT)
                {
                    height = pHeight;
                }
                else if (height == LayoutParams.WRAP_CONTENT)
                {
                    height = wH;
                }
                else
                {
                    height = a.getDimensionPixelSize(vParams[0], 0);
                }

                bottom = a.getDimensionPixelSize(vParams[2], 0);
                top = pHeight - height - bottom;
            }

            // Float attributes 10 to 13 default to NaN, which every ScaleCalc method treats as
            // unset; a set vertical or horizontal base makes the ScaleCalc constructor re-dock
            // that axis.
            float vBase = a.getFloat(10, Float.NaN);
            float vOffset = a.getFloat(11, Float.NaN);

            float hBase = a.getFloat(12, Float.NaN);
            float hOffset = a.getFloat(13, Float.NaN);

            a.recycle();

            // In each of the three cases left + width + right equals pWidth, and likewise
            // vertically, so the new ScaleCalc's bounds always match the parent's design size.
            sc = new ScaleCalc(width, height, left, top, right, bottom, vBase, vOffset, hBase, hOffset, scaleFlag);
        }

        /**
         * Splits on "|", trims and lower-cases each token and ORs its mapped value, so "LT |
         * slt|cs" yields DEFAULT_SCALE_FLAG. An unknown token throws, and so does an empty string,
         * because it splits into one empty token.
         */
        public static int parseScaleFlagStr(String flagStr)
        {
            int scaleFlag = 0;
            String[] flags = flagStr.split("\\|");
            for (int i = 0, len = flags.length; i < len; ++i)
            {
                String flag = flags[i].trim().toLowerCase();
                if (ScaleCalc.SCALE_FLAG_MAP.containsKey(flag))
                {
                    scaleFlag |= ScaleCalc.SCALE_FLAG_MAP.get(new String(flag));
                }
                else
                {
                    throw new RuntimeException(String.format("Scale_Layout scale flag error: %s", flag));
                }
            }
            return scaleFlag;
        }
    }

    /**
     * Box model for one view: width by height sits inside boundsWidth by boundsHeight with four
     * margins, plus offsets that correct size and position after measuring, optional fractional
     * bases that pin a position to a share of the bounds, and a flag word. scaleToBounds maps the
     * unscaled base box onto new bounds, and getLeft, getTop and layoutView turn the result into
     * view coordinates.
     */
    @SuppressWarnings("unused")
    public static class ScaleCalc
    {
        /**
         * Flag layout: docking in bits 0 to 3, margin spreading in bits 4 to 7, size scaling in
         * bits 8 to 10 with contain modes in bits 12 to 15, and margin reference choices in bits
         * 16 to 19; ALL_MASK covers all twenty bits.
         */
        public static int DOCK_MASK = 0xF;
        public static int MARGIN_MASK = 0xF0;
        public static int RESIZE_MASK = 0xF00;
        public static int ALL_MASK = 0xFFFFF;

        public static int LEFT = 0x1;
        public static int TOP = 0x2;
        public static int RIGHT = 0x4;
        public static int BOTTOM = 0x8;

        public static int LT = LEFT | TOP;
        public static int RT = RIGHT | TOP;
        public static int LB = LEFT | BOTTOM;
        public static int RB = RIGHT | BOTTOM;
        public static int LR = LEFT | RIGHT;
        public static int TB = TOP | BOTTOM;
        public static int LTR = LEFT | TOP | RIGHT;
        public static int LBR = LEFT | BOTTOM | RIGHT;
        public static int TRB = TOP | RIGHT | BOTTOM;
        public static int TLB = TOP | LEFT | BOTTOM;

        /**
         * A set spread bit scales that margin by the ratio of its reference values; a clear bit
         * keeps the base margin in pixels.
         */
        public static int SL = 1 << 4;
        public static int ST = 1 << 5;
        public static int SR = 1 << 6;
        public static int SB = 1 << 7;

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

        /**
         * SW and SH scale width or height by their own axis's bounds ratio; SC instead keeps the
         * aspect ratio, and where scaleToBounds checks both it tests SC first.
         */
        public static int SW = 1 << 8;
        public static int SH = 1 << 9;
        public static int SC = 1 << 10;

        public static int SWH = SW | SH;
        /**
         * Each contain mode includes the SC bit, so naming "cw" in a flag string turns on aspect
         * scaling too, and flagAvailable(flag, CW) needs both bits. CW and CH pick the width or
         * height ratio; CS and CL pick the smaller or larger one.
         */
        public static int CW = SC | (1 << 12);
        public static int CH = SC | (1 << 13);
        public static int CS = SC | (1 << 14);
        public static int CL = SC | (1 << 15);

        /**
         * In the partially docked cases SHW and SHH scale horizontal margins by the view's own
         * width or height, and SVH and SVW vertical margins by its height or width; with all four
         * sides docked, SHH and SVW only swap which bounds dimension serves as reference.
         */
        public static int SHW = 1 << 16;
        public static int SVH = 1 << 17;
        public static int SHH = 1 << 18;
        public static int SVW = 1 << 19;

        /**
         * CONTAINER equals FILL: all four sides docked and spread, so the size is whatever the
         * bounds leave after scaling the margins.
         */
        public static int DEFAULT_SCALE_FLAG = LT | SLT | CS;
        public static int SLTCW = LT | SLT | CW;
        public static int FILL = LEFT | TOP | RIGHT | BOTTOM | SAM;
        public static int CONTAINER = FILL;

        /**
         * Each preset pairs a dock set with the matching spread bits; FLOAT_TOP, for example,
         * docks left, top and right and spreads those three margins.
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

        public static final int HORIZONTAL_MARGIN_ON_WIDTH = SHW;
        public static final int VERTICAL_MARGIN_ON_WIDTH = SVW;
        public static final int HORIZONTAL_MARGIN_ON_HEIGHT = SHH;
        public static final int VERTICAL_MARGIN_ON_HEIGHT = SVH;

        /**
         * Keys are lower case because parseScaleFlagStr lower-cases tokens before lookup; several
         * keys share a value, such as "fill" and "container". The map is wrapped unmodifiable once
         * filled.
         */
        final public static Map<String, Integer> SCALE_FLAG_MAP;
        static
        {
            HashMap<String, Integer> map = new HashMap<String, Integer>();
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
         * Unscaled design geometry. Every instance scaleToBounds reads from it, and the setters
         * mirror into it so their values survive the next rescale; objects built by the
         * no-argument constructor or the copy constructor with cloneBase false have it null.
         */
        public ScaleCalc baseScaleCalc = null;

        /**
         * The full constructor sets the bounds to margins plus size, and scaleToBounds later
         * overwrites all of these.
         */
        public int leftMargin, topMargin, rightMargin, bottomMargin;
        public int width, height;
        /**
         * leftOffset and topOffset shift the position; widthOffset and heightOffset are added to
         * width and height, and setRealWidth and setRealHeight set them to measured minus scaled
         * size.
         */
        public int topOffset = 0, leftOffset = 0;
        public int heightOffset = 0, widthOffset = 0;
        public int boundsWidth, boundsHeight;
        /**
         * NaN means unset. A vertical base puts the top at that fraction of the bounds height and
         * a vertical offset adds that fraction of the view's height; verticalOffset also scales
         * heightOffset inside getTop, and the horizontal pair works the same way.
         */
        public float verticalBase = Float.NaN, horizontalBase = Float.NaN;
        public float verticalOffset = Float.NaN, horizontalOffset = Float.NaN;
        public int scaleFlag = DEFAULT_SCALE_FLAG;

        public ScaleCalc()
        {

        }

        /**
         * Bounds are the sum of margins and size, e.g. w 100, left 10, right 20 gives boundsWidth
         * 130. The base copy is made last, after the flag adjustment, so it stores the adjusted
         * flag.
         */
        public ScaleCalc(int w, int h, int left, int top, int right, int bottom, float vb, float vo, float hb, float ho,
                int flag)
        {
            leftMargin = left;
            topMargin = top;
            rightMargin = right;
            bottomMargin = bottom;
            width = w;
            height = h;

            boundsWidth = leftMargin + width + rightMargin;
            boundsHeight = topMargin + height + bottomMargin;

            verticalBase = vb;
            verticalOffset = vo;

            horizontalBase = hb;
            horizontalOffset = ho;

            // 调整flag
            scaleFlag = flag;
            // Example: FILL with vb set becomes LEFT|TOP|RIGHT|SL|ST|SR, so scaleToBounds takes
            // the left-and-right branch and places the top through vb.
            if (!Float.isNaN(vb))
            {
                // keep only the horizontal docking and margin bits, then dock to the top
                scaleFlag &= (ALL_MASK ^ (DOCK_MASK | MARGIN_MASK)) | LR | SLR;
                scaleFlag |= (TOP | ST);
            }

            // When both bases are set this mask runs on the result of the first one, leaving only
            // LEFT|TOP|SL|ST as dock and spread bits.
            if (!Float.isNaN(hb))
            {
                // keep only the vertical docking and margin bits, then dock to the left
                scaleFlag &= (ALL_MASK ^ (DOCK_MASK | MARGIN_MASK)) | TB | STB;
                scaleFlag |= (LEFT | SL);
            }

            // this.baseScaleCalc is still null here, so the copy gets no base of its own and the
            // chain stays one level deep.
            baseScaleCalc = new ScaleCalc(this);

        }

        public ScaleCalc(ScaleCalc sc)
        {
            this(sc, true);
        }

        /**
         * Copies all geometry, offsets and the flag; with cloneBase the base is copied one level
         * deep, and without it the copy has no base, which the offset setters and
         * scaleToBounds(ScaleCalc) require.
         */
        public ScaleCalc(ScaleCalc sc, boolean cloneBase)
        {
            setFromLayout(sc);
            scaleFlag = sc.scaleFlag;

            if (cloneBase && sc.baseScaleCalc != null)
            {
                baseScaleCalc = new ScaleCalc(sc.baseScaleCalc, false);
            }
        }

        /**
         * Right and bottom are the remainders of the bounds, e.g. w 100, bw 300, left 50 gives
         * right 150; this overload uses DEFAULT_SCALE_FLAG.
         */
        public static ScaleCalc createViewLayoutWithBoundsLT(int w, int h, int bw, int bh, int left, int top)
        {
            int right = bw - left - w;
            int bottom = bh - top - h;
            return new ScaleCalc(w, h, left, top, right, bottom);
        }

        public static ScaleCalc createViewLayoutWithBoundsLT(int w, int h, int bw, int bh, int left, int top, int flag)
        {
            int right = bw - left - w;
            int bottom = bh - top - h;
            return new ScaleCalc(w, h, left, top, right, bottom, flag);
        }

        public static ScaleCalc createViewLayoutWithBoundsBase(int w, int h, int bw, int bh, int left, int top,
                float vb, float vo, float hb, float ho, int flag)
        {
            int right = bw - left - w;
            int bottom = bh - top - h;
            return new ScaleCalc(w, h, left, top, right, bottom, vb, vo, hb, ho, flag);
        }

        public ScaleCalc(int w, int h)
        {
            this(w, h, 0, 0, 0, 0, DEFAULT_SCALE_FLAG);
        }

        public ScaleCalc(int w, int h, int flag)
        {
            this(w, h, 0, 0, 0, 0, flag);
        }

        public ScaleCalc(int w, int h, int left, int top, int right, int bottom)
        {
            this(w, h, left, top, right, bottom, DEFAULT_SCALE_FLAG);
        }

        public ScaleCalc(int w, int h, int left, int top, int right, int bottom, int flag)
        {
            this(w, h, left, top, right, bottom, Float.NaN, Float.NaN, Float.NaN, Float.NaN, flag);
        }

        /**
         * Child bounds are this object's base width and height, the unscaled content size, so the
         * child can later be scaled against this ScaleCalc, e.g. through scaleChildLayouts.
         */
        public ScaleCalc createChildLT(int w, int h, int left, int top, int flag)
        {
            ScaleCalc sc = ScaleCalc.createViewLayoutWithBoundsLT(w, h, baseScaleCalc.width, baseScaleCalc.height, left,
                    top, flag);

            return sc;
        }

        /**
         * Left and top margins are 0 and the bases do the positioning.
         */
        public ScaleCalc createChildBase(int w, int h, float vb, float vo, float hb, float ho, int flag)
        {
            ScaleCalc sc = ScaleCalc.createViewLayoutWithBoundsBase(w, h, baseScaleCalc.width, baseScaleCalc.height, 0,
                    0, vb, vo, hb, ho, flag);

            return sc;
        }

        public ScaleCalc createChildBase(int w, int h, int left, int top, float vb, float vo, float hb, float ho,
                int flag)
        {
            ScaleCalc sc = ScaleCalc.createViewLayoutWithBoundsBase(w, h, baseScaleCalc.width, baseScaleCalc.height,
                    left, top, vb, vo, hb, ho, flag);

            return sc;
        }

        /**
         * Only a horizontal base is given; vertical placement comes from top.
         */
        public ScaleCalc createChildBaseH(int w, int h, int top, float hb, float ho, int flag)
        {
            ScaleCalc sc = ScaleCalc.createViewLayoutWithBoundsBase(w, h, baseScaleCalc.width, baseScaleCalc.height, 0,
                    top, Float.NaN, Float.NaN, hb, ho, flag);

            return sc;
        }

        /**
         * Only a vertical base is given; horizontal placement comes from left.
         */
        public ScaleCalc createChildBaseV(int w, int h, int left, float vb, float vo, int flag)
        {
            ScaleCalc sc = ScaleCalc.createViewLayoutWithBoundsBase(w, h, baseScaleCalc.width, baseScaleCalc.height,
                    left, 0, vb, vo, Float.NaN, Float.NaN, flag);

            return sc;
        }

        /**
         * Left edge in the parent. Under LEFT docking, or with neither LEFT nor RIGHT, a width
         * offset grows the view to the right. Otherwise the left edge moves left by the width
         * offset, so the right edge stays put. ho times the width offset is added when ho is set.
         */
        public int getLeft()
        {
            int hb = 0;
            if (!Float.isNaN(horizontalOffset))
            {
                hb = (int) (widthOffset * horizontalOffset);
            }

            if (flagAvailable(scaleFlag, LEFT) || !flagAvailable(scaleFlag, RIGHT))
            {
                return leftMargin + hb + leftOffset;
            }
            else
            {
                return leftMargin - widthOffset + hb + leftOffset;
            }
        }

        /**
         * Mirrors getLeft vertically. Example: topMargin 40, heightOffset 10 and only BOTTOM
         * docked give top 30 and bottom 40 plus height plus 10, so the extra height grows upward;
         * a verticalOffset of 0.5 would move the top down by 5.
         */
        public int getTop()
        {
            int vb = 0;
            if (!Float.isNaN(verticalOffset))
            {
                vb = (int) (heightOffset * verticalOffset);
            }

            if (flagAvailable(scaleFlag, TOP) || !flagAvailable(scaleFlag, BOTTOM))
            {
                return topMargin + vb + topOffset;
            }
            else
            {
                return topMargin - heightOffset + vb + topOffset;
            }
        }

        public int getRight()
        {
            return getLeft() + getWidth();
        }

        public int getBottom()
        {
            return getTop() + getHeight();
        }

        /**
         * Exact specs built from the offset-adjusted size, as measureChild uses for non-wrap
         * children.
         */
        public int getWidthMeasureSpec()
        {
            return getWidthMeasureSpec(MeasureSpec.EXACTLY);
        }

        public int getWidthMeasureSpec(int mode)
        {
            return MeasureSpec.makeMeasureSpec(getWidth(), mode);
        }

        public int getHeightMeasureSpec()
        {
            return getHeightMeasureSpec(MeasureSpec.EXACTLY);
        }

        public int getHeightMeasureSpec(int mode)
        {
            return MeasureSpec.makeMeasureSpec(getHeight(), mode);
        }

        /**
         * Ratio of current to base width; a zero base width yields infinity or NaN instead of an
         * exception.
         */
        public float getWidthScaleSize()
        {
            return width / (float) baseScaleCalc.width;
        }

        public float getHeightScaleSize()
        {
            return height / (float) baseScaleCalc.height;
        }

        /**
         * All positions and specs use this sum rather than the raw height field.
         */
        public int getHeight()
        {
            return height + heightOffset;
        }

        public int getWidth()
        {
            return width + widthOffset;
        }

        public void layoutView(View view)
        {
            layoutView(view, 0, 0);
        }

        public void layoutView(View view, ScaleCalc inLayout)
        {
            layoutView(view, 0, 0, inLayout);
        }

        public void layoutView(View view, int leftOffset, int topOffset)
        {
            layoutView(view, leftOffset, topOffset, new ScaleCalc[0]);
        }

        public void layoutView(View view, ScaleCalc... inLayouts)
        {
            layoutView(view, 0, 0, inLayouts);
        }

        /**
         * Each ScaleCalc in inLayouts adds its left and top, so passing the chain of enclosing
         * boxes places a view in nested coordinates. Example: an enclosing left of 10, this left
         * of 20 and leftOffset 5 put the view at 35. A null view is ignored.
         */
        public void layoutView(View view, int leftOffset, int topOffset, ScaleCalc... inLayouts)
        {
            if (view == null)
            {
                return;
            }

            final int count = inLayouts.length;

            for (int i = 0; i < count; i++)
            {
                leftOffset += inLayouts[i].getLeft();
                topOffset += inLayouts[i].getTop();
            }

            int left = getLeft() + leftOffset;
            int top = getTop() + topOffset;
            int right = getRight() + leftOffset;
            int bottom = getBottom() + topOffset;

            view.layout(left, top, right, bottom);
        }

        /**
         * Any exception thrown by measure is printed and swallowed, so callers always get this
         * back and can chain saveMeasureSize.
         */
        public ScaleCalc measureView(View view)
        {
            if (view != null)
            {
                try
                {
                    view.measure(getWidthMeasureSpec(), getHeightMeasureSpec());
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            return this;
        }

        /**
         * The two ints go to getWidthMeasureSpec(int mode) and getHeightMeasureSpec(int mode), so
         * they act as MeasureSpec modes; exceptions are not caught here.
         */
        public ScaleCalc measureView(View view, int widthSize, int heightSize)
        {
            if (view != null)
            {
                view.measure(getWidthMeasureSpec(widthSize), getHeightMeasureSpec(heightSize));
            }

            return this;
        }

        public Rect getRect()
        {
            return new Rect(getLeft(), getTop(), getRight(), getBottom());
        }

        public Rect getRect(int dx, int dy)
        {
            Rect r = getRect();
            r.offset(dx, dy);
            return r;
        }

        /**
         * Shifts the box by another ScaleCalc's left and top, such as an enclosing container's.
         */
        public Rect getRect(ScaleCalc vl)
        {
            Rect r = getRect();
            r.offset(vl.getLeft(), vl.getTop());
            return r;
        }

        public Rect getRect(ScaleCalc vl, int dx, int dy)
        {
            Rect r = getRect();
            r.offset(vl.getLeft() + dx, vl.getTop() + dy);
            return r;
        }

        public int getLeftOffset()
        {
            return leftOffset;
        }

        public int getTopOffset()
        {
            return topOffset;
        }

        /**
         * The offset setters also write the value into the base, because the next scaleToBounds
         * copies offsets from the base; they need a non-null base.
         */
        public void setTopOffset(int topOffset)
        {
            this.topOffset = topOffset;
            baseScaleCalc.topOffset = this.topOffset;
        }

        public void setLeftOffset(int leftOffset)
        {
            this.leftOffset = leftOffset;
            baseScaleCalc.leftOffset = this.leftOffset;
        }

        public void setHeightOffset(int heightOffset)
        {
            this.heightOffset = heightOffset;
            baseScaleCalc.heightOffset = this.heightOffset;
        }

        public void setWidthOffset(int widthOffset)
        {
            this.widthOffset = widthOffset;
            baseScaleCalc.widthOffset = this.widthOffset;
        }

        public void setRealSize(int w, int h)
        {
            setRealWidth(w);
            setRealHeight(h);
        }

        /**
         * Example: height 80 measured at 95 gives heightOffset 15 and getHeight 95; the base gets
         * the same offset.
         */
        public void setRealHeight(int h)
        {
            heightOffset = h - height;
            baseScaleCalc.heightOffset = heightOffset;
        }

        public void setRealWidth(int w)
        {
            widthOffset = w - width;
            baseScaleCalc.widthOffset = widthOffset;
        }

        /**
         * Example: leftMargin 20 and left 50 give leftOffset 30, so getLeft returns 50 under left
         * docking when no horizontal offset factor is set.
         */
        public void setRealLeft(int left)
        {
            leftOffset = left - leftMargin;
            baseScaleCalc.leftOffset = leftOffset;
        }

        /**
         * Margin setters check for a null base before mirroring, since the next scaleToBounds
         * recomputes this object's margins from the base.
         */
        public void setLeftMargin(int m)
        {
            leftMargin = m;
            if (baseScaleCalc != null)
            {
                baseScaleCalc.leftMargin = leftMargin;
            }
        }

        public void setRightMargin(int m)
        {
            rightMargin = m;
            if (baseScaleCalc != null)
            {
                baseScaleCalc.rightMargin = rightMargin;
            }
        }

        public void setTopMargin(int m)
        {
            topMargin = m;
            if (baseScaleCalc != null)
            {
                baseScaleCalc.topMargin = topMargin;
            }
        }

        public void setBottomMargin(int m)
        {
            bottomMargin = m;
            if (baseScaleCalc != null)
            {
                baseScaleCalc.bottomMargin = bottomMargin;
            }
        }

        /**
         * The flag is mirrored into the base as well; the instance scaleToBounds methods read
         * this.scaleFlag unless a flag is passed.
         */
        public void setScaleFlag(int flag)
        {
            scaleFlag = flag;
            if (baseScaleCalc != null)
            {
                baseScaleCalc.scaleFlag = scaleFlag;
            }

        }

        public void setVerticalBase(float v)
        {
            verticalBase = v;
            if (baseScaleCalc != null)
            {
                baseScaleCalc.verticalBase = verticalBase;
            }
        }

        public void setVerticalOffset(float v)
        {
            verticalOffset = v;
            if (baseScaleCalc != null)
            {
                baseScaleCalc.verticalOffset = verticalOffset;
            }
        }

        public void setHorizontalBase(float h)
        {
            horizontalBase = h;
            if (baseScaleCalc != null)
            {
                baseScaleCalc.horizontalBase = horizontalBase;
            }
        }

        public void setHorizontalOffset(float h)
        {
            horizontalOffset = h;
            if (baseScaleCalc != null)
            {
                baseScaleCalc.horizontalOffset = horizontalOffset;
            }
        }

        /**
         * Meant to follow view.measure; returns this so it chains, as in
         * measureView(v).saveMeasureSize(v).
         */
        public ScaleCalc saveMeasureSize(View v)
        {
            setRealSize(v.getMeasuredWidth(), v.getMeasuredHeight());

            return this;
        }

        public ScaleCalc saveMeasureWidth(View v)
        {
            setRealWidth(v.getMeasuredWidth());
            return this;
        }

        public ScaleCalc saveMeasureHeight(View v)
        {
            setRealHeight(v.getMeasuredHeight());
            return this;
        }

        @Override
        public String toString()
        {
            return String
                    .format(
                            "w/h:%d,%d, l/r:%d,%d, t/b:%d,%d, bw/bh:%d,%d, wo:%d, ho:%d, vb/vo:%f,%f",
                            width,
                            height,
                            leftMargin,
                            rightMargin,
                            topMargin,
                            bottomMargin,
                            boundsWidth,
                            boundsHeight,
                            widthOffset,
                            heightOffset,
                            verticalBase,
                            verticalOffset);
        }

        /**
         * Computes a fresh result from the base using the bounds' width and height with offsets
         * included, then copies it in; setFromLayout leaves scaleFlag and baseScaleCalc untouched,
         * and the offsets it copies originate in the base.
         */
        public ScaleCalc scaleToBounds(ScaleCalc bounds)
        {
            setFromLayout(scaleToBounds(baseScaleCalc, bounds.getWidth(), bounds.getHeight(), scaleFlag));

            return this;
        }

        /**
         * The flag applies to this computation only; this.scaleFlag keeps its value.
         */
        public ScaleCalc scaleToBounds(ScaleCalc bounds, int flag)
        {
            setFromLayout(scaleToBounds(baseScaleCalc, bounds.getWidth(), bounds.getHeight(), flag));

            return this;
        }

        public ScaleCalc scaleToBounds(int boundsWidth, int boundsHeight)
        {
            // Writes straight into this instead of a new object; since this already has a base, it
            // is kept, and this.scaleFlag drives the math.
            scaleToBounds(baseScaleCalc, this, boundsWidth, boundsHeight, scaleFlag);

            return this;
        }

        public ScaleCalc scaleToBounds(int boundsWidth, int boundsHeight, int flag)
        {
            setFromLayout(scaleToBounds(baseScaleCalc, boundsWidth, boundsHeight, flag));

            return this;
        }

        /**
         * Each child reads only this object's current size, so the order of the children does not
         * matter.
         */
        public void scaleChildLayouts(ScaleCalc... childerns)
        {
            for (ScaleCalc sc : childerns)
            {
                sc.scaleToBounds(this);
            }
        }

        /**
         * Changes only width and height; bounds, margins and the base stay, so the next
         * scaleToBounds recomputes the size from the base.
         */
        public void setSize(int width, int height)
        {
            this.width = width;
            this.height = height;
        }

        protected void setFromLayout(ScaleCalc sc)
        {
            setFromLayout(sc, true);
        }

        /**
         * Copies geometry but never scaleFlag or baseScaleCalc; with setOffset false this object's
         * four offsets are kept.
         */
        protected void setFromLayout(ScaleCalc sc, boolean setOffset)
        {
            leftMargin = sc.leftMargin;
            topMargin = sc.topMargin;
            rightMargin = sc.rightMargin;
            bottomMargin = sc.bottomMargin;
            width = sc.width;
            height = sc.height;
            boundsWidth = sc.boundsWidth;
            boundsHeight = sc.boundsHeight;

            verticalBase = sc.verticalBase;
            verticalOffset = sc.verticalOffset;

            horizontalBase = sc.horizontalBase;
            horizontalOffset = sc.horizontalOffset;

            if (setOffset)
            {
                widthOffset = sc.widthOffset;
                heightOffset = sc.heightOffset;

                leftOffset = sc.leftOffset;
                topOffset = sc.topOffset;
            }
        }

        // 静态函数
        public static ScaleCalc scaleToBounds(ScaleCalc fromLayout, ScaleCalc bounds)
        {
            return scaleToBounds(fromLayout, bounds.getWidth(), bounds.getHeight());
        }

        public static ScaleCalc scaleToBounds(ScaleCalc fromLayout, ScaleCalc bounds, int flag)
        {
            return scaleToBounds(fromLayout, bounds.getWidth(), bounds.getHeight(), flag);
        }

        public static ScaleCalc scaleToBounds(ScaleCalc fromLayout, int boundsWidth, int boundsHeight)
        {
            return scaleToBounds(fromLayout, boundsWidth, boundsHeight, fromLayout.scaleFlag);
        }

        public static ScaleCalc scaleToBounds(ScaleCalc fromLayout, int boundsWidth, int boundsHeight, int flag)
        {
            return scaleToBounds(fromLayout, null, boundsWidth, boundsHeight, flag);
        }

        /**
         * A null toLayout gets a fresh ScaleCalc with the given flag and a base copied from
         * fromLayout without its own base; an existing toLayout keeps its flag field, and only the
         * flag argument drives the calculation.
         */
        public static ScaleCalc scaleToBounds(ScaleCalc fromLayout, ScaleCalc toLayout, int boundsWidth,
                int boundsHeight, int flag)
        {
            if (toLayout == null)
            {
                toLayout = new ScaleCalc();

                toLayout.scaleFlag = flag;
            }

            toLayout.boundsWidth = boundsWidth;
            toLayout.boundsHeight = boundsHeight;
            if (toLayout.baseScaleCalc == null)
            {
                toLayout.baseScaleCalc = new ScaleCalc(fromLayout, false);
            }

            toLayout.verticalBase = fromLayout.verticalBase;
            toLayout.verticalOffset = fromLayout.verticalOffset;

            toLayout.horizontalBase = fromLayout.horizontalBase;
            toLayout.horizontalOffset = fromLayout.horizontalOffset;

            // Offsets come from fromLayout, which for instance calls is the base; this is why the
            // setters mirror offsets into the base.
            toLayout.widthOffset = fromLayout.widthOffset;
            toLayout.heightOffset = fromLayout.heightOffset;

            toLayout.leftOffset = fromLayout.leftOffset;
            toLayout.topOffset = fromLayout.topOffset;

            boolean dockLeft = false, dockTop = false, dockRight = false, dockBottom = false;

            if ((LEFT & flag) == LEFT)
            {
                dockLeft = true;
            }

            if ((TOP & flag) == TOP)
            {
                dockTop = true;
            }

            if ((RIGHT & flag) == RIGHT)
            {
                dockRight = true;
            }

            if ((BOTTOM & flag) == BOTTOM)
            {
                dockBottom = true;
            }

            float vb = fromLayout.verticalBase;
            float vo = fromLayout.verticalOffset;
            float hb = fromLayout.horizontalBase;
            float ho = fromLayout.horizontalOffset;

            // without a horizontal dock the view docks left, without a vertical one it docks top
            if (!dockLeft && !dockRight)
            {
                dockLeft = true;
            }

            if (!dockTop && !dockBottom)
            {
                dockTop = true;
            }

            boolean scaleWidth = flagAvailable(flag, SW);
            boolean scaleHeight = flagAvailable(flag, SH);
            boolean scaleViewBounds = flagAvailable(flag, SC);

            boolean containWidth = flagAvailable(flag, CW);
            boolean containHeight = flagAvailable(flag, CH);
            boolean containSmall = flagAvailable(flag, CS);
            boolean containLarge = flagAvailable(flag, CL);

            // The contain mode only matters when SC is set; with no mode named it falls back to
            // the smaller ratio.
            if (!containWidth && !containHeight && !containSmall && !containLarge)
            {
                containSmall = true;
            }

            boolean spreadLeft = flagAvailable(flag, SL);
            boolean spreadRight = flagAvailable(flag, SR);
            boolean spreadTop = flagAvailable(flag, ST);
            boolean spreadBottom = flagAvailable(flag, SB);

            boolean spreadWToHMargin = flagAvailable(flag, SHW);
            boolean spreadHToVMargin = flagAvailable(flag, SVH);
            boolean spreadHToHMargin = flagAvailable(flag, SHH);
            boolean spreadWToVMargin = flagAvailable(flag, SVW);

            // All four sides docked: the size is the remainder after scaling margins, and SW, SH
            // and SC are not consulted. Example: base bounds width 720, left margin 36 and new
            // bounds width 1080 give a left margin of 54.
            if (dockLeft && dockRight && dockTop && dockBottom)
            {
                int fromHMarginRefer = 0, fromWMarginRefer = 0;

                if (spreadHToHMargin)
                {
                    fromWMarginRefer = fromLayout.boundsHeight;
                }
                else
                {
                    fromWMarginRefer = fromLayout.boundsWidth;
                }

                int toHMarginRefer = 0, toWMarginRefer = 0;

                if (spreadHToHMargin)
                {
                    toWMarginRefer = toLayout.boundsHeight;
                }
                else
                {
                    toWMarginRefer = toLayout.boundsWidth;
                }

                if (spreadWToVMargin)
                {
                    fromHMarginRefer = fromLayout.boundsWidth;
                }
                else
                {
                    fromHMarginRefer = fromLayout.boundsHeight;
                }

                if (spreadWToVMargin)
                {
                    toHMarginRefer = toLayout.boundsWidth;
                }
                else
                {
                    toHMarginRefer = toLayout.boundsHeight;
                }

                toLayout.leftMargin =
                        spreadLeft ? scaleSize(fromLayout.leftMargin, fromWMarginRefer, toWMarginRefer)
                                : fromLayout.leftMargin;

                toLayout.rightMargin =
                        spreadRight ? scaleSize(fromLayout.rightMargin, fromWMarginRefer, toWMarginRefer)
                                : fromLayout.rightMargin;

                toLayout.topMargin =
                        spreadTop ? scaleSize(fromLayout.topMargin, fromHMarginRefer, toHMarginRefer)
                                : fromLayout.topMargin;

                toLayout.bottomMargin =
                        spreadBottom ? scaleSize(fromLayout.bottomMargin, fromHMarginRefer, toHMarginRefer)
                                : fromLayout.bottomMargin;

                toLayout.width = toLayout.boundsWidth - toLayout.leftMargin - toLayout.rightMargin;
                toLayout.height = toLayout.boundsHeight - toLayout.topMargin - toLayout.bottomMargin;
            }
            else if (dockLeft && dockRight)
            {
                // Stretched horizontally: margins scale by the bounds width ratio and width is the
                // remainder; height is decided next and the vertical placement after it.
                toLayout.leftMargin =
                        spreadLeft ? scaleSize(fromLayout.leftMargin, fromLayout.boundsWidth, toLayout.boundsWidth)
                                : fromLayout.leftMargin;

                toLayout.rightMargin =
                        spreadRight ? scaleSize(fromLayout.rightMargin, fromLayout.boundsWidth, toLayout.boundsWidth)
                                : fromLayout.rightMargin;

                toLayout.width = toLayout.boundsWidth - toLayout.leftMargin - toLayout.rightMargin;

                // SC keeps the aspect ratio by scaling height with the width ratio, e.g. base
                // 600x300 and new width 900 give height 450; otherwise SH scales by the bounds
                // height ratio, or the base height is kept.
                if (scaleViewBounds)
                {
                    toLayout.height = scaleSize(fromLayout.height, fromLayout.width, toLayout.width);
                }
                else
                {
                    toLayout.height =
                            scaleHeight ? scaleSize(fromLayout.height, fromLayout.boundsHeight, toLayout.boundsHeight)
                                    : fromLayout.height;
                }

                // Vertical margin reference: the view's height under SVH, else its width under
                // SVW, else the bounds height; marginWidth is the matching value after scaling and
                // is passed as the target reference.
                int fromVMarginRefer = 0, marginWidth = 0;

                if (spreadHToVMargin)
                {
                    fromVMarginRefer = fromLayout.height;
                }
                else if (spreadWToVMargin)
                {
                    fromVMarginRefer = fromLayout.width;
                }
                else
                {
                    fromVMarginRefer = fromLayout.boundsHeight;
                }

                if (spreadHToVMargin)
                {
                    marginWidth = toLayout.height;
                }
                else if (spreadWToVMargin)
                {
                    marginWidth = toLayout.width;
                }
                else
                {
                    marginWidth = toLayout.boundsHeight;
                }
                // dockTop decides whether the top margin is computed and the bottom derived, or
                // the reverse.
                calcVertical(fromLayout, toLayout, fromVMarginRefer, marginWidth, vb, vo, dockTop, spreadTop,
                        spreadBottom);
            }
            else if (dockTop && dockBottom)
            {
                // Stretched vertically: mirror of the previous branch, with width taken from the
                // height ratio under SC.
                toLayout.topMargin =
                        spreadTop ? scaleSize(fromLayout.topMargin, fromLayout.boundsHeight, toLayout.boundsHeight)
                                : fromLayout.topMargin;

                toLayout.bottomMargin =
                        spreadBottom ? scaleSize(fromLayout.bottomMargin, fromLayout.boundsHeight, toLayout.boundsHeight)
                                : fromLayout.bottomMargin;

                toLayout.height = toLayout.boundsHeight - toLayout.topMargin - toLayout.bottomMargin;

                if (scaleViewBounds)
                {
                    toLayout.width = scaleSize(fromLayout.width, fromLayout.height, toLayout.height);
                }
                else
                {
                    toLayout.width =
                            scaleWidth ? scaleSize(fromLayout.width, fromLayout.boundsWidth, toLayout.boundsWidth)
                                    : fromLayout.width;
                }

                int fromHMarginRefer = 0, marginWidth = 0;

                if (spreadWToHMargin)
                {
                    fromHMarginRefer = fromLayout.width;
                }
                else if (spreadHToHMargin)
                {
                    fromHMarginRefer = fromLayout.height;
                }
                else
                {
                    fromHMarginRefer = fromLayout.boundsWidth;
                }

                if (spreadWToHMargin)
                {
                    marginWidth = toLayout.width;
                }
                else if (spreadHToHMargin)
                {
                    marginWidth = toLayout.height;
                }
                else
                {
                    marginWidth = toLayout.boundsWidth;
                }
                calcHorizontal(fromLayout, toLayout, fromHMarginRefer, marginWidth, hb, ho, dockLeft,
                        spreadLeft, spreadRight);
            }
            else
            {

                // Neither axis stretched: size comes from SC or SW and SH, then calcHorizontal and
                // calcVertical place the box; the width bounds are the starting reference.
                int fromBound = fromLayout.boundsWidth;
                int toBound = toLayout.boundsWidth;

                if (scaleViewBounds)
                {
                    // CW or CH fix the scale to one axis's bounds ratio, CW winning when both are
                    // set. Example: under CH, bounds heights 1280 to 1920 turn a 100x50 view into
                    // 150x75.
                    if (containWidth || containHeight)
                    {
                        if (containWidth)
                        {
                            fromBound = fromLayout.boundsWidth;
                        }
                        else
                        {
                            fromBound = fromLayout.boundsHeight;
                        }

                        if (containWidth)
                        {
                            toBound = toLayout.boundsWidth;
                        }
                        else
                        {
                            toBound = toLayout.boundsHeight;
                        }
                        toLayout.width = scaleSize(fromLayout.width, fromBound, toBound);
                        toLayout.height = scaleSize(fromLayout.height, fromBound, toBound);
                    }
                    else
                    {
                        // Example: bounds 720x1280 to 1080x1280 give ws 1.5 and hs 1.0; CS
                        // switches to the height ratio and keeps 100x50 unchanged, while CL keeps
                        // the width ratio and gives 150x75.
                        float hs = toLayout.boundsHeight / (float) fromLayout.boundsHeight;
                        float ws = toLayout.boundsWidth / (float) fromLayout.boundsWidth;

                        if ((containSmall && hs < ws) || (containLarge && hs > ws))
                        {
                            fromBound = fromLayout.boundsHeight;
                            toBound = toLayout.boundsHeight;
                        }

                        toLayout.width = scaleSize(fromLayout.width, fromBound, toBound);
                        toLayout.height = scaleSize(fromLayout.height, fromBound, toBound);
                    }
                }
                else
                {
                    // Without SC each axis scales independently when SW or SH is set, or keeps the
                    // base size.
                    toLayout.width =
                            scaleWidth ? scaleSize(fromLayout.width, fromLayout.boundsWidth, toLayout.boundsWidth)
                                    : fromLayout.width;
                    toLayout.height =
                            scaleHeight ? scaleSize(fromLayout.height, fromLayout.boundsHeight, toLayout.boundsHeight)
                                    : fromLayout.height;
                }

                // Both margin axes pick their references with the same priority as the branches
                // above, the view's own size before the bounds.
                int fromHMarginRefer = 0, toHMarginRefer = 0;
                int fromVMarginRefer = 0, toVMarginRefer = 0;

                if (spreadWToHMargin)
                {
                    fromHMarginRefer = fromLayout.width;
                }
                else if (spreadHToHMargin)
                {
                    fromHMarginRefer = fromLayout.height;
                }
                else
                {
                    fromHMarginRefer = fromLayout.boundsWidth;
                }

                if (spreadWToHMargin)
                {
                    toHMarginRefer = toLayout.width;
                }
                else if (spreadHToHMargin)
                {
                    toHMarginRefer = toLayout.height;
                }
                else
                {
                    toHMarginRefer = toLayout.boundsWidth;
                }

                if (spreadHToVMargin)
                {
                    fromVMarginRefer = fromLayout.height;
                }
                else if (spreadWToVMargin)
                {
                    fromVMarginRefer = fromLayout.width;
                }
                else
                {
                    fromVMarginRefer = fromLayout.boundsHeight;
                }

                if (spreadHToVMargin)
                {
                    toVMarginRefer = toLayout.height;
                }
                else if (spreadWToVMargin)
                {
                    toVMarginRefer = toLayout.width;
                }
                else
                {
                    toVMarginRefer = toLayout.boundsHeight;
                }

                calcHorizontal(fromLayout, toLayout, fromHMarginRefer, toHMarginRefer, hb, ho, dockLeft,
                        spreadLeft, spreadRight);

                calcVertical(fromLayout, toLayout, fromVMarginRefer, toVMarginRefer, vb, vo, dockTop,
                        spreadTop, spreadBottom);
            }

            return toLayout;
        }

        /**
         * Left docked: the left margin is the base margin, scaled when SL is set, or, when hb is
         * set, hb times the bounds width plus ho times the view width, truncated to int; the right
         * margin is the remainder. Example: bounds 1080, hb 0.5, width 200, ho -0.5 give left 440,
         * which centres the view. Right docked: the right margin is scaled or kept, the left is
         * the remainder, and hb and ho are ignored.
         */
        public static void calcHorizontal(ScaleCalc fromLayout, ScaleCalc toLayout, float fromHMarginRefer,
                float toHMarginRefer, float hb, float ho, boolean dockLeft, boolean spreadLeft, boolean spreadRight)
        {
            if (dockLeft)
            {
                if (Float.isNaN(hb))
                {
                    toLayout.leftMargin =
                            spreadLeft ? scaleSize(fromLayout.leftMargin, fromHMarginRefer, toHMarginRefer)
                                    : fromLayout.leftMargin;
                }
                else if (!Float.isNaN(ho))
                {
                    toLayout.leftMargin = (int) (toLayout.boundsWidth * hb + toLayout.width * ho);
                }
                else
                {
                    toLayout.leftMargin = (int) (toLayout.boundsWidth * hb);
                }

                toLayout.rightMargin = toLayout.boundsWidth - toLayout.leftMargin - toLayout.width;
            }
            else
            {
                toLayout.rightMargin =
                        spreadRight ? scaleSize(fromLayout.rightMargin, fromHMarginRefer, toHMarginRefer)
                                : fromLayout.rightMargin;

                toLayout.leftMargin = toLayout.boundsWidth - toLayout.rightMargin - toLayout.width;
            }
        }

        /**
         * Vertical counterpart of calcHorizontal. Example: bounds height 1920, vb 0.25 and no vo
         * give topMargin 480, with the bottom margin as 1920 minus 480 minus the height.
         */
        public static void calcVertical(ScaleCalc fromLayout, ScaleCalc toLayout, float fromVMarginRefer,
                float toVMarginRefer, float vb, float vo, boolean dockTop, boolean spreadTop, boolean spreadBottom)
        {
            if (dockTop)
            {
                if (Float.isNaN(vb))
                {
                    toLayout.topMargin =
                            spreadTop ? scaleSize(fromLayout.topMargin, fromVMarginRefer, toVMarginRefer)
                                    : fromLayout.topMargin;
                }
                else if (!Float.isNaN(vo))
                {
                    toLayout.topMargin = (int) (toLayout.boundsHeight * vb + toLayout.height * vo);
                }
                else
                {
                    toLayout.topMargin = (int) (toLayout.boundsHeight * vb);
                }

                toLayout.bottomMargin = toLayout.boundsHeight - toLayout.topMargin - toLayout.height;
            }
            else
            {
                toLayout.bottomMargin =
                        spreadBottom ? scaleSize(fromLayout.bottomMargin, fromVMarginRefer, toVMarginRefer)
                                : fromLayout.bottomMargin;

                toLayout.topMargin = toLayout.boundsHeight - toLayout.bottomMargin - toLayout.height;
            }
        }

        /**
         * Float math rounded half up: scaleSize(33, 720, 1080) is round(49.5), which is 50. A zero
         * from gives NaN for size 0, which rounds to 0, and infinity otherwise, which rounds to
         * Integer.MAX_VALUE.
         */
        private static int scaleSize(float size, float from, float to)
        {
            return Math.round(size * to / from);
        }

        /**
         * Every bit of testFlag must be present; SC alone does not satisfy a test for CW, which
         * also needs bit 12.
         */
        private static boolean flagAvailable(int flag, int testFlag)
        {
            return (flag & testFlag) == testFlag;
        }
    }
}
