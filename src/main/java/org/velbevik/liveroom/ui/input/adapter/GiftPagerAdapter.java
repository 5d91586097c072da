/*
 * Splits the full gift list into pages of eight, and each page is a four-column grid backed by its
 * own GiftAdapter. setData recomputes the page count, and getItemPosition returns POSITION_NONE so
 * every page is rebuilt after notifyDataSetChanged. instantiateItem slices out the page's gifts
 * and stores its adapter in mGiftAdapterList at the page index. When a gift is clicked, the other
 * pages' selections are cleared before the gift goes to mOnGiftClickListener, so at most one gift
 * is selected across pages. Each page's adapter receives mSkin only when the page is created.
 */
package org.velbevik.liveroom.ui.input.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import butterknife.ButterKnife;

import com.belnoro.android.base.common.BaseRecyclerAdapter;
import com.belnoro.android.stat.agent.InflateAgent;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.newliveroom.bean.PresenterGiftList;
import org.velbevik.liveroom.model.localbean.LiveRoomSkin;

/**
 * 礼物viewPager适配器
 */

public class GiftPagerAdapter extends PagerAdapter {

    private Context mContext;

    /**
     * The number of pages, recomputed only by setData.
     */
    private int mCount;

    protected OnGiftClickListener mOnGiftClickListener;

    /**
     * Indexed by page position. Slots can be null for pages that have not been created yet.
     */
    private ArrayList<GiftAdapter> mGiftAdapterList;
    /**总数据*/
    private ArrayList<PresenterGiftList.PresenterGift> mGiftList;

    private LiveRoomSkin mSkin;

    public GiftPagerAdapter(Context context) {
        this.mContext = context;
        this.mGiftAdapterList = new ArrayList<>();
    }

    public void setData(ArrayList<PresenterGiftList.PresenterGift> list) {
        this.mGiftList = list;
        if (this.mGiftList != null) {
            // Ceiling of size / 8: 17 gifts give 2 + 1 = 3 pages and 16 give exactly 2. A null
            // list leaves the previous count in place.
            this.mCount = this.mGiftList.size() / 8 + (this.mGiftList.size() % 8 > 0 ? 1 : 0);
        }
        this.notifyDataSetChanged();
    }

    public void setSkin(LiveRoomSkin skin) {
        this.mSkin = skin;
    }

    @Override
    public int getCount() {
        return this.mCount;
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
    public Object instantiateItem(final ViewGroup container, final int position) {
        if (mContext == null || this.mGiftList.size() <= 0 || position < 0) {
            return null;
        }

        // init gift data
        final ArrayList<PresenterGiftList.PresenterGift> datas = new ArrayList<PresenterGiftList.PresenterGift>();
        int start = position * 8;
        int end = 0;
        // The last page takes whatever remains. With 17 gifts, page 2 starts at 16, size is 1 and
        // end is 17.
        if (position == mCount - 1) {
            int size = mGiftList.size() - start;
            end = (start + ((size > 8) ? size % 8 : size));
        } else {
            // Pages before the last take a full eight, so page 1 covers indices 8 to 16, end
            // exclusive.
            end = (position + 1) * 8;
        }
        // subList only runs when start to end lies within the list; otherwise the page stays
        // empty.
        if (!(end < start || end > mGiftList.size())) {
            datas.addAll(this.mGiftList.subList(start, end));
        }

        // 初始化gift view
        InflateAgent.beginInflate(((Activity) mContext).getLayoutInflater(), R.layout.pager_input_gift, null);
        final View view = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot()));

        RecyclerView rvPager = (RecyclerView) ButterKnife.findById(view, R.id.rv_pager);
        rvPager.setHasFixedSize(true);
        // Four columns, so a full page of eight shows as two rows.
        rvPager.setLayoutManager(new GridLayoutManager(mContext, 4));

        final GiftAdapter giftAdapter = new GiftAdapter(mContext, datas);
        giftAdapter.setSkin(mSkin);
        // Re-created pages replace their old adapter; lower indices not created yet are filled
        // with null so add(position) stays in range.
        if (position < mGiftAdapterList.size()) {
            mGiftAdapterList.set(position, giftAdapter);
        } else {
            while (mGiftAdapterList.size() < position) {
                mGiftAdapterList.add(null);
            }
            mGiftAdapterList.add(position, giftAdapter);
        }
        rvPager.setAdapter(giftAdapter);

        giftAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int index) {
                // index is relative to this page, so the gift is read from this page's own
                // adapter.
                PresenterGiftList.PresenterGift data = giftAdapter.getItem(index);
                if (view == null || data == null) {
                    return;
                }

                // The clicked page's selection was already set by GiftViewHolder.onClick, so only
                // the other pages are reset here.
                recoveryAllGiftNum(position);

                if (mOnGiftClickListener != null)
                    mOnGiftClickListener.onGiftClick(data);
            }
        });

        container.addView(view);
        return view;
    }

    private void recoveryAllGiftNum(int position) {
        // Skips the given page and any null slots.
        for (int i = 0; i < mGiftAdapterList.size(); i++) {
            if (i == position) {
                continue;
            } else if (mGiftAdapterList.get(i) != null) {
                mGiftAdapterList.get(i).recoveryAllGiftNum();
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the view is removed. The page's adapter stays in mGiftAdapterList and is still
        // reset on later clicks.
        container.removeView((View) object);
    }

    public void setOnGiftClickListener(OnGiftClickListener onGiftClickListener) {
        this.mOnGiftClickListener = onGiftClickListener;
    }

	public interface OnGiftClickListener {
        public void onGiftClick(PresenterGiftList.PresenterGift data);
	}

}
