/*
 * Positions and sizes one Android view from a layout recorded against a reference screen, and
 * rescales it to real bounds. Each object keeps a reference snapshot in baseViewLayout.
 * scaleToBounds recomputes width, height and the four margins from that snapshot and a new bounds
 * size, steered by bit flags for docking edges, margin scaling, size scaling and relative anchors.
 * Measure specs come from the scaled size. Sizes saved with saveMeasure* or setReal* are kept as
 * offsets that getWidth, getHeight, getLeft and getTop add back, so layoutView places the view at
 * its measured size. Child layouts are built in the parent's reference space and rescaled to the
 * parent's current size.
 */
package com.belnoro.android.base.framework.view;

import android.graphics.Rect;
import android.view.View;

/**
 * 根据view的布局设置来生成内部的margin、width、height值。<br>
 * 对于屏幕宽度高度，需要以一种标准屏幕大小作为bounds来初始化对应这种标准屏幕大小情况下的margin、width、height。<br> 
 * 注意，在创建ViewLayout对象时，必须确定这些初始位置记录的标准屏幕宽度、高度是什么<br> 
 * 使用标准屏幕宽高创建后的对象用于调用scaleToBounds函数，传入新的边界，生成缩放后的新的margin、width、height值。<br>
 * 对缩放后的ViewLayout对象调用getter函数，获取生成后的数值，用于测量和布局View<br>
 */
public class ViewLayout {

    /**
     * Covers bits 0 to 19, every flag bit defined below; the anchor constructor XORs the dock and
     * margin groups out of it to build a keep-mask.
     */
    public static int ALL_MASK = 0xfffff;

    /**
     * Dock bits 0-3 name the edges whose margin the view keeps. With neither LEFT nor RIGHT (or
     * neither TOP nor BOTTOM) scaleToBounds docks left (or top). Docking two opposite edges makes
     * that size the leftover between the two margins.
     */
    public static int LEFT              = 1 << 0;
    public static int TOP               = 1 << 1;
    public static int RIGHT             = 1 << 2;
    public static int BOTTOM            = 1 << 3;

    public static int DOCK_MASK         = 0x0000f;
    public static int LT                = LEFT|TOP;
    public static int RT                = RIGHT|TOP;
    public static int LB                = LEFT|BOTTOM;
    public static int RB                = RIGHT|BOTTOM;
    public static int LR                = LEFT|RIGHT;
    public static int TB                = TOP|BOTTOM;
    public static int FILL              = LEFT|TOP|RIGHT|BOTTOM;
    public static int LTR               = LEFT|TOP|RIGHT;
    public static int LBR               = LEFT|BOTTOM|RIGHT;
    public static int TRB               = TOP|RIGHT|BOTTOM;
    public static int TLB               = TOP|LEFT|BOTTOM;

    /**
     * Margin bits 4-7: a margin whose bit is set is rescaled with its reference length, otherwise
     * it keeps its reference pixel value.
     */
    public static int MARGIN_MASK       = 0x000f0;
    public static int SL                = 1 << 4;
    public static int ST                = 1 << 5;
    public static int SR                = 1 << 6;
    public static int SB                = 1 << 7;

    public static int SAM               = SL|ST|SR|SB;
    public static int SLT               = SL|ST;
    public static int SLB               = SL|SB;
    public static int SRT               = SR|ST;
    public static int SRB               = SR|SB;
    public static int SLR               = SL|SR;
    public static int STB               = ST|SB;
    public static int SLTR              = SL|ST|SR;
    public static int SLBR              = SL|SB|SR;
    public static int STRB              = ST|SR|SB;
    public static int STLB              = ST|SL|SB;

    /**
     * SW and SH scale width and height independently by the bounds-width and bounds-height ratios;
     * SC instead applies one ratio to both sizes, keeping the aspect.
     */
    public static int RESIZE_MASK       = 0x00f00;
    public static int SW                = 1 << 8;
    public static int SH                = 1 << 9;
    public static int SC                = 1 << 10;

    public static int SWH               = SW|SH;
    /**
     * Each of CW, CH, CS and CL contains the SC bit, so setting one also turns on
     * aspect-preserving scaling; flagAvailable needs both bits, so a bare 1 << 12 does nothing. CW
     * uses the bounds-width ratio, CH the bounds-height ratio, CS the smaller and CL the larger;
     * with none of them scaleToBounds acts as if CS were set.
     */
    public static int CW                = SC|(1 << 12);
    public static int CH                = SC|(1 << 13);
    public static int CS                = SC|(1 << 14);
    public static int CL                = SC|(1 << 15);

    /**
     * 左右边距以view宽度为缩放依据
     */
    public static int SHW = 1 << 16;

    /**
     * 上下边距以view高度为缩放依据
     */
    public static int SVH = 1 << 17;

    /**
     * 左右边距以高度为缩放依据
     */
    public static int SHH = 1 << 18;

    /**
     * 上下边距以宽度为缩放依据
     */
    public static int SVW = 1 << 19;

    /**
     * 按照边界单边对齐类型创建一个viewlayout
     * @param viewWidth
     * @param viewHeight
     * @param totalWidth
     * @param totalHeight
     * @param computeX
     * @param computeY
     * @return
     */
    public static ViewLayout createViewLayoutWithBoundsLT(int viewWidth, int viewHeight, int totalWidth, int totalHeight, int computeX, int computeY) {
        // Right and bottom margins are what is left of the total after the offset and the view
        // size: total 720, x 20, width 200 gives a right margin of 500. A view wider than the rest
        // gives a negative margin. Flags are DEFAULT_SCALE_FLAG.
        return new ViewLayout(viewWidth, viewHeight, computeX, computeY, totalWidth - computeX - viewWidth, totalHeight - computeY - viewHeight);
    }

