/*
 * Keeps a design-time rectangle (four margins, a size and the bounds they add up to) and rescales
 * it to other bounds, driven by a bit-flag set. The flags choose which edges the element docks to,
 * which margins and sizes scale, and how the aspect ratio is kept. Construction snapshots the
 * design values into baseViewLayout, and every instance scaleToBounds call recomputes margins and
 * size from that snapshot, so repeated scaling does not compound. After scaling, a view is
 * measured at the current size, its measured size is saved back as width/height offsets, and
 * getLeft/getTop shift the element so its docked edge holds; layoutView then places the view,
 * optionally inside parent layouts. Children are built against this layout's design size and
 * rescaled to its real size through scaleChildLayouts.
 */
package org.velbevik.framework.view;

import android.graphics.Rect;
import android.view.View;

/**
 * ViewLayout主要用于点和尺寸信息管理,根据异同全屏的不同尺寸进行缩放<br>
 * 位置用左/右/上/下的边距计算,这样就有一个有趣的现象,可以靠右边或下边进行布局<br>
 * 当上下或左右只有一个有效的时候,view就不会拉伸<br>
 */
public class ViewLayout {
    
    /**
     * Dock bits: LEFT, TOP, RIGHT and BOTTOM occupy the lowest nibble.
     */
    public static int DOCK_MASK = 0x000F;
    /**
     * Margin-scaling bits: SL, ST, SR and SB occupy the second nibble.
     */
    public static int MARGIN_MASK = 0x00F0;
    /**
     * Size-scaling bits: SW, SH and SC occupy the third nibble; the CW/CH/CS/CL modifiers reach
     * into the fourth.
     */
    public static int RESIZE_MASK = 0x0F00;
    
    /**
     * Covers twenty bits, enough for every flag defined here up to SVW (0x080000). The constructor
     * uses it to build masks that clear only the chosen groups.
     */
    public static int ALL_MASK = 0xFFFFF;
    
    /**
     * An element docked to one edge keeps that edge's margin and takes the opposite margin as the
     * remainder. Docked to both, it stretches. With neither, left/top is assumed, as in getLeft,
     * getTop and scaleToBounds.
     */
    public static int LEFT = 0x0001;
    public static int TOP = 0x0002;
    public static int RIGHT = 0x0004;
    public static int BOTTOM = 0x0008;
    
    public static int LT = LEFT | TOP;
    public static int RT = RIGHT | TOP;
    public static int LB = LEFT | BOTTOM;
    public static int RB = RIGHT | BOTTOM;
    public static int LR = LEFT | RIGHT;
    public static int TB = TOP | BOTTOM;
    
    /**
     * All four docks select the branch where every margin scales and both width and height are
     * whatever remains of the bounds.
     */
    public static int FILL = LEFT | TOP | RIGHT | BOTTOM;
    public static int LTR = LEFT | TOP | RIGHT;
    public static int LBR = LEFT | BOTTOM | RIGHT;
    public static int TRB = TOP | RIGHT | BOTTOM;
    public static int TLB = TOP | LEFT | BOTTOM;
    
    /**
     * When set, the matching margin is scaled by a bounds (or element) ratio. When clear, the
     * margin keeps its design value.
     */
    public static int SL = 0x0010;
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
    
    /**
     * SW and SH scale the width or height by the bounds ratio of the same axis. SC keeps the
     * aspect ratio instead and, when set, takes precedence over SW/SH.
     */
    public static int SW = 0x0100;
    public static int SH = 0x0200;
    public static int SC = 0x0400;
    public static int SWH = SW | SH;
    
    /**
     * Each of these includes SC, so setting one also enables aspect-preserving scaling. Because
     * flagAvailable needs every bit, CW counts only when 0x1000 and SC are both present. CW/CH
     * scale by the width/height bounds ratio, CS by the smaller ratio and CL by the larger.
     */
    public static int CW = SC | 0x1000;
    public static int CH = SC | 0x2000;
    public static int CS = SC | 0x4000;
    public static int CL = SC | 0x8000;
    
    /**
     * These choose the reference pair for margin scaling. SHW scales horizontal margins by the
     * element's width change, SHH by the bounds- or element-height change, SVH scales vertical
     * margins by the element's height change, and SVW by the width change; without them the bounds
     * of the same axis are used.
     */
    public static int SHW = 0x010000;
    public static int SVH = 0x020000;
    public static int SHH = 0x040000;
    public static int SVW = 0x080000;
    /**
     * 默认当前尺寸相同比例缩放(左上对齐)
     */
    public static int DEFAULT_SCALE_FLAG = LT | SLT | CS;
    /**
     * 默认当前尺寸宽度缩放(左上对齐)
     */
    public static int SCALE_FLAG_SLTCW = LT | SLT | CW;
    /**
     * 顶点偏移量,保存缩放时先计入
     */
    public int topOffset = 0;
    /**
     * 左边点偏移量,保存缩放时先计入
     */
    public int leftOffset = 0;
    /**
     * 高度偏移量,手动操作,根据理想高度计算出真实高度
     */
    public int heightOffset = 0;
    /**
     * 宽度偏移量,手动操作,根据理想宽度计算出真实宽度
     * 
     */
    public int widthOffset = 0;
    /**
     * 竖直方向位置基比例,结合VerticalOffset为实际值
     * 
     * @see #verticalOffset
     */
    public float verticalBase = Float.NaN;
    /**
     * 水平方向位置基比例,结合HorizontalOffset为实际值
     * 
     * @see #horizontalOffset
     */
    public float horizontalBase = Float.NaN;
    /**
     * 竖直方向比例偏移,使用verticalBase类似,这个计算用的是当前理想高度进行缩放<br>
     * 
     * @see #verticalBase
     */
    public float verticalOffset = Float.NaN;
    /**
     * 水平方向比例偏移,使用horizontalBase类似,这个计算用的是当前理想宽度进行缩放<br>
     * 
     * @see #horizontalBase
     */
    public float horizontalOffset = Float.NaN;
    /**
     * 基准ViewLayout,用于计算缩放比例基础尺寸
     */
    public ViewLayout baseViewLayout = null;
    /**
     * 定位标志,用于缩放时根据标志属性进行缩放
     * 
     * @see ViewLayout#DEFAULT_SCALE_FLAG
     */
    public int scaleFlag = DEFAULT_SCALE_FLAG;
    /**
     * canvas或view中理想左边距
     */
    public int leftMargin;
    /**
     * canvas或view中理想上边距
     */
    public int topMargin;
    /**
     * canvas或view中理想右边距
     */
    public int rightMargin;
    /**
     * canvas或view中理想下边距
     */
    public int bottomMargin;
    /**
     * 理想宽度,不包含边框宽度
     */
    public int width;
    /**
     * 理想高度,不包含边框高度
     */
    public int height;
    /**
     * 边框宽度
     */
    public int boundsWidth;
    /**
     * 边框高度
     */
    public int boundsHeight;
    
