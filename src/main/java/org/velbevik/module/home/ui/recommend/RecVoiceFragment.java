/*
 * Screen listing recommended voice audio in a two-column paged grid with pull-to-refresh and
 * load-more. onCreate registers with RadioManager and creates the data list and model.
 * onCreateView inflates the layout once, binds the views and gives the RecVoiceAdapter, which
 * shares mDatas, to a MultiWrapperHelper that drives refresh and paging; onViewCreated then starts
 * the first refresh. getRecVoiceList fetches one page at an offset and replaces or appends rows.
 * Player callbacks redraw the list so play animations and bottom padding follow playback.
 */
package org.velbevik.module.home.ui.recommend;

import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnoro.PlayStatus;
import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.view.AjSwipeRefreshLayout;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.module.home.bean.AudioItem;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.callback.NavigateCallback;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.module.home.model.RecommendModel;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.utils.ToastUtil;
import com.belnoro.android.base.view.AutoRecyclerView;
import org.velbevik.widget.refresh.MultiWrapperHelper;
import org.velbevik.widget.refresh.OnLoadMoreListener;
import org.velbevik.widget.refresh.OnRefreshListener;

public class RecVoiceFragment extends BaseFragment implements RadioManager.OnRadioChangedListener{

    @Bind(R.id.common_title)
    TextView mTvTitle;
    @Bind(R.id.refresh_layout)
    AjSwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.arv_rec_voice)
    AutoRecyclerView mArvRecVoice;

    private RecVoiceAdapter mRecVoiceAdapter;
    /**
     * The adapter holds this same list, so its setData changes it, and mDatas.size() gives the
     * next load-more offset.
     */
    private ArrayList<AudioItem> mDatas;
    private MultiWrapperHelper mMultiWrapperHelper;
    private RecommendModel mModel;
    /**
     * Offset of the next request: 0 for a refresh, the number of loaded items for load-more.
     */
    private int mOffset;
    private String mTitle;

    @Override
    public boolean isMediaEnabled() {
        return true;
    }

    public static RecVoiceFragment newInstance(String title) {
        RecVoiceFragment fragment = new RecVoiceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RadioManager.getInstance().addOnRadioChangedListener(this);
        mDatas = new ArrayList<AudioItem>();
        // Expects the fragment to come from newInstance, which always sets an arguments bundle;
        // the fixed string is used only when the "title" key is absent.
        mTitle = getArguments().getString("title", "更多经典声音");
        mModel = new RecommendModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The four onCreateView arguments are pushed here and popped in the same order by the
        // final FragmentAgent.onCreateView call, so every push needs its matching pop.
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        // mView survives view recreation, so inflation, binding and adapter setup run only on the
        // first call; later calls return the same view.
        if(mView == null) {
            // Each InflateAgent pop returns what beginInflate stored, so this inflates
            // fragment_rec_voice into container without attaching it.
            InflateAgent.beginInflate(inflater, R.layout.fragment_rec_voice, container, false);
            mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                    .inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
            ButterKnife.bind(this, mView);

            mTvTitle.setText(mTitle);

            mRecVoiceAdapter = new RecVoiceAdapter(mContext, mDatas);
            mArvRecVoice.setLayoutManager(new GridLayoutManager(mContext, 2));
            mMultiWrapperHelper = new MultiWrapperHelper(mRecVoiceAdapter, inflater, mRefreshLayout, true);
            mMultiWrapperHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Load-more asks for the page after the rows already held; with 20 items
                    // loaded, the request uses offset 20.
                    mOffset = mDatas.size();
                    getRecVoiceList(mOffset);
                }
            });
            mMultiWrapperHelper.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh() {
                    mOffset = 0;
                    getRecVoiceList(mOffset);
                }
            });
            mArvRecVoice.setAdapter(mMultiWrapperHelper.getWrapper());
            // Bottom padding of ScreenSize.playerHeight keeps the last rows from sitting under the
            // player bar.
            mArvRecVoice.setPadding(0, 0, 0, ScreenSize.playerHeight);
        }
        return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A refresh starts automatically only when the adapter holds at most one item, so a reused
        // view with loaded data skips it.
        if(mRecVoiceAdapter.getDatas().size() <= 1) {
            mRefreshLayout.autoRefresh();
        }
    }

    @Override
    protected void onSupportVisible(boolean visible) {
        // Visibility can be reported before onCreateView has built these, so both must exist
        // before anything is touched.
        if(null == mArvRecVoice || null == mMultiWrapperHelper){
            return;
        }
        if(visible){
            // The player height may change while the screen is hidden; padding is reapplied and
            // the list redrawn only when it differs.
            if(mArvRecVoice.getPaddingBottom() != ScreenSize.playerHeight){
                mArvRecVoice.setPadding(0, 0, 0, ScreenSize.playerHeight);
                mMultiWrapperHelper.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the requests started through mModel once the view is destroyed.
        mModel.cancelAll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Undoes the registration made in onCreate, so the listener stays registered for the
        // fragment's whole life.
        RadioManager.getInstance().removeOnRadioChangedListener(this);
    }

    @OnClick(R.id.common_back)
    public void back(View view) {
        ((NavigateCallback) mContext).popFragment();
    }

    private void getRecVoiceList(final int offset) {
        // A refresh hides the load-more footer until its response decides whether more pages
        // exist.
        if(offset == 0) {
            mMultiWrapperHelper.hideLoadMore();
        }

        mModel.getAudioList(offset, new AjCallback<ArrayList<AudioItem>>() {
            @Override
            public void onResponse(ArrayList<AudioItem> response) {
                mRefreshLayout.setRefreshing(false);
                // offset == 0 makes setData clear old rows first; any other offset appends.
                mRecVoiceAdapter.setData(response, offset == 0);
                mMultiWrapperHelper.notifyDataSetChanged();
                // A page shorter than 20 items counts as the last one: a 20-item page shows
                // load-more, a 13-item page hides it.
                if(response.size() < 20) {
                    mMultiWrapperHelper.hideLoadMore();
                } else {
                    mMultiWrapperHelper.showLoadMore();
                }

            }

            @Override
            public void onError(String erroCode, String msg) {
                ToastUtil.showToast(mContext, msg);
                mRefreshLayout.setRefreshing(false);
                // On failure the message is toasted, the spinner stops and the footer is hidden,
                // so further paging waits for a new refresh.
                mMultiWrapperHelper.hideLoadMore();
            }
        });
    }

    @Override
    public void onPlayStatusChanged(PlayStatus playStatus) {
        // Only the listed player states redraw the list, and all others are ignored; redrawing
        // rebinds every row, so RecVoiceAdapter reads isPlaying again for each row's animation.
        switch (playStatus.getState()) {
            case 0:
            case 1:
            case 2:
            case 4097:
            case 4113:
            case 8192:
                mMultiWrapperHelper.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onStreamChanged(ArrayList<PlayListItem> playList, int streamIndex) {
        // A stream change resets the bottom padding to the player height and redraws rows so their
        // play animations match the new stream.
        mArvRecVoice.setPadding(0, 0, 0, ScreenSize.playerHeight);
        mMultiWrapperHelper.notifyDataSetChanged();
    }
}
