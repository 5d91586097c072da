/*
 * Shows a paged list of prize winners for the id passed to newInstance, with pull-to-refresh and
 * load-more. The view, adapter and paging helper are built once and then reused. The first time
 * the view appears with no rows, an automatic refresh starts. Refresh and load-more both go
 * through getWinnerList, which requests from an offset, keeps at most one request outstanding,
 * replaces or appends rows, and sets the load-more footer and empty state from the size of the
 * returned page. Rows and surrounding views take their colors from the live-room skin.
 */
package org.velbevik.module.liveroom.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.utils.AvatarUrl;
import com.dalvofen.ajframe.view.AImageView;
import com.dalvofen.ajframe.view.AjSwipeRefreshLayout;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.AjRetrofit;
import com.example.ajhttp.retrofit.module.liveroom.bean.WinnerInfo;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.dialogs.BaseDialogFragment;
import org.velbevik.module.liveroom.model.ILiveRoomImpl;
import org.velbevik.module.liveroom.model.bean.LiveRoomSkin;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.utils.ToastUtil;
import com.belnoro.android.base.view.AutoRecyclerView;
import org.velbevik.widget.refresh.MultiWrapperHelper;
import org.velbevik.widget.refresh.OnLoadMoreListener;
import org.velbevik.widget.refresh.OnRefreshListener;

import retrofit2.Call;

public class WinnerListDialog extends BaseDialogFragment {
    @Bind(R.id.recy)
    AutoRecyclerView recy;
    @Bind(R.id.refresh_layout)
    AjSwipeRefreshLayout refreshLayout;
    @Bind(R.id.common_title)
    TextView commonTitle;
    @Bind(R.id.line)
    View line;
    @Bind(R.id.close)
    ImageView close;

    /**
     * Read from the arguments in onCreate, so the dialog must be created through newInstance or
     * getArguments is null.
     */
    private long mPhId;

    private CommonAdapter<WinnerInfo> adapter;
    private MultiWrapperHelper mMultiWrapperHelper;
    /**
     * The only pending list request; each getWinnerList call cancels it and replaces it.
     */
    private Call call;
    private static String TITLE = "中奖用户";//默认标题
    /**
     * Page size sent with each request; the response handler's end-of-list check compares against
     * the literal 20.
     */
    private static int COUNT = 20;
    private LiveRoomSkin mSkin;

