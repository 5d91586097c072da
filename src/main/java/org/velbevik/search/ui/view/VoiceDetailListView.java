/*
 * Shows a refreshable list of audio items with load-more, using the same layout and wiring as the
 * album list view. Pull-to-refresh and load-more events come from the adapter's RecyclerWrapper
 * and go to the ViewListener once it is set. After a load, the owner calls notifyDataSetChanged
 * with the total item count, which goes to the adapter, or calls notifyFailure. Both first stop
 * the refresh indicator, and both do nothing once the view is detached.
 */
package org.velbevik.search.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;

import com.belnoro.android.base.framework.view.nested.NestedSwipeRefreshLayout;
import com.belnoro.android.base.view.AutoRecyclerView;
import com.belnoro.android.base.view.WebErrorView;
import com.belnoro.android.base.widget.refresh.RecyclerWrapper;
import com.belnoro.android.support.frame.utils.ScreenSize;

import java.util.ArrayList;
import java.util.List;

import org.velbevik.R;
import org.velbevik.recommendhome.model.bean.AudioItem;
import org.velbevik.search.ui.adapter.voice.VoiceDetailListAdapter;

public class VoiceDetailListView extends RelativeLayout {

    public interface ViewListener {
        void onClickPlay(List<AudioItem> mAudioBeanList, int position);

        void onClickItem(AudioItem audioBean);

        void onLoadMoreRequested();
        void onRefresh();
    }

    private ViewListener mListener;
    private VoiceDetailListAdapter mVoiceListAdapter;

    WebErrorView emptyTextTip;
    NestedSwipeRefreshLayout mRefreshLayout;
    AutoRecyclerView mAutoRecy;


    public VoiceDetailListView(Context context, ArrayList<AudioItem> mAudioBeanList) {
        super(context);
        initAudios(mAudioBeanList);
    }


    private void initAudios(ArrayList<AudioItem> mAudioBeanList) {
        setBackgroundColor(Color.WHITE);
        View mainView = inflate(getContext(), R.layout.layout_voice_detail_list, this);
        ButterKnife.bind(this, mainView);


        // The list given here goes straight to the adapter; the view keeps no reference of its
        // own.
        mVoiceListAdapter = new VoiceDetailListAdapter(getContext(), mAudioBeanList, mRefreshLayout);

        // Dropped while no listener is set.
        mVoiceListAdapter.getRecyclerWrapper().setOnLoadMoreListener(() -> {
            if (mListener != null) {

                mListener.onLoadMoreRequested();
            }
        });
        mVoiceListAdapter.getRecyclerWrapper().setOnRefreshListener(() -> {
            if (mListener != null) {
                mListener.onRefresh();
            }
        });

        mAutoRecy.setLayoutManager(new LinearLayoutManager(getContext()));
        // Items reach the list through the wrapper's adapter rather than through the audio adapter
        // directly.
        mAutoRecy.setAdapter(mVoiceListAdapter.getRecyclerWrapper().getWrapper());
        mAutoRecy.setPadding(0, 0, 0, ScreenSize.playerHeight);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Nulls the three bound fields, which the notify and refresh methods check before use.
        ButterKnife.unbind(this);
    }


    public void setViewListener(ViewListener listener) {

        this.mListener = listener;
        // Passed on to the adapter as well; the adapter always exists after construction.
        mVoiceListAdapter.setViewListener(mListener);
    }

    public void changePadding() {
        // Reapplies the current ScreenSize.playerHeight, which may differ from the value read at
        // construction.
        mAutoRecy.setPadding(0, 0, 0, ScreenSize.playerHeight);
    }


    public void notifyDataSetChanged(long totalNum) {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
            // totalNum is passed to the adapter unchanged.
            mVoiceListAdapter.notifyDataSetChanged(totalNum);
        }
    }

    public void notifyFailure() {

        if (mRefreshLayout == null) {

            return;
        }
        mRefreshLayout.setRefreshing(false);
        mVoiceListAdapter.notifyFailure();
    }

    public RecyclerWrapper getRecyclerWrapper() {
        return mVoiceListAdapter.getRecyclerWrapper();
    }

    /**
     * Like the notify methods, does nothing after detach.
     */
    public void refresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.autoRefresh();
        }
    }


}
