/*
 * A top-padded layout that inflates an album list into itself, binds its child views, and sets up
 * the recycler with a vertical linear layout and pull-to-refresh turned off. setAdapter wraps the
 * given adapter in a MultiWrapperHelper. The helper supplies the adapter the recycler actually
 * uses, plus the load-more footer. notifyDataSetChanged and setFootState both work through that
 * helper, so setAdapter must come first. setFootState returns quietly without it, but
 * notifyDataSetChanged does not check. setPaidAlbumNotice shows or hides a trial-listening notice
 * above the list.
 */
package org.velbevik.content.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;

import com.belnoro.android.base.view.AutoRecyclerView;
import com.belnoro.android.base.widget.refresh.MultiWrapperHelper;
import com.belnoro.android.base.widget.refresh.OnLoadMoreListener;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.view.ATextView;
import com.belnoro.android.support.frame.view.AjSwipeRefreshLayout;

import org.velbevik.R;
import org.velbevik.content.ui.adapter.AudioAlbumListAdapter;

public class AudioAlbumListView extends RelativeLayout {

    ATextView mAtvNotice;
    AutoRecyclerView mRecy;
    AjSwipeRefreshLayout mRefreshLayout;

    private LayoutInflater inflater;
    private MultiWrapperHelper mMultiWrapperHelper;
    private AudioAlbumListAdapter mAdapter;

    public AudioAlbumListView(Context context) {
        super(context);
        init(context);
    }

    public AudioAlbumListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AudioAlbumListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Each constructor calls this. Inflating attaches the layout to this view, and binding has to
     * follow so the fields exist before mRecy and mRefreshLayout are used.
     */
    public void init(Context context) {
        setPadding(0, getResources().getDimensionPixelOffset(R.dimen.x_15_00), 0, 0);
        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.audio_album_list, this);
        ButterKnife.bind(this, view);
        mRecy.setLayoutManager(new LinearLayoutManager(getContext()));
        // Pull-to-refresh is off, but the refresh layout is still handed to the helper in
        // setAdapter.
        mRefreshLayout.setEnabled(false);
    }

    public void unBind() {
        ButterKnife.unbind(this);
    }

    public void setAdapter(AudioAlbumListAdapter adapter, OnLoadMoreListener onLoadMoreListener) {
        mAdapter = adapter;
        // The last argument is passed as true to the helper for the load-more wrapper. Its meaning
        // is defined by MultiWrapperHelper.
        mMultiWrapperHelper = new MultiWrapperHelper(mAdapter, inflater, mRefreshLayout, true);
        mMultiWrapperHelper.setOnLoadMoreListener(onLoadMoreListener);
        // Bottom padding of ScreenSize.playerHeight lets the last rows scroll clear of that height
        // at the bottom.
        mRecy.setPadding(0, 0, 0, ScreenSize.playerHeight);
        mRecy.setAdapter(mMultiWrapperHelper.getWrapper());
    }

    public void notifyDataSetChanged() {
        mMultiWrapperHelper.notifyDataSetChanged();
    }

    /**
     * true hides the load-more footer once there is no more data, and false shows it again.
     */
    public void setFootState(boolean isNoMore) {
        if (mMultiWrapperHelper == null) {
            return;
        }
        if(isNoMore) {
            mMultiWrapperHelper.hideLoadMore();
        } else {
            mMultiWrapperHelper.showLoadMore();
        }
    }

    /**
     * A negative time hides the notice and clears its text, while 0 or more shows it. A trialUnit
     * of 0 picks the seconds wording and anything else picks the episode-count wording. For
     * example, time 30 with unit 0 gives "付费音频可以试听 30 秒哦".
     */
    public void setPaidAlbumNotice(long time, int trialUnit) {
        // The field is null after unBind.
        if(mAtvNotice == null) {
            return;
        }
        if(time >= 0) {
            mAtvNotice.setVisibility(View.VISIBLE);
            if(trialUnit == 0) {
                mAtvNotice.setRichText("付费音频可以试听 " + time + " 秒哦",
                        R.mipmap.ic_player_paid_notice, 1);
            } else {
                mAtvNotice.setRichText("付费音频可以试听前 " + time + " 集",
                        R.mipmap.ic_player_paid_notice, 1);
            }
        } else {
            mAtvNotice.setVisibility(View.GONE);
            mAtvNotice.setText("");
        }
    }
}
