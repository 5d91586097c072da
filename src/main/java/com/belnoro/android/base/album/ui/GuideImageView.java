/*
 * Shows a sequence of guide images one at a time, starting hidden and appearing only when
 * showOrHide finds images and no stored "seen" flag. setGuideResourceImage must be called before
 * showOrHide, which stores the key, resets the position and shows the first image. Each tap
 * advances to the next image. The tap after the last image hides the view and writes false under
 * the key plus the app version name, so the guide stays hidden for that key until the version name
 * changes.
 */
package com.belnoro.android.base.album.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.belnoro.android.base.utils.PackageUtil;
import com.belnoro.android.base.utils.SPUtil;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 引导页
 */
public class GuideImageView extends AppCompatImageView implements View.OnClickListener {

    private ArrayList<Integer> guideResourceImage;

    private String key;

    public GuideImageView(Context context) {
        super(context);
        init();
    }

    public GuideImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GuideImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Replaces any earlier list. Null or empty varargs leave an empty list, so showOrHide then
     * shows nothing. Returns this so the call can be chained into showOrHide.
     */
    public GuideImageView setGuideResourceImage(Integer... guideResourceImage) {
        this.guideResourceImage = new ArrayList<>();
        if (guideResourceImage != null && guideResourceImage.length > 0) {
            this.guideResourceImage.addAll(Arrays.asList(guideResourceImage));
        }
        return this;
    }

    private void init() {
        setVisibility(GONE);
        setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public void showOrHide(String key) {
        this.key = key;
        if (ListUtil.exist(this.guideResourceImage)) {
            // The stored flag defaults to true, so a key that was never written shows the guide.
            // Because the version name is appended to the key, the flag written after the last tap
            // only counts for the current version.
            if (SPUtil.readBoolean(key + PackageUtil.getVersionName(getContext()), true)) {
                setVisibility(View.VISIBLE);
                setOnClickListener(this);
                index = 0;
                setImageResource(guideResourceImage.get(0));
            }
        }
    }

    private int index;

    @Override
    public void onClick(View view) {
        // With three images, taps move the index from 0 to 1 and then to 2. The third tap finds 2
        // >= 2, hides the view and stores the flag.
        if (index >= guideResourceImage.size() - 1) {
            setVisibility(View.GONE);
            SPUtil.write(key + PackageUtil.getVersionName(getContext()), false);
        } else {
            index++;
            setImageResource(guideResourceImage.get(index));
        }
        ClickTracker.trackViewOnClick(view);
    }

}