    /**
     * Leaves baseViewLayout null and scaleFlag at DEFAULT_SCALE_FLAG. scaleToBounds uses this as a
     * blank target and fills everything in. createChild* and the
     * getWidthScaleSize/getHeightScaleSize methods need a base, so they cannot run on such an
     * instance until one is assigned.
     */
    public ViewLayout() {
    }
    
    /**
     * 顶点位置按百分比+偏移量定位
     * 
     * @param verticalBase 竖直方向位置基比例
     * @param verticalOffset 竖直方向比例偏移
     * @param horizontalBase 水平方向位置基比例
     * @param horizontalOffset 水平方向比例偏移
     * @see #verticalBase
     * @see #verticalOffset
     * @see #horizontalBase
     * @see #horizontalOffset
     */
    public ViewLayout(int width, int height,
            int leftMargin, int topMargin, int rightMargin,
            int bottomMargin, float verticalBase, float verticalOffset,
            float horizontalBase, float horizontalOffset, int scaleFlag) {
        this.leftMargin = leftMargin;
        this.topMargin = topMargin;
        this.rightMargin = rightMargin;
        this.bottomMargin = bottomMargin;
        this.width = width;
        this.height = height;
        // Bounds are derived here, so margins plus size always equal bounds at construction; for
        // example 20 + 680 + 20 gives boundsWidth 720.
        boundsWidth = this.leftMargin + this.width + this.rightMargin;
        boundsHeight = this.topMargin + this.height + this.bottomMargin;
        
        this.verticalBase = verticalBase;
        this.verticalOffset = verticalOffset;
        this.horizontalBase = horizontalBase;
        this.horizontalOffset = horizontalOffset;

        this.scaleFlag = scaleFlag;
        // 使用基比例定位时,清除该方向的停靠和边距标志,改为按上边/左边定位
        if (!Float.isNaN(verticalBase)) {
            // Java binds ^ tighter than |, so the mask is 0xFFF00 | LR | SLR = 0xFFF55. This
            // clears TOP, BOTTOM, ST and SB while keeping the horizontal dock and margin bits; TOP
            // and ST are then forced on.
            this.scaleFlag &= ALL_MASK ^ (DOCK_MASK | MARGIN_MASK) | LR | SLR;
            this.scaleFlag |= TOP | ST;
        }
        if (!Float.isNaN(horizontalBase)) {
            // The mask here is 0xFFF00 | TB | STB = 0xFFFAA, which clears only the horizontal dock
            // and margin bits before LEFT and SL are forced on.
            this.scaleFlag &= ALL_MASK ^ (DOCK_MASK | MARGIN_MASK) | TB | STB;
            this.scaleFlag |= LEFT | SL;
        }
        // The snapshot is taken after the flag rewrite, so the base carries the adjusted
        // scaleFlag. Passing false leaves the base's own baseViewLayout null. Every later
        // scaleToBounds reads design margins and sizes from this copy rather than from the
        // current, already-scaled fields.
        baseViewLayout = new ViewLayout(this, false);
    }
    
    /**
     * setFromLayout copies every number but neither scaleFlag nor baseViewLayout, so scaleFlag is
     * copied here explicitly. With cloneBase false the new layout has no base.
     */
    public ViewLayout(ViewLayout otherViewLayout, boolean cloneBase) {
        setFromLayout(otherViewLayout);
        scaleFlag = otherViewLayout.scaleFlag;
        if (cloneBase) {
            // Only one level is copied: the cloned base gets no base of its own. A source without
            // a base leaves this one null.
            if (null != otherViewLayout.baseViewLayout) {
                baseViewLayout = new ViewLayout(
                        otherViewLayout.baseViewLayout, false);
            }
        }
    }
    
    /**
     * 使用父容器创建子ViewLayout,只给出左上点,使用LT方式摆放子ViewLayout
     */
    public static ViewLayout createViewLayoutWithBoundsLT(
            int width, int height, int parentWidth, int parentHeight,
            int leftMargin, int topMargin) {
        // Margins are derived so the bounds equal the parent size. For example, parent 720 wide,
        // left 100, width 200 gives rightMargin 420. The six-argument constructor then applies
        // DEFAULT_SCALE_FLAG.
        return new ViewLayout(
                width, height,
                leftMargin, topMargin,
                parentWidth - leftMargin - width,
                parentHeight - topMargin - height);
    }
    