    /**
     * 按照边界单边缩放类型创建一个viewlayout
     * @param viewWidth
     * @param viewHeight
     * @param totalWidth
     * @param totalHeight
     * @param computeX
     * @param computeY
     * @param scaleFlag
     * @return
     */
    public static ViewLayout createViewLayoutWithBoundsLT(int viewWidth, int viewHeight, int totalWidth, int totalHeight, int computeX, int computeY, int scaleFlag) {
        // Same margin arithmetic as the six-argument form, with the caller's flags.
        return new ViewLayout(viewWidth, viewHeight, computeX, computeY, totalWidth - computeX - viewWidth, totalHeight - computeY - viewHeight, scaleFlag);
    }

    /**
     * 按照相对位置创建一个viewlayout
     * @param viewWidth
     * @param viewHeight
     * @param totalWidth
     * @param totalHeight
     * @param paddingLeft
     * @param paddingTop
     * @param baseX
     * @param offsetX
     * @param baseY
     * @param offsetY
     * @param scaleFlag
     * @return
     */
    public static ViewLayout createViewLayoutWithBoundsBase(int viewWidth, int viewHeight, int totalWidth, int totalHeight, int paddingLeft, int paddingTop, float baseX, float offsetX, float baseY, float offsetY, int scaleFlag) {
        // Padding becomes the left and top margins and the rest of the total goes to the right and
        // bottom; the constructor forces left and/or top docking for each anchor that is not NaN.
        return new ViewLayout(viewWidth, viewHeight, paddingLeft, paddingTop, totalWidth - paddingLeft - viewWidth, totalHeight - paddingTop - viewHeight,baseX, offsetX, baseY, offsetY, scaleFlag);
    }

    /**
     * 标准参考屏幕大小下view的宽度
     */
    public int width;

    /**
     * 标准参考屏幕大小下view的高度
     */
    public int height;


    /**
     * view实际宽度和布局宽度的差距值
     */
    public int widthOffset = 0;

    /**
     * view实际高度和布局高度的差距值
     */
    public int heightOffset = 0;

    /**
     * Extra shifts added by getLeft and getTop; setRealLeft sets leftOffset, while topOffset
     * changes only by direct assignment or by copying from another layout.
     */
    public int topOffset = 0;
    public int leftOffset = 0;

    /**
     * The constructors and every branch of scaleToBounds leave leftMargin + width + rightMargin
     * equal to boundsWidth, and likewise vertically; setSize changes the size without touching
     * margins or bounds.
     */
    public int topMargin;
    public int bottomMargin;
    public int leftMargin;
    public int rightMargin;

    /**
     * 标准参考屏幕总宽度
     */
    public int boundsWidth;

    /**
     * 标准参考屏幕总高度
     */
    public int boundsHeight;

    /**
     * 参照view layout,在scaleToBounds时,用以计算对象缩放后的值.
     */
    public ViewLayout baseViewLayout = null;

    /**
     * Flags used by the copy constructor and by scaleToBounds(int, int). DEFAULT_SCALE_FLAG (dock
     * left/top, scale left/top margins, keep aspect by the smaller ratio) is read at construction,
     * so reassigning it affects only layouts created afterwards.
     */
    public int scaleFlag = ViewLayout.DEFAULT_SCALE_FLAG;
    public static int DEFAULT_SCALE_FLAG = LT | SLT | CS;
    /**
     * Same as the default except that aspect-preserving size follows the bounds-width ratio.
     */
    public static int SCALE_FLAG_SLTCW = LT | SLT | CW;


    /**
     * Leaves every size at 0, the flags at the default and baseViewLayout null; scaleToBounds uses
     * it as an empty output, and methods that read baseViewLayout need a reference first.
     */
    public ViewLayout() {
    }

    /**
     * Records the layout in reference pixels, derives the reference bounds as margins plus size,
     * and snapshots itself into baseViewLayout so later scaling always starts from these values,
     * not from an already rounded result. baseX/offsetX are stored in the vertical fields and
     * position the top edge; baseY/offsetY position the left edge; NaN disables an anchor.
     */
    public ViewLayout (int width, int height, int leftMargin, int topMargin, int rightMargin, int bottomMargin, float baseX, float offsetX, float baseY, float offsetY, int scaleFlag) {
        
        this.leftMargin = leftMargin;
        this.topMargin = topMargin;
        this.rightMargin = rightMargin;
        this.bottomMargin = bottomMargin;

        this.width = width;
        this.height = height;

        this.boundsWidth = leftMargin + width + rightMargin;
        this.boundsHeight = topMargin + height + bottomMargin;

        this.verticalBase = baseX;
        this.verticalOffset = offsetX;
        this.horizontalBase = baseY;
        this.horizontalOffset = offsetY;
        
        this.scaleFlag = scaleFlag;

        
        // Java binds ^ tighter than |, so the mask is 0xfff00 | LR | SLR: TOP, BOTTOM, ST and SB
        // are cleared and the horizontal bits survive. Then TOP and ST are set, because
        // scaleToBounds applies the vertical anchor only to a top-docked view.
        if(!Float.isNaN(baseX)){
        	// 清除停靠和边距标记，已有的左右停靠和左右边距缩放标记保留
        	this.scaleFlag &= ALL_MASK ^ (DOCK_MASK | MARGIN_MASK) | LR | SLR;
        	this.scaleFlag = this.scaleFlag | TOP | ST;
        }
        
        // Mirror of the block above for the left edge; with both anchors given, the low byte ends
        // as LEFT|TOP|SL|ST and the size bits are untouched.
        if(!Float.isNaN(baseY)){
        	// 清除停靠和边距标记，已有的上下停靠和上下边距缩放标记保留
        	this.scaleFlag &= ALL_MASK ^ (DOCK_MASK | MARGIN_MASK) | TB | STB;
        	this.scaleFlag = this.scaleFlag | LEFT | SL;
        }
        
        // The snapshot has no reference of its own (copyBase false) and carries the adjusted
        // flags.
        this.baseViewLayout = new ViewLayout(this, false);
    }

    

