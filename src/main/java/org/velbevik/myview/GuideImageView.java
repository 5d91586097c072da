/*
 * Shows a sequence of guide images one tap at a time and hides itself after the last one. It then
 * stores false under the given key plus the app version name, so the guide is shown once per
 * version. Callers set the images with setGuideResourceImage and then call showOrHide. The view
 * starts hidden and only becomes visible and clickable there.
 */
package org.velbevik.myview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.utils.ListUtil;

import java.util.ArrayList;
import java.util.Arrays;

import org.velbevik.sharedpreferences.SP;
import org.velbevik.utils.MyPackageInfo;

public class GuideImageView extends AppCompatImageView implements View.OnClickListener {

    private ArrayList<Integer> guideResourceImage;
    private int index;
    private String key;

    public GuideImageView(Context context) {
        super(context);
        init();
    }

    public GuideImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GuideImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Replaces any earlier list; a null or empty argument leaves an empty list.
     */
    public GuideImageView setGuideResourceImage(Integer... resId) {
        guideResourceImage = new ArrayList<>();
        if (resId != null && resId.length > 0) {
            guideResourceImage.addAll(Arrays.asList(resId));
        }
        return this;
    }

    private void init() {
        setVisibility(GONE);
        setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public void showOrHide(String key) {
        this.key = key;
        if (ListUtil.exist(guideResourceImage) && SP.getInstance().readBoolean(key + MyPackageInfo.getVersionName(getContext()), true)) {
            setVisibility(VISIBLE);
            setOnClickListener(this);
            index = 0;
            setImageResource(guideResourceImage.get(0));
        }
    }

    @Override
    public void onClick(View v) {
        ClickAgent.onClick(this, v);
        // With three images, taps at index 0 and 1 advance, and the tap at index 2 hides the view
        // and writes the flag.
        if (index >= guideResourceImage.size() - 1) {
            setVisibility(GONE);
            SP.getInstance().write(key + MyPackageInfo.getVersionName(getContext()), false);
        } else {
            index++;
            setImageResource(guideResourceImage.get(index));
        }
    }

}
