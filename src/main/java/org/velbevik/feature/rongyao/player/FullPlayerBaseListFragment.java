package org.velbevik.feature.rongyao.player;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnoro.android.feature.rongyao.R;
import com.belnoro.media.MediaAgent;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaManager;

import org.velbevik.feature.rongyao.base.BaseFragment;
import org.velbevik.feature.rongyao.player.adapter.PlayListAdapter;
import org.velbevik.feature.rongyao.player.bean.PlayListData;

import java.util.HashMap;

/**
 * The list beside the full player (the play list, or a channel's programs): one recycler view,
 * with a loading, a failure and an empty state. The activity hands over "isOrientation" (landscape)
 * and "referInfo" (the referrer page info for tracking) as arguments.
 */
public abstract class FullPlayerBaseListFragment extends BaseFragment {

    public interface FullPlayerListener {
        void onAutoMusicShowOrHide(boolean isShow, String musicName);
    }

    protected final PlayListAdapter playListAdapter = new PlayListAdapter();
    protected PlayListData mCurrentPlayData;
    protected FullPlayerListener fullListener;
    private MediaAgent currentAgent;
    private boolean firstLoad = true;

    @Override
    protected int getLayoutResId() {
        return R.layout.full_player_list_fragment;
    }

    @Override
    protected void binds() {
        RecyclerView list = getRecyclerView();
        if (list.getLayoutManager() == null) {
            list.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        list.setAdapter(playListAdapter);
    }

    /** The agent whose list is shown; the one playing until another is set. */
    public MediaAgent getCurrentAgent() {
        if (currentAgent == null) {
            MediaContext context = MediaManager.sharedInstance().getMediaContext();
            currentAgent = context == null ? null : context.mediaAgent;
        }
        return currentAgent;
    }

    public void setCurrentAgent(MediaAgent currentAgent) {
        this.currentAgent = currentAgent;
    }

    public boolean isFirstLoad() {
        return firstLoad;
    }

    public void setFirstLoad(boolean firstLoad) {
        this.firstLoad = firstLoad;
    }

    public void setFullListener(FullPlayerListener fullListener) {
        this.fullListener = fullListener;
    }

    public boolean isOrientation() {
        return getArguments() != null && getArguments().getBoolean("isOrientation");
    }

    @SuppressWarnings("unchecked")
    public HashMap<String, Object> getReferInfo() {
        Bundle args = getArguments();
        return args == null ? null : (HashMap<String, Object>) args.getSerializable("referInfo");
    }

    protected void showLoading() {
        show(R.id.pbPlayListLoading);
    }

    protected void showError() {
        show(R.id.llPlayLoadFailLayout);
    }

    protected void showEmpty() {
        show(R.id.tvPlayListEmpty);
    }

    protected void finishLoading() {
        show(R.id.rvPlayList);
    }

    /** Scrolls the list so the row at position comes to the top. */
    protected void smoothToPosition(int position) {
        if (position < 0) return;
        RecyclerView.LayoutManager manager = getRecyclerView().getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) manager).scrollToPositionWithOffset(position, 0);
        } else {
            getRecyclerView().scrollToPosition(position);
        }
    }

    /** Rows fade out under the list's top edge once the list is scrolled away from its start. */
    protected void doTopGradualEffect() {
        RecyclerView list = getRecyclerView();
        list.setVerticalFadingEdgeEnabled(list.canScrollVertically(-1));
    }

    private RecyclerView getRecyclerView() {
        return requireView().findViewById(R.id.rvPlayList);
    }

    private void show(int id) {
        int[] states = {R.id.pbPlayListLoading, R.id.llPlayLoadFailLayout, R.id.tvPlayListEmpty, R.id.rvPlayList};
        for (int state : states) {
            requireView().findViewById(state).setVisibility(state == id ? View.VISIBLE : View.GONE);
        }
    }
}
