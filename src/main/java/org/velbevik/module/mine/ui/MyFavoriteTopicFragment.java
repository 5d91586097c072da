/*
 * Shows a paged, pull-to-refresh list of the user's collected topics of one type. Items are
 * fetched twenty at a time through CollectModel into MyCollectAdapter, and the recycler shows that
 * adapter through a RecyclerWrapper that also owns the load-more footer. The inflated view is
 * cached in mView and reused when the view is recreated. The list reloads from page 1 when the
 * fragment becomes visible with no data, or after the user opened a topic or community page from
 * it. Adapter callbacks open detail pages, start playback through RadioManager, or cancel a
 * collection after a dialog.
 */
package org.velbevik.module.mine.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbevik.ajstatistics.StatisticManager;
import com.belnoro.PlayStatus;
import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.view.AjSwipeRefreshLayout;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.AjCallback2;
import com.example.ajhttp.retrofit.module.favorite.local.CollectItem;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.module.audiolibrary.ui.AudioDetailFragment;
import org.velbevik.module.community.ui.CommunityHomeFragment;
import org.velbevik.module.community.ui.TopicDetailFragment;
import org.velbevik.module.mine.model.CollectModel;
import org.velbevik.module.mine.ui.adapter.collect.MyCollectAdapter;
import org.velbevik.module.mine.ui.adapter.collect.OnFavTopicClickListener;
import org.velbevik.myview.WebErrorView;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.utils.ToastUtil;
import com.belnoro.android.base.view.AutoRecyclerView;
import org.velbevik.widget.refresh.OnLoadMoreListener;
import org.velbevik.widget.refresh.OnRefreshListener;
import org.velbevik.widget.refresh.RecyclerWrapper;

/**
 * 我的收藏列表
 */
