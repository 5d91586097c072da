/*
 * Static helpers that push values into views. Each one switches a view between VISIBLE and GONE
 * from its input and, when the view is shown, sets text, a drawable, a local picture or an image
 * URL. The hot-channel helper also waits until the view has been laid out with a real height
 * before it starts a slide-up animation.
 */
package org.velbevik.brand.ui.databinding;

import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.android.support.frame.view.ExpandTextView;

import org.velbevik.R;

public class BrandDataBinding {


    /**
     * Null and empty strings both hide the view. Otherwise the view is made visible before the
     * text is set, and an ExpandTextView gets the text through its own setter instead of setText.
     */
    public static void setTextOrHide(TextView tv, String content) {
        if (TextUtils.isEmpty(content)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            if (tv instanceof ExpandTextView) {
                ((ExpandTextView) tv).setExpendText(content);
            } else {
                tv.setText(content);
            }
        }
    }

    public static void setLocalRes(ImageView imageView, Drawable resource) {
        imageView.setImageDrawable(resource);
    }

    public static void setShowOrHide(ImageView imageView, boolean isShow) {
        if (isShow) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Only 0 and 1 show the view, with the male-named and female-named pictures. Any other value,
     * such as -1, hides it.
     */
    public static void setSexRes(AImageView imageView, int sex) {
        if (sex == 0) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setLocalRes(R.mipmap.pic_sex_male);
        } else if(sex == 1) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setLocalRes(R.mipmap.pic_sex_female);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * When isHide is false, the URL is passed straight through and visibility is left unchanged,
     * even for an empty URL. Only when isHide is true does an empty URL hide the view.
     */
    public static void setImageUrlOrHide(AImageView imageView, String url, boolean isHide) {
        if(!isHide){
            imageView.setImageUrl(url);
        } else {
            if(TextUtils.isEmpty(url)){
                imageView.setVisibility(View.GONE);

            }else {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageUrl(url);
            }
        }


    }

    public static void showHotChannelAnim(View hotChannel, boolean showHotAnim) {
        if (showHotAnim) {
            hotChannel.setVisibility(View.VISIBLE);
            // The height is read in a global layout callback because getHeight() returns 0 before
            // the first layout pass.
            hotChannel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener stays registered until a layout pass reports a positive height,
                    // so the animation only starts once the view has a size.
                    if(hotChannel.getHeight() <= 0){
                        return;
                    }
                    // The listener is removed only on API 16 and up, where this method exists.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        hotChannel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    // Moves the view up by its height minus the dimension offset, so that much of
                    // it stays in place. For example, a height of 120px with a 26px offset gives
                    // -94px.
                    float transY = -(hotChannel.getHeight() - hotChannel.getResources().getDimensionPixelOffset(R.dimen.x_8_67));
                    ObjectAnimator transAnim = ObjectAnimator.ofFloat(hotChannel, "translationY", new float[]{0, transY});
                    transAnim.setDuration(1 * 1000);
                    // The overshoot interpolator carries the view slightly past transY before it
                    // settles back.
                    transAnim.setInterpolator(new OvershootInterpolator());
                    transAnim.start();
                }
            });
        } else {
            hotChannel.setVisibility(View.GONE);
        }

    }
}
