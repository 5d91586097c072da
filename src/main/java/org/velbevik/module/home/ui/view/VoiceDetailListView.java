/*
 * Shows audio items in a white list with pull-to-refresh and load-more. The constructor inflates
 * the layout, binds the views and installs the adapter's RecyclerWrapper on the recycler view. The
 * wrapper's refresh and load-more events, along with the adapter's play and item clicks, all go to
 * one ViewListener. The host answers a load with notifyDataSetChanged or notifyFailure, and both
 * of these end the refresh spinner.
 */
package org.velbevik.module.home.ui.view;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.ajhttp.retrofit.module.home.bean.AudioItem;

import java.util.ArrayList;
import java.util.List;

import org.velbevik.R;
import com.belnoro.android.base.framework.view.nested.NestedSwipeRefreshLayout;
import org.velbevik.module.home.ui.adapter.VoiceDetailListAdapter;
import org.velbevik.myview.WebErrorView;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.base.view.AutoRecyclerView;
import org.velbevik.widget.refresh.OnLoadMoreListener;
import org.velbevik.widget.refresh.OnRefreshListener;
import org.velbevik.widget.refresh.RecyclerWrapper;

public class VoiceDetailListView extends RelativeLayout {

    @Bind(R.id.empty_text_tip)
    WebErrorView emptyTextTip;
    @Bind(R.id.auto_recy)
    AutoRecyclerView mAutoRecy;
    @Bind(R.id.refresh_layout)
    NestedSwipeRefreshLayout mRefreshLayout;

    /**
     * Holds the audio items and owns the RecyclerWrapper that the recycler view displays.
     */
    private VoiceDetailListAdapter mVoiceListAdapter;

    public interface ViewListener {
        /**
         * onClickPlay receives the whole list plus the tapped index, so the host can play from
         * that position onward.
         */
        void onClickPlay(List<AudioItem> audios, int position);

        void onClickItem(AudioItem audio);

        void onLoadMoreRequested();

        void onRefresh();
    }

    private ViewListener mListener;

    public VoiceDetailListView(Context context, ArrayList<AudioItem> audioDatas) {
        super(context);
        initAudios(audioDatas);
    }

    /**
     * ButterKnife.bind must run before the adapter is created, because the adapter takes
     * mRefreshLayout, which is null until binding.
     */
    private void initAudios(ArrayList<AudioItem> audioDatas) {
        setBackgroundColor(Color.WHITE);
        View view = inflate(getContext(), R.layout.layout_voice_detail_list, this);
        ButterKnife.bind(this, view);
        mVoiceListAdapter = new VoiceDetailListAdapter(getContext(), audioDatas, mRefreshLayout);
        // The forwarding listeners look up mListener on each event, so registering the host later
        // still works; events with no host set are dropped.
        mVoiceListAdapter.getRecyclerWrapper().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (mListener != null) {
                    mListener.onLoadMoreRequested();
                }
            }
        });
        mVoiceListAdapter.getRecyclerWrapper().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mListener != null) {
                    mListener.onRefresh();
                }
            }
        });
        mAutoRecy.setLayoutManager(new LinearLayoutManager(getContext()));
        // The wrapper's adapter is installed instead of mVoiceListAdapter directly, so refresh and
        // load-more go through the wrapper.
        mAutoRecy.setAdapter(mVoiceListAdapter.getRecyclerWrapper().getWrapper());
        // Bottom padding comes from the static ScreenSize.playerHeight; changePadding reapplies it
        // whenever the host calls it.
        mAutoRecy.setPadding(0, 0, 0, ScreenSize.playerHeight);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After this, mRefreshLayout is null; refresh() and the notify methods check for null.
        ButterKnife.unbind(this);
    }

    /**
     * Hands the same listener to the adapter, so its click callbacks and the wrapper forwarding
     * reach one host.
     */
    public void setViewListener(ViewListener mListener) {
        this.mListener = mListener;
        mVoiceListAdapter.setViewListener(mListener);
    }

    public void changePadding() {
        mAutoRecy.setPadding(0, 0, 0, ScreenSize.playerHeight);
    }

    /**
     * Stops the spinner, then passes curPlayingPhId to the adapter together with the data refresh.
     */
    public void notifyDataSetChanged(long curPlayingPhId) {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
            mVoiceListAdapter.notifyDataSetChanged(curPlayingPhId);
        }
    }

    /**
     * Mirrors notifyDataSetChanged: it ends refreshing, then tells the adapter the load failed.
     */
    public void notifyFailure() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
            mVoiceListAdapter.notifyFailure();
        }
    }

    public RecyclerWrapper getRecyclerWrapper() {
        return mVoiceListAdapter.getRecyclerWrapper();
    }

    /**
     * Triggers a refresh from code through the layout's autoRefresh.
     */
    public void refresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.autoRefresh();
        }
    }

}
