/*
 * A carousel ViewPager that shows a centred page with shrinking neighbours. Construction keeps
 * seven pages alive on each side, pads the pager so one page sits mid-screen, and sets a negative
 * page margin so neighbours overlap it. While scrolling, handleOnPageScrolled finds the page
 * nearest the centre and gives five pages a scale through updateCard. updateCard looks each view
 * up in a SimplePageAdapter and sets its scale, fade and card elevation.
 */
package com.belnoro.android.base.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belnoro.android.base.R;
import com.belnoro.android.support.frame.utils.ScreenSize;

public class GalleryViewPager extends ViewPager {

    private static final String TAG = "GalleryViewPager";
    public static final int OffscreenPageLimit = 7;
    private static final float SCALE_1 = 1.0f;
    private static final float SCALE_2 = 0.8f;
    private static final float SCALE_3 = 0.6f;

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GalleryViewPager(Context context) {
        super(context);
        init();
    }

    private void init() {
        setOffscreenPageLimit(OffscreenPageLimit);

        clearOnPageChangeListeners();
        addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                handleOnPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        int height = getResources().getDimensionPixelOffset(R.dimen.x_140_00);
        // The padding centres a page of that dimension: with a 1080 px screen and 420 px, each
        // side gets 330 px.
        int padding = (ScreenSize.width - height)/2;
        setPadding( padding, 0, padding, 0);
        // The negative margin pulls neighbours inward by the 20% that a 0.8 scale removes from a
        // page, plus one more dimension, so they tuck under the centre page.
        setPageMargin(-(int)(height * (1 - SCALE_2) + getResources().getDimensionPixelOffset(R.dimen.x_16_00)));
    }

    private void handleOnPageScrolled(int position, float positionOffset) {
        PagerAdapter adapter = getAdapter();
        if (adapter != null && adapter.getCount() <= 1) return;

        // Past halfway, the next page is the nearest one, so it becomes the centre for the scales
        // below.
        if (positionOffset > 0.5f){
            position ++;
        }

        int mPrePosition = position - 1;
        int mNextPosition = position + 1;
        int mPrePrePosition = position - 2;
        int mNextNexPosition = position + 2;

        if (adapter != null) {
            // Wraps positions into the adapter count. Java's % keeps the sign, so at position 0
            // the left neighbours become -1 and -2, which have no stored view and are left alone.
            position %= adapter.getCount();
            mPrePosition %= adapter.getCount();
            mNextPosition %= adapter.getCount();
            mPrePrePosition %= adapter.getCount();
            mNextNexPosition %= adapter.getCount();
        }

        // When settled, the centre gets 1.0, neighbours 0.8 and outer pages 0.6.
        if (positionOffset < 0.0001) {
            updateCard(mPrePrePosition, SCALE_3);
            updateCard(mPrePosition, SCALE_3 + (SCALE_1 - SCALE_2));
            updateCard(position, SCALE_1);
            updateCard(mNextPosition, SCALE_3 + (SCALE_1 - SCALE_2));
            updateCard(mNextNexPosition, SCALE_3);
        } else if(positionOffset > 0.5f) {
            updateCard(mPrePrePosition, SCALE_3 + (1-positionOffset) * (SCALE_1 - SCALE_2));
            updateCard(mPrePosition, SCALE_3 + (1-positionOffset) * (SCALE_1 - SCALE_2) + (SCALE_1-SCALE_2));
            updateCard(position, SCALE_3 + positionOffset * (SCALE_1 - SCALE_2) + (SCALE_1-SCALE_2));
            updateCard(mNextPosition, SCALE_3 + positionOffset * (SCALE_1 - SCALE_2));
            updateCard(mNextNexPosition, SCALE_3);
        } else {
            updateCard(mPrePrePosition, SCALE_3);
            updateCard(mPrePosition, SCALE_3 + (1-positionOffset) * (SCALE_1 - SCALE_2));
            updateCard(position, SCALE_3 + (1-positionOffset) * (SCALE_1 - SCALE_2) + (SCALE_1-SCALE_2));
            updateCard(mNextPosition, SCALE_3 + positionOffset * (SCALE_1 - SCALE_2) + (SCALE_1-SCALE_2));
            updateCard(mNextNexPosition, SCALE_3 + positionOffset * (SCALE_1 - SCALE_2));
        }
    }


    private void updateCard(int index, float value){
        PagerAdapter adapter = getAdapter();
        // Only a SimplePageAdapter set directly can supply views; any other adapter leaves the
        // pages unscaled.
        if(adapter instanceof SimplePageAdapter) {
            View view = ((SimplePageAdapter) adapter).getViewAt(index);
            updateCard(view, value);
        }
    }

    private void updateCard(View view, float value) {
        if(view != null){
            view.setScaleX(value);
            view.setScaleY(value);

            //缩放小于0.8时按比例降低透明度，缩放为0.6时完全透明
            if (value < SCALE_2){
                view.setAlpha(  ( value - SCALE_3) / (SCALE_2 - SCALE_3));
            } else {
                view.setAlpha(1);
            }

            if(view instanceof CardView) {
                ((CardView) view).setCardElevation(getResources().getDimensionPixelOffset(R.dimen.x_5_00) * value);
            }
        }
    }

}