    /**
     * Copies sizes, margins, bounds, anchors, offsets and flags; with copyBase the source's
     * reference is copied one level deep, otherwise baseViewLayout stays null.
     */
    public ViewLayout(ViewLayout viewLayout, boolean copyBase) {
        setFromLayout(viewLayout);
        this.scaleFlag = viewLayout.scaleFlag;
        if (copyBase && viewLayout.baseViewLayout != null) {
            this.baseViewLayout = new ViewLayout(viewLayout.baseViewLayout, false);
        }
    }

    /**
     * Full copy, including a separate copy of the reference layout.
     */
    public ViewLayout(ViewLayout viewLayout) {
        this(viewLayout, true);
    }
    
  

    public ViewLayout(int width, int height)
    {
        this(width, height, DEFAULT_SCALE_FLAG);
    }

    public ViewLayout(int width, int height, int scaleFlag)
    {
        // With all margins 0 the reference bounds are exactly width by height.
        this(width, height, 0, 0, 0, 0, scaleFlag);
    }

    public ViewLayout(int width, int height, int leftMargin, int topMargin, int rightMargin, int bottomMargin)
    {
        this(width, height, leftMargin, topMargin, rightMargin, bottomMargin, DEFAULT_SCALE_FLAG);
    }

    /**
     * @param width
     * @param height
     * @param leftMargin
     * @param topMargin
     * @param rightMargin
     * @param bottomMargin
     * @param scaleFlag
     */
    public ViewLayout(int width, int height, int leftMargin, int topMargin, int rightMargin, int bottomMargin, int scaleFlag) {
    	// NaN for all four anchors means no relative positioning, so the flags are kept as passed.
    	this(width, height, leftMargin, topMargin, rightMargin, bottomMargin, Float.NaN, Float.NaN, Float.NaN, Float.NaN, scaleFlag);
    }

    /**
     * 以baseViewLayout的宽高为边界创建一个子view的viewlayout
     * @param width
     * @param height
     */
    public ViewLayout createChildLT(int width, int height, int leftMargin, int topMargin, int scaleFlag){
        // Bounds are this layout's reference size, not its scaled size, so the child's margins
        // live in the same reference space and the child is scaled later against this layout.
        // Throws if baseViewLayout is null.
        return ViewLayout.createViewLayoutWithBoundsLT(width, height, this.baseViewLayout.width, this.baseViewLayout.height, leftMargin, topMargin, scaleFlag);
    }

    /**
     * 以baseViewLayout的宽高为边界，按相对位置创建一个子view的viewlayout
     * @param width
     * @param height
     * @param verticalBase
     */
    public ViewLayout createChildBase(int width, int height, float verticalBase, float verticalOffset, float horizontalBase, float horizontalOffset, int scaleFlag){
    	// Zero padding: once scaled, the anchors alone set the left and top edges; the initial
    	// margins only fill out the reference bounds.
    	return ViewLayout.createViewLayoutWithBoundsBase(width, height, this.baseViewLayout.width, this.baseViewLayout.height, 0, 0, verticalBase, verticalOffset, horizontalBase,horizontalOffset,scaleFlag);
    }	
    
    /**
     * 以baseViewLayout的宽高为边界，按相对位置创建一个子view的viewlayout
     * @param width
     * @param height
     * @param verticalBase
     * @param horizontalBase
     */
    public ViewLayout createChildBase( int width, int height, int paddingLeft, int paddingTop, float verticalBase, float verticalOffset, float horizontalBase, float horizontalOffset, int scaleFlag){
        return ViewLayout.createViewLayoutWithBoundsBase(width, height, this.baseViewLayout.width, this.baseViewLayout.height, paddingLeft, paddingTop, verticalBase, verticalOffset, horizontalBase, horizontalOffset, scaleFlag);
    }
    
    /**
     * 以baseViewLayout的宽高为边界创建一个子view的viewlayout,只以水平方向的相对基准进行定位
     * 
     * @param width
     * @param height
     * @return
     */
    public ViewLayout createChildBaseH(int width, int height, int paddingTop, float horizontalBase,float horizontalOffset,int scaleFlag){
        // Only the horizontal anchor is set, so the constructor forces left docking and the left
        // edge comes from horizontalBase, while the top stays a plain margin taken from
        // paddingTop.
        return ViewLayout.createViewLayoutWithBoundsBase(width, height, this.baseViewLayout.width, this.baseViewLayout.height,0,paddingTop, Float.NaN, Float.NaN, horizontalBase, horizontalOffset, scaleFlag);
    }
    
