/*
 * Pages a list of warm-up music items in a ViewPager, eight per page in a four-column grid. Each
 * page gets its own RecyclerView and CommonAdapter over a copy of its slice of the list. Only one
 * item is selected across all pages. handleClick remembers the last checked item, its position and
 * its page's RecyclerView, and unchecks it when another item is picked. After the selection
 * changes, a click is passed to the listener set through setOnClickListener. The context must be
 * an Activity, because it is cast to one to get the inflater.
 */
package org.velbevik.module.liveroom.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.listener.OnItemClickListener;
import com.dalvofen.ajframe.view.AImageView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.module.liveroom.model.bean.LcWarmUpMusic;
import org.velbevik.module.liveroom.model.bean.LiveRoomSkin;

public class LrToolAdapter extends PagerAdapter {
    private Context mContext;
    private ArrayList<LcWarmUpMusic> mWarmMusicList;
    public static final int ONE_PAGE_NUM = 8;   //每页显示item数, 4*2
    private int mPageCount;
    private LiveRoomSkin mSkin;
    /**
     * -1 means nothing has been selected yet; while it stays -1, the last item and last
     * RecyclerView are unset.
     */
    private int mLastPos = -1;  // 上一个被选中的位置
    private RecyclerView mLastRecy;
    private LcWarmUpMusic mLastItem;


    public LrToolAdapter(Context context, ArrayList<LcWarmUpMusic> warmMusic, LiveRoomSkin skin){
        this.mContext = context;
        this.mWarmMusicList = warmMusic;
        if(mWarmMusicList != null) {
            // Rounds up: 17 items give 2 full pages plus 1, so 3 pages; 16 give exactly 2. A null
            // list leaves the count at 0.
            mPageCount = mWarmMusicList.size()/ONE_PAGE_NUM + (mWarmMusicList.size()%ONE_PAGE_NUM > 0 ? 1:0);
        }
        this.mSkin = skin;
    }


    @Override
    public int getCount() {
        return mPageCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        // If this check fails, nothing is inflated or added and null is returned as the page
        // object.
        if(mContext != null && mWarmMusicList.size() > 0 && position >= 0) {
            int startPos, endPos;
            final ArrayList<LcWarmUpMusic> warmMusics = new ArrayList<>();
            startPos = position*ONE_PAGE_NUM;

            // On the last page the item count is the remainder after the start. For example, with
            // 17 items the page at position 2 starts at 16, 1 item is left, and endPos is 17.
            if(position == mPageCount - 1) {
                int itemNum = (mWarmMusicList.size() - startPos) > ONE_PAGE_NUM ?
                        (mWarmMusicList.size() - startPos) % ONE_PAGE_NUM :
                        (mWarmMusicList.size() - startPos);
                endPos = startPos + itemNum;
            } else {
                endPos = (position+1) * ONE_PAGE_NUM;
            }

            // Keeps the subList bounds valid; if they are not, the page shows an empty grid.
            if(endPos >= startPos && endPos <= mWarmMusicList.size()) {
                warmMusics.addAll(mWarmMusicList.subList(startPos, endPos));
            }

            // 每页view
            InflateAgent.beginInflate(((Activity) mContext).getLayoutInflater(), R.layout.pager_lr_tool_warmupmusic, null);
            view = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(),InflateAgent.popRoot() ));
            final RecyclerView rvPager = ButterKnife.findById(view, R.id.rv_pager);
            rvPager.setHasFixedSize(true);
            // Four columns; with eight items per page this gives two rows.
            rvPager.setLayoutManager(new GridLayoutManager(mContext, 4));
            final CommonAdapter<LcWarmUpMusic> adapter = new CommonAdapter<LcWarmUpMusic>(mContext, R.layout.item_lr_tool_warmupmusic, warmMusics) {
                @Override
                protected void convert(ViewHolder holder, final LcWarmUpMusic item, final int subPos) {
                    AImageView aImageView = (AImageView) holder.getView(R.id.aiv_image);
                    aImageView.setImageUrl(item.getMusicImgPath(), 300, 80, "png");
                    holder.setText(R.id.tv_name, item.getMusicName());
                    holder.setTextColor(R.id.tv_name, mSkin.getDialogTextColor());
                    holder.setTextColor(R.id.tv_tag, mSkin.getDialogTextColor());
                    holder.setBackgroundRes(R.id.tv_tag, mSkin.getDialogSquareResId());
                    // A checked item gets the skin's choice background; any other uses colour 0.
                    holder.setBackgroundColor(R.id.ll_parent, item.isChecked ? mSkin.getSendGiftItemChoiceBgColor() : 0);
                    holder.setOnClickListener(R.id.ll_parent, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickAgent.onClick(this,v);
                            // Selection is updated before the listener runs, so the listener sees
                            // the new isChecked value.
                            handleClick(rvPager, item, subPos);

                            if(mMyOnItemClickListener != null) {
                                mMyOnItemClickListener.onItemClick(v, item);
                            }
                        }
                    });
                }
            };
            rvPager.setAdapter(adapter);
            container.addView(view);
        }

        return view;
    }

    /**
     * Picking an unchecked item unchecks and refreshes the previous one, possibly on another page,
     * then records this one. For example, with A checked, a click on B clears A and checks B.
     * Clicking a checked item only unchecks it, and it stays recorded as the last item.
     */
    private void handleClick(RecyclerView recy, LcWarmUpMusic item, int subPos) {
        // 点击item后, 改变上一个被选中item状态, 然后刷新当前的
        if(!item.isChecked) {
            if(mLastPos > -1) {
                mLastItem.isChecked = false;
                mLastRecy.getAdapter().notifyItemChanged(mLastPos);
            }
            mLastPos = subPos;
            mLastRecy = recy;
            mLastItem = item;
        }
        item.isChecked = !item.isChecked;
        recy.getAdapter().notifyItemChanged(subPos);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page object is the inflated view itself, so removing it undoes the addView call in
        // instantiateItem.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are matched by identity because instantiateItem returns the view as its key.
        return view == object;
    }

    private OnItemClickListener<LcWarmUpMusic> mMyOnItemClickListener;

    /**
     * Receives the clicked item after its checked state has been toggled.
     */
    public void setOnClickListener(OnItemClickListener<LcWarmUpMusic> onItemClickListener) {
        this.mMyOnItemClickListener = onItemClickListener;
    }
}
