/*
 * Builds the album list from an inflated layout in the constructor, then waits for setAdapter to
 * wrap the caller's adapter in a MultiWrapperHelper that owns the load-more footer. The helper
 * exists only after setAdapter, so setFootState checks for it while notifyDataSetChanged does not
 * and must come later. unBind detaches the adapter from the recycler.
 */
package org.velbevik.module.audiolibrary.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.belnoro.android.base.view.AutoRecyclerView;
import com.belnoro.android.base.widget.refresh.MultiWrapperHelper;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.view.ATextView;
import com.belnoro.android.support.frame.view.AjSwipeRefreshLayout;

import org.velbevik.R;
import org.velbevik.module.audiolibrary.ui.listadapter.AudioAlbumListAdapter;
import org.velbevik.widget.refresh.OnLoadMoreListener;

/**
 * The older album tab's list, the twin of content.ui.view.AudioAlbumListView over the older
 * adapter and load-more listener: a paid-trial notice (counted in seconds), a load-more footer and
 * refresh disabled.
 */
public class AudioAlbumListView extends RelativeLayout {

    private ATextView mAtvNotice;
    private AutoRecyclerView mRecy;
    private AjSwipeRefreshLayout mRefreshLayout;

    private LayoutInflater inflater;
    private MultiWrapperHelper mMultiWrapperHelper;

    public AudioAlbumListView(Context context) {
        super(context);
        // Pads the top of the whole view by the x_15_00 dimension before the layout is inflated
        // into it.
        setPadding(0, getResources().getDimensionPixelOffset(R.dimen.x_15_00), 0, 0);
        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.audio_album_list, this);
        mAtvNotice = view.findViewById(R.id.atv_notice);
        mRecy = view.findViewById(R.id.recycle_view);
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mRecy.setLayoutManager(new LinearLayoutManager(getContext()));
        // Pull-to-refresh stays off, although the refresh layout is still handed to the helper in
        // setAdapter.
        mRefreshLayout.setEnabled(false);
    }

    public void unBind() {
        mRecy.setAdapter(null);
    }

    public void setAdapter(AudioAlbumListAdapter adapter, final OnLoadMoreListener onLoadMoreListener) {
        mMultiWrapperHelper = new MultiWrapperHelper(adapter, inflater, mRefreshLayout, true);
        // The two listener types share a method name but are different interfaces, so an anonymous
        // class adapts the caller's listener and forwards each request.
        mMultiWrapperHelper.setOnLoadMoreListener(new com.belnoro.android.base.widget.refresh.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                onLoadMoreListener.onLoadMoreRequested();
            }
        });
        // Bottom padding keeps the last rows clear of the player bar.
        mRecy.setPadding(0, 0, 0, ScreenSize.playerHeight);
        // The recycler gets the helper's wrapper rather than the adapter itself, so the footer row
        // is drawn by the wrapper.
        mRecy.setAdapter(mMultiWrapperHelper.getWrapper());
    }

    public void notifyDataSetChanged() {
        // Before setAdapter the helper is still null, so this call would throw a
        // NullPointerException.
        mMultiWrapperHelper.notifyDataSetChanged();
    }

    public void setFootState(boolean isNoMore) {
        if (mMultiWrapperHelper == null) {
            return;
        }
        // True hides the footer because no pages remain; false shows it so further loads can be
        // requested.
        if (isNoMore) {
            mMultiWrapperHelper.hideLoadMore();
        } else {
            mMultiWrapperHelper.showLoadMore();
        }
    }

    /** A negative time hides the notice and clears its text. */
    public void setPaidAlbumNotice(long time) {
        // Zero still shows the notice with 0 seconds in its text; only a negative value hides it.
        if (time >= 0) {
            mAtvNotice.setVisibility(View.VISIBLE);
            mAtvNotice.setRichText("付费音频可以试听 " + time + " 秒哦", R.mipmap.ic_player_paid_notice, 1);
        } else {
            mAtvNotice.setVisibility(View.GONE);
            mAtvNotice.setText("");
        }
    }
}