public class MyFavoriteTopicFragment extends BaseFragment implements RadioManager.OnRadioChangedListener,
        OnFavTopicClickListener {
    @Bind(R.id.arv_my_fav)
    AutoRecyclerView arvMyFav;
    @Bind(R.id.refresh_layout)
    AjSwipeRefreshLayout refreshLayout;
    @Bind(R.id.favorite_topic_empty_img)
    ImageView favoriteTopicEmptyImage;
    @Bind(R.id.favorite_topic_error_img)
    WebErrorView favoriteTopicErrorImg;
    private CollectModel mCollectModel;
    private RecyclerWrapper mMultiWrapperHelper;
    private MyCollectAdapter adapter;
    /**
     * Collection type read from the "type" argument in onCreate and passed to every list request.
     */
    private int mType;
    /**
     * For type-10 topics, chooses between handing the whole album list to the player and toggling
     * a single album. Set from outside through setContinuityPlay.
     */
    private boolean isContinuityPlay;
    /**
     * Set when the user leaves for a topic or community page, so onSupportVisible reloads the list
     * once on return.
     */
    private boolean isEnterCommunity;

    public static MyFavoriteTopicFragment newInstance(int type) {
        MyFavoriteTopicFragment myTopicListFragment = new MyFavoriteTopicFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        myTopicListFragment.setArguments(bundle);
        return myTopicListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getArguments() is dereferenced before super.onCreate, so a fragment built without
        // newInstance fails here. The radio listener added below is removed again in onDestroy.
        mType = getArguments().getInt("type");
        mCollectModel = new CollectModel();
        RadioManager.getInstance().addOnRadioChangedListener(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //全埋点埋点
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);

        // mView survives onDestroyView, so inflation, binding and adapter setup run only the first
        // time, and later calls return the cached view.
        if (mView == null){
            //全埋点埋点
            InflateAgent.beginInflate(inflater, R.layout.favorite_topic_layout, container, false);

            // The inflate arguments are popped back from what beginInflate received just above, so
            // the begin, pop and end calls must stay together in this order.
            mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
            // Fills the @Bind fields through the ViewBinder. arvMyFav and refreshLayout are used
            // right after, so this call must come before the setup below.
            ButterKnife.bind(this, mView);
            adapter = new MyCollectAdapter(mContext, this);
            arvMyFav.setLayoutManager(new LinearLayoutManager(mContext));
            mMultiWrapperHelper = new RecyclerWrapper(adapter, inflater, refreshLayout, true);
            mMultiWrapperHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Counts the pages already held by rounding count up to whole pages of 20. For
                    // example, 40 items give 2 and request page 3, and 45 items give 3 and request
                    // page 4.
                    int count = adapter.getDatas().size();
                    int page = (count / 20 + (count % 20 == 0 ? 0 : 1));
                    getFavTopicList(page + 1);
                }
            });
            mMultiWrapperHelper.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh() {
                    getFavTopicList();
                }
            });
            // The recycler gets the wrapper's adapter, so data changes in this class are announced
            // through mMultiWrapperHelper.
            arvMyFav.setAdapter(mMultiWrapperHelper.getWrapper());
            arvMyFav.setPadding(0, 0, 0, ScreenSize.playerHeight);
        }
        return FragmentAgent.onCreateView(
                mView,
                FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(),
                FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());
    }

    @Override
    protected void onSupportVisible(boolean b) {
        // Does nothing until onCreateView has built the list and the wrapper.
        if (arvMyFav == null || mMultiWrapperHelper == null) {
            return;
        }
        // Reapplies the bottom padding only when it differs from the current
        // ScreenSize.playerHeight, then redraws.
        if (b && arvMyFav.getPaddingBottom() != ScreenSize.playerHeight) {
            arvMyFav.setPadding(0, 0, 0, ScreenSize.playerHeight);
            mMultiWrapperHelper.notifyDataSetChanged();
        }
        if (b && (adapter.getDatas().size() == 0 || isEnterCommunity)) {
            // 列表为空或进入过其他页面后刷新
            refreshLayout.autoRefresh();
            isEnterCommunity = false;
        }
    }

    @Override
    public void onDestroyView() {
        // 保留 mView 以便复用，只从父容器中移除
        if (mView.getParent() != null) {
            // A view that still has a parent cannot be added to another one, so detaching it lets
            // the next onCreateView return the same mView.
            ViewGroup viewGroup = (ViewGroup) mView.getParent();
            viewGroup.removeView(mView);
        }
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        // The radio listener is removed here, unbind nulls the bound fields, and the cached view
        // is dropped. Pending collect requests are then cancelled.
        RadioManager.getInstance().removeOnRadioChangedListener(this);
        ButterKnife.unbind(this);
        mView = null;
        if (mCollectModel != null) {
            mCollectModel.cancelAll();
        }
        super.onDestroy();
    }

    /**
     * Bound to the error view by the ViewBinder, so a tap reloads from page 1.
     */
    @OnClick(R.id.favorite_topic_error_img)
    public void onClick() {
        getFavTopicList();
    }

    private void getFavTopicList() {
        getFavTopicList(1);
    }


    private void getFavTopicList(final int page) {
        // A fresh load shows the load-more footer up front, and the response then keeps or hides
        // it.
        if (page == 1) {
            mMultiWrapperHelper.showLoadMore();
        }
        mCollectModel.getCollectList(mType, page, new AjCallback<ArrayList<CollectItem>>() {
            @Override
            public void onResponse(ArrayList<CollectItem> response) {
                if (page == 1) {
                    // Only the first page chooses between the empty image and the list. An empty
                    // later page leaves the visible list as it is.
                    if (response.size() == 0) {
                        favoriteTopicErrorImg.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.GONE);
                        favoriteTopicEmptyImage.setVisibility(View.VISIBLE);
                    } else {
                        favoriteTopicErrorImg.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                        favoriteTopicEmptyImage.setVisibility(View.GONE);
                    }
                }
                refreshLayout.setRefreshing(false);
                adapter.setData(response, page == 1);
                mMultiWrapperHelper.notifyDataSetChanged();
                // A full page of 20 keeps the footer, while 13 items hide it. A total that is an
                // exact multiple of 20 shows the footer once more, until a shorter response hides
                // it.
                if (response.size() == 20) {
                    mMultiWrapperHelper.showLoadMore();
                } else {
                    mMultiWrapperHelper.hideLoadMore();
                }
            }

            @Override
            public void onError(String errorCode, String msg) {
                refreshLayout.setRefreshing(false);
                // This message text is compared literally and hides the footer on any page.
                if (TextUtils.equals(msg, "已经到底啦")) {
                    mMultiWrapperHelper.hideLoadMore();
                }
                // A first-page failure replaces the list with the error view, which reloads on
                // tap. A later-page failure keeps the list already shown.
                if (page == 1) {
                    favoriteTopicErrorImg.showErrorImage();
                    refreshLayout.setVisibility(View.GONE);
                    favoriteTopicEmptyImage.setVisibility(View.GONE);
                } else {
                    favoriteTopicErrorImg.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    favoriteTopicEmptyImage.setVisibility(View.GONE);
                }
            }
        });
    }

    public void setContinuityPlay(boolean continuityPlay) {
        isContinuityPlay = continuityPlay;
    }

    @Override
    public void onPlayStatusChanged(PlayStatus playStatus) {
        // The six listed state codes all fall through to the same redraw, because the case group
        // before the blank line has no break. Any other state is ignored.
        switch (playStatus.getState()) {
            case 0:
            case 1:
            case 2:

            case 4097:
            case 4113:
            case 8192:
                mMultiWrapperHelper.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void onStreamChanged(ArrayList<PlayListItem> playList, int playIndex) {
        if (arvMyFav == null || mMultiWrapperHelper == null) {
            return;
        }
        // Reapplies the bottom padding and redraws on every stream change, once the views exist.
        arvMyFav.setPadding(0, 0, 0, ScreenSize.playerHeight);
        mMultiWrapperHelper.notifyDataSetChanged();
    }

    @Override
    public boolean isMediaEnabled() {
        return true;
    }

    @Override
    public void onTopicItemClick(CollectItem item) {
        // Setting the flag before navigating makes onSupportVisible reload the list when the user
        // comes back.
        isEnterCommunity = true;
        if (item.isAudioTopic()) {
            // 如果是音频
            pushFragment(AudioDetailFragment.newInstance(item.getPhId(), item.getTopicId(), item.getTopicType()), "");
        } else {
            // 图文详情
            pushFragment(TopicDetailFragment.newInstance(item.getTopicId()), "");
        }
    }

    @Override
    public void onTopicPlayItemClick(CollectItem item, int position) {
        // Types 7 and 8 share the audio-list toggle, and any type other than 7, 8 or 10 is
        // ignored. position is passed unchanged as the index into the list the adapter builds.
        switch (item.getTopicType()) {
            case 7:
            case 8:
                RadioManager.getInstance().toggleAudio(adapter.getAudioList(), position);
                break;
            case 10:
                // 连播
                if (isContinuityPlay) {
                    // With continuity play, the whole album list is handed over at this position.
                    // Otherwise only this item's album is toggled, by its id and share info.
                    RadioManager.getInstance().toggleContinuityAlbum(adapter.getAlbumList(), position);
                } else {
                    RadioManager.getInstance().toggleAlbum(item.getPhId(), item.getShareInfo());
                }
                break;
            default:
                // 不用处理
                break;
        }
    }

    @Override
    public void onTopicItemLongClick(final CollectItem item) {
        String[] items = new String[]{"取消收藏"};
        new AlertDialog.Builder(mContext)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Reports the action, then calls collect with 0, the same value passed to
                        // the statistics call, before the server result is known.
                        StatisticManager.getInstance().statisticFavTopic(item.getProgramId(), item.getTopicId(), item.getPhId(), item.getTopicType(), 0);
                        mCollectModel.collect(item, 0, new AjCallback2() {
                            @Override
                            public void onSuccess() {
                                ToastUtil.showToast(mContext, "取消收藏成功");
                                // On success the item is removed locally instead of reloading the
                                // list, and removing the last item switches to the empty image.
                                adapter.removeData(item);
                                mMultiWrapperHelper.notifyDataSetChanged();
                                if (adapter.getDatas().size() == 0) {
                                    favoriteTopicErrorImg.setVisibility(View.GONE);
                                    refreshLayout.setVisibility(View.GONE);
                                    favoriteTopicEmptyImage.setVisibility(View.VISIBLE);
                                } else {
                                    favoriteTopicErrorImg.setVisibility(View.GONE);
                                    refreshLayout.setVisibility(View.VISIBLE);
                                    favoriteTopicEmptyImage.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onError(String errorCode, String msg) {
                                // On failure only a toast is shown, and the list keeps the item.
                                ToastUtil.showToast(mContext, "取消收藏失败");
                            }
                        });
                    }
                })
                .show();
    }

    @Override
    public void onTopicItemNameClick(CollectItem item) {
        // Opens the community home of the item's program and flags a reload for the return.
        isEnterCommunity = true;
        pushFragment(CommunityHomeFragment.newInstance(item.getProgramId()), "");
    }
}
