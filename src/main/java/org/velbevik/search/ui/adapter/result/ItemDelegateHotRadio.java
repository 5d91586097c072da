/*
 * Binds a hot-radio search result as one cell of a grid with three cells per row. setDatas must be
 * given the full result list before convert runs, because convert derives the cell's column from
 * that list and pads the cell to match. The cover frame is then sized as a square from the screen
 * width. A tap on the cell calls onClickResultItem and a tap on the play icon calls
 * onClickResultItemPlay. The play state comes from one of two agents, chosen by the item's
 * playback mode.
 */
package org.velbevik.search.ui.adapter.result;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.belnoro.android.base.bean.HotRadioItem;
import com.belnoro.android.base.mediaagent.audio.FeedListAgent;
import com.belnoro.android.base.mediaagent.audio.HotRadioFlowAgent;
import com.belnoro.android.base.utils.Str;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.android.support.frame.view.ATextView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.velbevik.R;
import org.velbevik.search.model.local.LocalSearchResult;
import org.velbevik.search.ui.listener.OnSearchResultDelegateListener;

/**
 * 热门电台
 */
class ItemDelegateHotRadio extends ZisDefault {

    ItemDelegateHotRadio(OnSearchResultDelegateListener listener) {
        super(listener);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_search_result_hot_radio;
    }

    /**
     * Holds the full list of search results, headers included. It is kept by reference, so later
     * changes to that list are seen by getGridIndex.
     */
    private List<LocalSearchResult> datas;

    /**
     * 设置数据列表
     *
     * @param datas 全部搜索结果
     */
    public void setDatas(List<LocalSearchResult> datas) {
        // A null list is ignored, and the previous list stays in place.
        if (datas == null) return;
        this.datas = datas;
    }

    // 在热门电台条目中的列位置(每行3个)
    private int getGridIndex(LocalSearchResult result) {
        // Rebuilds the list of non-header entries with group type 7 on every call, so the column
        // is the entry's rank among hot-radio items, not its adapter position. For example, the
        // fifth such entry has index 4, and 4 % 3 gives column 1. An entry that is not in the list
        // gives indexOf -1, and -1 % 3 is -1 in Java, which convert treats like the first column.
        List<LocalSearchResult> list = new ArrayList<>();
        for (LocalSearchResult lsr : datas) {
            if (lsr.getSearchGroup().getGroupType() == 7 && !lsr.isHeader()) {
                list.add(lsr);
            }
        }
        return list.indexOf(result) % 3;
    }

    @Override
    public void convert(ViewHolder holder, final LocalSearchResult result, int position) {
        super.convert(holder, result, position);
        if (result == null) return;
        //设置间距
        int gridIndex = getGridIndex(result);
        // Column 2 gets x_0_33 on the left and x_15_00 on the right. Column 1 gets x_7_67 on each
        // side. Column 0 (or -1) mirrors column 2, so each outer cell keeps the wider padding on
        // its screen edge.
        if (gridIndex == 2) {
            holder.getConvertView().setPadding(mContext.getResources().getDimensionPixelOffset(R.dimen.x_0_33), 0, mContext.getResources().getDimensionPixelOffset(R.dimen.x_15_00), 0);
        } else if (gridIndex == 1) {
            holder.getConvertView().setPadding(mContext.getResources().getDimensionPixelOffset(R.dimen.x_7_67), 0, mContext.getResources().getDimensionPixelOffset(R.dimen.x_7_67), 0);
        } else {
            holder.getConvertView().setPadding(mContext.getResources().getDimensionPixelOffset(R.dimen.x_15_00), 0, mContext.getResources().getDimensionPixelOffset(R.dimen.x_0_33), 0);
        }
        HotRadioItem hotRadioItem = result.getItem().getHotStation();
        //主标题
        ATextView atv = holder.getView(R.id.atv_keyword);
        atv.setText(Str.from(hotRadioItem.getName()), mKey, R.color.standard_1);
        //封面图
        FrameLayout frlayout = holder.getView(R.id.fl_image);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) frlayout.getLayoutParams();
        // This is the side of the square cover: the screen width minus x_46_00, divided into three
        // with integer division. For example, 1080 px minus 138 px gives 942, and 942 / 3 = 314
        // px.
        int p46 = (ScreenSize.width - mContext.getResources().getDimensionPixelOffset(R.dimen.x_46_00)) / 3;
        lp.width = lp.height = p46;
        frlayout.setLayoutParams(lp);
        //图片
        AImageView aiv = holder.getView(R.id.aiv_image);
        aiv.showSmallImage(Str.from(hotRadioItem.getImg_path()));
        //点击
        holder.getConvertView().setOnClickListener(view -> {
            if (mListener != null) mListener.onClickResultItem(result);
            ClickTracker.trackViewOnClick(view);
        });
        //播放键
        boolean isPlay = StringUtils.equals(hotRadioItem.getPlayback_mode(), "2") ? HotRadioFlowAgent.isPlay(hotRadioItem.getHot_radio_id())
                : FeedListAgent.isPlay(hotRadioItem.getHot_radio_id());
        holder.setImageResource(R.id.iv_play, isPlay ? R.mipmap.aj_audio_pause_icon : R.mipmap.aj_audio_play_icon);
        holder.setText(R.id.play_word, mContext.getString(isPlay ? R.string.tb_pause : R.string.tb_play));
        holder.setOnClickListener(R.id.iv_play, view -> {
            if (mListener != null) mListener.onClickResultItemPlay(result);
            ClickTracker.trackViewOnClick(view);
        });
    }
}