    /**
     * 使用父容器创建子ViewLayout,只给出左上点
     */
    public static ViewLayout createViewLayoutWithBoundsLT(
            int width, int height, int parentWidth, int parentHeight,
            int leftMargin, int topMargin, int scalFlag) {
        return new ViewLayout(
                width, height,
                leftMargin, topMargin,
                parentWidth - leftMargin - width,
                parentHeight - topMargin - height,
                scalFlag);
    }
    
    /**
     * Same bounds derivation as the LT factories. A non-NaN verticalBase or horizontalBase makes
     * the constructor force top or left docking with a scaled margin for that axis.
     */
    public static ViewLayout createViewLayoutWithBoundsBase(
            int width, int height, int parentWidth, int parentHeight,
            int leftMargin, int topMargin,
            float verticalBase, float verticalOffset,
            float horizontalBase, float horizontalOffset,
            int scalFlag) {
        return new ViewLayout(
                width, height,
                leftMargin, topMargin,
                parentWidth - leftMargin - width,
                parentHeight - topMargin - height,
                verticalBase, verticalOffset, horizontalBase, horizontalOffset,
                scalFlag);
    }
    
    /**
     * 以左上为基准点
     */
    public ViewLayout(int width, int height) {
        this(width, height, 0, 0, 0, 0, DEFAULT_SCALE_FLAG);
    }
    
    public ViewLayout(int width, int height, int scalFlag) {
        this(width, height, 0, 0, 0, 0, scalFlag);
    }
    
    public ViewLayout(int width, int height,
            int leftMargin, int topMargin,
            int rightMargin, int bottomMargin) {
        this(width, height, leftMargin, topMargin, rightMargin, bottomMargin, DEFAULT_SCALE_FLAG);
    }
    
    public ViewLayout(int width, int height,
            int leftMargin, int topMargin,
            int rightMargin, int bottomMargin, int scalFlag) {
        // All four ratios are NaN, so the constructor leaves scaleFlag as given and positions
        // purely by margins.
        this(width, height,
                leftMargin, topMargin,
                rightMargin, bottomMargin,
                Float.NaN, Float.NaN, Float.NaN, Float.NaN, scalFlag);
    }
    
    public ViewLayout(ViewLayout otherViewLayout) {
        // Deep copy: the current values and a one-level copy of the base.
        this(otherViewLayout, true);
    }
    
    /**
     * 按自身左上角为基准点生成子ViewLayout
     */
    public ViewLayout createChildLT(int width, int height, int leftMargin, int topMargin, int scalFlag) {
        // The parent size is this layout's design size from the base, not its current scaled size.
        // The child therefore lives in the same design coordinates and can later be brought to
        // real size with scaleChildLayouts.
        return createViewLayoutWithBoundsLT(
                width, height,
                baseViewLayout.width, baseViewLayout.height,
                leftMargin, topMargin,
                scalFlag);
    }
    
    /**
     * 在自身中定位子ViewLayout
     */
    public ViewLayout createChildBase(
            int width, int height, int leftMargin, int topMargin,
            float verticalBase, float verticalOffset,
            float horizontalBase, float horizontalOffset, int scaleFlag) {
        return createViewLayoutWithBoundsBase(
                width, height,
                baseViewLayout.width, baseViewLayout.height,
                leftMargin, topMargin,
                verticalBase, verticalOffset, horizontalBase, horizontalOffset,
                scaleFlag);
    }

    /**
     * 在自身中定位子ViewLayout
     * @see #createChildBase(int, int, int, int, float, float, float, float, int)
     */
    public ViewLayout createChildBase(
            int width, int height,
            float verticalBase, float verticalOffset,
            float horizontalBase, float horizontalOffset, int scaleFlag) {
        // Same as the fuller overload with zero left and top margins. A non-NaN base ratio
        // replaces the margin on that axis anyway when scaled.
        return createViewLayoutWithBoundsBase(
                width, height,
                baseViewLayout.width, baseViewLayout.height,
                0, 0,
                verticalBase, verticalOffset, horizontalBase, horizontalOffset,
                scaleFlag);
    }

    /**
     * 按上边距和水平方向基比例定位子ViewLayout
     * @see #createChildBase(int, int, int, int, float, float, float, float, int)
     */
    public ViewLayout createChildBaseH(
            int width, int height,
            int topMargin,
            float horizontalBase, float horizontalOffset, int scaleFlag) {
        // Vertical ratios are NaN, so only horizontal placement switches to left docking by ratio.
        // The vertical axis keeps the given flags with topMargin.
        return createViewLayoutWithBoundsBase(
                width, height,
                baseViewLayout.width, baseViewLayout.height,
                0, topMargin,
                Float.NaN, Float.NaN, horizontalBase, horizontalOffset,
                scaleFlag);
    }

    /**
     * 按左边距和竖直方向基比例定位子ViewLayout
     * @see #createChildBase(int, int, int, int, float, float, float, float, int)
     */
    public ViewLayout createChildBaseV(
            int width, int height,
            int leftMargin,
            float verticalBase, float verticalOffset, int scaleFlag) {
        // Horizontal ratios are NaN, so only the vertical axis is forced to top docking by ratio.
        return createViewLayoutWithBoundsBase(
                width, height,
                baseViewLayout.width, baseViewLayout.height,
                leftMargin, 0,
                verticalBase, verticalOffset, Float.NaN, Float.NaN,
                scaleFlag);
    }
    
