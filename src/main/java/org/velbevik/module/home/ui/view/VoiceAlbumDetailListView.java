/*
 * Builds a white list of album items with pull-to-refresh and load-more. The constructor inflates
 * the layout, binds the views, creates the adapter and plugs the adapter's RecyclerWrapper into
 * the recycler view. The wrapper's refresh and load-more events go to a single ViewListener, which
 * also goes to the adapter for item and play clicks. Callers report a finished load through
 * notifyDataSetChanged or notifyFailure, and both of these stop the refresh spinner.
 */
package org.velbevik.module.home.ui.view;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.ajhttp.retrofit.module.home.bean.AlbumItem;

import java.util.ArrayList;

import org.velbevik.R;
import com.belnoro.android.base.framework.view.nested.NestedSwipeRefreshLayout;
import org.velbevik.module.home.ui.adapter.VoiceAlbumDetailListAdapter;
import org.velbevik.myview.WebErrorView;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.base.view.AutoRecyclerView;
import org.velbevik.widget.refresh.OnLoadMoreListener;
import org.velbevik.widget.refresh.OnRefreshListener;
import org.velbevik.widget.refresh.RecyclerWrapper;

public class VoiceAlbumDetailListView extends RelativeLayout {

    @Bind(R.id.empty_text_tip)
    WebErrorView emptyTextTip;
    @Bind(R.id.auto_recy)
    AutoRecyclerView mAutoRecy;
    @Bind(R.id.refresh_layout)
    NestedSwipeRefreshLayout mRefreshLayout;

    /**
     * Holds the album data and owns the RecyclerWrapper whose adapter the recycler view actually
     * displays.
     */
    private VoiceAlbumDetailListAdapter mVoiceAlbumListAdapter;

    /**
     * Callback supplied by the host. Item and play clicks arrive through the adapter; refresh and
     * load-more arrive through the wrapper listeners set in initAlbums.
     */
    public interface ViewListener {
        void onClickPlayAlbum(AlbumItem album, int position);

        void onClickItem(AlbumItem book);

        void onLoadMoreRequested();

        void onRefresh();
    }

    private ViewListener mListener;

    public VoiceAlbumDetailListView(Context context, ArrayList<AlbumItem> audioDatas) {
        super(context);
        initAlbums(audioDatas);
    }

    /**
     * Binding has to come before the adapter is built, because the adapter is given
     * mRefreshLayout, and that field stays null until ButterKnife.bind runs.
     */
    private void initAlbums(ArrayList<AlbumItem> audioDatas) {
        setBackgroundColor(Color.WHITE);
        View view = inflate(getContext(), R.layout.layout_voice_detail_list, this);
        ButterKnife.bind(this, view);
        mVoiceAlbumListAdapter = new VoiceAlbumDetailListAdapter(getContext(), audioDatas, mRefreshLayout);
        // The listener is read when the event fires, not when this is registered, so events work
        // once setViewListener has been called; events before that are dropped.
        mVoiceAlbumListAdapter.getRecyclerWrapper().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (mListener != null) {
                    mListener.onLoadMoreRequested();
                }
            }
        });
        mVoiceAlbumListAdapter.getRecyclerWrapper().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mListener != null) {
                    mListener.onRefresh();
                }
            }
        });
        mAutoRecy.setLayoutManager(new LinearLayoutManager(getContext()));
        // The recycler view gets the wrapper's adapter rather than mVoiceAlbumListAdapter itself,
        // so the wrapper's refresh and load-more handling sits in front of the items.
        mAutoRecy.setAdapter(mVoiceAlbumListAdapter.getRecyclerWrapper().getWrapper());
        // Bottom padding equals ScreenSize.playerHeight at construction time; changePadding reads
        // that static value again later.
        mAutoRecy.setPadding(0, 0, 0, ScreenSize.playerHeight);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the bound fields, so mRefreshLayout is null after detach; the notify methods
        // and refresh() check for this.
        ButterKnife.unbind(this);
    }

    /**
     * The same listener serves the wrapper forwarding above and the adapter's click callbacks.
     */
    public void setViewListener(ViewListener mListener) {
        this.mListener = mListener;
        mVoiceAlbumListAdapter.setViewListener(mListener);
    }

    public void changePadding() {
        mAutoRecy.setPadding(0, 0, 0, ScreenSize.playerHeight);
    }

    /**
     * curPlayingPhId is handed to the adapter with the refresh. The spinner is stopped first, so
     * any finished load ends the refresh animation.
     */
    public void notifyDataSetChanged(long curPlayingPhId) {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
            mVoiceAlbumListAdapter.notifyDataSetChanged(curPlayingPhId);
        }
    }

    /**
     * Same guard as notifyDataSetChanged: it stops refreshing, then lets the adapter handle the
     * failed load.
     */
    public void notifyFailure() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
            mVoiceAlbumListAdapter.notifyFailure();
        }
    }

    /**
     * Lets callers reach the wrapper directly, for example to adjust its load-more state.
     */
    public RecyclerWrapper getRecyclerWrapper() {
        return mVoiceAlbumListAdapter.getRecyclerWrapper();
    }

    /**
     * Starts a refresh from code through the layout's autoRefresh, without the user pulling.
     */
    public void refresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.autoRefresh();
        }
    }

}
