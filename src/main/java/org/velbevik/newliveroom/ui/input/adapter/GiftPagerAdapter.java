/*
 * Splits the full gift list into pages of up to 800 gifts for a ViewPager. instantiateItem builds
 * a 4-column RecyclerView with its own GiftAdapter for each page and records that adapter by page
 * index. When a gift is clicked, every other page's selection is cleared before
 * OnGiftClickListener receives the gift. setData recomputes the page count and, because
 * getItemPosition returns POSITION_NONE, makes the pager rebuild every page.
 */
package org.velbevik.newliveroom.ui.input.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import butterknife.ButterKnife;

import com.belnoro.android.base.common.BaseRecyclerAdapter;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.newliveroom.bean.PresenterGiftList;

public class GiftPagerAdapter extends PagerAdapter {
    /**
     * Adapters indexed by page. Slots for pages not yet created hold null.
     */
    private ArrayList<GiftAdapter> mGiftAdapterList;
    private Context mContext;
    private ArrayList<PresenterGiftList.PresenterGift> mGiftList;
    private int mCount;

    protected OnGiftClickListener mOnGiftClickListener;

    public GiftPagerAdapter(Context context) {
        mContext = context;
        mGiftAdapterList = new ArrayList<>();
    }

    public void setData(ArrayList<PresenterGiftList.PresenterGift> data) {
        mGiftList = data;
        if (mGiftList != null) {
            // Rounds up: 1700 gifts gives 1700/800 = 2 plus 1 for the remainder of 100, so 3
            // pages. A null list leaves the previous count.
            mCount = mGiftList.size()/800 + (mGiftList.size()%800 > 0 ? 1 : 0);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = null;
        // With no context or an empty list, no page view is created and null is returned.
        if (mContext == null || mGiftList.size() <= 0 || position < 0) return null;
        ArrayList<PresenterGiftList.PresenterGift> subList = new ArrayList<>();
        int startIndex = position * 800;
        // Other pages end 800 after their start. For 1700 gifts, the last page (index 2) starts at
        // 1600 with 100 remaining, so it ends at 1700.
        int endIndex = position == mCount - 1 ? (startIndex + ((mGiftList.size() - startIndex > 800) ? (mGiftList.size() - startIndex) % 800 : (mGiftList.size() - startIndex))) : (startIndex + 800);
        // Only a valid range is copied, and the copy is a separate list. Otherwise the page stays
        // empty.
        if (endIndex >= startIndex && endIndex <= mGiftList.size()){
            subList.addAll(mGiftList.subList(startIndex, endIndex));
        }
        // The context must be an Activity, or this cast throws.
        view = ((Activity) mContext).getLayoutInflater().inflate(R.layout.pager_input_gift, null);
        RecyclerView rvComment = ButterKnife.findById(view, R.id.rv_pager);
        rvComment.setHasFixedSize(true);
        // Four columns match the quarter-screen cell width set in GiftAdapter.bindData.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
        rvComment.setLayoutManager(layoutManager);
        final GiftAdapter giftAdapter = new GiftAdapter(mContext, subList);
        // A recreated page replaces its old adapter. Lower indices not created yet are filled with
        // null so add(position, ...) stays in range.
        if (position < mGiftAdapterList.size()) {
            mGiftAdapterList.set(position, giftAdapter);
        } else {
            while (mGiftAdapterList.size() < position) {
                mGiftAdapterList.add(null);
            }
            mGiftAdapterList.add(position, giftAdapter);
        }
        rvComment.setAdapter(giftAdapter);

        giftAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int itemPosition) {
                // itemPosition is relative to this page's sublist, not the full gift list.
                PresenterGiftList.PresenterGift presenterGift = giftAdapter.getItem(itemPosition);
                if (view == null || presenterGift == null) return;
                // clear the selection on every other page
                recoveryAllGiftNum(position);
                if (mOnGiftClickListener != null) {
                    mOnGiftClickListener.onGiftClick(presenterGift);
                }
            }
        });
        container.addView(view);
        return view;
    }

    /**
     * Skips the clicked page and any page never created.
     */
    private void recoveryAllGiftNum(int position) {
        for (int i = 0; i < mGiftAdapterList.size(); i++) {
            if (i == position || mGiftAdapterList.get(i) == null) {
                continue;
            }
            mGiftAdapterList.get(i).recoveryAllGiftNum();
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setOnGiftClickListener(OnGiftClickListener onGiftClickListener) {
        this.mOnGiftClickListener = onGiftClickListener;
    }

    public interface OnGiftClickListener {
        void onGiftClick(PresenterGiftList.PresenterGift presenterGift);
    }
}