    /**
     * widthOffset is the real width minus the ideal width. When LEFT is set, or neither LEFT nor
     * RIGHT, the left edge stays put; otherwise the element grows leftward so the right edge
     * stays. Example: leftMargin 100, width 200, measured 260. Right-docked, left becomes 40 and
     * right stays at 300 as designed.
     * horizontalOffset shifts the edge by a fraction of that growth: -0.5 gives -30, so a
     * left-docked left of 70 splits the growth evenly.
     */
    public int getLeft() {
        int ho = 0;
        if (!Float.isNaN(horizontalOffset)) {
            // The int cast truncates toward zero. For example, widthOffset 61 with
            // horizontalOffset -0.5 gives -30.5, which becomes -30.
            ho = (int)(widthOffset * horizontalOffset);
        }
        return flagAvailable(scaleFlag, LEFT) || !flagAvailable(scaleFlag, RIGHT) ?
                (leftMargin + ho + leftOffset) :
                    (leftMargin - widthOffset + ho + leftOffset);
    }
    
    /**
     * Vertical twin of getLeft. For example, topMargin 50, height 100 and measured 140 give
     * heightOffset 40. Bottom-docked, top becomes 10 and the bottom edge stays at 150. Top-docked
     * with verticalOffset -0.5, top becomes 30.
     */
    public int getTop() {
        int vo = 0;
        if (!Float.isNaN(verticalOffset)) {
            vo = (int)(heightOffset * verticalOffset);
        }
        return flagAvailable(scaleFlag, TOP) || !flagAvailable(scaleFlag, BOTTOM) ?
                (topMargin + vo + topOffset) :
                    (topMargin - heightOffset + vo + topOffset);
    }
    
    public int getRight() {
        // Uses the real width (ideal plus widthOffset), so a right-docked element ends at its
        // designed right edge.
        return getLeft() + getWidth();
    }
    
    public int getBottom() {
        return getTop() + getHeight();
    }
    
    public int getWidthMeasureSpec() {
        // EXACTLY forces the view to the current real width, including any saved widthOffset.
        return getWidthMeasureSpec(View.MeasureSpec.EXACTLY);
    }
    
    public int getWidthMeasureSpec(int measureState) {
        return View.MeasureSpec.makeMeasureSpec(getWidth(), measureState);
    }
    
    public int getHeightMeasureSpec() {
        return getHeightMeasureSpec(View.MeasureSpec.EXACTLY);
    }
    
    public int getHeightMeasureSpec(int measureState) {
        return View.MeasureSpec.makeMeasureSpec(getHeight(), measureState);
    }
    
    public float getWidthScaleSize() {
        // The ratio of current to design width; for example 300 over 200 gives 1.5. Float division
        // gives Infinity or NaN rather than an exception when the base width is 0.
        return (float)width / baseViewLayout.width;
    }
    
    public float getHeightScaleSize() {
        return (float)height / baseViewLayout.height;
    }
    
    public int getHeight() {
        // The real height is the ideal height plus the offset saved by setRealHeight or
        // saveMeasureHeight.
        return height + heightOffset;
    }
    
    public int getWidth() {
        return width + widthOffset;
    }
    
    public void layoutView(View layoutedView) {
        // An empty parent array means the view is placed at this layout's own position only.
        layoutView(layoutedView, 0, 0, new ViewLayout[0]);
    }
    
    public void layoutView(View layoutedView, ViewLayout inLayout) {
        layoutView(layoutedView, 0, 0, inLayout);
    }
    
    public void layoutView(View layoutedView,
            int minLeftMargin, int minTopMargin) {
        layoutView(layoutedView, minLeftMargin, minTopMargin, new ViewLayout[0]);
    }
    
    public void layoutView(View layoutedView, ViewLayout... inLayouts) {
        layoutView(layoutedView, 0, 0, inLayouts);
    }
    
    /**
     * Each parent layout's getLeft/getTop is added to the minimum margins before this layout's own
     * edges. For example, a parent at (10, 20) and own left 5, width 50 give a horizontal span of
     * 15 to 65. A null view does nothing.
     */
    public void layoutView(View layoutedView,
            int minLeftMargin, int minTopMargin,
            ViewLayout... inLayouts) {
        if (null != layoutedView) {
            final int t = inLayouts.length;
            for (int i = 0; i < t; i++) {
                minLeftMargin += inLayouts[i].getLeft();
                minTopMargin += inLayouts[i].getTop();
            }
            final int l = minLeftMargin + getLeft();
            final int topM = minTopMargin + getTop();
            final int r = minLeftMargin + getRight();
            final int btM = minTopMargin + getBottom();
            // Right and bottom come from getRight/getBottom, so the view spans its real size, not
            // the ideal one.
            layoutedView.layout(l, topM, r, btM);
        }
    }
    