    /**
     * 以baseViewLayout的宽高为边界创建一个子view的viewlayout,只以垂直方向的相对基准进行定位
     * 
     * @param width
     * @param height
     * @return
     */
    public ViewLayout createChildBaseV(int width, int height, int paddingLeft, float verticalBase ,float verticalOffset, int scaleFlag){
        // Only the vertical anchor is set: the top edge comes from verticalBase and the left edge
        // from paddingLeft.
        return ViewLayout.createViewLayoutWithBoundsBase(width, height, this.baseViewLayout.width, this.baseViewLayout.height,paddingLeft,0, verticalBase, verticalOffset, Float.NaN, Float.NaN, scaleFlag);
    }

    /**
     * Base is a fraction of the bounds size and Offset a fraction of the view's own size;
     * scaleToBounds applies the horizontal pair to the left margin and the vertical pair to the
     * top margin. NaN means unset.
     */
    public float verticalBase = Float.NaN;
    public float verticalOffset = Float.NaN;
    public float horizontalBase = Float.NaN;
    public float horizontalOffset = Float.NaN;

    public int getLeft() {
    	
    	// When the measured width differs from the layout width, the same fraction of the
    	// difference is applied to keep the anchor point fixed: offset -0.5 with widthOffset 20
    	// shifts left by 10, so a centred view stays centred.
    	int base = 0;
    	if(Float.isNaN(horizontalOffset) == false){
    		base = (int)(widthOffset * horizontalOffset);
    	}
    	
        // Left-docked or undocked views grow to the right. A view docked only right grows
        // leftward: leftMargin 100, width 50, measured 70 gives widthOffset 20 and left 80, so the
        // right edge stays at 150.
        if (flagAvailable(scaleFlag, LEFT) || !flagAvailable(scaleFlag, RIGHT)) {
            return leftMargin + base + leftOffset;
        } else {
            return leftMargin - widthOffset  + base + leftOffset;
        }
    }

    public int getTop() {
        
    	// Vertical counterpart of getLeft, using heightOffset, verticalOffset and the TOP/BOTTOM
    	// bits.
    	int base = 0;
    	if(Float.isNaN(verticalOffset) == false){
    		base = (int)(heightOffset * verticalOffset);
    	}
    	
        if (flagAvailable(scaleFlag, TOP) || !flagAvailable(scaleFlag, BOTTOM)) {
            return topMargin + base + topOffset;
        } else {
            return topMargin - heightOffset + base + topOffset;
        }
    }

    public int getRight() {
        // Built on getWidth, so the right edge follows the measured width when one was saved.
        return getLeft() + getWidth();
    }

    public int getBottom() {
        return getTop() + getHeight();
    }

    /**
     * EXACTLY forces the view to the scaled size plus any recorded offset.
     */
    public int getWidthMeasureSpec() {
        return getWidthMeasureSpec(View.MeasureSpec.EXACTLY);
    }
    public int getWidthMeasureSpec(int mode) {
        return View.MeasureSpec.makeMeasureSpec(getWidth(), mode);
    }

    public int getHeightMeasureSpec() {
        return getHeightMeasureSpec(View.MeasureSpec.EXACTLY);
    }
    public int getHeightMeasureSpec(int mode) {
        return View.MeasureSpec.makeMeasureSpec(getHeight(), mode);
    }

    public float getWidthScaleSize() {
        // Ratio of the current width to the reference width; a reference width of 0 makes the
        // float division give infinity or NaN.
        return 1.0f * width / baseViewLayout.width;
    }

    public float getHeightScaleSize() {
        return 1.0f * height / baseViewLayout.height;
    }

    public int getHeight() {
        // heightOffset is measured minus layout height, so this is the measured height once one is
        // saved, else the layout height.
        return height + heightOffset;
    }

    public int getWidth() {
        return width + widthOffset;
    }

    public void layoutView(View itemView) {
        layoutView(itemView, 0, 0, new ViewLayout[0]);
    }
    public void layoutView(View itemView, ViewLayout parent) {
        layoutView(itemView, 0, 0, new ViewLayout[]{parent});
    }
    public void layoutView(View itemView, int parentLeft, int parentTop) {
        layoutView(itemView, parentLeft, parentTop, new ViewLayout[0]);
    }
    public void layoutView(View itemView, ViewLayout... parents) {
        layoutView(itemView, 0, 0, parents);
    }

    /**
     * Parent positions are summed onto the start offset, so a chain of nested layouts, each
     * relative to the one before, adds up to coordinates in the frame of the first; a null view is
     * ignored.
     */
    public void layoutView(View itemView, int parentLeft, int parentTop, ViewLayout... parents) {
        if (itemView != null) {
            for (ViewLayout parent : parents) {
                parentLeft += parent.getLeft();
                parentTop += parent.getTop();
            }
            itemView.layout(parentLeft + getLeft(), parentTop + getTop(), parentLeft + getRight(), parentTop + getBottom());
        }
    }

