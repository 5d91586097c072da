/*
 * Adapter for a paged list of audio segments that mixes header rows and segment rows. Each row's
 * layout is chosen by the item's itemType: 0 goes to AudioSplitDelegate and 1 to
 * AudioSplitHeaderDelegate. The adapter wraps itself in a RecyclerAsycWrapper tied to the given
 * AutoRecyclerView, which callers reach through getWrapper, and hands the same OnItemClickListener
 * to both delegates.
 */
package org.velbevik.content.ui.adapter;

import android.content.Context;

import com.belnoro.android.base.bean.AudioSplitBean;
import com.belnoro.android.base.view.AutoRecyclerView;
import com.belnoro.android.base.widget.adapter.MultiItemTypeListAsycAdapter;
import com.belnoro.android.base.widget.refresh.RecyclerAsycWrapper;

import java.util.List;

import org.velbevik.content.ui.adapter.delegate.AudioSplitDelegate;
import org.velbevik.content.ui.adapter.delegate.AudioSplitHeaderDelegate;

public class AudioSplitAdapter extends MultiItemTypeListAsycAdapter<AudioSplitBean.ListBean> {

    private RecyclerAsycWrapper<AudioSplitBean.ListBean> mRecyclerWrapper;

    public AudioSplitAdapter(Context context, List<AudioSplitBean.ListBean> datas, AutoRecyclerView autoRecyclerView, OnItemClickListener listener) {
        super(context, datas);
        mRecyclerWrapper = new RecyclerAsycWrapper<>(this, autoRecyclerView);
        // Fixed string given to the wrapper's no-more tip.
        mRecyclerWrapper.setTipNoMore("人家是有底线的");
        addItemViewDelegate(new AudioSplitDelegate(listener));
        addItemViewDelegate(new AudioSplitHeaderDelegate(listener));
    }

    public RecyclerAsycWrapper<AudioSplitBean.ListBean> getWrapper() {
        return mRecyclerWrapper;
    }


    public interface OnItemClickListener {
        void onClickPlay(AudioSplitBean.ListBean bean, int position);

        void onClickExpand(AudioSplitBean.ListBean bean);

        void onClickFindAll(AudioSplitBean.ListBean bean, int position);
    }

}
