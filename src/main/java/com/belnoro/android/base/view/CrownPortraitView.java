/*
 * A square avatar widget that stacks four image views from an inflated layout: the portrait, a
 * grey overlay, a crown badge and a ban badge. Every constructor funnels into init, which reads
 * the size and roundness XML attributes and then sizes the children through resetLayoutParam. The
 * show methods load a URL into the portrait and give the portrait and overlay the same rounded
 * corners, then toggle the badges. setActualImageResource loads a local resource and hides the
 * overlay and both badges. The dark-mode flag only affects placeholders chosen by later load
 * calls.
 */
package com.belnoro.android.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belnoro.android.base.R;
import com.belnoro.android.base.darkMode.DarkModeManager;
import com.belnoro.android.base.drawable.RoundDrawable;
import com.belnoro.android.base.extension.ImageViewUtilKt;
import com.belnoro.android.base.extension.OssSizeType;
import com.belnoro.android.support.frame.utils.Size;
import com.belnoro.android.support.frame.utils.ViewUtil;

public class CrownPortraitView extends RelativeLayout {
    private ImageView ivPortrait;
    private ImageView ivOverlay;
    private ImageView ivCrown;
    private ImageView ivBan;

    private float size;
    private boolean isRound;

    /**
     * When true, the placeholder comes from the current skin instead of the fixed default face; it
     * is read only at load time.
     */
    private boolean isNeed;
    public CrownPortraitView(Context context) {
        this(context, null);
    }

    public CrownPortraitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CrownPortraitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        //Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.CrownPortraitView, defStyle, 0);
        LayoutInflater.from(context).inflate(R.layout.layout_crown_portrait, this);
        // Lets the crown, which has negative margins, draw outside this layout's bounds instead of
        // being cut off.
        this.setClipChildren(false);
        ivPortrait = findViewById(R.id.iv_portrait);
        ivOverlay = findViewById(R.id.iv_overlay);
        ivCrown = findViewById(R.id.iv_crown);
        ivBan = findViewById(R.id.iv_ban);

        // Size is in pixels and defaults to 0, so children get zero width and height until the
        // attribute or setLayoutSize supplies one.
        size = a.getDimension(R.styleable.CrownPortraitView_layout_size, 0);
        isRound = a.getBoolean(R.styleable.CrownPortraitView_isRound, false);
        // The typed array is recycled after both reads and must not be touched afterwards.
        a.recycle();
        resetLayoutParam();
    }

    public void showSmallImage(String imgUrl, boolean showCrown){
        showSmallImage(imgUrl, showCrown, false);
    }

    public void showSmallImage(String imgUrl, boolean showCrown, boolean showBan){
        showImage(imgUrl, showCrown, showBan, OssSizeType.SMALL);
    }

    public void showMiddleImage(String imgUrl, boolean showCrown, boolean showBan){
        showImage(imgUrl, showCrown, showBan, OssSizeType.MIDDLE);
    }

    public void showImage(String imgUrl, boolean showCrown, boolean showBan, OssSizeType typeSize){
        // Computed once so the portrait and overlay corners match exactly.
        int corner = getCornerRadius();

        int loadingOrErrorIcon;
        if(isNeed)
            loadingOrErrorIcon = DarkModeManager.getInstance().currentSkin.getPicDefaultFaceResId();
        else
            loadingOrErrorIcon = R.mipmap.pic_default_face;

        ImageViewUtilKt.imageBuilder(ivPortrait).placeHolder(loadingOrErrorIcon)
                .roundCornerRadius(corner)
                .load(imgUrl, typeSize);

        // A rounded grey tint drawn over the portrait with the same corner radius.
        ivOverlay.setImageDrawable(new RoundDrawable(corner, getResources().getColor(R.color.overlay_grey_5)));
        ivOverlay.setVisibility(View.VISIBLE);
        ivCrown.setVisibility(showCrown ? View.VISIBLE: View.GONE);
        ivBan.setVisibility(showBan?View.VISIBLE: View.GONE);
    }

    public void setActualImageResource(int res){
        int corner = getCornerRadius();
        int loadingOrErrorIcon;
        if(isNeed)
            loadingOrErrorIcon = DarkModeManager.getInstance().currentSkin.getPicDefaultFaceResId();
        else
            loadingOrErrorIcon = R.mipmap.pic_default_face;
        ImageViewUtilKt.imageBuilder(ivPortrait).placeHolder(loadingOrErrorIcon)
                .roundCornerRadius(corner)
                .load(res);
        // A transparent overlay is set even though it is hidden, so a later visibility change
        // shows nothing grey.
        ivOverlay.setImageDrawable(new RoundDrawable(corner, getResources().getColor(R.color.trans)));
        ivOverlay.setVisibility(View.GONE);
        ivCrown.setVisibility(View.GONE);
        ivBan.setVisibility(View.GONE);
    }

    public void setIsNeedDarkMode(boolean boo){
        this.isNeed = boo;
    }

    /**
     * The overlay is left at its own alpha, so only the portrait and badges fade.
     */
    public void setImageAlpha(float alpha){
        ivPortrait.setAlpha(alpha);
        ivCrown.setAlpha(alpha);
        ivBan.setAlpha(alpha);
    }

    /**
     * Corner radius is not recomputed here; it takes effect on the next show or
     * setActualImageResource call.
     */
    public void setLayoutSize(float size) {
        this.size = size;
        resetLayoutParam();
    }

    private int getCornerRadius(){
        if (isRound) {
            // Half the shorter side gives a circle, for example 120 by 100 yields a radius of 50.
            Size temp = ViewUtil.getRealSize(this, 10);
            return Math.min(temp.getWidth(), temp.getHeight())/2;
        } else {
           return ImageViewUtilKt.autoRoundCornerRadius(this);
        }
    }

    private void resetLayoutParam() {
        RelativeLayout.LayoutParams portraitLayoutParams = (LayoutParams)ivPortrait.getLayoutParams();
        // The float size is truncated, so 99.7 becomes 99.
        portraitLayoutParams.width = portraitLayoutParams.height = (int) size;
        ivPortrait.setLayoutParams(portraitLayoutParams);

        RelativeLayout.LayoutParams overlayLayoutParams = (LayoutParams)ivOverlay.getLayoutParams();
        overlayLayoutParams.width = overlayLayoutParams.height = (int) size;
        ivOverlay.setLayoutParams(overlayLayoutParams);

        RelativeLayout.LayoutParams crownLayoutParams = (LayoutParams)ivCrown.getLayoutParams();
        if (isRound) {
            // For size 100 the round case gives a 50 pixel crown shifted 7 left and 26 up; the
            // square case gives 40, 15 and 19.
            crownLayoutParams.width = crownLayoutParams.height = (int) (size * 0.5);
            crownLayoutParams.leftMargin = (int) (- size * 0.07);
            crownLayoutParams.topMargin = (int) (- size * 0.26);
        } else {
            crownLayoutParams.width = crownLayoutParams.height = (int) (size * 0.4);
            crownLayoutParams.leftMargin = (int) (- size * 0.15);
            crownLayoutParams.topMargin = (int) (- size * 0.19);
        }
        ivCrown.setLayoutParams(crownLayoutParams);

        RelativeLayout.LayoutParams banLayoutParams = (LayoutParams)ivBan.getLayoutParams();
        // The ban badge is 35 percent of the size, 35 pixels for size 100, pinned to the bottom
        // right corner.
        banLayoutParams.width = banLayoutParams.height = (int) (size * 0.35);
        banLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        banLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ivBan.setLayoutParams(banLayoutParams);
    }
}
