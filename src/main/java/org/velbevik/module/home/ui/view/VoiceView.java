/*
 * Shows a refreshable list of LocVoiceItem entries, with an error view that takes the list's place
 * on failure. init inflates and binds the layout, hands the data to VoiceAdapter and puts the
 * adapter's RecyclerWrapper into the list. Load-more and refresh events from that wrapper go to a
 * ViewListener. The listener comes from setViewListener and may not be set yet, so each forwarding
 * callback checks it for null. The host reports results with notifyDataSetChanged or
 * notifyFailure, and refresh scrolls to the top before it starts a refresh.
 */
package org.velbevik.module.home.ui.view;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belnoro.stat.agent.ClickAgent;

import java.util.ArrayList;

import org.velbevik.R;
import com.belnoro.android.base.framework.view.nested.NestedSwipeRefreshLayout;
import org.velbevik.module.home.model.LocVoiceItem;
import org.velbevik.module.home.ui.adapter.VoiceAdapter;
import org.velbevik.myview.WebErrorView;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.base.view.AutoRecyclerView;
import org.velbevik.widget.refresh.OnLoadMoreListener;
import org.velbevik.widget.refresh.OnRefreshListener;

public class VoiceView extends RelativeLayout {

    @Bind(R.id.empty_text_tip)
    WebErrorView emptyTextTip;
    @Bind(R.id.refresh_layout)
    NestedSwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.auto_recy)
    AutoRecyclerView mAutoRecy;

    private ViewListener mListener;
    private VoiceAdapter mVoiceAdapter;

    public VoiceView(Context context, ArrayList<LocVoiceItem> datas) {
        super(context);
        init(datas);
    }

    private void init(ArrayList<LocVoiceItem> datas) {
        setBackgroundColor(Color.WHITE);
        View view = inflate(getContext(), R.layout.layout_home_voice, this);
        ButterKnife.bind(this, view);

        mVoiceAdapter = new VoiceAdapter(getContext(), datas, mRefreshLayout);
        mVoiceAdapter.getRecyclerWrapper().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (mListener != null) {
                    mListener.onLoadMoreRequested();
                }
            }
        });
        mVoiceAdapter.getRecyclerWrapper().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mListener != null) {
                    mListener.onRefresh();
                }
            }
        });

        mAutoRecy.setLayoutManager(new LinearLayoutManager(getContext()));
        // The list gets the wrapper's adapter, the same wrapper the two listeners above were set
        // on.
        mAutoRecy.setAdapter(mVoiceAdapter.getRecyclerWrapper().getWrapper());
        mAutoRecy.setPadding(0, 0, 0, ScreenSize.playerHeight);
        emptyTextTip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records the click with ClickAgent, then treats a tap on the error view as a
                // retry by asking for a refresh.
                ClickAgent.onClick(this, view);
                if (mListener != null) {
                    mListener.onRefresh();
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ButterKnife.unbind(this);
    }

    public void setViewListener(ViewListener listener) {
        this.mListener = listener;
    }

    /**
     * 迷你播放器Tab显示
     */
    public void changePadding() {
        mAutoRecy.setPadding(0, 0, 0, ScreenSize.playerHeight);
    }

    /**
     * Shows the list again and hides the error view, undoing notifyFailure; like notifyFailure
     * it leaves the views alone once unbound.
     */
    public void notifyDataSetChanged() {
        if (mRefreshLayout != null) {
            emptyTextTip.setVisibility(GONE);
            mRefreshLayout.setVisibility(VISIBLE);
            mRefreshLayout.setRefreshing(false);
        }
        // This runs even when the view is unbound, because it touches only the adapter's wrapper
        // and none of the bound views.
        mVoiceAdapter.getRecyclerWrapper().notifyDataSetChanged();
    }

    public void notifyFailure() {
        if (mRefreshLayout != null) {
            // Shows the error view's image and hides the whole refresh layout;
            // notifyDataSetChanged undoes both.
            emptyTextTip.showErrorImage();
            mRefreshLayout.setVisibility(GONE);
            mRefreshLayout.setRefreshing(false);
        }
    }

    public void refresh() {
        // Scrolls back to the first position before the refresh starts. Neither call checks for an
        // unbound view, so call this only while the view is bound.
        mAutoRecy.scrollTo(0);
        mRefreshLayout.autoRefresh();
    }

    public interface ViewListener {
        void onLoadMoreRequested();
        void onRefresh();
    }
}
