/*
 * Shows a load-failure placeholder built in code: a horizontally centered vertical stack of a
 * failure image, a second image and a text label reading a reload caption. Every constructor runs
 * the same init, so the view works from code or from XML. All sizes and margins come from
 * dimension resources. This class attaches no click listener to the label.
 */
package org.velbevik.radiostation.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnoro.android.support.frame.utils.ScreenSize;

import org.velbevik.R;

public class RadioStationErrorView extends LinearLayout {

    private ImageView ivError;
    private ImageView ivError2;
    private TextView tvError;

    public RadioStationErrorView(Context context) {
        super(context);
        init(context);
    }

    public RadioStationErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RadioStationErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化控件
     * @param context
     */
    private void init(Context context){
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        ivError = new ImageView(context);
        ivError.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ivError.setImageResource(R.mipmap.ic_loading_failed);
        // Fixed pixel size from dimension resources. CENTER_CROP fills that box and crops the
        // image when its aspect ratio differs.
        LayoutParams layoutParams = new LayoutParams(getResources().getDimensionPixelOffset(R.dimen.x_166_00), getResources().getDimensionPixelOffset(R.dimen.x_135_00));
        addView(ivError, layoutParams);

        ivError2 = new ImageView(getContext());
        ivError2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ivError2.setImageResource(R.mipmap.ic_load_failed_2);
        LayoutParams params2 = new LayoutParams(getResources().getDimensionPixelOffset(R.dimen.x_208_33), getResources().getDimensionPixelOffset(R.dimen.x_19_33));
        // Top margins set the vertical gaps between the three children.
        params2.topMargin = getResources().getDimensionPixelOffset(R.dimen.x_9_00);
        addView(ivError2, params2);

        tvError = new TextView(getContext());
        tvError.setGravity(Gravity.CENTER);
        tvError.setBackgroundResource(R.drawable.bg_load_error_text);
        tvError.setTextColor(getResources().getColor(R.color.black));
        // The size is given in raw pixels, so the value from ScreenSize.getScaleSizeDp(14) is
        // applied without further density scaling.
        tvError.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenSize.getScaleSizeDp(14));
        tvError.setText("重新加载");

        LayoutParams tvParams = new LayoutParams(getResources().getDimensionPixelOffset(R.dimen.x_120_00), getResources().getDimensionPixelOffset(R.dimen.x_35_67));
        tvParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.x_28_67);
        addView(tvError, tvParams);
    }
}