    public static WinnerListDialog newInstance(long phId) {
        WinnerListDialog winnerListDialog = new WinnerListDialog();
        Bundle bundle = new Bundle();
        bundle.putLong("phId", phId);
        winnerListDialog.setArguments(bundle);
        return winnerListDialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPhId = getArguments().getLong("phId");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Everything in this block runs only on the first call; later calls return the cached view
        // with its rows intact.
        if (mView == null) {
            InflateAgent.beginInflate(inflater, R.layout.winner_list_layout, container, false);
            mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                    .inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
            ButterKnife.bind(this, mView);
            // initSkin sets mSkin, which row binding reads, so it must run before any row is
            // drawn.
            initSkin();

            initAdapter();
            commonTitle.setText(TITLE);
            recy.setLayoutManager(new LinearLayoutManager(mContext));
            mMultiWrapperHelper = new MultiWrapperHelper(adapter, inflater, refreshLayout, true);
            mMultiWrapperHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // The offset for the next page is the number of rows already held: after two
                    // full pages of 20, it asks from index 40.
                    getWinnerList(adapter.getDatas().size());
                }
            });
            mMultiWrapperHelper.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Refresh always restarts at offset 0, which the response handler treats as a
                    // replace rather than an append.
                    getWinnerList(0);
                }
            });

            // The recycler is given the helper's wrapper rather than the adapter itself, and data
            // changes are signalled through the helper's notifyDataSetChanged.
            recy.setAdapter(mMultiWrapperHelper.getWrapper());
            mMultiWrapperHelper.showLoadMore();
        }

        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Auto-refresh fires only while no rows are held, so reopening with the cached view keeps
        // the list already loaded.
        if (adapter.getDatas().size() == 0) {
            refreshLayout.autoRefresh();//自动刷新
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached view is detached from its old parent so that returning it from the next
        // onCreateView does not fail on a view that already has a parent.
        if (mView.getParent() != null) {
            ((ViewGroup) (mView.getParent())).removeView(mView);
        }
    }

    private void initAdapter() {
        // The adapter is created only once, so its row list outlives view recreation.
        if (adapter == null) {
            adapter = new CommonAdapter<WinnerInfo>(mContext, R.layout.winner_item_layout, new ArrayList<WinnerInfo>()) {

                @Override
                protected void convert(ViewHolder holder, WinnerInfo winnerInfo, int pos) {
                    if (winnerInfo != null) {
                        holder.setText(R.id.winner_item_usrnick, winnerInfo.getUserNickName());
                        holder.setTextColor(R.id.winner_item_usrnick, mSkin.getDialogTextColor());
                        // Type 0 shows description and count, so a count of 3 gives
                        // "<description>x3"; any other type shows the count followed by "x1", as
                        // in "3x1".
                        if (winnerInfo.getListingType() == 0) {
                            holder.setText(R.id.winner_item_rewardinfo, winnerInfo.getRewardDescription() + "x" + winnerInfo.getRewardCount());
                        } else {
                            holder.setText(R.id.winner_item_rewardinfo, winnerInfo.getRewardCount() + "x1");
                        }
                        holder.setTextColor(R.id.winner_item_rewardinfo, mSkin.getDialogTextColor());

                        AImageView userImg = holder.getView(R.id.winner_item_userimg);
                        AImageView rewardImg = holder.getView(R.id.winner_item_rewardimg);
                        userImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ClickAgent.onClick(this, view);
                            }
                        });
                        // Image sizes scale with ScreenSize.scale: at 2.0 the avatar is requested
                        // at 200 and the reward image at 260.
                        userImg.setImageUrl(AvatarUrl.avatarUrlBuild(winnerInfo.getUserImgPath(), (int) (100 * ScreenSize.scale), 0, 80, "png"));
                        rewardImg.setImageUrl(AvatarUrl.avatarUrlBuild(winnerInfo.getRewardImgPath(), (int) (130 * ScreenSize.scale), 0, 80, "png"));
                    }
                }
            };
        }
    }

    private void initSkin() {
        mSkin = ILiveRoomImpl.getInstance().getLiveRoomSkinWithDefault();
        mView.setBackgroundColor(mSkin.getDialogBgColor());
        commonTitle.setTextColor(mSkin.getDialogTextColor());
        line.setBackgroundColor(mSkin.getDialogLineColor());
        close.setImageResource(mSkin.getLrDetailCloseResName());
    }

    private void getWinnerList(final int index) {
        // Any earlier request is cancelled first, so at most one is outstanding.
        if (call != null) {
            call.cancel();
        }

        call = AjRetrofit.getInstance().createLiveRoomService().getWinnerList(mPhId, index, COUNT, new AjCallback<ArrayList<WinnerInfo>>() {
            @Override
            public void onResponse(ArrayList<WinnerInfo> winnerInfos) {
                // A null body is handled as an empty page.
                if (winnerInfos == null) {
                    winnerInfos = new ArrayList<>();
                }
                if (index == 0) {//刷新
                    adapter.getDatas().clear();
                }
                adapter.getDatas().addAll(winnerInfos);
                mMultiWrapperHelper.notifyDataSetChanged();
                // A page shorter than 20 ends paging: 7 rows hide load-more, while a full 20 keeps
                // it.
                if (winnerInfos.size() < 20) {//加载更多
                    mMultiWrapperHelper.hideLoadMore();
                } else {
                    mMultiWrapperHelper.showLoadMore();
                }
                refreshLayout.setRefreshing(false);
                // The empty message depends on all rows held, not on this page alone, so an empty
                // load-more page after earlier rows does not show it.
                if (adapter.getDatas().size() == 0) {
                    mMultiWrapperHelper.showEmpty("当前没有中奖用户");
                } else {
                    mMultiWrapperHelper.hideEmpty();
                }
            }

            @Override
            public void onError(String code, String msg) {
                // On failure the server message is shown as a toast and the spinner is stopped;
                // rows already shown are left unchanged.
                ToastUtil.showToast(msg);
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @OnClick(R.id.close)
    public void onClick() {
        dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any request still pending is cancelled and the bindings are released here, when the
        // fragment itself is destroyed, because the cached view is reused until then.
        if (call != null) {
            call.cancel();
        }
        ButterKnife.unbind(this);
    }
}
