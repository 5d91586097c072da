/*
 * Splits the gift list into ViewPager pages of up to 8 gifts, each a four-column RecyclerView grid
 * driven by its own GiftAdapter. Adapters are kept in mGiftAdapterList by page index. This lets a
 * click on one page reset the selection on every other page, lets setChoiceGiftPosition mark one
 * gift across all pages, and lets upAndDown refresh the last clicked item. setData must run before
 * pages are built, because instantiateItem reads the list. A click records the page and item,
 * resets the other pages and passes the gift and its isNew flag to the OnGiftClickListener.
 */
package org.velbevik.module.input.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.belnoro.stat.agent.InflateAgent;

import java.util.ArrayList;

import org.velbevik.R;
import com.belnoro.android.base.common.BaseRecyclerAdapter;
import org.velbevik.module.input.model.bean.PresenterGiftList;
import org.velbevik.module.liveroom.model.bean.LiveRoomSkin;

public class GiftPagerAdapter extends PagerAdapter {
    private int mCount;
    private Context mContext;
    private ArrayList<PresenterGiftList.PresenterGift> mGiftList;
    protected OnGiftClickListener mOnGiftClickListener;
    private LiveRoomSkin mSkin;
    private ArrayList<GiftAdapter> mGiftAdapterList;
    /**
     * Page and in-page index of the last clicked gift, used by upAndDown.
     */
    private int mPosition;
    private int mSubPos;

    public GiftPagerAdapter(Context context) {
        this.mContext = context;
        mGiftAdapterList = new ArrayList<>();
    }

    public void setData(ArrayList<PresenterGiftList.PresenterGift> list) {
        this.mGiftList = list;
        if (mGiftList != null) {
            // Ceiling division by 8: 19 gifts give 2 + 1 = 3 pages. A null list leaves mCount
            // unchanged.
            mCount = mGiftList.size() / 8 + (mGiftList.size() % 8 > 0 ? 1 : 0);
        }
        notifyDataSetChanged();
    }


    public void setSkin(LiveRoomSkin skin) {
        this.mSkin = skin;
    }

    @Override
    public int getCount() {
        return mCount;
    }


    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        final View view;

        if (mContext == null || mGiftList.size() <= 0 || position < 0) {
            return null;
        }
        ArrayList<PresenterGiftList.PresenterGift> list = new ArrayList<>();
        int start = position * 8;
        int end;
        // The last page takes what remains after start: with 19 gifts, page 2 starts at 16 and
        // ends at 19.
        if (position == mCount - 1) {
            int remainCount = mGiftList.size() - start;
            if (remainCount > 8) {
                remainCount = remainCount % 8;
            }
            end = start + remainCount;
        } else {
            end = (position + 1) * 8;
        }
        // Only a valid range is copied; otherwise the page's grid stays empty.
        if (end >= start && end <= mGiftList.size()) {
            list.addAll(mGiftList.subList(start, end));
        }
        InflateAgent.beginInflate(((Activity) mContext).getLayoutInflater(), R.layout.pager_input_gift, null);
        view = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot()));


        RecyclerView rvPager = ButterKnife.findById(view, R.id.rv_pager);
        rvPager.setHasFixedSize(true);
        rvPager.setLayoutManager(new GridLayoutManager(mContext, 4));
        final GiftAdapter giftAdapter = new GiftAdapter(mContext, list);
        giftAdapter.setSkin(mSkin);
        // Pads the list with nulls so the page's index can be set even when pages are built out of
        // order.
        while (mGiftAdapterList.size() <= position) {
            mGiftAdapterList.add(null);
        }
        mGiftAdapterList.set(position, giftAdapter);
        rvPager.setAdapter(giftAdapter);
        giftAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                mSubPos = pos;
                mPosition = position;
                PresenterGiftList.PresenterGift presenterGift = giftAdapter.getItem(pos);
                // The tag set by GiftViewHolder.onClick carries isNew. Without it the click is
                // ignored, although the page and item have already been recorded.
                if (v == null || v.getTag() == null || presenterGift == null) {
                    return;
                }
                boolean isNew = (Boolean) v.getTag();
                recoveryAllGiftNum(position);
                if (mOnGiftClickListener != null) {
                    mOnGiftClickListener.onGiftClick(presenterGift, isNew);
                }
            }
        });
        container.addView(view);
        return view;
    }

    public void setChoiceGiftPosition(int giftId) {
        // Matches by giftId across the whole list, so the gift objects that the page adapters
        // share are updated; each page built so far is then redrawn.
        for (PresenterGiftList.PresenterGift presenterGift : mGiftList) {
            if (presenterGift.giftId == giftId) {
                presenterGift.isChoice = true;
            } else {
                presenterGift.isChoice = false;
            }
        }
        for (int i = 0; i < mGiftAdapterList.size(); i++) {
            GiftAdapter giftAdapter = mGiftAdapterList.get(i);
            if (giftAdapter != null) {
                giftAdapter.notifyDataSetChanged();
            }
        }
    }

    private void recoveryAllGiftNum(int position) {
        for (int i = 0; i < mGiftAdapterList.size(); i++) {
            if (i != position) {
                GiftAdapter giftAdapter = mGiftAdapterList.get(i);
                if (giftAdapter != null) {
                    giftAdapter.recoveryAllGiftNum();
                }
            }
        }
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setOnGiftClickListener(OnGiftClickListener onGiftClickListener) {
        this.mOnGiftClickListener = onGiftClickListener;
    }

    public static interface OnGiftClickListener {
        void onGiftClick(PresenterGiftList.PresenterGift presenterGift, boolean isNew);
    }

    /**
     * Assumes a click has been recorded. Before any click, mPosition and mSubPos are 0, so page 0
     * must already have been built.
     */
    public void upAndDown() {
        GiftAdapter adapter = mGiftAdapterList.get(mPosition);
        adapter.notifyItemChanged(mSubPos);
    }
}