    public ViewLayout measureView(View measuredView) {
        if (null != measuredView) {
            try {
                // Any exception from measure is printed and swallowed, and this is still returned
                // so a chained saveMeasureSize runs. The overload below lets exceptions propagate.
                measuredView.measure(
                        getWidthMeasureSpec(), getHeightMeasureSpec());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }
    
    public ViewLayout measureView(View measuredView,
            int widthMeasureState, int heightMeasureState) {
        if (null != measuredView) {
            // Lets the caller pick the MeasureSpec mode per axis, for example AT_MOST to let the
            // view report a smaller size that saveMeasureSize can then store.
            measuredView.measure(getWidthMeasureSpec(widthMeasureState),
                    getHeightMeasureSpec(heightMeasureState));
        }
        return this;
    }
    
    /**
     * Coordinates are relative to the bounds this layout was scaled into, with offsets and docking
     * applied.
     */
    public Rect getRect() {
        return new Rect(
                getLeft(), getTop(), getRight(), getBottom());
    }

    public Rect getRect(int dx, int dy) {
        Rect rect = getRect();
        rect.offset(dx, dy);
        return rect;
    }
    
    public Rect getRect(ViewLayout scrollModel) {
        Rect rect = getRect();
        // The scroll model's current left/top acts as the origin, shifting the rectangle into that
        // model's coordinate space.
        rect.offset(scrollModel.getLeft(), scrollModel.getTop());
        return rect;
    }

    public Rect getRect(ViewLayout scrollModel,
            int dx, int dy) {
        Rect rect = getRect();
        rect.offset(scrollModel.getLeft() + dx,
                scrollModel.getTop() + dy);
        return rect;
    }
    
    public void setRealSize(int realWidth, int realHeight) {
        setRealWidth(realWidth); setRealHeight(realHeight);
    }
    
    public void setRealHeight(int realHeight) {
        // Stores only the difference from the ideal height, so the ideal value stays intact and
        // later getTop/getHeight combine the two.
        heightOffset = realHeight - height;
    }
    
    public void setRealWidth(int realWidth) {
        widthOffset = realWidth - width;
    }
    
    public void setRealLeft(int realLeft) {
        // Stores the difference from leftMargin, so a left-docked layout without horizontalOffset
        // then reports exactly realLeft from getLeft.
        leftOffset = realLeft - leftMargin;
    }
    
    public ViewLayout saveMeasureSize(View measuredView) {
        // Reads the view's measured size, which reflects the last measure call, so this belongs
        // after measureView and before layoutView.
        setRealSize(measuredView.getMeasuredWidth(),
                measuredView.getMeasuredHeight());
        return this;
    }
    
    public ViewLayout saveMeasureWidth(View measuredView) {
        setRealWidth(measuredView.getMeasuredWidth());
        return this;
    }
    
    public ViewLayout saveMeasureHeight(View measuredView) {
        setRealHeight(measuredView.getMeasuredHeight());
        return this;
    }
    
    @Override
    public String toString() {
        // Prints raw fields rather than the docked positions from getLeft/getTop.
        return String.format("w:%d, h:%d, l:%d, t:%d, r:%d, b:%d, bw:%d, bh:%d, wo:%d, ho:%d, lo:%d, to:%d",
                width, height,
                leftMargin, topMargin, rightMargin, bottomMargin,
                boundsWidth, boundsHeight,
                widthOffset, heightOffset, leftOffset, topOffset);
    }
    
    public ViewLayout scaleToBounds(ViewLayout distViewLayout) {
        // Scales from the base into the parent's real size and copies the result over this. The
        // flag used is the base's scaleFlag. Offsets are taken from the base, so sizes saved with
        // setReal* before this call are replaced by the base's values.
        setFromLayout(scaleToBounds(
                baseViewLayout,
                distViewLayout.getWidth(), distViewLayout.getHeight()));
        return this;
    }
    
    public ViewLayout scaleToBounds(ViewLayout distViewLayout, int scalFlag) {
        // Like the overload above, but with an explicit flag. This layout's own scaleFlag is left
        // unchanged, because setFromLayout does not copy it.
        setFromLayout(scaleToBounds(
                baseViewLayout,
                distViewLayout.getWidth(), distViewLayout.getHeight(),
                scalFlag));
        return this;
    }
    
    public ViewLayout scaleToBounds(
            int distBoundsWidth, int distBoundsHeight) {
        // Writes straight into this instance and keeps its existing base. Unlike the ViewLayout
        // overloads, this one uses this layout's own scaleFlag.
        scaleToBounds(baseViewLayout, this,
                distBoundsWidth, distBoundsHeight, scaleFlag);
        return this;
    }
    
    public ViewLayout scaleToBounds(
            int distBoundsWidth, int distBoundsHeight, int scalFlag) {
        setFromLayout(scaleToBounds(baseViewLayout,
                distBoundsWidth, distBoundsHeight, scalFlag));
        return this;
    }
    
    public void scaleChildLayouts(ViewLayout... childLayouts) {
        // Each child is fitted to this layout's real width and height, so this layout should be
        // scaled and measured first.
        for (ViewLayout childLayout : childLayouts) {
            childLayout.scaleToBounds(this);
        }
    }
    
    public void setSize(int width, int height) {
        // Only the ideal size changes; margins and bounds keep their old values, so their sum may
        // no longer match the bounds.
        this.width = width;
        this.height = height;
    }
    
    /**
     * Copies every numeric field but neither scaleFlag nor baseViewLayout, so a layout keeps its
     * own flags and design snapshot when overwritten.
     */
    protected void setFromLayout(ViewLayout otherViewLayout) {
        this.leftMargin = otherViewLayout.leftMargin;
        this.topMargin = otherViewLayout.topMargin;
        this.rightMargin = otherViewLayout.rightMargin;
        this.bottomMargin = otherViewLayout.bottomMargin;
        this.width = otherViewLayout.width;
        this.height = otherViewLayout.height;
        this.boundsWidth = otherViewLayout.boundsWidth;
        this.boundsHeight = otherViewLayout.boundsHeight;
        this.verticalBase = otherViewLayout.verticalBase;
        this.verticalOffset = otherViewLayout.verticalOffset;
        this.horizontalBase = otherViewLayout.horizontalBase;
        this.horizontalOffset = otherViewLayout.horizontalOffset;
        this.widthOffset = otherViewLayout.widthOffset;
        this.heightOffset = otherViewLayout.heightOffset;
        this.leftOffset = otherViewLayout.leftOffset;
        this.topOffset = otherViewLayout.topOffset;
    }

    public static ViewLayout scaleToBounds(
            ViewLayout srcLayout, ViewLayout distViewLayout) {
        // The target bounds are the other layout's real size, including its width/height offsets.
        return scaleToBounds(srcLayout,
                distViewLayout.getWidth(), distViewLayout.getHeight());
    }
    
    public static ViewLayout scaleToBounds(
            ViewLayout srcLayout, ViewLayout distViewLayout, int scalFlag) {
        return scaleToBounds(srcLayout,
                distViewLayout.getWidth(), distViewLayout.getHeight(), scalFlag);
    }
    
    public static ViewLayout scaleToBounds(ViewLayout srcLayout,
            int distBoundsWidth, int distBoundsHeight) {
        // Without an explicit flag, the source's own scaleFlag applies.
        return scaleToBounds(srcLayout, distBoundsWidth, distBoundsHeight, srcLayout.scaleFlag);
    }
    
    public static ViewLayout scaleToBounds(ViewLayout srcLayout,
            int distBoundsWidth, int distBoundsHeight, int scalFlag) {
        // A null target makes the core overload build a fresh layout carrying the given flag.
        return scaleToBounds(srcLayout, null, distBoundsWidth, distBoundsHeight, scalFlag);
    }

    public static ViewLayout scaleToBounds(ViewLayout srcLayout,
            ViewLayout distViewLayout,
            int distBoundsWidth, int distBoundsHeight, int scalFlag) {
        // A new target carries the passed flag. An existing target keeps its own scaleFlag, and
        // only the passed flag steers the calculation.
        if (null == distViewLayout) {
            distViewLayout = new ViewLayout();
            distViewLayout.scaleFlag = scalFlag;
        }
        distViewLayout.boundsWidth = distBoundsWidth;
        distViewLayout.boundsHeight = distBoundsHeight;
        if (null == distViewLayout.baseViewLayout) {
            // A target without a base gets a copy of the source as its base, so it can later be
            // rescaled from the same design values.
            distViewLayout.baseViewLayout = new ViewLayout(srcLayout, false);
        }
        distViewLayout.verticalBase = srcLayout.verticalBase;
        distViewLayout.verticalOffset = srcLayout.verticalOffset;
        distViewLayout.horizontalBase = srcLayout.horizontalBase;
        distViewLayout.horizontalOffset = srcLayout.horizontalOffset;
        // Offsets are copied from the source rather than recomputed, so a freshly scaled layout
        // has the source's real-size adjustments.
        distViewLayout.widthOffset = srcLayout.widthOffset;
        distViewLayout.heightOffset = srcLayout.heightOffset;
        distViewLayout.leftOffset = srcLayout.leftOffset;
        distViewLayout.topOffset = srcLayout.topOffset;
        
        boolean dockLeft = (LEFT & scalFlag) == LEFT;
        boolean dockTop = (TOP & scalFlag) == TOP;
        boolean dockRight = (RIGHT & scalFlag) == RIGHT;
        boolean dockBottom = (BOTTOM & scalFlag) == BOTTOM;
        float vb = srcLayout.verticalBase;
        float vo = srcLayout.verticalOffset;
        float hb = srcLayout.horizontalBase;
        float ho = srcLayout.horizontalOffset;
        
        // No horizontal dock bit means left docking, and no vertical one means top docking, as in
        // getLeft and getTop.
        if (!dockLeft && !dockRight) {
            dockLeft = true;
        }
        if (!dockTop && !dockBottom) {
            dockTop = true;
        }
        
        boolean scaleWidth = flagAvailable(scalFlag, SW);
        boolean scaleHeight = flagAvailable(scalFlag, SH);
        boolean scaleToWidthHeight = flagAvailable(scalFlag, SC);
        boolean smallTo = flagAvailable(scalFlag, CW);
        boolean smallTh = flagAvailable(scalFlag, CH);
        boolean smallTs = flagAvailable(scalFlag, CS);
        boolean smallTl = flagAvailable(scalFlag, CL);
        // With no C modifier, the smaller-ratio rule applies. It only matters when SC is on and
        // neither CW nor CH is set.
        if (!smallTo && !smallTh && !smallTs && !smallTl) {
            smallTs = true;
        }
        
        boolean scaleMarginLeft = flagAvailable(scalFlag, SL);
        boolean scaleMarginRight = flagAvailable(scalFlag, SR);
        boolean scaleMarginTop = flagAvailable(scalFlag, ST);
        boolean scaleMarginBottom = flagAvailable(scalFlag, SB);
        
        boolean scaleWidthHeadOfWidth = flagAvailable(scalFlag, SHW);
        boolean scaleWidthHeadOfHeight = flagAvailable(scalFlag, SVH);
        boolean scaleHeadOfHeight = flagAvailable(scalFlag, SHH);
        boolean scaleHeightHeadOfWidth = flagAvailable(scalFlag, SVW);
        
        // Stretched both ways: every margin scales by the chosen reference and the size is the
        // remainder. For example, bounds 720 to 1080 with left and right margins 20 and SL|SR give
        // margins of 30 and a width of 1020. SHH switches horizontal margins to the bounds-height
        // ratio, and SVW switches vertical margins to the bounds-width ratio.
        if (dockLeft && dockRight && dockTop && dockBottom) {
            int fromH = scaleHeadOfHeight ?
                    srcLayout.boundsHeight : srcLayout.boundsWidth;
            int toH = scaleHeadOfHeight ?
                    distViewLayout.boundsHeight : distViewLayout.boundsWidth;
            int fromV = scaleHeightHeadOfWidth ?
                    srcLayout.boundsWidth : srcLayout.boundsHeight;
            int toV = scaleHeightHeadOfWidth ?
                    distViewLayout.boundsWidth : distViewLayout.boundsHeight;
            distViewLayout.leftMargin = scaleMarginLeft ?
                    scaleSize(srcLayout.leftMargin, fromH, toH) :
                        srcLayout.leftMargin;
            distViewLayout.rightMargin = scaleMarginRight ?
                    scaleSize(srcLayout.rightMargin, fromH, toH) :
                        srcLayout.rightMargin;
            distViewLayout.topMargin = scaleMarginTop ?
                    scaleSize(srcLayout.topMargin, fromV, toV) :
                        srcLayout.topMargin;
            distViewLayout.bottomMargin = scaleMarginBottom ?
                    scaleSize(srcLayout.bottomMargin, fromV, toV) :
                        srcLayout.bottomMargin;
            distViewLayout.width = distViewLayout.boundsWidth -
                    distViewLayout.leftMargin - distViewLayout.rightMargin;
            distViewLayout.height = distViewLayout.boundsHeight -
                    distViewLayout.topMargin - distViewLayout.bottomMargin;
        } else if (dockLeft && dockRight) {
            // Horizontally stretched: horizontal margins scale by the bounds-width ratio and the
            // width is the remainder.
            distViewLayout.leftMargin = scaleMarginLeft ?
                    scaleSize(srcLayout.leftMargin,
                            srcLayout.boundsWidth, distViewLayout.boundsWidth) :
                                srcLayout.leftMargin;
            distViewLayout.rightMargin = scaleMarginRight ?
                    scaleSize(srcLayout.rightMargin,
                            srcLayout.boundsWidth, distViewLayout.boundsWidth) :
                                srcLayout.rightMargin;
            distViewLayout.width = distViewLayout.boundsWidth -
                    distViewLayout.leftMargin - distViewLayout.rightMargin;
            // SC keeps the aspect ratio from the new width. For example, a 680×100 element
            // stretched to 1020 wide becomes 150 high.
            if (scaleToWidthHeight) {
                distViewLayout.height = scaleSize(srcLayout.height,
                        srcLayout.width, distViewLayout.width);
            } else {
                distViewLayout.height = scaleHeight ?
                        scaleSize(srcLayout.height,
                                srcLayout.boundsHeight, distViewLayout.boundsHeight) :
                                    srcLayout.height;
            }
            // The vertical margin reference is the element height under SVH, else the element
            // width under SVW, else the bounds height.
            int fromV = scaleWidthHeadOfHeight ?
                    srcLayout.height : (scaleHeightHeadOfWidth ?
                            srcLayout.width : srcLayout.boundsHeight);
            int toV = scaleWidthHeadOfHeight ?
                    distViewLayout.height : (scaleHeightHeadOfWidth ?
                            distViewLayout.width : distViewLayout.boundsHeight);
            // Exactly one of top or bottom is docked here, since both would have taken the
            // stretched-both-ways branch. The undocked margin is the remainder.
            if (dockTop) {
                distViewLayout.topMargin = scaleMarginTop ?
                        scaleSize(srcLayout.topMargin, fromV, toV) :
                            srcLayout.topMargin;
                distViewLayout.bottomMargin = distViewLayout.boundsHeight -
                        distViewLayout.topMargin - distViewLayout.height;
            } else {
                distViewLayout.bottomMargin = scaleMarginBottom ?
                        scaleSize(srcLayout.bottomMargin, fromV, toV) :
                            srcLayout.bottomMargin;
                distViewLayout.topMargin = distViewLayout.boundsHeight -
                        distViewLayout.bottomMargin - distViewLayout.height;
            }
        } else if (dockTop && dockBottom) {
            // Vertical twin of the horizontal-stretch branch: vertical margins scale by the
            // bounds-height ratio and the height is the remainder.
            distViewLayout.topMargin = scaleMarginTop ?
                    scaleSize(srcLayout.topMargin,
                            srcLayout.boundsHeight, distViewLayout.boundsHeight) :
                                srcLayout.topMargin;
            distViewLayout.bottomMargin = scaleMarginBottom ?
                    scaleSize(srcLayout.bottomMargin,
                            srcLayout.boundsHeight, distViewLayout.boundsHeight) :
                                srcLayout.bottomMargin;
            distViewLayout.height = distViewLayout.boundsHeight -
                    distViewLayout.topMargin - distViewLayout.bottomMargin;
            if (scaleToWidthHeight) {
                // SC keeps the aspect ratio from the new height.
                distViewLayout.width = scaleSize(srcLayout.width,
                        srcLayout.height, distViewLayout.height);
            } else {
                distViewLayout.width = scaleWidth ?
                        scaleSize(srcLayout.width,
                                srcLayout.boundsWidth, distViewLayout.boundsWidth) :
                                    srcLayout.width;
            }
            // The horizontal margin reference is the element width under SHW, else the element
            // height under SHH, else the bounds width.
            int fromH = scaleWidthHeadOfWidth ?
                    srcLayout.width : (scaleHeadOfHeight ?
                            srcLayout.height : srcLayout.boundsWidth);
            int toH = scaleWidthHeadOfWidth ?
                    distViewLayout.width : (scaleHeadOfHeight ?
                            distViewLayout.height : distViewLayout.boundsWidth);
            if (dockLeft) {
                distViewLayout.leftMargin = scaleMarginLeft ?
                        scaleSize(srcLayout.leftMargin, fromH, toH) :
                            srcLayout.leftMargin;
                distViewLayout.rightMargin = distViewLayout.boundsWidth -
                        distViewLayout.leftMargin - distViewLayout.width;
            } else {
                distViewLayout.rightMargin = scaleMarginRight ?
                        scaleSize(srcLayout.rightMargin, fromH, toH) :
                            srcLayout.rightMargin;
                distViewLayout.leftMargin = distViewLayout.boundsWidth -
                        distViewLayout.rightMargin - distViewLayout.width;
            }
        } else {
            // No axis is stretched. The size is computed first, because each undocked margin is
            // derived from it.
            if (scaleToWidthHeight) {
                if (smallTo || smallTh) {
                    // When both CW and CH are set, CW wins and the width ratio is used.
                    int fromSize = smallTo ? srcLayout.boundsWidth : srcLayout.boundsHeight;
                    int toSize = smallTo ? distViewLayout.boundsWidth : distViewLayout.boundsHeight;
                    distViewLayout.width = scaleSize(
                            srcLayout.width, fromSize, toSize);
                    distViewLayout.height = scaleSize(
                            srcLayout.height, fromSize, toSize);
                } else {
                    int fromSize = srcLayout.boundsWidth;
                    int toSize = distViewLayout.boundsWidth;
                    float hs = (float)distViewLayout.boundsHeight / srcLayout.boundsHeight;
                    float ws = (float)distViewLayout.boundsWidth / srcLayout.boundsWidth;
                    // The width ratio is the default. CS switches to the height ratio when it is
                    // smaller, and CL when it is larger. For example, bounds 720×1280 to 1080×1600
                    // give ws 1.5 and hs 1.25, so a 200-wide element becomes 250 under CS and 300
                    // under CL.
                    if (smallTs && hs < ws || smallTl && hs > ws) {
                        fromSize = srcLayout.boundsHeight;
                        toSize = distViewLayout.boundsHeight;
                    }
                    distViewLayout.width = scaleSize(
                            srcLayout.width, fromSize, toSize);
                    distViewLayout.height = scaleSize(
                            srcLayout.height, fromSize, toSize);
                }
            } else {
                distViewLayout.width = scaleWidth ?
                        scaleSize(srcLayout.width,
                                srcLayout.boundsWidth, distViewLayout.boundsWidth) :
                            srcLayout.width;
                distViewLayout.height = scaleHeight ?
                        scaleSize(srcLayout.height,
                                srcLayout.boundsHeight, distViewLayout.boundsHeight) :
                                    srcLayout.height;
            }
            
            // References for margin scaling: for horizontal margins SHW beats SHH, and for
            // vertical margins SVH beats SVW; otherwise the bounds of the same axis are used.
            int fromH = scaleWidthHeadOfWidth ?
                    srcLayout.width : (scaleHeadOfHeight ?
                            srcLayout.height : srcLayout.boundsWidth);
            int toH = scaleWidthHeadOfWidth ?
                    distViewLayout.width : (scaleHeadOfHeight ?
                            distViewLayout.height : distViewLayout.boundsWidth);
            int fromV = scaleWidthHeadOfHeight ?
                    srcLayout.height : (scaleHeightHeadOfWidth ?
                            srcLayout.width : srcLayout.boundsHeight);
            int toV = scaleWidthHeadOfHeight ?
                    distViewLayout.height : (scaleHeightHeadOfWidth ?
                            distViewLayout.width : distViewLayout.boundsHeight);
            if (dockLeft) {
                // A horizontal base ratio, if present, replaces the left margin entirely and is
                // honoured only in this branch with left docking.
                if (Float.isNaN(hb)) {
                    distViewLayout.leftMargin = scaleMarginLeft ?
                            scaleSize(srcLayout.leftMargin, fromH, toH) :
                                srcLayout.leftMargin;
                } else {
                    if (!Float.isNaN(ho)) {
                        // The ratio is taken of the new bounds plus a fraction of the new width.
                        // For example, bounds 1080, hb 0.5, width 200 and ho -0.5 give 540 - 100 =
                        // 440, which centres the element.
                        distViewLayout.leftMargin = (int)
                                (distViewLayout.boundsWidth * hb + distViewLayout.width * ho);
                    } else {
                        distViewLayout.leftMargin = (int)
                                (distViewLayout.boundsWidth * hb);
                    }
                }
                distViewLayout.rightMargin = distViewLayout.boundsWidth -
                        distViewLayout.leftMargin - distViewLayout.width;
            } else {
                distViewLayout.rightMargin = scaleMarginRight ?
                        scaleSize(srcLayout.rightMargin, fromH, toH) :
                            srcLayout.rightMargin;
                distViewLayout.leftMargin = distViewLayout.boundsWidth -
                        distViewLayout.rightMargin - distViewLayout.width;
            }
            if (dockTop) {
                // Vertical twin of the horizontal base ratio: a non-NaN verticalBase positions the
                // top edge as a fraction of the new bounds height.
                if (Float.isNaN(vb)) {
                    distViewLayout.topMargin = scaleMarginTop ?
                            scaleSize(srcLayout.topMargin, fromV, toV) :
                                srcLayout.topMargin;
                } else {
                    if (!Float.isNaN(vo)) {
                        distViewLayout.topMargin = (int)
                                (distViewLayout.boundsHeight * vb + distViewLayout.height * vo);
                    } else {
                        distViewLayout.topMargin = (int)
                                (distViewLayout.boundsHeight * vb);
                    }
                }
                distViewLayout.bottomMargin = distViewLayout.boundsHeight -
                        distViewLayout.topMargin - distViewLayout.height;
            } else {
                distViewLayout.bottomMargin = scaleMarginBottom ?
                        scaleSize(srcLayout.bottomMargin, fromV, toV) :
                            srcLayout.bottomMargin;
                distViewLayout.topMargin = distViewLayout.boundsHeight -
                        distViewLayout.bottomMargin - distViewLayout.height;
            }
        }
        
        // In every branch one value per axis is the remainder, so leftMargin + width + rightMargin
        // equals boundsWidth, and likewise vertically. No clamping is done, so a remainder can be
        // negative.
        return distViewLayout;
    }
    
    private static boolean flagAvailable(int flag, int availableFlag) {
        // Every bit of the tested flag must be present. For example, LT needs both LEFT and TOP,
        // and CW needs SC as well as 0x1000.
        return  (flag & availableFlag) == availableFlag;
    }

    private static int scaleSize(float size, float fromSize, float toSize) {
        // The division happens in float and Math.round(float) returns an int; for example,
        // round(20 × 1080 / 720) = 30. A zero fromSize yields Infinity, which rounds to
        // Integer.MAX_VALUE, or NaN, which rounds to 0, when size is also 0.
        return Math.round(size * toSize / fromSize);
    }
}
