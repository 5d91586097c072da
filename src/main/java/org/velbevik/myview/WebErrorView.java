/*
 * Builds an error panel in code: a square image near the top and a centered text line pinned to
 * the bottom. The image stays empty until showErrorImage makes the view visible and sets the image
 * resource.
 */
package org.velbevik.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.velbevik.R;
import com.belnoro.android.support.frame.utils.ScreenSize;

/**
 * webview加载出错的错误界面
 *
 **/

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

    public WebErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The image is a square as wide as the screen, offset from the top by 150 scaled units.
        LayoutParams imageLayoutParam = new LayoutParams(ScreenSize.width, ScreenSize.width);
        imageLayoutParam.topMargin = ScreenSize.getScaleSizePx(150);
        LayoutParams textLayoutParam = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // The text spans the full width and sits at the bottom with a 150-unit scaled bottom
        // margin; its gravity centers it within that width.
        textLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        textLayoutParam.setMargins(0, 0, 0, ScreenSize.getScaleSizePx(150));

        imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, imageLayoutParam);

        textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor(R.color.standard_6));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenSize.getScaleSizeDp(12));
        textView.setText("点击重新加载");
        addView(textView, textLayoutParam);
    }

    /**
     * Shows the panel and sets the image in one step, since init leaves the image empty.
     */
    public void showErrorImage() {
        this.setVisibility(VISIBLE);
        imageView.setImageResource(R.mipmap.web_error_img);
    }
}
