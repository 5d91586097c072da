/*
 * Splits a list of warm-up music entries into ViewPager pages of up to eight entries each, each
 * page a four-column grid RecyclerView. The constructor fixes the page count from the list size.
 * instantiateItem slices that page's entries and inflates a page layout. It then attaches a
 * CommonAdapter that draws each entry and highlights it when isChecked is set. A tap runs
 * handleClick, which leaves only the tapped entry checked by clearing every flag. handleClick also
 * remembers the last checked grid, position and item, so a previously chosen cell on another page
 * is redrawn too. The tap is then passed to the listener from setOnClickListener and to
 * ClickTracker.
 */
package org.velbevik.liveroom.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import butterknife.ButterKnife;

import com.belnoro.android.support.frame.listener.OnItemClickListener;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.liveroom.model.localbean.LcWarmUpMusic;

/**
 * 直播间工具栏adapter
 */

public class LrToolAdapter extends PagerAdapter {

    /**
     * Must be an Activity, because instantiateItem casts it to get the layout inflater. The item
     * drawables are also loaded through it.
     */
    private Context mContext;
    /**
     * Held by reference, not copied. handleClick writes isChecked on these same objects, so the
     * caller's list sees the selection.
     */
    private ArrayList<LcWarmUpMusic> mWarmMusicList;
    /**
     * Computed once in the constructor and left at 0 for a null list. Later changes to the list's
     * size do not change the number of pages.
     */
    private int mPageCount;
    public static final int ONE_PAGE_NUM = 8;
    private OnItemClickListener<LcWarmUpMusic> mMyOnItemClickListener;

    /**
     * -1 means no entry has been chosen through handleClick yet. Otherwise it is the page-local
     * position of the last choice within mLastRecy's adapter.
     */
    private int mLastPos = -1;
    private RecyclerView mLastRecy;
    private LcWarmUpMusic mLastItem;


    public LrToolAdapter(Context context, ArrayList<LcWarmUpMusic> warmUpMusics) {

        this.mContext = context;
        this.mWarmMusicList = warmUpMusics;

        if(mWarmMusicList != null) {
            // Integer division rounded up. 17 entries give 2 full pages plus a remainder of 1, so
            // 3 pages. 16 entries give exactly 2 pages, and 0 entries give none.
            int num = mWarmMusicList.size() / ONE_PAGE_NUM + (mWarmMusicList.size() % ONE_PAGE_NUM > 0 ? 1 : 0);
            mPageCount =  num ;
        }
    }

    @Override
    public int getCount() {
        return mPageCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }



    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        // For a null context, an empty list or a negative position, no view is added and null is
        // returned.
        if(mContext != null && mWarmMusicList.size() > 0 && position >= 0) {
            ArrayList<LcWarmUpMusic> pageData = new ArrayList<>();
            // Start index of the page's slice. Page 2 starts at 16.
            int s = position * ONE_PAGE_NUM; // 开始
            int e;//结束
            // On the last page, the slice runs to the list's end. With 17 entries, page 2 has s=16
            // and len=1, so offset=1 and e=17. With 16 entries, page 1 has len=8, so e=16.
            if (position == mPageCount - 1) {
                // 最后一页 计算偏移量
                int len = mWarmMusicList.size() - s;
                int offset = len > ONE_PAGE_NUM ? len % ONE_PAGE_NUM : len;
                e = s + offset;
            } else {
                // Pages before the last always take a full eight entries. Page 0 covers 0 to 8 and
                // page 1 covers 8 to 16.
                e = ONE_PAGE_NUM * (position + 1);
            }
            // Guards subList against an out-of-range end. If the check fails, the page is still
            // built, but its grid is empty.
            if (e >= s && e <= mWarmMusicList.size()) {
                pageData.addAll(mWarmMusicList.subList(s, e));
            }

            view = ((Activity) mContext).getLayoutInflater().inflate(R.layout.pager_lr_tool_warmupmusic, null);
            RecyclerView rvPager = ButterKnife.findById(view, R.id.rv_pager);

            rvPager.setHasFixedSize(true);
            // Four columns, so a full page of eight entries shows as two rows.
            rvPager.setLayoutManager(new GridLayoutManager(mContext, 4));
            // Each page gets its own adapter over its own slice. The pos passed to convert is
            // therefore page-local, from 0 to 7.
            rvPager.setAdapter(new CommonAdapter<LcWarmUpMusic>(mContext, R.layout.item_lr_tool_warmupmusic, pageData) {
                @Override
                protected void convert(ViewHolder holder, LcWarmUpMusic item, int pos) {
                    // 图片
                    ((AImageView)holder.getView(R.id.live_room_sound_imgView)).showSmallImage(item.getMusicImgPath());
                    // 标题
                    holder.setText(R.id.live_room_sound_title, item.getMusicName());
                    // 背景
                    LinearLayout imgLayout = holder.getView(R.id.live_room_sound_bg);
                    // The background is set or cleared on every bind, so a reused cell never keeps
                    // an old highlight.
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.live_room_sound_selected_bg);
                    imgLayout.setBackground(item.isChecked ? drawable : null);

                    holder.setOnClickListener(R.id.live_room_sound_bg, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // handleClick runs first, so isChecked already reflects the new choice
                            // when the listener is called.
                            handleClick(rvPager, item, pos);
                            if (mMyOnItemClickListener != null) {
                                mMyOnItemClickListener.onItemClick(view, item);
                            }
                            ClickTracker.trackViewOnClick(view);
                        }
                    });
                }
            });

            container.addView(view);
        }

        return view;
    }

    /**
     * 互斥选择
     */
    private void handleClick(RecyclerView rvPager, LcWarmUpMusic item, int pos) {
        // 已是选中状态则不处理
        if (item.isChecked) {
            // Returning here skips only the selection update. The listener and ClickTracker in
            // onClick still run for a tap on the already checked entry.
            return;
        }

        // Clears the flag on every entry in the full list, including entries on pages not
        // currently shown.
        for (LcWarmUpMusic music : mWarmMusicList) {
            music.isChecked = false;
        }

        // 控制互斥
        if (!item.isChecked) {
            // mLastRecy may belong to a different page. That page's grid is asked to redraw its
            // old cell at its own page-local position.
            if(mLastPos > -1){
                //上次选择的item
                mLastItem.isChecked = false;
                mLastRecy.getAdapter().notifyItemChanged(mLastPos);//取消上次选择的状态
            }
            //本次选中的item
            mLastPos = pos;
            // Remembering the grid as well as the position is what lets a later tap on another
            // page clear this cell's highlight.
            mLastRecy = rvPager;
            mLastItem = item;
        }

        // 刷新被点击项
        item.isChecked = !item.isChecked;
        // The toggle above always gives true here, because the loop has already cleared the flag.
        // Only the tapped cell is redrawn on this page.
        rvPager.getAdapter().notifyItemChanged(pos);

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view that instantiateItem added to the container.
        container.removeView((View)object);
    }

    /**
     * The listener is read at tap time, so setting it after pages are built still takes effect.
     */
    public void setOnClickListener(OnItemClickListener<LcWarmUpMusic> onClickListener){
        mMyOnItemClickListener = onClickListener;
    }

}
