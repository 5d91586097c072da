/*
 * Builds a full-screen error placeholder in code: a centred image and a fixed reload prompt near
 * the bottom. The constructors all call init to create and add both children. The three show
 * methods make the view visible and set the image, from a fixed resource or from the current
 * dark-mode skin. Only showErrorImageWithNoTips hides the text, and no method here makes it
 * visible again.
 */
package com.belnoro.android.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnoro.android.base.R;
import com.belnoro.android.base.darkMode.DarkModeManager;
import com.belnoro.android.support.frame.utils.ScreenSize;

public class WebErrorView extends RelativeLayout {


    private ImageView imageView;
    private TextView textView;

    public WebErrorView(Context context) {
        super(context);
        init();
    }

    public WebErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WebErrorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Height comes from a dimension resource and width is scaled to keep a 546:293 aspect
        // ratio; a height of 293px gives 546px, and 100px gives 186px after truncation. The double
        // literal keeps the division fractional until the final cast.
        int height = getResources().getDimensionPixelOffset(R.dimen.x_93_67);
        int width = (int) (546d * height / 293);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(CENTER_IN_PARENT);
        addView(imageView, layoutParams);

        textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor(R.color.standard_6));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenSize.getScaleSizeDp(12));
        textView.setText("点击重新加载");
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(ALIGN_PARENT_BOTTOM);
        // The bottom margin places the prompt a fixed scaled distance above the parent's bottom
        // edge, independent of the image's position.
        layoutParams2.setMargins(0, 0, 0, ScreenSize.getScaleSizePx(150));
        addView(textView, layoutParams2);
    }

    public void showErrorImage() {
        setVisibility(VISIBLE);
        imageView.setImageResource(R.mipmap.pic_default_error);
    }

    public void showTopicErrorImage() {
        setVisibility(VISIBLE);
        // The image comes from the active skin, so it follows dark mode, unlike the fixed resource
        // used by the other two methods.
        imageView.setImageResource(DarkModeManager.getInstance().currentSkin.getPicDefaultErrorImgResId());
    }

    public void showErrorImageWithNoTips() {
        setVisibility(View.VISIBLE);
        textView.setVisibility(View.GONE);
        imageView.setImageResource(R.mipmap.pic_default_error);
    }

}
