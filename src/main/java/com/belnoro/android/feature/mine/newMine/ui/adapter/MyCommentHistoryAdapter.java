/*
 * Lists the user's comment history as BrandTopic rows, with each row bound by one of four
 * comment-history delegates that all share one listener.
 */
package com.belnoro.android.feature.mine.newMine.ui.adapter;

import android.content.Context;

import com.belnoro.android.base.bean.BrandTopic;
import com.belnoro.android.feature.mine.newMine.ui.delegate.DelegateCommentHisAlbum;
import com.belnoro.android.feature.mine.newMine.ui.delegate.DelegateCommentHisAudio;
import com.belnoro.android.feature.mine.newMine.ui.delegate.DelegateCommentHisTopic;
import com.belnoro.android.feature.mine.newMine.ui.delegate.DelegateCommentHisVideo;
import com.belnoro.android.feature.mine.newMine.ui.delegate.OnCommentHistoryDelegateListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;

/**
 * 我的历史页面适配器
 */
public class MyCommentHistoryAdapter extends MultiItemTypeAdapter<BrandTopic> {

    public MyCommentHistoryAdapter(Context context, OnCommentHistoryDelegateListener listener) {
        super(context, new ArrayList<>());
        addItemViewDelegate(new DelegateCommentHisTopic(listener));
        addItemViewDelegate(new DelegateCommentHisAlbum(listener));
        addItemViewDelegate(new DelegateCommentHisAudio(listener));
        addItemViewDelegate(new DelegateCommentHisVideo(listener));
    }

    /**
     * Same paging rule as the favorites adapter: isFirst replaces the rows, otherwise the page is
     * appended. Null input is ignored, and the view is not notified here, so the caller must
     * refresh it.
     */
    public void setData(ArrayList<BrandTopic> datas, boolean isFirst) {
        if (datas == null)
            return;
        if (isFirst) {
            mDatas.clear();
        }
        mDatas.addAll(datas);
    }

}