    public ViewLayout measureView(View itemView) {
        if (itemView != null) {
			// Exceptions from measure are printed and swallowed and the layout is returned either
			// way; the overload below lets them propagate.
			try {
				itemView.measure(getWidthMeasureSpec(), getHeightMeasureSpec());
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        return this;
    }

    public ViewLayout measureView(View itemView, int widthMode, int heightMode) {
        if (itemView != null) {
            itemView.measure(getWidthMeasureSpec(widthMode), getHeightMeasureSpec(heightMode));
        }
        return this;
    }

    /**
     * Rectangle in this layout's bounds frame; the overloads shift it by one parent's left/top
     * and/or a fixed offset.
     */
    public Rect getRect() {
        return new Rect(getLeft(), getTop(), getRight(), getBottom());
    }
    public Rect getRect(int offsetX, int offsetY) {
        Rect rect = getRect();
        rect.offset(offsetX, offsetY);
        return rect;
    }
    public Rect getRect(ViewLayout parent) {
        Rect rect = getRect();
        rect.offset(parent.getLeft(), parent.getTop());
        return rect;
    }
    public Rect getRect(ViewLayout parent, int offsetX, int offsetY) {
        Rect rect = getRect();
        rect.offset(parent.getLeft() + offsetX, parent.getTop() + offsetY);
        return rect;
    }

    /**
     * Stored as differences from the layout size. Each scaleToBounds overload that writes into
     * this object copies the offsets from baseViewLayout (zero for one built by the sizing
     * constructors), so a measured size must be saved again after rescaling.
     */
    public void setRealSize(int width, int height) {
        setRealWidth(width);
        setRealHeight(height);
    }

    public void setRealHeight(int height) {
        this.heightOffset = height - this.height;
    }

    public void setRealWidth(int width) {
        this.widthOffset = width - this.width;
    }

    /**
     * Makes getLeft return left (plus any anchor shift) for a left-docked view; for a right-docked
     * view widthOffset is subtracted as well.
     */
    public void setRealLeft(int left) {
        this.leftOffset = left - this.leftMargin;
    }

    /**
     * Call after View.measure; the measured size then feeds getWidth, getHeight and the
     * positioning.
     */
    public ViewLayout saveMeasureSize(View itemView) {
        setRealSize(itemView.getMeasuredWidth(), itemView.getMeasuredHeight());
        return this;
    }

    public ViewLayout saveMeasureWidth(View itemView) {
        setRealWidth(itemView.getMeasuredWidth());
        return this;
    }

    public ViewLayout saveMeasureHeight(View itemView) {
        setRealHeight(itemView.getMeasuredHeight());
        return this;
    }

    @Override
    public String toString() {
        // Prints the raw fields; the offset-adjusted values from the getters are not included.
        return String.format("w:%d, h:%d, l:%d, t:%d, r:%d, b:%d, bw:%d, bh:%d, wo:%d, ho:%d, lo:%d, to:%d", 
            width, height, leftMargin, topMargin, rightMargin, bottomMargin, boundsWidth, boundsHeight, widthOffset, heightOffset, leftOffset, topOffset);
    }

    public ViewLayout scaleToBounds(ViewLayout boundsLayout) {
        // Scales from the reference snapshot, not from current values, so repeated calls do not
        // accumulate rounding. The bounds are the other layout's current size including its
        // offsets, and the flags come from the snapshot. setFromLayout keeps this object's own
        // flags and reference.
        setFromLayout(scaleToBounds(baseViewLayout, boundsLayout.getWidth(), boundsLayout.getHeight()));
        return this;
    }

    public ViewLayout scaleToBounds(ViewLayout boundsLayout, int flag) {
        // Same, with explicit flags for this call only.
        setFromLayout(scaleToBounds(baseViewLayout, boundsLayout.getWidth(), boundsLayout.getHeight(), flag));
        return this;
    }

    public ViewLayout scaleToBounds(int boundsWidth, int boundsHeight) {
        // Writes straight into this object and uses this.scaleFlag, unlike the overloads that take
        // the reference's flags.
        return scaleToBounds(baseViewLayout, this, boundsWidth, boundsHeight, scaleFlag);
    }

    public ViewLayout scaleToBounds(int boundsWidth, int boundsHeight, int flag) {
        setFromLayout(scaleToBounds(baseViewLayout, boundsWidth, boundsHeight, flag));
        return this;
    }

    /**
     * 以当前布局的宽高为边界缩放各子布局
     * @param newLayouts
     */
    public void scaleChildLayouts(ViewLayout... newLayouts) {
        // Each child's bounds are this layout's current width and height, so this layout must be
        // scaled first; children made by createChild* then map from its reference space.
        for (ViewLayout newLayout : newLayouts) {
            newLayout.scaleToBounds(this);
        }
    }

    /**
     * Only the size changes; margins, bounds and offsets are left as they were.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Copies every geometric field including offsets and anchors, but not scaleFlag or
     * baseViewLayout, which stay this object's own.
     */
    protected void setFromLayout(ViewLayout newLayout) {
        this.leftMargin = newLayout.leftMargin;
        this.topMargin = newLayout.topMargin;
        this.rightMargin = newLayout.rightMargin;
        this.bottomMargin = newLayout.bottomMargin;

        this.width = newLayout.width;
        this.height = newLayout.height;

        this.boundsWidth = newLayout.boundsWidth;
        this.boundsHeight = newLayout.boundsHeight;

        this.verticalBase = newLayout.verticalBase;
        this.verticalOffset = newLayout.verticalOffset;
        this.horizontalBase = newLayout.horizontalBase;
        this.horizontalOffset = newLayout.horizontalOffset;

        this.widthOffset = newLayout.widthOffset;
        this.heightOffset = newLayout.heightOffset;
        
        this.leftOffset = newLayout.leftOffset;
        this.topOffset = newLayout.topOffset;
    }

    private static int scaleSize(float sourceSize, float oldBounds, float newBounds) {
        // Proportional scale rounded to nearest: 20 at a reference of 720 becomes round(20 * 1080
        // / 720) = 30 at 1080. Old bounds of 0 give an infinite or NaN quotient, which Math.round
        // maps to an extreme int or 0.
        return Math.round(sourceSize * newBounds / oldBounds);
    }

    private static boolean flagAvailable(int flag, int includedFlag) {
        // True only when every bit of includedFlag is set, so composite flags such as LT or CW
        // need all their bits.
        return (flag & includedFlag) == includedFlag;
    }

    public static ViewLayout scaleToBounds(ViewLayout sourceLayout, ViewLayout boundsLayout) {
        // Uses the source's own flags.
        return scaleToBounds(sourceLayout, boundsLayout.getWidth(), boundsLayout.getHeight());
    }

    public static ViewLayout scaleToBounds(ViewLayout sourceLayout, ViewLayout boundsLayout, int flag) {
        return scaleToBounds(sourceLayout, boundsLayout.getWidth(), boundsLayout.getHeight(), flag);
    }

    public static ViewLayout scaleToBounds(ViewLayout sourceLayout, int newBoundsWidth, int newBoundsHeight) {
        return scaleToBounds(sourceLayout, newBoundsWidth, newBoundsHeight, sourceLayout.scaleFlag);
    }
    
    public static ViewLayout scaleToBounds(ViewLayout sourceLayout, int newBoundsWidth, int newBoundsHeight, int flag) {
        // With a null output a new layout is created that carries the given flags.
        return scaleToBounds(sourceLayout, null, newBoundsWidth, newBoundsHeight, flag);
    }

    /**
     * Copies offsets and anchors unchanged, then picks one of four branches by docking (all four
     * edges, left and right, top and bottom, or otherwise); each ends with the margin on an
     * undocked side as the remainder. A passed outputLayout keeps its flags and any existing
     * reference.
     */
    public static ViewLayout scaleToBounds(ViewLayout sourceLayout, ViewLayout outputLayout, int newBoundsWidth, int newBoundsHeight, int flag) {
        ViewLayout result = outputLayout;
        if (result == null) {
            result = new ViewLayout();
            result.scaleFlag = flag;
        }
        result.boundsWidth = newBoundsWidth;
        result.boundsHeight = newBoundsHeight;
        
        // A fresh result gets a copy of the source as its reference, so it can be rescaled again.
        if(result.baseViewLayout == null){
        	result.baseViewLayout = new ViewLayout(sourceLayout, false);
        }
        
        result.verticalBase = sourceLayout.verticalBase;
        result.verticalOffset = sourceLayout.verticalOffset;
        result.horizontalBase = sourceLayout.horizontalBase;
        result.horizontalOffset = sourceLayout.horizontalOffset;

        // Measured offsets carry over as they are; they are not scaled.
        result.widthOffset = sourceLayout.widthOffset;
        result.heightOffset = sourceLayout.heightOffset;
        
        result.leftOffset = sourceLayout.leftOffset;
        result.topOffset = sourceLayout.topOffset;

        boolean dockLeft = flagAvailable(flag, LEFT);
        boolean dockTop = flagAvailable(flag, TOP);
        boolean dockRight = flagAvailable(flag, RIGHT);
        boolean dockBottom = flagAvailable(flag, BOTTOM);

        // The vertical fields hold the constructor's baseX/offsetX and position the top edge; the
        // horizontal ones position the left edge.
        float baseX = sourceLayout.verticalBase;
        float offsetX = sourceLayout.verticalOffset;
        float baseY = sourceLayout.horizontalBase;
        float offsetY = sourceLayout.horizontalOffset;

        if (!(dockLeft || dockRight)) {
            // 未指定水平停靠方向时默认停靠左边
            dockLeft = true;
        }
        if (!(dockTop || dockBottom)) {
            // 未指定垂直停靠方向时默认停靠顶边
            dockTop = true;
        }

        boolean borderWidth = flagAvailable(flag, SW);// scale width
        boolean borderheight = flagAvailable(flag, SH);// scale height
        boolean borderDeterminant = flagAvailable(flag, SC);// scale base on some size
        boolean borderW = flagAvailable(flag, CW);// scale base on width
        boolean borderH = flagAvailable(flag, CH);// scale base on height
        boolean borderS = flagAvailable(flag, CS);// scale base on smaller
        boolean borderL = flagAvailable(flag, CL);// scale base on larger
        // CS becomes the default aspect mode; the mode is read only in the last branch, and only
        // when SC is set.
        if (!(borderW || borderH || borderS || borderL)) {
            borderS = true;
        }
        boolean borderLeft = flagAvailable(flag, SL);
        boolean borderRight = flagAvailable(flag, SR);
        boolean borderTop = flagAvailable(flag, ST);
        boolean borderBottom = flagAvailable(flag, SB);
        
        boolean SHW = flagAvailable(flag, ViewLayout.SHW);// 左右边距以view宽度为缩放依据
        boolean SVH = flagAvailable(flag, ViewLayout.SVH);// 上下边距以view高度为缩放依据
        boolean SHH = flagAvailable(flag, ViewLayout.SHH);// 左右边距以高度为缩放依据
        boolean SVW = flagAvailable(flag, ViewLayout.SVW);// 上下边距以宽度为缩放依据

        
        // Both sizes stretch. SHH scales horizontal margins against the bounds height instead of
        // width, SVW vertical margins against the bounds width. Source width 720, leftMargin 20
        // with SL, new width 1080 gives 30, and width = 1080 - 30 - rightMargin.
        if (dockLeft && dockRight && dockTop && dockBottom) {
        	
        	final int bounderWidth  = SHH ? sourceLayout.boundsHeight : sourceLayout.boundsWidth;
        	final int newBounderWidth =  SHH ? result.boundsHeight: result.boundsWidth;
        	final int bounderHeight = SVW ? sourceLayout.boundsWidth  : sourceLayout.boundsHeight;
        	final int newBounderHeight = SVW ? result.boundsWidth :result.boundsHeight;
        	
            // 四边都停靠的情况，高宽都被坐标约束，此情况下仅缩放左右上下的间隙进行适应
            result.leftMargin = borderLeft ? scaleSize(sourceLayout.leftMargin, bounderWidth, newBounderWidth) : sourceLayout.leftMargin;
            result.rightMargin = borderRight ? scaleSize(sourceLayout.rightMargin, bounderWidth, newBounderWidth) : sourceLayout.rightMargin;
            result.topMargin = borderTop ? scaleSize(sourceLayout.topMargin, bounderHeight, newBounderHeight) : sourceLayout.topMargin;
            result.bottomMargin = borderBottom ? scaleSize(sourceLayout.bottomMargin, bounderHeight, newBounderHeight) : sourceLayout.bottomMargin;

            result.width = result.boundsWidth - result.leftMargin - result.rightMargin;
            result.height = result.boundsHeight - result.topMargin - result.bottomMargin;
        } else if (dockLeft && dockRight) {

            // Width stretches between the horizontal margins. With SC the height follows the width
            // ratio, keeping the aspect: 200x100 stretched to width 300 gets height 150. Otherwise
            // SH scales it by the bounds-height ratio or it stays fixed.
            result.leftMargin = borderLeft ? scaleSize(sourceLayout.leftMargin, sourceLayout.boundsWidth, result.boundsWidth) : sourceLayout.leftMargin;
            result.rightMargin = borderRight ? scaleSize(sourceLayout.rightMargin, sourceLayout.boundsWidth, result.boundsWidth) : sourceLayout.rightMargin;

            result.width = result.boundsWidth - result.leftMargin - result.rightMargin;

            if(borderDeterminant){
            	result.height = scaleSize(sourceLayout.height, sourceLayout.width, result.width);
            } else {
            	result.height = borderheight ? scaleSize(sourceLayout.height, sourceLayout.boundsHeight, result.boundsHeight) : sourceLayout.height;
            }
            
            // Vertical margin reference: SVH uses the view height, so the gap grows with the view,
            // SVW the view width, otherwise the bounds height; SVH wins if both are set.
            final int bounderWidth ;
            
            // 左右停靠，根据标记选择上下边距的缩放依据
            if (SVH) {
            	bounderWidth = sourceLayout.height;
            } else if (SVW){
            	bounderWidth = sourceLayout.width ;
            }else{
            	bounderWidth = sourceLayout.boundsHeight;
            }
            
            final int newBounderWidth;
            if (SVH) {
            	newBounderWidth = result.height;
            } else if (SVW){
            	newBounderWidth = result.width ;
            }else{
            	newBounderWidth = result.boundsHeight;
            }

            // dockTop is true here unless only BOTTOM was given, because of the default above.
            if (dockTop) {
                result.topMargin = borderTop ? scaleSize(sourceLayout.topMargin, bounderWidth, newBounderWidth) : sourceLayout.topMargin;
                result.bottomMargin = result.boundsHeight - result.topMargin - result.height;
            } else {
                result.bottomMargin = borderBottom ? scaleSize(sourceLayout.bottomMargin, bounderWidth, newBounderWidth) : sourceLayout.bottomMargin;
                result.topMargin = result.boundsHeight - result.bottomMargin - result.height;
            }
        } else if (dockTop && dockBottom) {
            // Mirror of the left/right case: height stretches, width follows the height ratio
            // under SC, and SHW, checked before SHH, makes the view width the reference for
            // horizontal margins.
            result.topMargin = borderTop ? scaleSize(sourceLayout.topMargin, sourceLayout.boundsHeight, result.boundsHeight) : sourceLayout.topMargin;
            result.bottomMargin = borderBottom ? scaleSize(sourceLayout.bottomMargin, sourceLayout.boundsHeight, result.boundsHeight) : sourceLayout.bottomMargin;

            result.height = result.boundsHeight - result.topMargin - result.bottomMargin;

            if(borderDeterminant)  {
            	result.width = scaleSize(sourceLayout.width, sourceLayout.height, result.height);
            }else {
            	result.width = borderWidth ? scaleSize(sourceLayout.width, sourceLayout.boundsWidth, result.boundsWidth) : sourceLayout.width;
            }
            
            final int bounderWidth ;
            
            // 上下停靠，根据标记选择左右边距的缩放依据
            if(SHW){
            	bounderWidth = sourceLayout.width;
            }else  if (SHH) {
            	bounderWidth = sourceLayout.height;
            }else{
            	bounderWidth = sourceLayout.boundsWidth;
            }
            
            final int newBounderWidth;
            if(SHW){
            	newBounderWidth = result.width;
            }else  if (SHH) {
            	newBounderWidth = result.height;
            }else{
            	newBounderWidth = result.boundsWidth;
            }

            if (dockLeft) {
                result.leftMargin = borderLeft ? scaleSize(sourceLayout.leftMargin, bounderWidth, newBounderWidth) : sourceLayout.leftMargin;
                result.rightMargin = result.boundsWidth - result.leftMargin - result.width;
            } else {
                result.rightMargin = borderRight ? scaleSize(sourceLayout.rightMargin, bounderWidth, newBounderWidth) : sourceLayout.rightMargin;
                result.leftMargin = result.boundsWidth - result.rightMargin - result.width;
            }
        } else {

        	// Neither axis stretches, so both sizes are scaled here before the margins.
        	int bounderWidth;
        	int newBounderWidth ;
        	
            if(borderDeterminant) {
                // CW and CH apply one ratio to both sizes: the bounds-width ratio under CW, which
                // wins if both are set, else the bounds-height ratio.
                if (borderW || borderH) {
                	
                	
                	 // width scaleBase
	                bounderWidth = borderW ? sourceLayout.boundsWidth : sourceLayout.boundsHeight;
	                newBounderWidth = borderW ? result.boundsWidth : result.boundsHeight;
	                
	                result.width = scaleSize(sourceLayout.width, bounderWidth, newBounderWidth);
	                result.height = scaleSize(sourceLayout.height, bounderWidth, newBounderWidth);
                    
                } else {
                	// boundsWScale holds the height ratio and boundsHScale the width ratio. The
                	// height ratio is used under CS when it is smaller, or under CL when it is
                	// larger; a tie uses the width ratio. For 720x1280 to 1080x1620, CS picks
                	// 1620/1280, so 100x100 becomes round(126.5625) = 127 square.
                	float boundsWScale = (float)result.boundsHeight / sourceLayout.boundsHeight;
                	float boundsHScale = (float)result.boundsWidth / sourceLayout.boundsWidth;
                	
                	 // width scaleBase
	                bounderWidth = (borderS && boundsWScale < boundsHScale || borderL && boundsWScale > boundsHScale) ? sourceLayout.boundsHeight : sourceLayout.boundsWidth;
	                newBounderWidth =(borderS && boundsWScale < boundsHScale || borderL && boundsWScale > boundsHScale) ? result.boundsHeight : result.boundsWidth;
	                result.width = scaleSize(sourceLayout.width, bounderWidth, newBounderWidth);
	                result.height = scaleSize(sourceLayout.height, bounderWidth, newBounderWidth);
                }
            	
	        } else {
	            // Without SC each size scales by its own bounds ratio when SW or SH is set, else
	            // keeps its reference value.
	            result.width = borderWidth ? scaleSize(sourceLayout.width, sourceLayout.boundsWidth, result.boundsWidth) : sourceLayout.width;
	            result.height = borderheight ? scaleSize(sourceLayout.height, sourceLayout.boundsHeight, result.boundsHeight) : sourceLayout.height;
	        }

            // left, top positon scaleBase
            bounderWidth = SHW ? sourceLayout.width : (SHH ? sourceLayout.height :sourceLayout.boundsWidth);
            // Margin references as in the branches above: SHW or SHH select the view width or
            // height for horizontal margins, SVH or SVW for vertical ones, otherwise the bounds.
            newBounderWidth = SHW ? result.width : (SHH ? result.height : result.boundsWidth);
            final int bounderHeight_ = SVH ? sourceLayout.height : (SVW? sourceLayout.width:sourceLayout.boundsHeight );
            final int newBounderHeight_ =SVH ? result.height  :( SVW ? result.width: result.boundsHeight );

            if (dockLeft) {
            	// A horizontal anchor overrides the scaled margin: bounds 1080, base 0.5, offset
            	// -0.5, width 200 give (int)(540 - 100) = 440, centring the view. The cast
            	// truncates toward zero, unlike scaleSize, which rounds.
            	if(Float.isNaN(baseY)){
            		result.leftMargin = borderLeft ? scaleSize(sourceLayout.leftMargin, bounderWidth, newBounderWidth) : sourceLayout.leftMargin;
            	}else if(!Float.isNaN(offsetY)){
        			result.leftMargin = (int) (result.boundsWidth * baseY + result.width * offsetY);
            	}else{
            		result.leftMargin = (int) (result.boundsWidth * baseY);
            	}
                result.rightMargin = result.boundsWidth - result.leftMargin - result.width;
            } else {
                // A right-docked view ignores the anchor; its left margin is the remainder.
                result.rightMargin = borderRight ? scaleSize(sourceLayout.rightMargin, bounderWidth, newBounderWidth) : sourceLayout.rightMargin;
                result.leftMargin = result.boundsWidth - result.rightMargin - result.width;
            }if (dockTop) {
            	
            	// Same anchor rule for the top edge, using verticalBase and verticalOffset against
            	// the bounds height and view height.
            	if( Float.isNaN(baseX)){
            		result.topMargin = borderTop ? scaleSize(sourceLayout.topMargin, bounderHeight_, newBounderHeight_) : sourceLayout.topMargin;
            	}else if(!Float.isNaN(offsetX)){
        			result.topMargin = (int) (result.boundsHeight * baseX + result.height * offsetX);
            	}else{
            		result.topMargin = (int) (result.boundsHeight * baseX);
            	}
                result.bottomMargin = result.boundsHeight - result.topMargin - result.height;
            } else {
                result.bottomMargin = borderBottom ? scaleSize(sourceLayout.bottomMargin, bounderHeight_, newBounderHeight_) : sourceLayout.bottomMargin;
                result.topMargin = result.boundsHeight - result.bottomMargin - result.height;
            }
        }

        return result;
    }
}
