/*
 * Shows a refreshable list of albums with load-more, built from a list passed at construction. The
 * adapter owns a RecyclerWrapper that supplies the list's adapter and reports pull-to-refresh and
 * load-more events, which this view forwards to the ViewListener set later. The owner loads data
 * and then calls notifyDataSetChanged or notifyFailure to stop the refresh indicator and update
 * the adapter's state; after detach those calls and refresh do nothing.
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

import org.velbevik.R;
import org.velbevik.recommendhome.model.bean.AlbumItem;
import org.velbevik.search.ui.adapter.voice.VoiceAlbumDetailListAdapter;

public class VoiceAlbumDetailListView extends RelativeLayout {
    public interface ViewListener {

        void onClickPlayAlbum(AlbumItem albumItem, int position);

        void onClickItem(AlbumItem albumItem);

        void onLoadMoreRequested();

        void onClickItemCollect(AlbumItem albumsBean);

        void onRefresh();
    }

    private ViewListener mListener;
    private VoiceAlbumDetailListAdapter mVoiceAlbumListAdapter;

    WebErrorView emptyTextTip;
    NestedSwipeRefreshLayout mRefreshLayout;
    AutoRecyclerView mAutoRecy;


    public VoiceAlbumDetailListView(Context context, ArrayList<AlbumItem> mList) {
        super(context);
        initAlbums(mList);
    }

    private void initAlbums(ArrayList<AlbumItem> mList) {
        setBackgroundColor(Color.WHITE);
        View mainView = inflate(getContext(), R.layout.layout_voice_detail_list, this);
        ButterKnife.bind(this, mainView);

        mVoiceAlbumListAdapter = new VoiceAlbumDetailListAdapter(getContext(), mList, mRefreshLayout);
        // Events that arrive before setViewListener is called are dropped by the null check, not
        // queued.
        mVoiceAlbumListAdapter.getRecyclerWrapper().setOnLoadMoreListener(() -> {
            if (mListener != null) {
                mListener.onLoadMoreRequested();
            }
        });

        mVoiceAlbumListAdapter.getRecyclerWrapper().setOnRefreshListener(() -> {
            if (mListener != null) {
                mListener.onRefresh();
            }
        });

        mAutoRecy.setLayoutManager(new LinearLayoutManager(getContext()));
        // The list gets the wrapper's adapter rather than the album adapter itself, so items reach
        // the list through the wrapper.
        mAutoRecy.setAdapter(mVoiceAlbumListAdapter.getRecyclerWrapper().getWrapper());
        // ScreenSize.playerHeight is read once here; changePadding reads it again after that value
        // changes.
        mAutoRecy.setPadding(0, 0, 0, ScreenSize.playerHeight);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ButterKnife.unbind(this);
    }


    public void setViewListener(ViewListener listener) {
        this.mListener = listener;
        // Passed on to the adapter as well; the constructor always creates the adapter, so no null
        // check is needed.
        mVoiceAlbumListAdapter.setViewListener(mListener);
    }

    public void changePadding() {

        mAutoRecy.setPadding(0, 0, 0, ScreenSize.playerHeight);
    }


    public void notifyDataSetChanged() {
        // mRefreshLayout is null after detach because unbind clears it, so results that arrive
        // late become no-ops.
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
            mVoiceAlbumListAdapter.notifyDataSetStateChanged();
        }
    }

    public void notifyFailure() {


        if (mRefreshLayout == null) {
            return;

        }
        mRefreshLayout.setRefreshing(false);
        mVoiceAlbumListAdapter.notifyFailure();
    }

    public RecyclerWrapper getRecyclerWrapper() {
        return mVoiceAlbumListAdapter.getRecyclerWrapper();
    }

    /**
     * Starts a refresh programmatically. Does nothing after detach.
     */
    public void refresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.autoRefresh();
        }
    }
}
